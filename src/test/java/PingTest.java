import static org.junit.Assert.*;

import java.rmi.server.UnicastRemoteObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The keep-alive asks the server about the node; when the server it knew is gone, the
 * node registers again with the one now bound, categories included.
 */
public class PingTest {

    static GMUCServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = Fixture.gatewayAndIdentity(11099);
        Gui.login("alice", "alice", 12001, 11099, false);
        Peer.addListing("Fixed Price", "Books", "p1", "Pocket Atlas", "4", "", "", "");
    }

    @Test
    public void lostServerIsReconnected() throws Exception {
        assertTrue(SwingApplication.client.pingThread.isAlive());
        SwingApplication.client.testNodeForFailure();
        assertTrue(server.dumpStats().contains("alice: [Books]"));

        // the server restarts: a new one is bound in its place
        UnicastRemoteObject.unexportObject(Fixture.server, true);
        GMUCServerImpl restarted = new GMUCServerImpl(Fixture.community(11099), null);
        Fixture.server.registry.rebind("bindMe", restarted);
        SwingApplication.client.testNodeForFailure();
        assertTrue(restarted.dumpStats().contains("alice: [Books]"));
        assertNotNull(restarted.getPeerNodeArray("alice"));
    }
}
