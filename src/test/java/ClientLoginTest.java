/*
 * Checks the client login path: a good login opens the main window and registers the node on the
 * gateway, a just-browsing login registers nothing and shows three tabs, and a wrong password ends
 * the process with exit code 1.
 */
import static org.junit.Assert.*;

import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client starts, logs in through its dialogs and registers with the server;
 * a just-browsing node is not searchable; a wrong password ends with the login message.
 */
public class ClientLoginTest {

    static GMUCServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = Fixture.gatewayAndIdentity(11099);
    }

    @Test
    public void loginOpensMainWindowAndRegistersNode() throws Exception {
        // An empty result means the login went through without an error message.
        assertEquals("", Gui.login("alice", "alice", 12001, 11099, false));
        assertTrue(SwingApplication.mainFrame.getTitle().endsWith("Welcome to market alice"));
        assertNotNull(server.getPeerNodeArray("alice"));
        JTabbedPane tabs = (JTabbedPane)Gui.all(SwingApplication.mainFrame, JTabbedPane.class).elementAt(0);
        // A full login shows four tabs, against three for a just-browsing peer.
        assertEquals(4, tabs.getTabCount());
        Gui.click(SwingApplication.mainFrame, "About...");
        assertTrue(Gui.answer(null).contains(SwingApplication.VERSION));
    }

    @Test
    public void justBrowsingIsNotSearchableAndHasNoChat() throws Exception {
        Peer bob = Peer.start("bob", "bob", 12002, 11099, true);
        try {
            // The just-browsing peer's ready line carries a warning that others cannot reach it.
            assertTrue(bob.expect("ready").contains("will not allow"));
            assertNull(server.getPeerNodeArray("bob"));
            assertEquals("tabs 3", bob.send("tabs", "tabs"));
        } finally {
            bob.stop();
        }
    }

    @Test
    public void wrongPasswordEndsWithLoginMessage() throws Exception {
        Peer carol = Peer.start("carol", "wrong", 12003, 11099, false);
        assertTrue(carol.expect("message").contains("Login failed at gateway"));
        // A failed login ends the peer process with exit code 1.
        assertEquals(1, carol.process.waitFor());
    }
}
