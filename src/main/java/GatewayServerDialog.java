/*
 * Modal dialog for editing the gateway server address kept by SwingApplication. showDialog
 * preloads the text field with the current value, Accept stores the trimmed text back and closes
 * the dialog, and Cancel closes it without storing anything.
 */
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class GatewayServerDialog extends JDialog {

    JTextField ipText = new JTextField();
 String envHostname;

    public GatewayServerDialog( JDialog d ) {
        super ( d,"Gateway Server", true );
       
        JButton acceptButton;
        JButton cancelButton;
        JLabel label;
        
        JPanel p;

        label = new JLabel( "Gateway Server: " );
        
        acceptButton = new JButton( "Accept" );
        acceptButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent ev ) {
                SwingApplication.setGatewayServer(ipText.getText().trim());

                dispose();
            }
        } );
        cancelButton = new JButton( "Cancel" );
        cancelButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent ev ) {
                dispose();
            }
        } );
        p = new JPanel();

        // The grid fills row by row: label and field on top, Cancel and Accept below.
        p.setLayout( new GridLayout( 2,2 ) );

        p.add( label );
        p.add( ipText );
        p.add( cancelButton );
        p.add( acceptButton );
        getContentPane().add( p );
        // Pressing Enter in the dialog triggers Accept.
        getRootPane().setDefaultButton( acceptButton );
        pack();
    }

    public void showDialog( Component parent ) {
        // The field is refreshed on every showing, so it reflects the stored setting rather than
        // text typed earlier.
        ipText.setText(SwingApplication.getGatewayServer());

        setDefaultCloseOperation( DISPOSE_ON_CLOSE );
        setLocationRelativeTo( parent );
        // Because the dialog is modal, this call blocks until a button or the close box disposes
        // it.
        setVisible(true);
    }
}
