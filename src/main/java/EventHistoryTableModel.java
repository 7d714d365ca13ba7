/*
 * Adapts a list of EventHistory objects to a Swing table with six columns: date, event type label,
 * user, item ID, category and title. Each event is flattened into a row Vector in that order, and
 * accessors such as getItemID read fixed column positions from it, so the row layout and those
 * indexes have to change together. Adding, removing and clearing rows fire the matching
 * table-model events so an attached JTable repaints.
 */
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class EventHistoryTableModel extends AbstractTableModel {

	private int [] columnSizes = {50, 50, 50, 50};
	private Vector columnNames = new Vector();
	private Vector data = new Vector();

    public EventHistoryTableModel(Vector incomingData) {
        columnNames.addElement("Date");
        columnNames.addElement("Event Type");
        columnNames.addElement("User");
        columnNames.addElement("ItemID");
        columnNames.addElement("Category");
        columnNames.addElement("Title");

        // A null list gives an empty table.
        if (incomingData != null) {
            for (int i=0; i < incomingData.size(); i++) {
                EventHistory entry = (EventHistory)incomingData.elementAt(i);
                addEventHistoryEntry(entry);
            }
        }
    }

    public int getColumnCount() {
        return columnNames.size();
    }

	public int getRowCount() {
		return data.size();
    }

    public String getColumnName(int col) {
        return (String)columnNames.elementAt(col);
    }

    public String getItemID(int row) {
        return (String)getValueAt(row, 3);
    }

    public String getUserName(int row) {
        return (String)getValueAt(row, 2);
    }

    public String getCategory(int row) {
        return (String)getValueAt(row, 4);
    }

    public String getDate(int row) {
        return (String)getValueAt(row, 0);
    }

    public Object getValueAt(int row, int col) {
        return ((Vector)data.elementAt(row)).elementAt(col);
    }

    /*
     * JTable uses this method to determine the default renderer/
     * editor for each cell.
     */
    public Class getColumnClass(int c) {
        // Takes the class from the first row's value, so it needs at least one row and a non-null
        // value in that column.
        return getValueAt(0, c).getClass();
    }

    public void addEventHistoryEntry(EventHistory entry) {
        Vector h = new Vector();
        h.addElement(entry.eventDate);
        h.addElement(entry.eventTypeString);
        h.addElement(entry.userID);
        h.addElement(entry.itemID);
        h.addElement(entry.category);
        h.addElement(entry.title);

        data.addElement(h);
        // The row is appended before this, so size is at least 1 and index is the last row; with
        // three rows the event covers 2 to 2.
        int index = 0;
        // index of the row just added
        if (data.size() == 0) index = 0;
        else index = data.size() - 1;
        fireTableRowsInserted(index, index);
    }

    public void removeEventHistoryEntry(int row) {
        data.removeElementAt(row);
        fireTableRowsDeleted(row, row);
    }

    public void clearTable() {
        int nRows = data.size();
        // Returning early avoids firing a deletion for the range 0 to -1; with five rows the event
        // covers 0 to 4.
        if (nRows == 0) return;
        data.removeAllElements();
        fireTableRowsDeleted(0, nRows - 1);
    }
}
