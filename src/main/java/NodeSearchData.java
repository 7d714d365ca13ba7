import java.io.Serializable;

/**
 *	contains info about a user list
 */
public class NodeSearchData implements Serializable {

    // The data
    public Object[]	nodeArray;
    public int		continueIndex;
    public int		totalNodes;
    public Long		previousLastStamp;

    /**
     *	constructor
     */
    public NodeSearchData(Object[] nodeArray, int continueIndex, 
      int totalNodes, Long previousLastStamp) {

	this.nodeArray = nodeArray;
	this.continueIndex = continueIndex;
	this.totalNodes = totalNodes;
	this.previousLastStamp = previousLastStamp;
    }

    /**
     *	number of members in list
     *	@return the number of users in the list
     */
    public int size() {
	if (nodeArray == null) {
	    return 0;
	}
	return nodeArray.length;
    }

    /**
     *	number of nodes remaining forward
     */
    public int nodesForward() {
	// E.g. 50 total nodes with continueIndex 20 leaves 30 ahead.
	return totalNodes - continueIndex;
    }


    /**
     *	number of nodes remaining backward
     */
    public int nodesBackward() {
	// -1 signals that no earlier page is known; otherwise every node before continueIndex lies
	// behind.
	if (previousLastStamp == null) {
	    return -1;
	}
	return continueIndex;
    }


    /**
     *	last stamp
     *	@param usePrevious true if the previous last stamp should be used
     *	@return the time stamp of the last node in this array, may be null
     */
    public Long lastStamp(boolean usePrevious) {

	// The stored stamp is returned without looking at the array.
	if (usePrevious) {
	    return previousLastStamp;
	}

	// Get the last node in the array
	if (nodeArray == null) {
	    return null;
	}
	int length = nodeArray.length;
	if (length == 0) {
	    return null;
	}

	// Array elements must be SortableClient or the cast throws ClassCastException; a null last
	// slot gives a null stamp.
	SortableClient client = (SortableClient)nodeArray[length-1];
	if (client == null) {
	    return null;
	}

	return client.getStamp();
    }
}
