/*
 * Keeps a suggested file name proposed in a JFileChooser. The constructor registers this object as
 * a property listener on the chooser. Each time the chooser's directory changes, the same name is
 * selected again in the new folder.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

class SaveAttachmentFileChooser extends JComponent implements PropertyChangeListener
{
    private String fileName;
    JFileChooser fc;
    
    SaveAttachmentFileChooser(String fileName, JFileChooser fc)
    {
	this.fileName=fileName;
	fc.addPropertyChangeListener(this);
	this.fc=fc;
    }
    
    public void propertyChange(PropertyChangeEvent e)
    {
	// "directoryChanged" is the value of JFileChooser.DIRECTORY_CHANGED_PROPERTY; all other
	// property events are ignored.
	if(e.getPropertyName().equals("directoryChanged"))
	{
	    fc.setSelectedFile(new File(fileName));
	}
    }
}
