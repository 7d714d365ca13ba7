class RefreshCommunityThread extends Thread
{
    GMUCServerImpl server=null;

    public RefreshCommunityThread(GMUCServerImpl server)
    {
	this.server=server;
    }

    public void run()
    {
	while(true)
	{
	    try
	    {
		// The sleep comes first, so the first re-registration happens 20 minutes after start.
		Thread.sleep(Definitions.REFRESH_COMMUNITY_SLEEP);
		server.registerCommunity();
	    }catch(Exception e)
	    {
		// Errors are logged and the refresh loop continues.
		System.out.println("RefreshCommunityThread.run: "+e);
	    }
	}
    }
}
