import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;

public class MyCustomServerSocket implements RMIServerSocketFactory,
   Serializable {

   public ServerSocket createServerSocket (int port)
                          throws IOException {
       ServerSocket s = new ServerSocket(port);
       // accept() waits at most 600000 ms, ten minutes, for a connection before throwing
       // SocketTimeoutException.
       s.setSoTimeout(600000);
       return s;
   }
}
