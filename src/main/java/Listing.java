/*
 * Holds one sale listing: its text fields, a price kept both as entered text and as a parsed
 * float, and optional picture and attachment paths. The picture and attachment flags are set only
 * when a non-empty path is given. A listing can be rendered as an XML element through XMLGen or as
 * labelled text, matched against search words, and can read its picture or attachment file fully
 * into memory.
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Vector;

  public class Listing implements Serializable
  {
    public String userID;
    public String category;
    public String title;
    public String price;
    /**
     * Parsed from price in the constructor and stays 0 when price is null; both output methods
     * print this float, not the price text.
     */
    public float  priceFloat;
    public boolean hasPic = false; 
    public String pictureLocation="";
    public String itemID;
    public String description="";
    public String listingType;
    public boolean hasAttachment = false;
    public String attachmentLocation="";

    GMUCClient owner;

    public Listing(String inCategory, String inTitle, String inPrice,
                   GMUCClient inOwner, String inUserid, String inItemid,
                   String inPictureLocation, String inDescription,
                   String aLocation) 
      {
	category = inCategory;
	title = inTitle;
	price = inPrice;
	// A non-numeric price makes Float.parseFloat throw NumberFormatException out of the
	// constructor.
	if (price != null) {
	  priceFloat = Float.parseFloat(inPrice);
	}
	owner = inOwner;
	userID = inUserid;
	itemID = inItemid;
        description = inDescription;
        
        // A null or empty path keeps the default "" and a false flag, so the flags mean a path was
        // supplied, not that the file exists.
        if (inPictureLocation != null && ! inPictureLocation.equals("")) 
        {
          pictureLocation = inPictureLocation;
          hasPic = true;
        }

        if (aLocation != null && ! aLocation.equals("")) 
        {
          attachmentLocation = aLocation;
          hasAttachment = true;
        }

      }//end constructor

      /**
       * Every field keeps its default, so title is null until it is set.
       */
      public Listing() { ; }

      /**
       * Case-sensitive substring test of each word against the title only: words {"red","bike"}
       * match "red bike for sale" but not "Red bike". An empty vector returns true.
       */
      public boolean bingo(Vector words)
      {
	// returns true if all words in words are contained here
	for (int i=0;i<words.size();i++) {
	  if (title.indexOf((String)words.elementAt(i)) == -1) {
	    return(false);
	  }
	}
	return(true);
      }

    public String toXMLString()
    {
      XMLGen xmlgen = new XMLGen(false);

      xmlgen.beginningTag ("listing", null);

      xmlgen.createLeafElement("itemID", null, itemID, true);
      xmlgen.createLeafElement("userID", null, userID, true); 

      xmlgen.createLeafElement("category", null, category, true); 
      xmlgen.createLeafElement("title", null, title, true); 

      // Default float-to-string form, so 12 becomes "12.0". listingType and the attachment are not
      // part of this element.
      xmlgen.createLeafElement("price", null, ""+priceFloat, true); 
      xmlgen.createLeafElement("pictureLocation", null, pictureLocation, true); 

      xmlgen.createLeafElement("description", null, description, true); 


      xmlgen.endingTag("listing");
      return xmlgen.getXMLString();
    }

    public String toReadableString()
    {
      StringBuffer strBuffer = new StringBuffer("ItemID: ");
      strBuffer.append(itemID );
      strBuffer.append("\nCategory: ");
      strBuffer.append(category );
      strBuffer.append("\nTitle: ");
      strBuffer.append(title );
      strBuffer.append("\nDescription: ");
      strBuffer.append(description );
      strBuffer.append("\nPrice: ");
      strBuffer.append(PriceFormat.format(priceFloat) );

      return strBuffer.toString();
    }
    
    
    /**
     * Unlike the constructor, this sets hasPic even for an empty location.
     */
    public void setPictureLocation(String location)
    {
      hasPic = true;
      pictureLocation = location;
    }
    
    /**
     * Copies the file one byte at a time; any failure, such as a missing file, is printed and
     * returns null.
     */
    public byte[] getImageByteArray()
    {
      try
      {
        FileInputStream inStream = new FileInputStream(pictureLocation);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
  
  
        int b;
        for (b = inStream.read(); b != -1; b = inStream.read())
          outStream.write(b);
          
          
        inStream.close();
        outStream.close();
          
        return outStream.toByteArray();
      }
      catch(Exception e)
      {
        System.out.println("Listing.getImageByteArray: " + e);
        return null;
      }
    }

    /**
     * Returns null when the path is not a regular file, the default "" included, or when reading
     * fails. Otherwise it pairs the bare file name with the full contents.
     */
    public FileModel getAttachmentFile()
    {
      try
      {
        File attFile = new File(attachmentLocation);

        if(!attFile.isFile())
          return null;

        FileInputStream inStream      = new FileInputStream(attFile);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();


        int b;
        for (b = inStream.read(); b != -1; b = inStream.read())
          outStream.write(b);


        inStream.close();
        outStream.close();

        FileModel file = new FileModel(attFile.getName(),outStream.toByteArray());

        return file;

      }
      catch(Exception e)
      {
        System.out.println("Listing.getAttachmentFile: " + e);
        return null;
      }
    }
      
  }//end listing class
