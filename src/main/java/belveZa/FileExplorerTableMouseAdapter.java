/*
 * Navigates on double clicks in an explorer's file table. The clicked row index is passed to the
 * FileExplorer, and then the frame rebuilds its table.
 */
package belveZa;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

public class FileExplorerTableMouseAdapter extends MouseAdapter{

	private FileExplorer FE;
	private FileExplorerFrame FEF;
	private JTable directoryTable;
	
	public FileExplorerTableMouseAdapter(FileExplorer FE0, FileExplorerFrame FEF0,JTable directoryTable0){
		
		FE=FE0;
		FEF=FEF0;
		directoryTable=directoryTable0;
		
	}
	public void mouseClicked(MouseEvent evt){
				
		if(evt.getClickCount()==2){
			
			// rowAtPoint gives -1 for a point below the last row.
			FE.changeFolder(directoryTable.rowAtPoint(evt.getPoint()));
			
			FEF.changeTable();	
		}
	}
}
