/*
 * Drives the main window of a client logged in as alice: auctions closed with no bids fill the
 * event list, which is then saved, trimmed and imported back. The colour menus go through their
 * choosers, and a separate peer's Exit writes its listing and event files and unregisters from the
 * gateway.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JColorChooser;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Events tab: delete an event, save events and load them back. The menu: colours, and Exit
 * saving listings and events and unregistering.
 */
public class EventsAndMenuTest {

    static GMUCServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = Fixture.gatewayAndIdentity(11099);
        Gui.login("alice", "alice", 12001, 11099, false);
    }

    /**
     * Adds an auction with no bids and moves its end date to the epoch, so the next scan closes it
     * and records an event.
     */
    static void closeUnsold(String itemID) throws Exception {
        Peer.addListing("Auction", "Music", itemID, "Drum " + itemID, "5", "", "", "");
        ((AuctionListing)SwingApplication.client.localListGet("Music", itemID)).endDate = new java.util.Date(0);
        SwingApplication.client.scanListingsForAuctionClose();
    }

    @Test
    public void eventDeletedThenSavedEventsLoadBack() throws Exception {
        closeUnsold("d1");
        closeUnsold("d2");
        // Each unsold close adds one event to the list and one row to the table.
        assertEquals(2, SwingApplication.client.eventHistoryList.size());
        assertEquals(2, SwingApplication.eventTableModel.getRowCount());
        File file = File.createTempFile("events", ".xml");
        Gui.click(SwingApplication.mainFrame, "Save Events To A File");
        Gui.choose(file);
        // Saved while both events exist, so the file holds two entries.
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("AUCTION CLOSE NO BIDS"));

        Gui.select(SwingApplication.eventTableModel, 0);
        Gui.click(SwingApplication.mainFrame, "Delete An Event Entry");
        // The delete asks for confirmation first, and this answers it.
        Gui.answer("Delete this event?");
        assertEquals(1, SwingApplication.client.eventHistoryList.size());
        assertEquals(1, SwingApplication.eventTableModel.getRowCount());

        // Importing the file saved before the delete brings the list back to two.
        Gui.click(SwingApplication.mainFrame, "Import An Event File");
        Gui.choose(file);
        assertEquals(2, SwingApplication.client.eventHistoryList.size());
        assertEquals(2, SwingApplication.eventTableModel.getRowCount());
    }

    static void chooseColour(String item, String title, final Color colour) throws Exception {
        Gui.click(SwingApplication.mainFrame, item);
        final JColorChooser chooser = (JColorChooser)Gui.all(Gui.window(null, title), JColorChooser.class).elementAt(0);
        // The chooser is changed on the event thread, as Swing requires.
        Gui.edt(new Runnable() {
            public void run() {
                chooser.setColor(colour);
            }
        });
        Gui.click(Gui.window(null, title), "OK");
    }

    @Test
    public void colourMenusRecolourTheWindow() throws Exception {
        chooseColour("Background Color...", "Choose Background Color", Color.orange);
        assertEquals(Color.orange, SwingApplication.mainFrame.getContentPane().getBackground());
        chooseColour("Foreground Color...", "Choose Foreground Color", Color.blue);
        assertEquals(Color.blue, SwingApplication.mainFrame.getContentPane().getForeground());
    }

    @Test
    public void exitSavesListingsAndEventsAndUnregisters() throws Exception {
        Peer bob = Peer.start("bob", "bob", 12002, 11099, false);
        bob.expect("ready");
        // Fields are separated by bars; the blank fields are spaces.
        bob.send("add|Fixed Price|Books|x1|Spare Atlas|2| | ", "added");
        assertNotNull(server.getPeerNodeArray("bob"));
        File listings = File.createTempFile("exit", ".xml");
        File events = File.createTempFile("exit", ".xml");
        // Written straight to the peer's input, since only its exit code is awaited.
        bob.in.println("exit|" + listings + "|" + events);
        assertEquals(0, bob.process.waitFor());
        // The saved listing holds the title in lower case.
        assertTrue(new String(Files.readAllBytes(listings.toPath())).contains("spare atlas"));
        assertTrue(new String(Files.readAllBytes(events.toPath())).startsWith("<?xml"));
        // Exit also unregisters the node from the gateway.
        assertNull(server.getPeerNodeArray("bob"));
    }
}
