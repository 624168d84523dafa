/*
 * Bundles what one paste operation needs: the names taken from the file clipboard, the source and
 * destination base folders, whether the files are moved rather than copied, and the transfer
 * options.
 */
package belveZa;

import java.io.File;
import java.util.ArrayList;

import rHelper.Ra;

public class FileExplorerPasteObject{

	ArrayList<String> filesClipBoard = new ArrayList<String>();
	File filesClipBoardSourceBase;
	File filesClipBoardDestinationBase;
	boolean filesClipBoardMoveFlag;
	TransferOptions toptions;

	public FileExplorerPasteObject(
			ArrayList<String> filesClipBoardhelper,
			File filesClipBoardSourceBasehelper,
			File filesClipBoardDestinationBasehelper,
			boolean filesClipBoardMoveFlaghelper,
			TransferOptions toptionsHelper){
		
		for(int i=0;i<filesClipBoardhelper.size();i++){
			this.filesClipBoard.add(filesClipBoardhelper.get(i));
			Ra.p("FileExplorerPasteOb "+filesClipBoardhelper.get(i),this);
		}
		this.filesClipBoard = filesClipBoardhelper;
		this.filesClipBoardSourceBase = filesClipBoardSourceBasehelper;
		this.filesClipBoardDestinationBase = filesClipBoardDestinationBasehelper;
		this.filesClipBoardMoveFlag = filesClipBoardMoveFlaghelper;
		this.toptions = toptionsHelper;
	}
	
	/**
	 * Returns the same fixed label regardless of contents.
	 */
	public String toString() {
		return "FileExplorerPasteObject";
	}

}
