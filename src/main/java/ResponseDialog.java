/*
 * Builds and runs the listing response dialog. initComponents lays out a word-wrapping text area
 * above two buttons. Each button stores its result in userInput and disposes the dialog.
 * showDialog applies any theme colours and then blocks until the dialog closes, so callers read
 * getUserInput after it returns. Closing the window from its frame leaves userInput at its initial
 * null, the same result as Abort.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 *
 * Modal dialog in which the user types a response to a listing.
 * The entered text is available through getUserInput(), or null
 * if the dialog was aborted.
 */
class ResponseDialog extends JDialog
{
    /** Creates new form ResponseDialog */
    public ResponseDialog(JFrame parent)
    {
        // The dialog is modal, so setVisible in showDialog blocks the caller until a button or the
        // window close disposes it.
        super(parent, "Listing Response", true);
        initComponents();
    }

    public ResponseDialog(JDialog parent)
    {
        super(parent, "Listing Response", true);
        initComponents();
    }

    private void initComponents()
    {
        JPanel mainPanel=new JPanel();
        jScrollPane1=new javax.swing.JScrollPane();
        jTextArea1=new javax.swing.JTextArea();
        abortButton=new javax.swing.JButton();
        sendRequestButton=new javax.swing.JButton();
        mainPanel.setLayout(new GridBagLayout());

        // The text area has no row or column count, so this fixed 218x100 size sets the visible
        // editing area.
        jScrollPane1.setPreferredSize(new Dimension(218, 100));
        jTextArea1.setWrapStyleWord(true);
        // Line wrapping at word boundaries keeps long responses growing downward inside the scroll
        // pane instead of sideways.
        jTextArea1.setLineWrap(true);
        jScrollPane1.setBorder(new javax.swing.border.TitledBorder(null,"Enter Response Here",javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                                                                   javax.swing.border.TitledBorder.DEFAULT_POSITION,new java.awt.Font("Dialog",java.awt.Font.BOLD,12)));
        jScrollPane1.setViewportView(jTextArea1);
        GridBagConstraints gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=0;
        // The text area spans every column and rows 0 to 3; the buttons at row 4 sit underneath
        // it.
        gridBagConstraints.gridwidth=GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight=4;
        mainPanel.add(jScrollPane1,gridBagConstraints);
        abortButton.setText("Abort");
        // Icons are fetched by name from ImageRepository when the dialog is built.
        abortButton.setIcon(ImageRepository.getImage("stop_16"));
        abortButton.addActionListener(new java.awt.event.ActionListener()
          {
              public void actionPerformed(java.awt.event.ActionEvent evt)
              {
                  abortButtonActionPerformed(evt);
              }
          });

        gridBagConstraints=new GridBagConstraints();
        // Abort goes in column 1, to the right of Send Response in column 0.
        gridBagConstraints.gridx=1;
        gridBagConstraints.gridy=4;
        mainPanel.add(abortButton,gridBagConstraints);

        sendRequestButton.setText("Send Response");
        sendRequestButton.setIcon(ImageRepository.getImage("refresh_16"));
        sendRequestButton.addActionListener(new java.awt.event.ActionListener()
          {
              public void actionPerformed(java.awt.event.ActionEvent evt)
              {
                  sendRequestButtonActionPerformed(evt);
              }
          });

        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=4;
        mainPanel.add(sendRequestButton,gridBagConstraints);

        getContentPane().add(mainPanel);

	// pack runs after all components are added, so the dialog is sized to the finished layout.
	pack();
    }

    private void abortButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Explicit null marks an abort, as distinct from an empty response.
        userInput=null;
        dispose();
    }

    private void sendRequestButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        // getText returns an empty string for an empty area, so sending nothing yields "" rather
        // than null; the text is stored before dispose so it is there when showDialog returns.
        userInput=jTextArea1.getText();
        dispose();
    }

    public String getUserInput()
    {
        return userInput;
    }

    public void showDialog(Component parent)
    {

	// Themes are applied at show time, only when a colour has been set, so colour changes made
	// after construction still take effect.
	if(SwingApplication.themeColor!=null)
        {
            SwingApplication.setComponentColorTheme(this);
        }

	if(SwingApplication.themeColorForeground!=null)
        {
            SwingApplication.setComponentColorThemeForeground(this);
        }

	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	setLocationRelativeTo(parent);
	setVisible(true);
    }

    private javax.swing.JButton sendRequestButton;
    private javax.swing.JButton abortButton;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTextArea1;

    private String userInput=null;
}
