/*
 * Loads a fixed set of toolbar and drawing-tool GIFs from the classpath into a static table, keyed
 * by short names. The table is filled once, when the class is first initialised, and is not
 * changed after that. Callers then ask for an image by name and get a Swing icon, or null if the
 * name was never registered.
 */
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

public class ImageRepository
{

    /**
     * Maps each name string to the AWT Image loaded for it. Every instance and every caller shares
     * this one table, and the static block is the only code that writes to it.
     */
    private static Hashtable images;

    /**
     * Looks up the name and wraps the shared Image in a new ImageIcon on each call, so callers may
     * hold separate icons over one Image. For example "search_16" returns Search16.gif, while
     * "search_32" was never put and returns null. ImageIcon waits for the image to load, so the
     * first request for a name may block briefly.
     */
    public static ImageIcon getImage(String name)
    {
        Image wbImage = (Image)images.get(name);
        // An unknown key, including a wrong size suffix, ends here with null rather than an
        // exception, so callers must handle null.
        if(wbImage == null)
            return null;
        else
            return new ImageIcon(wbImage);
    }

    /**
     * Holds no state, since everything lives in the static table; getImage can be called without
     * an instance.
     */
    public ImageRepository()
    {
    }

    static 
    {
        // Runs once, when the class is initialised, so the table is full before the first getImage
        // call is served.
        images = new Hashtable();
    // Toolkit.getImage only sets up an image for the URL, and pixel data is fetched on demand
    // later, so this block does not decode every GIF up front.
    Toolkit toolkit = Toolkit.getDefaultToolkit();
        // Resources are resolved relative to WBTarget, which sits in the unnamed package. Relative
        // resource paths below are then looked up from the classpath root, e.g.
        // "toolbarButtonGraphics/general/Search24.gif".
        URL url = WBTarget.class.getResource("toolbarButtonGraphics/general/Search24.gif");
        // Keys follow the pattern of a lowercase icon name, an underscore, and the pixel size
        // taken from the file name, for example Search24.gif becomes "search_24".
        images.put("search_24", toolkit.getImage(url));
        url = WBTarget.class.getResource("toolbarButtonGraphics/general/Search16.gif");
        images.put("search_16", toolkit.getImage(url));
        url = WBTarget.class.getResource("toolbarButtonGraphics/general/History24.gif");
        images.put("history_24", toolkit.getImage(url));
        url = WBTarget.class.getResource("toolbarButtonGraphics/general/History16.gif");
        images.put("history_16", toolkit.getImage(url));
        url = WBTarget.class.getResource("toolbarButtonGraphics/general/Open24.gif");
        images.put("open_24", toolkit.getImage(url));
        url = WBTarget.class.getResource("toolbarButtonGraphics/general/Refresh24.gif");
        images.put("refresh_24", toolkit.getImage(url));
        url = WBTarget.class.getResource("toolbarButtonGraphics/general/Refresh16.gif");
        images.put("refresh_16", toolkit.getImage(url));
        url = WBTarget.class.getResource("toolbarButtonGraphics/general/Stop16.gif");
        images.put("stop_16", toolkit.getImage(url));
        url = WBTarget.class.getResource("toolbarButtonGraphics/general/New16.gif");
        images.put("new_16", toolkit.getImage(url));
        url = WBTarget.class.getResource("toolbarButtonGraphics/navigation/Forward24.gif");
        images.put("forward_24", toolkit.getImage(url));
        url = WBTarget.class.getResource("toolbarButtonGraphics/navigation/Back24.gif");
        images.put("back_24", toolkit.getImage(url));
        url = WBTarget.class.getResource("toolbarButtonGraphics/navigation/Forward16.gif");
        images.put("forward_16", toolkit.getImage(url));
        url = WBTarget.class.getResource("toolbarButtonGraphics/navigation/Back16.gif");
        images.put("back_16", toolkit.getImage(url));
        url = WBTarget.class.getResource("toolbarButtonGraphics/general/Import16.gif");
        images.put("import_16", toolkit.getImage(url));
        url = WBTarget.class.getResource("toolbarButtonGraphics/general/Export16.gif");
        images.put("export_16", toolkit.getImage(url));
        url = WBTarget.class.getResource("toolbarButtonGraphics/general/Delete16.gif");
        images.put("delete_16", toolkit.getImage(url));
        url = WBTarget.class.getResource("toolbarButtonGraphics/general/SaveAs16.gif");
        images.put("saveas_16", toolkit.getImage(url));
        url = WBTarget.class.getResource("toolbarButtonGraphics/general/Edit16.gif");
        images.put("edit_16", toolkit.getImage(url));
        url = WBTarget.class.getResource("toolbarButtonGraphics/general/Add16.gif");
        images.put("add_16", toolkit.getImage(url));
        // These images sit at the resource root rather than under toolbarButtonGraphics. Their
        // size suffix comes from the key, not the file name, so file.gif is registered as
        // "file_24".
        url = WBTarget.class.getResource("file.gif");
        images.put("file_24", toolkit.getImage(url));
        url = WBTarget.class.getResource("scanner.gif");
        images.put("scanner_24", toolkit.getImage(url));
        url = WBTarget.class.getResource("File16.gif");
        images.put("file_16", toolkit.getImage(url));
        url = WBTarget.class.getResource("Scanner16.gif");
        images.put("scanner_16", toolkit.getImage(url));
        url = WBTarget.class.getResource("toolbarButtonGraphics/general/Information16.gif");
        images.put("information_16", toolkit.getImage(url));
        url = WBTarget.class.getResource("toolbarButtonGraphics/general/Help16.gif");
        images.put("help_16", toolkit.getImage(url));
        url = WBTarget.class.getResource("Chat16.gif");
        images.put("chat_16", toolkit.getImage(url));
        url = WBTarget.class.getResource("Groupchat16.gif");
        images.put("groupchat_16", toolkit.getImage(url));
        url = WBTarget.class.getResource("toolbarButtonGraphics/general/Copy16.gif");
        images.put("copy_16", toolkit.getImage(url));
        url = WBTarget.class.getResource("toolbarButtonGraphics/general/Undo16.gif");
        images.put("undo_16", toolkit.getImage(url));
        // "atom" is the only key without a size suffix, so it has to be requested exactly as
        // written.
        url = WBTarget.class.getResource("atom.gif");
        images.put("atom", toolkit.getImage(url));
        // The drawing-tool images (rectangle, oval, line, pen, text) have no size in their file
        // names, yet they are registered under "_16" keys, so callers must add that suffix.
        url = WBTarget.class.getResource("rectangle.gif");
        images.put("rectangle_16", toolkit.getImage(url));
        url = WBTarget.class.getResource("oval.gif");
        images.put("oval_16", toolkit.getImage(url));
        url = WBTarget.class.getResource("line.gif");
        images.put("line_16", toolkit.getImage(url));
        url = WBTarget.class.getResource("pen.gif");
        images.put("pen_16", toolkit.getImage(url));
        url = WBTarget.class.getResource("text.gif");
        images.put("text_16", toolkit.getImage(url));
    }
}
