/*
 * Runs a second user of SwingApplication in a child JVM and drives it over that JVM's standard
 * streams. start launches the child with main's arguments. main logs in, prints a "> ready" line,
 * then reads one pipe-separated command per input line, acts on the GUI or client state, and for
 * most commands prints one "> " reply line. The test side sends a command with send and blocks in
 * expect until the reply with the matching prefix arrives, so commands run one at a time and in
 * order.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

/**
 * A second user: SwingApplication in a JVM of its own, logged in through its dialogs, then
 * acting on the lines it reads. The test side starts it and reads its "> " lines.
 */
public class Peer {

    /**
     * The child JVM; stop ends it, and nothing else closes it.
     */
    Process process;
    BufferedReader out;
    PrintWriter in;

    /**
     * The argument order must match what main reads: user, password, listen port, gateway port,
     * then "true" or "false" for browsing.
     */
    static Peer start(String user, String password, int listenPort, int gatewayPort, boolean browsing) throws Exception {
        Peer peer = new Peer();
        peer.process = Fixture.java(new String[0], new String[] {"Peer", user, password, "" + listenPort, "" + gatewayPort,
            "" + browsing}).start();
        peer.out = new BufferedReader(new InputStreamReader(peer.process.getInputStream()));
        // Auto-flush is needed: without it a command could stay buffered and expect would wait for
        // a reply that never comes.
        peer.in = new PrintWriter(peer.process.getOutputStream(), true);
        return peer;
    }

    /** Reads the peer's output up to the first "> " line that starts with the prefix. */
    String expect(String prefix) throws Exception {
        // Every child line is echoed with "peer| " so the child's output shows in the test log,
        // and lines without the wanted prefix are skipped. For prefix "listings" and the line ">
        // listings 4 rows 4", it returns "listings 4 rows 4".
        for (String line = out.readLine(); line != null; line = out.readLine()) {
            System.out.println("peer| " + line);
            if (line.startsWith("> " + prefix))
                return line.substring(2);
        }
        // A null line means the child's output has closed.
        throw new AssertionError("peer ended before " + prefix);
    }

    /**
     * Only for commands that print a reply: "exit" prints none, so send would wait until a later
     * matching line or the end of the child's output.
     */
    String send(String command, String prefix) throws Exception {
        in.println(command);
        return expect(prefix);
    }

    void stop() {
        process.destroy();
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Fills NewListingPanel from the Listings tab's add button, as a user does. */
    static void addListing(String type, String category, String itemID, String title, String price,
        String picture, String attachment, String reserve) throws Exception {
        Gui.click(SwingApplication.mainFrame, "Add A New Listing");
        NewListingPanel panel = (NewListingPanel)Gui.window(NewListingPanel.class, null);
        fill(panel, type, category, itemID, title, price, picture, attachment, reserve);
        Gui.click(panel, "Submit Listing");
        // the Listings tab stores it once the dialog has closed
        long end = System.currentTimeMillis() + Gui.WAIT;
        // Polls every 100 ms for at most Gui.WAIT ms and returns quietly on timeout, so callers
        // that need the listing must check it themselves.
        while (SwingApplication.client.localListGet(category, itemID) == null && System.currentTimeMillis() < end)
            Thread.sleep(100);
    }

    static void fill(final NewListingPanel panel, final String type, final String category, String itemID,
        String title, String price, String picture, String attachment, String reserve) throws Exception {
        // The combo boxes change on the event thread; checked exceptions are wrapped because run
        // cannot throw them.
        Gui.edt(new Runnable() {
            public void run() {
                try {
                    ((JComboBox)field(panel, "categoryText")).setSelectedItem(new Category(category, 0));
                    ((JComboBox)field(panel, "typeText")).setSelectedItem(type);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        Gui.type((JTextComponent)field(panel, "itemIDText"), itemID);
        Gui.type((JTextComponent)field(panel, "titleText"), title);
        Gui.type((JTextComponent)field(panel, "priceText"), price);
        Gui.type((JTextComponent)field(panel, "pictureLocationText"), picture);
        Gui.type((JTextComponent)field(panel, "attachmentLocationText"), attachment);
        Gui.type((JTextComponent)field(panel, "reserveText"), reserve);
    }

    public static void main(String[] args) throws Exception {
        String messages = Gui.login(args[0], args[1], Integer.parseInt(args[2]), Integer.parseInt(args[3]),
            args[4].equals("true"));
        // Newlines become spaces so the message fits the single line that expect reads.
        System.out.println("> ready " + messages.replace('\n', ' '));
        BufferedReader commands = new BufferedReader(new InputStreamReader(System.in));
        for (String line = commands.readLine(); line != null; line = commands.readLine()) {
            // StringTokenizer skips empty tokens, so callers pass " " for a blank field.
            // "add|Fixed Price|Computers|p1|Laptop|5| | " gives add, Fixed Price, Computers, p1,
            // Laptop, 5, " " and " "; the reserve is then missing and becomes "".
            StringTokenizer st = new StringTokenizer(line, "|");
            String command = st.nextToken();
            if (command.equals("add")) {
                addListing(st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken(),
                    st.nextToken(), st.nextToken(), st.hasMoreTokens() ? st.nextToken() : "");
                System.out.println("> added");
            } else if (command.equals("listings")) {
                // The reply has the form "listings N rows M", which callers split on spaces to
                // read N at index 1 and M at index 3.
                System.out.println("> listings " + SwingApplication.client.getAllListings().size()
                    + " rows " + SwingApplication.localListingTableModel.getRowCount());
            } else if (command.equals("events")) {
                StringBuffer types = new StringBuffer();
                Enumeration e = SwingApplication.client.eventHistoryList.elements();
                while (e.hasMoreElements())
                    types.append(" " + ((EventHistory)e.nextElement()).eventType);
                System.out.println("> events" + types);
            } else if (command.equals("expire")) {
                // The category token comes before the item token, as in "expire|Books|a1".
                AuctionListing auction = (AuctionListing)SwingApplication.client.localListGet(st.nextToken(), st.nextToken());
                // An end date one second in the past makes the scan treat the auction as over.
                auction.endDate = new java.util.Date(System.currentTimeMillis() - 1000);
                // what AuctionReaper does every three minutes
                SwingApplication.client.scanListingsForAuctionClose();
                System.out.println("> expired");
            } else if (command.equals("tabs")) {
                JTabbedPane tabs = (JTabbedPane)Gui.all(SwingApplication.mainFrame, JTabbedPane.class).elementAt(0);
                System.out.println("> tabs " + tabs.getTabCount());
            } else if (command.equals("exit")) {
                // Answers the exit dialogs in order; the first extra token is the listings file
                // and the second is the events file. No reply line is printed.
                Gui.click(SwingApplication.mainFrame, "Exit...");
                Gui.answer("Exit");
                Gui.answer("Save listings before exit?");
                Gui.choose(new File(st.nextToken()));
                Gui.answer("Save events before exit?");
                Gui.choose(new File(st.nextToken()));
            } else if (command.equals("chats")) {
                System.out.println("> chats " + Gui.chats());
            } else if (command.equals("say")) {
                Gui.say(st.nextToken(), st.nextToken());
                System.out.println("> said");
            } else if (command.equals("join")) {
                int panel = Integer.parseInt(st.nextToken());
                Gui.startChat(panel, new String[] {st.nextToken(), st.nextToken()});
                System.out.println("> joined");
            } else if (command.equals("disable")) {
                Gui.click(Gui.chatPanel(0), "Disable Chat");
                System.out.println("> disabled");
            } else if (command.equals("board")) {
                // Reports the local and shared shape lists of the whiteboard this child shows.
                System.out.println("> board " + WhiteBoardTest.shapes("local") + " shared " + WhiteBoardTest.shapes("shared"));
            } else if (command.equals("clone")) {
                Gui.click(Gui.window(WhiteBoardDialog.class, null), "Clone Network Display");
                Gui.click(Gui.window(WhiteBoardDialog.class, null), "Send");
                System.out.println("> cloned");
            } else if (command.equals("message")) {
                System.out.println("> message " + Gui.answer(null).replace('\n', ' '));
            }
        }
    }
}
