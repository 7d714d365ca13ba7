import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Serves one accepted socket. It writes the client's address back as a single CRLF-terminated line
 * and then closes. The server socket and thread number are only used for the thread name.
 */
public final class HandletheConnections extends java.lang.Thread
{
    private ServerSocket serversocket;
    private Socket clientSocket;
    private int threadNumber;

    HandletheConnections(ServerSocket serversocket, Socket socket, int threadNumber)
    {
        this.serversocket = serversocket;
        clientSocket = socket;
        this.threadNumber = threadNumber;
        setName((new StringBuffer()).append("Thread[").append(threadNumber).append("]").toString());
    }

    public void run()
    {
        try
        {
            System.out.print((new StringBuffer()).append(getName()).append(" starting, ").toString());
            InetAddress inetaddress = clientSocket.getInetAddress();
            System.out.println((new StringBuffer()).append("Client IP = ").append(inetaddress).toString());
            PrintStream printstream = new PrintStream(clientSocket.getOutputStream(), true);
            printstream.print((new StringBuffer()).append(inetaddress.getHostName()).append("/").append(inetaddress.getHostAddress()).append("\r\n").toString());
            printstream.flush();
            // Closing the print stream closes the socket's output stream, which ends the
            // connection.
            printstream.close();
        }
        catch(java.lang.Exception e)
        {
            System.out.print((new StringBuffer()).append(getName()).append(": IO Error on socket ").append(e).toString());
        }
    }
}
