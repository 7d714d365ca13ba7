import java.util.Enumeration;
import java.util.Hashtable;

// this acts as a local server
// that manages input from
// the local GroupCommunicationDialog
// and communications with the
// remote group members

public class GroupCommunicationPortal {

	// set up the portal for a chat room, looking up the
	// client of the remote user if there is one

	public GroupCommunicationPortal(String localUser, String remoteUser,
			GroupCommunicationDialog dialog, GMUCClient client, String roomName) {
		// A null remoteUser means this side starts the group chat, so no remote client is looked
		// up.
		this.remoteUser = remoteUser;
		this.dialog = dialog;
		this.localClient = client;
		this.roomName = roomName;
		// client will have to be added later
		groupMembers = new Hashtable();
		this.localUser = localUser;

		// when this portal is created for starting a new group chat
		// there should be no remote user
		if (remoteUser == null){
			return;
		}	
		
		// look up the client of the remote user
		try {
			Object[] remoteClientData = GMUCClientImpl.theServer
					.getPeerNodeArray(remoteUser);
			// If the peer is unknown, remoteClient stays null and success() returns false.
			if (remoteClientData == null)
				return;
			remoteClient = ((SortableClient) remoteClientData[0]).client;
		} catch (Exception e) {
			System.out.println("GroupCommunicationPortal.GroupCommunicationPortal: "
					+ e);
		}
	}

	// call after calling the constructor successful
	// true if a connection could be successfully established false is not.
	public boolean success() {
		// On the side that starts the chat, remoteClient is never set, so this always returns
		// false there.
		try {
			// register with the remote client for this chat room

			if (remoteClient == null
					|| !remoteClient.registerForGroupChat(localUser,
							localClient, roomName)) {
				System.out
						.println("GroupCommunicationPortal.success: Group chat not initialized properly");
				return false;
			}
			// only to be added to hashtable local
			addClient(remoteUser, remoteClient);
			return true;
		} catch (Exception e) {
			System.out.println("GroupCommunicationPortal.success: " + e);
			e.printStackTrace();
			return false;
		}

	}

	// update the dialog window with message
	// update the groupMembers with message

	public void addLocalMessageOnly(String data) {
		dialog.append("\n", false);
		dialog.append(data, false);
	}

	public void addMessageData(String user, String data, String originalHost) {

		// first display the message locally
		StringBuffer dispBuffer = new StringBuffer("\n");
		dispBuffer.append(user);
		dispBuffer.append(": ");
		dispBuffer.append(data);
		// convert to string and display
		dialog.append(dispBuffer.toString(), false);
		// now loop through all clients and send the message
		Enumeration enumClient = groupMembers.keys();
		while (enumClient.hasMoreElements()) {
			String tmpUser = (String) enumClient.nextElement();
			// dont send to sender and originalhost
			if (tmpUser.equals(user) || tmpUser.equals(originalHost)) {
				continue;
			}
			// send the message, unreachable clients get removed
			final GMUCClient tmpClient = (GMUCClient) groupMembers
					.get(tmpUser);
			if (tmpClient == null) { // this should never happen
				System.out
						.println("GroupCommunicationPortal.addMessageData: Null client found, removing entry");
				groupMembers.remove(tmpUser);
				continue;
			}

			// send on a worker thread to release control
			final String tmpRemoteUser = tmpUser;
			final String tmpLocalUser = user;
			final String tmpData = data;
			SwingWorker sender = new SwingWorker() {

				public Object construct() {
					sendRemoteCommunicationData(tmpLocalUser,
							tmpData, tmpClient, tmpRemoteUser);
					return null;
				}

				public void finished() {
				}
			};
			sender.start();
		}
	}

	// send data to one group member, removing it if it cannot be reached
	public boolean sendRemoteCommunicationData(String user, String data,
			GMUCClient client, String originalHost) {
		boolean ret;
		try {
			ret = client.getRemoteGroupCommunicationData(user, data, roomName,
					localUser);
		} catch (Exception e) {
			System.out
					.println("GroupCommunicationPortal.sendRemoteCommunicationData: "
							+ e);
			ret = false;
		}
		// Here originalHost is the member the send went to, and it is dropped from the table. If
		// that member is the host, remoteUser is cleared, so unregisterFromHost then skips the
		// remote call.
		if (ret == false) {
			// if remoteuser needs to signal the local user
			if (remoteUser != null && remoteUser.equals(originalHost)) {
				// host has gone disconnect us also
				addLocalMessageOnly("Chat host [" + originalHost
						+ "] unreachable");
				System.out
						.println("GroupCommunicationPortal.sendRemoteCommunicationData: Disconnected from original chat host");
				remoteUser = null;
			}
			// remove client from chat room
			removeClient(originalHost);
		}
		return ret;
	}

	public String getLocalUser() {
		return localUser;
	}

	public String getRemoteUser() {
		return remoteUser;
	}

	public void addClient(String remoteUser, GMUCClient client) {
		groupMembers.put(remoteUser, client);
	}

	public void removeClient(String remoteUser) {
		groupMembers.remove(remoteUser);
	}

	// unregister the user from the chat room at the host, unless this is the host
	public void unregisterFromHost(String localUser, String roomName) {
		if (remoteUser == null) {
			System.out
					.println("GroupCommunicationPortal.unregisterFromHost: This is the host existence, no need to unregister");
			return;
		}
		try {
			remoteClient.unregisterUserFromChatGroup(localUser, roomName);
		} catch (Exception e) {
			System.out
					.println("GroupCommunicationPortal.unregisterFromHost: "
							+ e);
		}
	}

	private String localUser;

	private String remoteUser;

	private GMUCClient localClient;

	private GMUCClient remoteClient;

	private GroupCommunicationDialog dialog;

	private String roomName;

	// maps group member names to their clients
	private Hashtable groupMembers;

}
