/*
 * One-to-one chat window for a single remote user, built for CommunicationDepot and tied to it by
 * remoteUser. initComponents stacks a read-only conversation area, a composition area and a
 * Send/Cancel row. Send hands the composed text to the depot, and append adds text to the
 * conversation view. Cancel, the window's close box and a failed send all remove this user's
 * portal from the depot before disposing. A later message for that user then makes the depot build
 * a new portal and a new dialog.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class CommunicationDialog extends JDialog {
    
    
    private String remoteUser;
    private CommunicationDepot depot;
    
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton sendButton;
    private javax.swing.JButton cancelButton;
    
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea conversationTextArea;
    
    private javax.swing.JScrollPane compositionScrollPane;
    private javax.swing.JTextArea compositionTextArea;
    
    
    /**
     * Default size; getEnvironment may replace screenWidth from the "width" system property, but
     * screenHeight is never overridden.
     */
    private int screenWidth=350;
    private int screenHeight=250;
    
    /**
     * The dialog's title is the remote user, and remoteUser is the key passed back to the depot on
     * send and close.
     */
    public CommunicationDialog(java.awt.Frame parent, boolean modal,CommunicationDepot d,String remoteUser){
        
        super(parent, modal);
        
        
        this.remoteUser=remoteUser;
        this.depot = d;
        setTitle(remoteUser);
        
        initComponents() ;
        
        // getEnvironment has to run before setSize, or a width read from the system property would
        // not be applied.
        getEnvironment();
        // This overrides the 350x250 size that initComponents set, but the location it computed
        // for 350x250 stays.
        setSize(new Dimension(screenWidth,screenHeight));
        
        // Alt+S presses Send from the keyboard.
        sendButton.setMnemonic('S');
        
        // Each theme is applied only when one has been set, so the default look stays otherwise.
        if (SwingApplication.themeColor != null)
            SwingApplication.setComponentColorTheme(this);
        if (SwingApplication.themeColorForeground != null)
            SwingApplication.setComponentColorThemeForeground(this);
        
        
    }
    
    /** 
     * Default constructor.
     */
    public CommunicationDialog(java.awt.Frame parent, boolean modal) {
        // This form sets no depot, as the standalone main needs. The Send, Cancel and close
        // handlers then only close the dialog.
        super(parent, modal);
        initComponents() ;
    }
    
    private void initComponents()
    {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        sendButton = new javax.swing.JButton(ImageRepository.getImage("refresh_16"));
        cancelButton = new javax.swing.JButton(ImageRepository.getImage("stop_16"));
        jScrollPane1 = new javax.swing.JScrollPane();
        conversationTextArea = new javax.swing.JTextArea();
        compositionScrollPane = new javax.swing.JScrollPane();
        compositionTextArea = new javax.swing.JTextArea();

        getContentPane().setLayout(new GridBagLayout());

        // Routing the close box to closeDialog means closing the window drops the depot's portal
        // just as Cancel does.
        addWindowListener(new WindowAdapter() 
            {
                public void windowClosing(WindowEvent e) 
                {
                    closeDialog(e);
                }
            }
        );

        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.X_AXIS));

        sendButton.setText("Send");

        sendButton.addActionListener(new java.awt.event.ActionListener() 
            {
                public void actionPerformed(java.awt.event.ActionEvent evt) 
                {
                    sendButtonActionPerformed(evt);
                }
            }
        );

        jPanel1.add(sendButton);

        cancelButton.setText("Cancel");

        cancelButton.addActionListener(new java.awt.event.ActionListener() 
            {
                public void actionPerformed(java.awt.event.ActionEvent evt) 
                {
                    cancelButtonActionPerformed(evt);
                }
            }
        );

        jPanel1.add(cancelButton);

        GridBagConstraints gridBagConstraints1;

        // The button row sits in the last grid row and spans both columns. It has no weight, so it
        // keeps its preferred height while the text areas take the extra space.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;

        getContentPane().add(jPanel1, gridBagConstraints1);

        conversationTextArea.setWrapStyleWord(true);
        conversationTextArea.setLineWrap(true);
        // The conversation area is read-only for the user; only append writes into it.
        conversationTextArea.setEditable(false);
        conversationTextArea.setBackground(new Color(204,204,255));
        conversationTextArea.setBorder(new BevelBorder(BevelBorder.LOWERED));

        jScrollPane1.setViewportView(conversationTextArea);

        GridBagConstraints gridBagConstraints2;

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        // Both text areas have weight 10, so extra height is split evenly between the conversation
        // and composition areas.
        gridBagConstraints2.weightx = 10.000;
        gridBagConstraints2.weighty = 10.000;

        getContentPane().add(jScrollPane1, gridBagConstraints2);

        compositionScrollPane.setBorder(new TitledBorder("Enter Message Here"));

        compositionTextArea.setWrapStyleWord(true);
        compositionTextArea.setLineWrap(true);
        compositionTextArea.setBorder(new BevelBorder(BevelBorder.LOWERED));
        compositionScrollPane.setViewportView(compositionTextArea);

        GridBagConstraints gridBagConstraints3;

        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        // GridBagLayout keeps only the order of rows, so the gaps between rows 0, 5 and 6 leave no
        // empty space.
        gridBagConstraints3.gridy = 5;
        gridBagConstraints3.gridwidth = 2;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.weightx = 10.000;
        gridBagConstraints3.weighty = 10.000;

        getContentPane().add(compositionScrollPane, gridBagConstraints3);

        pack();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        setSize(new Dimension(350, 250));
        // Centers the dialog on screen; for example, a 1280x1024 screen gives (1280-350)/2 = 465
        // and (1024-250)/2 = 387.
        setLocation((screenSize.width - 350)/2, (screenSize.height - 250)/2);
    }

    private void cancelButtonActionPerformed(ActionEvent evt)
    {
        // With no depot, as in main, Cancel only closes the window.
        if (depot != null)
            depot.removeCommunicationPortal(remoteUser);
        setVisible(false);
        dispose();

    }

    private void sendButtonActionPerformed(ActionEvent evt)
    {
        // sendRemoteCommunicationData returns false when the depot cannot obtain a portal or the
        // portal's send fails. In that case the user is told, the portal is dropped and the dialog
        // closes.
        if(depot == null || !depot.sendRemoteCommunicationData(remoteUser,compositionTextArea.getText())){

            JOptionPane.showMessageDialog(this, "Client either is not accepting chat messages or disconnected, " +
                "try again later", "Disconnected Client", JOptionPane.ERROR_MESSAGE);

            //close the dialog automatically
            if (depot != null)
                depot.removeCommunicationPortal(remoteUser);
            setVisible(false);
            dispose();
            return;
        }

        // The composition area is cleared only after a successful send, and focus returns to it
        // for the next message.
        compositionTextArea.setText("");
        compositionTextArea.requestFocus();

    }

    /** Closes the dialog */
    final void closeDialog(WindowEvent evt) {
        if (depot != null)
            depot.removeCommunicationPortal(remoteUser);
        
        setVisible(false);
        dispose();
    }
    
    /** 
     * @param args the command line arguments 
     */
    public static void main(String args[]) {
        // Runs as a modal dialog with no depot, so show blocks until the window is closed.
        new CommunicationDialog(new JFrame(), true).show();
    }
    
    //This method appends text to the conversation area.
    public void append(String text,boolean add){
        
        //append some text to the current thing
        if(add){
            // Both branches append the text the same way, so add does not change what is shown; an
            // exception from append is only printed.
            try{
                conversationTextArea.append(text);
            }catch(Exception e){
                System.out.println(e);
            }//err
        } else{
            try{
                conversationTextArea.append(text);
            }catch(Exception e){	
                System.out.println(e);
            }//err
            
            
        } //if-else
        
        // Moving the caret to the end makes the scroll pane follow the newest text.
        conversationTextArea.setCaretPosition(conversationTextArea.getText().length());
        
    } //method: append
    
    
    /**
     * Reads the optional "width" system property to override
     * the dialog width.
     */
    public void getEnvironment(){
        
        /*************** Screen DIM ****************/
         try{
             
             // For example, -Dwidth=500 makes the dialog 500 pixels wide.
             String screenW = System.getProperty("width");
             
             if (screenW != null) {
                 try{
                     // A non-numeric value fails to parse, is logged, and the width stays 350.
                     screenWidth=Integer.parseInt(screenW);
                     
                 } catch (Exception ioException){
                     System.out.println("CommunicationDialog.getEnvironment: alternateScreenWidth "+ioException);
                 }
             }
         }catch (Exception ex)
         { System.out.println("Error getting environment");}
         
         
    } //method: getEnvironment
    
}
