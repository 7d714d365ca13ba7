/*
 * Declares the methods that other processes can invoke remotely through Java RMI on a server
 * object. They cover node registration and removal, category and peer lookups, listing and auction
 * transactions, gateway login and merchant info, and community data. Every method declares
 * RemoteException because each call crosses the network and can fail in transport. Arguments and
 * results are passed between processes, so by RMI rules each must be serializable or itself a
 * remote object, while int and boolean values travel by value.
 */
import java.rmi.Remote;
import java.util.Hashtable;

/**
 * Extending Remote marks this interface as one whose methods can be called from another JVM.
 */
public interface GMUCServer extends Remote {
    
    public int registerNode(String userID, GMUCClient node, String version, boolean justBrowsing) throws java.rmi.RemoteException;
    
    public boolean addCategory(String userID, String category, boolean add) throws java.rmi.RemoteException;
    
    public boolean addCategories(String userID, Hashtable categories, boolean add) throws java.rmi.RemoteException;
    
    /**
     * Two overloads share this name and differ in their parameter lists; a caller picks one by the
     * arguments it passes, and they return different types.
     */
    public NodeSearchData getPeerNodesArray(String category, int count, Long jumpTimeStamp, boolean back) throws java.rmi.RemoteException;
    
    public Object[] getPeerNodesArray(String userID) throws java.rmi.RemoteException;
    
    public Object[] getPeerNodeArray(String userID) throws java.rmi.RemoteException;
    
    public void unRegisterNode(String userID) throws java.rmi.RemoteException;
    
    public boolean testNodeForFailure(String userID, String version) throws java.rmi.RemoteException;
    
    public void checkAndRemovePossibleBadNode(String userID) throws java.rmi.RemoteException;
    
    public boolean initiateMerchantTransaction(String userID, Listing listing, boolean isResponse, String message) throws java.rmi.RemoteException;
    
    public boolean initiateBidTransaction(String userID, Listing listing) throws java.rmi.RemoteException;
    
    public boolean auctionEndedTransaction(String userID, Listing listing) throws java.rmi.RemoteException;
    
    public boolean initiateAuctionWinTransaction(AuctionListing listing) throws java.rmi.RemoteException;
    
    public String dumpStats() throws java.rmi.RemoteException;
    
    public void shutDown() throws java.rmi.RemoteException;
    
    public ServerAuth gatewayAccess(String userID, String password) throws java.rmi.RemoteException;
    
    public TransactionMerchantInfo getMerchantInfo(String userID, String password) throws java.rmi.RemoteException;
    
    /**
     * Overloads the two-argument form above; which one runs depends only on whether a password is
     * passed.
     */
    public TransactionMerchantInfo getMerchantInfo(String userID) throws java.rmi.RemoteException;
    
    public int addCommunity(Community community) throws java.rmi.RemoteException;
    
    public boolean ping() throws java.rmi.RemoteException;
    
    public SortableClient getPeerNodeClientObject(String userID) throws java.rmi.RemoteException;
    
    public int gatewayLogin(String userID, String password) throws java.rmi.RemoteException;
    
    public Hashtable getCommunitiesHash() throws java.rmi.RemoteException;
    
    /**
     * Overloads the no-argument getCommunitiesHash, adding a boolean that the caller passes
     * alongside the request.
     */
    public Hashtable getCommunitiesHash(boolean privateCommunity) throws java.rmi.RemoteException;
    
}
