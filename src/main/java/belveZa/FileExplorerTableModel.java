/*
 * Read-only table model over a rows-by-3 array of name, attribute and last-modified strings, as
 * built by the explorer frame.
 */
package belveZa;

import javax.swing.table.AbstractTableModel;

public class FileExplorerTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1623156097975914129L;
	private String[] columnItems = {Text.t("COLUMNNAMEA"),Text.t("COLUMNNAMEB"),Text.t("COLUMNNAMEC")} ;
	private String[][] directory;

	public FileExplorerTableModel (String[][] directory0) {

		this.directory = directory0;

	}
	public int getRowCount() {

		return directory.length;

	}
	public String getColumnName(int col) {

		return columnItems[col];

	}	

	public int getColumnCount() {

		// Fixed at 3, matching the three column headers and the width of each row.
		return 3;

	}

	public Object getValueAt(int row, int col) {

		return directory[row][col]; 

	}
	public boolean isCellEditable(int row, int column){
		return false;
	}
}
