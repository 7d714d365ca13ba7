/**
 * Connects a local user to one remote user's client for text exchange and writes both sides of the
 * conversation into a CommunicationDialog. The remote client is either passed in or looked up
 * through the server's peer node array, and success() reports whether that gave a client.
 * sendRemoteCommunicationData forwards text to the remote client and echoes it into the dialog
 * only when the remote side reports it was sent.
 */
public class CommunicationPortal {

  private String localUser, remoteUser;
  private GMUCClient localClient, remoteClient;
  private CommunicationDialog cd;

  public CommunicationPortal(String localUser, String remoteUser, CommunicationDialog cd, GMUCClient localClient)
  {
    this.localUser = localUser;
    this.remoteUser = remoteUser;
    this.cd = cd;
    this.localClient = localClient;

    try {
      // Only the first element of the peer array is used; it is cast to SortableClient and its
      // client field becomes the remote client.
      Object [] peerNodeArray = GMUCClientImpl.theServer.getPeerNodeArray(remoteUser);
      // A null array, or any exception here, leaves remoteClient null, so success() returns false.
      if (peerNodeArray == null) return;
      SortableClient sc = (SortableClient) peerNodeArray[0];
      this.remoteClient = sc.client;
    } catch (Exception e) {
      System.out.println("CommunicationPortal.CommunicationPortal: " + e);
    }
  }

  public CommunicationPortal(String localUser, String remoteUser, CommunicationDialog cd, 
    GMUCClient localClient, GMUCClient remoteClient)
  {
    this.localUser = localUser;
    this.remoteUser = remoteUser;
    this.cd = cd;
    this.localClient = localClient;
    this.remoteClient = remoteClient;    
  }

  public boolean success()
  {
    return (remoteClient != null);
  }

  public void addForeignData(String s)
  {
    StringBuffer sb = new StringBuffer("\n");
    sb.append(remoteUser); 
    sb.append(": ");
    sb.append(s);
    
    // The flag is false here and true in addLocalData; apart from the name prefix, that is the
    // only difference between the two.
    cd.append(sb.toString(), false);
  }

  public void addLocalData(String s)
  {
    StringBuffer sb = new StringBuffer("\n");
    sb.append(localUser); 
    sb.append(": ");
    sb.append(s);

    cd.append(sb.toString(), true);
    
  }

  public boolean sendRemoteCommunicationData(String data)
  {
    boolean sent = false;
    try {
      // With a null remoteClient this throws, is caught below and returns false without echoing
      // anything.
      sent = remoteClient.sendRemoteCommunicationData(localUser, data, localClient);
      if (sent == true)
        addLocalData(data);
    } catch (Exception e) {
      System.out.println("CommunicationPortal.sendRemoteCommunicationData: " + e);
      return false;
    }
    return sent;
  }

  public String getLocalUser()
  {
    return localUser;
  }

  public String getRemoteUser()
  {
    return remoteUser;
  }
}
