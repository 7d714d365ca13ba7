/*
 * Receives remote calls for a GMUCServerImpl object and turns each one into a local method call on
 * it. The RMI runtime passes dispatch a call, an operation number and a hash. Dispatch first
 * settles which of the 24 operations is meant: it matches a per-method hash when the number is
 * negative, and otherwise checks the interface hash. The chosen case then reads the arguments from
 * the call's input stream in a fixed order, releases that stream, invokes the server method and
 * writes any return value to the result stream. The operations table and the case numbers share
 * one index order, and getOperations hands out a copy of that table.
 */
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Hashtable;

public final class GMUCServerImpl_Skel
    implements Skeleton
{
    /**
     * Signatures of the remote methods, indexed by operation number: entry 0 is addCategories and
     * entry 23 is unRegisterNode. They match the switch cases in dispatch one for one, so adding
     * or reordering an entry means renumbering both the hash mapping and the cases.
     */
    private static final Operation[] operations = {
	new Operation("boolean addCategories(java.lang.String, java.util.Hashtable, boolean)"),
	new Operation("boolean addCategory(java.lang.String, java.lang.String, boolean)"),
	new Operation("int addCommunity(Community)"),
	new Operation("boolean auctionEndedTransaction(java.lang.String, Listing)"),
	new Operation("void checkAndRemovePossibleBadNode(java.lang.String)"),
	new Operation("java.lang.String dumpStats()"),
	new Operation("ServerAuth gatewayAccess(java.lang.String, java.lang.String)"),
	new Operation("int gatewayLogin(java.lang.String, java.lang.String)"),
	new Operation("java.util.Hashtable getCommunitiesHash()"),
	new Operation("java.util.Hashtable getCommunitiesHash(boolean)"),
	new Operation("TransactionMerchantInfo getMerchantInfo(java.lang.String)"),
	new Operation("TransactionMerchantInfo getMerchantInfo(java.lang.String, java.lang.String)"),
	new Operation("java.lang.Object getPeerNodeArray(java.lang.String)[]"),
	new Operation("SortableClient getPeerNodeClientObject(java.lang.String)"),
	new Operation("java.lang.Object getPeerNodesArray(java.lang.String)[]"),
	new Operation("NodeSearchData getPeerNodesArray(java.lang.String, int, java.lang.Long, boolean)"),
	new Operation("boolean initiateAuctionWinTransaction(AuctionListing)"),
	new Operation("boolean initiateBidTransaction(java.lang.String, Listing)"),
	new Operation("boolean initiateMerchantTransaction(java.lang.String, Listing, boolean, java.lang.String)"),
	new Operation("boolean ping()"),
	new Operation("int registerNode(java.lang.String, GMUCClient, java.lang.String, boolean)"),
	new Operation("void shutDown()"),
	new Operation("boolean testNodeForFailure(java.lang.String, java.lang.String)"),
	new Operation("void unRegisterNode(java.lang.String)")
    };
    
    /**
     * Compared against the hash sent with calls that carry a non-negative operation number; a
     * different value means the caller was built against a different set of remote methods.
     */
    private static final long interfaceHash = 609302176924801326L;
    
    /**
     * Apart from the marshalling exceptions raised here, this throws whatever the server method
     * throws, so the RMI runtime can report it to the caller. The obj argument is expected to be a
     * GMUCServerImpl.
     */
    public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
	throws Exception
    {
	// A negative operation number means the caller names the method by its own hash instead of by
	// index. The chain below maps each known hash to its index in operations; for example, the
	// hash on the first branch selects 0, addCategories.
	if (opnum < 0) {
	    if (hash == -7827822893114916450L) {
		opnum = 0;
	    } else if (hash == -7732972707958722531L) {
		opnum = 1;
	    } else if (hash == -9177787650575696070L) {
		opnum = 2;
	    } else if (hash == 4543843799511165823L) {
		opnum = 3;
	    } else if (hash == 6631548492377957297L) {
		opnum = 4;
	    } else if (hash == -2264121777299028820L) {
		opnum = 5;
	    } else if (hash == 5174528473575437294L) {
		opnum = 6;
	    } else if (hash == -6978099065882508066L) {
		opnum = 7;
	    } else if (hash == -5817639151738716033L) {
		opnum = 8;
	    } else if (hash == -910389359148993568L) {
		opnum = 9;
	    } else if (hash == 6054899666002146457L) {
		opnum = 10;
	    } else if (hash == -5123561921308363993L) {
		opnum = 11;
	    } else if (hash == 4409962569146935056L) {
		opnum = 12;
	    } else if (hash == -1772566820114560294L) {
		opnum = 13;
	    } else if (hash == -7533098860316835483L) {
		opnum = 14;
	    } else if (hash == 2390911831935265215L) {
		opnum = 15;
	    } else if (hash == 8544503624889843550L) {
		opnum = 16;
	    } else if (hash == 1647731031657150622L) {
		opnum = 17;
	    } else if (hash == -1888937157984657639L) {
		opnum = 18;
	    } else if (hash == 587447140426392889L) {
		opnum = 19;
	    } else if (hash == 4190153315177335027L) {
		opnum = 20;
	    } else if (hash == 8641904352811051448L) {
		opnum = 21;
	    } else if (hash == -4631757565495303071L) {
		opnum = 22;
	    } else if (hash == 2377492441796526753L) {
		opnum = 23;
	    } else {
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    // With an explicit operation number, the number is used directly as the index, but only
	    // after the interface hash matches; a number outside 0 to 23 still reaches the default
	    // case below.
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}
	
	// If the runtime paired this dispatcher with any other object type, a ClassCastException here
	// would propagate out of dispatch.
	GMUCServerImpl server = (GMUCServerImpl) obj;
	switch (opnum) {
	case 0: // addCategories(String, Hashtable, boolean)
	{
	    java.lang.String id;
	    java.util.Hashtable categories;
	    boolean isAdmin;
	    try {
		// Arguments must be read in exactly the order and form the caller wrote them: the two
		// objects with readObject, then the primitive boolean with readBoolean. Swapping any step
		// would misread the stream.
		ObjectInput in = theCall.getInputStream();
		id = (String) in.readObject();
		categories = (Hashtable) in.readObject();
		isAdmin = in.readBoolean();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		// ClassNotFoundException arises when a serialized argument names a class this side cannot
		// load; both kinds of failure reach the caller as UnmarshalException with the cause
		// attached.
		throw
		    new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// Releasing in finally frees the input stream on both success and failure, and it happens
		// before the server method runs, so the call can move on to producing its result.
		theCall.releaseInputStream();
	    }
	    // The server method runs only after every argument has decoded; any exception it throws
	    // skips the result stream and leaves dispatch unchanged.
	    boolean $result = server.addCategories(id, categories, isAdmin);
	    try {
		// Passing true asks for a stream that marks a normal return; the boolean is then written
		// as a primitive, matching how the caller reads it.
		ObjectOutput out = theCall.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	case 1: // addCategory(String, String, boolean)
	{
	    java.lang.String id;
	    java.lang.String category;
	    boolean isAdmin;
	    try {
		ObjectInput in = theCall.getInputStream();
		id = (String) in.readObject();
		category = (String) in.readObject();
		isAdmin = in.readBoolean();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw
		    new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    boolean $result = server.addCategory(id, category, isAdmin);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	case 2: // addCommunity(Community)
	{
	    Community community;
	    try {
		ObjectInput in = theCall.getInputStream();
		// Only IOException and ClassNotFoundException are caught, so if the stream holds another
		// type, the cast to Community fails with ClassCastException rather than
		// UnmarshalException.
		community = (Community) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw
		    new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    int $result = server.addCommunity(community);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		// Int results go out as a raw int through writeInt, matching how the caller reads an int
		// return.
		out.writeInt($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	case 3: // auctionEndedTransaction(String, Listing)
	{
	    java.lang.String id;
	    Listing listing;
	    try {
		ObjectInput in = theCall.getInputStream();
		id = (String) in.readObject();
		listing = (Listing) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw
		    new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    boolean $result = server.auctionEndedTransaction(id, listing);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	case 4: // checkAndRemovePossibleBadNode(String)
	{
	    java.lang.String nodeID;
	    try {
		ObjectInput in = theCall.getInputStream();
		nodeID = (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw
		    new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    server.checkAndRemovePossibleBadNode(nodeID);
	    try {
		// Void methods still open the result stream so the caller receives a normal-return marker,
		// even though nothing is written to it.
		ObjectOutput out = theCall.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	case 5: // dumpStats()
	{
	    // Methods without parameters read nothing but still release the input stream before the
	    // call.
	    theCall.releaseInputStream();
	    java.lang.String $result = server.dumpStats();
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	case 6: // gatewayAccess(String, String)
	{
	    java.lang.String id;
	    java.lang.String community;
	    try {
		ObjectInput in = theCall.getInputStream();
		id = (String) in.readObject();
		community = (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw
		    new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    ServerAuth $result = server.gatewayAccess(id, community);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		// Object results, null included, are serialized with writeObject; a returned object that
		// cannot be serialized makes this step throw, and that is reported as MarshalException.
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	case 7: // gatewayLogin(String, String)
	{
	    java.lang.String ip;
	    java.lang.String id;
	    try {
		ObjectInput in = theCall.getInputStream();
		ip = (String) in.readObject();
		id = (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw
		    new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    int $result = server.gatewayLogin(ip, id);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeInt($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	case 8: // getCommunitiesHash()
	{
	    theCall.releaseInputStream();
	    java.util.Hashtable $result = server.getCommunitiesHash();
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	case 9: // getCommunitiesHash(boolean)
	{
	    boolean includeStartNode;
	    try {
		ObjectInput in = theCall.getInputStream();
		// Only a primitive is read here, so no class loading can occur and ClassNotFoundException
		// needs no handler.
		includeStartNode = in.readBoolean();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    java.util.Hashtable $result =
		server.getCommunitiesHash(includeStartNode);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	case 10: // getMerchantInfo(String)
	{
	    java.lang.String id;
	    try {
		ObjectInput in = theCall.getInputStream();
		id = (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw
		    new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    TransactionMerchantInfo $result = server.getMerchantInfo(id);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	case 11: // getMerchantInfo(String, String)
	{
	    java.lang.String id;
	    java.lang.String community;
	    try {
		ObjectInput in = theCall.getInputStream();
		id = (String) in.readObject();
		community = (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw
		    new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    TransactionMerchantInfo $result = server.getMerchantInfo(id,
								     community);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	case 12: // getPeerNodeArray(String)
	{
	    java.lang.String id;
	    try {
		ObjectInput in = theCall.getInputStream();
		id = (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw
		    new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    Object[] $result = server.getPeerNodeArray(id);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		// The whole array, elements included, is serialized as one object.
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	case 13: // getPeerNodeClientObject(String)
	{
	    java.lang.String id;
	    try {
		ObjectInput in = theCall.getInputStream();
		id = (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw
		    new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    SortableClient $result = server.getPeerNodeClientObject(id);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	case 14: // getPeerNodesArray(String)
	{
	    java.lang.String community;
	    try {
		ObjectInput in = theCall.getInputStream();
		community = (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw
		    new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    Object[] $result = server.getPeerNodesArray(community);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	case 15: // getPeerNodesArray(String, int, Long, boolean)
	{
	    java.lang.String nodeID;
	    int hopCount;
	    java.lang.Long priceKey;
	    boolean searching;
	    try {
		ObjectInput in = theCall.getInputStream();
		// Four arguments in mixed form, in this order: the String and the Long through readObject,
		// the int and the boolean as primitives. The Long travels as an object, so it can arrive
		// as null.
		nodeID = (String) in.readObject();
		hopCount = in.readInt();
		priceKey = (Long) in.readObject();
		searching = in.readBoolean();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw
		    new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    NodeSearchData $result = server.getPeerNodesArray(nodeID, hopCount,
							      priceKey,
							      searching);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	case 16: // initiateAuctionWinTransaction(AuctionListing)
	{
	    AuctionListing listing;
	    try {
		ObjectInput in = theCall.getInputStream();
		listing = (AuctionListing) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw
		    new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    boolean $result = server.initiateAuctionWinTransaction(listing);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	case 17: // initiateBidTransaction(String, Listing)
	{
	    java.lang.String id;
	    Listing listing;
	    try {
		ObjectInput in = theCall.getInputStream();
		id = (String) in.readObject();
		listing = (Listing) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw
		    new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    boolean $result = server.initiateBidTransaction(id, listing);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	case 18: // initiateMerchantTransaction(String, Listing, boolean, String)
	{
	    java.lang.String id;
	    Listing inventory;
	    boolean isSystemNode;
	    java.lang.String community;
	    try {
		ObjectInput in = theCall.getInputStream();
		id = (String) in.readObject();
		inventory = (Listing) in.readObject();
		isSystemNode = in.readBoolean();
		community = (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw
		    new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    boolean $result = server.initiateMerchantTransaction(id, inventory,
								 isSystemNode,
								 community);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	case 19: // ping()
	{
	    theCall.releaseInputStream();
	    boolean $result = server.ping();
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	case 20: // registerNode(String, GMUCClient, String, boolean)
	{
	    java.lang.String id;
	    GMUCClient client;
	    java.lang.String community;
	    boolean startNode;
	    try {
		ObjectInput in = theCall.getInputStream();
		id = (String) in.readObject();
		client = (GMUCClient) in.readObject();
		community = (String) in.readObject();
		startNode = in.readBoolean();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw
		    new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    int $result = server.registerNode(id, client, community,
					      startNode);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeInt($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	case 21: // shutDown()
	{
	    theCall.releaseInputStream();
	    // The reply marker is written only after shutDown returns.
	    server.shutDown();
	    try {
		ObjectOutput out = theCall.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	case 22: // testNodeForFailure(String, String)
	{
	    java.lang.String tester;
	    java.lang.String community;
	    try {
		ObjectInput in = theCall.getInputStream();
		tester = (String) in.readObject();
		community = (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw
		    new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    boolean $result = server.testNodeForFailure(tester, community);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	case 23: // unRegisterNode(String)
	{
	    java.lang.String id;
	    try {
		ObjectInput in = theCall.getInputStream();
		id = (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw
		    new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    server.unRegisterNode(id);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    return;
	}
	
	default:
	    // Reached only through an explicit operation number outside 0 to 23, since the hash
	    // mapping above yields only valid indices.
	    throw new UnmarshalException("invalid method number");
	}
	
    }
    
    public Operation[] getOperations() {
	// Returns a copy of the array so callers cannot replace entries of the shared static table;
	// the Operation objects themselves are shared.
	return (Operation[]) operations.clone();
    }
    
}
