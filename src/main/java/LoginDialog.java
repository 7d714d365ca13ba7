/*
 * Builds a modal login window that collects a name, password, community choice and browsing flag,
 * and stores them in SwingApplication's static fields when Connect is pressed. The constructor
 * builds a Settings menu, a form grid and a Cancel/Connect button row. showDialog then positions
 * the window, optionally narrows it and shows it. Because the dialog is modal, the setVisible call
 * in showDialog blocks until Connect disposes the window, so a caller can read the
 * SwingApplication fields once it returns. Closing the window or pressing Cancel ends the whole
 * process instead of returning.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

class LoginDialog extends JDialog {
    
    public LoginDialog(Frame parent) {
        // The third argument makes the dialog modal, which is what lets showDialog block until the
        // user acts.
        super(parent, "http://www.market-app.example", true);
        
        JMenu m = new JMenu("Settings");
        JMenuBar mb = new JMenuBar();
        JMenuItem lp = new JMenuItem("Change Listen Port");
        
        // The port and gateway dialogs are built once here, with this dialog as owner, and reused
        // each time their menu item is chosen.
        final PortDialog portDialog = new PortDialog(this);
        lp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                portDialog.showDialog(LoginDialog.this);
            }
        });
        
        m.add(lp);
        
        JMenuItem gs = new JMenuItem("Change Gateway Server");
        final GatewayServerDialog gatewayServerDialog = new GatewayServerDialog(this);
        gs.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                gatewayServerDialog.showDialog(LoginDialog.this);
            }
        });
        
        m.add(gs);
        
        JMenuItem about = new JMenuItem("About...");
        about.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                SwingApplication.messageOptionPane
                    ("P2PBAZAAR version " + SwingApplication.VERSION +
                     "\n\nhttp://www.market-app.example" +
                     "\nfeedback@market-app.example");
            }
        });
        
        m.add(about);
        
        mb.add(m);
        this.setJMenuBar(mb);
        
        JButton cancelButton = 
            new JButton("Cancel",ImageRepository.getImage("stop_16"));
        final JButton connectButton = 
            new JButton("Connect",ImageRepository.getImage("refresh_16"));
                
        final JCheckBox justBrowsing = new JCheckBox();
        JLabel justBrowsingLabel = new JLabel("Just Browsing");

        
        
        final JPanel wholePanel = new JPanel();
        wholePanel.setLayout(new BoxLayout(wholePanel, BoxLayout.Y_AXIS));
        
        
        
        JLabel nameLabel = new JLabel("Name:");
        JLabel passwordLabel = new JLabel("Password:");

        final JTextField nameTextField = new JTextField(10);
        final JPasswordField passwordField = new JPasswordField(10);

        wholePanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        // The grid has four rows of two cells, filled in add order: name, password, the two
        // community radio buttons, then the browsing label and checkbox.
        wholePanel.setLayout(new GridLayout(4, 2));
        wholePanel.add(nameLabel);
        wholePanel.add(nameTextField);
        wholePanel.add(passwordLabel);
        wholePanel.add(passwordField);
        
        // Grouping the radio buttons lets only one be selected; with public preselected,
        // privateCommunity ends up true only when the private button is chosen.
        ButtonGroup group = new ButtonGroup();
        
        final JRadioButton publicCommButton = 
            new JRadioButton("Public Communities");
        final JRadioButton privComm =
            new JRadioButton("Private Communities");
        
        group.add(publicCommButton);
        group.add(privComm);
        
        publicCommButton.setSelected(true);
        
        wholePanel.add(publicCommButton);
        wholePanel.add(privComm);

        
        wholePanel.add(justBrowsingLabel);
        wholePanel.add(justBrowsing);

        wholePanel.setToolTipText
            ("Create and edit account at http://www.market-app.example/account.html");

        JPanel buttonsPanel = new JPanel();

        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));
        buttonsPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));

        // Zero rows with two columns puts Cancel and Connect side by side in a single row.
        buttonsPanel.setLayout(new GridLayout(0,2));
        buttonsPanel.add(cancelButton);
        buttonsPanel.add(connectButton);

        Container contentPane = getContentPane();
        
        contentPane.add(wholePanel,BorderLayout.CENTER);
        contentPane.add(buttonsPanel,BorderLayout.SOUTH);

        // Closing the window exits the JVM, so the login is left only through Connect or by ending
        // the program.
        this.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
            });

        cancelButton.addActionListener
            (
             new ActionListener() {
                 @Override
                 public void actionPerformed(ActionEvent e) {
                     System.exit(0);
                 }
             }
             );
        
        connectButton.addActionListener
            (
             new ActionListener() {
                 @Override
                 public void actionPerformed(ActionEvent e) {
                     
                     // Names are lowercased, so entering "Alice" stores "alice".
                     SwingApplication.userName = 
                         nameTextField.getText().toLowerCase();
                     SwingApplication.userPassword = 
                         String.valueOf(passwordField.getPassword());
                     
                     SwingApplication.privateCommunity = 
                         privComm.isSelected();
                     
                     // This handler only sets the flag to true; an unchecked box leaves whatever
                     // value SwingApplication already holds.
                     if (justBrowsing.isSelected()) {
                         SwingApplication.justBrowsing = true;
                     }
                     // Disposing the modal dialog releases the blocked setVisible call in
                     // showDialog.
                     LoginDialog.this.dispose();
                 }
             }
             );
        
        // Pressing Enter while a field has focus triggers Connect.
        this.getRootPane().setDefaultButton(connectButton);
            
        pack();
        
    }
    
    public void showDialog(Component f) {
        // Even with DISPOSE_ON_CLOSE, the window listener added in the constructor still calls
        // System.exit when the window is closed.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setLocationRelativeTo(f);
        
        try {
            // An optional width system property can only shrink the packed dialog: with a packed
            // width of 400, -Dwidth=300 makes it 300 wide, while -Dwidth=500 leaves it at 400.
            String alternateScreenWidth =
                System.getProperty("width");
            
            if (alternateScreenWidth != null) {
                try {
                    int i = Integer.parseInt(alternateScreenWidth);
                    if (i < getSize().width) {
                        setSize(i,getSize().height);
                    }
                } catch (Exception e) {
                    System.out.println(
                        "LoginDialog.showDialog: alternateScreenWidth " + e);
                }
            }
            
        } catch (Exception e0) {
            // fail silently, just don't adjust width
        }
        // For this modal dialog, this call returns only after the window is disposed.
        setVisible(true);
    }
    
}
