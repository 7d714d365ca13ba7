/*
 * Modal dialog that shows a text area supplied by the caller in a 200 by 200 scroll pane, either
 * read-only or editable. The two constructors differ only in whether the owner is a JDialog or a
 * Frame.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class DescriptionDialog extends JDialog {

  public DescriptionDialog(JDialog frame, JTextArea jta, boolean editable)
  {
    super(frame, "Description", true);
    
    JScrollPane jsp = new JScrollPane(jta);
    jsp.setPreferredSize(new Dimension(200,200));
    // Sets the flag on the caller's own JTextArea, so the flag and any edits stay on that object
    // after the dialog closes.
    jta.setEditable(editable);
    getContentPane().add(jsp);
    
    pack();
    
  }

  public DescriptionDialog(Frame frame, JTextArea jta, boolean editable)
  {
    super(frame, "Description", true);
    
    JScrollPane jsp = new JScrollPane(jta);
    jsp.setPreferredSize(new Dimension(200,200));
    jta.setEditable(editable);
    getContentPane().add(jsp);

    pack();
    
  }

  

  public void showDialog(Component component) {
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      setLocationRelativeTo(component);
      setVisible(true);
  }

}
