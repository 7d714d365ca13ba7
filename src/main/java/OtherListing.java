/*
 * Represents a listing of type "Other". The constructor hands its fields to Listing, passing null
 * as Listing's third argument, then stamps the listing type. Two methods render the inherited
 * fields: one as a listing XML element and one as labelled plain text.
 */
import java.io.Serializable;

public class OtherListing extends Listing implements Serializable
{  
    //*************************************************************************
    // PUBLIC METHODS
    //*************************************************************************
   
    public OtherListing(String category, 
			String title, 
			GMUCClient containingClient, 
			String userID, 
			String itemID, 
			String pictureLocation, 
			String description, 
			String attachmentLocation)
    { 
	// Listing's third argument is given as null here, since this constructor takes no value for
	// it.
	super(category, title, null, containingClient, userID, itemID, pictureLocation, description, attachmentLocation);
	// This is set after super returns, so it replaces anything Listing assigned, and toXMLString
	// writes it out as the listingType element.
	this.listingType="Other"; 
    }

    public String toXMLString()
    {
	// The elements are written in this fixed order inside one listing element, and each field
	// becomes one leaf element.
	XMLGen xml=new XMLGen(false);
	xml.beginningTag("listing", null);
	xml.createLeafElement("itemID", null, itemID, true);
	xml.createLeafElement("userID", null, userID, true);
	xml.createLeafElement("category", null, category, true);
	xml.createLeafElement("title", null, title, true);
	xml.createLeafElement("pictureLocation", null, pictureLocation, true);
	xml.createLeafElement("description", null, description, true);
	xml.createLeafElement("listingType", null, listingType, true);
	xml.createLeafElement("attachmentLocation", null, attachmentLocation, true);
	xml.endingTag("listing");
	return xml.getXMLString();
    } 

    public String toReadableString()
    { 
        // Only itemID, category, title and description appear here; userID, pictures and
        // attachments are left out of the readable form.
        StringBuffer readableSB = new StringBuffer("ItemID: ");
        readableSB.append(itemID);
        readableSB.append("\nCategory: ");
        readableSB.append(category);
        readableSB.append("\nTitle: ");
        readableSB.append(title);
        readableSB.append("\nDescription: ");
        readableSB.append(description);
	return readableSB.toString();
    }
}
