/**
 * Runs forever, calling the client's node failure test and then sleeping. increaseFrequency
 * switches the sleep between the short and long intervals, and each pass reads the current value.
 */
public class PingThread extends Thread
{
    public GMUCClientImpl client=null;
    /**
     * 20 minutes between checks.
     */
    public long timeToSleep=Definitions.PING_THREAD_SLEEP_LONG;

    public PingThread(GMUCClientImpl client)
    {
	this.client=client;
    }

    public void increaseFrequency(boolean increaseFrequency)
    {
	if(increaseFrequency==true)
	{
	    // 20 seconds.
	    timeToSleep=Definitions.PING_THREAD_SLEEP_SHORT;
	} else
	{
	    timeToSleep=Definitions.PING_THREAD_SLEEP_LONG;
	}
    }

    public void run()
    {
	while(true)
	{
	    try
	    {
		client.testNodeForFailure();
		// When the test throws, this sleep is skipped and the next test follows at once.
		Thread.sleep(timeToSleep);
	    }catch(Exception e)
	    {
		System.out.println("PingThread.run: "+e);
	    }
	}
    }
}
