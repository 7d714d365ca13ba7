/*
 * Straight line segment between two points, with a colour. It draws in that colour, erases by
 * redrawing in white, and writes itself as a line XML element.
 */
import java.awt.Color;
import java.awt.Graphics;

public class WBLine extends WBShape
{
	Color color;
	int startx,starty,endx,endy;

	public WBLine(Color c, int sx, int sy, int ex, int ey)
	{
		color=c;
		startx=sx;
		starty=sy;
		endx=ex;
		endy=ey;
	}
	
	/**
	 * The int colour is a packed RGB value such as Color.getRGB gives, and that is the value
	 * toXMLString records.
	 */
	public WBLine(int c, int sx, int sy, int ex, int ey)
	{
		color = new Color(c);
		startx=sx;
		starty=sy;
		endx=ex;
		endy=ey;
	}


	public void drawShape(Graphics g)
	{
		g.setColor(color);
		g.drawLine(startx,starty,endx,endy);
	}
	
	public void eraseShape(Graphics g) {
		// The segment is painted white, which only hides it against a white background.
		g.setColor(Color.white);
		g.drawLine(startx,starty,endx,endy);
	}	
	
	public String toXMLString()
	{	
		XMLGen xg = new XMLGen(false);
		xg.beginningTag("line", null);
		xg.createLeafElement("color", null, color.getRGB()+"", true);
		xg.createLeafElement("startx", null, startx+"", true);
		xg.createLeafElement("starty", null, starty+"", true);
		xg.createLeafElement("endx", null, endx+"", true);
		xg.createLeafElement("endy", null, endy+"", true);
		xg.endingTag("line");
		return xg.getXMLString();
	}
}
