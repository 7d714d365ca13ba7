/*
 * Turns Listing objects into a seven-column Swing table, one row vector per listing, with the same
 * column order and widths as ListingTableModel. Rows can be appended, removed by index or by item
 * ID and category, or cleared, and each change fires the matching event. Here getValueAt lets a
 * bad index throw, so the typed getters and getColumnClass work only on existing rows.
 */
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

//implements table model used, old version, extends AbstractTableModel
class ListingTableModelOld extends AbstractTableModel {
  /**
   * Preferred widths in column order, applied to the first seven columns by setColumnSizes.
   */
  private int columnSizes[] = { 30, 5,
                                50, 200,
                                2,   2,
                                10 };

	private Vector columnNames  = new Vector();
	private Vector data = new Vector();

	/**
	 * A null vector gives an empty model; otherwise every element must be a Listing or the cast
	 * throws.
	 */
	public ListingTableModelOld(Vector inData) {
		columnNames.addElement ("User");
		columnNames.addElement ("ItemID");
		columnNames.addElement ("Category");
		columnNames.addElement ("Title");
		columnNames.addElement ("Picture");
		columnNames.addElement ("File");
		columnNames.addElement ("Type");
		
	    Listing listing;

		if (inData != null) {
			for (int a = 0; a < inData.size (); a ++) {
				listing = (Listing) inData.elementAt (a);

				addListingEntry (listing);
			}
		}
	}
	  
	public void setColumnSizes(TableColumnModel tcm) 
	{
	  for(int a = 0; a < columnSizes.length; a++)
	    tcm.getColumn(a).setPreferredWidth(columnSizes[a]);
	}


    public int getColumnCount() { 
		return columnNames.size (); 
	}

	public int getRowCount() { 
		return data.size (); 
	}

	public String getColumnName (int col) {
		return (String) columnNames.elementAt (col);
	}

    public String getItemID(int row) {
		return (String)getValueAt(row, 1);
    }


    public String getCategory(int row) {
		return (String)getValueAt(row, 2);
    }

    public String getUserName(int row) {
		return (String) getValueAt(row, 0);
    }

    public String getListingType(int row) {
		return (String)getValueAt(row, 6);
    }

	/**
	 * Vector.elementAt throws ArrayIndexOutOfBoundsException for a missing row or column; there is
	 * no fallback to null.
	 */
	public Object getValueAt (int row, int col) {
		return ((Vector) data.elementAt (row)).elementAt (col);
	}

	/**
	 * The item ID comes before the category here, the reverse of ListingTableModel.
	 */
	public void updatePriceLocal(String itemid, String cat, String price)
	{
	}

	public void updatePriceRemote(String itemid, String cat, String price,
                    String username)
        {
        
        }

    /**
     * The class comes from the cell in row 0, e.g. Boolean for the Picture and File columns.
     */
    public Class getColumnClass (int col) {
		return(getValueAt(0,col).getClass());


  	}


    /**
     * Element order must match the column names, since the getters read positions 0, 1, 2 and 6.
     */
    public void addListingEntry (Listing listing) {

      Vector oneRow = new Vector ();

      oneRow.addElement (listing.userID);

      oneRow.addElement (listing.itemID);
      oneRow.addElement (listing.category);
      oneRow.addElement (listing.title);

      oneRow.addElement (new Boolean(listing.hasPic));
      oneRow.addElement (new Boolean(listing.hasAttachment));
      oneRow.addElement (listing.listingType);

  	  // add this vector to AbstractTableModel of Vectors
  	  data.addElement(oneRow);


      // After the add the size is at least one, so this is the last index, e.g. 2 for a third row.
      int row = data.size() == 0 ? 0 : data.size () - 1;

        // update table
      fireTableRowsInserted(row,row);
           
    }


    public void removeListingEntry (int row) {
        data.removeElementAt(row);
        fireTableRowsDeleted(row,row);
    }	

    /**
     * Returning right after the first removal keeps the loop from going on over shifted indexes
     * and leaves any later duplicate.
     */
    public void removeListingWithIDAndCat(String itemID, String category) {
        for (int i = 0; i < data.size(); i++)
            if (getItemID(i).equals(itemID) && getCategory(i).equals(category)) {
                data.removeElementAt(i);
                fireTableRowsDeleted (i, i);
                return;
            }
            
    }
    
    /**
     * The size is read before clearing so the event covers 0 to size-1, e.g. rows 0 to 3 for four
     * rows.
     */
    public void clearTable() {
    	int tableSize = data.size();
    	if (tableSize == 0) return;
    	data.removeAllElements();
    	fireTableRowsDeleted(0, tableSize - 1);
    }
}
