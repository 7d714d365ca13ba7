/*
 * Tests a shared whiteboard between alice, in this JVM, and bob, a Peer child. alice starts chat
 * panel 2 on topic "plan" and opens its board, and bob joins the same panel and topic. The test
 * draws with synthetic mouse events, undoes, sends, saves, clears, loads, receives a clone back
 * from bob and loads a background image. It checks alice's local and shared shape lists directly
 * and bob's through his "board" replies, polling where the change crosses JVMs.
 */
import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * alice (this JVM) hosts a whiteboard that bob (a JVM of his own) joins; shapes drawn in
 * colours, undone, cleared, sent, cloned back, saved, loaded, and a background image.
 */
public class WhiteBoardTest {

    static Peer bob;
    static WhiteBoardDialog board;

    @BeforeClass
    public static void start() throws Exception {
        Fixture.gatewayAndIdentity(11099);
        bob = Peer.start("bob", "bob", 12002, 11099, false);
        bob.expect("ready");
        Gui.login("alice", "alice", 12001, 11099, false);
        Gui.startChat(2, new String[] {"", "plan"});
        board = (WhiteBoardDialog)Gui.window(WhiteBoardDialog.class, "White Board: plan");
        bob.send("join|2|alice|plan", "joined");
    }

    @AfterClass
    public static void stop() {
        bob.stop();
    }

    /** The shape classes of the showing board's local or shared list. */
    static String shapes(String which) throws Exception {
        // Builds the field name "localShapesVector" or "sharedShapesVector" and reads it from
        // whichever whiteboard dialog is showing; Peer's "board" command also calls this method.
        Vector v = (Vector)Peer.field(Gui.window(WhiteBoardDialog.class, null), which + "ShapesVector");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < v.size(); i++)
            sb.append(v.elementAt(i).getClass().getName() + ";");
        return sb.toString();
    }

    static void mouse(final JPanel pane, final int id, final int x, final int y) {
        // invokeLater queues each event on the event thread, so the events are handled in the
        // order they were posted.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                pane.dispatchEvent(new MouseEvent(pane, id, System.currentTimeMillis(), 0, x, y, 1, false));
            }
        });
    }

    /**
     * Each shape runs from (x, y) to (x + 40, y + 50) through one midpoint; the sleep gives the
     * queued events time to run.
     */
    static void draw(String tool, String colour, int x, int y) throws Exception {
        Gui.click(board, tool);
        Gui.click(board, colour);
        JPanel pane = (JPanel)Peer.field(board, "localPane");
        mouse(pane, MouseEvent.MOUSE_PRESSED, x, y);
        mouse(pane, MouseEvent.MOUSE_DRAGGED, x + 20, y + 30);
        mouse(pane, MouseEvent.MOUSE_DRAGGED, x + 40, y + 50);
        mouse(pane, MouseEvent.MOUSE_RELEASED, x + 40, y + 50);
        Thread.sleep(300);
    }

    static void waitFor(String text) throws Exception {
        long end = System.currentTimeMillis() + Gui.WAIT;
        // Polls bob every 200 ms for at most Gui.WAIT ms, then asserts once more so a timeout
        // fails the test.
        while (!bob.send("board", "board").contains(text) && System.currentTimeMillis() < end)
            Thread.sleep(200);
        assertTrue(bob.send("board", "board").contains(text));
    }

    @Test
    public void shapesDrawnSentClonedSavedAndLoaded() throws Exception {
        draw("Rectangle", "Red", 10, 10);
        draw("Circle", "Blue", 100, 10);
        draw("Line", "Green", 200, 10);
        draw("Pen", "Orange", 300, 10);
        draw("Text", "Black", 400, 10);
        javax.swing.JDialog text = (javax.swing.JDialog)Gui.window(TextDialog.class, null);
        Gui.type(Gui.editable(text), "meet here");
        Gui.click(text, "OK");
        String drawn = shapes("local");
        // Pen strokes are stored as one or more WBLine entries, so only the start and the end of
        // the list are checked.
        assertTrue(drawn, drawn.startsWith("WBRectangle;WBCircle;WBLine;WBLine;"));
        assertTrue(drawn, drawn.endsWith("WBLine;WBText;"));
        assertEquals(java.awt.Color.red, ((WBRectangle)((Vector)Peer.field(board, "localShapesVector")).elementAt(0)).color);

        Gui.click(board, "Undo Last Event");
        assertFalse(shapes("local").contains("WBText"));
        Gui.click(board, "Send");
        waitFor("shared WBRectangle;WBCircle;WBLine;");

        File sketch = File.createTempFile("sketch", ".xml");
        Gui.click(board, "Save Current Sketch");
        Gui.choose(sketch);
        Gui.click(board, "Clear");
        assertEquals("", shapes("local"));
        Gui.click(board, "Load Existing Sketch");
        Gui.choose(sketch);
        // The sketch was saved after the undo, so it holds everything drawn except the text.
        assertEquals(drawn.replace("WBText;", ""), shapes("local"));

        Gui.click(board, "Clear");
        bob.send("clone", "cloned");
        long end = System.currentTimeMillis() + Gui.WAIT;
        // Polls alice's shared list until bob's clone arrives, for at most Gui.WAIT ms.
        while (!shapes("shared").startsWith("WBRectangle") && System.currentTimeMillis() < end)
            Thread.sleep(200);
        assertTrue(shapes("shared").startsWith("WBRectangle;WBCircle;"));

        Gui.click(board, "Load Background Image");
        Gui.choose(new File("target/classes/target.jpg").getAbsoluteFile());
        assertEquals(Boolean.TRUE, Peer.field(board, "hasBackground"));
    }
}
