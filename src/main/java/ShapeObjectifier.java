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

/**
 * Converts an XML stream of whiteboard shapes to shape objects.
 *
 * The XML stream looks like :
 *
 * <shapes>
 *  <rectangle>
 *       <color>0</color>
 *       <startx>23</startx>
 *       <starty>18</starty>
 *       <width>30</width>
 *       <height>27</height>
 *   </rectangle>
 *  <circle>
 *       <color>12</color>
 *       <startx>44</startx>
 *       <starty>34</starty>
 *       <width>66</width>
 *       <height>10</height>
 *  </circle>
 *  <line>
 *       <color>6</color>
 *       <startx>103</startx>
 *       <starty>77</starty>
 *       <endx>200</endx>
 *       <endy>117</endy>
 *  </line>
 *  <text>
 *       <color>3</color>
 *       <startx>0</startx>
 *       <starty>240</starty>
 *       <letters>Hello World!</letters>
 *  </text>
 * </shapes>
 */
public class ShapeObjectifier extends Sax {

    // this is the current tag that we are handling
    public String tagType = "";

    // true if we are processing a shape tag; false if we are intepreting shape
    // parts such as rectange and color.
    public boolean processingShape = false;

    /**
     * Shapes accumulate here across calls to parseXMLString on the same instance, and each call
     * returns this same Vector.
     */
    public Vector shapeList = new Vector();

    // this is the shape that we are building up.
    public Hashtable shape;

    // this makes it easier to handle the shaps
    public Hashtable possibleShapes = new Hashtable();

    /**
     * Only the keys matter: startElement tests containsKey, and the "shape" values are never read.
     */
    public ShapeObjectifier() {
        // start building up list of possible shapes
        possibleShapes.put("rectangle", "shape");
        possibleShapes.put("circle", "shape");
        possibleShapes.put("text", "shape");
        possibleShapes.put("line", "shape");
    }

    // Just a main to test the parser.
    public static void main(String argv[]) throws java.io.IOException {
        if (argv.length != 1) {
            System.err.println("Usage: cmd filename");
            System.exit(1);
        }

        try {
            // loop through set of shapes
            FileInputStream fis = new FileInputStream(new File(argv[0]));
            int n;
            StringBuffer sb = new StringBuffer();
            n = fis.read();
            while (n != -1) {
                sb.append((char) n);
                n = fis.read();
            }
            Vector v = new ShapeObjectifier().parseXMLString(sb.toString());
            if (v == null)
                System.out.println("Parse failed");
            else
                System.out.println("Success: " + v.size() + " shapes");
        } catch (Exception e) {
            System.out.println("ShapeObjectifier.main: " + e);
            e.printStackTrace();
            System.exit(1);
        }
    }

    public Vector parseXMLString(String xmlCommand) throws java.io.IOException {
        if (xmlCommand == null) {
            System.out.println("ShapeObjectifier.parseXMLString: null input string");
            return null;
        }

        StringReader sr = new StringReader(xmlCommand);
        InputSource is = new InputSource(sr);

        // Every failure returns null, but shapes completed before the error stay in shapeList.
        try {
            // ParserFactory.makeParser picks the SAX1 parser class named by the org.xml.sax.parser
            // system property and throws if it is unset or cannot be loaded. That ends in the
            // generic catch below.
            Parser parser = ParserFactory.makeParser();
            parser.setDocumentHandler(this);
            parser.setErrorHandler(new MyErrorHandler());
            parser.parse(is);
        } catch (SAXParseException e) {
            System.out.println("ShapeObjectifier.parseXMLString: ** Parsing error, line " + e.getLineNumber() + ", uri " + e.getSystemId());
            System.out.println("ShapeObjectifier.parseXMLString:    " + e.getMessage());
            return null;
        } catch (Exception e) {
            System.out.println("ShapeObjectifier.parseXMLString: " + e);
            e.printStackTrace();
            return null;
        }

        return shapeList;
    }

    /**
     * Called when the document starts
     */
    public void startDocument() throws SAXException {
        // not currently used
    }

    /**
     * Called when the document ends
     */
    public void endDocument() throws SAXException {
        // not currently used
    }

    /**
     * Called when a new tag is started.
     */
    public void startElement(String nm, AttributeList atts) throws SAXException {

        // A shape tag starts a fresh Hashtable. Any other tag, including the outer shapes tag,
        // only becomes tagType, and text read while it is current is stored under that name in the
        // current shape.
        if (this.possibleShapes.containsKey(nm)) {
            processingShape = true;
            shape = new Hashtable();
        } else {

            // just keep track of which tag type we are in.
            tagType = nm;
        }
    }

    /**
     * Called when element ends
     */
    public void endElement(String tagEnded) throws SAXException {

        // A missing or non-numeric field makes Integer.parseInt throw here. The parse then ends in
        // one of the catches of parseXMLString, which returns null.
        if (tagEnded.equals("rectangle")) {
            // we are all finishes with the rectangle, make it into an object
            processingShape = false;

            WBRectangle rect = new WBRectangle(
                    Integer.parseInt((String) shape.get("color")),
                    Integer.parseInt((String) shape.get("startx")),
                    Integer.parseInt((String) shape.get("starty")),
                    Integer.parseInt((String) shape.get("width")),
                    Integer.parseInt((String) shape.get("height")));
            shapeList.addElement(rect);
        } else if (tagEnded.equals("circle")) {
            // we are all finishes with the circle, make it into an object

            processingShape = false;

            WBCircle circ = new WBCircle(
                    Integer.parseInt((String) shape.get("color")),
                    Integer.parseInt((String) shape.get("startx")),
                    Integer.parseInt((String) shape.get("starty")),
                    Integer.parseInt((String) shape.get("width")),
                    Integer.parseInt((String) shape.get("height")));
            shapeList.addElement(circ);

        } else if (tagEnded.equals("line")) {
            // we are all finishes with the line, make it into an object

            processingShape = false;

            WBLine line = new WBLine(
                    Integer.parseInt((String) shape.get("color")),
                    Integer.parseInt((String) shape.get("startx")),
                    Integer.parseInt((String) shape.get("starty")),
                    Integer.parseInt((String) shape.get("endx")),
                    Integer.parseInt((String) shape.get("endy")));
            shapeList.addElement(line);

        } else if (tagEnded.equals("text")) {
            // we are all finishes with the text, make it into an object

            processingShape = false;

            WBText text = new WBText(
                    Integer.parseInt((String) shape.get("color")),
                    Integer.parseInt((String) shape.get("startx")),
                    Integer.parseInt((String) shape.get("starty")),
                    (String) shape.get("letters"));
            shapeList.addElement(text);
        }

        // Cleared so that whitespace between elements is not stored. Without it, the newline after
        // </startx> would overwrite startx and parseInt would fail.
        tagType = null;
    }

    /**
     * Called when a character element is seen.
     */
    public void characters(char buf[], int offset, int len) throws SAXException {
        // Text outside a shape, or after a field's end tag, is dropped.
        if (processingShape && tagType != null) {
            String str = new String(buf, offset, len);
            appendText(shape, tagType, str);
        }
    }

    /**
     * Called when a processing instruction is
     * seen.
     */
    public void processingInstruction(String target, String data)
            throws SAXException {
    }

}
