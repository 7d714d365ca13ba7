/*
 * Rectangle outline stored as a colour and a bounding box. One constructor turns two drag corners
 * into a top-left corner with a positive size, and the other takes the stored values directly.
 */
import java.awt.Color;
import java.awt.Graphics;

public class WBRectangle extends WBShape {
	Color color;
	int startx, starty, width, height;
	public WBRectangle(Color c, int sx, int sy, int ex, int ey)
	{
		color = c;
		width = ex - sx;
		height = ey - sy;
		// Dragging up or left gives negative sizes, which are flipped. For example, sy 80 and ey
		// 30 give height 50 and starty 30.
		if (width < 0)
		{
			width *= -1;
			sx = ex;
		}
		startx = sx;
		if (height < 0)
		{
			height*= -1;
			sy = ey;
		}
		starty = sy;
	}
	/**
	 * This takes already-normal box values and the packed RGB int that toXMLString writes.
	 */
	public WBRectangle(int c, int sx, int sy, int w, int h)
	{
		color = new Color(c);
		startx = sx;
		starty = sy;
		width = w;
		height = h;
	}
	
	public void drawShape(Graphics g)
	{
		g.setColor(color);
		g.drawRect(startx, starty, width, height);
	}
	
	public void eraseShape(Graphics g) {
		// Erasing redraws the outline in white, so it only clears it on a white background.
		g.setColor(Color.white);
		g.drawRect(startx, starty, width, height);
	}
	
	public String toXMLString()
	{
		XMLGen xg = new XMLGen(false);
		xg.beginningTag("rectangle", null);
		xg.createLeafElement("color", null, color.getRGB()+"", true);
		xg.createLeafElement("startx", null, startx+"", true);
		xg.createLeafElement("starty", null, starty+"", true);
		xg.createLeafElement("width", null, width+"", true);
		xg.createLeafElement("height", null, height+"", true);
		xg.endingTag("rectangle");
		return xg.getXMLString();
	}
}
