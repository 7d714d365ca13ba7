/*
 * Shows an image in a modal scrollable dialog titled "Listing". With a dialog owner, the window is
 * packed to fit the whole picture. With a frame owner, it starts at the image size, takes its
 * width and height from the "width" and "height" system properties when they parse, and is forced
 * to that size after packing. showDialog centres the dialog over a component and blocks until the
 * user closes it.
 */
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

class PictureDialog extends JDialog
{
    public PictureDialog (JDialog parent, ImageIcon image)
    {
	super(parent, "Listing", true);
	picture = new JLabel(image);
	// Setting the preferred size to the image size lets pack size the window around the full
	// picture.
	picture.setPreferredSize(new Dimension(image.getIconWidth(), image.getIconHeight()));
	getContentPane().add(new JScrollPane(picture));
	pack();
    }
    
    public PictureDialog (JFrame parent, ImageIcon image)
    {
	super(parent, "Listing", true);
	picture = new JLabel(image);
	setSize(new Dimension(image.getIconWidth(), image.getIconHeight()));
	// This holds the image size as the default. For example, an 800x600 image run with
	// -Dwidth=1024 gives a 1024x600 window.
	Dimension dim = getSize();
	try
	{
	    String alternateScreenWidth = System.getProperty("width");
	    if(alternateScreenWidth != null)
	    {
		try
		{
		    // A non-numeric value such as "abc" throws here, and the image width is kept.
		    dim.width = Integer.parseInt (alternateScreenWidth);
		} catch (Exception e)
		{
		    System.out.println("PictureDialog.PictureDialog: alternateScreenWidth "+e);
		}
	    }
	    
	    String alternateScreenHeight = System.getProperty("height");
	    if(alternateScreenHeight != null)
	    {
		try
		{
		    dim.height = Integer.parseInt (alternateScreenHeight);
		} catch (Exception e)
		{
		    System.out.println("PictureDialog.PictureDialog: alternateScreenHeight "+e);
		}
	    }
	    
	} catch (Exception e)
	{
	    System.out.println("PictureDialog.PictureDialog: Failed to load dimension variables, keeping defaults");
	}

	getContentPane().add(new JScrollPane(picture));
	pack();
	// Called after pack so that it overrides pack's size; a picture larger than dim is reached by
	// scrolling.
	setSize(dim);
    }

    public void showDialog (Component parent)
    {
	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	setLocationRelativeTo(parent);
	// The dialog is modal, so this call returns only after the dialog is disposed.
	setVisible(true);
    }
    
    JLabel picture;
}
