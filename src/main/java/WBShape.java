import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

public abstract class WBShape implements Serializable
{
	/**
	 * Each drawing subclass declares its own color, which hides this field.
	 */
	Color color;

	/**
	* Draws the shape with the graphics having 0,0 as offset
	* 
	* @param g
	*            The graphics to draw
	*/
	public abstract void drawShape(Graphics g);
	
	/**
	 * Line shapes paint over themselves in white; image shapes do nothing.
	 */
	public abstract void eraseShape(Graphics g);
	
	public abstract String toXMLString();

}
