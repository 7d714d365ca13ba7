/*
 * Non-modal message window showing one text label. Callers open it with showDialog at a chosen
 * size and close it with hideDialog, which also disposes it.
 */
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GeneralInfoDialog extends JDialog {


    public GeneralInfoDialog (Frame parent, String message) {
	//Setup dialog....
	super(parent,"P2PBAZAAR MESSAGE", false);
	JLabel label;
	JPanel p;
	
	label = new JLabel( message);

	p = new JPanel();
	p.add( label );

	p.setLayout( new GridLayout(0, 1) );
	
	getContentPane().add( p );
	pack();

    }

    public void showDialog(Component parent, int width, int height) {
	setLocationRelativeTo( parent );
	setSize(width, height);
	setVisible(true);
    }

    public void hideDialog() {
	setVisible(false);
	dispose();
    }
}
