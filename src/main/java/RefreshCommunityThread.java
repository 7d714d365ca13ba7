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
		// The sleep comes first, so the first re-registration happens 20 minutes (1,200,000 ms)
		// after start.
		Thread.sleep(20*60*1000);
		server.registerCommunity();
	    }catch(Exception e)
	    {
		// Errors are logged and the refresh loop continues.
		System.out.println("RefreshCommunityThread.run: "+e);
	    }
	}
    }
}
