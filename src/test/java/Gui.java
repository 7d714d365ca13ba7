/*
 * Drives the client's Swing windows by polling Window.getWindows(), walking component trees and
 * acting on the event thread. The waits in window, answer, choose and login poll every 100 ms
 * until WAIT runs out, then fail with an AssertionError. all and collect gather components of a
 * type, including menu items, and button, field, editable and table pick from that list. Clicks
 * that may open a modal dialog are queued with invokeLater so the caller can go on polling, while
 * other changes go through edt and are awaited. login chains these steps through the client's
 * start-up and watches SwingApplication.mainFrame.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the client's windows under Xvfb as a user would: finds windows and their parts,
 * types, clicks, and answers message dialogs.
 */
public class Gui {

    /**
     * Upper bound in milliseconds for each polling loop here: 30000 ms is at most about 300 rounds
     * of the 100 ms sleep.
     */
    static final long WAIT = 30000;

    /**
     * Runs r on the event thread and returns only after it has finished; invokeAndWait throws an
     * Error when called from the event thread itself, so that case runs r directly.
     */
    static void edt(Runnable r) throws Exception {
        if (SwingUtilities.isEventDispatchThread())
            r.run();
        else
            SwingUtilities.invokeAndWait(r);
    }

    /**
     * A window that is neither a Frame nor a Dialog gets "", so in window a non-empty text can
     * never match it.
     */
    static String title(Window w) {
        if (w instanceof Frame)
            return ((Frame)w).getTitle();
        if (w instanceof Dialog)
            return ((Dialog)w).getTitle();
        return "";
    }

    /**
     * Returns the first JOptionPane in the window's tree, or null; the callers use it to tell
     * message dialogs apart from other windows.
     */
    static JOptionPane optionPane(Window w) {
        Vector panes = all(w, JOptionPane.class);
        return panes.isEmpty() ? null : (JOptionPane)panes.elementAt(0);
    }

    /** Waits for a showing window of the class (or any class when null) whose title contains text. */
    static Window window(Class type, String text) throws Exception {
        // The first showing window that passes every filter wins; windows holding an option pane
        // are skipped, so a message dialog never satisfies this wait, even with type and text both
        // null.
        long end = System.currentTimeMillis() + WAIT;
        while (System.currentTimeMillis() < end) {
            Window[] ws = Window.getWindows();
            for (int i = 0; i < ws.length; i++)
                if (ws[i].isShowing() && (type == null || type.isInstance(ws[i]))
                    && (text == null || title(ws[i]).contains(text)) && optionPane(ws[i]) == null)
                    return ws[i];
            Thread.sleep(100);
        }
        throw new AssertionError("no window " + type + " " + text);
    }

    /** Waits for a message dialog, presses its first button (OK, Yes) and returns its text. */
    static String answer(String text) throws Exception {
        return answer(text, 0);
    }

    /**
     * A null text takes the first showing option pane found; button indexes the pane's
     * AbstractButtons in tree order, and an index past the last throws
     * ArrayIndexOutOfBoundsException.
     */
    static String answer(String text, final int button) throws Exception {
        long end = System.currentTimeMillis() + WAIT;
        while (System.currentTimeMillis() < end) {
            Window[] ws = Window.getWindows();
            for (int i = 0; i < ws.length; i++) {
                JOptionPane pane = ws[i].isShowing() ? optionPane(ws[i]) : null;
                if (pane != null && (text == null || ("" + pane.getMessage()).contains(text))) {
                    // The message is read before the click because the click may close and dispose
                    // the dialog.
                    String message = "" + pane.getMessage();
                    click((AbstractButton)all(pane, AbstractButton.class).elementAt(button));
                    // The click is only queued, so the 200 ms pause gives the dialog time to close
                    // before a later poll could find the same pane still showing.
                    Thread.sleep(200);
                    return message;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no message " + text);
    }

    /**
     * Collects depth-first in pre-order: a component comes before its children, so index 0 is the
     * match nearest the root, as field(root, 0) and chatPanel rely on.
     */
    static Vector all(Container root, Class type) {
        Vector found = new Vector();
        collect(root, type, found);
        return found;
    }

    static void collect(Component c, Class type, Vector found) {
        if (type.isInstance(c))
            found.addElement(c);
        // A JMenu's items are reached through getMenuComponents rather than its own children;
        // without this branch, menu items would never be found by button.
        if (c instanceof JMenuBar || c instanceof javax.swing.JMenu) {
            Component[] items = c instanceof javax.swing.JMenu ? ((javax.swing.JMenu)c).getMenuComponents() : ((Container)c).getComponents();
            for (int i = 0; i < items.length; i++)
                collect(items[i], type, found);
        } else if (c instanceof Container) {
            Component[] children = ((Container)c).getComponents();
            for (int i = 0; i < children.length; i++)
                collect(children[i], type, found);
        }
    }

    /** The button or menu item whose text or tool tip is the text. */
    static AbstractButton button(Container root, String text) {
        // The first match in tree order is returned, and matching on the tool tip also finds
        // buttons that show only an icon; text must not be null, since equals is called on it.
        Vector buttons = all(root, AbstractButton.class);
        for (int i = 0; i < buttons.size(); i++) {
            AbstractButton b = (AbstractButton)buttons.elementAt(i);
            if (text.equals(b.getText()) || text.equals(b.getToolTipText()))
                return b;
        }
        throw new AssertionError("no button " + text);
    }

    /** Clicks later on the event thread, since the click may open a modal dialog. */
    static void click(final AbstractButton b) {
        // doClick runs on the event thread and stays there while any modal dialog it opens is
        // showing, so waiting for it here would block the test.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    /**
     * The 300 ms pause lets the queued click and its effects run before the next step looks at the
     * windows.
     */
    static void click(Container root, String text) throws Exception {
        click(button(root, text));
        Thread.sleep(300);
    }

    /** One panel of the Chat tab: 0 person to person, 1 group chat, 2 whiteboard. */
    static Container chatPanel(int index) {
        // Takes the main frame's first tabbed pane, expects a nested tabbed pane at its tab index
        // 3, and picks that pane's tab at index.
        javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane)all(SwingApplication.mainFrame, javax.swing.JTabbedPane.class).elementAt(0);
        return (Container)((javax.swing.JTabbedPane)tabs.getComponentAt(3)).getComponentAt(index);
    }

    /** Fills the chat panel's fields and presses its start button. */
    static void startChat(int panel, String[] values) throws Exception {
        // values[i] goes into the panel's i-th text component in tree order, so the array has to
        // follow the panel's field layout.
        Container c = chatPanel(panel);
        for (int i = 0; i < values.length; i++)
            type(field(c, i), values[i]);
        click(c, panel == 2 ? "Start whiteboard session" : "Start chat session");
    }

    /** Types into the chat window with the title and sends. */
    static void say(String title, String text) throws Exception {
        // With a null title, any showing window that holds no option pane matches; the text goes
        // into its first editable text component, and then its Send button is clicked.
        Window w = window(null, title);
        type(editable(w), text);
        click(w, "Send");
    }

    /** The conversation of each chat window that shows. */
    static String chats() throws Exception {
        // Newlines become spaces, so each window adds one bracketed run such as "[Chat]hi there"
        // to the result.
        StringBuffer sb = new StringBuffer();
        Window[] ws = Window.getWindows();
        for (int i = 0; i < ws.length; i++)
            if (ws[i].isShowing() && (ws[i] instanceof CommunicationDialog || ws[i] instanceof GroupCommunicationDialog))
                sb.append("[" + title(ws[i]) + "]" + ((JTextComponent)Peer.field(ws[i], "conversationTextArea")).getText().replace('\n', ' '));
        return sb.toString();
    }

    /** Closes the window as its close box does. */
    static void close(final Window w) throws Exception {
        // WINDOW_CLOSING is dispatched on the event thread and awaited, so the window's own
        // closing listeners run as they would for the close box; the 200 ms sleep lets follow-up
        // dialogs appear.
        edt(new Runnable() {
            public void run() {
                w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING));
            }
        });
        Thread.sleep(200);
    }

    /**
     * Replaces the whole text in one step on the event thread and waits for it; no key events are
     * produced.
     */
    static void type(final JTextComponent field, final String text) throws Exception {
        edt(new Runnable() {
            public void run() {
                field.setText(text);
            }
        });
    }

    /**
     * Read-only text components are passed over, so a non-editable text component that comes first
     * in tree order is not picked.
     */
    static JTextComponent editable(Container root) {
        Vector fields = all(root, JTextComponent.class);
        for (int i = 0; i < fields.size(); i++)
            if (((JTextComponent)fields.elementAt(i)).isEditable())
                return (JTextComponent)fields.elementAt(i);
        throw new AssertionError("no editable field");
    }

    /**
     * An index past the last text component throws ArrayIndexOutOfBoundsException.
     */
    static JTextComponent field(Container root, int index) {
        return (JTextComponent)all(root, JTextComponent.class).elementAt(index);
    }

    /**
     * The table is matched by model identity (==), not by equals.
     */
    static javax.swing.JTable table(Container root, final javax.swing.table.TableModel model) {
        Vector tables = all(root, javax.swing.JTable.class);
        for (int i = 0; i < tables.size(); i++)
            if (((javax.swing.JTable)tables.elementAt(i)).getModel() == model)
                return (javax.swing.JTable)tables.elementAt(i);
        throw new AssertionError("no table");
    }

    static void select(final javax.swing.table.TableModel model, final int row) throws Exception {
        // Selects a single row as an interval from row to row; a row outside the table makes
        // setRowSelectionInterval throw IllegalArgumentException.
        final javax.swing.JTable t = table(SwingApplication.mainFrame, model);
        edt(new Runnable() {
            public void run() {
                t.setRowSelectionInterval(row, row);
            }
        });
    }

    static void doubleClick(final javax.swing.table.TableModel model, final int row) throws Exception {
        select(model, row);
        final javax.swing.JTable t = table(SwingApplication.mainFrame, model);
        // The double click is one MOUSE_CLICKED event with a click count of 2, placed one pixel
        // inside the row's first cell; it is queued rather than awaited because the listener may
        // open a modal dialog.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                java.awt.Rectangle r = t.getCellRect(row, 0, true);
                t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, r.x + 1, r.y + 1, 2, false));
            }
        });
    }

    /** Answers the file chooser that is showing with the file. */
    static void choose(final java.io.File file) throws Exception {
        // Polls every showing window for a JFileChooser and approves the first one found, after
        // setting its selected file.
        long end = System.currentTimeMillis() + WAIT;
        while (System.currentTimeMillis() < end) {
            Window[] ws = Window.getWindows();
            for (int i = 0; i < ws.length; i++) {
                Vector choosers = ws[i].isShowing() ? all(ws[i], javax.swing.JFileChooser.class) : new Vector();
                if (!choosers.isEmpty()) {
                    final javax.swing.JFileChooser fc = (javax.swing.JFileChooser)choosers.elementAt(0);
                    // Awaiting this works while the chooser is modal, because a modal dialog keeps
                    // dispatching queued events.
                    edt(new Runnable() {
                        public void run() {
                            fc.setSelectedFile(file);
                            fc.approveSelection();
                        }
                    });
                    Thread.sleep(300);
                    return;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no file chooser");
    }

    /**
     * Starts SwingApplication.main and logs in through its dialogs: the welcome message, the
     * login dialog with its Settings menu (listen port, gateway server), the community dialog.
     * Messages shown on the way are printed and answered. Returns when the main window is up,
     * or the messages when the client ends.
     */
    static String login(String user, String password, int listenPort, int gatewayPort, boolean browsing) throws Exception {
        // main runs on its own thread because it shows modal dialogs that would otherwise block
        // the test.
        new Thread() {
            public void run() {
                SwingApplication.main(new String[0]);
            }
        }.start();
        // The steps follow the order the client shows its windows in: the welcome message, the
        // login dialog with the port and gateway dialogs opened from it, then the community
        // dialog.
        answer("To create a new user account");
        Window login = window(LoginDialog.class, null);
        click(login, "Change Listen Port");
        Window port = window(PortDialog.class, null);
        type(field(port, 0), "" + listenPort);
        click(port, "Accept");
        click(login, "Change Gateway Server");
        Window gateway = window(GatewayServerDialog.class, null);
        // The gateway server is given as host:port on the loopback address.
        type(field(gateway, 0), "127.0.0.1:" + gatewayPort);
        click(gateway, "Accept");
        type(field(login, 0), user);
        type(field(login, 1), password);
        // The browsing choice is made with the first check box in the login dialog.
        if (browsing)
            click((AbstractButton)all(login, javax.swing.JCheckBox.class).elementAt(0));
        click(login, "Connect");
        click(window(CommunityDialog.class, null), "Accept");
        StringBuffer messages = new StringBuffer();
        long end = System.currentTimeMillis() + WAIT;
        while (System.currentTimeMillis() < end) {
            // Success is a showing main frame whose title contains "Welcome to"; until then, each
            // message found is recorded, and the result joins them with newlines, giving "" when
            // there were none.
            if (SwingApplication.mainFrame.isShowing() && SwingApplication.mainFrame.getTitle().contains("Welcome to"))
                return messages.toString();
            Window[] ws = Window.getWindows();
            for (int i = 0; i < ws.length; i++)
                if (ws[i].isShowing() && optionPane(ws[i]) != null) {
                    // printed before it is answered, since answering may end the client
                    String message = "" + optionPane(ws[i]).getMessage();
                    System.out.println("> message: " + message.replace('\n', ' '));
                    messages.append(message + "\n");
                    // A null text answers whichever showing pane is found first, with its first
                    // button.
                    answer(null);
                }
            Thread.sleep(100);
        }
        throw new AssertionError("main window did not open");
    }
}
