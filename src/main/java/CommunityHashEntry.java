/*
 * Wraps a Community with the time it was added so stale entries can be found. hasExpired turns
 * true once more than twice PING_THREAD_SLEEP_LONG has passed.
 */
import java.io.Serializable;
import java.util.Date;

public class CommunityHashEntry implements Serializable {

  private Community community;

  // null marks a gateway community that never expires
  private Date insertionDate;
  

  public CommunityHashEntry(Community community, Date date)
  {
    if (date == null)
    System.out.println("Master community added");
    this.community = community;
    insertionDate = date;
  }

  public Community getCommunity()
  {
    return community;
  }

  public boolean hasExpired()
  {
    if (insertionDate == null)
    return false;

    long timeSinceInserted = (new Date()).getTime() - insertionDate.getTime();
    // Twice the 20-minute ping sleep is 2,400,000 ms. An entry added 30 minutes ago (1,800,000 ms)
    // is kept, one added 41 minutes ago expires, and exactly 40 minutes is not yet expired.
    if (timeSinceInserted > (Definitions.PING_THREAD_SLEEP_LONG * 2))
      return true;
    else
      return false;
  }
}
