/*
 * Wraps a SortableClient so that clients can be ordered by their general timestamp.
 */
import java.io.Serializable;
import java.util.Hashtable;

public class SortableClientWrapper implements Comparable, Serializable
{

	public SortableClient sc;

	public SortableClientWrapper(GMUCClient c, long timeStamp)
	{
		sc = new SortableClient(c, timeStamp);
	}

	public SortableClientWrapper(GMUCClient c, long timeStamp, Hashtable topics)
	{
		sc = new SortableClient(c, timeStamp, topics);
	}

	public SortableClientWrapper(SortableClient sortable)
	{
		sc = sortable;
	}

	public int compareTo(Object o)
	{
		try
		{
			// This compares the raw stamp field, not getStamp, so the active category has no
			// effect on order. For example, stamps 5 and 9 give -1.
			long result = sc.stamp - ((SortableClientWrapper) o).sc.stamp;
			if (result > 0)
				return 1;
			if (result < 0)
				return -1;
			return 0;

		} catch (Exception e)
		{
			// A non-wrapper argument throws ClassCastException, which is printed, and the two are
			// then treated as equal.
			System.out.println("SortableClientWrapper.compareTo: " + e);
			return 0;
		}
	}
}
