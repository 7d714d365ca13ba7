/*
 * Shared static settings: the table of known communities and the constants for timing, status
 * codes, limits and network endpoints. Communities are keyed by name in communityHash, each
 * wrapped in a CommunityHashEntry. addCommunity stamps the current time so the entry can expire,
 * while addGatewayCommunity stores a null date so it never does. Adding a name that is already
 * present replaces the older entry.
 */
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Definitions {

  public static String [] nodesToSearch = {"1","2","3","4","5","10","15","20","50"};


  public static Hashtable communityHash = new Hashtable();

  public static void setCommunities(Hashtable communities)
  {
    // Replaces the whole table by reference, so later adds and removes change the Hashtable that
    // was passed in.
    communityHash = communities;
  }

  public static void addCommunity(Community newCommunity)
  {
    communityHash.put(newCommunity.name, new CommunityHashEntry(newCommunity, new Date()));
  }

  public static void addGatewayCommunity(Community newCommunity)
  {
    communityHash.put(newCommunity.name, new CommunityHashEntry(newCommunity, null));
  }


  public static void removeCommunity(String communityName)
  {
    communityHash.remove(communityName);
  }

  public static Vector getCommunityVector()
  {
    // Order follows the Hashtable's key enumeration and is not sorted by name.
    Vector vector = new Vector();

    Enumeration enumeration = communityHash.keys();

    String key;
    while(enumeration.hasMoreElements()) {
      key = (String)enumeration.nextElement();
      CommunityHashEntry che = (CommunityHashEntry)communityHash.get(key);
      // A key removed after enumeration started returns null here and is skipped.
      if (che == null) continue;
      vector.addElement(che.getCommunity());
    }

    return vector;
  }    


  public static String[] listingTypeStrings = {"Fixed Price", "Auction"};

  public static String[] auctionLengthStrings = {"3", "7", "10"};

  public static final long SECOND = 1000L;

  public static final long MINUTE = 1000L * 60L;

  public static final long HOUR = 1000L * 60L * 60L;

  public static final long DAY = 1000L * 60L * 60L * 24L;

  /**
   * 180,000 ms, which is three minutes.
   */
  public static final long AUCTION_REAPER_SLEEP = 180 * 1000L;

  /**
   * All time constants are in milliseconds; this is 1,200,000 ms (20 minutes), which
   * CommunityHashEntry doubles into a 40-minute expiry.
   */
  public static final long PING_THREAD_SLEEP_LONG = 1000L * 60L * 20L;

  public static final long PING_THREAD_SLEEP_SHORT = 1000L * 20L;

  /**
   * Result codes: zero means success, and each failure has its own negative value.
   */
  public static final int SUCCESS = 0;

  public static final int PASSWORD_FAILED = -1;

  public static final int OTHER_FAILED = -2;

  public static final int VERSION_FAILED = -3;

  public static final int PING_FAILED = -4;

  public static final int MAX_USERS_HIT = -5;

  public static final int MAX_TITLE_CHARS = 100;

  public static final int DEFAULT_RMI_PORT = 1099;

  public static final String LOG_FILE = "server.log";

  public static final long STAT_EXTRACT_TIMEOUT = 1000L * 30L;

  public static final long READ_TIMEOUT = 1000L * 60L * 10L;

  public static final long SERVER_ACCEPT_TIMEOUT = 1000L * 60L * 10L;

  public static final long STALE_NODE_REAPER_SLEEP = 1000L * 60L * 10L;

  public static final long STALE_COMMUNITY_REAPER_SLEEP = 1000L * 60L * 10L;

  public static final long REFRESH_COMMUNITY_SLEEP = 1000L * 60L * 20L;

  /**
   * Joins the host and DEFAULT_RMI_PORT as host:port, so the string ends in :1099.
   */
  public static final String GATEWAY_ACCESS = "203.0.113.10:" + DEFAULT_RMI_PORT;

  public static final String SERVERS_SOCK_IP = "203.0.113.10";

  public static final int SERVERS_SOCK_PORT = 1313;
  
  /**
   * Distinct powers of two: 1, 2 and 4.
   */
  public static int FIXED_PRICE = 1;
  public static int AUCTION = 2;
  public static int OTHER = 4;
}
