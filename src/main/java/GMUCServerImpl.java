/*
 * Serves one marketplace community over RMI, and can also act as the gateway that checks merchant
 * logins and keeps the table of communities. start binds the server in a registry on the
 * community's port, then either seeds the community table and its reaper (gateway) or registers
 * with a remote gateway and keeps refreshing. Client nodes register into the nodes table with a
 * stamp from nextStamp, add categories, and are paged by stamp through getPeerNodesArray. Reaper
 * threads call back into testCommunityServersForFailure and cleanOutStaleNodes, while transactions
 * send mail to both parties and password checks open a short-lived database connection each time.
 */
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The gateway and community server. One process serves one community, bound as bindMe on the
 * community's port. Started without a gateway address it is the gateway as well: it answers
 * logins and the list of communities, and accepts other community servers.
 */
public class GMUCServerImpl extends UnicastRemoteObject implements GMUCServer
{
	/**
	 * Settings from the community file: name, port, host address, database and mail settings.
	 */
	Community community;
	/**
	 * The gateway's host:port, or null when this process is the gateway itself.
	 */
	String gateway;
	/**
	 * Created in start; shutDown unbinds from it.
	 */
	Registry registry;
	// userID -> SortableClient
	Hashtable nodes = new Hashtable();
	/**
	 * Last stamp handed out; nextStamp reads and advances it under the object lock.
	 */
	long lastStamp = 0;

	/**
	 * Exports the object on an anonymous port through the given socket factories, so it is
	 * remotely reachable as soon as it is built, before start binds it by name.
	 */
	public GMUCServerImpl(Community community, String gateway) throws RemoteException
	{
		super(0, new MyCustomClientSocket(), new MyCustomServerSocket());
		this.community = community;
		this.gateway = gateway;
	}

	/**
	 * The registry is bound before registerCommunity runs, so the server can already answer when
	 * the gateway pings it back.
	 */
	public void start() throws Exception
	{
		// Fails if a registry already runs on this port in this JVM or another.
		registry = LocateRegistry.createRegistry(community.port);
		registry.rebind("bindMe", this);
		if (gateway == null)
		{
			// Only the gateway seeds the shared community table with its own community and sweeps
			// the table for dead servers.
			Definitions.addGatewayCommunity(community);
			new StaleCommunityReaper(this).start();
		}
		else
		{
			// A failed registration is only logged; the refresh thread is started either way.
			registerCommunity();
			new RefreshCommunityThread(this).start();
		}
		new StaleNodeReaper(this).start();
		Logger.logMessage("GMUCServerImpl.start: " + community.name + " bound on port " + community.port, Logger.DEST_TERM);
	}

	// Stamps are kept unique so that a page can start right after the node that holds one.
	synchronized long nextStamp()
	{
		// Stamps rise strictly even when two calls fall in the same millisecond: with lastStamp
		// 1000 and now 1000, the call returns 1001 and stores it.
		long now = System.currentTimeMillis();
		if (now <= lastStamp)
			now = lastStamp + 1;
		lastStamp = now;
		return now;
	}

	/**
	 * Each call opens a new connection, and the caller must close it.
	 */
	DBHelper openDB()
	{
		return new DBHelper(community.DB_HOST, community.DB_NAME, community.DB_USER, community.DB_PASSWORD);
	}

	public int registerCommunity()
	{
		try
		{
			// The gateway is expected at host:port under the same bindMe name.
			GMUCServer gatewayServer = (GMUCServer)Naming.lookup("rmi://" + gateway + "/bindMe");
			int ret = gatewayServer.addCommunity(community);
			Logger.logMessage("GMUCServerImpl.registerCommunity: " + community.name + " at " + gateway + " returned " + ret, Logger.DEST_TERM);
			return ret;
		}
		catch (Exception e)
		{
			Logger.logMessage("GMUCServerImpl.registerCommunity: " + e, Logger.DEST_TERM);
			// Lookup and remote failures are folded into OTHER_FAILED.
			return Definitions.OTHER_FAILED;
		}
	}

	/**
	 * A gateway login is a merchant password check.
	 */
	public int gatewayLogin(String userID, String password)
	{
		return checkPassword(userID, password, true);
	}

	/**
	 * The merchant flag tells the database which accounts to check: merchants for logins,
	 * communities for registration. Any return path closes the connection in finally, including
	 * the early OTHER_FAILED when no connection was made.
	 */
	int checkPassword(String name, String password, boolean merchant)
	{
		DBHelper db = openDB();
		try
		{
			if (!db.isConnected())
				return Definitions.OTHER_FAILED;
			if (db.isPasswordValid(name, password, merchant))
				return Definitions.SUCCESS;
			return Definitions.PASSWORD_FAILED;
		}
		catch (SQLException e)
		{
			Logger.logMessage("GMUCServerImpl.checkPassword: " + e, Logger.DEST_TERM);
			return Definitions.OTHER_FAILED;
		}
		finally
		{
			db.close();
		}
	}

	public ServerAuth gatewayAccess(String userID, String password)
	{
		int ret = gatewayLogin(userID, password);
		// The community table is sent only on SUCCESS; a failed login gets a null table.
		return new ServerAuth(ret, (ret == Definitions.SUCCESS) ? getCommunitiesHash() : null);
	}

	public Hashtable getCommunitiesHash()
	{
		// Returns the shared table itself; an RMI caller receives a serialized copy.
		return Definitions.communityHash;
	}

	public Hashtable getCommunitiesHash(boolean privateCommunity)
	{
		// Builds a new table holding only the entries whose community is private (true) or public
		// (false).
		Hashtable hash = new Hashtable();
		Enumeration e = Definitions.communityHash.keys();
		while (e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			CommunityHashEntry che = (CommunityHashEntry)Definitions.communityHash.get(key);
			// Entries removed after keys() was taken come back null and are skipped.
			if (che != null && che.getCommunity().privateCommunity == privateCommunity)
				hash.put(key, che);
		}
		return hash;
	}

	public int addCommunity(Community newCommunity)
	{
		// A community registers with its name and password, checked against the non-merchant
		// accounts.
		int ret = checkPassword(newCommunity.name, newCommunity.password, false);
		if (ret == Definitions.SUCCESS)
			Definitions.addCommunity(newCommunity);
		Logger.logMessage("GMUCServerImpl.addCommunity: " + newCommunity.name + " returned " + ret, Logger.DEST_TERM);
		return ret;
	}

	public boolean ping()
	{
		return true;
	}

	public void testCommunityServersForFailure()
	{
		// Walks every known community except this server's own, pinging each one.
		Enumeration e = Definitions.communityHash.keys();
		while (e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			CommunityHashEntry che = (CommunityHashEntry)Definitions.communityHash.get(key);
			if (che == null || key.equals(community.name))
				continue;
			boolean alive = false;
			// An expired entry is dropped without a ping, since alive stays false.
			if (!che.hasExpired())
			{
				try
				{
					Community c = che.getCommunity();
					// Any lookup or remote error leaves alive false, so the community is removed.
					alive = ((GMUCServer)Naming.lookup("rmi://" + c.hostAddress + ":" + c.port + "/bindMe")).ping();
				}
				catch (Exception ex)
				{
					Logger.logMessage("GMUCServerImpl.testCommunityServersForFailure: " + key + " " + ex, Logger.DEST_TERM);
				}
			}
			if (!alive)
			{
				Definitions.removeCommunity(key);
				Logger.logMessage("GMUCServerImpl.testCommunityServersForFailure: dropped " + key, Logger.DEST_TERM);
			}
		}
	}

	public int registerNode(String userID, GMUCClient node, String version, boolean justBrowsing)
	{
		// The version must match the server's exactly; nothing else is checked when it does not.
		if (!SwingApplication.VERSION.equals(version))
			return Definitions.VERSION_FAILED;
		DBHelper db = openDB();
		try
		{
			// A limit of zero or less means no limit. A user already in the table can always
			// re-register, even at the limit.
			int max = db.getMaxCommunityUsers(community.name);
			if (max > 0 && nodes.size() >= max && !nodes.containsKey(userID))
				return Definitions.MAX_USERS_HIT;
		}
		catch (SQLException e)
		{
			// A database error is logged and the registration goes ahead without the limit check.
			Logger.logMessage("GMUCServerImpl.registerNode: " + e, Logger.DEST_TERM);
		}
		finally
		{
			db.close();
		}
		// The node must answer a ping before it is stored, so a null or unreachable stub gets
		// PING_FAILED.
		if (node == null || !answers(node))
			return Definitions.PING_FAILED;
		// Re-registering replaces the entry and gives it a new stamp, which moves it to the end of
		// stamp order.
		nodes.put(userID, new SortableClient(node, nextStamp()));
		Logger.logMessage("GMUCServerImpl.registerNode: " + userID + " registered", Logger.DEST_TERM);
		return Definitions.SUCCESS;
	}

	/**
	 * Any remote failure counts as not answering.
	 */
	boolean answers(GMUCClient node)
	{
		try
		{
			return node.testPing();
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public void unRegisterNode(String userID)
	{
		nodes.remove(userID);
	}

	public boolean addCategory(String userID, String category, boolean add)
	{
		SortableClient sc = (SortableClient)nodes.get(userID);
		if (sc == null)
			return false;
		// Adding a category that is already there restamps it with a new stamp.
		if (add)
			sc.setCategoryStamp(category, nextStamp());
		else
			sc.categoriesHash.remove(category);
		return true;
	}

	/**
	 * Only the keys are read, and the values are ignored. False only when the user is unknown at
	 * the start.
	 */
	public boolean addCategories(String userID, Hashtable categories, boolean add)
	{
		if (!nodes.containsKey(userID))
			return false;
		Enumeration e = categories.keys();
		while (e.hasMoreElements())
			addCategory(userID, (String)e.nextElement(), add);
		return true;
	}

	/**
	 * Wraps the node in a one-element array, or returns null when the user is not registered.
	 */
	public Object[] getPeerNodeArray(String userID)
	{
		SortableClient sc = getPeerNodeClientObject(userID);
		if (sc == null)
			return null;
		return new Object[] {sc};
	}

	public SortableClient getPeerNodeClientObject(String userID)
	{
		return (SortableClient)nodes.get(userID);
	}

	/**
	 * Returns every registered node, whatever user is named.
	 */
	public Object[] getPeerNodesArray(String userID)
	{
		return nodes.values().toArray();
	}

	/**
	 * One page of the nodes that hold the category (every node with a category when it is null),
	 * in stamp order. Without back, the page is the nodes after the one with the stamp (from the
	 * first node when it is null), continueIndex the index after the page and previousLastStamp
	 * the stamp passed. With back, the stamp is the last node of the page before the current one:
	 * the page ends with it, continueIndex is its first index and previousLastStamp the stamp of
	 * the node before it, null when the page starts at the first node.
	 */
	public synchronized NodeSearchData getPeerNodesArray(String category, int count, Long stamp, boolean back)
	{
		// Collects matching nodes. With no category, only nodes holding at least one category are
		// listed.
		Vector sorted = new Vector();
		Enumeration e = nodes.elements();
		while (e.hasMoreElements())
		{
			SortableClient sc = (SortableClient)e.nextElement();
			if (category == null)
			{
				if (sc.categoriesHash.size() > 0)
					sorted.addElement(new SortableClientWrapper(sc));
			}
			else if (sc.categoriesHash.containsKey(category))
			{
				// A separate SortableClient carries the active category, so the registered entry
				// is left as it is.
				SortableClient copy = new SortableClient(sc.client, sc.stamp, sc.categoriesHash);
				copy.setActiveCategory(category);
				sorted.addElement(new SortableClientWrapper(copy));
			}
		}
		if (category == null)
			Collections.sort(sorted);
		else
			Collections.sort(sorted, new CategoryComparator());

		int total = sorted.size();
		int after = 0;
		// after counts the leading nodes whose stamp is at or below the given one, which is where
		// a forward page starts and a back page ends.
		while (stamp != null && after < total && stampAt(sorted, after).longValue() <= stamp.longValue())
			after++;
		int start = after;
		// A negative count takes everything to the end.
		int end = (count < 0) ? total : Math.min(total, after + count);
		if (back)
		{
			// Trace for five nodes s0..s4, count 2 and stamp s3: after is 4, the page is indexes 2
			// and 3, continueIndex is 2, and previousLastStamp is s1.
			start = (count < 0) ? 0 : Math.max(0, after - count);
			end = after;
		}
		Object[] page = new Object[end - start];
		for (int i = start; i < end; i++)
			page[i - start] = ((SortableClientWrapper)sorted.elementAt(i)).sc;
		if (!back)
			return new NodeSearchData(page, end, total, stamp);
		// On the first page (start 0) previousLastStamp is null.
		return new NodeSearchData(page, start, total, (start > 0) ? stampAt(sorted, start - 1) : null);
	}

	Long stampAt(Vector sorted, int index)
	{
		return ((SortableClientWrapper)sorted.elementAt(index)).sc.getStamp();
	}

	/**
	 * True when the node is registered and answers its ping.
	 */
	public boolean testNodeForFailure(String userID, String version)
	{
		SortableClient sc = (SortableClient)nodes.get(userID);
		return sc != null && answers(sc.client);
	}

	public void checkAndRemovePossibleBadNode(String userID)
	{
		SortableClient sc = (SortableClient)nodes.get(userID);
		// Only a registered node that fails its ping is removed.
		if (sc != null && !answers(sc.client))
			unRegisterNode(userID);
	}

	public void cleanOutStaleNodes()
	{
		Enumeration e = nodes.keys();
		while (e.hasMoreElements())
		{
			String userID = (String)e.nextElement();
			checkAndRemovePossibleBadNode(userID);
			// A user that is now missing was removed by the check just made, so it is logged.
			if (!nodes.containsKey(userID))
				Logger.logMessage("GMUCServerImpl.cleanOutStaleNodes: removed " + userID, Logger.DEST_TERM);
		}
	}

	/**
	 * Mails the seller (listing.userID) and the other party, each with the listing and the other's
	 * details. True only when both parties are found and both mails went out.
	 */
	boolean mailParties(String otherID, Listing listing, String subject, String amount, String message)
	{
		// Looks up the seller and the other party in the community's database.
		TransactionMerchantInfo info = new TransactionMerchantInfo(listing.userID, otherID, community.DB_HOST,
			community.DB_NAME, community.DB_USER, community.DB_PASSWORD);
		if (!info.isSuccess())
		{
			Logger.logMessage("GMUCServerImpl.mailParties: merchants not found: " + listing.userID + ", " + otherID, Logger.DEST_TERM);
			return false;
		}
		String text = subject + " in " + community.name + "\n\n" + listing.toReadableString() + "\n"
			+ ((amount == null) ? "" : "Amount: " + amount + "\n")
			+ ((message == null) ? "" : "Message: " + message + "\n");
		// Both sends are attempted even if the first fails; a return of 0 counts as sent.
		int toSeller = SendMail.sendMailMessage(info.getSeller().email, community.ERROR_FROM_EMAIL, subject,
			text + "\n" + info.getBuyer().toString(), null, null, community.EMAIL_HOST);
		int toOther = SendMail.sendMailMessage(info.getBuyer().email, community.ERROR_FROM_EMAIL, subject,
			text + "\n" + info.getSeller().toString(), null, null, community.EMAIL_HOST);
		return toSeller == 0 && toOther == 0;
	}

	public boolean initiateMerchantTransaction(String userID, Listing listing, boolean isResponse, String message)
	{
		// A response mails the message and no amount, and a sale mails the price.
		if (isResponse)
			return mailParties(userID, listing, "Response to listing", null, message);
		return mailParties(userID, listing, "Item sold", PriceFormat.format(listing.priceFloat), null);
	}

	public boolean initiateBidTransaction(String userID, Listing listing)
	{
		return mailParties(userID, listing, "Bid placed", PriceFormat.format(listing.priceFloat), null);
	}

	public boolean initiateAuctionWinTransaction(AuctionListing listing)
	{
		// When the reserve was not met, the high bidder gets the Auction ended mail instead of
		// Auction won.
		if (!listing.isReserveMet())
			return auctionEndedTransaction(listing.getHighBidder(), listing);
		return mailParties(listing.getHighBidder(), listing, "Auction won", PriceFormat.format(listing.priceFloat), null);
	}

	public boolean auctionEndedTransaction(String userID, Listing listing)
	{
		return mailParties(userID, listing, "Auction ended", PriceFormat.format(listing.priceFloat), null);
	}

	public TransactionMerchantInfo getMerchantInfo(String userID)
	{
		return new TransactionMerchantInfo(userID, community.DB_HOST, community.DB_NAME, community.DB_USER, community.DB_PASSWORD);
	}

	/**
	 * Returns null unless the merchant password checks out.
	 */
	public TransactionMerchantInfo getMerchantInfo(String userID, String password)
	{
		if (checkPassword(userID, password, true) != Definitions.SUCCESS)
			return null;
		return getMerchantInfo(userID);
	}

	public String dumpStats()
	{
		StringBuffer b = new StringBuffer("Community: " + community.name + "\nNodes: " + nodes.size() + "\n");
		Enumeration e = nodes.keys();
		while (e.hasMoreElements())
		{
			String userID = (String)e.nextElement();
			SortableClient sc = (SortableClient)nodes.get(userID);
			// The entry may be removed between reading its key and getting it.
			if (sc == null)
				continue;
			b.append(userID + ": " + sc.categoriesHash.keySet() + "\n");
		}
		return b.toString();
	}

	public void shutDown()
	{
		Logger.logMessage("GMUCServerImpl.shutDown: " + community.name, Logger.DEST_TERM);
		try
		{
			// Unbinding first stops new lookups; a failure is logged and shutdown goes on.
			registry.unbind("bindMe");
		}
		catch (Exception e)
		{
			Logger.logMessage("GMUCServerImpl.shutDown: " + e, Logger.DEST_TERM);
		}
		// Exits from a separate thread after waiting Definitions.SECOND, so the remote shutDown
		// call can return to its caller first.
		new Thread() {
			public void run()
			{
				try
				{
					Thread.sleep(Definitions.SECOND);
				}
				catch (Exception e)
				{
				}
				System.exit(0);
			}
		}.start();
	}

	public static void main(String[] args) throws Exception
	{
		// -stats and -shutdown act as a client on a running server and exit without starting one.
		if (args.length == 2 && (args[0].equals("-stats") || args[0].equals("-shutdown")))
		{
			new StatTimeOutThread().start();
			GMUCServer server = (GMUCServer)Naming.lookup("rmi://" + args[1] + "/bindMe");
			if (args[0].equals("-stats"))
				System.out.println(server.dumpStats());
			else
				server.shutDown();
			System.exit(0);
		}
		if (args.length < 1 || args.length > 2)
		{
			System.err.println("usage: GMUCServerImpl <community file> [<gateway host:port>]\n" +
				"       GMUCServerImpl -stats <host:port>\n       GMUCServerImpl -shutdown <host:port>");
			System.exit(1);
		}
		Community community = CommunityObjectifier.parseFile(args[0]);
		if (community == null)
		{
			System.err.println("GMUCServerImpl.main: cannot read community file " + args[0]);
			System.exit(1);
		}
		// Set before the server is constructed, since the constructor exports it and its stubs
		// carry this host name.
		System.setProperty("java.rmi.server.hostname", community.hostAddress);
		Logger.setUpLoggerPrefs(Definitions.LOG_FILE, community.ERROR_TO_EMAIL, 0, community.EMAIL_HOST, community.ERROR_FROM_EMAIL);
		// A second argument names the gateway and makes this a community server; without it this
		// process is the gateway.
		new GMUCServerImpl(community, (args.length == 2) ? args[1] : null).start();
	}
}
