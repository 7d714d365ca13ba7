/**
 * Background loop that sleeps for STALE_NODE_REAPER_SLEEP and then has the server clean out stale
 * nodes; it prints any exception and goes on.
 */
class StaleNodeReaper extends Thread
{
	GMUCServerImpl server = null;
	public StaleNodeReaper(GMUCServerImpl srv)
	{
		server = srv;
	}

	public void run()
	{
		while (true)
		{
			try
			{
				Thread.sleep(Definitions.STALE_NODE_REAPER_SLEEP);
				server.cleanOutStaleNodes();
			} catch (Exception e)
			{
				System.out.println("StaleNodeReaper.run: " + e);
			}
		}
	}

}
