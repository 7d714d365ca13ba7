/*
 * Declares the calls one peer makes on another over Java RMI: searching listings, fetching images
 * and attached files, buying, bidding and replying on items, and carrying chat and whiteboard
 * traffic. Every method can throw RemoteException, so callers must handle a peer that is
 * unreachable. Methods that take a GMUCClient argument let the caller hand over its own remote
 * reference so the receiving peer can call back.
 */
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

public interface GMUCClient extends Remote {
    public Vector getLocalListings(String category, Vector constraints, String requestingUserID)
        throws RemoteException;

    public String getUserID() throws RemoteException;

    public Community getCommunity() throws RemoteException;

    public byte[] getImageInBytes(String itemID, String category) throws RemoteException;

    /**
     * A true reply confirms the peer answers; a RemoteException signals it cannot be reached.
     */
    public boolean testPing() throws RemoteException;

    public boolean buyItem(String itemID, String purchaserID, String category)
        throws RemoteException;

    public boolean bidItem(String itemID, String category, String bidderID, float bidAmount)
        throws RemoteException;

    public boolean respondItem(String itemID, String bidderID, String category,
        String responseMessage) throws RemoteException;

    public boolean sendRemoteCommunicationData(String remoteUserID, String message, 
        GMUCClient client) throws RemoteException;

    /**
     * FileModel is Serializable, so the file's name and bytes are returned by value across RMI.
     */
    public FileModel getFile(String itemID, String category) throws RemoteException;

    /**
     * These group registrations are keyed by the remote user and the group name. The matching
     * unregister methods take the same pair.
     */
    public boolean registerForGroupChat(String remoteUser, GMUCClient client, String groupName)
        throws RemoteException;

    public void unregisterUserFromChatGroup(String remoteUser, String groupName) throws RemoteException;

    public boolean getRemoteGroupCommunicationData(String remoteUser, String message,
        String groupName, String destinationUser) throws RemoteException;

    public boolean registerForWhiteBoard(String remoteUser, GMUCClient client, String whiteBoardName)
        throws RemoteException;

    public void unregisterUserFromWhiteBoard(String remoteUser, String whiteBoardName) throws RemoteException;

    /**
     * Whiteboard counterpart of getRemoteGroupCommunicationData, carrying a Vector payload instead
     * of a message string.
     */
    public boolean getRemoteWhiteBoardCommunicationData(String userName,
        Vector whiteBoardData, String whiteBoardName, String destinationUser)
        throws RemoteException;

    public void shutDown() throws RemoteException;
}
