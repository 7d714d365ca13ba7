/*
 * Modal dialog that asks for the local address. showDialog fills the field from the
 * java.rmi.server.hostname property and shows the dialog. Accept passes the trimmed text to
 * SwingApplication.setRmiHostnameProperty.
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

class IPDialog extends JDialog {

	JTextField ipText = new JTextField();

	String envHostname;

	public IPDialog(JDialog parent) {
		super(parent, "Local Address", true);
		JLabel ipLabel = new JLabel("Local Address: ");
		JButton startButton = new JButton("Accept");
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		startButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// a rejected address shows an error, puts the earlier value back and keeps the
				// dialog open so the user can try again
				if (SwingApplication.setRmiHostnameProperty(ipText.getText()
						.trim()) == false) {
					JOptionPane.showMessageDialog(parent,
							"Invalid address entry", "Address Format",
							JOptionPane.ERROR_MESSAGE);
					ipText.setText(envHostname);
					return;
				}

				dispose();
			}
		});

		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(2, 2));
		panel.add(ipLabel);
		panel.add(ipText);
		panel.add(cancelButton);
		panel.add(startButton);

		getContentPane().add(panel);
		// pressing Enter in the field acts as Accept
		getRootPane().setDefaultButton(startButton);

		pack();
	}

	public void showDialog(Component master) {
		// Set default name
		envHostname = "";
		try {
			envHostname = System.getProperty("java.rmi.server.hostname");
		} catch (Exception e) {
			System.out.println("Server Hostname not specified in environment");
		}
		ipText.setText(envHostname);

		setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
		setLocationRelativeTo(master);
		// since the dialog is modal, this call blocks until Accept succeeds, Cancel is pressed or
		// the window is closed
		setVisible(true);
	}

}
