/*
 * Serves one accepted socket on its own thread: it sends the client its own host name and IP
 * address as one line ending in CRLF, then closes the stream. Errors are only printed.
 */
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class HandletheConnections extends Thread
{
    private ServerSocket serversocket;
    private Socket clientSocket;
    private int threadNumber;

    HandletheConnections(ServerSocket serversocket, Socket socket, int threadNumber)
    {
        this.serversocket = serversocket;
        clientSocket = socket;
        this.threadNumber = threadNumber;
        setName("Thread[" + threadNumber + "]");
    }

    public void run()
    {
        try
        {
            System.out.print(getName() + " starting, ");
            InetAddress inetaddress = clientSocket.getInetAddress();
            System.out.println("Client IP = " + inetaddress);
            // autoflush is on, and closing this stream also closes the socket's output stream and
            // the socket
            PrintStream printstream = new PrintStream(clientSocket.getOutputStream(), true);
            printstream.print(inetaddress.getHostName() + "/" + inetaddress.getHostAddress() + "\r\n");
            printstream.flush();
            printstream.close();
        }
        catch(Exception e)
        {
            System.out.print(getName() + ": IO Error on socket " + e);
        }
    }
}
