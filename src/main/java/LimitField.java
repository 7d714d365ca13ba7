/*
 * Limits a text field to a set number of characters: the field installs its own document, which
 * refuses, with a beep, any insert that would make the total text longer than the field's maximum.
 */
import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

  public class LimitField extends JTextField
  {
    private int maximum;
    
    public LimitField(int columns, int maximum)
    {
      super(columns);
      
      this.maximum = maximum;
    }
    
    public LimitField(String text, int columns, int maximum)
    {
      super(columns);
      
      this.maximum = maximum;
      // set once maximum is known, or the document refuses it
      setText(text);
    }
    
    
    protected Document createDefaultModel()
    {
      return new LimitDocument(this);
    }
    
    
    
  //- LimitDocument ---------------------------------------------------------
    
    
    private static class LimitDocument extends PlainDocument
    {
      private final LimitField field;
      
      private LimitDocument(LimitField field)
      {
        this.field = field;
      }
      
      
      public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
      {
        StringBuffer buffer = new StringBuffer(getText(0, getLength()));

        // The check is all or nothing: with maximum 5 and "abc" present, inserting "xy" gives 5
        // and fits, but "xyz" gives 6, so nothing is inserted.
        if((buffer.length() + str.length()) <= field.maximum)
          super.insertString(offs,str,a);
        else
          Toolkit.getDefaultToolkit().beep();
      }
    }
  }
