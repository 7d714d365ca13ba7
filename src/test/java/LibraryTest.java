/*
 * JUnit tests of server and client classes, run either in the test JVM or through their mains in
 * separate JVMs, checked through printed output, written files, mail and parse results. run starts
 * a main through Fixture.java, reads its standard output line by line and then waits for the
 * process to exit. write puts XML text in a temporary file for the parser mains. The mail and
 * logger tests call Fixture.mail() first and then read what Fixture.mail has received. Dialog
 * mains are opened on their own threads and closed again through Gui.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.file.Files;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

/**
 * The identity server, SendMail, Logger, and the mains of the parsers, helpers
 * and dialogs.
 */
public class LibraryTest {

    /** Runs a main in a JVM of its own, in the directory, and returns what it printed. */
    static String run(File dir, String[] jvm, String[] args) throws Exception {
        // Standard output is read to the end before waitFor, so a child that prints more than the
        // pipe buffer holds cannot stall.
        ProcessBuilder pb = Fixture.java(jvm, args);
        pb.directory(dir);
        Process p = pb.start();
        StringBuffer sb = new StringBuffer();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line = r.readLine(); line != null; line = r.readLine())
            sb.append(line + "\n");
        p.waitFor();
        return sb.toString();
    }

    /**
     * Uses the current directory and no extra JVM options.
     */
    static String run(String[] args) throws Exception {
        return run(new File("."), new String[0], args);
    }

    static File write(String text) throws Exception {
        // The text is written with FileWriter, which uses the platform's default encoding.
        File f = File.createTempFile("data", ".xml");
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    @Test
    public void identityServerAnswersHostAndAddress() throws Exception {
        // The identity server runs on a daemon thread so it cannot keep the JVM alive after the
        // tests; the 500 ms sleep gives it time to start listening before the client connects.
        Thread identity = new Thread() {
            public void run() {
                new ServerIdentitySocketImp().runServer();
            }
        };
        identity.setDaemon(true);
        identity.start();
        Thread.sleep(500);
        String out = run(new String[] {"ClientIdenitySocketImp", "127.0.0.1:11099"});
        assertTrue(out, out.contains("got the clientIP 127.0.0.1"));
    }

    @Test
    public void sendMailPlainHtmlAttachmentAndAlternative() throws Exception {
        Fixture.mail();
        // A return code of 0 means sent; the call with a null recipient returns -1, and the count
        // of 4 below shows that it delivers nothing.
        assertEquals(0, SendMail.sendMailMessage("plain@localhost", "s@localhost", "plain", "just text", null, null, "127.0.0.1"));
        assertEquals(0, SendMail.sendMailMessageHTML("html@localhost", "s@localhost", "html", "<b>bold</b>", null, null, "127.0.0.1"));
        assertEquals(0, SendMail.sendMailWithAttachment("attach@localhost", "s@localhost", "attach", "see file", null, null,
            "127.0.0.1", new File("server/schema.sql").getAbsolutePath()));
        assertEquals(0, SendMail.sendMailMessageHTMLMM("alt@localhost", "s@localhost", "alt", "<i>rich</i>", "poor", null, null,
            "127.0.0.1", "id1", null).getReturnCode());
        assertEquals(-1, SendMail.sendMailMessage((String)null, "s@localhost", "none", "x", null, null, "127.0.0.1"));

        MimeMessage[] got = Fixture.mail.getReceivedMessages();
        // Messages are checked in the order they were sent; the attachment is the last body part,
        // and it is named after the file without its directory.
        assertEquals(4, got.length);
        assertTrue(got[0].isMimeType("text/plain"));
        assertTrue(got[1].isMimeType("text/html"));
        Multipart attached = (Multipart)got[2].getContent();
        assertEquals("schema.sql", attached.getBodyPart(attached.getCount() - 1).getFileName());
        assertTrue(got[3].isMimeType("multipart/alternative"));
        // In the multipart/alternative message, the plain-text part comes first.
        assertEquals("poor", ((Multipart)got[3].getContent()).getBodyPart(0).getContent());

        // an address that does not parse is skipped, and the others get the mail
        String to = "to1@localhost, not an address@, to2@localhost", cc = "cc@localhost, not an address@",
            bcc = "bcc@localhost, not an address@";
        assertEquals(0, SendMail.sendMailMessage(to, "s@localhost", "skip plain", "x", cc, bcc, "127.0.0.1"));
        assertEquals(0, SendMail.sendMailMessageHTML(to, "s@localhost", "skip html", "x", cc, bcc, "127.0.0.1"));
        assertEquals(0, SendMail.sendMailWithAttachment(to, "s@localhost", "skip attach", "x", cc, bcc, "127.0.0.1",
            new File("server/schema.sql").getAbsolutePath()));
        assertEquals(0, SendMail.sendMailMessageHTMLMM("to1@localhost", "s@localhost", "skip alt", "x", "x", cc, bcc,
            "127.0.0.1", "id2", null).getReturnCode());
        // Received mail is counted per recipient: the first block gave 4, the next three calls
        // each reach to1, to2, cc and bcc (4 each), and the last reaches to1, cc and bcc (3), for
        // 19 in all.
        assertEquals(4 + 4 + 4 + 4 + 3, Fixture.mail.getReceivedMessages().length);
    }

    @Test
    public void loggerWritesTerminalFileAndMail() throws Exception {
        Fixture.mail();
        File dir = Files.createTempDirectory("log").toFile();
        run(dir, new String[] {"-Dmail.smtp.host=127.0.0.1", "-Dmail.smtp.port=3125"}, new String[] {"Logger"});
        String log = new String(Files.readAllBytes(new File(dir, "LOG").toPath()));
        assertTrue(log.contains("To term only"));
        assertTrue(log.contains("To file only"));
        // Each line is expected only in the places its own text names, in the file or in the mail.
        assertFalse(log.contains("To email only"));
        String mailed = Fixture.mailTo("alerts@mail.example");
        assertTrue(mailed.contains("To email only"));
        assertTrue(mailed.contains("To all three"));
        assertFalse(mailed.contains("To file only"));
    }

    @Test
    public void parserAndHelperMains() throws Exception {
        // Each parser main prints a success line with a count; the inputs come from the model
        // classes' own toXMLString, so their format matches what the parsers read.
        assertTrue(run(new String[] {"CommunityObjectifier", "server/community.xml"}).contains("Success"));
        File listings = write("<root><community>market</community>" + new FixedPriceListing("Books", "atlas", "1", null, "alice", "k1", null, "d", null).toXMLString() + "</root>");
        assertTrue(run(new String[] {"ListingObjectifier", listings.getPath()}).contains("Success: 1 listings"));
        File events = write("<root>" + new EventHistory(2, "Books", "atlas", "$1.00", "bob", "k1", "today").toXMLString() + "</root>");
        assertTrue(run(new String[] {"EventHistoryObjectifier", events.getPath()}).contains("Success: 1 events"));
        File shapes = write("<root>" + new WBRectangle(java.awt.Color.red, 1, 2, 30, 40).toXMLString() + "</root>");
        assertTrue(run(new String[] {"ShapeObjectifier", shapes.getPath()}).contains("Success: 1 shapes"));
        assertTrue(run(new String[] {"XMLGen"}).contains("HI  &amp;  THERE"));
        assertFalse(run(new String[] {"Sax", events.getPath()}).contains("Exception"));
        // a parser that cannot be made stops the parse before the document starts
        String noParser = run(new File("."), new String[] {"-Dorg.xml.sax.parser=NoSuchParser"}, new String[] {"Sax", events.getPath()});
        assertTrue(noParser, noParser.contains("ClassNotFoundException") && !noParser.contains("NullPointerException"));
        // The same database call is made with the right password and with a wrong one, and each
        // must print its own connection result.
        assertTrue(run(new String[] {"DBHelper", "127.0.0.1", "marketplace", "market", "market"}).contains("DB connection success"));
        assertTrue(run(new String[] {"DBHelper", "127.0.0.1", "marketplace", "market", "wrong"}).contains("DB connection failed"));
    }

    @Test
    public void parsersJoinTextTheyGetInPieces() throws Exception {
        // the parser hands text over up to, at and after an entity reference
        String listing = new FixedPriceListing("Books", "atlas", "1", null, "alice", "k1", null, "d", null).toXMLString();
        // Swapping the CDATA title for text holding &amp; makes the parser deliver characters in
        // several calls, which the objectifier has to join into "maps & atlas".
        Listing l = (Listing)new ListingObjectifier("alice").parseXMLString("<root>"
            + listing.replace("<![CDATA[atlas]]>", "maps &amp; atlas") + "</root>", null).elementAt(0);
        assertEquals("maps & atlas", l.title);
        String event = new EventHistory(2, "Books", "atlas", "$1.00", "bob", "k1", "today").toXMLString();
        EventHistory e = (EventHistory)new EventHistoryObjectifier().parseXMLString("<root>"
            + event.replace("<![CDATA[atlas]]>", "maps &amp; atlas") + "</root>").elementAt(0);
        assertEquals("maps & atlas", e.title);
        WBText t = (WBText)new ShapeObjectifier().parseXMLString("<root><text><color>1</color><startx>2</startx>"
            + "<starty>3</starty><letters>Tom &amp; Jerry</letters></text></root>").elementAt(0);
        assertTrue(t.toXMLString(), t.toXMLString().contains("Tom & Jerry"));
        String community = new String(Files.readAllBytes(new File("server/community.xml").toPath()));
        // The category gets an entity, and the name gets a character reference that the assertion
        // expects to read back as market.
        Community c = new CommunityObjectifier().parseXMLString(community.replace(">Books<", ">Books &amp; Maps<")
            .replace("<name>market", "<name>mar&#107;et"));
        assertEquals("market", c.name);
        assertEquals("Books & Maps", c.categoryStrings[1].toString());
        // The category after the edited one is checked too, so text from one element must not leak
        // into the next.
        assertEquals("Computers", c.categoryStrings[2].toString());
    }

    @Test
    public void limitFieldKeepsItsStartingText() {
        assertEquals("abc", new LimitField("abc", 5, 10).getText());
    }

    /** Starts a dialog's main on a thread of its own, since the dialog is modal, and disposes it. */
    static void showAndClose(final String main, final String[] args, Class dialog) throws Exception {
        // main is invoked through reflection; its exceptions are printed, not rethrown, so a
        // failing main shows up as the AssertionError thrown when Gui.window times out.
        new Thread() {
            public void run() {
                try {
                    Class.forName(main).getMethod("main", new Class[] {String[].class}).invoke(null, new Object[] {args});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // Disposing the found window on the event thread ends its modal show, which lets that
        // thread's main return.
        final java.awt.Window w = Gui.window(dialog, null);
        Gui.edt(new Runnable() {
            public void run() {
                w.dispose();
            }
        });
    }

    @Test
    public void dialogMainsOpen() throws Exception {
        showAndClose("CommunicationDialog", new String[0], CommunicationDialog.class);
        showAndClose("GroupCommunicationDialog", new String[0], CommunicationDialog.class);
        showAndClose("TextDialog", new String[0], TextDialog.class);
        showAndClose("WhiteBoardDialog", new String[0], WhiteBoardDialog.class);
        showAndClose("NewListingPanel", new String[] {"server/community.xml"}, NewListingPanel.class);
    }
}
