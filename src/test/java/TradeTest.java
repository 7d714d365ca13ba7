/*
 * Tests trading between users through a gateway on port 11099. alice, carol and dave run as Peer
 * children, and bob logs in inside this JVM. Setup gives each peer one Computers laptop for
 * paging. alice also gets a Books item with a picture and an attachment, three auctions (one with
 * a reserve) and an Other listing. Tests drive bob's GUI, then check his search table, event
 * history and mail, and send commands to alice for her side. Listings that are sold or closed stay
 * that way for later tests in the class.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Trading between users on this machine: bob (this JVM) searches the listings of alice and
 * carol (each in a JVM of its own), opens an item, buys, bids, responds, loads the picture and
 * saves the attachment; alice's auctions close by themselves.
 */
public class TradeTest {

    static GMUCServer server;
    static Peer alice, carol, dave;
    /**
     * Made absolute before being typed into alice's form; the buy test compares the saved copy
     * with it byte for byte.
     */
    static File attachment;

    @BeforeClass
    public static void start() throws Exception {
        server = Fixture.gatewayAndIdentity(11099);
        attachment = new File("server/schema.sql").getAbsoluteFile();
        alice = Peer.start("alice", "alice", 12001, 11099, false);
        carol = Peer.start("carol", "carol", 12003, 11099, false);
        // REPLACE inserts dave's merchant row or overwrites an existing one, so reruns do not fail
        // on a duplicate before he logs in.
        Fixture.sql("REPLACE INTO merchants (userName, password, email) VALUES (?, ?, ?)", new String[] {"dave", "dave", "dave@localhost"});
        dave = Peer.start("dave", "dave", 12004, 11099, false);
        // The three children are started first and only then awaited, so their start-ups overlap.
        alice.expect("ready");
        carol.expect("ready");
        dave.expect("ready");
        // The blank picture and attachment fields are single spaces because Peer's tokenizer drops
        // empty fields.
        alice.send("add|Fixed Price|Computers|p1|Laptop|5| | ", "added");
        carol.send("add|Fixed Price|Computers|p2|Laptop|6| | ", "added");
        dave.send("add|Fixed Price|Computers|p3|Laptop|7| | ", "added");
        String picture = new File("target/classes/atom.gif").getAbsolutePath();
        alice.send("add|Fixed Price|Books|b1|Old Atlas|12.50|" + picture + "|" + attachment.getPath(), "added");
        alice.send("add|Auction|Books|a1|Bird Guide|10| | ", "added");
        alice.send("add|Auction|Books|a2|Unwanted Lamp|3| | ", "added");
        // The eighth field, 50, is a3's reserve; the other listings have none.
        alice.send("add|Auction|Books|a3|Rare Map|10| | |50", "added");
        alice.send("add|Other|Services|s1|Piano lessons| | | ", "added");
        carol.send("add|Fixed Price|Books|c1|Atlas Two|5| | ", "added");
        // bob logs in last, after every peer listing exists.
        Gui.login("bob", "bob", 12002, 11099, false);
    }

    @AfterClass
    public static void stop() {
        alice.stop();
        carol.stop();
        dave.stop();
    }

    /**
     * Picks controls by position among the main frame's components: the first combo box holds the
     * peer count and the second the category. The second check box is ticked only when a user is
     * given, and the third is the show-all box. After the click it waits while the GUI reports
     * loading, for at most Gui.WAIT ms, then 300 ms more.
     */
    static void search(String words, String category, String peers, String user, boolean all, String button) throws Exception {
        final JComboBox nodes = (JComboBox)Gui.all(SwingApplication.mainFrame, JComboBox.class).elementAt(0);
        final JComboBox categories = (JComboBox)Gui.all(SwingApplication.mainFrame, JComboBox.class).elementAt(1);
        final JCheckBox remote = (JCheckBox)Gui.all(SwingApplication.mainFrame, JCheckBox.class).elementAt(1);
        final JCheckBox showAll = (JCheckBox)Gui.all(SwingApplication.mainFrame, JCheckBox.class).elementAt(2);
        // Final copies, because the anonymous Runnable can only read final locals.
        final String cat = category, count = peers, name = user;
        final boolean everything = all;
        Gui.edt(new Runnable() {
            public void run() {
                nodes.setSelectedItem(count);
                categories.setSelectedItem(new Category(cat, 0));
                remote.setSelected(name != null);
                showAll.setSelected(everything);
            }
        });
        // Text field 0 takes the keywords and field 1 the user name, which is typed only for a
        // one-user search.
        Gui.type(Gui.field(SwingApplication.mainFrame, 0), words);
        if (user != null)
            Gui.type(Gui.field(SwingApplication.mainFrame, 1), user);
        Gui.click(SwingApplication.mainFrame, button);
        long end = System.currentTimeMillis() + Gui.WAIT;
        while (GMUCClientImpl.theGUI.isLoading && System.currentTimeMillis() < end)
            Thread.sleep(100);
        Thread.sleep(300);
    }

    static String results() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < SwingApplication.searchResultsTableModel.getRowCount(); i++)
            sb.append(SwingApplication.searchResultsTableModel.getItemID(i) + " ");
        // Gives item IDs in table order separated by spaces, or "" for an empty table.
        return sb.toString().trim();
    }

    static ItemDialog open(String itemID) throws Exception {
        // A search of all of alice's listings in all categories with show-all ticked, so any of
        // her items can be opened.
        search("", "All Categories", "all", "alice", true, "Run Search Now!");
        for (int i = 0; i < SwingApplication.searchResultsTableModel.getRowCount(); i++)
            if (SwingApplication.searchResultsTableModel.getItemID(i).equals(itemID))
                Gui.doubleClick(SwingApplication.searchResultsTableModel, i);
        ItemDialog item = (ItemDialog)Gui.window(ItemDialog.class, null);
        // Fails if no row matched and a different item dialog opened.
        assertEquals(itemID, item.listingCopy.itemID);
        return item;
    }

    static String events() {
        // Uses the same "events ..." form as the Peer reply, so both sides are checked the same
        // way.
        StringBuffer types = new StringBuffer("events");
        Enumeration e = SwingApplication.client.eventHistoryList.elements();
        while (e.hasMoreElements())
            types.append(" " + ((EventHistory)e.nextElement()).eventType);
        return types.toString();
    }

    @Test
    public void searchPagesOverPeersAndSearchesOneUser() throws Exception {
        javax.swing.AbstractButton forward = Gui.button(SwingApplication.mainFrame, "Search Forward");
        javax.swing.AbstractButton back = Gui.button(SwingApplication.mainFrame, "Search Backwards");
        javax.swing.JProgressBar progress = (javax.swing.JProgressBar)Gui.all(SwingApplication.mainFrame, javax.swing.JProgressBar.class).elementAt(0);
        // each step: its button, then the page's item, forward and back enabled, progress
        String[][] steps = {{"Run Search Now!", "p1", "true", "false", "1"}, {"Search Forward", "p2", "true", "true", "2"},
            {"Search Forward", "p3", "false", "true", "3"}, {"Search Backwards", "p2", "true", "true", "2"},
            {"Search Backwards", "p1", "true", "false", "1"}, {"Search Forward", "p2", "true", "true", "2"},
            {"Run Search Now!", "p1", "true", "false", "1"}};
        for (int i = 0; i < steps.length; i++) {
            search("laptop", "Computers", "1", null, false, steps[i][0]);
            String seen = results() + " " + forward.isEnabled() + " " + back.isEnabled() + " " + progress.getValue() + "/" + progress.getMaximum();
            assertEquals("step " + i, steps[i][1] + " " + steps[i][2] + " " + steps[i][3] + " " + steps[i][4] + "/3", seen);
        }

        // alice's Old Atlas also matches "atlas", but limiting the search to carol leaves only c1.
        search("atlas", "Books", "all", "carol", false, "Run Search Now!");
        assertEquals("c1", results());
        search("", "All Categories", "all", "alice", true, "Run Search Now!");
        // alice's six listings from setup: p1, b1, a1, a2, a3 and s1.
        assertEquals(6, results().split(" ").length);
        Gui.click(SwingApplication.mainFrame, "Clear Search Criteria");
        assertEquals("", results());
    }

    @Test
    public void buyMailsBothAndEachSideRecordsTheSale() throws Exception {
        ItemDialog item = open("b1");
        Gui.click(item, "Load Picture");
        Gui.close(Gui.window(PictureDialog.class, null));
        File saved = new File(System.getProperty("java.io.tmpdir"), "schema.sql");
        // Removed first so that the byte comparison can only pass on a file written by this run.
        saved.delete();
        Gui.click(item, "Save Attachment");
        Gui.choose(saved);
        assertEquals("Successful file transfer", Gui.answer(null));
        assertArrayEquals(Files.readAllBytes(attachment.toPath()), Files.readAllBytes(saved.toPath()));

        // Reply fields 1 and 3 hold alice's listing count and her table's row count, and the buy
        // must lower each by one.
        String[] before = alice.send("listings", "listings").split(" ");
        Gui.click(item, "Buy Now");
        Gui.answer("Purchase this item?");
        assertEquals("Successful Purchase", Gui.answer(null));
        assertTrue(Fixture.mailTo("alice@localhost").contains("old atlas"));
        assertTrue(Fixture.mailTo("bob@localhost").contains("User: alice"));
        assertTrue(events().contains(" 1"));
        assertTrue(alice.send("events", "events").contains(" 2"));
        String[] after = alice.send("listings", "listings").split(" ");
        assertEquals(Integer.parseInt(before[1]) - 1, Integer.parseInt(after[1]));
        assertEquals(Integer.parseInt(before[3]) - 1, Integer.parseInt(after[3]));

        // The key joins item ID, owner and category; buying the sold item again straight through
        // its owner must fail.
        Listing stale = (Listing)SwingApplication.client.remoteListings.get("b1aliceBooks");
        assertFalse(stale.owner.buyItem("b1", "bob", "Books"));
    }

    @Test
    public void bidAboveMinimumIsRecordedAndAuctionClosesWithWinner() throws Exception {
        ItemDialog item = open("a1");
        JTextField bid = (JTextField)Gui.editable(item);
        // 10.20 is refused with the minimum-bid message and 11 is accepted.
        Gui.type(bid, "10.20");
        Gui.click(item, "Send Bid Notification");
        assertTrue(Gui.answer(null).contains("Your Bid Must Be At Least"));
        Gui.type(bid, "11");
        Gui.click(item, "Send Bid Notification");
        Gui.answer("on this item?");
        assertEquals("Successful Bid", Gui.answer(null));
        assertTrue(events().contains(" 16"));
        assertTrue(alice.send("events", "events").contains(" 8"));

        AuctionListing auction = (AuctionListing)SwingApplication.client.remoteListings.get("a1aliceBooks");
        // A direct bid of 11.2 made through the owner is refused.
        assertFalse(auction.owner.bidItem("a1", "Books", "bob", 11.2f));
        item = open("a1");
        Gui.click(item, "View Bid History");
        Gui.close(Gui.window(EventDialog.class, null));
        Gui.click(item, "Close");

        // Closing a1 while bob holds the top bid should mail him that he won.
        alice.send("expire|Books|a1", "expired");
        assertTrue(Fixture.mailTo("bob@localhost").contains("Auction won"));
        assertTrue(alice.send("events", "events").contains(" 32"));
        assertFalse(auction.owner.bidItem("a1", "Books", "bob", 50));

        item = open("a3");
        Gui.type(Gui.editable(item), "11");
        Gui.click(item, "Send Bid Notification");
        Gui.answer("on this item?");
        assertEquals("Successful Bid", Gui.answer(null));
        alice.send("expire|Books|a3", "expired");
        assertTrue(alice.send("events", "events").contains(" 64"));
        // Carriage returns are removed so the expected text can use plain newlines. a3's reserve
        // of 50 is above bob's bid of 11, so he gets the ended mail but not the won mail for a3.
        String toBob = Fixture.mailTo("bob@localhost").replace("\r", "");
        assertTrue(toBob.contains("Auction ended\nAuction ended in market\n\nITEMID: a3"));
        assertFalse(toBob.contains("Auction won\nAuction won in market\n\nITEMID: a3"));

        // a2 closes with no bids, and alice gets no mail about it.
        alice.send("expire|Books|a2", "expired");
        assertTrue(alice.send("events", "events").contains(" 128"));
        assertFalse(Fixture.mailTo("alice@localhost").contains("unwanted lamp"));
    }

    @Test
    public void responseMailsTheSeller() throws Exception {
        ItemDialog item = open("s1");
        Gui.click(item, "Send Respose");
        ResponseDialog response = (ResponseDialog)Gui.window(ResponseDialog.class, null);
        // Text field 0 of the response dialog holds the message body.
        Gui.type(Gui.field(response, 0), "Tuesdays at five?");
        Gui.click(response, "Send Response");
        assertEquals("Successful Transaction", Gui.answer(null));
        assertTrue(Fixture.mailTo("alice@localhost").contains("Tuesdays at five?"));
        assertTrue(events().contains(" 256"));
        assertTrue(alice.send("events", "events").contains(" 512"));
    }
}
