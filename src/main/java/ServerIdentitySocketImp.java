import java.net.ServerSocket;
import java.net.Socket;

public class ServerIdentitySocketImp implements ServerIdentitySocket{

	public ServerSocket serverSock;
	public Socket clientSock;
	public HandletheConnections htclient;
	public static int threadNumber=0; 	

	//start running the server
	public void runServer(){
		String clName = "ServerIdentitySocketImp.runServer: ";
		try{
			System.out.println("Starting the server");
			// Fixed port SERVERS_SOCK_PORT. Failing to bind ends the whole JVM, not just this call.
			serverSock = new ServerSocket(Definitions.SERVERS_SOCK_PORT);
		}catch(Exception e){	
			System.err.println(clName + "Server not bound: " + e);
			System.exit(1);
		}

		//main server loop
		for (;;){
			try{
				clientSock = serverSock.accept();
			}catch(Exception e){
				System.err.println(clName + "could not accept client exception");
				System.err.println(e);
				// A failed accept is logged and the loop goes on waiting for the next client.
				continue;
			}
			// Each connection gets its own HandletheConnections, started so this loop can return
			// to accept at once. clientSock and htclient only ever hold the latest connection.
			htclient = new HandletheConnections(
					serverSock, clientSock, threadNumber);
			htclient.start();
		}
	}

	public static void main(String [] args){
		ServerIdentitySocket server = new ServerIdentitySocketImp ();
		server.runServer();
	}
}
