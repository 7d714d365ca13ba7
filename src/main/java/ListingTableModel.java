/*
 * Adapts Listing objects to a Swing table by flattening each one into a seven-value row vector:
 * user, item ID, category, title, picture flag, file flag and type. Rows are appended, removed by
 * index or by item ID plus category, or cleared, and each change fires the matching table event.
 * The typed getters read fixed positions, so the column names, the row layout in addListingEntry
 * and columnSizes must stay in the same order.
 */
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

//implements table model used, extends AbstractTableModel
public class ListingTableModel extends AbstractTableModel
{
  /**
   * One preferred width per column in column order; setColumnSizes applies them to the first seven
   * columns of the given column model.
   */
  private int columnSizes[] = { 30, 5, 50, 200, 2, 2, 10 };

  private Vector columnNames  = new Vector();
  private Vector data = new Vector();

  public ListingTableModel(Vector inData)
  {
    columnNames.addElement("User");
    columnNames.addElement("ItemID");
    columnNames.addElement("Category");
    columnNames.addElement("Title");
    columnNames.addElement("Picture");
    columnNames.addElement("File");
    columnNames.addElement("Type");

    Listing listing;

    if (inData != null)
    {
      for (int a = 0; a < inData.size(); a++)
      {
        listing = (Listing) inData.elementAt(a);

        addListingEntry(listing);
      }
    }
  }

  public void setColumnSizes(TableColumnModel tcm)
  {
    for(int a = 0; a < columnSizes.length; a++)
      tcm.getColumn(a).setPreferredWidth(columnSizes[a]);
  }

  public int getColumnCount() { return columnNames.size(); }
  public int getRowCount() { return data.size(); }

  public String getColumnName(int col)
  {
    return (String) columnNames.elementAt(col);
  }

  public String getItemID(int row)
  {
    return (String) getValueAt(row, 1);
  }

  public String getCategory(int row)
  {
    return (String) getValueAt(row, 2);
  }

  public String getUserName(int row)
  {
    return (String) getValueAt(row, 0);
  }
  
  public String getListingType(int row)
  {
    return (String)getValueAt(row, 6);
  }

  /**
   * A bad row or column index yields null instead of an exception, and the typed getters pass that
   * on as a null String.
   */
  public Object getValueAt(int row, int col)
  {
    try
    {
      return ((Vector)data.elementAt(row)).elementAt(col);
    }
    catch (Exception e)
    {
      return null;
    }
  }

  public void updatePriceLocal(String cat, String itemid, String price)
  {
  }

  public void updatePriceRemote(String cat, String itemid, String price, String username)
  {
  }

  /**
   * The class is taken from row 0, e.g. Boolean for columns 4 and 5, which JTable then shows as
   * check boxes.
   */
  public Class getColumnClass(int col)
  {
    return getValueAt(0,col).getClass();
  }


  public void addListingEntry(Listing listing)
  { 
    Vector oneRow = new Vector();

    oneRow.addElement (listing.userID);

    oneRow.addElement (listing.itemID);
    oneRow.addElement (listing.category);
    oneRow.addElement (listing.title);

    // Boxed as Boolean so getColumnClass reports Boolean for the picture and file columns.
    oneRow.addElement (new Boolean(listing.hasPic));
    oneRow.addElement (new Boolean(listing.hasAttachment));
    oneRow.addElement (listing.listingType);

    data.addElement(oneRow);

    // After the add, size is at least 1, so row is the new row's index, e.g. 4 for a fifth row.
    int row = data.size() == 0 ? 0 : data.size() - 1;
    fireTableRowsInserted(row,row);
  }


  /**
   * The row must exist: Vector.removeElementAt throws for an out-of-range index before any event
   * fires.
   */
  public void removeListingEntry(int row)
  {
    data.removeElementAt(row);

    fireTableRowsDeleted (row, row);
  }


  /**
   * Only the first row matching both item ID and category is removed; returning at once leaves
   * later duplicates in place.
   */
  public void removeListingWithIDAndCat(String itemID, String category)
  {
    for(int a = 0; a < data.size(); a++)
      if (getItemID(a).equals(itemID) &&
          getCategory(a).equals(category))
      {
        data.removeElementAt(a);
        
        fireTableRowsDeleted(a, a);
        
        return;
      }
  }

  
  /**
   * The last index is taken before clearing, so three rows give fireTableRowsDeleted(0, 2).
   */
  public void clearTable()
  {
    int size = data.size()-1;
    
    if(size == -1)  // if there are no rows return nothing
      return;

    data.removeAllElements();

    fireTableRowsDeleted(0, size);
  }
}
