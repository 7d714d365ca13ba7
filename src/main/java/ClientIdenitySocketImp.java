import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.StringTokenizer;

/**
 * 	This class connects to the identity server to learn
 * 	the client's own hostname and IP.
 * 
 *  Example: 
 *  		  ClientIdenitySocketImp c = new ClientIdenitySocketImp();
 *  		  String myClientIP;
 *  		  if (c.ConnectServerIdentitySocket())
 *                myClientIP = c.getClientIP();
 */  

public class ClientIdenitySocketImp implements ClientIdenitySocket {
	
	// Store the Identity Data in String Variables
	private String myClientIP = null;
	private String myClientHostname = null;
  

    // constructor which does the handshake with server
	public ClientIdenitySocketImp(){
        // The constructor already connects, so calling ConnectServerIdentitySocket again opens
        // another connection.
        if (ConnectServerIdentitySocket()){
            System.out.println("got the clientIP "+myClientIP);  
        }else{
        	System.out.println("Something went wrong");
        	
        }
	}
	/**
	 *  function that used to connect to the identity server
	 */
	public  boolean ConnectServerIdentitySocket(){
        Socket socket = null;
		try{
	        
            // The identity server runs on the gateway server's host. The call blocks until the
            // server accepts or the connect fails.
            String gatewayHost = new StringTokenizer(SwingApplication.getGatewayServer(), ":").nextToken();
            socket = new Socket(gatewayHost,Definitions.SERVERS_SOCK_PORT);
            
            //  Read the response in the form hostname/ip
	        BufferedReader stdIn = new BufferedReader(new InputStreamReader(socket.getInputStream()));
	        myClientIP = stdIn.readLine();
	        // extract the client IP and return
	        StringTokenizer st = new StringTokenizer(myClientIP,"/");  
	        // The reply must hold hostname and IP separated by '/'. If the second token is
	        // missing, false is returned but myClientIP still holds the whole reply line.
	        myClientHostname = st.nextToken();
            myClientIP=st.nextToken();
            
            socket.close();


	    }catch (Exception ioException) {
		   System.out.println("ClientIdenitySocketImp.ConnectServerIdentitySocket: "+ioException);
		   // socket is still null when the connect itself failed; the inner catch swallows that
		   // case too.
		   try{
		       // close the socket
		       socket.close();
		  	}catch(Exception e){
		  		
		  	}//close
		   return false;
		}
		
		return true;
	}
    
    public String getClientIP(){
    	return myClientIP;
    }
    
    // main function 
    // The optional argument is the gateway server, host:port, whose host runs the identity server.
    public static void main(String[] args){
       if (args.length > 0)
           SwingApplication.setGatewayServer(args[0]);
       new ClientIdenitySocketImp();
    }
}
