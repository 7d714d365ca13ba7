public class PingThread extends Thread
{
    public GMUCClientImpl client=null;
    /**
     * 120*10000 ms = 1,200,000 ms, which is 20 minutes between checks.
     */
    public long timeToSleep=120*10000;

    public PingThread(GMUCClientImpl client)
    {
	this.client=client;
    }

    public void increaseFrequency(boolean increaseFrequency)
    {
	if(increaseFrequency==true)
	{
	    // 20*1000 ms is 20 seconds.
	    timeToSleep=20*1000;
	} else
	{
	    timeToSleep=120*10000;
	}
    }

    public void run()
    {
	while(true)
	{
	    try
	    {
		client.testNodeForFailure();
		Thread.sleep(timeToSleep);
	    }catch(Exception e)
	    {
		System.out.println("PingThread.run: "+e);
	    }
	}
    }
}
