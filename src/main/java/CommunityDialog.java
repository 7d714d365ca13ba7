/*
 * Modal startup dialog that lets the user pick one community from Definitions' community table and
 * passes the choice to SwingApplication.setCommunity. An empty table, Cancel or closing the window
 * ends the whole program, so the dialog returns normally only after Accept. The combo box tooltip
 * follows the selected community's description.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

class CommunityDialog extends JDialog {

  public CommunityDialog(JFrame frame)
  {
    super(frame, "Community", true);
    JButton accept, cancel; 
    JComboBox communityText;
    // Final reference to the dialog so the Accept listener can dispose it.
    final CommunityDialog cd = this;
    
    Container container;
    JLabel label = new JLabel("Choose Community: ");
    
    Vector communityVector = Definitions.getCommunityVector();
    
    // Checked first because the tooltip below reads element 0, which an empty vector lacks.
    if (communityVector.size() <= 0) {
      SwingApplication.messageOptionPane("No Communities Presently Available");
      System.exit(0);

    }
    
    communityText = new JComboBox(communityVector);
    communityText.setToolTipText(((Community)communityVector.elementAt(0)).description);
    
    
    accept = new JButton("Accept", ImageRepository.getImage("refresh_16"));
    cancel = new JButton("Cancel", ImageRepository.getImage("stop_16"));

    communityText.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
        
        JComboBox cb = (JComboBox)event.getSource();
        // Keeps the tooltip in step with the selection.
        cb.setToolTipText(((Community)cb.getSelectedItem()).description);
      }
    });

		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
        System.exit(0);
      }
    });

		accept.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
        
        SwingApplication.setCommunity((Community)communityText.getSelectedItem());
        cd.dispose();
      }
    });

    // Closing the window exits the program, even though showDialog sets DISPOSE_ON_CLOSE.
    this.addWindowListener(new WindowAdapter() 
                   {
                     public void windowClosing(WindowEvent e) 
                     {
                       System.exit(0);
                     }
		    });


    container = new JPanel();
    // Two rows: the label and combo box, then Cancel and Accept.
    container.setLayout(new GridLayout(2,2));
    container.add(label);
    container.add(communityText);
    container.add(cancel);
    container.add(accept);

    getContentPane().add(container);
    // Pressing Enter in the dialog triggers Accept.
    getRootPane().setDefaultButton(accept);

    pack();
    
  }



  public void showDialog(Component component) {
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      setLocationRelativeTo(component);
      // Being modal, this blocks until Accept disposes the dialog.
      setVisible(true);
  }

}
