/*
 * Coloured text placed at a point. It draws in its colour, erases by redrawing in white, and
 * writes the string in a letters XML element.
 */
import java.awt.Color;
import java.awt.Graphics;

public class WBText extends WBShape
{
	Color color;
	int startx,starty;
	String text;

	public WBText(Color c, int sx, int sy, String t)
	{
		color=c;
		startx=sx;
		starty=sy;
		text=t;
	}
	
	public WBText(int c, int sx, int sy, String t)
	{
		color = new Color(c);
		startx=sx;
		starty=sy;
		text=t;
	}

	public void drawShape(Graphics g)
	{
		g.setColor(color);
		// starty is the baseline of the text, as drawString uses it, not its top edge.
		g.drawString(text,startx,starty);
	}
	
	public void eraseShape(Graphics g) {
		g.setColor(Color.white);
		// The text is redrawn in white, which only hides it against a white background.
		g.drawString(text,startx,starty);
	}	
	
	public String toXMLString()
	{
		XMLGen xg = new XMLGen(false);
		xg.beginningTag("text", null);
		xg.createLeafElement("color", null, color.getRGB()+"", true);
		xg.createLeafElement("startx", null, startx+"", true);
		xg.createLeafElement("starty", null, starty+"", true);
		// The text is stored under the element name letters, not text.
		xg.createLeafElement("letters", null, text, true);
		xg.endingTag("text");
		return xg.getXMLString();
	}
}
