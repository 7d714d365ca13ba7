import java.io.Serializable;
import java.util.Hashtable;

/*
 *
 * This is used so that we return to the clients what streams they can get access to.
 */
public class ServerAuth implements Serializable{

	public int returnVal;
	/**
	 * Sent along when this object is serialized, so its values must be Serializable as well.
	 */
	public Hashtable communities;

	public ServerAuth(int returnVal, Hashtable c){
		this.returnVal = returnVal;
		communities = c;
	}
}
