/*
 * main reads a file into a string and hands it to parseString. parseString builds a SAX1 parser
 * through ParserFactory, installs a fresh Sax as document handler and MyErrorHandler as error
 * handler, and parses. The callbacks write the echo into the static writer out, which
 * startDocument creates. After parsing, parseString prints the echo and sets all static fields
 * back to null. All parse state is static, so it belongs to one parseString call, from creation
 * until that reset.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.ParserFactory;

/**
 * SAX handler that echoes the parsed document into a string
 * writer and prints the result.
 */
public class Sax implements DocumentHandler {

    static final String VERSION = "ver=$Id: Sax.java,v 1.1.1.1 2001/12/05 00:36:41 devuser Exp $";
    protected static Writer out;

    /**
     * Created at the start of each parseString call and set to null at its end, together with
     * showing and totMatches.
     */
    protected static Vector featuredResultsVector;
    protected static Vector regularResultsVector;
    protected static String showing;
    protected static String totMatches;

    static {
        // The default applies only when no parser class was given, so a -Dorg.xml.sax.parser
        // setting wins. XMLReaderAdapter exposes a SAX2 XMLReader through the SAX1 Parser
        // interface that ParserFactory returns.
        if (System.getProperty("org.xml.sax.parser") == null)
            System.setProperty("org.xml.sax.parser", "org.xml.sax.helpers.XMLReaderAdapter");
    }

    public static void main(String[] arg) throws IOException
    {
        // Exactly one argument, the file name, is accepted; anything else exits with status 1.
        if (arg.length != 1)
        {
            System.err.println("Usage: cmd filename");
            System.exit(1);
        }

        try
        {
	    FileInputStream infile;
            infile=new FileInputStream (new File(arg[0]));
	    StringBuffer stringBuffer=new StringBuffer();
	    // The file is read one byte at a time, and each byte becomes one char.
	    int c=infile.read();
	    while(c!=-1)
	    {
		stringBuffer.append((char)c);
		c=infile.read();
	    }
	    infile.close();

	    Sax.parseString(stringBuffer.toString());
        }
	catch (Exception e)
        {
	    System.out.println("Sax.main: "+e);
        }
    }

    public static void parseString(String input) throws IOException {
        // Null input returns before any static state is created or reset.
        if(input==null)
        {
            System.out.println("Sax.parseString: null input string");
            return;
        }

	// Fresh vectors for each call, so results from an earlier parse never carry over.
	featuredResultsVector=new Vector();
	regularResultsVector=new Vector();
	StringReader inputString = new StringReader(input);

        InputSource iSource = new InputSource(inputString);
        // set up parser
        Parser parser;
        try {
            // makeParser instantiates the class named by the org.xml.sax.parser property, which
            // the static block defaults.
            parser = ParserFactory.makeParser();
            parser.setDocumentHandler(new Sax());
            // MyErrorHandler rethrows recoverable errors, so they stop the parse and reach the
            // SAXParseException branch; warnings are only printed.
            parser.setErrorHandler(new MyErrorHandler());
            parser.parse(iSource);
        } catch (SAXParseException e) {
            System.out.println("Sax.parseString: ** Parsing error"
                    + ", line " + e.getLineNumber()
                    + ", uri " + e.getSystemId());
            System.out.println("Faulty XML string: ["+input+"]");
            System.out.println("   " + e.getMessage() );
        } catch (SAXException e) {
            // Prefer the wrapped cause, such as the IOException from emit, for the stack trace.
            Throwable t=e;
            if(e.getException()!=null)
                t = e.getException();
            t.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
	// The echoed document is printed even after a parse error, showing whatever was written before
	// the failure. Nothing was written when the parse stopped before the document started.
	if (out != null) {
	    System.out.println(out.toString());
	    out.close();
	}
	// Clearing everything lets the next call start empty; startDocument creates a new writer.
	out=null;
	featuredResultsVector=null;
	regularResultsVector=null;
	showing=null;
	totMatches=null;
    }

    /**
     * Adds text to what the table holds under the key, since the parser may hand one element's
     * text over in several pieces.
     */
    protected static void appendText(Hashtable table, String key, String text) {
        // For example, if the table holds "Blue " under the key and text is "Car", the key then
        // holds "Blue Car".
        String before = (String)table.get(key);
        table.put(key, (before == null) ? text : before + text);
    }

    static class MyErrorHandler extends HandlerBase {

        public void error(SAXParseException e) throws SAXParseException {
            // Rethrowing makes recoverable errors stop the parse.
            throw e;    // re-throw
        }

        public void warning(SAXParseException e) throws SAXParseException {
            System.out.println("** Warning"
                    + ", line " + e.getLineNumber()
                    + ", uri " + e.getSystemId());
            System.out.println("   " + e.getMessage() );
        }
    }

    // ===========================

    public void setDocumentLocator(Locator l) {
        // don't care!
    }

    public void startDocument() throws SAXException {
        try {
	    // A new writer for each document, so the echo begins with this declaration. The input's
	    // own XML declaration is not passed to processingInstruction and is not copied.
	    out = new StringWriter();
	    emit("<?xml version='1.0' encoding='ISO-8859-1'?>\n");
        } catch (Exception e) {
            throw new SAXException("I/O error", e);
        }
    }

    public void endDocument() throws SAXException {
        try {
            // Adds a closing newline after the root element's end tag.
            out.write('\n');
            out.flush();
        } catch (IOException e) {
            throw new SAXException("I/O error", e);
        }
    }

    public void startElement(String name, AttributeList atts)
    throws SAXException {

        emit("<"+name);

        if (atts != null) {
	    // Attributes are written in the order the parser reports them. Names are copied as given,
	    // while values go through the same processPCDATA step used for text.
	    for (int a=0; a < atts.getLength(); a++) {
		emit(" ");
		emit(atts.getName(a));
		emit("=\"");
		emit(new XMLGen(false).processPCDATA(atts.getValue(a)));
		emit("\"");
	    }
        }

        // Every start tag is closed with ">", so an empty element such as <br/> echoes as
        // <br></br> once endElement runs.
        emit(">");
    }

    public void endElement(String name) throws SAXException {
        emit("</" + name + ">");
    }

    public void characters(char[] ch, int start, int length)
    throws SAXException {
        // Text is echoed with its entities again, so the echo stays well formed.
        try {
            // The parser may deliver one text node in several chunks, and each chunk is escaped
            // and written separately. Unlike emit, this write does not flush.
            out.write(new XMLGen(false).processPCDATA(new String(ch, start, length)));
        } catch (IOException e) {
            throw new SAXException("I/O error", e);
        }
    }

    /**
     * Whitespace reported here is dropped from the echo; only parsers that know the content model
     * report it this way.
     */
    public void ignorableWhitespace(char[] ch, int start, int length)
    throws SAXException {
        // ignore
    }

    public void processingInstruction(String target, String data)
    throws SAXException {
        // A single space always separates target and data, so empty data gives "<?target ?>".
        emit("<?" + target + " " + data + "?>");
    }


    /**
     * Every write is flushed. out must already exist, which startDocument guarantees before any
     * other callback.
     */
    private void emit(String s) throws SAXException {
        try {
            out.write(s);
	    out.flush();
        } catch (IOException e) {
            throw new SAXException("I/O error", e);
        }
    }
}
