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
       
        JButton button;
        JButton button2;
        JLabel lb1;
        
        JPanel p;

        lb1 = new JLabel( "Gateway Server: " );
        
        button = new JButton( "Accept" );
        button.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent ev ) {
                SwingApplication.setGatewayServer(ipText.getText().trim());

                dispose();
            }
        } );
        button2 = new JButton( "Cancel" );
        button2.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent ev ) {
                dispose();
            }
        } );
        p = new JPanel();

        p.setLayout( new GridLayout( 2,2 ) );

        p.add( lb1 );
        p.add( ipText );
        p.add( button2 );
        p.add( button );
        getContentPane().add( p );
        getRootPane().setDefaultButton( button );
        pack();
    }

    public void showDialog( Component parent ) {
        ipText.setText(SwingApplication.getGatewayServer());

        setDefaultCloseOperation( DISPOSE_ON_CLOSE );
        setLocationRelativeTo( parent );
        setVisible(true);
    }
}
