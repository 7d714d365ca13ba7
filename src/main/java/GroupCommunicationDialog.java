/*
 * Builds the chat-room window in which the local user reads the room's conversation and types
 * messages, and passes each message to the CommunicationDepot under this room's name. The main
 * constructor lays out the widgets, applies an optional width override and the user's theme
 * colours. Send hands the composed text to the depot; if the depot returns false, the dialog
 * reports the error and closes. Cancel and the window close button both send a disconnect notice,
 * remove this room's entry from the depot and dispose the window. append is the way to add
 * incoming text to the conversation area.
 */
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class GroupCommunicationDialog extends JDialog {

	/** Creates the chat room dialog for the given room */
	public GroupCommunicationDialog(java.awt.Frame parent, boolean modal,
			CommunicationDepot depot, String roomName) {
		// the main constructor; roomName and depot must be set before any button or close event,
		// because every handler passes them to the depot
		super(parent, modal);
		this.roomName = roomName;
		this.depot = depot;
		this.setTitle("Chat Room: " + roomName);
		initComponents();

		// read an alternate screen width from the environment
		getEnvironment();

		setSize(new Dimension(screenWidth, screenHeight));

		// Alt+S triggers Send from the keyboard
		sendButton.setMnemonic(KeyEvent.VK_S);

		// set the color as configured by user
		if (SwingApplication.themeColor != null)
			SwingApplication.setComponentColorTheme(this);
		// the theme is applied after initComponents so that every child component already exists
		// and gets recoloured
		if (SwingApplication.themeColorForeground != null)
			SwingApplication.setComponentColorThemeForeground(this);

	}

	public GroupCommunicationDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}

	// This method is called from within the constructor to
	// initialize the form.
	private void initComponents() {
		jPanel1 = new JPanel();
		sendButton = new JButton(ImageRepository.getImage("refresh_16"));
		cancelButton = new JButton(ImageRepository.getImage("stop_16"));
		jScrollPane1 = new JScrollPane();
		conversationTextArea = new JTextArea();
		compositionScrollPane = new JScrollPane();
		compositionTextArea = new JTextArea();
		getContentPane().setLayout(new GridBagLayout());

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.X_AXIS));

		sendButton.setText("Send");
		sendButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				sendButtonActionPerformed(evt);
			}
		});

		jPanel1.add(sendButton);

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		jPanel1.add(cancelButton);

		// the button row sits at gridy 6 with zero weight, so it keeps its preferred height;
		// GridBagLayout collapses the unused rows 1 to 4, so the three areas stack with no gaps
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		getContentPane().add(jPanel1, gridBagConstraints1);

		conversationTextArea.setWrapStyleWord(true);
		conversationTextArea.setLineWrap(true);
		conversationTextArea.setEditable(false);
		conversationTextArea.setBackground(new java.awt.Color(204, 204, 255));
		conversationTextArea.setBorder(new BevelBorder(BevelBorder.LOWERED));
		jScrollPane1.setViewportView(conversationTextArea);

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.gridwidth = 2;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
		// conversation and composition areas both weigh 10 in each direction, so they share any
		// extra space equally
		gridBagConstraints2.weightx = 10.0;
		gridBagConstraints2.weighty = 10.0;
		getContentPane().add(jScrollPane1, gridBagConstraints2);

		compositionScrollPane.setBorder(new TitledBorder("Enter Message Here"));
		compositionTextArea.setWrapStyleWord(true);
		compositionTextArea.setLineWrap(true);
		compositionTextArea.setBorder(new BevelBorder(BevelBorder.LOWERED));
		compositionScrollPane.setViewportView(compositionTextArea);

		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 5;
		gridBagConstraints3.gridwidth = 2;
		gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints3.weightx = 10.0;
		gridBagConstraints3.weighty = 10.0;
		getContentPane().add(compositionScrollPane, gridBagConstraints3);

		pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int width = 350;
		int height = 250;
		setSize(new Dimension(width, height));
		// centres the window using the 350x250 size, e.g. a 1920x1080 screen puts it at (785, 415)
		setLocation((screenSize.width - width) / 2,
				(screenSize.height - height) / 2);
	}

	private void cancelButtonActionPerformed(ActionEvent evt) {
		// announce the disconnect and remove the entry for this window in depot
		depot.getRemoteGroupCommunicationData(depot.getLocalUser(),
				"<Disconnecting From Group Chat>", roomName, depot
						.getLocalUser());
		depot.removeGroupCommunicationPortal(roomName);
		setVisible(false);
		dispose();
	}

	/**
	 * the depot call sends the text with the local user as both sender and original host; on
	 * success the input is cleared and refocused for the next message
	 */
	private void sendButtonActionPerformed(ActionEvent evt) {
		// send packet to communicationPortal and put text in output area
		if (depot.getRemoteGroupCommunicationData(depot.getLocalUser(),
				compositionTextArea.getText(), roomName, depot.getLocalUser()) == false) {
			// on failure the dialog closes without sending the disconnect notice that Cancel sends
			JOptionPane.showMessageDialog(this,
					"Client either is not accepting chat messages or disconnected, try again later",
					"Disconnected Client", JOptionPane.ERROR_MESSAGE);
			depot.removeGroupCommunicationPortal(roomName);
			setVisible(false);
			dispose();
			return;
		}
		compositionTextArea.setText("");
		compositionTextArea.requestFocus();

	}

	/** Closes the dialog */
	final void closeDialog(java.awt.event.WindowEvent evt) {
		// announce the disconnect and remove the entry for this window in depot
		depot.getRemoteGroupCommunicationData(depot.getLocalUser(),
				"<Disconnecting From Group Chat>", roomName, depot
						.getLocalUser());
		depot.removeGroupCommunicationPortal(roomName);
		setVisible(false);
		dispose();
	}

	
	public static void main(String args[]) {
		new CommunicationDialog(new javax.swing.JFrame(), true).show();
	}

	// append text to the conversation area
	public void append(String text, boolean isForMe) {
		if (isForMe) {
			try {
				conversationTextArea.append(text);
			} catch (Exception e) {
				System.out.println(e);
			}
		} else {

			try {
				conversationTextArea.append(text);
			} catch (Exception e) {
				System.out.println(e);
			}
		}
		conversationTextArea.setCaretPosition(conversationTextArea.getText()
				.length());
	}

	// read an alternate screen width from the "width" system property
	public void getEnvironment() {
		try {
			String alternateScreenWidth = System.getProperty("width");
			if (alternateScreenWidth != null) {
				try {
					screenWidth = Integer.parseInt(alternateScreenWidth);
				} catch (Exception e) {
					System.out
							.println("GroupCommunicationDialog.getEnvironment: alternateScreenWidth "
									+ e);
				}
			}
		} catch (Exception e) {
			System.out.println("Error getting environment");
		}
	}

	private JPanel jPanel1;

	private JButton sendButton;

	private JButton cancelButton;

	private JScrollPane jScrollPane1;

	private JTextArea conversationTextArea;

	private JScrollPane compositionScrollPane;

	private JTextArea compositionTextArea;

	private String roomName;

	private CommunicationDepot depot;

	/**
	 * default size used unless getEnvironment finds a "width" property
	 */
	private int screenWidth = 350;

	private int screenHeight = 250;
}
