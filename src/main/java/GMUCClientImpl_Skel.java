/*
 * Receives incoming Java RMI calls for a GMUCClientImpl object and turns each one into a local
 * method call. The dispatch method first works out which method is wanted. It uses a per-method
 * hash when opnum is negative, or opnum itself after checking the interface hash. That index picks
 * a case, which reads the arguments from the call's input stream in parameter order, releases that
 * stream, invokes the method on the server object and writes any return value to the result
 * stream. The operations table lists the signatures in the same index order that dispatch uses.
 */
import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Vector;

/**
 * Has no instance fields; dispatch works only from its arguments and the two static tables below.
 */
public final class GMUCClientImpl_Skel implements Skeleton {
    /**
     * Checked only on the positional path, where opnum is zero or more; a caller built against a
     * different method list sends a different value and is rejected with SkeletonMismatchException
     * below.
     */
    private static final long interfaceHash = 8985662959215970354L;
    
    /**
     * Index i here must describe the method that dispatch runs for opnum i, e.g. entry 4 is
     * getImageInBytes and case 4 calls it; inserting or reordering an entry shifts every later
     * index, so the hash chain and the switch cases in dispatch would have to move with it.
     */
    private static final Operation operations[] = { new Operation("boolean bidItem(java.lang.String, java.lang.String, java.lang.String, float)"), new Operation("boolean buyItem(java.lang.String, java.lang.String, java.lang.String)"), new Operation("Community getCommunity()"), new Operation("FileModel getFile(java.lang.String, java.lang.String)"), new Operation("byte getImageInBytes(java.lang.String, java.lang.String)[]"), new Operation("java.util.Vector getLocalListings(java.lang.String, java.util.Vector, java.lang.String)"), new Operation("boolean getRemoteGroupCommunicationData(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"), new Operation("boolean getRemoteWhiteBoardCommunicationData(java.lang.String, java.util.Vector, java.lang.String, java.lang.String)"), new Operation("java.lang.String getUserID()"), new Operation("boolean registerForGroupChat(java.lang.String, GMUCClient, java.lang.String)"), new Operation("boolean registerForWhiteBoard(java.lang.String, GMUCClient, java.lang.String)"), new Operation("boolean respondItem(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"), new Operation("boolean sendRemoteCommunicationData(java.lang.String, java.lang.String, GMUCClient)"), new Operation("void shutDown()"), new Operation("boolean testPing()"), new Operation("void unregisterUserFromChatGroup(java.lang.String, java.lang.String)"), new Operation("void unregisterUserFromWhiteBoard(java.lang.String, java.lang.String)") };
    
    // Methods
    
    public Operation[] getOperations() {
	// Returns a shallow copy, so a caller can rearrange its array without disturbing the shared
	// table that opnum indexes.
	return (Operation[]) operations.clone();
    }
    
    /**
     * Runs one remote call: obj is the target, theCall carries the argument and result streams,
     * and opnum with hash identifies the method. Exceptions thrown by the invoked method pass out
     * of dispatch unchanged; only stream failures are wrapped in UnmarshalException or
     * MarshalException.
     */
    public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller names the method by a per-method hash rather than by
	// position, so each known hash is translated to the matching operations index; a hash not in
	// this chain ends the call with UnmarshalException before any argument is read.
	if (opnum < 0) {
	    if (hash == -1210946106297496184L)
		opnum = 0;
	    else if (hash == -6074977642773248923L)
		opnum = 1;
	    else if (hash == 1223937266786965431L)
		opnum = 2;
	    else if (hash == 8861351407119094037L)
		opnum = 3;
	    else if (hash == -7159637018641602931L)
		opnum = 4;
	    else if (hash == -555839642226610081L)
		opnum = 5;
	    else if (hash == 5326839386201242443L)
		opnum = 6;
	    else if (hash == -341705596929004136L)
		opnum = 7;
	    else if (hash == -5477912357115186286L)
		opnum = 8;
	    else if (hash == -3266902317346550496L)
		opnum = 9;
	    else if (hash == -8103999865509271540L)
		opnum = 10;
	    else if (hash == -7727809289104565097L)
		opnum = 11;
	    else if (hash == 6609574166697771355L)
		opnum = 12;
	    else if (hash == 8641904352811051448L)
		opnum = 13;
	    else if (hash == -3576518981060467902L)
		opnum = 14;
	    else if (hash == -2656654807670639286L)
		opnum = 15;
	    else if (hash == 150851658841952430L)
		opnum = 16;
	    else
		throw new UnmarshalException("invalid method hash");
	} else {
	    // On the positional path one hash covers the whole interface, because opnum alone cannot
	    // tell whether caller and server agree on the method order.
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}
	// The cast throws ClassCastException if any other kind of object is passed in; every case
	// below needs the concrete methods of GMUCClientImpl.
	GMUCClientImpl server = (GMUCClientImpl) obj;
	switch (opnum) {
	// bidItem: three strings then a float in, boolean out.
	case 0:
	    {
		String x0;
		String x1;
		String x2;
		float x3;
		// Arguments must be read in exactly the order and type the caller wrote them; reading one
		// out of order would misalign every later value in the stream.
		try {
		    ObjectInput in = theCall.getInputStream();
		    x0 = (String) in.readObject();
		    x1 = (String) in.readObject();
		    x2 = (String) in.readObject();
		    // The float travels as a primitive, so it is read with readFloat rather than
		    // readObject.
		    x3 = in.readFloat();
		} catch (IOException ioe) {
		    // Both stream errors and unknown classes become UnmarshalException, so the caller sees
		    // an argument failure rather than a failure of the server method.
		    throw new UnmarshalException("error unmarshalling arguments", ioe);
		} catch (ClassNotFoundException cnf) {
		    throw new UnmarshalException("error unmarshalling arguments", cnf);
		} finally {
		    // Releasing in finally frees the input side even when reading fails, and it happens
		    // before the server method runs, so the arguments are fully consumed before any result
		    // is produced.
		    theCall.releaseInputStream();
		}
		boolean $result = server.bidItem(x0, x1, x2, x3);
		try {
		    // getResultStream(true) marks a normal return; the boolean is written as a primitive
		    // to match the boolean return type.
		    theCall.getResultStream(true).writeBoolean($result);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling return", ioe);
		}
	    }
	    break;
	// buyItem: the same pattern as bidItem, minus the float.
	case 1:
	    {
		String x0;
		String x1;
		String x2;
		try {
		    ObjectInput in = theCall.getInputStream();
		    x0 = (String) in.readObject();
		    x1 = (String) in.readObject();
		    x2 = (String) in.readObject();
		} catch (IOException ioe) {
		    throw new UnmarshalException("error unmarshalling arguments", ioe);
		} catch (ClassNotFoundException cnf) {
		    throw new UnmarshalException("error unmarshalling arguments", cnf);
		} finally {
		    theCall.releaseInputStream();
		}
		boolean $result = server.buyItem(x0, x1, x2);
		try {
		    theCall.getResultStream(true).writeBoolean($result);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling return", ioe);
		}
	    }
	    break;
	// getCommunity takes no arguments, so the input stream is released at once without being
	// opened.
	case 2:
	    {
		theCall.releaseInputStream();
		Community $result = server.getCommunity();
		try {
		    // The Community result is written with writeObject, so it is sent by object
		    // serialization.
		    theCall.getResultStream(true).writeObject($result);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling return", ioe);
		}
	    }
	    break;
	// getFile: two strings in, a FileModel object out.
	case 3:
	    {
		String x0;
		String x1;
		try {
		    ObjectInput in = theCall.getInputStream();
		    x0 = (String) in.readObject();
		    x1 = (String) in.readObject();
		} catch (IOException ioe) {
		    throw new UnmarshalException("error unmarshalling arguments", ioe);
		} catch (ClassNotFoundException cnf) {
		    throw new UnmarshalException("error unmarshalling arguments", cnf);
		} finally {
		    theCall.releaseInputStream();
		}
		FileModel $result = server.getFile(x0, x1);
		try {
		    theCall.getResultStream(true).writeObject($result);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling return", ioe);
		}
	    }
	    break;
	// getImageInBytes: a byte array is an object in Java serialization, so the result goes out
	// through writeObject, not a primitive write.
	case 4:
	    {
		String x0;
		String x1;
		try {
		    ObjectInput in = theCall.getInputStream();
		    x0 = (String) in.readObject();
		    x1 = (String) in.readObject();
		} catch (IOException ioe) {
		    throw new UnmarshalException("error unmarshalling arguments", ioe);
		} catch (ClassNotFoundException cnf) {
		    throw new UnmarshalException("error unmarshalling arguments", cnf);
		} finally {
		    theCall.releaseInputStream();
		}
		byte $result[] = server.getImageInBytes(x0, x1);
		try {
		    theCall.getResultStream(true).writeObject($result);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling return", ioe);
		}
	    }
	    break;
	// getLocalListings: the middle argument is a whole Vector, read and cast as one object, with
	// its elements arriving inside it.
	case 5:
	    {
		String x0;
		Vector x1;
		String x2;
		try {
		    ObjectInput in = theCall.getInputStream();
		    x0 = (String) in.readObject();
		    x1 = (Vector) in.readObject();
		    x2 = (String) in.readObject();
		} catch (IOException ioe) {
		    throw new UnmarshalException("error unmarshalling arguments", ioe);
		} catch (ClassNotFoundException cnf) {
		    throw new UnmarshalException("error unmarshalling arguments", cnf);
		} finally {
		    theCall.releaseInputStream();
		}
		Vector $result = server.getLocalListings(x0, x1, x2);
		try {
		    theCall.getResultStream(true).writeObject($result);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling return", ioe);
		}
	    }
	    break;
	// getRemoteGroupCommunicationData: four strings in, boolean out.
	case 6:
	    {
		String x0;
		String x1;
		String x2;
		String x3;
		try {
		    ObjectInput in = theCall.getInputStream();
		    x0 = (String) in.readObject();
		    x1 = (String) in.readObject();
		    x2 = (String) in.readObject();
		    x3 = (String) in.readObject();
		} catch (IOException ioe) {
		    throw new UnmarshalException("error unmarshalling arguments", ioe);
		} catch (ClassNotFoundException cnf) {
		    throw new UnmarshalException("error unmarshalling arguments", cnf);
		} finally {
		    theCall.releaseInputStream();
		}
		boolean $result = server.getRemoteGroupCommunicationData(x0, x1, x2, x3);
		try {
		    theCall.getResultStream(true).writeBoolean($result);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling return", ioe);
		}
	    }
	    break;
	// getRemoteWhiteBoardCommunicationData: like case 6, but the second argument is a Vector
	// instead of a String.
	case 7:
	    {
		String x0;
		Vector x1;
		String x2;
		String x3;
		try {
		    ObjectInput in = theCall.getInputStream();
		    x0 = (String) in.readObject();
		    x1 = (Vector) in.readObject();
		    x2 = (String) in.readObject();
		    x3 = (String) in.readObject();
		} catch (IOException ioe) {
		    throw new UnmarshalException("error unmarshalling arguments", ioe);
		} catch (ClassNotFoundException cnf) {
		    throw new UnmarshalException("error unmarshalling arguments", cnf);
		} finally {
		    theCall.releaseInputStream();
		}
		boolean $result = server.getRemoteWhiteBoardCommunicationData(x0, x1, x2, x3);
		try {
		    theCall.getResultStream(true).writeBoolean($result);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling return", ioe);
		}
	    }
	    break;
	// getUserID: no arguments; the String result is written as an object.
	case 8:
	    {
		theCall.releaseInputStream();
		String $result = server.getUserID();
		try {
		    theCall.getResultStream(true).writeObject($result);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling return", ioe);
		}
	    }
	    break;
	// registerForGroupChat: the GMUCClient argument is read from the stream like any other object
	// and cast to that type.
	case 9:
	    {
		String x0;
		GMUCClient x1;
		String x2;
		try {
		    ObjectInput in = theCall.getInputStream();
		    x0 = (String) in.readObject();
		    x1 = (GMUCClient) in.readObject();
		    x2 = (String) in.readObject();
		} catch (IOException ioe) {
		    throw new UnmarshalException("error unmarshalling arguments", ioe);
		} catch (ClassNotFoundException cnf) {
		    throw new UnmarshalException("error unmarshalling arguments", cnf);
		} finally {
		    theCall.releaseInputStream();
		}
		boolean $result = server.registerForGroupChat(x0, x1, x2);
		try {
		    theCall.getResultStream(true).writeBoolean($result);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling return", ioe);
		}
	    }
	    break;
	// registerForWhiteBoard: same argument layout as case 9.
	case 10:
	    {
		String x0;
		GMUCClient x1;
		String x2;
		try {
		    ObjectInput in = theCall.getInputStream();
		    x0 = (String) in.readObject();
		    x1 = (GMUCClient) in.readObject();
		    x2 = (String) in.readObject();
		} catch (IOException ioe) {
		    throw new UnmarshalException("error unmarshalling arguments", ioe);
		} catch (ClassNotFoundException cnf) {
		    throw new UnmarshalException("error unmarshalling arguments", cnf);
		} finally {
		    theCall.releaseInputStream();
		}
		boolean $result = server.registerForWhiteBoard(x0, x1, x2);
		try {
		    theCall.getResultStream(true).writeBoolean($result);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling return", ioe);
		}
	    }
	    break;
	// respondItem: four strings in, boolean out.
	case 11:
	    {
		String x0;
		String x1;
		String x2;
		String x3;
		try {
		    ObjectInput in = theCall.getInputStream();
		    x0 = (String) in.readObject();
		    x1 = (String) in.readObject();
		    x2 = (String) in.readObject();
		    x3 = (String) in.readObject();
		} catch (IOException ioe) {
		    throw new UnmarshalException("error unmarshalling arguments", ioe);
		} catch (ClassNotFoundException cnf) {
		    throw new UnmarshalException("error unmarshalling arguments", cnf);
		} finally {
		    theCall.releaseInputStream();
		}
		boolean $result = server.respondItem(x0, x1, x2, x3);
		try {
		    theCall.getResultStream(true).writeBoolean($result);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling return", ioe);
		}
	    }
	    break;
	// sendRemoteCommunicationData: here the GMUCClient object comes last, after two strings.
	case 12:
	    {
		String x0;
		String x1;
		GMUCClient x2;
		try {
		    ObjectInput in = theCall.getInputStream();
		    x0 = (String) in.readObject();
		    x1 = (String) in.readObject();
		    x2 = (GMUCClient) in.readObject();
		} catch (IOException ioe) {
		    throw new UnmarshalException("error unmarshalling arguments", ioe);
		} catch (ClassNotFoundException cnf) {
		    throw new UnmarshalException("error unmarshalling arguments", cnf);
		} finally {
		    theCall.releaseInputStream();
		}
		boolean $result = server.sendRemoteCommunicationData(x0, x1, x2);
		try {
		    theCall.getResultStream(true).writeBoolean($result);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling return", ioe);
		}
	    }
	    break;
	// shutDown returns nothing, yet the result stream is still requested, so the caller receives a
	// normal-return marker with an empty body.
	case 13:
	    {
		theCall.releaseInputStream();
		server.shutDown();
		try {
		    theCall.getResultStream(true);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling return", ioe);
		}
	    }
	    break;
	// testPing: no arguments, boolean out.
	case 14:
	    {
		theCall.releaseInputStream();
		boolean $result = server.testPing();
		try {
		    theCall.getResultStream(true).writeBoolean($result);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling return", ioe);
		}
	    }
	    break;
	// unregisterUserFromChatGroup: two strings in, void out, ending the same way as case 13.
	case 15:
	    {
		String x0;
		String x1;
		try {
		    ObjectInput in = theCall.getInputStream();
		    x0 = (String) in.readObject();
		    x1 = (String) in.readObject();
		} catch (IOException ioe) {
		    throw new UnmarshalException("error unmarshalling arguments", ioe);
		} catch (ClassNotFoundException cnf) {
		    throw new UnmarshalException("error unmarshalling arguments", cnf);
		} finally {
		    theCall.releaseInputStream();
		}
		server.unregisterUserFromChatGroup(x0, x1);
		try {
		    theCall.getResultStream(true);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling return", ioe);
		}
	    }
	    break;
	// unregisterUserFromWhiteBoard: same layout as case 15.
	case 16:
	    {
		String x0;
		String x1;
		try {
		    ObjectInput in = theCall.getInputStream();
		    x0 = (String) in.readObject();
		    x1 = (String) in.readObject();
		} catch (IOException ioe) {
		    throw new UnmarshalException("error unmarshalling arguments", ioe);
		} catch (ClassNotFoundException cnf) {
		    throw new UnmarshalException("error unmarshalling arguments", cnf);
		} finally {
		    theCall.releaseInputStream();
		}
		server.unregisterUserFromWhiteBoard(x0, x1);
		try {
		    theCall.getResultStream(true);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling return", ioe);
		}
	    }
	    break;
	// Reached only on the positional path with an opnum of 17 or more, since the hash path yields
	// 0 to 16 or throws.
	default:
	    throw new UnmarshalException("invalid method number");
	}
    }
}
