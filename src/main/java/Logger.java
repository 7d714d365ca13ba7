/*
 * Sends each timestamped message to any mix of terminal, file and email, chosen by OR-ing the
 * DEST_ bit flags. setUpLoggerPrefs must run first. It stores the mail settings and debug level
 * and, when a log file is named, opens it for appending and sends System.out and System.err into
 * it. logMessage is synchronized, so concurrent callers emit one whole message at a time.
 */
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

public class Logger {	
	
	static final String VERSION = "ver=$Id: Logger.java,v 1.1.1.1 2001/12/05 00:36:41 devuser Exp $";				
		
	public static String emailAddresses;
	
	public static int debug = 0;
	
	public static FileOutputStream fileStream;

	public static String mailHost;

	public static String fromMailAddress;
	
	/**
	 * Bit flags combined with |, e.g. DEST_TERM | DEST_FILE is 3; DEST_ALL is 7, all three bits.
	 */
	public static final int DEST_TERM 	= 1;
	public static final int DEST_FILE 	= 2;
	public static final int DEST_EMAIL 	= 4;
	public static final int DEST_ALL 	= 7;
	
	public static void setUpLoggerPrefs(String logFile, String emailAddresses, int debug, 
							String mailHost, String fromMailAddress) 
	{					
		Logger.emailAddresses 	= emailAddresses; 
		Logger.debug 			= debug;
		Logger.mailHost 		= mailHost;
		Logger.fromMailAddress 	= fromMailAddress;

		if(logFile!= null) 
		{
		  try 
		  {
		    // The true argument appends to an existing file; if opening fails, the error is
		    // printed and the process exits.
		    fileStream = new FileOutputStream(logFile, true);
		    PrintStream log = new PrintStream(fileStream);
		    // From here on, terminal output also lands in the log file, so a message sent with
		    // DEST_TERM | DEST_FILE is written there twice.
		    System.setErr(log);              //redirect output
		    System.setOut(log);              //redirect output
		  } 
		  catch(IOException e) 
		  {
		    System.out.println("Logger.setUpLoggerPrefs: "+e);
		    System.exit(1);
		  }
		}	
	}	

	public static synchronized void logMessage(String message, int destinations)
	{
		// Any positive debug level adds terminal output, so a message sent with destinations 0 is
		// still printed.
		if (debug > 0)
			destinations |= DEST_TERM;

		if (message == null || destinations == 0)
			return;
		
		Date now = new Date();

	    message = now.toString() + " " + message;

	    // Email goes out only when emailAddresses is set, with a fixed subject and the stored
	    // sender and mail host.
	    if((destinations & DEST_EMAIL) != 0 && emailAddresses != null) 
		{
		  //Send Mail
	      SendMail.sendMailMessage(emailAddresses,
	    	  					   fromMailAddress,
								   "GMUCServerImpl",
								   message,
								   null, 
								   null,
		  						   mailHost);	  
	    }
 
	    if((destinations & DEST_TERM) != 0) 
		{
	      System.err.println(message);
	    }

	    // Needs the file opened by setUpLoggerPrefs; a write error is printed and affects only
	    // this destination.
	    if((destinations & DEST_FILE) != 0 && fileStream != null) 			
		{
	      try 
		  {
				fileStream.write((message + "\n").getBytes());
				fileStream.flush();
	      }
		  catch(Exception e)
		  {
		    System.out.println("Logger.logMessage: "+e);
		  }
		}
	}
	
	/**
	 * Sample run that appends to a file named LOG in the working directory and tries each
	 * destination, with no mail host.
	 */
	public static void main(String[] args) 
	{
		Logger.setUpLoggerPrefs("LOG", "alerts@mail.example", 0, 
								null, "alerts@mail.example");		
		Logger.logMessage("To term only", DEST_TERM);
		Logger.logMessage("To file only", DEST_FILE);
		Logger.logMessage("To email only", DEST_EMAIL);
		Logger.logMessage("To all three", DEST_ALL);
	}
}
