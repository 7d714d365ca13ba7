/*
 * Runs one peer in an RMI-based listing market. It keeps the user's own listings in per-category
 * tables, answers peers' remote calls to buy, bid, respond and search, and searches other peers by
 * asking the server for peer handles, then calling each peer's getLocalListings. A per-category
 * count of local listings decides when the server is told that this node offers a category.
 * Completed sales, bids and auction closes go into eventHistoryList, and both tables are loaded
 * from and saved to XML files. The static server handle, user ID and GUI are shared by every
 * instance. initCategories must run before listings are stored, and registerNode before server
 * calls succeed.
 */
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.rmi.Naming;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JProgressBar;

public class GMUCClientImpl implements GMUCClient
{
	/**
	 * Replaced by each connectToServer call and shared by all instances; every server call in this
	 * class goes through it, so it is null until a lookup has succeeded.
	 */
	public static GMUCServer theServer;
	/**
	 * Static, yet the constructor assigns it, so building a second instance changes the user ID
	 * seen by all of them.
	 */
	protected static String userID;
	/**
	 * When false, addCategory and addCategories show a message and return true without touching
	 * the server or the counts, unRegisterNode does nothing, and failed peer lookups try one
	 * reconnect instead of interrupting pingThread.
	 */
	protected boolean isSearchable=true;
	/**
	 * Cleared at the start of each peer lookup and refilled from the server; the search loops cast
	 * every element to SortableClient.
	 */
	protected Object[] remoteClientsArray;
	protected static boolean DEBUG=false;
	protected CommunicationDepot communicationDepot; 
	/**
	 * Replaced with a fresh table by each populateResultsVector call, so it only holds the latest
	 * search's hits, keyed by itemID+userID+category.
	 */
	public Hashtable remoteListings = new Hashtable();
	/**
	 * Maps category name to an inner Hashtable of itemID to Listing. Only initCategories creates
	 * inner tables, so localListPut drops listings for any other category.
	 */
	public Hashtable localListings = new Hashtable();
	/**
	 * Keys join itemID, a user ID, category and eventDate. The user part is the seller for auction
	 * closes, the purchaser for sales and the bidder for bids and responses, so one item can hold
	 * many events.
	 */
	public Hashtable eventHistoryList = new Hashtable();
	protected static SwingApplication theGUI;
	/**
	 * Category name to an Integer count of local listings. The server is contacted only when a
	 * count goes from absent to 1 or from 1 to 0; addCategories sends the whole table at once.
	 */
	public Hashtable categoriesHash = new Hashtable();
   	public AuctionReaper auctionReaper;
   	public PingThread pingThread;
	/**
	 * The single status dialog; each new message hides the showing one before replacing it, so
	 * only one is on screen.
	 */
	GeneralInfoDialog dlg = null;
	/**
	 * Paging state from the last getPeerHandles call; read by hasMoreNodesToSearch and by paged
	 * searches, and set to null by getPeerHandle.
	 */
	public NodeSearchData nsd = null;

	public boolean hasMoreNodesToSearch(boolean forward)
	{
		// With no paging state, as after a single-handle lookup or before any search, there is
		// nothing more to page through.
		if (nsd == null)
			return false;
		else if (forward)
			return (nsd.nodesForward() > 0);
		else
			return (nsd.nodesBackward() > 0);
	}

	public Community getCommunity()
	{
		return SwingApplication.community;
	}


	public boolean getSearchable()
	{
		return isSearchable;
	}

	public void setSearchable(boolean set)
	{
		isSearchable = set;
	}

	public GMUCClientImpl(String userID, SwingApplication theGUI) 
	{
		// Reading the properties only sets DEBUG, so a failure here is logged and construction
		// goes on.
		if (!getEnvironment())
			System.out.println("Failed to get properties");
		// The standard RMI TCP read timeout, in milliseconds, bounds how long a call to an
		// unresponsive server or peer can block. It is set before any RMI object is created here.
		System.getProperties().put("sun.rmi.transport.tcp.readTimeout",String.valueOf(Definitions.READ_TIMEOUT));
		// Turns off RMI's HTTP tunnelling fallback, so calls use direct sockets only.
		System.getProperties().put("java.rmi.server.disableHttp", "true");

		this.userID = userID;
		this.theGUI = theGUI;
		// The depot gets this instance so chat and whiteboard traffic can use this node's client
		// reference.
		communicationDepot = new CommunicationDepot(userID, this);
		// The reaper thread starts here, but pingThread is only built and is started elsewhere.
		auctionReaper = new AuctionReaper(this);
		auctionReaper.start();
		pingThread = new PingThread(this);
	}

	public void initCategories()
	{
		// Skips the first and last entries of categoryStrings. For a length of 5, tables are made
		// for indices 1, 2 and 3 only.
		for(int i=1; i<SwingApplication.community.categoryStrings.length-1; i++)
			localListings.put(SwingApplication.community.categoryStrings[i].toString(), 
							  new Hashtable());
	}
	
	
	
	/**
	 * Synchronized with the buy, bid and auction-close methods, so recovery never runs alongside a
	 * transaction. When the server answers false, the category table is re-sent. When the call
	 * throws, the node re-registers first and then re-sends. The ping rate is raised at the start
	 * and lowered only when the whole recovery succeeds.
	 */
	public synchronized void testNodeForFailure()
	{
		boolean reachable;
		try
		{
			// The server compares the user ID and version; a false reply means the server's
			// handles for this node are out of date.
			reachable = theServer.testNodeForFailure(userID, SwingApplication.VERSION);
			if (reachable == false)
			{
				pingThread.increaseFrequency(true);
				if (dlg != null && dlg.isShowing())
					dlg.hideDialog();
				Date now = new Date();
				dlg = new GeneralInfoDialog(SwingApplication.mainFrame, "Stale handles on server, attmpting a refresh (" + now.toString() + ")");
				dlg.showDialog(null, 500, 100);
				// Removal is sent before re-adding so the server rebuilds this node's categories
				// from scratch. Because of short-circuit evaluation, a failed removal skips the
				// re-add.
				if ((addCategories(false) == false) || (addCategories(true) == false))
				{
					dlg.hideDialog();
					dlg = new GeneralInfoDialog(SwingApplication.mainFrame, "Failed to update server (" + now.toString() + ") OFF-LINE: Multiple logins likely");
					dlg.showDialog(null, 500, 100);
					return;
				}
				else
					{
						dlg.hideDialog();
						pingThread.increaseFrequency(false);
					}
			}
		}
		catch (Exception exc)
		{
			pingThread.increaseFrequency(true);
			int success;
			if (DEBUG)
				System.out.println("Failed Connection");
			if (dlg != null && dlg.isShowing())
				dlg.hideDialog();
			Date now = new Date();
			dlg = new GeneralInfoDialog(SwingApplication.mainFrame, "Lost Connection To Server, Now Attempting A Reconnect (" + now.toString() + ")");
			dlg.showDialog(null, 500, 100);
			// Any negative result is a failure; VERSION_FAILED alone gets the message asking for a
			// new version.
			success = registerNode(SwingApplication.hostName, SwingApplication.rmiPort, SwingApplication.VERSION, SwingApplication.justBrowsing);
			if (success < 0)
			{
				dlg.hideDialog();
				if (success == Definitions.VERSION_FAILED)
					dlg = new GeneralInfoDialog(SwingApplication.mainFrame, "You must download a new version of P2PBAZAAR, save your listings and events before exiting");
				else
					dlg = new GeneralInfoDialog(SwingApplication.mainFrame, "Failed to connect to server (" + now.toString() + ") OFF-LINE");
				dlg.showDialog(null, 470, 100);
				return;
			}
			// Registration alone leaves the server without this node's categories, so the table is
			// removed and re-sent as in the reachable branch.
			if ((addCategories(false) == false) || (addCategories(true) == false))
			{
				dlg.hideDialog();
				dlg = new GeneralInfoDialog(SwingApplication.mainFrame, "Failed to update server (" + now.toString() + ") OFF-LINE");
				dlg.showDialog(null, 470, 100);
				return;
			}
			else
			{
				dlg.hideDialog();
				pingThread.increaseFrequency(false);
			}
		}
	}

	public boolean localListContainsKey(String category, String itemID)
	{
		Hashtable myListings = (Hashtable)localListings.get(category);
		// An unknown category reads as "not present" rather than failing.
		if (myListings == null)
			return false;
		return myListings.containsKey(itemID);
	}
	
	public void localListPut(String category, String itemID, Listing listing)
	{
		Hashtable myListings = (Hashtable)localListings.get(category);
		// The category has no inner table because initCategories did not create one; the listing
		// is not stored.
		if (myListings == null)
		{	
			System.out.println("GMUCClientImpl.localListPut: target hash returned null");
			return;
		}
		myListings.put(itemID, listing);
	}

	public Listing localListGet(String category, String itemID)
	{
		Hashtable myListings = (Hashtable)localListings.get(category);
		// Precondition: the category must have an inner table. Otherwise the first lookup gives
		// null and this get throws, instead of returning null.
		return ((Listing)myListings.get(itemID));
	}

	public void localListRemove(String category, String itemID)
	{
		Hashtable myListings = (Hashtable)localListings.get(category);
		// Same precondition as localListGet: an unknown category makes this throw.
		myListings.remove(itemID);
	}

	public int localListSize(String category)
	{
		Hashtable myListings = (Hashtable)localListings.get(category);
		if (myListings == null)
		{
			System.out.println("GMUCClientImpl.localListSize: target hash returned null");
			// -1 tells an unknown category apart from an empty one, which returns 0.
			return -1;
		}
		return myListings.size();
	}
	
	public Vector getAllListings()
	{
		// Flattens every category into one vector. The order follows Hashtable enumeration and is
		// not stable between calls.
		Vector v = new Vector();
		Hashtable myListings;
		Enumeration e1,e2;
		e1 = localListings.keys();
		while (e1.hasMoreElements())
		{
			String category = (String)e1.nextElement();
			myListings = (Hashtable)localListings.get(category);
			if (myListings == null)
				continue;
			e2 = myListings.keys();
			while (e2.hasMoreElements())
			{
				Listing list = (Listing)myListings.get(e2.nextElement());
				if (list == null)
					continue;
				v.addElement(list);
			}
		} 
		return v;
	}
	
	public Vector getAllAuctionListings()
	{
		Vector v = new Vector();
		Hashtable myListings;
		Enumeration e1,e2;
		e1 = localListings.keys();
		while (e1.hasMoreElements())
		{
			String category = (String)e1.nextElement();
			myListings = (Hashtable)localListings.get(category);
			if (myListings == null)
				continue;
			e2 = myListings.keys();
			while (e2.hasMoreElements())
			{
				Listing list = (Listing)myListings.get(e2.nextElement());
				if (list == null)
					continue;
				// Every listing that is neither fixed-price nor "other" counts as an auction;
				// scanListingsForAuctionClose casts each one to AuctionListing.
				if (list instanceof FixedPriceListing || list instanceof OtherListing)
					continue;
				else 
					v.addElement(list);
			}
		} 
		return v;
	}
	/**
	 * Closes every expired auction. With no bids, the listing is removed at once and a no-bid
	 * close is recorded under the seller. With bids, the server must accept the win transaction
	 * before anything changes locally. Refusals and exceptions leave the listing in place, so the
	 * next scan tries again.
	 */
	public synchronized void scanListingsForAuctionClose()
	{
		AuctionListing list;
		EventHistory history;
		Date now = new Date();
		Vector vect = getAllAuctionListings();
		for (int i=0; i<vect.size(); i++)
		{
			list = (AuctionListing)vect.elementAt(i);
			if (list.isAuctionExpired())
			{
		       if (list.bidderList.size() <= 0)
		       {
			        localListRemove(list.category, list.itemID);
					// Lowers the category count; if this was its last listing, the server is told
					// to stop listing the category for this node.
					addCategory(list.category, false);
					// expired without any bids
					history = new EventHistory(EventHistory.TYPE_AUCTION_CLOSE_NB, list.category, list.title, PriceFormat.format(list.priceFloat), list.userID, list.itemID, now.toString());
					// Keyed with the seller's userID, so closes of different items never collide.
					eventHistoryList.put(list.itemID+list.userID+list.category+history.eventDate,history);
					theGUI.guiReflectSale(history);
		       }
		       else
		       try
		       {
			       if (theServer.initiateAuctionWinTransaction(list) != true)
			       {
					System.out.println("GMUCClientImpl.scanListingsForAuctionClose: Server failed to register auction");
			       }
			       else
				{
					int eventType;
					localListRemove(list.category, list.itemID);
					addCategory(list.category, false);
					// The same server transaction covers both outcomes. Only the recorded type
					// tells a reserve-met win from a close below reserve.
					if (list.isReserveMet())
						eventType = EventHistory.TYPE_AUCTION_WIN;
					else
						eventType = EventHistory.TYPE_AUCTION_CLOSE_RNM;

					// The event's user is the high bidder, but its key below still uses the
					// seller's userID.
					history = new EventHistory(eventType, list.category, list.title, PriceFormat.format(list.priceFloat), list.getHighBidder(), list.itemID, now.toString());
					eventHistoryList.put(list.itemID+list.userID+list.category+history.eventDate,history);
					theGUI.guiReflectSale(history);
				}
			}
			catch(Exception exc)
			{
				System.out.println("GMUCClientImpl.scanListingsForAuctionClose: "+exc);
				// Interrupting pingThread prompts an early connectivity check.
				pingThread.interrupt();
			}
	
		    }
		}
	}

	/**
	 * Keeps per-category counts. Example for "Books": the first add stores 1 and calls the server;
	 * a second add stores 2 with no call; one removal stores 1; the next removes the entry and
	 * calls the server with false. Removing a category with no count logs and returns false.
	 */
	public boolean addCategory(String category, boolean addMe)
	{
        Integer tempInt;
		if (getSearchable() == false)
		{	
			// Returns before counts change, so counts are not kept while the node is unsearchable.
			SwingApplication.messageOptionPane("Your network connection\nwill not allow your computer\nto be searched, but you\ncan still edit your listings.");
			return true;
		}

        if (addMe)
        {
			if (categoriesHash.containsKey(category))
			{
				tempInt = (Integer)categoriesHash.get(category);
                if (tempInt == null)
                {
					System.out.println("GMUCClientImpl.addCategory: null integer returned by hash");
					return false;
				}
				int catIndex = tempInt.intValue();
				catIndex++;
				categoriesHash.put(category, new Integer(catIndex));
				return true;
			}
			else
			{
				// The count is stored before the server call, so a failed call leaves a count of 1
				// and returns false. A later add only bumps the count and does not retry the
				// server.
				categoriesHash.put(category, new Integer(1));
				try
				{
					return theServer.addCategory(userID,category,true); 
				}
				catch(Exception e)
				{
					System.out.println("GMUCClientImpl.addCategory: "+e);
					pingThread.interrupt();
					return false;
				}
			}
		}
		else
		{
			if (categoriesHash.containsKey(category))
			{
				tempInt = (Integer)categoriesHash.get(category);
				if (tempInt == null)
				{
					System.out.println("GMUCClientImpl.addCategory: null integer returned by hash");
					return false;
				}
				int catIndex = tempInt.intValue();
				catIndex--;
				if (catIndex == 0)
				{
					// The entry is removed before the server call, so it stays gone even if the
					// call fails.
					categoriesHash.remove(category);		
					try
					{
						return theServer.addCategory(userID,category,false); 
					}
					catch(Exception e)
					{
						System.out.println("GMUCClientImpl.addCategory: "+e);
						pingThread.interrupt();
						return false;
					}

				}
				else
				{
					categoriesHash.put(category, new Integer(catIndex));
					return true;
				}
			}
			else
			{
				System.out.println("GMUCClientImpl.addCategory: We're going down! Negative cat count");
				return false;
			}
		}
	}

	/**
	 * Sends the whole category-count table in one call. true registers the categories and false
	 * withdraws them. It is used after bulk loads and during recovery.
	 */
	public boolean addCategories(boolean addMe)
	{
		if (getSearchable() == false)
		{	
			SwingApplication.messageOptionPane("Your network connection\nwill not allow your computer\nto be searched, but you\ncan still edit your listings.");
			return true;
		}
		if (addMe)
		{
			try
			{
				// A remote failure becomes false, and pingThread is interrupted to prompt a
				// connectivity check.
				return theServer.addCategories(userID,categoriesHash,true);
			}
			catch(Exception e)
			{
				System.out.println("GMUCClientImpl.addCategories: failed to add categories");
				pingThread.interrupt();
				return false;
			}
		}
		else
		{
			try
			{
				return theServer.addCategories(userID,categoriesHash,false);
			}
			catch(Exception e)
			{
				System.out.println("GMUCClientImpl.addCategories: failed to add categories");
				pingThread.interrupt();
				return false;
			}
		}
	}
				
	/**
	 * The answer carries no data: a peer learns this node is reachable because the remote call
	 * completes.
	 */
	public boolean testPing()
	{
		return true;
	}

	/**
	 * Called by a remote purchaser. The server must confirm the sale before the listing is
	 * removed, so a refusal or exception leaves it for sale. Because the method is synchronized, a
	 * second buyer of the same item finds no listing after the first removal and gets false.
	 */
	public synchronized boolean buyItem(String itemID, String purchaserID, String category)
	{
		Listing list = localListGet(category, itemID);
		if (list == null)
			return false;
		try
		{
		       	if (theServer.initiateMerchantTransaction(purchaserID, list, false, null) != true)
			{
				System.out.println("GMUCClientImpl.buyItem: merchant transaction failed on server side");
				return false;
			}
		}
		catch(Exception e)
			{
				System.out.println("GMUCClientImpl.buyItem: "+e);
				pingThread.interrupt();
				return false;
			}
		localListRemove(category, itemID);
		// Selling the last listing in a category withdraws the category from the server.
		addCategory(list.category, false);
		Date now = new Date();
		EventHistory history = new EventHistory(EventHistory.TYPE_SELL, list.category, list.title, PriceFormat.format(list.priceFloat), purchaserID, list.itemID, now.toString());
		// The key uses purchaserID, so the sale cannot overwrite the listing's other events.
		eventHistoryList.put(itemID+purchaserID+category+history.eventDate, history); 
		theGUI.guiReflectSale(history);
		return true;
	}

	public synchronized boolean bidItem(String itemID, String category, String bidderID, float bidAmount)
	{
		// Assumes the item in this category is an auction listing; any other type fails this cast.
		AuctionListing list = (AuctionListing)localListGet(category, itemID);
		if (list == null)
			return false;
		
		if (list.isAuctionExpired())
		{
			System.out.println("GMUCClientImpl.bidItem: Expired auction");
			return false;
		}

		// A bid equal to the minimum is accepted; only bids below it are rejected.
		if (bidAmount < list.getMinimumBid())
		{	
			System.out.println("GMUCClientImpl.bidItem: Bid does not match minium bid");
			return false;
		}
		// Go ahead a set the list amount to the bid amount so when we send a copy to the 
		// server it we'll have the right info there too.
		// We'll have to save the old amount first in case the server fails.
	        float oldAmount = list.priceFloat;
		// Example: price 10.00 and bid 12.50. The server receives the listing at 12.50; if it
		// refuses or the call throws, the price goes back to 10.00.
		list.priceFloat = bidAmount;

		try
		{
		     	if (theServer.initiateBidTransaction(bidderID, list) != true)
			{
				System.out.println("GMUCClientImpl.bidItem: merchant transaction failed on server side");
				list.priceFloat = oldAmount; 
				return false;
			}
		}
		catch(Exception e)
		{
			System.out.println("GMUCClientImpl.bidItem: "+e);
			list.priceFloat = oldAmount; 
	 		pingThread.interrupt();
			return false;
		}

		Date now = new Date();
		EventHistory history = new EventHistory(EventHistory.TYPE_BID_GET, list.category, list.title, PriceFormat.format(list.priceFloat), bidderID, list.itemID, now.toString());
		// This is where the actual bid info gets recorded in the listing for use after
		// the transaction has terminated.
		list.addBidderToList(history);
		eventHistoryList.put(itemID+bidderID+category+history.eventDate, history); 
		SwingApplication.guiReflectBid(history);
		return true;
	}

	/**
	 * Like buyItem, but it sends a message with the flag set to true. The listing stays for sale
	 * and category counts do not change, so many responses can come in for one item.
	 */
	public synchronized boolean respondItem(String itemID, String bidderID, String category, String message)
	{
		Listing list = localListGet(category, itemID);
		if (list == null)
		{
			return false;
		}
		try
		{
			if (theServer.initiateMerchantTransaction(bidderID, list, true, message) != true)
			{
					System.out.println("GMUCClientImpl.respondItem: merchant transaction failed on server side");
					return false;
			}
		}
		catch(Exception e)
		{
			System.out.println("GMUCClientImpl.respondItem: "+e);
			pingThread.interrupt();
			return false;
		}
		Date now = new Date();
	 	// Responses have no price, so null is recorded in its place.
	 	EventHistory history = new EventHistory(EventHistory.TYPE_OTHER_RESPONSE, list.category, list.title, null, bidderID, list.itemID, now.toString());
		eventHistoryList.put(itemID+bidderID+category+history.eventDate, history);
		SwingApplication.guiReflectOther(history);
		return true;
	}
	
	/**
	 * DEBUG only becomes true here and is never reset. false is returned only if reading the
	 * property throws, for example under a security manager.
	 */
	public static boolean getEnvironment()
	{
		try
		{
			String temp;
			temp = System.getProperty("debug");
			if (temp != null && temp.equals("true"))
				DEBUG = true;
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
		
	public String getUserID()
	{
		return userID;
	}
	
	/**
	 * null when the listing is not in its category table. An unknown category throws inside
	 * localListGet.
	 */
	public byte [] getImageInBytes(String itemID, String category)
	{
		Listing list = localListGet(category, itemID);
		if (list == null)
		{
			System.out.println("GMUCClientImpl.getImageInBytes: Null listing returned");
			return null;
		}
	
		return list.getImageByteArray();
	}
	
	public FileModel getFile(String itemID, String category)
	{
		Listing list = localListGet(category, itemID);
		if (list == null)
		{
			System.out.println("GMUCClientImpl.getFile: Null listing returned");
			return null;
		}

		return list.getAttachmentFile();
	}

	/**
	 * Looks up the object bound as "bindMe" on the given host and port. It replaces the shared
	 * server handle only on success; a failed lookup throws and the old handle stays.
	 */
	public void connectToServer(String gSystem, int portNum) throws Exception
	{
		if (DEBUG)
			System.out.println("GMUCClientImpl.connectToServer: Attempting to connect to server");
		theServer =(GMUCServer)Naming.lookup("rmi://"+gSystem+":"+portNum+"/bindMe");
		if (DEBUG)
			System.out.println("GMUCClientImpl.connectToServer: Successful connect to server");
	}

	/**
	 * Connects, then registers this node with the server. A browsing-only user registers with a
	 * null callback and is never exported, so peers cannot call it. Otherwise the node is exported
	 * on the fixed local RMI port, and that stub is registered. Any exception becomes
	 * OTHER_FAILED.
	 */
	public int registerNode(String gSystem, int portNum, String VERSION, boolean justBrowsing)
	{
		try
		{
			connectToServer(gSystem, portNum);
			if (justBrowsing == false)
			{
				try
				{
					if (DEBUG)
						System.out.println("UN-Exporting the Client");
					// Forced unexport drops any earlier export, so re-registration after a lost
					// connection can export again on the same port. The first time, nothing is
					// exported, and the failure is ignored.
					UnicastRemoteObject.unexportObject(this, true);
					// The old listener lets go of the port only once its pending accept returns.
					Thread.sleep(Definitions.SECOND);
				}
				catch (Exception e)
				{
				}
			if (DEBUG)
				System.out.println("GMUCClientImpl.registerNode: Exporting the client");
			// A fixed port gives peers and the server a known address to call back on.
			UnicastRemoteObject.exportObject(this, SwingApplication.localRMIPort);
			System.out.println("GMUCClientImpl.registerNode: Successful export of client on port: ["+SwingApplication.localRMIPort+"]");
			return theServer.registerNode(userID, this, VERSION, justBrowsing);
			}
			else
				return theServer.registerNode(userID, null, VERSION, justBrowsing);
		}
		catch(Exception e)
		{
			System.out.println("GMUCClientImpl.registerNode: "+e);
			e.printStackTrace();
			return Definitions.OTHER_FAILED;
		}
	}

	public int gatewayAccess(String gatewayID, String credential)
	{
		try
		{
			// The gateway string supplies the whole host:port part of the URL, and a new lookup is
			// made on every call.
			GMUCServer gateway =(GMUCServer)Naming.lookup("rmi://"+SwingApplication.getGatewayServer()+"/bindMe");
			if (DEBUG)
				System.out.println("GMUCClientImpl.gatewayAccess: Successful connect to server");
			ServerAuth auth = gateway.gatewayAccess(userID, credential);
			if (auth.returnVal == Definitions.SUCCESS)
			{
				// The community list is stored only on success. Other codes are returned without
				// changing it.
				Definitions.setCommunities(auth.communities);
			}
			return auth.returnVal;
		}
		catch(Exception e)
		{
			System.out.println("GMUCClientImpl.gatewayAccess: "+e);
			return Definitions.OTHER_FAILED;
		}
	}
	
	public int gatewayLogin(String gatewayID, String credential)
	{
		try
		{
			GMUCServer gateway =(GMUCServer)Naming.lookup("rmi://"+SwingApplication.getGatewayServer()+"/bindMe");
			if (DEBUG)
				System.out.println("GMUCClientImpl.gatewayLogin: Successful connect to server");
			// Like gatewayAccess, but returns the gateway's code directly and stores nothing.
			return gateway.gatewayLogin(userID, credential);
		}
		catch(Exception e)
		{
			System.out.println("GMUCClientImpl.gatewayLogin: "+e);
			return Definitions.OTHER_FAILED;
		}

	}

	public void unRegisterNode()
	{
		// An unsearchable node has nothing to withdraw from the server, so it skips the call.
		if (getSearchable() == false)
			return;
		try
		{
			theServer.unRegisterNode(userID);
		}
		catch(Exception e)
		{
			System.out.println("GMUCClientImpl.unRegisterNode: "+e);
		}
	}
	
	/**
	 * Reads the whole file one char at a time, parses it into listings and stores those not
	 * already present under the same category and itemID. Category counts are bumped directly with
	 * no server calls. One addCategories(true) then reports the whole table. Example: three
	 * "Books" entries, one a duplicate, store two, raise the count by 2 and make one server call.
	 */
	public boolean loadListings(File f)
	{
		InputStreamReader reader = null;
		String temp;
		StringBuffer strBuf = new StringBuffer();
		ListingObjectifier list_o;
		Vector listingVect;
		Listing listItem;
		int readInt;
		int count=0;

		try
		{
			reader = new FileReader(f);
			readInt = reader.read();
			while (readInt != -1)
			{
				strBuf.append((char)readInt);
				readInt = reader.read();
			}
			reader.close();
			temp = strBuf.toString();
			strBuf = null;
			list_o = new ListingObjectifier(userID);
			listingVect = list_o.parseXMLString(temp, this);
			if (listingVect == null)
			{
				System.out.println("GMUCClientImpl.loadListings: Null vector returned from parse");
				return false;
			}
			for (int i=0; i<listingVect.size(); i++)
			{
				listItem = (Listing)listingVect.elementAt(i);
				if (listItem != null)
				{
					// Duplicates are detected only by category and itemID, so the first loaded
					// copy wins.
					if (localListContainsKey(listItem.category, listItem.itemID) == true)
					{
						System.out.println("GMUCClientImpl.loadListings: Duplicate itemID, skipping listing");
						continue;
					}
					localListPut(listItem.category, listItem.itemID, listItem);
					count++;
					if (DEBUG)
						System.out.println(listItem.toString());
					Integer tempInt;						
					// Bypasses addCategory, which would make one server call per new category, and
					// leaves a single bulk update for the end.
					tempInt = (Integer)categoriesHash.get(listItem.category);
					if (tempInt == null)
						categoriesHash.put(listItem.category, new Integer(1));
					else
					{
						int catIndex = tempInt.intValue();
						catIndex++;
						categoriesHash.put(listItem.category, new Integer(catIndex));
					}
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("GMUCClientImpl.loadListings: "+e);
			e.printStackTrace();
			// reader is still null if opening the file failed; the inner catch absorbs the error
			// from closing it.
			try { reader.close(); } catch(Exception ce) {}
			return false;
		}
		System.out.println("GMUCClientImpl.loadListings: "+count+" listings loaded into memory");
		// The load reports failure if the server update fails, though the listings are already in
		// memory.
		return addCategories(true);
	}
	
	/**
	 * Reads and parses events the same way as listings, but nothing goes to the server. An event
	 * whose composite key is already present is skipped, so loading the same file twice adds
	 * nothing.
	 */
	public boolean loadEvents(File f)
	{
		InputStreamReader reader = null;
		String temp;
		StringBuffer strBuf = new StringBuffer();
		EventHistoryObjectifier event_o;
		Vector eventVect;
		EventHistory eventItem;
		int readInt;
		int count = 0;

		try
		{
			reader = new FileReader(f);
			readInt = reader.read();
			while (readInt != -1)
			{
				strBuf.append((char)readInt);
				readInt = reader.read();
			}
			reader.close();
			temp = strBuf.toString();
			strBuf = null;
			event_o = new EventHistoryObjectifier();
			eventVect = event_o.parseXMLString(temp);
			if (eventVect == null)
			{
				System.out.println("GMUCClientImpl.loadEvents: Null vector returned from parse");
				return false;
			}
			for (int i=0; i<eventVect.size(); i++)
			{
				eventItem = (EventHistory)eventVect.elementAt(i);
				if (eventItem != null)
				{
					// The key must be built exactly as the event-recording methods build it, or
					// reloaded events would not match the ones already held.
					if (eventHistoryList.containsKey(eventItem.itemID+eventItem.userID+eventItem.category+eventItem.eventDate) == true)
					{
						System.out.println("GMUCClientImpl.loadEvents: Duplicate itemID, skipping event");
						continue;
					}
					
					eventHistoryList.put(eventItem.itemID+eventItem.userID+eventItem.category+eventItem.eventDate, eventItem);
					count++;
					if (DEBUG)
						System.out.println(eventItem.toString());
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("GMUCClientImpl.loadEvents: "+e);
			try { reader.close(); } catch(Exception ce) {}
			return false;
		}
		System.out.println("GMUCClientImpl.loadEvents: "+count+" events loaded into memory");
		return true; 
	}

	public boolean loadListings(String fileName)
	{
		File newFile;
		try
		{
			newFile = new File(fileName); 
			return loadListings(newFile); 
		}
		catch(Exception e)
		{
			System.out.println("Couldn't create file object");
			return false;
		}
	}


	/**
	 * Builds the whole document in memory: a root element, a community leaf, then each listing's
	 * own XML as raw data. It is written in one call at the end. FileWriter truncates the file
	 * when opened, so an exception after that point leaves it empty.
	 */
	public boolean saveListings(File file)
	{
		FileWriter filewriter = null;
		Vector tempVect;
		XMLGen gen;

		try
		{
			gen = new XMLGen(true);
			String rootTag = "root";
			gen.beginningTag(rootTag, null);
			gen.createLeafElement("community", null, SwingApplication.community.name, false);
			filewriter = new FileWriter(file);
			tempVect = getAllListings();
			for(int i=0; i<tempVect.size(); i++)
			{		
				gen.rawDataSection(((Listing)tempVect.elementAt(i)).toXMLString());
			}
			gen.endingTag(rootTag);
			filewriter.write(gen.getXMLString());
			filewriter.close();
			return true;
		}
		catch(Exception e)
		{
			System.out.println("GMUCClientImpl.saveListings: "+e);
			try { filewriter.close(); } catch(Exception ce) {}
			return false;
		}
	}

	/**
	 * Same layout as saveListings but without the community element; events are taken straight
	 * from the history table.
	 */
	public boolean saveEvents(File file)
	{
		FileWriter filewriter = null;
		XMLGen gen;
		Enumeration tempEnum;
		EventHistory tempEvent;
		try
		{
			gen = new XMLGen(true);
			String rootTag = "root";
			gen.beginningTag(rootTag, null);
			filewriter = new FileWriter(file);
			tempEnum = eventHistoryList.keys();
			while(tempEnum.hasMoreElements())
			{		
				tempEvent = (EventHistory)eventHistoryList.get((String)tempEnum.nextElement());
				if (tempEvent == null)
					continue;
				gen.rawDataSection(tempEvent.toXMLString());
			}
			gen.endingTag(rootTag);
			filewriter.write(gen.getXMLString());
			filewriter.close();
			return true;
		}
		catch(Exception e)
		{
			System.out.println("GMUCClientImpl.saveEvents: "+e);
			try { filewriter.close(); } catch(Exception ce) {}
			return false;
		}
	}

	/**
	 * Asks the server for up to nodeCount peer handles after timestamp t, going in the given
	 * direction; a null t starts from the beginning. On success the paging state is replaced. When
	 * the server returns null, the earlier paging state is kept.
	 */
	public boolean getPeerHandles(String category, int nodeCount, Long t, boolean backwards)
	{
		NodeSearchData tempData;
		remoteClientsArray = null;
		try
		{
			tempData = theServer.getPeerNodesArray(category, nodeCount, t, backwards);
			if(tempData == null)
			{
				System.out.println("GMUCClientImpl.getPeerHandles: NSD returned null");
				return false;
			}

			nsd = tempData;
			remoteClientsArray = nsd.nodeArray;
			if (remoteClientsArray == null)
			{
				System.out.println("GMUCClientImpl.getPeerHandles: NSD clients array returned null");
				return false;
			}
			
			return true;
		}
		catch (Exception e)
		{
			System.out.println("GMUCClientImpl.getPeerHandles: "+e);
			// Unsearchable nodes are not pinged, so here the node reconnects and retries once
			// itself. Everyone else interrupts pingThread and returns false.
			if (getSearchable() == false)
			{
				SwingApplication.errorOptionPane("Server Network Error", "Server connection lost, will attempt reconnect.");
				try
				{
					connectToServer(SwingApplication.hostName, SwingApplication.rmiPort);
					// This retry writes nsd directly, so a null reply clears the paging state,
					// unlike the first attempt.
					nsd = theServer.getPeerNodesArray(category, nodeCount, t,  backwards);
					if(nsd == null)
					{
						System.out.println("GMUCClientImpl.getPeerHandles: NSD returned null");
						return false;
					}
					remoteClientsArray = nsd.nodeArray;
					SwingApplication.messageOptionPane("Connect Successful");
					return remoteClientsArray != null;
				}
				catch(Exception rec)
				{
					SwingApplication.errorOptionPane("Reconnect Failure","Reconnect failed, network may be having problems");
					return false;
				}
			}
			else
			{
				pingThread.interrupt();
				return false;
 			}
		}
	}


	
	/**
	 * Looks up the handles for one named peer. Clearing nsd ends any paging, so
	 * hasMoreNodesToSearch returns false afterwards.
	 */
	public boolean getPeerHandle(String category, String handle)
	{
		remoteClientsArray = null;
		nsd = null;
		try
		{
			remoteClientsArray = theServer.getPeerNodeArray(handle);
			if (remoteClientsArray == null)
				return false;
			return true;
		}
		catch (Exception e)
		{ 	
			System.out.println("GMUCClientImpl.getPeerHandle: "+e);
			if (getSearchable() == false)
			{
				SwingApplication.errorOptionPane("Server Network Error", "Server connection lost, will attempt reconnect.");
				try
				{
					connectToServer(SwingApplication.hostName, SwingApplication.rmiPort);
					remoteClientsArray = theServer.getPeerNodeArray(handle);
					SwingApplication.messageOptionPane("Connect Successful");
					return remoteClientsArray != null;
				}
				catch(Exception rec)
				{
					SwingApplication.errorOptionPane("Reconnect Failure","Reconnect failed, network may be having problems");
					return false;
				}
			}
			else
			{
				pingThread.interrupt();
				return false;
 			}
		}
	}


	
	/**
	 * Entry point for peers' search calls. A null category searches every category with the
	 * constraints, "All" returns every listing and ignores the constraints, and a named category
	 * is filtered by bingo, or returned whole when constraints are null. A named category with no
	 * local table makes keys() throw, and the caller sees an exception.
	 */
	public Vector getLocalListings(String category, Vector constraints,  String requestingUserID) 
	{
		// local traffic shouldn't come through here in a remote RMI Call
		if (userID.equals(requestingUserID))
			return null; 
		Vector matches = new Vector();
		// With no category and no constraints there is nothing to match; any other combination is
		// served below.
		if (category == null && constraints == null)
		{
			System.out.println("GMUCClientImpl.getLocalListings: Both category and constraints are null");
			return null;
		}

		if (category == null)
			return getListingsXCats(constraints);
		else if (category.equals("All"))
			return getAllListings();

		Hashtable mylistings_hash = (Hashtable)localListings.get(category);
		Enumeration e; 

		e = mylistings_hash.keys();
		Listing listingItem;
		while (e.hasMoreElements())
		{
			listingItem = (Listing)mylistings_hash.get((String)e.nextElement());
			if (listingItem == null)
				continue;
			if (constraints != null &&  listingItem.bingo(constraints))
				matches.addElement(listingItem);
			else if (constraints == null)	
				matches.addElement(listingItem);
		}
		return matches;
	}

	/**
	 * Matches the constraints across every category. The constraints must not be null, because
	 * each non-null listing passes them to bingo.
	 */
	public Vector getListingsXCats(Vector constraints)
	{
		Hashtable myListing_hash;
		Enumeration e1,e2;
		Vector matches = new Vector();
		e1 = localListings.keys();
		while (e1.hasMoreElements())
		{
			String category = (String)e1.nextElement();
			myListing_hash = (Hashtable)localListings.get(category);
			if (myListing_hash == null)
				continue;
			e2 = myListing_hash.keys();
			while (e2.hasMoreElements())
			{
				Listing list = (Listing)myListing_hash.get((String)e2.nextElement());
				if (list != null && list.bingo(constraints))
					matches.addElement(list);
			}
		}
		return matches;
	}
	
	public Vector getRemoteListings(Vector keywords, GMUCClient remoteClient, String category)
	{
		if (remoteClient == null)
		{	
			if (DEBUG)
				System.out.println("GMUCClientImpl.getRemoteListings: null parameter passed in");
			return null;
		}

		try
		{
			// Sends this node's userID so the peer can refuse its own requests. Every failure
			// becomes null, so one unreachable peer does not stop a search loop.
			return remoteClient.getLocalListings(category, keywords, userID);
		}
		catch (Exception e)
		{
			System.out.println("GMUCClientImpl.getRemoteListings: "+e);
			return null;
		}
	}
	/**
	 * Runs one page of a search over the peers the server returns and adds each hit to the table
	 * model. Continuing a search (freshStart false) requires nsd from an earlier paged search,
	 * since its last timestamp sets the start. Whitespace splits the keywords into constraints,
	 * and null keywords match everything in the category. Returns -1 if no handles were obtained,
	 * otherwise the number of listings added.
	 */
	public int populateResultsVector(String keywords, String category, int beaconInterval, ListingTableModel ltm, boolean freshStart, boolean backwards, JProgressBar progressBar, SwingWorker worker)
	{
		GMUCClient nodeBuffer;
		Vector seekingConstraints  = null;
		Vector remoteMatchesBuffer;
		int resultsCount = 0;
		boolean peerHandlesFound;  
		remoteListings = new Hashtable();
		if (freshStart == false)
		{
			peerHandlesFound = getPeerHandles(category, beaconInterval, nsd.lastStamp(backwards), backwards);
		}
		else					
		{
			progressBar.setValue(progressBar.getMinimum());
			peerHandlesFound = getPeerHandles(category, beaconInterval, null, false);
		}
		if (peerHandlesFound == false)
		{
			System.out.println("GMUCClientImpl.populateResultsVector: Failed to retrieve peer handles");
			return -1;
		}

		if (keywords != null)
		{
			seekingConstraints = new Vector();
			StringTokenizer tokens = new StringTokenizer(keywords);
			while (tokens.hasMoreTokens())
				seekingConstraints.addElement(tokens.nextToken());
		}
		if (nsd != null)
			if (nsd.totalNodes > 0)
				progressBar.setMaximum(nsd.totalNodes);
		// The loop also stops once the worker reports failure, for example after cancellation.
		for(int i=0; (i<remoteClientsArray.length && !worker.getFailed()); i++)
		{
			nodeBuffer = ((SortableClient)remoteClientsArray[i]).client;
			progressBar.setMaximum(nsd.totalNodes);
			if (backwards)
			{
				// Progress is counted back from the page end. Going forward with continueIndex 20
				// and 10 handles, i=0 shows 11 and i=9 shows 20. Going backward, the value is
				// raised by nsd.size().
				progressBar.setValue((nsd.continueIndex + nsd.size()) - (remoteClientsArray.length-(i+1)));
			}
			else
				progressBar.setValue((nsd.continueIndex) - (remoteClientsArray.length-(i+1)));
			if (nodeBuffer != null)
			{	
				remoteMatchesBuffer = getRemoteListings(seekingConstraints, nodeBuffer, category); 
				// Checked again after each remote call, which can be slow, so a cancelled search
				// returns the partial count at once.
				if (worker.getFailed())
				{
					return resultsCount;
				}
				if (remoteMatchesBuffer == null)
				{
					if (DEBUG)
						System.out.println("GMUCClientImpl.populateResultsVector: Null vector encountered");
				}
				else if (remoteMatchesBuffer.size() > 0)
				{
					for (int x=0; x<remoteMatchesBuffer.size(); x++)
					{
						Listing list = (Listing)remoteMatchesBuffer.elementAt(x);
						if (list == null)
							continue;
						ltm.addListingEntry(list);
						// A listing seen twice overwrites its entry here but is still added to the
						// table model and counted again.
						remoteListings.put(list.itemID+list.userID+list.category, list);
						resultsCount++;
					}
				}
			}
		}
		return resultsCount;
	}

	/**
	 * Searches the handles of one named peer. No paging state is kept, and progress jumps to the
	 * maximum at the first non-null handle. Unlike the paged version, the loop never checks the
	 * worker for failure.
	 */
	public int populateResultsVector(String keywords, String category, String beaconID, ListingTableModel ltm, JProgressBar progressBar, SwingWorker worker)
	{
		GMUCClient nodeBuffer;
		Vector seekingConstraints = null;
		Vector remoteMatchesBuffer;
		int resultsCount = 0;
		boolean peerHandlesFound;  
		remoteListings = new Hashtable();
		progressBar.setValue(progressBar.getMinimum());
		peerHandlesFound = getPeerHandle(category, beaconID);
		if (peerHandlesFound == false)
		{
			System.out.println("GMUCClientImpl.populateResultsVector: Failed to retrieve peer handles");
			return -1;
		}
		if (keywords != null)
		{
			seekingConstraints = new Vector();
			StringTokenizer tokens = new StringTokenizer(keywords);
			while (tokens.hasMoreTokens())
				seekingConstraints.addElement(tokens.nextToken());
		}
		for(int i=0; i<remoteClientsArray.length; i++)
		{
			nodeBuffer = ((SortableClient)remoteClientsArray[i]).client;
			if (nodeBuffer != null)
			{	
				progressBar.setValue(progressBar.getMaximum());
				remoteMatchesBuffer = getRemoteListings(seekingConstraints, nodeBuffer, category); 
				if (remoteMatchesBuffer == null)
				{
					if (DEBUG)
						System.out.println("GMUCClientImpl.populateResultsVector: Null vector encountered");
				}
				else if (remoteMatchesBuffer.size() > 0)
				{
					for (int x=0; x<remoteMatchesBuffer.size(); x++)
					{
						Listing list = (Listing)remoteMatchesBuffer.elementAt(x);
						if (list == null)
							continue;
						ltm.addListingEntry(list);
						remoteListings.put(list.itemID+list.userID+list.category, list);
						resultsCount++;
					}
				}
			}
		}
		return resultsCount;
	}

	public boolean sendRemoteCommunicationData(String remoteUserID, String message, GMUCClient callBackRef)
	{
		// Called by a peer: the message and its callback reference go to the depot's
		// getRemoteCommunicationData.
		return communicationDepot.getRemoteCommunicationData(remoteUserID, message, callBackRef);
	}

	public boolean initiateCommunication(String remoteUserID)
	{
		// Starts a conversation by sending a null message through the depot to the named user.
		return communicationDepot.sendRemoteCommunicationData(remoteUserID, null);
	}

	public void enableCommunicationPortals(boolean isOn)
	{
		// Turns on or off whether the depot accepts incoming communication.
		communicationDepot.setCommunicationAccept(isOn); 
	}

	///CHAT INTERFACE METHODS//
	public boolean registerForGroupChat(String remoteUser, GMUCClient callBackRef, String groupName)
	{
		// Chat calls are passed straight to the depot, which keeps all group membership and room
		// state.
		return communicationDepot.registerForGroupChat(remoteUser, callBackRef, groupName);
	}

	public void unregisterUserFromChatGroup(String remoteUser, String groupName)
	{
		communicationDepot.unregisterUserFromChatGroup(remoteUser, groupName);
	}

	public boolean getRemoteGroupCommunicationData(String remoteUser, String message, String groupName, String destinationUser)
	{
		return communicationDepot.getRemoteGroupCommunicationData(remoteUser, message, groupName, destinationUser);
	} 

	public boolean createChatRoom(String chatName)
	{
		return communicationDepot.createChatRoom(chatName);
	}
	
	public boolean connectToChatRoom(String userID, String chatName)
	{
		return communicationDepot.connectToChatRoom(userID, chatName);			
	}
	/////////////////////////////
	

	/*
	* 	Methods to support Whiteboard
	*/
	public boolean registerForWhiteBoard(String remoteUser, GMUCClient remoteClient, String whiteBoardName)
	{
		// Whiteboard calls, like chat, are passed straight to the depot, which holds the boards
		// and their registered users.
		return communicationDepot.registerForWhiteBoard(remoteUser, remoteClient, whiteBoardName);
	}

	public void unregisterUserFromWhiteBoard(String remoteUser, String whiteBoardName)
	{
		communicationDepot.unregisterUserFromWhiteBoard(remoteUser, whiteBoardName);
	}

	public boolean getRemoteWhiteBoardCommunicationData(String userName, Vector updateVector, String whiteBoardName, String destinationUser)
	{
		return communicationDepot.getRemoteWhiteBoardCommunicationData(userName, updateVector, whiteBoardName, destinationUser);
	}

	public boolean createWhiteBoard(String whiteBoardName)
	{
		return communicationDepot.createWhiteBoard(whiteBoardName);
	}

	public boolean connectToWhiteBoard(String userName, String whiteboardName)
	{
		return communicationDepot.connectToWhiteBoard(userName, whiteboardName);
	}
	


	public void shutDown()
	{
		// Ends the JVM at once, stopping the reaper thread, without unregistering from the server
		// or saving listings or events.
		System.exit(0);
	}
}
