/**
 * This thread periodically asks the client
 * to close expired auctions.
 */
 public class AuctionReaper extends Thread{
	public GMUCClientImpl client = null;
	
	public AuctionReaper(GMUCClientImpl c){
		client = c;
	}
	
	/**
	 * Every exception, including an interrupt during sleep, is only logged, so the loop never
	 * ends.
	 */
	public void run(){
		while(true){
			try{
			//sleep for 3 mins
			Thread.sleep(Definitions.AUCTION_REAPER_SLEEP);
			
			//lock listings....reap auctions	
			client.scanListingsForAuctionClose();
			
			}catch(Exception e){
				System.out.println("AuctionReaper.run: "+e);
			}
		}
	}

}
