/*
 * Collects which files of a source tree are to be copied to a destination tree, keeping paths
 * relative to the two base folders. DirectoriesToCopy lists relative directory paths by index,
 * with index 0 as the empty path for the base. Each FileToCopy holds a name and such an index, and
 * getSourceFile or getDestinationFile rebuild a full path from base, directory entry and name. The
 * walk in makeTransferList asks UserDecision only when a destination file already exists, and it
 * stops on its decisioncancel flag or on the Transfer's stopFlag.
 */
package belveZa;

import java.io.File;
import java.util.ArrayList;

public class FilesToCopyClass {
	ArrayList<FileToCopy> FilesToCopy;
	ArrayList<String> DirectoriesToCopy;
	ArrayList<Object> DirectoriesToCopyDateAndTime;
	File sourceBase;
	File destinationBase;

	private UserDecision userDecision;

	public boolean hasCancelled = false;

	FilesToCopyClass(File sourceBase, File destinationBase, UserDecision userDecision) {
		// init
		this.userDecision = userDecision;

		this.sourceBase = sourceBase;
		this.destinationBase = destinationBase;
		FilesToCopy = new ArrayList<FileToCopy>();
		DirectoriesToCopy  = new ArrayList<String>();
		// Index 0 is the base folder itself, so directoryid 0 resolves to sourceBase or
		// destinationBase.
		DirectoriesToCopy.add("");
		DirectoriesToCopyDateAndTime  = new ArrayList<Object>();
		// The placeholder keeps this list's indices parallel to DirectoriesToCopy, since addDir
		// appends to both together.
		DirectoriesToCopyDateAndTime.add("");
	}
	
	public int length() { return FilesToCopy.size(); }
	
	public ArrayList<FileToCopy> makeTheTransferList(String directory, FileExplorerPasteObject FEPO, Transfer t) {
		ArrayList<FileToCopy> returnedFilesToCopy = null;
		if (directory != null) {
			// A null directory yields null; otherwise the walk starts in the base folder,
			// directory id 0.
			returnedFilesToCopy = makeTransferList(directory, 0, FEPO, t);
		}
		return returnedFilesToCopy;
	}
	
	/**
	 * Returns the shared FilesToCopy list, or null when stopped, cancelled or the source is
	 * neither a file nor a directory. The result of nested calls is ignored; a stop or cancel
	 * shows up through the flags checked in and after the loop.
	 */
	private ArrayList<FileToCopy> makeTransferList(String directory, int directoryid, FileExplorerPasteObject FEPO, Transfer t) {
		if (!(t.stopFlag) && !hasCancelled) {
			if (getSourceFile(directory, directoryid).isFile()) {
				// handle File
				add(directory, directoryid);
				if (userDecision.decisioncancel) { hasCancelled = true; }
				if ((t.stopFlag) || hasCancelled) return null;
				
			} else if (getSourceFile(directory, directoryid).isDirectory()) {
				// handle Directory
				int dir = addDir(directory, directoryid);
		
				// rekursive durch alle Files und Ordner des Masterordners iterieren
				File[] filesInDir = getSourceFile(directory, directoryid).listFiles();
				// listFiles returns null when the directory cannot be read; the directory then
				// stays registered but contributes no files.
				if (filesInDir != null) {
					for (File f : filesInDir) {
						if (userDecision.decisioncancel) { hasCancelled = true; }
						if ((t.stopFlag) || hasCancelled) return null;
				
						// Subdirectories are walked only when the RECURSIVE option is set;
						// otherwise they are neither registered nor entered.
						if (f.isDirectory() && (boolean)FEPO.toptions.getOptionValue(TransferOptions.CommandOptions.RECURSIVE)) {
							// handle Directory
							makeTransferList(f.getName(), dir, FEPO, t);
						}
						if (f.isFile()) {
							// handle File
							add(f.getName(), dir);
						}
					}
					// the answer for the last file, or from the last subdirectory, is checked here
					if (userDecision.decisioncancel) { hasCancelled = true; }
					if ((t.stopFlag) || hasCancelled) return null;
				}
			} else return null;		// Directory existiert nicht
		} else return null;
		
		return FilesToCopy;
	}

	private int addDir(String directory, int foundDirectoryId) {
		File sourceDirectory = getSourceFile(directory, foundDirectoryId);
		if (sourceDirectory.exists()) {
			if (getDestinationFile(directory, foundDirectoryId).exists()) {
			}

				DirectoriesToCopyDateAndTime.add(getSourceFile(directory, foundDirectoryId).lastModified());
				// Appends the parent's relative path plus a separator and the name. For example,
				// "x" under id 0 becomes separator + "x" at index 1, and a file "f" in it resolves
				// to sourceBase, two separators, "x", a separator and "f". File's path
				// normalization collapses the doubled separator.
				if (DirectoriesToCopy.add(DirectoriesToCopy.get(foundDirectoryId) + File.separator + directory))
					return DirectoriesToCopy.size() - 1;
		}
		// Returns -1 only when the source directory does not exist.
		return -1;
	}

	public File getSourceFile(String directory, int directoryid) {
		return new File(sourceBase.getAbsolutePath() + File.separator + getDirectoryToCopyName(directoryid) + File.separator + directory);
	}
	public File getDestinationFile(String directory, int directoryid) {
		return new File(destinationBase.getAbsolutePath() + File.separator + getDirectoryToCopyName(directoryid) + File.separator + directory);
	}
	public File getSourceFile(FileToCopy ftc) {
		return getSourceFile(ftc.getSourceFileName(), ftc.getSourceFileDirectory());
	}
	public File getDestinationFile(FileToCopy ftc) {
		return getDestinationFile(ftc.getSourceFileName(), ftc.getSourceFileDirectory());
	}

	public String getDirectoryToCopyName(int directoryid) {
		// Throws IndexOutOfBoundsException for an id outside the list, such as -1.
		return DirectoriesToCopy.get(directoryid);
	}
		
	private FileToCopy add(String directory, int directoryid) {
		if (getSourceFile(directory, directoryid).exists()) {
			// Because of short-circuiting, the user is asked only when the destination already
			// exists, and the file is kept when destinationFileExists returns true.
			if (!getDestinationFile(directory, directoryid).exists() || userDecision.destinationFileExists(getSourceFile(directory, directoryid), getDestinationFile(directory, directoryid))) {
				if (FilesToCopy.add(new FileToCopy(directory, directoryid, getSourceFile(directory, directoryid).length()))) {
				}
			}
		}
		// Always returns null; callers read FilesToCopy instead.
		return null;
	}
}
