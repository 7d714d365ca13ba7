/*
 * Looks up merchant records through DBHelper when it is built, either for a buyer and seller pair
 * or for a single user. It closes the helper on every path. isSuccess tells whether all requested
 * records were found.
 */
import java.io.Serializable;

public class TransactionMerchantInfo implements Serializable
{

	Merchant seller = null;
	Merchant buyer = null;
	Merchant user = null;

	/**
	 * This becomes true only when the connection worked, every requested merchant was non-null,
	 * and nothing threw.
	 */
	boolean success = false;

	public TransactionMerchantInfo(String sellerID, String buyerID, String host, String dbName, String dbUser, String dbPassword)
	{
		DBHelper dbHelp = null;
		try
		{

			dbHelp = new DBHelper(host, dbName, dbUser, dbPassword);
			if (!dbHelp.isConnected())
			{
				// Only a failed connection is also sent by email. A missing merchant returns
				// without logging.
				Logger.logMessage("TransactionMerchantInfo.TransactionMerchantInfo: Failed Connection", Logger.DEST_FILE | Logger.DEST_EMAIL);
				dbHelp.close();
				return;
			}
			// The buyer is looked up before the seller, so a missing buyer leaves seller null as
			// well.
			buyer = dbHelp.getMerchantInfo(buyerID);
			if (buyer == null)
			{
				dbHelp.close();
				return;
			}

			seller = dbHelp.getMerchantInfo(sellerID);
			if (seller == null)
			{
				dbHelp.close();
				return;
			}

		} catch (Exception e)
		{
			Logger.logMessage("TransactionMerchantInfo.TransactionMerchantInfo: " + e, Logger.DEST_FILE);
			dbHelp.close();
			return;
		}

		// The helper is closed before success is set, on the only path that sets it.
		dbHelp.close();
		success = true;
	}

	public TransactionMerchantInfo(String userID, String host, String dbName, String dbUser, String dbPassword)
	{
		DBHelper dbHelp = null;
		try
		{
			dbHelp = new DBHelper(host, dbName, dbUser, dbPassword);
			if (!dbHelp.isConnected())
			{
				Logger.logMessage("TransactionMerchantInfo.TransactionMerchantInfo: Failed Connection", Logger.DEST_FILE | Logger.DEST_EMAIL);
				dbHelp.close();
				return;
			}

			this.user = dbHelp.getMerchantInfo(userID);
			if (this.user == null)
			{
				dbHelp.close();
				return;
			}

		} catch (Exception e)
		{
			Logger.logMessage("TransactionMerchantInfo.TransactionMerchantInfo: " + e, Logger.DEST_FILE);
			dbHelp.close();
			return;
		}

		dbHelp.close();
		success = true;
	}

	public String toString()
	{
		return "TransactionMerchantInfo.toString: This method is not yet implemented";
	}

	public Merchant getSeller()
	{
		return seller;
	}

	public Merchant getBuyer()
	{
		return buyer;
	}

	public Merchant getUser()
	{
		return user;
	}

	public boolean isSuccess()
	{
		return success;
	}
}
