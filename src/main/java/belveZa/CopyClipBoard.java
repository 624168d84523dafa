/*
 * Holds one copy or cut at a time: set replaces the names, their folder and the move flag
 * together, and clear empties them after a pasted move.
 */
package belveZa;

import java.io.File;
import java.util.ArrayList;

/**
 * The copy clipboard shared by all explorers: the names copied or cut, the folder they are in and
 * whether they are to be moved.
 */
public class CopyClipBoard {

	/**
	 * Bare names, each taken in filesClipBoardSourceBase; an empty list means nothing to paste.
	 */
	ArrayList<String> filesClipBoard = new ArrayList<String>();
	File filesClipBoardSourceBase;
	boolean filesClipBoardMoveFlag;

	public void set(ArrayList<String> names, File sourceBase, boolean moveFlag) {
		filesClipBoard = names;
		filesClipBoardSourceBase = sourceBase;
		filesClipBoardMoveFlag = moveFlag;
	}

	public void clear() {
		filesClipBoard = new ArrayList<String>();
		filesClipBoardSourceBase = null;
		filesClipBoardMoveFlag = false;
	}
}
