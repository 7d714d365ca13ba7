import java.util.Arrays;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Static helpers that build and send one message per call. The int methods return 0 on success and
 * -1 on failure and report problems on standard output. sendMailMessageHTMLMM returns a
 * SendMailReturn instead. No MessagingException ever reaches the caller.
 */
public class SendMail {
    static final String VERSION = "ver=$Id: SendMail.java,v 1.1.1.1 2001/12/05 00:36:41 devuser Exp $";

    /**
     * Written as the X-Mailer header by sendMailMessage and sendMailMessageHTML only. It is public
     * and static, so a change here applies to every later message sent from this JVM.
     */
    public static String mailer = "SendMail";

    ////////////////////////////////////////////////////////////////////////////////
    // sendMailMessage
    ////////////////////////////////////////////////////////////////////////////////

    /**
     * Send a simple text email
     */
    public static int sendMailMessage(String to, String from, String subject,
                                      String content, String cc, String bcc,
                                      String host) {
        // Each string is split on commas and trimmed by breakDownMailingList. A null cc or bcc
        // stays null and means none, but a null to makes the array overload return -1.
        String[] toList = breakDownMailingList(to);
        String[] ccList = breakDownMailingList(cc);
        String[] bccList = breakDownMailingList(bcc);
        return sendMailMessage(toList, from, subject, content, ccList, bccList,
                      host);
    }

    /**
     * Send an HTML format email message
     */
    public static int sendMailMessageHTML(String to, String from, String subject,
                                      String content, String cc, String bcc,
                                      String host) {
        // Same splitting as the plain text variant; only the body type differs further down.
        String[] toList = breakDownMailingList(to);
        String[] ccList = breakDownMailingList(cc);
        String[] bccList = breakDownMailingList(bcc);
        return sendMailMessageHTML(toList, from, subject, content, ccList, bccList,
                      host);
    }

    /**
     * Send an email message.
     * @param to Recipient email address.
     * @param from Sender email address.
     * @param subject Subject of the email.
     * @param content Content of message.
     * @param host mail server on which to send message.
     * @return 0 on success, -1 on failure.
     */
    public static int sendMailMessage(String[] to, String from, String subject,
                                      String content, String[] cc, String[] bcc,
                                      String host) {

        // Null subject and content become placeholder text rather than failing. Addresses that
        // fail to parse are logged and skipped, so the mail still goes to the valid ones; only a
        // TO list with no valid entry aborts the call.
        String msgText;
        Properties props;
        InternetAddress[] address, ccAddr, bccAddr;

        // Only null is rejected here. An empty array passes, as breakDownMailingList("") produces,
        // and the TO loop below then sets no recipient at all.
        if (to == null) {
            System.out.println("SendMail.sendMailMessage: Must specify recipient.");
            return -1;
        }

        // Get a copy of the system properties, private to this send
        props = new Properties(System.getProperties());

        // Get a session without an authenticator
        Session session = Session.getInstance(props, null);
        //no content is allowed, but will use a place holder.
        msgText = (content == null) ? "<NO CONTENT>"
                                    : content;

        subject = (subject == null) ? "<NO SUBJECT>" : subject;


        // The host is put into this send's copy of the properties; a null host leaves the one the
        // system properties hold.
        try {
          // Create message
            if (host != null)
                props.put("mail.smtp.host", host);

            // With a null from, msg.setFrom() takes the sender from the session properties
            // (mail.from) or, failing that, the local user and host name.
            MimeMessage msg = new MimeMessage(session);

            // Set the message from address
            if (from != null)
                msg.setFrom(new InternetAddress(from));
            else
                msg.setFrom();

            // Set the message recipients
            address = new InternetAddress[to.length];

            // i walks the input and skips nulls, while j counts only entries that parsed and packs
            // them at the front of address. If the second of three entries fails to parse, the
            // first and third land in slots 0 and 1, j ends at 2, and only those two are handed on.
            for (int i=0, j=0; i < to.length; i++) {
                if (to[i] != null) {
                    try {
                       address[j] = new InternetAddress(to[i]);
                       j++;
                    } catch (AddressException e) {
                        System.out.println("SendMail.sendMailMessage: Invalid Address: " + to[i]);
                    }

                    // The recipients are handed over once, when the last index is reached. If no
                    // entry parsed by then, the method returns -1 and nothing is sent.
                    if ((i == (to.length - 1))) {
                        if (j > 0)
                            msg.setRecipients(Message.RecipientType.TO,
                                              Arrays.copyOf(address, j));
                        else
                            return -1;
                    }
                }
            }

            // CC and BCC use the same packing, but when none of their entries parse the field is
            // just left unset instead of failing the send.
            if (cc != null) {
                ccAddr = new InternetAddress[cc.length];

                for (int i=0, j=0; i < cc.length; i++) {
                    if (cc[i] != null) {
                        try {
                            ccAddr[j] = new InternetAddress(cc[i]);
                            j++;
                        } catch (AddressException e) {
                            System.out.println("SendMail.sendMailMessage: Invalid Address: " + cc[i]);
                        }

                        if ((i == (cc.length - 1)) && (j > 0)) {
                            msg.setRecipients(Message.RecipientType.CC,
                                              Arrays.copyOf(ccAddr, j));
                        }
                    }
                }
            }


            if (bcc != null) {
                bccAddr = new InternetAddress[bcc.length];
                for (int i=0, j=0; i < bcc.length; i++) {
                    if (bcc[i] != null) {
                       try {
                           bccAddr[j] = new InternetAddress(bcc[i]);
                           j++;
                       } catch (AddressException e) {
                            System.out.println("SendMail.sendMailMessage: Invalid Address: " + bcc[i]);
                       }
                       if ((i == (bcc.length - 1))  && (j > 0)) {
                           msg.setRecipients(Message.RecipientType.BCC,
                                              Arrays.copyOf(bccAddr, j));
                        }
                    }
                }
            }

            // Set the message subject and text
            msg.setSubject(subject);
            // setText makes the body a single text/plain part.
            msg.setText(msgText);
            msg.setHeader("X-Mailer", mailer);
            msg.setSentDate(new Date());

            // Send the message
            Transport.send(msg);

        } catch (SendFailedException e) {
            // SendFailedException is a MessagingException, so it must be caught before the general
            // Exception. For it only the message is logged; other failures print a stack trace.
            System.out.println("SendMail.sendMailMessage: " + e.getMessage());
            return -1;
        } catch (Exception e) {
            // Also reached when the from address cannot be parsed, because that AddressException
            // is thrown outside the per-recipient try blocks.
            e.printStackTrace();
            return -1;
        }


        return 0;
    }


    /**
     * Send an HTML message.
     */
    public static int sendMailMessageHTML(String[] to, String from, String subject,
                                          String content, String[] cc, String[] bcc,
                                          String host) {

        // Same flow and rules as the plain sendMailMessage above, including the private copy of
        // the properties and the -1 for a TO list without a valid address. Only the body differs.
        String msgText;
        Properties props;
        InternetAddress[] address, ccAddr, bccAddr;

        if (to == null) {
            System.out.println("SendMail.sendMailMessageHTML: Must specify recipient.");
            return -1;
        }

        // Get a copy of the system properties, private to this send
        props = new Properties(System.getProperties());

        // Get a session without an authenticator
        Session session = Session.getInstance(props, null);
        //no content is allowed, but will use a place holder.
        msgText = (content == null) ? "<NO CONTENT>"
                                    : content;

        subject = (subject == null) ? "<NO SUBJECT>" : subject;


        try {
          // Create message
            if (host != null)
                props.put("mail.smtp.host", host);

            MimeMessage msg = new MimeMessage(session);

            // Set the message from address
            if (from != null)
                msg.setFrom(new InternetAddress(from));
            else
                msg.setFrom();

            // Set the message recipients
            address = new InternetAddress[to.length];

            for (int i=0, j=0; i < to.length; i++) {
                if (to[i] != null) {
                    try {
                       address[j] = new InternetAddress(to[i]);
                       j++;
                    } catch (AddressException e) {
                        System.out.println("SendMail.sendMailMessageHTML: Invalid Address: " + to[i]);
                    }

                    if ((i == (to.length - 1))) {
                        if (j > 0)
                            msg.setRecipients(Message.RecipientType.TO,
                                              Arrays.copyOf(address, j));
                        else
                            return -1;
                    }
                }
            }

            if (cc != null) {
                ccAddr = new InternetAddress[cc.length];

                for (int i=0, j=0; i < cc.length; i++) {
                    if (cc[i] != null) {
                        try {
                            ccAddr[j] = new InternetAddress(cc[i]);
                            j++;
                        } catch (AddressException e) {
                            System.out.println("SendMail.sendMailMessageHTML: Invalid Address: " + cc[i]);
                        }

                        if ((i == (cc.length - 1)) && (j > 0)) {
                            msg.setRecipients(Message.RecipientType.CC,
                                              Arrays.copyOf(ccAddr, j));
                        }
                    }
                }
            }


            if (bcc != null) {
                bccAddr = new InternetAddress[bcc.length];
                for (int i=0, j=0; i < bcc.length; i++) {
                    if (bcc[i] != null) {
                       try {
                           bccAddr[j] = new InternetAddress(bcc[i]);
                           j++;
                       } catch (AddressException e) {
                            System.out.println("SendMail.sendMailMessageHTML: Invalid Address: " + bcc[i]);
                       }
                       if ((i == (bcc.length - 1))  && (j > 0)) {
                           msg.setRecipients(Message.RecipientType.BCC,
                                              Arrays.copyOf(bccAddr, j));
                        }
                    }
                }
            }

            // Set the message subject and text
            msg.setSubject(subject);
            // The body is one text/html part with no plain text alternative; sendMailMessageHTMLMM
            // is the variant that adds one.
            msg.setDataHandler(new DataHandler(new ByteArrayDataSource(msgText, "text/html")));
            msg.setHeader("X-Mailer", mailer);
            msg.setSentDate(new Date());

            // Send the message
            Transport.send(msg);

        } catch (SendFailedException e) {
            System.out.println("SendMail.sendMailMessageHTML: " + e.getMessage());
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    /**
     * The short overloads pass null for cc, bcc and host, so the send uses whatever mail.smtp.host
     * the system properties hold.
     */
    public static int sendMailMessage(String to, String from, String subject,
                                      String content) {
        String[] toList = breakDownMailingList(to);
        return sendMailMessage(toList, from, subject, content, null, null, null);
    }

    public static int sendMailMessage(String[] to, String from, String subject,
                                      String content) {
        return sendMailMessage(to, from, subject, content, null, null, null);
    }

    /**
     * Without a from argument, the sender comes from the session default as described for
     * msg.setFrom().
     */
    public static int sendMailMessage(String to, String subject,
                                      String content) {
        String[] toList = breakDownMailingList(to);
        return sendMailMessage(toList, null, subject, content, null, null, null);
    }

    public static int sendMailMessage(String[] to, String subject,
                                      String content) {
        return sendMailMessage(to, null, subject, content, null, null, null);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // sendMailWithAttachment
    ////////////////////////////////////////////////////////////////////////////////

    /**
     * Send a text email with file attachments
     */
    public static int sendMailWithAttachment(String to, String from, String subject,
                                      String content, String cc, String bcc,
                                      String host, String attachments) {
        String[] toList = breakDownMailingList(to);
        String[] ccList = breakDownMailingList(cc);
        String[] bccList = breakDownMailingList(bcc);
        // Attachment paths are split on commas like addresses, so a file name that contains a
        // comma cannot be passed through this overload.
        String[] attachList = breakDownMailingList(attachments);
        return sendMailWithAttachment(toList, from, subject, content, ccList, bccList,
                                      host, attachList);
    }


    /**
     * Send an HTML email with an optional plain text alternative
     */
    public static SendMailReturn sendMailMessageHTMLMM(String to, String from,
                                                        String subject,
                                                        String content,
                                                        String plainText,
                                                        String cc, String bcc,
                                                        String host,
                                                        String searchId,
                                                        String nameHeader)
    {
        // The strings are split as elsewhere; searchId and nameHeader pass through unchanged.
        String[] toList = breakDownMailingList(to);
        String[] ccList = breakDownMailingList(cc);
        String[] bccList = breakDownMailingList(bcc);
        return sendMailMessageHTMLMM(toList, from, subject, content, plainText,
                                     ccList, bccList, host, searchId,nameHeader);
    }


    /**
     * Send email with attachment.
     * @param to Recipient email address.
     * @param from Sender email address.
     * @param subject Subject of the email.
     * @param content Content of message.
     * @param host mail server on which to send message.
     * @param attachments files to be attached to the mail.
     * @return 0 on success, -1 on failure.
     */
    public static int sendMailWithAttachment(String[] to, String from, String subject,
                                             String content, String[] cc, String[] bcc,
                                             String host, String[] attachments) {

        // Same recipient rules as sendMailMessage. The body is multipart: the text first, then one
        // part per attachment. No X-Mailer header is set here.
        String msgText;
        Properties prop;
        InternetAddress[] address, ccAddr, bccAddr;

        if (to == null) {
            System.out.println("SendMail.sendMailWithAttachment: Must specify recipient.");
            return -1;
        }

        // Get a copy of the system properties, private to this send
        prop = new Properties(System.getProperties());
        // Get a session without an authenticator
        Session session = Session.getInstance(prop, null);
        //no content is allowed, but will use a place holder.
        msgText = (content == null) ? "<NO CONTENT>"
                                    : content;

        subject = (subject == null) ? "<NO SUBJECT>" : subject;

        // Only MessagingException is caught in this method. A bad from address is covered, since
        // AddressException is one, but runtime exceptions reach the caller.
        try {
            // Create message
            if (host != null)
                prop.put("mail.smtp.host", host);
            MimeMessage msg = new MimeMessage(session);

            // Set the message from address
            if (from != null)
                msg.setFrom(new InternetAddress(from));
            else
                msg.setFrom();

            // Set the message recipients
            address = new InternetAddress[to.length];

            for (int i=0, j=0; i < to.length; i++) {
                if (to[i] != null) {
                    try {
                       address[j] = new InternetAddress(to[i]);
                       j++;
                    } catch (AddressException e) {
                        System.out.println("SendMail.sendMailWithAttachment: Invalid Address: " + to[i]);
                    }

                    if ((i == (to.length - 1))) {
                        if (j > 0)
                            msg.setRecipients(Message.RecipientType.TO,
                                              Arrays.copyOf(address, j));
                        else
                            return -1;
                    }
                }
            }

            if (cc != null) {
                ccAddr = new InternetAddress[cc.length];

                for (int i=0, j=0; i < cc.length; i++) {
                    if (cc[i] != null) {
                        try {
                            ccAddr[j] = new InternetAddress(cc[i]);
                            j++;
                        } catch (AddressException e) {
                            System.out.println("SendMail.sendMailWithAttachment: Invalid Address: " + cc[i]);
                        }

                        if ((i == (cc.length - 1)) && (j > 0)) {
                            msg.setRecipients(Message.RecipientType.CC,
                                              Arrays.copyOf(ccAddr, j));
                        }
                    }
                }
            }


            if (bcc != null) {
                bccAddr = new InternetAddress[bcc.length];
                for (int i=0, j=0; i < bcc.length; i++) {
                    if (bcc[i] != null) {
                       try {
                           bccAddr[j] = new InternetAddress(bcc[i]);
                           j++;
                       } catch (AddressException e) {
                            System.out.println("SendMail.sendMailWithAttachment: Invalid Address: " + bcc[i]);
                       }
                       if ((i == (bcc.length - 1))  && (j > 0)) {
                           msg.setRecipients(Message.RecipientType.BCC,
                                              Arrays.copyOf(bccAddr, j));
                        }
                    }
                }
            }

            // Set the message subject and text
            msg.setSubject(subject);

            // The text is added first so it is the part shown as the message body; attachments
            // follow in list order.
            MimeBodyPart mimeBody = new MimeBodyPart();
            mimeBody.setText(msgText);
            Multipart multiPart = new MimeMultipart();
            multiPart.addBodyPart(mimeBody);

            // Check id there is attachment in email or not.
            // If present then add the same.
            if (attachments != null)
	    {
                // A null or empty attachment list still sends a multipart message holding only the
                // text part.
                for (int j=0; j < attachments.length; j++)
                {
                   // Create the second part of the multipart
                   MimeBodyPart mimeAttach = new MimeBodyPart();

                   // Creates the data source for the file
                   FileDataSource fileSource = new FileDataSource(attachments[j]);

                   // Add the file attachment to the mimepart
                   mimeAttach.setDataHandler(new DataHandler(fileSource));
                   // Add the name of the file to the mimepart
                   mimeAttach.setFileName(fileSource.getName());
                   // The file is only read when the message is sent, so a missing or unreadable
                   // file fails the send and gives -1, not an error inside this loop.
                   multiPart.addBodyPart(mimeAttach);
                }
	    }

            // Add the multipart to the messgae
            msg.setContent(multiPart);

            msg.setSentDate(new Date());

            // Send the message
            Transport.send(msg);
        } catch (MessagingException e) {
            e.printStackTrace();
            Exception ee = null;

            // The chained exception, for example the I/O error behind a send failure, is printed
            // separately from e.
            if ((ee = e.getNextException()) != null)
                ee.printStackTrace();


            return -1;
        }

        return 0;
    }

    /**
     * Send an HTML formatted email with multi mime encoding. Both HTML
     * and plain text is supported in one email.  TO: FROM: and
     * X-AW-SearchId headers are supported in here.
     * @return a SendMailReturn object.
     */
    public static SendMailReturn
        sendMailMessageHTMLMM(String[] to, String from,
                              String subject,
                              String html,
                              String plainText,
                              String[] cc,
                              String[] bcc,
                              String host,
                              String searchId,
                              String nameHeader)
    {
        // Every outcome comes back as a SendMailReturn: -1 with a reason, or 0. Only skipped cc
        // and bcc addresses are printed. No X-Mailer header is set.
        Properties props;
        InternetAddress[] ccAddr, bccAddr;

        if (to == null)
        {
            return(new SendMailReturn(-1, "Must specify recipient."));
        }


        // Get a copy of the system properties, private to this send
        props = new Properties(System.getProperties());

        // Get a session without an authenticator
        Session session = Session.getInstance(props, null);
        //no content is allowed, but will use a place holder.
        String htmlText = (html == null) ? "<NO CONTENT>"
            : html;

        subject = (subject == null) ? "<NO SUBJECT>" : subject;


        try {
            // Create message
            if (host != null)
                props.put("mail.smtp.host", host);

            // As in the other senders, the host goes into this send's copy of the properties.
            MimeMessage mmsg = new MimeMessage(session);
            mmsg.setHeader("X-AW-searchid", searchId);
            // from only sets the SMTP envelope sender, again in this send's copy of the properties.
            // When from is null, the system properties' mail.smtp.from, if any, applies.
            if (from != null)
                props.put("mail.smtp.from", from);
            // The visible From header is nameHeader written as given, without address parsing. It
            // can therefore differ from the envelope sender set above.
            mmsg.setHeader("From", nameHeader);

            // The To header is written as a plain comma separated list
            StringBuffer toBuffer = new StringBuffer();
            // Entries are joined as given, without parsing each one as cc and bcc are: {"a@x",
            // "b@x"} gives "a@x,b@x". Transport.send reads this header back to find the TO
            // recipients.
            for (int i=0; i< to.length; i++)
            {
                toBuffer.append(to[i]);
                if (i < to.length - 1)
                {
                    toBuffer.append(",");
                }
            }
            mmsg.setHeader("To", toBuffer.toString());

            // CC and BCC use the same packing and skipping as in sendMailMessage.
            if (cc != null)
            {
                ccAddr = new InternetAddress[cc.length];

                for (int i=0, j=0; i < cc.length; i++)
                {
                    if (cc[i] != null)
                    {
                        try
                        {
                            ccAddr[j] = new InternetAddress(cc[i]);
                            j++;
                        }
                        catch (AddressException e)
                        {
                            System.out.println
                                ("SendMail.sendMailMessageHTMLMM: Invalid Address: "+
                                 cc[i]);
                        }

                        if ((i == (cc.length - 1)) && (j > 0))
                        {
                            mmsg.setRecipients(Message.RecipientType.CC,
                                                  Arrays.copyOf(ccAddr, j));
                        }
                    }
                }
            }


            if (bcc != null)
            {
                bccAddr = new InternetAddress[bcc.length];
                for (int i=0, j=0; i < bcc.length; i++)
                {
                    if (bcc[i] != null)
                    {
                        try
                        {
                            bccAddr[j] = new InternetAddress(bcc[i]);
                            j++;
                        }
                        catch (AddressException e)
                        {
                            System.out.println
                                ("SendMail.sendMailMessageHTMLMM: Invalid Address: "+
                                 bcc[i]);
                        }
                        if ((i == (bcc.length - 1))  && (j > 0))
                        {
                            mmsg.setRecipients(Message.RecipientType.BCC,
                                                  Arrays.copyOf(bccAddr, j));
                        }
                    }
                }
            }

            // Set the message subject and text
            mmsg.setSubject(subject);

            //
            // Create the Multipart
            // primary flow of control
            MimeMultipart mp = new MimeMultipart("alternative");

            // the plain text part, if any, goes first
            int pidx = 0;
            // In multipart/alternative the parts run from plainest to richest and clients show the
            // last one they can render, so plain text must come before HTML. pidx puts the HTML
            // part at index 1 when plain text exists, otherwise at 0.
            if(plainText != null) {
                MimeBodyPart mimeTextBp = new MimeBodyPart();
                mimeTextBp.setDataHandler(new DataHandler(new ByteArrayDataSource
                                                          (plainText, "text/plain")));
                mp.addBodyPart(mimeTextBp,pidx);
                pidx++;
            }

            // Change to using a body part at the end
            MimeBodyPart mimeHtmlBp = new MimeBodyPart();
            mimeHtmlBp.setDataHandler(new DataHandler(new ByteArrayDataSource
                (htmlText, "text/html")));
            mp.addBodyPart(mimeHtmlBp,pidx);

            mmsg.setContent(mp);
            mmsg.setSentDate(new Date());

            // Send the message
            Transport.send(mmsg);

        }

        catch (Exception e)
        {
            // All failures share code -1; only the text, which embeds the exception, tells them
            // apart.
            return(new SendMailReturn(-1, "Failure sending mail: " + e));
        }

        return(new SendMailReturn(0, "Mail sent OK"));
    }


    public static int sendMailWithAttachment(String to, String from, String subject,
                                             String content, String attachments) {

        String[] toList = breakDownMailingList(to);
        String[] attachList = breakDownMailingList(attachments);
        return sendMailWithAttachment(toList, from, subject, content, attachList);
    }

    /**
     * cc, bcc and host are null, so only the TO list is used and the host comes from the system
     * properties.
     */
    public static int sendMailWithAttachment(String[] to, String from, String subject,
                                             String content, String[] attachments) {

        return sendMailWithAttachment(to, from, subject, content, null, null, null, attachments);
    }

    public static int sendMailWithAttachment(String to, String subject,
                                             String content, String attachments) {
        String[] toList = breakDownMailingList(to);
        String[] attachList = breakDownMailingList(attachments);
        return sendMailWithAttachment(toList, subject, content, attachList);
    }

    public static int sendMailWithAttachment(String[] to, String subject,
                                             String content, String[] attachments) {


        return sendMailWithAttachment(to, null, subject, content, null, null, null, attachments);
    }

    /**
     * Splits on commas and trims each entry. StringTokenizer skips empty tokens, so "a@x,,b@x"
     * gives {"a@x", "b@x"}, yet a blank run between commas survives as "": " ,a@x" gives {"",
     * "a@x"}. Null input gives null, and "" gives an empty array.
     */
    public static String[] breakDownMailingList(String rcptList) {
        if (rcptList == null) {
            return null;
        }
        StringTokenizer strTok = new StringTokenizer(rcptList,",");
        int rcptCount = strTok.countTokens();
        String[] list = new String[rcptCount];
        for (int i=0; i<rcptCount; i++) {
            list[i] = strTok.nextToken().trim();
        }
        return list;
    }

}
