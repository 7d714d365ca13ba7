/*
 * Marker image loaded as a class-path resource. With a point it is drawn centred on that point,
 * with fallback sizes when its size is not yet known. Only its resource name goes to XML, and
 * erasing does nothing.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.net.URL;

public class WBTarget extends WBShape {
	String uri;
	Image image;
	int height, width;

	public WBTarget(String filename) {
		uri = filename;
		// The name resolves relative to WBTarget's class location through getResource.
		URL u = WBTarget.class.getResource(uri);
		image = Toolkit.getDefaultToolkit().getImage(u);
		height = image.getHeight(SwingApplication.mainFrame);
		width = image.getWidth(SwingApplication.mainFrame);
		// Toolkit.getImage loads asynchronously, so the sizes may still be -1 here. Values below 2
		// fall back to 11 by 10.
		width = width < 2 ? 11 : width;
		height = height < 2 ? 10 : height;
	}

	public void drawShape(Graphics g) {
		if (image == null) {
			System.out.println("Image does not exist");
			return;
		}
		g.drawImage(image, 0, 0, SwingApplication.mainFrame);
	}

	public void drawShape(Graphics g, int x, int y) {
		if (image == null) {
			System.out.println("Image does not exist");
			return;
		}
		// Half the size is subtracted to centre the image on the point. For example, width 11
		// shifts it left by 5.
		g.drawImage(image, x - this.width / 2, y - this.height / 2,
				SwingApplication.mainFrame);
	}
	
	public void eraseShape(Graphics g) {
		return;
	}

	public String toXMLString() {
		XMLGen xg = new XMLGen(false);
		xg.beginningTag("target", null);
		xg.createLeafElement("uri", null, uri, true);
		xg.endingTag("target");
		return xg.getXMLString();
	}

	public byte[] getImageByteArray() {
		URL u = WBTarget.class.getResource(uri);
		// This reads the URL's file part from disk, so it needs the resource to exist as a plain
		// file.
		String file = u.getFile();
		try {
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int inputbyte = fis.read();
			while (inputbyte != -1) {
				baos.write(inputbyte);
				inputbyte = fis.read();
			}
			fis.close();
			baos.close();
			return baos.toByteArray();
		} catch (Exception e) {
			System.out.println("WBTarget.getImageByteArray: " + e);
			return null;
		}
	}
}
