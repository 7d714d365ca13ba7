/**
 * Single entry point that starts a server; the implementation here accepts connections in an
 * endless loop.
 */
public interface ServerIdentitySocket{
	public void runServer();
}
