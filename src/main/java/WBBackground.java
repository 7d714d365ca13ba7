/*
 * Loads an image file from a local path as a whiteboard background. It draws the image at its
 * natural size and records only the path in XML. Erasing does nothing.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

import javax.swing.ImageIcon;

public class WBBackground extends WBShape
{
	String uri;
	Image image;
	Dimension dim;

	public WBBackground(String filename)
	{
		uri = filename;
		// When the read fails, image and dim stay null. drawShape then prints a message and
		// returns, and getDimension returns null.
		byte[] image_bytes = getImageByteArray();
		if (image_bytes == null)
		{
			System.out.println("Error loading background image");
			return;
		}
		image = (new ImageIcon(image_bytes)).getImage();
		// ImageIcon waits for the image to load, so the width and height measured here are
		// normally the real pixel sizes.
		dim = new Dimension(image.getWidth(SwingApplication.mainFrame), image.getHeight(SwingApplication.mainFrame));
	}

	public Dimension getDimension()
	{
		return dim;
	}
	
	public void drawShape(Graphics g)
	{
		if (image == null)
		{
			System.out.println("Image does not exist");
			return;
		}
		// The one-argument form always anchors the image's top-left corner at the origin.
		g.drawImage(image, 0, 0, SwingApplication.mainFrame);
	}

	public void drawShape(Graphics g, int x, int y)
	{
		if (image == null)
		{
			System.out.println("Image does not exist");
			return;
		}
		g.drawImage(image, x, y, SwingApplication.mainFrame);
	}
	
	public void eraseShape(Graphics g) {
		return;
	}
	
	public String toXMLString()
	{
		XMLGen xg = new XMLGen(false);
		xg.beginningTag("background", null);
		// Only the path is written, not the image bytes, so a reader must have the same file to
		// rebuild the background.
		xg.createLeafElement("uri", null, uri, true);
		xg.endingTag("background");
		return xg.getXMLString();
	}
	
	public byte[] getImageByteArray() {
		try
		{
			FileInputStream fis = new FileInputStream(uri);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// This copies the file one byte at a time until read returns -1 at end of stream.
			int inputbyte = fis.read();
			while (inputbyte != -1)
			{
				baos.write(inputbyte);
				inputbyte = fis.read();
			}
			fis.close();
			baos.close();
			return baos.toByteArray();
		} catch (Exception e)
		{
			System.out.println("WBBackground.getImageByteArray: "+e);
			return null;
		}	
	}
}
