import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * An RMI remote interface, so any call can throw RemoteException. Non-remote arguments and
 * results, such as FileModel and the contents of a Vector, are passed by serialization and must be
 * Serializable.
 */
public interface GMUCClient extends Remote {
    public Vector getLocalListings(String category, Vector parts, String command)
        throws RemoteException;

    public String getUserID() throws RemoteException;

    public Community getCommunity() throws RemoteException;

    public byte[] getImageInBytes(String itemID, String type) throws RemoteException;

    public boolean testPing() throws RemoteException;

    public boolean buyItem(String itemID, String userName, String password)
        throws RemoteException;

    public boolean bidItem(String itemID, String userName, String password, float bidAmount)
        throws RemoteException;

    public boolean respondItem(String itemID, String userName, String password,
        String responseMessage) throws RemoteException;

    /**
     * The client is passed so that the other side can call back into it. An exported client
     * travels as a remote reference rather than a copy.
     */
    public boolean sendRemoteCommunicationData(String userName, String groupID, 
        GMUCClient client) throws RemoteException;

    public FileModel getFile(String fileLocation, String buyer) throws RemoteException;

    /**
     * These group registrations are keyed by groupID and userID. The matching unregister methods
     * take the same pair.
     */
    public boolean registerForGroupChat(String groupID, GMUCClient client, String userID)
        throws RemoteException;

    public void unregisterUserFromChatGroup(String groupID, String userID) throws RemoteException;

    public boolean getRemoteGroupCommunicationData(String message, String userName,
        String from, String password) throws RemoteException;

    public boolean registerForWhiteBoard(String groupID, GMUCClient client, String userID)
        throws RemoteException;

    public void unregisterUserFromWhiteBoard(String groupID, String userID) throws RemoteException;

    public boolean getRemoteWhiteBoardCommunicationData(String userName,
        Vector whiteBoardData, String groupID, String password)
        throws RemoteException;

    public void shutDown() throws RemoteException;
}
