/*
 * Tests of one client, logged in as alice against a gateway server that Fixture starts on port
 * 11099, sharing the static server and files set in start. Listings are added with Peer.addListing
 * and changed or deleted through main-frame buttons and Gui. The tests then check the client's
 * local list, the table model and the categories in the server's dumpStats text. Because all tests
 * share the client, row counts are taken relative to the count at the start of a test.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Listings added, edited and deleted on the Listings tab, their categories
 * registered with the server, and the listings saved to a file and loaded back.
 */
public class ListingsTest {

    /**
     * Kept so the tests can read the server's dumpStats text and see which categories it holds.
     */
    static GMUCServer server;
    static File picture, attachment;

    @BeforeClass
    public static void start() throws Exception {
        server = Fixture.gatewayAndIdentity(11099);
        // Logs in with listen port 12001 against the gateway on 11099, with browsing off.
        Gui.login("alice", "alice", 12001, 11099, false);
        // Absolute paths, so the listing form gets full file names.
        picture = new File("target/classes/atom.gif").getAbsoluteFile();
        attachment = new File("server/schema.sql").getAbsoluteFile();
    }

    static String stats() throws Exception {
        return server.dumpStats();
    }

    @Test
    public void addEditDeleteKeepCategoriesOnServer() throws Exception {
        // Counted first, since earlier tests in this class may have left listings behind.
        int rows = SwingApplication.localListingTableModel.getRowCount();
        Peer.addListing("Fixed Price", "Books", "b1", "Old Atlas", "12.50", picture.getPath(), attachment.getPath(), "");
        Peer.addListing("Auction", "Music", "m1", "Guitar", "40", "", "", "");
        Peer.addListing("Other", "Services", "s1", "Piano lessons", "", "", "", "");
        Listing atlas = SwingApplication.client.localListGet("Books", "b1");
        // The title comes back lower-cased, and "12.50" is read as 12.5f.
        assertEquals("old atlas", atlas.title);
        assertTrue(atlas.hasPic && atlas.hasAttachment);
        assertEquals(12.5f, atlas.priceFloat, 0);
        assertTrue(SwingApplication.client.localListGet("Music", "m1") instanceof AuctionListing);
        assertTrue(SwingApplication.client.localListGet("Services", "s1") instanceof OtherListing);
        assertEquals(rows + 3, SwingApplication.localListingTableModel.getRowCount());
        String stats = stats();
        // All three categories must now be registered with the server.
        assertTrue(stats, stats.contains("Books") && stats.contains("Music") && stats.contains("Services"));

        // A second listing with category Books and item ID b1 is rejected with a message, and its
        // form is discarded.
        Peer.addListing("Fixed Price", "Books", "b1", "Other Atlas", "3", "", "", "");
        assertTrue(Gui.answer("Duplicate ItemID").length() > 0);
        Gui.click(Gui.window(NewListingPanel.class, null), "Exit And Discard Listing");

        // The row is looked up each time because the table's row order may change after adds and
        // edits.
        Gui.select(SwingApplication.localListingTableModel, rowOf("s1"));
        Gui.click(SwingApplication.mainFrame, "Edit A Listing");
        NewListingPanel panel = (NewListingPanel)Gui.window(NewListingPanel.class, null);
        Gui.type((javax.swing.text.JTextComponent)Peer.field(panel, "titleText"), "Guitar lessons");
        Gui.click(panel, "Submit Listing");
        Listing lessons = SwingApplication.client.localListGet("Services", "s1");
        assertEquals("guitar lessons", lessons.title);

        Gui.select(SwingApplication.localListingTableModel, rowOf("s1"));
        Gui.click(SwingApplication.mainFrame, "Edit A Listing");
        Gui.click(Gui.window(NewListingPanel.class, null), "Exit And Discard Listing");
        // Discarding an edit must leave the very same listing object in place.
        assertSame(lessons, SwingApplication.client.localListGet("Services", "s1"));
        // rowOf throws when s1 is gone, so this call checks that the row is still there.
        rowOf("s1");
        assertTrue(stats().contains("Services"));

        Gui.select(SwingApplication.localListingTableModel, rowOf("m1"));
        Gui.click(SwingApplication.mainFrame, "Edit A Listing");
        assertTrue(Gui.answer(null).contains("Auction Listings Can Not Be Edited"));

        Gui.select(SwingApplication.localListingTableModel, rowOf("m1"));
        Gui.click(SwingApplication.mainFrame, "Delete A Listing");
        // The confirmation is answered with its first button.
        Gui.answer("Delete this listing?");
        assertNull(SwingApplication.client.localListGet("Music", "m1"));
        // Music leaves the server's stats once its only listing is deleted.
        assertFalse(stats().contains("Music"));
        assertEquals(rows + 2, SwingApplication.localListingTableModel.getRowCount());
    }

    /**
     * Returns the first row whose item ID equals itemID, or throws an AssertionError when there is
     * none.
     */
    static int rowOf(String itemID) {
        for (int i = 0; i < SwingApplication.localListingTableModel.getRowCount(); i++)
            if (SwingApplication.localListingTableModel.getItemID(i).equals(itemID))
                return i;
        throw new AssertionError("no row " + itemID);
    }

    @Test
    public void listingsSavedAndLoadedBackInTheirCommunity() throws Exception {
        Peer.addListing("Fixed Price", "Computers", "c1", "Laptop", "300", picture.getPath(), "", "");
        Peer.addListing("Auction", "Computers", "c2", "Monitor", "20", "", "", "");
        // an end in the 12 o'clock hour, which a 12-hour clock would read as midnight
        java.util.Calendar noon = java.util.Calendar.getInstance();
        noon.add(java.util.Calendar.DATE, 1);
        noon.set(java.util.Calendar.HOUR_OF_DAY, 12);
        // Milliseconds are cleared because the end date loaded back is later compared to this one
        // with equals.
        noon.set(java.util.Calendar.MILLISECOND, 0);
        ((AuctionListing)SwingApplication.client.localListGet("Computers", "c2")).endDate = noon.getTime();
        File file = File.createTempFile("listings", ".xml");
        // The save button opens a file chooser, which Gui.choose answers with the temporary file.
        Gui.click(SwingApplication.mainFrame, "Save Listings To A File");
        Gui.choose(file);
        String saved = new String(Files.readAllBytes(file.toPath()));
        assertTrue(saved.contains("<community>market</community>"));

        // Removed locally, so the import has to recreate both listings.
        SwingApplication.client.localListRemove("Computers", "c1");
        SwingApplication.client.localListRemove("Computers", "c2");
        Gui.click(SwingApplication.mainFrame, "Import A Listing File");
        Gui.choose(file);
        AuctionListing monitor = (AuctionListing)SwingApplication.client.localListGet("Computers", "c2");
        assertEquals("monitor", monitor.title);
        assertEquals(noon.getTime(), monitor.endDate);
        assertTrue(SwingApplication.client.localListGet("Computers", "c1").hasPic);

        File other = File.createTempFile("other", ".xml");
        FileWriter w = new FileWriter(other);
        // The copy claims another community and renames c1 to c9; the import must refuse it with a
        // message and add nothing.
        w.write(saved.replace("<community>market</community>", "<community>elsewhere</community>").replace("c1", "c9"));
        w.close();
        Gui.click(SwingApplication.mainFrame, "Import A Listing File");
        Gui.choose(other);
        assertTrue(Gui.answer(null).contains("another community"));
        assertNull(SwingApplication.client.localListGet("Computers", "c9"));
    }

    @Test
    public void listingWithoutMandatoryFieldIsSkipped() throws Exception {
        File file = File.createTempFile("partial", ".xml");
        FileWriter w = new FileWriter(file);
        // The second listing has its price element cut out; loadListings still returns true but
        // keeps only k1.
        w.write("<root><community>market</community>"
            + new FixedPriceListing("Books", "kept", "1", null, "alice", "k1", null, "d", null).toXMLString()
            + new FixedPriceListing("Books", "no price", "1", null, "alice", "k2", null, "d", null).toXMLString()
                .replaceAll("(?s)<price>.*?</price>", "")
            + "</root>");
        w.close();
        assertTrue(SwingApplication.client.loadListings(file));
        assertNotNull(SwingApplication.client.localListGet("Books", "k1"));
        assertNull(SwingApplication.client.localListGet("Books", "k2"));
    }
}
