/*
 * Keeps a client with one general timestamp plus a table of per-category timestamps. getStamp
 * returns the general stamp while no active category is set, and otherwise the stamp stored under
 * the active category.
 */
import java.io.Serializable;
import java.util.Hashtable;

public class SortableClient implements Serializable
{
	public GMUCClient client;
	public long stamp;
	public String activeCategory = "";

	public Hashtable categoriesHash = new Hashtable();

	public void setActiveCategory(String topic)
	{
		this.activeCategory = topic;
	}

	public SortableClient(GMUCClient c, long st)
	{
		client = c;
		stamp = st;
	}

	public SortableClient(GMUCClient c, long st, Hashtable ch)
	{
		client = c;
		stamp = st;
		categoriesHash = ch;
	}

	public void setCategoryStamp(String cat, long timeStamp)
	{
		categoriesHash.put(cat, new Long(timeStamp));
	}

	public Long getStamp()
	{

		// If the active category was never stamped through setCategoryStamp, the table lookup
		// gives null.
		return (activeCategory.equals("")) ? new Long(stamp) : (Long) (categoriesHash.get(activeCategory));
	}

}
