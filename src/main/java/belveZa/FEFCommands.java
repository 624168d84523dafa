/*
 * Dispatches one explorer frame's actions by comparing the action command with translated label
 * texts, so each label must equal what Text.t returns. Copy and Move fill the shared CopyClipBoard
 * from the selected rows; Paste and the system-clipboard commands go through paste, which starts a
 * Transfer. Rename, delete and new folder run FileUtilitiesManager on new threads, and navigation
 * calls FileExplorer and then rebuilds the table with changeTable.
 */
package belveZa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

/**
 * The commands of one explorer frame: its buttons, its Commands and Tools menu items and its
 * add-bookmark item all reach it with their label text as action command.
 */
public class FEFCommands implements ActionListener {

	private FileExplorerManager FEM;
	private FileExplorer FE;
	private FileExplorerFrame FEF;
	private Desktop desktop;
	private CopyClipBoard copyClipBoard;

	public FEFCommands(FileExplorerManager FEM, FileExplorer FE, FileExplorerFrame FEF, Desktop desktop, CopyClipBoard copyClipBoard) {
		this.FEM = FEM;
		this.FE = FE;
		this.FEF = FEF;
		this.desktop = desktop;
		this.copyClipBoard = copyClipBoard;
	}

	public void actionPerformed(ActionEvent evt) {
		String c = evt.getActionCommand();
		// The selected rows are read for every command; commands that need no selection ignore
		// them.
		int[] rows = FEF.directoryTable.getSelectedRows();

		if (c.equals(Text.t("BUTTONCOPY")) || c.equals(Text.t("BUTTONMOVE"))) {
			ArrayList<String> names = new ArrayList<String>();
			for (int i = 0; i < rows.length; i++) {
				names.add(FE.name(rows[i]));
			}
			// The source is the folder shown at this moment, so a later change of folder does not
			// alter what is pasted.
			copyClipBoard.set(names, FE.getCurrentFolder(), c.equals(Text.t("BUTTONMOVE")));
		} else if (c.equals(Text.t("BUTTONPASTE"))) {
			// a pasted move leaves nothing to paste again
			if (paste(copyClipBoard.filesClipBoard, copyClipBoard.filesClipBoardSourceBase, copyClipBoard.filesClipBoardMoveFlag)
					&& copyClipBoard.filesClipBoardMoveFlag) {
				copyClipBoard.clear();
			}
		} else if (c.equals(Text.t("COPYCLIPBOARDHERE")) || c.equals(Text.t("MOVECLIPBOARDHERE"))) {
			// absolute paths, one a line, of one folder
			String text = FileExplorerFrame.getSystemClipboardString();
			ArrayList<String> names = new ArrayList<String>();
			File sourceFolder = null;
			if (text != null) {
				for (String line : text.split("\\R")) {
					if (!line.isEmpty()) {
						names.add(new File(line).getName());
						// Each line overwrites sourceFolder, so the parent of the last non-empty
						// line is used for every name.
						sourceFolder = new File(line).getParentFile();
					}
				}
			}
			paste(names, sourceFolder, c.equals(Text.t("MOVECLIPBOARDHERE")));
		} else if (c.equals(Text.t("BUTTONRENAME"))) {
			// Runs off the event thread and works on the rows that were selected at the click.
			new Thread(new FileUtilitiesManager(desktop, FE.getCurrentFolder(), "rename", rows, FE)).start();
		} else if (c.equals(Text.t("BUTTONDELETE"))) {
			new Thread(new FileUtilitiesManager(desktop, FE.getCurrentFolder(), "delete", rows, FE)).start();
		} else if (c.equals(Text.t("BUTTONNEWFOLDER"))) {
			// inUse() may wait for another open question
			final File folder = FE.getCurrentFolder();
			// folder is read now, before the thread starts, so the new folder is made where the
			// click happened.
			new Thread(() -> new FileUtilitiesManager(desktop, folder).newFolder()).start();
		} else if (c.equals(Text.t("BUTTONROOT"))) {
			FE.changeFolder(FileExplorer.rootFolder);
			FEF.changeTable();
		} else if (c.equals(Text.t("BUTTONREFRESH"))) {
			FE.changeFolder();
			FEF.changeTable();
		} else if (c.equals(Text.t("BUTTONBACK"))) {
			FE.back();
			FEF.changeTable();
		} else if (c.equals(Text.t("BUTTONNEXT"))) {
			FE.next();
			FEF.changeTable();
		} else if (c.equals(Text.t("ADDBOOKMARK"))) {
			FEM.addBookmark(FE.getCurrentFolder().getAbsolutePath());
			FEF.bookmarkFill();
		} else if (c.equals(Text.t("CONVERTTEXTUNIXTOMS")) || c.equals(Text.t("CONVERTTEXTMSTOUNIX"))) {
			for (int i = 0; i < rows.length; i++) {
				File file = FE.file(rows[i]);
				if (c.equals(Text.t("CONVERTTEXTUNIXTOMS"))) {
					new FileTools(desktop, file).convertTextUnixToMS(file);
				} else {
					new FileTools(desktop, file).convertTextMSToUnix(file);
				}
			}
		}
	}

	/**
	 * Starts the transfer of the names into this explorer's folder; false if there is nothing to
	 * paste or the folder is the source folder itself.
	 */
	private boolean paste(ArrayList<String> names, File sourceFolder, boolean moveFlag) {
		// This check comes first because sourceFolder is null whenever the system clipboard gave
		// no line.
		if (names.isEmpty()) {
			desktop.printStatus(Text.t("CLIPBOARDEMPTY"));
			return false;
		}
		// a file copied onto itself would be destroyed
		if (sourceFolder.getAbsoluteFile().equals(FE.getCurrentFolder())) {
			desktop.printStatus(Text.t("PASTEINTOSOURCEFOLDER"));
			return false;
		}
		// the paste object keeps the very list it is given
		new Transfer(desktop, FEM, new FileExplorerPasteObject(new ArrayList<String>(names), sourceFolder, FE.getCurrentFolder(), moveFlag, desktop.ui.toptions.clone()));
		// true only means that a Transfer was started; its outcome is not known here.
		return true;
	}
}
