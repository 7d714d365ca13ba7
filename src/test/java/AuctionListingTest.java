/*
 * Tests the auction listing rules: the minimum bid for a range of prices, expiry against the end
 * date, reserve status, and reading the end date regardless of locale. Listings are built through
 * a helper that takes the end date as its Date.toString text.
 */
import static org.junit.Assert.*;

import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/**
 * The rules bidding rests on: the minimum bid of each price band, the end of an auction, and
 * the reserve.
 */
public class AuctionListingTest {

    /**
     * The end date goes in as Date.toString text and the reserve as a string, where empty means no
     * reserve.
     */
    static AuctionListing auction(String price, String reserve, Date end) {
        return new AuctionListing("Books", "atlas", price, null, "alice", "a1", null, "d", null, end.toString(), reserve, null);
    }

    @Test
    public void minimumBidRisesByBand() {
        // Pairs of price and expected minimum bid; for example a price of 25 must give a minimum
        // bid of 26.
        String[][] bands = {{"0.99", "1.04"}, {"1", "1.25"}, {"5", "5.5"}, {"25", "26"}, {"100", "102.5"},
            {"250", "255"}, {"500", "510"}, {"1000", "1025"}, {"2500", "2550"}, {"5000", "5100"}};
        Date later = new Date(System.currentTimeMillis() + Definitions.DAY);
        for (int i = 0; i < bands.length; i++)
            assertEquals(bands[i][0], Float.parseFloat(bands[i][1]), auction(bands[i][0], "", later).getMinimumBid(), 0.001f);
    }

    @Test
    public void auctionEndsAtItsDateAndKnowsItsReserve() {
        AuctionListing open = auction("10", "20", new Date(System.currentTimeMillis() + Definitions.DAY));
        assertFalse(open.isAuctionExpired());
        assertEquals("NOT MET", open.getReserveStatus());
        // A price equal to the reserve counts as meeting it.
        open.priceFloat = 20;
        assertTrue(open.isReserveMet());
        assertTrue(auction("10", "", new Date(System.currentTimeMillis() - Definitions.DAY)).isAuctionExpired());
        // An empty reserve reports NONE.
        assertEquals("NONE", auction("10", "", new Date()).getReserveStatus());
    }

    @Test
    public void endDateIsReadAsWrittenInAnyLocaleOrNoListingIsBuilt() {
        // Cut to whole seconds because Date.toString keeps no milliseconds, so the parsed date can
        // equal it exactly.
        Date end = new Date(System.currentTimeMillis() / 1000 * 1000 + Definitions.DAY);
        Locale held = Locale.getDefault();
        // Under a German default locale the text must still be read back as the same date, and the
        // old locale is restored in finally.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(end, auction("10", "", end).endDate);
        } finally {
            Locale.setDefault(held);
        }
        try {
            // Text that is not a date must throw instead of building a listing.
            new AuctionListing("Books", "atlas", "10", null, "alice", "a1", null, "d", null, "tomorrow", "", null);
            fail("built with no end date");
        } catch (IllegalArgumentException e) {
        }
    }
}
