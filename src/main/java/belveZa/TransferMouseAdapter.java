package belveZa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;

/**
 * Routes every button and checkbox of a TransferFrame by action command, matching against the same
 * Text.t keys used for their labels.
 */
public class TransferMouseAdapter
extends MouseAdapter
implements ActionListener {
	private TransferFrame TF;

	public TransferMouseAdapter (TransferFrame frame) {
		TF = frame;
	}   

	public void actionPerformed (ActionEvent e) {
		String command = e.getActionCommand();
		if (command == Text.t("BUTTONSTOP")) { 
			// The first press pauses and asks for confirmation through the title; only a second
			// press stops, and ends the question so the final title shows.
			if (TF.stopPressedOnce) {
				TF.stopPressedOnce = false;
				TF.stop();
			} else {
				TF.setPauseFlag(true);
				TF.stopPressedOnce = true;
			}
		}
		if (command == Text.t("BUTTONPAUSE")) { 
			TF.togglePauseFlag();
		}
		if (command == Text.t("CHECKBOXSCROLL")) {
			TF.toggleScrollFlag();
		}
		if (command == Text.t("CHECKBOXABORTWAITING")) {
			TF.toggleAbortWaitingFlag();
		}
		if (command == Text.t("BUTTONFRAMEMINMAX")) {
			TF.userCommandButton();
		}
		if (command == Text.t("BUTTONCROP")) {
			TF.Transfer.cropTableToProblemFiles();            // select all rows with problems in table
			((TransferTableModel) TF.transferTable.getModel()).fireTableDataChanged();
			TF.transferTable.scrollRectToVisible(TF.transferTable.getCellRect(TF.transferTable.getRowCount()-1, -1, true));
			TF.transferScrollPane.invalidate();                                       // refresh scrollpane
			TF.transferScrollPane.validate();
			// The crop button is removed after one use.
			TF.northPanel.remove(TF.cropTableToProblems);                                   // remove button
			TF.repaint();
		}
	} 
}
