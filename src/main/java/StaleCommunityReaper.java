/**
 * Background loop that sleeps for Definitions.HOUR and then asks the server to test its community
 * servers; it prints any exception and goes on.
 */
class StaleCommunityReaper extends Thread
{
	GMUCServerImpl server = null;
	public StaleCommunityReaper(GMUCServerImpl srv)
	{
		server = srv;
	}

	public void run()
	{
		while (true)
		{
			try
			{
				Thread.sleep(Definitions.HOUR);
				server.testCommunityServersForFailure();
			} catch (Exception e)
			{
				System.out.println("StaleCommunityReaper.run: " + e);
			}
		}
	}

}
