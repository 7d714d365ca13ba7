/*
 * Small dialog with one text field, an OK button and a Cancel button, centred on the screen at 400
 * by 105 pixels. When built with a WhiteBoardDialog, OK passes the typed text to it through
 * setText and Cancel passes an empty string. Closing the window does neither. Every path hides and
 * disposes the dialog.
 */
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class TextDialog extends JDialog
{

	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;
	private JScrollPane jScrollPane1;
	private JTextField jTextField1;
	/**
	 * This receives the result of the dialog; the listeners read it only when a button is clicked.
	 */
	private WhiteBoardDialog wb;

	/**
	 * wb stays null in this form, so the buttons only close the dialog; it suits the standalone
	 * main.
	 */
	public TextDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
	}

	/**
	 * Both whiteboard constructors set wb after initComponents. That order works because the
	 * listeners read wb only on a click, not while the dialog is being built.
	 */
	public TextDialog(Frame parent, boolean modal, WhiteBoardDialog wbd)
	{
		super(parent, modal);
		initComponents();
		wb = wbd;
	}

	/**
	 * This does the same as the Frame form, but the owner is another dialog, so it can open from a
	 * modal whiteboard dialog.
	 */
	public TextDialog(JDialog parent, boolean modal, WhiteBoardDialog wbd)
	{
		super(parent, modal);
		initComponents();
		wb = wbd;
	}

	private void initComponents()
	{
		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		jScrollPane1 = new JScrollPane();
		jTextField1 = new JTextField();
		GridBagConstraints gridBagConstraints1;
		getContentPane().setLayout(new GridBagLayout());
		setTitle("Text Component");
		addWindowListener(new WindowAdapter()
		{

			public void windowClosing(WindowEvent evt)
			{
				closeDialog(evt);
			}
		});

		okButton.setText("OK");
		okButton.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent evt)
			{
				okButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(okButton);
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent evt)
			{
				cancelButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(cancelButton);
		// gridy 1 puts the button row in the second grid row.
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		getContentPane().add(buttonPanel, gridBagConstraints2);
		jScrollPane1.setBorder(new TitledBorder("Enter Text Here"));
		jTextField1.setColumns(10);
		jScrollPane1.setViewportView(jTextField1);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		// The positive weightx gives the text field's column any spare horizontal width.
		gridBagConstraints1.weightx = 10.0;
		getContentPane().add(jScrollPane1, gridBagConstraints1);
		pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The fixed size replaces the size pack just chose. The location centres that size on the
		// screen: on a 1920 by 1080 screen it is (760, 487).
		setSize(new Dimension(400, 105));
		setLocation((screenSize.width - 400) / 2, (screenSize.height - 105) / 2);
	}

	private void cancelButtonActionPerformed(ActionEvent evt)
	{
		// Cancel clears the whiteboard's text instead of leaving it unchanged.
		if (wb != null)
			wb.setText("");
		setVisible(false);
		dispose();
	}

	private void okButtonActionPerformed(ActionEvent evt)
	{
		if (wb != null)
			wb.setText(jTextField1.getText());
		setVisible(false);
		dispose();
	}

	/**
	 * Closing the window skips wb, so the whiteboard keeps whatever text it had.
	 */
	final void closeDialog(WindowEvent event)
	{
		setVisible(false);
		dispose();
	}

	/**
	 * Opens a standalone modal dialog with no whiteboard attached.
	 */
	public static void main(String args[])
	{
		(new TextDialog(new JFrame(), true)).show();
	}
}
