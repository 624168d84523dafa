/*
 * Thin wrappers over java.io.File that report success as a boolean, with delete recursing into
 * folders.
 */
package belveZa;

import java.io.File;
import java.nio.file.Files;

/**
 * The file operations behind FEMFileUtilitiesFrame; each tells whether it succeeded.
 */
public class FEMFileUtilities {

	public boolean newFolder(File folder) {
		return folder.mkdir();
	}

	public boolean rename(File file, File newFile) {
		return file.renameTo(newFile);
	}

	/**
	 * A folder is deleted with all it holds; a link to a folder is deleted, not followed.
	 */
	public boolean delete(File file) {
		File[] list = file.listFiles();
		if (list != null && !Files.isSymbolicLink(file.toPath())) {
			for (int i = 0; i < list.length; i++) {
				delete(list[i]);
			}
		}
		// A folder whose children could not all be deleted is not empty, so this call then returns
		// false.
		return file.delete();
	}
}
