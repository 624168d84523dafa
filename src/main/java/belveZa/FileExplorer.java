/*
 * Keeps one explorer's current folder, its sorted listing and a back and next history.
 * changeFolder records a new folder in the history and reads it; back and next only move the
 * history index and read again. show is the only place that sets currentFolder and files, which
 * the row-based accessors then index.
 */
package belveZa;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * One explorer's folder and listing: folders first, then files, each sorted by name ignoring case.
 * rootFolder stands above all drives and lists File.listRoots().
 */
public class FileExplorer {

	static File rootFolder = new File("");
	private File currentFolder;
	private File[] files = new File[0];
	private ArrayList<File> history = new ArrayList<File>();
	/**
	 * Index of currentFolder in history; it is -1 until the constructor's first changeFolder.
	 */
	private int historyIndex = -1;

	public FileExplorer() {
		changeFolder(rootFolder);
	}

	/**
	 * Anything that is neither rootFolder nor a directory leaves the explorer where it is.
	 */
	public void changeFolder(File folder) {
		if (!folder.equals(rootFolder)) {
			if (!folder.isDirectory()) {
				return;
			}
			folder = folder.getAbsoluteFile();
		}
		// Entering the folder already shown only reads it again. Example: history A, B, C at index
		// 0 after two Backs, then entering D, leaves A, D at index 1.
		if (!folder.equals(currentFolder)) {
			// a new folder cuts off the folders that Next would have gone to
			while (history.size() > historyIndex + 1) {
				history.remove(history.size() - 1);
			}
			history.add(folder);
			historyIndex++;
		}
		show(folder);
	}

	public void changeFolder() {
		show(currentFolder);
	}

	/**
	 * A folder's row enters it; -1 goes up to the parent, and from a drive root to rootFolder.
	 */
	public void changeFolder(int row) {
		if (row == -1) {
			File parent = currentFolder.getParentFile();
			changeFolder(parent == null ? rootFolder : parent);
		} else if (row >= 0 && row < files.length && files[row].isDirectory()) {
			changeFolder(files[row]);
		}
	}

	public void back() {
		if (historyIndex > 0) {
			show(history.get(--historyIndex));
		}
	}

	public void next() {
		if (historyIndex < history.size() - 1) {
			show(history.get(++historyIndex));
		}
	}

	private void show(File folder) {
		currentFolder = folder;
		if (folder.equals(rootFolder)) {
			// Here the rows are the drive roots, unsorted.
			files = File.listRoots();
			return;
		}
		File[] list = folder.listFiles();
		// A folder that cannot be read or has vanished is listed as empty instead of failing.
		if (list == null) {
			list = new File[0];
		}
		Arrays.sort(list, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
		files = list;
	}

	public File getCurrentFolder() {
		return currentFolder;
	}

	public int length() {
		return files.length;
	}

	/**
	 * A drive root has no name, so its path is shown.
	 */
	public String name(int i) {
		return currentFolder.equals(rootFolder) ? files[i].getPath() : files[i].getName();
	}

	public String attribute(int i) {
		// The size in bytes as a plain number, for example 5 for a file of five bytes.
		return files[i].isDirectory() ? "<DIR>" : String.valueOf(files[i].length());
	}

	public String lastModified(int i) {
		// A short date with a medium time, formatted in Text.currentLocale.
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, Text.currentLocale).format(new Date(files[i].lastModified()));
	}

	public File file(int i) {
		return files[i];
	}
}
