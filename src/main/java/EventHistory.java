/*
 * Records one marketplace event about a listing, copying the listing's category, title, price,
 * user and item identifiers alongside a timestamp and an event type. An event can be built from a
 * live Listing plus a type code, or rebuilt from stored strings with either a numeric type or its
 * already-resolved label; figureEvent turns the code into that label. toXMLString emits an event
 * element whose child names match the keys EventHistoryObjectifier reads back, and toString gives
 * a tab-separated line for logs.
 */
import java.util.Date;

public class EventHistory extends Listing {
        /**
         * Holds the text of Date.toString taken at creation, or whatever string was passed in when
         * rebuilding; it is never parsed back into a Date here.
         */
        public String eventDate;
        public int eventType;
        public String eventTypeString;

        // Event types, each one a separate bit
        public static final int TYPE_BUY = 1;
        public static final int TYPE_SELL = 2;
        public static final int TYPE_ERROR = 4;
        public static final int TYPE_BID_GET = 8;
        public static final int TYPE_BID_SENT = 16;
        public static final int TYPE_AUCTION_WIN = 32;
        public static final int TYPE_AUCTION_CLOSE_RNM = 64;
        public static final int TYPE_AUCTION_CLOSE_NB = 128;
        public static final int TYPE_OTHER_INQUIRE = 256;
        public static final int TYPE_OTHER_RESPONSE = 512;

        /**
         * Stamps the current time, so the event date is when this object is made, not when the
         * listing was created.
         */
        public EventHistory(Listing pl, int et) {
            Date d = new Date();
            eventDate = d.toString();
            eventType = et;
            category = pl.category;
            title = pl.title;
            // A null price stays null; otherwise the text is regenerated from priceFloat through
            // PriceFormat, so the event's price comes from the numeric value rather than from
            // pl.price itself.
            if (pl.price == null) price = null;
            else price = PriceFormat.format(pl.priceFloat);
            userID = pl.userID;
            itemID = pl.itemID;
            eventTypeString = figureEvent(et);
        }

        /**
         * Used when reading events back from XML: only the label is known, so eventType keeps its
         * default 0, which figureEvent would map to ERROR.
         */
        public EventHistory(String eventTypeString, String category, String title, String price, 
                String userID, String itemID, String eventDate) {
            this.eventTypeString = eventTypeString;
            this.eventDate = eventDate;
            this.category = category;
            this.title = title;
            this.price = price;
            this.userID = userID;
            this.itemID = itemID;
        }
            
        /**
         * Same as the label-based constructor, but the label is derived from the code so the two
         * fields stay consistent.
         */
        public EventHistory(int eventType, String category, String title, String price, 
                String userID, String itemID, String eventDate) {
            this.eventType = eventType;
            this.eventDate = eventDate;
            this.category = category;
            this.title = title;
            this.price = price;
            this.userID = userID;
            this.itemID = itemID;
            this.eventTypeString = figureEvent(eventType);
        }

        public String toXMLString() {
            XMLGen xml = new XMLGen(false);

            xml.beginningTag("event", null);
            xml.createLeafElement("itemID", null, itemID, true);
            xml.createLeafElement("userID", null, userID, true);
            xml.createLeafElement("category", null, category, true);
            xml.createLeafElement("title", null, title, true);
            xml.createLeafElement("price", null, price, true);
            xml.createLeafElement("eventDate", null, eventDate.toString(), true);
            xml.createLeafElement("eventTypeString", null, eventTypeString, true);
            xml.endingTag("event");

            return xml.getXMLString();
        }

    public String toString() {
        StringBuffer s = new StringBuffer(eventDate);
        s.append("\t");
        s.append(eventTypeString);
        s.append("\t");
        s.append(userID);
        s.append("\t");
        s.append(itemID);
        s.append("\t");
        s.append(category);
        s.append("\t");
        s.append(title);
        s.append("\t");
        s.append(price);
        s.append("\n");

        return s.toString();
    }

    /**
     * Matches exactly one bit value; TYPE_ERROR, 0, and any combined value such as 3 (BUY plus
     * SELL) fall through to ERROR.
     */
    public String figureEvent(int eventType) {
        switch (eventType) {
            case TYPE_BUY:
                return "PURCHASE";
            case TYPE_SELL:
                return "SALE";
            case TYPE_BID_GET:
                return "BID RECEIVED";
            case TYPE_BID_SENT:
                return "BID SENT";
            case TYPE_AUCTION_WIN:
                return "AUCTION WIN";
            case TYPE_AUCTION_CLOSE_RNM:
                return "AUCTION CLOSE RESERVE NOT MET";
            case TYPE_AUCTION_CLOSE_NB:
                return "AUCTION CLOSE NO BIDS";
            case TYPE_OTHER_INQUIRE:
                return "RESPONSE SENT";
            case TYPE_OTHER_RESPONSE:
                return "RESPONSE RECEIVED";
        }

        return "ERROR";
    }
}
