import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;

public class MyCustomServerSocket implements RMIServerSocketFactory,
   Serializable {

   public ServerSocket createServerSocket (int port)
                          throws IOException {
       ServerSocket s = new ServerSocket(port);
       // accept() waits at most SERVER_ACCEPT_TIMEOUT, ten minutes, for a connection before throwing
       // SocketTimeoutException.
       s.setSoTimeout((int)Definitions.SERVER_ACCEPT_TIMEOUT);
       return s;
   }
}
