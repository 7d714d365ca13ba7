import java.io.IOException;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;

public class MyCustomClientSocket implements RMIClientSocketFactory, Serializable {
    public Socket createSocket(String host,int port) throws IOException {
        Socket s = new Socket(host,port);
        // A read on this socket waits at most READ_TIMEOUT, ten minutes, before throwing
        // SocketTimeoutException.
        s.setSoTimeout((int)Definitions.READ_TIMEOUT);
        return s;
    }
}
