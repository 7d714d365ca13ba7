/*
 * Exercises the gateway over RMI on loopback, with a live database and mail server: logins,
 * community registration and reaping, each result of registerNode, paging of peers by stamp,
 * transaction mail, stats, dead-node cleanup and merchant info. The last test runs the server from
 * the command line in its own process, then reads its stats and shuts it down.
 */
import static org.junit.Assert.*;

import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The gateway and community server through RMI on loopback, against MariaDB and GreenMail.
 */
public class GMUCServerImplTest {

    /**
     * Stub for the gateway started once on port 11099 for every test.
     */
    static GMUCServer gateway;

    @BeforeClass
    public static void start() throws Exception {
        gateway = Fixture.gateway(11099);
    }

    /**
     * Exports a client object on an anonymous port so the server can ping it back.
     */
    static GMUCClient node(String user) throws Exception {
        return (GMUCClient)UnicastRemoteObject.exportObject(new GMUCClientImpl(user, null), 0);
    }

    @Test
    public void gatewayLoginChecksMerchantPassword() throws Exception {
        assertEquals(Definitions.SUCCESS, gateway.gatewayLogin("alice", "alice"));
        assertEquals(Definitions.PASSWORD_FAILED, gateway.gatewayLogin("alice", "wrong"));
        // An unknown user also gives PASSWORD_FAILED, not a separate code.
        assertEquals(Definitions.PASSWORD_FAILED, gateway.gatewayLogin("nobody", "x"));
        ServerAuth auth = gateway.gatewayAccess("bob", "bob");
        assertEquals(Definitions.SUCCESS, auth.returnVal);
        assertTrue(auth.communities.containsKey("market"));
        assertNull(gateway.gatewayAccess("bob", "wrong").communities);
    }

    @Test
    public void communityServersRegisterAndAreDroppedWhenGone() throws Exception {
        // Creates the community account with password hush, which registration is checked against.
        Fixture.sql("REPLACE INTO communities VALUES (?, ?, ?)", new String[] {"quiet", "hush", "0"});
        Community quiet = Fixture.community(11199);
        quiet.name = "quiet";
        quiet.password = "wrong";
        quiet.privateCommunity = true;
        // The server is only built, not started; registration alone is refused for the wrong
        // password.
        assertEquals(Definitions.PASSWORD_FAILED, new GMUCServerImpl(quiet, "127.0.0.1:11099").registerCommunity());

        quiet.password = "hush";
        GMUCServerImpl second = new GMUCServerImpl(quiet, "127.0.0.1:11099");
        // start binds the second server on port 11199 and registers it with the gateway as a
        // private community.
        second.start();
        Hashtable privateOnes = gateway.getCommunitiesHash(true);
        Hashtable publicOnes = gateway.getCommunitiesHash(false);
        assertTrue(privateOnes.containsKey("quiet"));
        assertFalse(privateOnes.containsKey("market"));
        assertTrue(publicOnes.containsKey("market"));
        assertFalse(publicOnes.containsKey("quiet"));

        // Unbinding and unexporting make its ping fail on the next sweep.
        second.registry.unbind("bindMe");
        UnicastRemoteObject.unexportObject(second, true);
        // A server that was never started can still sweep, because the community table is shared
        // in this JVM; its own community, market, is skipped.
        GMUCServerImpl impl = new GMUCServerImpl(Fixture.community(11099), null);
        impl.testCommunityServersForFailure();
        assertFalse(gateway.getCommunitiesHash().containsKey("quiet"));
        assertTrue(gateway.getCommunitiesHash().containsKey("market"));
    }

    @Test
    public void registerNodeAnswersEachCode() throws Exception {
        // A wrong version is refused before the node is pinged.
        assertEquals(Definitions.VERSION_FAILED, gateway.registerNode("carol", node("carol"), "0.9", false));
        // A null node fails the ping check and is not stored.
        assertEquals(Definitions.PING_FAILED, gateway.registerNode("carol", null, SwingApplication.VERSION, true));
        assertNull(gateway.getPeerNodeArray("carol"));
        assertEquals(Definitions.SUCCESS, gateway.registerNode("carol", node("carol"), SwingApplication.VERSION, false));
        assertNotNull(gateway.getPeerNodeClientObject("carol"));

        // Sets the user limit to the current node count, so the next new user is over it.
        String held = Integer.toString(gateway.getPeerNodesArray("carol").length);
        Fixture.sql("UPDATE communities SET userlimit=? WHERE userName=?", new String[] {held, "market"});
        try {
            assertEquals(Definitions.MAX_USERS_HIT, gateway.registerNode("dave", node("dave"), SwingApplication.VERSION, false));
            // A user already registered gets in even at the limit.
            assertEquals(Definitions.SUCCESS, gateway.registerNode("carol", node("carol"), SwingApplication.VERSION, false));
        } finally {
            // Zero removes the limit again for the other tests.
            Fixture.sql("UPDATE communities SET userlimit=? WHERE userName=?", new String[] {"0", "market"});
        }
    }

    static Vector peers = new Vector();

    // The page as indexes into peers, the order in which the nodes registered.
    static String users(NodeSearchData nsd) throws Exception {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < nsd.nodeArray.length; i++)
            sb.append("p" + peers.indexOf(((SortableClient)nsd.nodeArray[i]).client));
        return sb.toString();
    }

    @Test
    public void peersArePagedForwardAndBack() throws Exception {
        // Registered in order, so their stamps, and the pages, follow p0..p4.
        for (int i = 0; i < 5; i++) {
            String user = "p" + i;
            peers.addElement(node(user));
            assertEquals(0, gateway.registerNode(user, (GMUCClient)peers.lastElement(), SwingApplication.VERSION, false));
            assertTrue(gateway.addCategory(user, "Music", true));
        }
        assertFalse(gateway.addCategory("unknown", "Music", true));

        // as the client asks: a fresh search, then forward with the page's last stamp, back with
        // the previous one
        NodeSearchData page = gateway.getPeerNodesArray("Music", 2, null, false);
        assertEquals("p0p1", users(page));
        assertEquals(5, page.totalNodes);
        assertEquals(2, page.continueIndex);
        assertEquals(-1, page.nodesBackward());

        // Forward from p1's stamp gives the next two; continueIndex moves from 2 to 4.
        page = gateway.getPeerNodesArray("Music", 2, page.lastStamp(false), false);
        assertEquals("p2p3", users(page));
        assertEquals(4, page.continueIndex);
        page = gateway.getPeerNodesArray("Music", 2, page.lastStamp(false), false);
        assertEquals("p4", users(page));
        assertEquals(0, page.nodesForward());

        // Back from p3's stamp: the page ends at p3, continueIndex is its first index 2, and there
        // are nodes before it.
        page = gateway.getPeerNodesArray("Music", 2, page.lastStamp(true), true);
        assertEquals("p2p3", users(page));
        assertEquals(2, page.continueIndex);
        assertTrue(page.nodesBackward() > 0);
        page = gateway.getPeerNodesArray("Music", 2, page.lastStamp(true), true);
        assertEquals("p0p1", users(page));
        assertEquals(0, page.continueIndex);
        assertEquals(-1, page.nodesBackward());
        // Forward from the first page's stamp leads to the same second page again.
        assertEquals("p2p3", users(gateway.getPeerNodesArray("Music", 2, page.lastStamp(false), false)));

        // A count of -1 returns every matching node.
        assertEquals(5, gateway.getPeerNodesArray("Music", -1, null, false).size());
        assertTrue(gateway.addCategory("p1", "Music", false));
        // Removing the category takes p1 out of the search, though it stays registered.
        assertEquals("p0p2p3p4", users(gateway.getPeerNodesArray("Music", -1, null, false)));
    }

    @Test
    public void buyMailsBothParties() throws Exception {
        // The seller is alice, and the listing is bought by bob.
        Listing listing = new FixedPriceListing("Books", "old atlas", "12.50", null, "alice", "b1", null, "maps", null);
        assertTrue(gateway.initiateMerchantTransaction("bob", listing, false, null));
        String toSeller = Fixture.mailTo("alice@localhost");
        assertTrue(toSeller.contains("old atlas"));
        assertTrue(toSeller.contains("User: bob"));
        assertTrue(Fixture.mailTo("bob@localhost").contains("User: alice"));
        // An unknown buyer cannot be found, so no mail counts as sent and the call returns false.
        assertFalse(gateway.initiateMerchantTransaction("nobody", listing, false, null));
    }

    @Test
    public void statsListNodesAndCategories() throws Exception {
        gateway.registerNode("erin", node("erin"), SwingApplication.VERSION, false);
        gateway.addCategory("erin", "Computers", true);
        String stats = gateway.dumpStats();
        assertTrue(stats.contains("Community: market"));
        assertTrue(stats.contains("erin: [Computers]"));
    }

    @Test
    public void deadNodeIsCleanedOut() throws Exception {
        GMUCClientImpl client = new GMUCClientImpl("frank", null);
        GMUCClient stub = (GMUCClient)UnicastRemoteObject.exportObject(client, 0);
        assertEquals(0, gateway.registerNode("frank", stub, SwingApplication.VERSION, false));
        assertTrue(gateway.testNodeForFailure("frank", SwingApplication.VERSION));
        // Unexporting the client makes its ping fail from here on.
        UnicastRemoteObject.unexportObject(client, true);
        assertFalse(gateway.testNodeForFailure("frank", SwingApplication.VERSION));
        // what StaleNodeReaper does every ten minutes
        Fixture.server.cleanOutStaleNodes();
        assertNull(gateway.getPeerNodeArray("frank"));
    }

    @Test
    public void merchantInfoNeedsThePassword() throws Exception {
        assertEquals("alice@localhost", gateway.getMerchantInfo("alice", "alice").getUser().email);
        assertNull(gateway.getMerchantInfo("alice", "wrong"));
        // Without a password the lookup still runs, and an unknown user reports failure.
        assertFalse(gateway.getMerchantInfo("nobody").isSuccess());
    }

    @Test
    public void commandLineStartStatsAndShutdown() throws Exception {
        java.io.File dir = java.nio.file.Files.createTempDirectory("server").toFile();
        java.io.File xml = new java.io.File(dir, "community.xml");
        String text = new String(java.nio.file.Files.readAllBytes(new java.io.File("server/community.xml").toPath()));
        // The copied community file gets port 11299, so it does not clash with the test gateway.
        java.nio.file.Files.write(xml.toPath(), text.replace("<port>1099</port>", "<port>11299</port>").getBytes());
        ProcessBuilder pb = Fixture.java(new String[0], new String[] {"GMUCServerImpl", xml.getPath()});
        // Runs in the temporary directory, where the test later reads server.log.
        pb.directory(dir);
        Process server = pb.start();
        String stats = "";
        // Polls stats up to 50 times, 200 ms apart, while the server starts.
        for (int i = 0; i < 50 && !stats.contains("Community: market"); i++) {
            Thread.sleep(200);
            stats = LibraryTest.run(new String[] {"GMUCServerImpl", "-stats", "127.0.0.1:11299"});
        }
        assertTrue(stats, stats.contains("Community: market\nNodes: 0"));
        LibraryTest.run(new String[] {"GMUCServerImpl", "-shutdown", "127.0.0.1:11299"});
        // shutDown makes the server process exit with code 0.
        assertEquals(0, server.waitFor());
        assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File(dir, "server.log").toPath())).contains("GMUCServerImpl.shutDown: market"));
    }
}
