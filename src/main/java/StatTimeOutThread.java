/**
 * Once started, this prints a timeout message and exits the JVM with status 1 after a single
 * STAT_EXTRACT_TIMEOUT sleep.
 */
class StatTimeOutThread extends Thread
{
	public void run()
	{
		while (true)
		{
			try
			{
				Thread.sleep(Definitions.STAT_EXTRACT_TIMEOUT);
			} catch (Exception e)
			{
			}
			System.err.println("StatTimeOutThread.run: Timed out connection to host");
			System.exit(1);
		}
	}

}
