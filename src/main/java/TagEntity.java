/**
 * Pairs a tag name with a mandatory value whose flag constants are distinct powers of two.
 */
class TagEntity
{
	public String tagName;
	public int mandatory;

	public final static int AUCTION_MAND = 1;
	public final static int FIXED_PRICE_MAND = 2;
	public final static int OTHER_MAND = 4;

	public TagEntity(String tagName, int mandatory)
	{
		this.tagName = tagName;
		this.mandatory = mandatory;
	}
}
