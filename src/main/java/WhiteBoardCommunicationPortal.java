/*
 * Connects a local whiteboard to a shared room and relays board updates between its members. The
 * constructor finds the remote host's client through the server's peer list. success() then
 * registers with that host and adds it to groupMembers. addMessageData applies each update to the
 * local dialog and then forwards it to every other member on a background worker. When a send
 * fails, sendRemoteCommunicationData drops that member. If the member was the host, it also clears
 * remoteUser, which makes unregisterFromHost do nothing.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class WhiteBoardCommunicationPortal
{
   
   private String localUser;

   private String remoteUser;

   private GMUCClient localClient; 

   private GMUCClient remoteClient; 
   
   private WhiteBoardDialog dialog;

   /**
    * Maps each member's user name to its GMUCClient; these entries are the targets of every
    * forwarded update.
    */
   private Hashtable groupMembers; 

   private String roomName;

   public WhiteBoardCommunicationPortal (String localUser,String remoteUser,WhiteBoardDialog dialog,GMUCClient client,String roomName)
   {
      this.remoteUser = remoteUser;
      this.dialog = dialog;
      this.localClient = client;
      this.roomName = roomName;
      groupMembers = new Hashtable();  
      this.localUser = localUser;

      // A null remoteUser means there is no host to join, so remoteClient stays null and success()
      // will return false.
      if(remoteUser == null) return; 
        
      try 
         {
            Object [] retArray = GMUCClientImpl.theServer.getPeerNodeArray(remoteUser);
            if(retArray == null) return;

            // Only the first peer entry is used; an empty array throws here and is reported by the
            // catch, leaving remoteClient null.
            SortableClient temp = (SortableClient)retArray[0];
        
            this.remoteClient = temp.client;
         }
      catch(Exception e)
         {
            System.out.println("WhiteBoardCommunicationPortal.WhiteBoardCommunicationPortal: " + e);
         }
        
   }

   /**
    * This method returns true if the client is registered with a remote host
    * and the joining of a group commnuication network is successful. 
    **/
   public boolean success()
   {
      try 
         {
            
            // Registration runs only when the constructor found a remote client; a false result or
            // an exception both report failure.
            if((remoteClient == null) || (!remoteClient.registerForWhiteBoard(localUser,localClient,roomName)))
               {
                  System.out.println("WhiteBoardCommunicationPortal.success: White board not initialized properly");
                  return false;
               }
            else
               {
                  // The host becomes the first member, so later updates are forwarded to it.
                  this.addClient(remoteUser,remoteClient);
               }

         }
      catch(Exception e)
         {
            System.out.println("WhiteBoardCommunicationPortal.success: " + e);
            e.printStackTrace();

            return false;
         }
           
      return true;
   }

   public void addMessageData(final String user,final Vector data,String excludedUser)
   {
      //Modify the dialog appropriately
      dialog.updateBoard(data);
      
            
      //checks for excluded user
      Enumeration keys = groupMembers.keys();
         
      while(keys.hasMoreElements())
         {
            final String hashKey = (String)keys.nextElement();
               
            // Skipping the sender avoids echoing an update back to where it came from, and
            // excludedUser lets a caller leave out one more member.
            if(hashKey.equals(user) || hashKey.equals(excludedUser)) continue;
               
            final GMUCClient client = (GMUCClient)groupMembers.get(hashKey);

            if(client == null)
               {
                  System.out.println("WhiteBoardCommunicationPortal.addMessageData: Null client found, removing entry");
                  groupMembers.remove(hashKey);
                  continue;
               }

            // Each send runs on its own worker, so a slow or dead member does not hold up the
            // caller or the other members.
            SwingWorker worker = new SwingWorker()
               {
                  public Object construct()
                  {
                     sendRemoteCommunicationData(user,data,client,hashKey);
                     return null;
                  }
                  
                  public void finished()
                  {
                     return;
                  }
               };
               
            worker.start();   
         }
      
   }

   public boolean sendRemoteCommunicationData(String user,Vector data,GMUCClient client,String hashKey)
   {
      boolean retVal;
               
      // An exception counts the same as a false reply.
      try { retVal = client.getRemoteWhiteBoardCommunicationData(user,data,roomName,localUser); }
      catch(Exception e)
         {
            System.out.println("WhiteBoardCommunicationPortal.sendRemoteCommunicationData: " + e);
            retVal = false;
         }
               
      if(retVal == false)
         {
            // Losing the host clears remoteUser, so unregisterFromHost later returns early instead
            // of calling a dead connection.
            if(remoteUser != null && remoteUser.equals(hashKey))
               {
                  System.out.println("WhiteBoardCommunicationPortal.sendRemoteCommunicationData: Disconnected from original chat host");
                  remoteUser = null;  // No more original chat host
               }

            // The failed member is dropped, so later updates are not sent to it.
            removeClient(hashKey); 
         }

      return retVal;
   }



   public String getLocalUser()
   {
      return localUser;
   }

   public String getRemoteUser()
   {
      return remoteUser;
   }

   public void addClient(String client,GMUCClient conn)
   {
      groupMembers.put(client,conn);
   }

   public void removeClient(String username)
   {
      groupMembers.remove(username);
   }

   public void unregisterFromHost(String localhost,String roomName)
   {
      // This is also the case after the host connection was lost in sendRemoteCommunicationData.
      if(remoteUser == null)
         {
            System.out.println("WhiteBoardCommunicationPortal.unregisterFromHost: This is the host existence, no need to unregister");
            return;
         }

      try 
         {
            remoteClient.unregisterUserFromWhiteBoard(localhost,roomName);
         }
      catch(Exception e)
         {
            System.out.println("WhiteBoardCommunicationPortal.unregisterFromHost: " + e);
         }
   
   }


}
