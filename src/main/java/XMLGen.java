import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Generates XML given names and contents. <br>
 * Adds prolog. <br> Works for one root element. <br>
 * Handles PCDATA sections and CDATA sections. <br>
 * Handles attributes. <br>
 * Converts predefined entities into XML standard entities. <br>
 * 
 **/
public class XMLGen
{
   /**
    * Output accumulates in call order, so tags must be opened and closed by the caller in nesting
    * order.
    */
   public StringBuffer buffer; 

   /**
    * Flat list of pairs: an even index holds the character, the next index its entity. It is
    * shared by all instances.
    */
   public static Vector entityVector; 

    /**
     * Creates a new XMLGen object. <br>
     * boolean specified if the XML document contains the header
     * (e.g. xml version = 1.0). <br>
     * 
     * @param addHeader 
     *
     **/
    public XMLGen (boolean addHeader)
    {
       if(addHeader)
          {
             // The prolog declares ISO-8859-1, so the string must be written out in that encoding
             // to match.
             buffer=new StringBuffer("<?xml version='1.0' encoding='ISO-8859-1'?>");
          }
       else
          {
             buffer=new StringBuffer();
          }
    }

    static {
       //Seed the table with common entities 
       entityVector = new Vector();
       
       // '&' must stay first: processPCDATA applies pairs in order, and a later '&' pass would
       // turn an already inserted "&lt;" into "&amp;lt;".
       entityVector.addElement(new Character('&'));
       entityVector.addElement("&amp;");
      
       entityVector.addElement(new Character('<'));
       entityVector.addElement("&lt;");
       
       entityVector.addElement(new Character('>'));
       entityVector.addElement("&gt;");
       
       entityVector.addElement(new Character('\"'));
       entityVector.addElement("&quot;");
       
       entityVector.addElement(new Character('\''));
       entityVector.addElement("&apos;");
    }


    /** 
     * Main method used for testing. <br>
     * 
     * @param argv Takes no arguments.<br>
     * 
     **/
    public static void main(String[] argv)
    {    
       XMLGen gen=new XMLGen(true);
       
       Hashtable htmlAtt=new Hashtable();

       htmlAtt.put("first","val&&&<>\"'ue");
       htmlAtt.put("second","value2");

       gen.beginningTag("root",htmlAtt);
       gen.createLeafElement("leaf1",null,"HI  &  THERE",true);
       gen.createLeafElement("leaf2",null,"HI  &  THERE",false);
       gen.endingTag("root");
       
       System.out.println(gen.getXMLString());
    }
    

   /**
    * Retrieves XML data. 
    * 
    * @return String returns XML Buffer String after processing.
    **/
   public String getXMLString()
   {
      return ((buffer!=null) ? buffer.toString() : null); 
   }

    /**
     * Method begins tag and adds attributes. <br>
     * Note that this embedded into buffer. <br>
     * 
     * @param name - Name of root of XML data.<br> 
     * @param attHash Pairs that are attributes (i.e. attribute name and value). <br>
     *
     **/
    public void beginningTag (String name, Hashtable attHash)
    {
       // A null name appends nothing at all.
       if(name==null)
          {
             System.out.println("XMLGen.beginningTag: Null String passed in as name");
             return;
          }
       
       buffer.append("<");
       buffer.append(name);

       if(attHash!=null)
          {
             Enumeration en=attHash.keys();
             
             while (en.hasMoreElements())
                {
                   
                   String key=(String)en.nextElement();
                   String leafStr=(String)attHash.get(key);

                   if(key==null || leafStr==null)
                      {
                         continue;
                      }
                   
                   // Both quote kinds are escaped, so a value cannot end the single-quoted
                   // attribute early.
                   leafStr = processPCDATA (leafStr);
                   
                   // Attribute order follows Hashtable enumeration, not insertion order.
                   buffer.append(" ");
                   buffer.append(key);
                   buffer.append("='");
                   buffer.append(leafStr);
                   buffer.append("'");
                }
          }
       
       buffer.append(">");
    }
    
    /**
     * Method terminates the tag associated with name. <br>
     * Note that this embedded into buffer. <br>
     * 
     * @param name - Name of root of XML data being terminated. <br>
     *
     **/
    public void endingTag (String name)
    {
       buffer.append("</");
       buffer.append(name);
       buffer.append(">");
    }
    
    /**
     * Method used to denote PCDATA section or CDATA section. <br>
     * Note that they are embedded into buffer. <br>
     * 
     * @param data - The data in the section. <br>
     * @param CDATA - Boolean that denotes whether the section is to 
     *                be CDATA section. <br>
     *
     **/
    public void dataSection (String data, boolean CDATA)
    {
       // CDATA content is copied unchanged, so it must not contain "]]>".
       if(CDATA==false)
          {
             buffer.append(processPCDATA (data));
          }
       else
          {
             buffer.append("<![CDATA[");
             buffer.append(data);
             buffer.append("]]>");
          }
    }
    
    /**
     * Appended as given with no escaping; the caller keeps the output well formed.
     */
    public void rawDataSection (String data)
    {
       buffer.append(data);
    }
    
    /**
     * Creates a XML leaf element given a name, attributes.
     * data value, and a boolean denoting whether the data 
     * section is CDATA or not. <br>
     * 
     * @param name Name of leaf.
     * @param attHash Hashtable containing attributes. <br>
     * @param data contents of leaf. <br>
     * @param CDATA denotes whether content is CDATA or not.
     *
     **/
    public void createLeafElement(String name, Hashtable attHash, String data, boolean CDATA) 
    {
       beginningTag (name,attHash);
       dataSection (data,CDATA);
       endingTag (name);
    }

    /**
     * Method that applies XML standard entities to a String. <br>
     * 
     * @param str Given string to which convert entities.<br>
     *
     * @return String Returns String with converted entities. <br> 
     *
     **/
    public String processPCDATA (String str)
    {
       // Null passes through; StringBuffer appends a null String as the text "null".
       if(str==null)
          {
             return null;
          }

       StringBuffer tempBuffer=new StringBuffer(str);

       // Steps by two to read one character and entity pair at a time.
       for(int i=0; i< entityVector.size (); i+=2)
          {
             char temp = ((Character)entityVector.elementAt(i)).
                           charValue();
             
             String entity = (String)entityVector.elementAt(i+1);

             int size=tempBuffer.length();

             for(int j=0; j<size; j++)
                {
                   if(temp==tempBuffer.charAt (j))
                      {
                         // For "a<b", j=1 gives "a&lt;b" (length 6), and j becomes 1+4-1=4, so the
                         // next check is 'b' at 5; size is refreshed because the buffer grew.
                         tempBuffer = tempBuffer.deleteCharAt(j).insert(j,entity);
                         size=tempBuffer.length();
                         j=j+entity.length()-1; // To prevent recursive entity check
                      }
                }
          }
       
       return tempBuffer.toString();
    }
    
}
