/*
 * Swing component that paints a solid red circle, 50 pixels across, at its top-left corner.
 */
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public class GUISkin extends JComponent {
   public void paint( Graphics g ) {
      g.setColor( Color.red );
      g.fillOval( 0, 0, 50, 50 );
   }
}
