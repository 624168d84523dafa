/*
 * Runs delete, rename and new-folder actions that each open a FEMFileUtilitiesFrame question
 * dialog, letting only one such action across all instances be in progress at a time. Each action
 * brackets its dialog with inUse and endUse. Delete and rename block in waitUntilAnswered and copy
 * the frame's hasCancelled into this object. When built with a command and selected rows, run
 * handles the selected files in order and stops asking once a dialog reports cancellation.
 */
package belveZa;

import java.io.File;
import java.util.ArrayList;

import rHelper.Ra;

public class FileUtilitiesManager implements Runnable {

	private Desktop Desktop;
    private FileExplorerManager FEM;
    private File currentFolder;
    /**
     * Reset to false by run before each batch; elsewhere here it is only logged.
     */
    boolean allFlag = false;

	public FileUtilitiesManager(Desktop Desktop, File currentFolder) {
	    this.Desktop = Desktop;
	    this.FEM = Desktop.FEM;
	    this.currentFolder = currentFolder;
	}
	
    public void newFolder() {
    	inUse();
    	
    	// Proposes the localized default folder name first. If that is taken, it appends a space
    	// and the lowest free number counted from 0, so with "NAME" and "NAME 0" present the
    	// proposal is "NAME 1".
    	File file = new File(currentFolder.getAbsolutePath() + File.separator + Text.t("NEWFOLDERNAME"));
    	int i = 0;
		if (file.exists()) {
			// find free number and append it like 'neuer Ordner 2'
			while (new File(currentFolder.getAbsolutePath() + File.separator + Text.t("NEWFOLDERNAME") + " " + i).exists()) {
				i++;
			}
	    	new FEMFileUtilitiesFrame(this, FEM, new FEMFileUtilities(), currentFolder, currentFolder, Desktop, new File(currentFolder.getAbsolutePath() + File.separator + Text.t("NEWFOLDERNAME") + " " + i), Text.t("NEWFOLDER"), Text.t("QUESTIONNEWFOLDER"));
		} else {
	    	new FEMFileUtilitiesFrame(this, FEM, new FEMFileUtilities(), currentFolder, currentFolder, Desktop, new File(currentFolder.getAbsolutePath() + File.separator + Text.t("NEWFOLDERNAME")), Text.t("NEWFOLDER"), Text.t("QUESTIONNEWFOLDER"));
		}
    	
        // There is no wait for an answer here, so the busy flag is cleared as soon as the frame
        // has been constructed.
        endUse();
	}
	
    public void deleteFile(File file) {
    	inUse(); 	
    		
		Ra.pp("1 allFlag = " + allFlag, this);
    	FEMFileUtilitiesFrame p = new FEMFileUtilitiesFrame(this, FEM, new FEMFileUtilities(), currentFolder, currentFolder, Desktop, file, Text.t("DELETE"), Text.t("QUESTIONDELETE") + " >" + file.getName() + "<");
		Ra.pp("2 allFlag = " + allFlag, this);
    	
    	// Blocks this thread until the dialog is answered; the copied hasCancelled is what makes
    	// run skip the remaining files.
    	p.waitUntilAnswered();
    	hasCancelled = p.hasCancelled;
    
        endUse();
	}
    
    public void renameFile(File file) {
    	inUse();

    	FEMFileUtilitiesFrame p = new FEMFileUtilitiesFrame(this, FEM, new FEMFileUtilities(), currentFolder, currentFolder, Desktop, file, Text.t("RENAME"), Text.t("QUESTIONRENAME"));
    	
    	p.waitUntilAnswered();
    	hasCancelled = p.hasCancelled;
    	
        endUse();
	}
    
	/**
	 * Class-wide flag, shared by every instance, so only one question dialog is handled at a time
	 * across all managers. Volatile, as endUse clears it without the lock that a waiter holds.
	 */
	private static volatile boolean inUse = false;

	private void inUse() {
		synchronized (getClass()) {
			// The class monitor is held while sleeping, so other callers block on entry instead of
			// polling. The waiter leaves only once endUse, which takes no lock, clears the flag.
			while (inUse) {
				try {
					Desktop.printStatus(Text.t("PLEASEANSWERQUESTION"));
					Thread.sleep(125);
				} catch (InterruptedException e) {
				}
			}
			inUse = true;
		}
	}

	private void endUse() {
		inUse = false;
	}

    private FileExplorer FE;
    private String command;
    private int[] selectedRows;
	public boolean hasCancelled = false;

	public FileUtilitiesManager(Desktop Desktop, File currentFolder, String command, int[] selectedRows, FileExplorer FE) {
	    this.Desktop = Desktop;
	    this.FEM = Desktop.FEM;
	    this.currentFolder = currentFolder;
	    this.FE = FE;
	    this.command = command;
	    this.selectedRows = selectedRows;
	}

	int rowi = 0;
	
	@Override
	public void run() {
		ArrayList<File> fileList = new ArrayList<File>();
		// Every selected row is turned into a File before any dialog opens, and the files are then
		// handled in selection order.
		for (int i = 0; i < selectedRows.length; i++) {
			fileList.add(FE.file(selectedRows[i]));
		}
		
		if (command == "delete") {
			allFlag = false;
			for (int i = 0; i < selectedRows.length; i++) {
				// hasCancelled is not cleared between files, so one cancel ends the rest of the
				// batch.
				if (!hasCancelled)
					deleteFile(fileList.get(i));
			}
		}
		if (command == "rename") {
			allFlag = false;
			for (int i = 0; i < selectedRows.length; i++) {
				if (!hasCancelled)
					renameFile(fileList.get(i));
			}
		}
	}
}
