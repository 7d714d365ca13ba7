import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * This class is the data container and 
 * funtional handler for
 * all objects of type Listing.
 *
 */
public class AuctionListing extends Listing implements Serializable {


    /**
     * startDate is never assigned in this class; only endDate is used for expiry and output.
     */
    public Date startDate = null;
    /**
     * Set by the constructor, which builds no listing when it cannot parse the end date.
     * isAuctionExpired, toXMLString and toReadableString all call methods on it.
     */
    public Date endDate = null;
    /**
     * Zero means no reserve: getReserveStatus reports NONE and isReserveMet reports true. An
     * entered reserve of 0 reads the same way.
     */
    public float reservePrice = 0;

    /**
     * The last element is taken as the high bidder, so entries must be appended in bid order.
     */
    public Vector bidderList = new Vector(); //VECTOR of EventHistory classes
    public String HighBidder;



    //constructor 
    public AuctionListing(
        String inCategory, String inTitle, String inPrice, GMUCClient client,
        String inUserID, String inItemID, String inPictureLocation, String inDescription,
        Vector inBidderList, String inEndDate, String inReserve, String inAttachmentLocation) {

        super(inCategory, inTitle, inPrice, client, inUserID, inItemID, inPictureLocation, inDescription,
            inAttachmentLocation);

        listingType = "Auction";

        try {
            // The pattern is laid out like the text Date.toString() gives, in English whatever the
            // locale, which is what toXMLString writes for endDate. A parse failure is logged and
            // no listing is built.
            endDate = (new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyyy", Locale.US)).parse(inEndDate);
        } catch (Exception e) {
            System.out.println("Could not create auction listing, date parse exception");
            throw new IllegalArgumentException("AuctionListing: end date not read: " + inEndDate);
        }

        //an empty string means no reserve price was entered
        if (!inReserve.equals("")) {
            // inReserve must not be null. Text that is not a number makes Float.parseFloat throw
            // out of the constructor.
            reservePrice = Float.parseFloat(inReserve);
        }
        // A non-null list is kept as the same Vector object, so bids added later also show in the
        // caller's list.
        if (inBidderList != null)
            bidderList = inBidderList;

    }

    //adds one new bid to the auction. 
    public void addBidderToList(EventHistory bidderName) {
        // Amounts and duplicates are not checked here. The order of calls alone decides who
        // getHighBidder returns.
        bidderList.addElement(bidderName);

    } //method: addBidderToList

    //gets the last id in the bidder list
    public String getHighBidder() {
        if (bidderList.size() <= 0)
            return null;
        else
            return ((EventHistory) bidderList.lastElement()).userID;

    } //method: getHighBidder

    //returns the minimum required bid based on the current price.
    public float getMinimumBid() {
        // The increment depends on the price band, and each band's upper bound is exclusive. For
        // example, 3.00 gives 3.25, while exactly 25.00 falls in the next band and gives 26.00.
        if (priceFloat < 1.00f)
            return priceFloat + 0.05f;
        else if (priceFloat < 5.00f)
            return priceFloat + 0.25f;
        else if (priceFloat < 25.00f)
            return priceFloat + 0.50f;
        else if (priceFloat < 100.00f)
            return priceFloat + 1.00f;
        else if (priceFloat < 250.00f)
            return priceFloat + 2.50f;
        else if (priceFloat < 500.00f)
            return priceFloat + 5.00f;
        else if (priceFloat < 1000.00f)
            return priceFloat + 10.00f;
        else if (priceFloat < 2500.00f)
            return priceFloat + 25.00f;
        else if (priceFloat < 5000.00f)
            return priceFloat + 50.00f;
        else
            return priceFloat + 100.00f;

    } //method: getMinimumBid

    /**
     * Checks to see if the auction is expired
     * this is based on the date.
     */

    public boolean isAuctionExpired() {
        //expired if the current date is after the end date

        Date currentDate = new Date();

        // Date.after is strict, so at the exact end instant the auction is not yet expired.
        if (currentDate.after(endDate) == true)
            return true;
        return false;
    }

    /**
     * Gets the status of the reserve price. 
     */

    public String getReserveStatus() {

        //if the reserve price is 0, the user did not set
        //a reserve price, so lets return "NONE".

        if (reservePrice == 0)
            return "NONE";
        //otherwise, do the regular check
        else if (priceFloat < reservePrice)
            return "NOT MET";
        else if (priceFloat >= reservePrice)
            return "MET";

        // Reached only when a comparison involves NaN, since every other value is caught by one of
        // the branches above.
        return "ERROR";

    }

    /**
     * Determines if the reserve has been met or not. 
     */

    public boolean isReserveMet() {
        if (reservePrice == 0)
            return true;
        else if (priceFloat < reservePrice)
            return false;
        else if (priceFloat >= reservePrice)
            return true;

        // As in getReserveStatus, this is reached only for NaN values, which count as not met.
        return false;

    }

    /**
     * Gets the Listing in XML format, so that
     * it can be easily sent to the server. 
     */
    public String toXMLString() {

        XMLGen xmlGen = new XMLGen(false);
        xmlGen.beginningTag("listing", null);

        xmlGen.createLeafElement("itemID", null, itemID, true);
        xmlGen.createLeafElement("userID", null, userID, true);
        xmlGen.createLeafElement("category", null, category, true);
        xmlGen.createLeafElement("title", null, title, true);
        xmlGen.createLeafElement("price", null, priceFloat + "", true);
        xmlGen.createLeafElement("pictureLocation", null, pictureLocation, true);
        xmlGen.createLeafElement("description", null, description, true);

        xmlGen.beginningTag("bidderList", null);
        for (int i = 0; i < bidderList.size(); i++) {
            EventHistory eventHistory = (EventHistory) bidderList.elementAt(i);
            // Each bid's own XML is inserted as is, nested inside bidderList.
            xmlGen.rawDataSection(eventHistory.toXMLString());
        }
        xmlGen.endingTag("bidderList");

        xmlGen.createLeafElement("listingType", null, listingType, true);
        // This is the same layout the constructor parses back.
        xmlGen.createLeafElement("endDate", null, endDate.toString(), true);
        // With no reserve this writes 0.0, which parses back to zero, the no-reserve value.
        xmlGen.createLeafElement("reserve", null, reservePrice + "", true);
        xmlGen.createLeafElement("attachmentLocation", null, attachmentLocation, true);
        xmlGen.endingTag("listing");

        return xmlGen.getXMLString();

    }

    /**
     * Gets the listings fields in readable format
     */
    public String toReadableString() {
        StringBuffer buff = new StringBuffer();
        buff.append("ITEMID: ");
        buff.append(itemID);

        buff.append("\nCATEGORY: ");
        buff.append(category);

        buff.append("\nTITLE: ");
        buff.append(title);

        buff.append("\nDESCRIPTION: ");
        buff.append(description);

        buff.append("\nCURRENT PRICE: ");
        buff.append(PriceFormat.format(priceFloat));

        buff.append("\nCLOSING DATE: ");
        buff.append(endDate.toString());

        return buff.toString();
    }

}
