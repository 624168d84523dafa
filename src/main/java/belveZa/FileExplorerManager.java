/*
 * Creates the desktop and keeps every open explorer in two index-aligned lists, one of
 * FileExplorer models and one of their frames, which are added and removed together. Manage starts
 * the session: it loads bookmarks first, because each new frame builds its bookmark menu from
 * them, then reopens remembered paths or opens two default explorers. refresh reloads any explorer
 * showing a changed folder, and bookmark additions are written straight back to the ini data.
 */
package belveZa;

import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class FileExplorerManager {

	public Locale currentLocale;
	private static final int FRAMEBEAUTYGAP = 10;
	ArrayList<FileExplorer> explorerListe;
	ArrayList<FileExplorerFrame> explorerFrames;
	/**
	 * Null until Manage runs, so frames must not be created before that.
	 */
	ArrayList<String> bookmarks;
	Desktop desktop;
	private CopyClipBoard copyClipBoard;
	private String version = "";

	public FileExplorerManager(String _version) {
		
		this.version = _version;
		this.copyClipBoard = new CopyClipBoard();
		
		desktop = new Desktop(this,version);
		
		explorerListe = new ArrayList<FileExplorer>();
		explorerFrames = new ArrayList<FileExplorerFrame>();

	}

	/*
	 * Adds a File Explorer
	 */

	public FileExplorerFrame addExplorer(int gx, int gy, int w, int h) {

		FileExplorer myFP = new FileExplorer();
		FileExplorerFrame myFPF = new FileExplorerFrame(this,myFP, desktop,gx,gy,w,h, copyClipBoard);
		desktop.addExplorer(myFPF);
		explorerListe.add(myFP);
		explorerFrames.add(myFPF);

		return myFPF;

	}

	/**
	 * Picks a default size and position. Each frame is half the desktop width less gaps, e.g.
	 * width 1000 gives (1000-16)/2-15 = 477. The first frame sits at the left and the second at
	 * 477+20 = 497. Later frames cascade 30 pixels apart from x = 10 + (count-1)*30, wrapping back
	 * by one frame width once x passes length+15; e.g. count 18 gives 520, which wraps to 43.
	 */
	public FileExplorerFrame addExplorer() {

		int height = 0;
		int x = 0;
		int y = FRAMEBEAUTYGAP;
		int length = 0;

		length = (desktop.getWidth() - 16 ) / 2;
		length = length - 15;

		height = desktop.desk.getHeight() - 30;
		height = height - FRAMEBEAUTYGAP;

		x = FRAMEBEAUTYGAP + ( explorerListe.size() - 1 ) * 30;

		while( x > length + 15) {
			x = x - length;
		}

		if( explorerListe.size() == 0 ) {

			return addExplorer(FRAMEBEAUTYGAP, FRAMEBEAUTYGAP, length, height);

		}else if( explorerListe.size() == 1 ){

			return addExplorer(length + 20, FRAMEBEAUTYGAP, length, height);

		}else{

			return addExplorer(x, y, length, height);
		}

	}

	private FileExplorerFrame addExplorer(String path) {

		// A null path becomes an empty path before navigating.
		if(path==null) path ="";	
		FileExplorerFrame FEF = addExplorer();
		FEF.FE.changeFolder(new File(path));
		FEF.changeTable();				
		return FEF;

	}

	/**
	 * Removes the given objects from both lists so their indexes stay aligned for refresh, then
	 * disposes the window.
	 */
	public void removeExplorer(FileExplorer FEhelper, FileExplorerFrame FEFhelper) {

		explorerListe.remove(FEhelper);
		explorerFrames.remove(FEFhelper);
		FEFhelper.dispose();
	}

	public void Manage() {

		if ((Boolean)desktop.ui.toptions.getOptionValue(TransferOptions.CommandOptions.SHOWSPLASHSCREEN)) {
			SplashFrame SF = new SplashFrame();
			(new Thread(SF)).start();
		}				

		bookmarks=new ArrayList<String>();
		this.updateBookmarks();
			
		// load path list from ini file
		if ((Boolean)desktop.ui.toptions.getOptionValue(TransferOptions.CommandOptions.REMEBERPATHS)) {
			ArrayList<String> pathList = Ini.loadPaths();
			FileExplorerFrame firstExplorerFrame=null;
			
			if((pathList!=null)&&(pathList.size() > 0)) {								
				
				// if only one path is contained in the ini file and maximized is indicated 
				// the explorer frame is maximized
				boolean maximized = false;
				// Maximized is restored only when exactly one path was saved; in that case the
				// loop's last frame is also its first.
				maximized = Ini.getBoolean("maximized", false);
				for (int i=0;i<pathList.size();i++){			
					String path = pathList.get(i);
					firstExplorerFrame = addExplorer(path);
				}
				if ((pathList.size() == 1) && (maximized == true) ) {					
					try { firstExplorerFrame.setMaximum(true); } catch (PropertyVetoException e) {}
				};
			} else {				
				// Nothing was remembered, so two explorers are opened side by side.
				addExplorer();
				addExplorer();
			}
		} else {			
			addExplorer();
			addExplorer();
		}		
	}

	/**
	 * Compares each explorer's current folder with both changed folders by absolute path, and
	 * matching explorers reload their folder and table. This relies on explorerListe and
	 * explorerFrames sharing indexes.
	 */
	public void refresh(File File1,File File2){
				
		for(int i=0;i<explorerFrames.size();i++){
			
			if(		explorerListe.get(i).getCurrentFolder().getAbsolutePath().equals(File1.getAbsolutePath())
					||explorerListe.get(i).getCurrentFolder().getAbsolutePath().equals(File2.getAbsolutePath())){				
				explorerListe.get(i).changeFolder();
				explorerFrames.get(i).changeTable();
			}
		}
	}
	
	public void updateBookmarks(){
		
		// A null result keeps the current list.
		ArrayList<String> helper = Ini.loadBookmarks();
		if(helper!=null){
			bookmarks=helper;
		}		
	}
	
	/**
	 * Appends the bookmark and saves the whole list. Duplicates are not filtered.
	 */
	public void addBookmark(String bookmark){			
		bookmarks.add(bookmark);				
		Ini.saveBookmarks(bookmarks);		
	}	
}
