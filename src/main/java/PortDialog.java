/*
 * Modal dialog for changing the local RMI listen port. showDialog fills the field with
 * SwingApplication.localRMIPort. Accept passes the text to setLocalRMIPort and closes only if that
 * returns true; otherwise it shows an error and restores the current port. Cancel closes the
 * dialog without changing anything.
 */
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

class PortDialog extends JDialog
{

    public PortDialog(JDialog parent)
    {
        // The owner is always the main frame; the parent argument is used only to place the error
        // message.
        super(SwingApplication.mainFrame, "Listen Port", true);
        JLabel portLabel = new JLabel("Listen Port: ");
        JButton accept = new JButton("Accept");
        JButton cancel = new JButton("Cancel");
	cancel.addActionListener(new ActionListener()
          {
	      public void actionPerformed(ActionEvent e)
	      {
		  dispose();
	      }
          });
	accept.addActionListener(new ActionListener()
          {
	      public void actionPerformed(ActionEvent e)
	      {
		  if(SwingApplication.setLocalRMIPort(portText.getText()) == false)
		  {
		      JOptionPane.showMessageDialog(parent, "Invalid port entry", "Number Format", JOptionPane.ERROR_MESSAGE);
		      // Restores the port that was kept after the rejected entry, so the field never keeps
		      // invalid text.
		      portText.setText(""+SwingApplication.localRMIPort);
		      return;
		  }
		  dispose();
	      }
          });
	
	JPanel mainPanel = new JPanel();
	mainPanel.setLayout(new GridLayout(2,2));
	mainPanel.add(portLabel);
	mainPanel.add(portText);
	mainPanel.add(cancel);
	mainPanel.add(accept);
	getContentPane().add(mainPanel);
	// Pressing Enter in the text field triggers Accept.
	getRootPane().setDefaultButton(accept);
        pack();
    }

    public void showDialog(Component parent)
    {

	portText.setText(""+SwingApplication.localRMIPort);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLocationRelativeTo(parent);
        setVisible(true);
    }


    /**
     * This field is initialised before the constructor body runs, so the layout and the Accept
     * listener can use it.
     */
    JTextField portText = new JTextField();
}
