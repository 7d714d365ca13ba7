/*
 * Rebuilds EventHistory objects from the XML that EventHistory.toXMLString writes, using a SAX1
 * parser with this object as the document handler. startElement opens a fresh Hashtable at each
 * event tag and otherwise remembers the current child tag, characters files the text under that
 * tag, and endElement turns the table into an EventHistory appended to eventList. The callbacks
 * share tagType, processingEventHistory and eventHistory, so they rely on the parser calling them
 * in document order. main parses one file from the command line and prints the event count.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.AttributeList;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.ParserFactory;

public class EventHistoryObjectifier extends Sax {

    /**
     * Name of the child element whose text is being collected; reset to null at every end tag.
     */
    public String tagType = "";
    boolean processingEventHistory = false; // when we're processing an event
    /**
     * Accumulates across calls: a second parseXMLString on the same instance returns the earlier
     * events as well.
     */
    public Vector eventList = new Vector();
    public Hashtable eventHistory;

    public static void main(String args[]) throws IOException {
        if (args.length != 1) {
            System.err.println("Usage: cmd filename");
            System.exit(1);
        }

        try {
            // read the file into one big string
            File f = new File(args[0]);
            FileInputStream fis = new FileInputStream(f);
            StringBuffer sb = new StringBuffer();
            int i;

            // Reads one byte at a time and casts each to a char, so every byte becomes one
            // character rather than being decoded as multi-byte text.
            i = fis.read();
            while (i != -1) {
                sb.append((char)i);
                i = fis.read();
            }
            fis.close();
            Vector v = new EventHistoryObjectifier().parseXMLString(sb.toString());
            if (v == null)
                System.out.println("Parse failed");
            else
                System.out.println("Success: " + v.size() + " events");
        } catch (Exception e) {
            System.out.println("EventHistoryObjectifier.main: " + e);
            e.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * Returns null for null input or any parse failure, discarding events gathered before the
     * error; otherwise returns the shared eventList.
     */
    public Vector parseXMLString(String xmlString) throws IOException {
        if (xmlString == null) {
            System.out.println("EventHistoryObjectifier.parseXMLString: null input string");
            return null;
        }

        StringReader sr = new StringReader(xmlString);
        InputSource is = new InputSource(sr);

        try {
            // ParserFactory picks the SAX1 parser class named by the org.xml.sax.parser system
            // property.
            Parser parser = ParserFactory.makeParser();
            parser.setDocumentHandler(this);
            parser.setErrorHandler(new MyErrorHandler());
            parser.parse(is);
        } catch (SAXParseException spe) {
            System.out.println("EventHistoryObjectifier.parseXMLString: ** "
                + "Parsing error, line " + spe.getLineNumber() + ", uri "
                + spe.getSystemId());
            System.out.println("EventHistoryObjectifier.parseXMLString:    "
                + spe.getMessage() );
            return null;
        } catch (Exception e) {
            System.out.println("EventHistoryObjectifier.parseXMLString: " + e);
            e.printStackTrace();
            return null;
        }

        return eventList;
    }

    // initiation
    public void startDocument() throws SAXException {
    }

    // completion
    public void endDocument() throws SAXException {
    }

    // when reach another tag
    public void startElement(String tag, AttributeList attributes) throws SAXException {
        if (tag.equals("event")) {
            processingEventHistory = true;
            eventHistory = new Hashtable();
        } else {
            tagType = tag;
        }
    }

    public void endElement(String tag) throws SAXException {
        if (tag.equals("event")) {
            processingEventHistory = false;
            // Uses the label-based constructor, so eventType stays 0; a child element missing from
            // the XML leaves that field null.
            EventHistory event = new EventHistory( 
                (String)eventHistory.get("eventTypeString"),
                (String)eventHistory.get("category"),
                (String)eventHistory.get("title"), 
                (String)eventHistory.get("price"),
                (String)eventHistory.get("userID"), 
                (String)eventHistory.get("itemID"),
                (String)eventHistory.get("eventDate")
            );
            eventList.addElement(event);
        }
        // Clearing here keeps whitespace between one end tag and the next start tag from being
        // filed under the tag just closed.
        tagType = null;
    }

    // get data inside a tag
    public void characters(char ch[], int start, int length) throws SAXException {
        if (processingEventHistory) {
            if (tagType != null) {
                // SAX may deliver one element's text in several chunks, so each chunk goes to
                // appendText under the same key instead of being stored once.
                appendText(eventHistory, tagType, String.valueOf(ch, start, length));
            }
        }
    }

    public void processingInstruction(String target, String data) throws SAXException {
    }
}
