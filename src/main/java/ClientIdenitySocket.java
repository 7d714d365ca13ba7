/**
 * Call ConnectServerIdentitySocket first; getClientIP returns the address that call read.
 */
public interface ClientIdenitySocket {

	public boolean ConnectServerIdentitySocket();
	
	public String getClientIP();
	
}
