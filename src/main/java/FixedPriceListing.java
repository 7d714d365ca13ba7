/*
 * Marks a Listing as a fixed-price sale by setting its listingType after the shared Listing
 * constructor runs. toXMLString writes a listing element whose children are the item ID, user,
 * category, title, price, picture location, description, attachment location and listing type, in
 * that order, so a reader keyed on those names can rebuild it.
 */
import java.io.Serializable;

public class FixedPriceListing extends Listing implements Serializable {

    public FixedPriceListing(String incomingCat, String incomingTitle, String incomingPrice, 
        GMUCClient client, String userName, String idCode, String picLoc, String desc, String attached) {

        super(incomingCat, incomingTitle, incomingPrice, client, userName, idCode, picLoc, desc, attached);
        // Set after super, since the Listing constructor is given no listing type.
        listingType = "Fixed Price";
    }

    public String toXMLString() {
        XMLGen xml = new XMLGen(false);

        xml.beginningTag("listing", null);
        xml.createLeafElement("itemID", null, itemID, true);
        xml.createLeafElement("userID", null, userID, true);
        xml.createLeafElement("category", null, category, true);
        xml.createLeafElement("title", null, title, true);
        xml.createLeafElement("price", null, price, true);
        xml.createLeafElement("pictureLocation", null, pictureLocation, true);
        xml.createLeafElement("description", null, description, true);
        xml.createLeafElement("attachmentLocation", null, attachmentLocation, true);
        xml.createLeafElement("listingType", null, listingType, true);
        xml.endingTag("listing");

        return xml.getXMLString();
    }
}
