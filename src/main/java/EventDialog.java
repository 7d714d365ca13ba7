/*
 * Modal "Bid History" dialog that shows the given event vector in a table through
 * EventHistoryTableModel. initLAF applies SwingApplication's theme colours when they are set, then
 * sizes the window to 450 by 300 unless the width and height system properties say otherwise.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

class EventDialog extends JDialog {

  public EventDialog(JDialog jDialog, Vector eventVector)
  {
    super(jDialog, "Bid History", true);
    EventHistoryTableModel ehtm = new EventHistoryTableModel(eventVector);
    JTable jt = new JTable(ehtm);
    JScrollPane jsp = new JScrollPane(jt);
    getContentPane().add(jsp);

    // The size fields already hold 450 and 300 here, because field initializers run before the
    // constructor body.
    initLAF();  

  }

  public void initLAF()
    {
      if (SwingApplication.themeColor != null)
        SwingApplication.setComponentColorTheme(this);
        
      if (SwingApplication.themeColorForeground != null)
        SwingApplication.setComponentColorThemeForeground(this);

      // system properties "width" and "height" override the default size
      try {
        String systemProperty = System.getProperty("width");
        if (systemProperty != null) {
          try {
            // A non-numeric value is logged and the default is kept; for example, -Dwidth=600
            // gives a 600 by 300 window.
            screenWidth = Integer.parseInt(systemProperty);
          } catch (Exception e) {
            System.out.println("EventDialog.initLAF: alternateScreenWidth " + e);
          }
        }
        systemProperty = System.getProperty("height");
        if (systemProperty != null) {
          try {
            screenHeight = Integer.parseInt(systemProperty);
          } catch (Exception e) {
            System.out.println("EventDialog.initLAF: alternateScreenHeight " + e);
          }
        }
  
      } catch (Exception e) {
        System.out.println("Error getting environment");
      }

      // pack is never called, so this fixed size decides the window.
      setSize(new Dimension(screenWidth, screenHeight));

      
    }



  int screenWidth = 450;
  int screenHeight = 300;


  public void showDialog(Component component) {
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      setLocationRelativeTo(component);
      setVisible(true);
  }
}
