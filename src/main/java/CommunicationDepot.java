import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class ->
 * 		This class is responsibe for holding and manipulateing 
 * 		all the portals to connections.
 * Fields ->
 * 		private Hashtable portals = A hashtable of the users(key) and thier
 * 									CommunicationPortal(data).
 * 		private String localUser = A String value of the person using this system
 * 		private GMUCClient - a reference to the client
 * 		
 * Usage ->
 * 		It will be used by the client class to control thier collection of portals.
 * 
 */

public class CommunicationDepot {
    
    /**
     * Fields...
     */
    private Hashtable portals; //CommunicationPortal's to another client
    /**
     * portals is keyed by remote user name, groupPortals by room name and whiteBoardPortals by
     * board name. Each name has at most one portal.
     */
    private Hashtable groupPortals; //GroupCommunicationPortal's

    private Hashtable whiteBoardPortals; //WhiteBoardCommunicationPortal's
    
    private String localUser; 
    private GMUCClient localClient; //reference to local client..
    
    //Can we get 'foreign' data?	
    private boolean acceptingConnections = true;
    
    /**
     * Constructor...
     */
    public CommunicationDepot(String user, GMUCClient anyClient){
    	portals = new Hashtable();
    	groupPortals = new Hashtable();
    	whiteBoardPortals = new Hashtable();
        localUser = user;
        localClient = anyClient;
    }
    
    /**
     * Methods...
     */
    
    //sets if we can except foreign data or not...
    public void setCommunicationAccept(boolean flag){
    
    	// Only getRemoteCommunicationData reads this flag. Outgoing messages, group chat and white
    	// board data are not affected by it.
    	acceptingConnections  = flag;    
    } //method: setCommunicationAccept
    
    
    //getLocalUser..
    public String getLocalUser(){
    	return localUser;
    	
    } //method: getLocalUser
    
    //this method adds a CommunicationPortal to the depot
    public void addCommunicationPortal(CommunicationPortal portal){
        String user = portal.getRemoteUser();
        
        //only add on if it doesnt exist yet
        if(portals.containsKey(user)==false){
	    	// A second portal for the same user is dropped and the first one is kept.
	    	portals.put(user, portal);
        }

    } //method: addCommunicationPortal

    //this method removes a CommunicationPortal from the depot
    public void removeCommunicationPortal(String remoteUser){
        // Removing an unknown user does nothing. The portal's dialog is not closed here.
        portals.remove(remoteUser);
    } //method: removeCommunicationPortal
    
    //this method retrieves the portal corresponding to the key username
    public CommunicationPortal getCommunicationPortal(String remoteUser, GMUCClient client){
        // Looks up the portal or creates it. A null client means this side starts the connection;
        // a non-null client is the peer that connected to us.
        CommunicationPortal portal = (CommunicationPortal) portals.get(remoteUser); //cast
        
        if(portal!=null){//already exists...return this one
    		return portal;
        } else{//doesnt exist...create it
            // The dialog is built first because the portal needs it. If the portal fails, the
            // dialog is never shown and nothing is stored.
            CommunicationDialog dialog = new CommunicationDialog(SwingApplication.mainFrame, false, this, remoteUser);

            if (client == null)
                portal = new CommunicationPortal(localUser, remoteUser, dialog, localClient);
            else //someone is connecting (on hte listener side)
                portal = new CommunicationPortal(localUser, remoteUser, dialog, localClient, client);
                
            //if it connected succesfully..
            if(portal.success() ==false)
                return null;	

            //Show the GUI here...
            Toolkit.getDefaultToolkit().beep();
            // The beep and show happen only for a newly made portal, not when an existing one is
            // reused.
            dialog.show();
            
            //add the portal to our collection
            //and return it..
	    	portals.put(remoteUser, portal);
	    	
	    	return portal;
	    }
	    
    } //method: getCommunicationPortal
    
    
    
    //This method gets some data from a remote user, and
    //forwards it to the correct communicationdialog.....
    public boolean getRemoteCommunicationData(String remoteUser, String data, GMUCClient client){
    
        //if we set communication to false
    	//this means that we wont have any foreign input
    	if(acceptingConnections==false)
    		return false;
    		
        // An unknown user gets a new portal and an opened dialog before the data is delivered.
        CommunicationPortal portal = getCommunicationPortal(remoteUser, client);
        
        if(portal == null){
            System.out.println("CommunicationDepot.getRemoteCommunicationData: Null portal returned");
            return false;
        }
	    	    
		portal.addForeignData(data);
		return true;
		
    } //method: getRemoteCommunicationDatas
    
    //this method will send a message out to the remote user 
    public boolean sendRemoteCommunicationData(String remoteUser, String message){
		//OK to call this with null calling value from client...
		//means we dont want to add anybody new
		//and will only be re-gaining access to a Portal assoc. with a
		//username.		
        CommunicationPortal portal = getCommunicationPortal(remoteUser, null);
        
        if(portal == null){
            System.out.println("CommunicationDepot.sendRemoteCommunicationData: Null portal returned");
            return false;
        }
	    
	    // This is checked after the lookup, so passing null just opens or reuses the portal
	    // without sending anything.
	    if (message == null)
	        return true;
	    
		return portal.sendRemoteCommunicationData(message);
		
    } //method: sendRemoteCommunicationData
    
    
    //this method creates a chat room.
    public boolean createChatRoom(String roomName){
    
        // Returns false when a room of this name is already held here, whether created or joined.
        GroupCommunicationPortal portal = (GroupCommunicationPortal) groupPortals.get(roomName); //cast
        
        if(portal!=null){//already exists
            System.out.println("CommunicationDepot.createChatRoom: Group portal already exists");
    		return false;
        } else{//doesnt exist...create it
            GroupCommunicationDialog dialog = new GroupCommunicationDialog(SwingApplication.mainFrame, false, this, roomName);

            // A null uplink makes this side the host. The portal is stored without a success()
            // check.
            portal = new GroupCommunicationPortal(localUser, null, dialog, localClient, roomName);
              
            //add the portal to our collection
	    	groupPortals.put(roomName, portal);

            //Show the GUI here...
            Toolkit.getDefaultToolkit().beep();
            dialog.show();

	    	
			return true;
	    }
    } //method: createChatRoom
    
    
    //this method connects to a chat room
    public boolean connectToChatRoom(String uplinkName, String roomName){
    
        GroupCommunicationPortal portal = (GroupCommunicationPortal) groupPortals.get(roomName); //cast
        
        if(portal!=null){//already exists
            System.out.println("CommunicationDepot.connectToChatRoom: Group portal already exists");
    		return false;
        } else{//doesnt exist...create it
            GroupCommunicationDialog dialog = new GroupCommunicationDialog(SwingApplication.mainFrame, false, this, roomName);

            // The portal is stored only after success(), so a failed join leaves no entry and
            // shows no dialog.
            portal = new GroupCommunicationPortal(localUser, uplinkName, dialog, localClient, roomName);
              
            //if it failed to correctly initialize
            if(portal.success() ==false){
	    	    System.out.println("CommunicationDepot.connectToChatRoom: Group communication portal failed to initialize correctly: ");
                return false;
            }

            //Show the GUI here...
            Toolkit.getDefaultToolkit().beep();
            dialog.show();

            //add the portal to our collection
            //and return true..
	    	groupPortals.put(roomName, portal);
	    	
			return true;
	    }
	    
    } //method: connectToChatRoom
    
    
    //a remote user has connected to a group chat you are hosting
    public boolean registerForGroupChat(String remoteUser, GMUCClient client, String groupName){
    
        //make sure this portal exists
        GroupCommunicationPortal portal = (GroupCommunicationPortal) groupPortals.get(groupName); //cast
        
        // The room must already be held here. The join notice then goes through addMessageData
        // like any chat message, with localUser as destination.
        if(portal == null){
            System.out.println("CommunicationDepot.registerForGroupChat: Group portal does not exists");
    		return false;
        } 
        
        //register the new client with the portal...
        portal.addClient(remoteUser, client); 
        
        //display to all people that this user has
        //enetered the chat room....
        portal.addMessageData(remoteUser, "<Entered Group Chat>", localUser);
        return true;
        
    } //method: registerForGroupChat
    
    
    
    //remote user has unregistered from a group chat.
    public void unregisterUserFromChatGroup(String remoteUser, String groupName){
    
        //make sure this portal exists
        GroupCommunicationPortal portal = (GroupCommunicationPortal) groupPortals.get(groupName); //cast
        
        // For an unknown room nothing happens beyond the log line.
        if(portal == null){
            System.out.println("CommunicationDepot.unregisterUserFromChatGroup: Group portal does not exists");
    		return;
        } 
        
        //unregister the user (wont be notified anymore on chat changes)
	    portal.removeClient(remoteUser);        
        
    } //method: unregisterUserFromChatGroup
    
    
    //this method forwards a group message to the correct group portal
    public boolean getRemoteGroupCommunicationData(String remoteUser, String message, String groupName, String destinationUser){
        GroupCommunicationPortal portal = (GroupCommunicationPortal) groupPortals.get(groupName); //cast
        
        if(portal == null){
            System.out.println("CommunicationDepot.getRemoteGroupCommunicationData: Group portal ["+groupName+"] does not exists");
    		return false;
        }

		portal.addMessageData(remoteUser, message, destinationUser);
		return true;
    } //method: getRemoteGroupCommunicationData
    
    
    
    //remove the communication poratl for a group
    public void removeGroupCommunicationPortal(String groupName){
        GroupCommunicationPortal portal = (GroupCommunicationPortal) groupPortals.get(groupName); //cast
        
        if(portal == null){
            System.out.println("CommunicationDepot.removeGroupCommunicationPortal: Group portal does not exists");
    		return;
        }

	    //remove it from the table of comm. portals
	    groupPortals.remove(groupName);
	    
	    //unregister from the host
	    try{
	        // The table entry is removed before unregistering, so if the host cannot be reached
	        // the error is only logged and the portal is gone either way.
	        portal.unregisterFromHost(localUser, groupName);	    
	    } catch(Exception e){
            System.out.println("CommunicationDepot.removeGroupCommunicationPortal: "+e);
	    	
	    } //try-catch
	    
    } //method: removeGroupCommunicationPortal 
    
    
    
    //this method creates a white board.....
    public boolean createWhiteBoard(String wbName){
    
        WhiteBoardCommunicationPortal portal = (WhiteBoardCommunicationPortal) whiteBoardPortals.get(wbName); //cast
        
        if(portal!=null){//already exists
            System.out.println("CommunicationDepot.createWhiteBoard: White board portal already exists");
    		return false;
        } else{//doesnt exist...create it
            WhiteBoardDialog dialog = new WhiteBoardDialog(SwingApplication.mainFrame, false, this, wbName);

            // As in createChatRoom, a null uplink means this side hosts, and the portal is stored
            // without a success() check.
            portal = new WhiteBoardCommunicationPortal(localUser, null, dialog, localClient, wbName);
              
            //add the portal to our collection
	    	whiteBoardPortals.put(wbName, portal);

            //Show the GUI here...
            Toolkit.getDefaultToolkit().beep();
            dialog.show();

	    	
			return true;
	    }
    } //method: createWhiteBoard
    
    
    //this method connects to a white board
    public boolean connectToWhiteBoard(String uplinkName, String wbName){
    
        WhiteBoardCommunicationPortal portal = (WhiteBoardCommunicationPortal) whiteBoardPortals.get(wbName); //cast
        
        if(portal!=null){//already exists
            System.out.println("CommunicationDepot.connectToWhiteBoard: White board portal already exists");
    		return false;
        } else{//doesnt exist...create it
            WhiteBoardDialog dialog = new WhiteBoardDialog(SwingApplication.mainFrame, false, this, wbName);

            // Stored only when success() is true, so a failed connect leaves no entry.
            portal = new WhiteBoardCommunicationPortal(localUser, uplinkName, dialog, localClient, wbName);
              
            //if it failed to correctly initialize
            if(portal.success() ==false){
	    	    System.out.println("CommunicationDepot.connectToWhiteBoard: WhiteBoard communication portal failed to initialize correctly: ");
                return false;
            }

            //Show the GUI here...
            Toolkit.getDefaultToolkit().beep();
            dialog.show();

            //add the portal to our collection
            //and return true..
	    	whiteBoardPortals.put(wbName, portal);
	    	
			return true;
	    }
	    
    } //method: connectToWhiteBoard
    
    
    //a remote user has connected to a white board you are hosting
    public boolean registerForWhiteBoard(String remoteUser, GMUCClient client, String wbName){
    
        //make sure this portal exists
        WhiteBoardCommunicationPortal portal = (WhiteBoardCommunicationPortal) whiteBoardPortals.get(wbName); //cast
        
        // Unlike group chat, no join notice is sent when a user registers for a board.
        if(portal == null){
            System.out.println("CommunicationDepot.registerForWhiteBoard: white board portal does not exists");
    		return false;
        } 
        
        //register the new client with the portal...
        portal.addClient(remoteUser, client);         
        return true;
        
    } //method: registerForWhiteBoard
    
    
    
    //remote user has unregistered from a white board
    public void unregisterUserFromWhiteBoard(String remoteUser, String wbName){
    
        //make sure this portal exists
        WhiteBoardCommunicationPortal portal = (WhiteBoardCommunicationPortal) whiteBoardPortals.get(wbName); //cast
        
        if(portal == null){
            System.out.println("CommunicationDepot.unregisterUserFromWhiteBoard: White board portal does not exists");
    		return;
        } 
        
        //unregister the user (wont be notified anymore on white board changes)
	    portal.removeClient(remoteUser);        
        
    } //method: unregisterUserFromWhiteBoard
    
    
    
    //this method forwards white board data to the correct white board portal
    public boolean getRemoteWhiteBoardCommunicationData(String remoteUser, Vector toolStateVector, String wbName, String destinationUser){
    
        // Unknown board names are logged and reported as false.
        WhiteBoardCommunicationPortal portal = (WhiteBoardCommunicationPortal) whiteBoardPortals.get(wbName); //cast
        
        if(portal == null){
            System.out.println("CommunicationDepot.getRemoteWhiteBoardCommunicationData: White board  portal ["+wbName+"] does not exists");
    		return false;
        }
	    
	    // Sets the toolStateVector into the correct White Board.
		portal.addMessageData(remoteUser, toolStateVector, destinationUser);
		
		return true;
    } //method: getRemoteWhiteBoardCommunicationData
    
    
    
    //remove the communication poratl for a white board
    public void removeWhiteBoardCommunicationPortal(String wbName){
        WhiteBoardCommunicationPortal portal = (WhiteBoardCommunicationPortal) whiteBoardPortals.get(wbName); //cast
        
        if(portal == null){
            System.out.println("CommunicationDepot.removeWhiteBoardCommunicationPortal: White board portal does not exists");
    		return;
        }

	    //remove it from the table of comm. portals
	    whiteBoardPortals.remove(wbName);
	    
	    //unregister from the host
	    try{
	        // As with chat rooms, the entry is removed from the table first and any unregister
	        // error is only logged.
	        portal.unregisterFromHost(localUser, wbName);	    
	    } catch(Exception e){
            System.out.println("CommunicationDepot.removeWhiteBoardCommunicationPortal: "+e);
	    	
	    } //try-catch
	    
    } //method: removeWhiteBoardCommunicationPortal 
    
 
} //class: CommunicationDepot
