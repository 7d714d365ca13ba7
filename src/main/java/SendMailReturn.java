/**
 * Return value from SendMail to the caller.
 */

public class SendMailReturn {
    static final String VERSION = "ver=$Id: SendMailReturn.java,v 1.1.1.1 2001/12/05 00:36:41 devuser Exp $";

    /**
     * SendMail.sendMailMessageHTMLMM sets this to 0 after a send and -1 on failure.
     */
    protected int returnCode;
    /**
     * This holds text on success too, such as "Mail sent OK" with code 0.
     */
    protected String errorString;

    public SendMailReturn(int rc, String estr) {
      returnCode = rc;
      errorString = estr;
    }

    public int getReturnCode() { return returnCode; }

    public String getErrorString() { return errorString; }
}
