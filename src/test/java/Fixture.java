import java.rmi.Naming;
import java.sql.PreparedStatement;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * What the tests share: the sample community on a port of their own, a GreenMail SMTP server on
 * loopback, the gateway server, and SQL on the test database.
 */
public class Fixture {

    static GreenMail mail;
    static GMUCServerImpl server;

    static Community community(int port) throws Exception {
        Community c = CommunityObjectifier.parseFile("server/community.xml");
        c.port = port;
        return c;
    }

    static GreenMail mail() {
        if (mail == null) {
            System.setProperty("mail.smtp.port", "3125");
            mail = new GreenMail(new ServerSetup(3125, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
            mail.start();
        }
        return mail;
    }

    /** A JVM of its own on the tests' class path: the JVM options, then the main class and its arguments. */
    static ProcessBuilder java(String[] jvm, String[] args) {
        java.util.Vector command = new java.util.Vector();
        command.addElement(System.getProperty("java.home") + "/bin/java");
        command.addElement("-cp");
        command.addElement(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
        command.addAll(java.util.Arrays.asList(jvm));
        command.addAll(java.util.Arrays.asList(args));
        return new ProcessBuilder(command).redirectErrorStream(true);
    }

    /** Starts the gateway on the port, as GMUCServerImpl.main does, and returns its stub. */
    static GMUCServer gateway(int port) throws Exception {
        mail();
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        server = new GMUCServerImpl(community(port), null);
        server.start();
        return (GMUCServer)Naming.lookup("rmi://127.0.0.1:" + port + "/bindMe");
    }

    /** The gateway with the identity server beside it, as a client on this machine needs them. */
    static GMUCServer gatewayAndIdentity(int port) throws Exception {
        Thread identity = new Thread() {
            public void run() {
                new ServerIdentitySocketImp().runServer();
            }
        };
        identity.setDaemon(true);
        identity.start();
        return gateway(port);
    }

    static void sql(String query, String[] values) throws Exception {
        DBHelper db = new DBHelper("127.0.0.1", "marketplace", "market", "market");
        PreparedStatement ps = db.con.prepareStatement(query);
        for (int i = 0; i < values.length; i++)
            ps.setString(i + 1, values[i]);
        ps.executeUpdate();
        db.close();
    }

    static String mailTo(String address) throws Exception {
        StringBuffer sb = new StringBuffer();
        javax.mail.internet.MimeMessage[] messages = mail().getReceivedMessages();
        for (int i = 0; i < messages.length; i++)
            if (messages[i].getAllRecipients()[0].toString().equals(address))
                sb.append(messages[i].getSubject() + "\n" + messages[i].getContent() + "\n");
        return sb.toString();
    }
}
