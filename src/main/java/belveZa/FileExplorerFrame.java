/*
 * Shows one directory as an internal desktop window: a path field on top, a menu bar and a row of
 * command buttons, and a table of the folder's entries below. The frame reads folder contents from
 * its FileExplorer and rebuilds the table through changeTable whenever the path field, a bookmark,
 * a double click or the manager changes the folder. Menu items and buttons all forward to one
 * FEFCommands listener. Closing is routed to the FileExplorerManager, so the manager's lists and
 * the window are removed together. Bookmarks are reloaded from the ini data each time the frame is
 * activated.
 */
package belveZa;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * FileExplorerFrames are the windows containing file tables (directories) 
 */
class FileExplorerFrame extends JInternalFrame implements InternalFrameListener, ActionListener, MouseListener {	
	
	private static final long serialVersionUID = 1628473709232971426L;
	/**
	 * Labels for the command buttons and the matching Commands menu items. Each menu item is named
	 * by its index in this array, while each button is named by its label text, so the shared
	 * listener receives either form.
	 */
	private static String[]buttonNames={
		Text.t("COPYCLIPBOARDHERE"),
		Text.t("MOVECLIPBOARDHERE"),
		Text.t("BUTTONCOPY"),			
		Text.t("BUTTONMOVE"),			
		Text.t("BUTTONPASTE"),		
		Text.t("BUTTONRENAME"),		
		Text.t("BUTTONDELETE"),		
		Text.t("BUTTONNEWFOLDER"),	
		Text.t("BUTTONROOT"),			
		Text.t("BUTTONREFRESH"),		
		Text.t("BUTTONBACK"),			
		Text.t("BUTTONNEXT")
	};
	/**
	 * Path entry field. It shows the full path of the current folder, and Enter or the paste popup
	 * navigate to the text it holds.
	 */
	private JTextField ziel;	
	private JScrollPane directoryScrollPane;
	/**
	 * Replaced by a new JTable on every changeTable call, so any reference to it must be fetched
	 * again after a refresh.
	 */
	JTable directoryTable = null;
	FileExplorer FE;
	private ActionListener FEFCommands;
	FileExplorerManager FEM;
	boolean iconifiedFlag = false;
	private JMenu explorerMenu;			
	private JMenu toolsMenu;	
	JMenu bookmarksMenu;
	private static String[] toolsNames = {
			Text.t("CONVERTTEXTUNIXTOMS")
			,
			Text.t("CONVERTTEXTMSTOUNIX")			

	};
	
	
	FileExplorerFrame(FileExplorerManager FEM0, FileExplorer FE0, final Desktop desktop, int gx, int gy, int w, int h, CopyClipBoard copyClipBoard) {

		super(Text.t("EXPLORER"), true, true);
		this.FEM = FEM0;
		this.FE = FE0;

		URL url = Os.getImageUrl("/BelveZa.gif",this);
		ImageIcon icon = new ImageIcon(url);
		// On platforms other than Windows the application icon is scaled to 16 by 16 pixels before
		// it becomes the frame icon.
		if (!Os.isWindoof){
			int scaleHeight=16;
			int scaleLength=16;
			Image img = icon.getImage() ;  
    			Image newimg = img.getScaledInstance(scaleLength, scaleHeight,  java.awt.Image.SCALE_SMOOTH) ;  
    		    icon = new ImageIcon(newimg);
		}
		this.setFrameIcon(icon);
		setBounds(gx, gy, w, h);
		setIconifiable(true);
		setMaximizable(true);

		ziel = new JTextField(255);
		add(ziel, BorderLayout.NORTH);
		ziel.addActionListener(this);
		ziel.addMouseListener(this);	

		explorerMenu = new JMenu(Text.t("EXPLORERMENU"));		
		JMenuBar Menubar = new JMenuBar();
		Menubar.add(explorerMenu);
		toolsMenu = new JMenu(Text.t("TOOLS"));	
		explorerMenu.add(toolsMenu);	
		
		// Must exist before bookmarkFill runs, since that method attaches it to the add-bookmark
		// item.
		FEFCommands = new FEFCommands(FEM0,FE0,this,desktop,copyClipBoard);
		

		for (int i=0;i<toolsNames.length;i++) {	
			JMenuItem menuItem = new JMenuItem(toolsNames[i]);
			menuItem.setName(""+i);
			menuItem.addActionListener(FEFCommands);
			this.toolsMenu.add(menuItem);				
		}

		bookmarksMenu = new JMenu(Text.t("BOOKMARKS"));
		explorerMenu.add(bookmarksMenu);
		bookmarkFill();

		JMenu commandsMenu = new JMenu(Text.t("COMMANDMENU"));
		explorerMenu.add(commandsMenu);
		
		Container buttonPane = new Container();
		buttonPane.setLayout(new FlowLayout());
		buttonPane.add(Menubar);
		JButton button[] = new JButton[buttonNames.length];

		for (int i=0;i<buttonNames.length;i++) {

			JMenuItem menuItem = new JMenuItem(buttonNames[i]);
			menuItem.setName(""+i);
			menuItem.addActionListener(FEFCommands);
			commandsMenu.add(menuItem);

			button[i] = new JButton(buttonNames[i]);
			button[i].setName(buttonNames[i]);			
			buttonPane.add(button[i]);
			button[i].addActionListener(FEFCommands);
		}		
		// Two-row grid with the button pane in row 0 and the table's scroll pane in row 1. The
		// weighty of 100 against 800 gives the table most of any extra height.
		GridBagConstraints c = makeGbc(0, 0, 1, 1);
		c.anchor = GridBagConstraints.NORTH;
		c.fill = GridBagConstraints.VERTICAL;
		c.weightx = 100.0;
		c.weighty = 100.0;
		c.gridheight = GridBagConstraints.RELATIVE;
		Container p = new Container();
		GridBagLayout gridbag = new GridBagLayout();
		gridbag.setConstraints(buttonPane, c);
		p.setLayout(gridbag);
		p.add(buttonPane);		
		GridBagConstraints c1 = makeGbc(0, 1, 1, 2);
		c1.anchor = GridBagConstraints.NORTH;
		c1.fill = GridBagConstraints.BOTH;
		c1.weightx = 100.0;
		c1.weighty = 800.0;
		c1.gridheight = GridBagConstraints.RELATIVE;
		directoryScrollPane = new JScrollPane();
		gridbag.setConstraints(directoryScrollPane, c1);
		p.add(directoryScrollPane);
		add(p, BorderLayout.CENTER);
		
		changeTable();
		// Closing does nothing by itself; internalFrameClosing hands the frame to the manager,
		// which drops it from its lists and disposes it.
		setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		this.addInternalFrameListener(this);
		// Any property change records in the ini data whether the frame is currently maximized.
		// The manager reads this flag back at start-up to restore a single maximized explorer.
		addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent PChE){
				desktop.desk.getAllFrames();
			    if (isMaximum()) {	
			    	Ini.setBoolean("maximized", true);
			    } else {
			    	Ini.setBoolean("maximized", false);
			    };    
			}});
	}

	/**
	 * Reloads the bookmark list through the manager and rebuilds the menu from scratch, so entries
	 * never pile up across calls. A bookmark item's action command defaults to its text, which is
	 * the stored path, so selecting it navigates there. The add-bookmark item is always last, even
	 * when the list is empty.
	 */
	public void bookmarkFill(){

		FEM.updateBookmarks();
		bookmarksMenu.removeAll();
		if (FEM.bookmarks.size()>0){	
			for (int i=0;i<FEM.bookmarks.size();i++) {

				JMenuItem menuItem = new JMenuItem(FEM.bookmarks.get(i));
				bookmarksMenu.add(menuItem);
				menuItem.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent event){
						FE.changeFolder(new File(event.getActionCommand()));
						changeTable();
					}});

			}
		}
		JMenuItem addBookMarkMenuItem = new JMenuItem(Text.t("ADDBOOKMARK"));
		bookmarksMenu.add(addBookMarkMenuItem);
		addBookMarkMenuItem.addActionListener(FEFCommands);

	}

	/**
	 * Puts the full path in the path field and picks the title. Iconified frames show only the
	 * last path segment, e.g. /home/u/docs gives docs, unless the path ends with the separator
	 * (such as the root /), in which case the whole path is kept.
	 */
	private void setTitleExplorer (boolean ifIconified) {
		String title = FE.getCurrentFolder().toString();
		ziel.setText( title);
		if ( ifIconified && title.lastIndexOf(File.separator) < title.length() - 1) {
			setTitle(title.substring(title.lastIndexOf(File.separator) + 1));
		}else {
			setTitle(title);
		}
	}

	/*
	 * Renew the Table of the File Explorer
	 */

	public void changeTable() {
		//Aktuelle Auswahl sichern (Strings) SELECT	
		String[] Selection = null;
		// Saves the names (column 0) of the rows selected in the old table so they can be selected
		// again after the rebuild. On the first call there is no table yet, and nothing is kept.
		if(directoryTable!=null) {

			Selection = new String[directoryTable.getSelectedRows().length];

			for(int i=0;i<directoryTable.getSelectedRows().length;i++) {
				Selection[i] = 

						((String)directoryTable.getModel().getValueAt(directoryTable.getSelectedRows()[i], 0));
			}
		}

		String [][] myDirectory = new String[FE.length()][3];

		for(int i = 0; i < FE.length() ; ++i){
			myDirectory[i][0] = FE.name(i);
			myDirectory[i][1] = FE.attribute(i);
			myDirectory[i][2] = FE.lastModified(i);
		}

		// Column widths default to 150 and 10 on the first build and otherwise carry over from the
		// old table, so a user's resizing survives a refresh.
		int X1 = 150;
		int X2 = 10;

		if(directoryTable!=null) {

			X1 = directoryTable.getColumnModel().getColumn(0).getPreferredWidth();
			X2 = directoryTable.getColumnModel().getColumn(1).getPreferredWidth();

		}

		FileExplorerTableModel fileExplorerTableModel = new FileExplorerTableModel(myDirectory);

		// A fresh table is built on every call rather than updating the old table's model.
		directoryTable = new JTable(fileExplorerTableModel,null);	
		// the table fills its pane, so a double click below the rows reaches the listener as -1
		directoryTable.setFillsViewportHeight(true);

		// Reselects each row whose name equals a saved name. Saved names that no longer exist
		// simply match nothing.
		if(directoryTable!=null&&Selection!=null){
			for (int i=0; i<Selection.length;i++) {
				for (int j=0;j<directoryTable.getRowCount();j++) { 
					if(directoryTable.getValueAt(j, 0).equals(Selection[i])) {
						directoryTable.addRowSelectionInterval(j, j);
					}
				}
			}
		}

		// The mouse adapter is bound to this new table. The previous table and its adapter are
		// dropped when the viewport is replaced.
		directoryTable.addMouseListener(new FileExplorerTableMouseAdapter(FE,this,directoryTable));
		directoryScrollPane.setViewportView(directoryTable);	
		directoryTable.getColumnModel().getColumn(0).setPreferredWidth(X1);
		directoryTable.getColumnModel().getColumn(1).setPreferredWidth(X2);		
		// Updates the path field and the title in their non-iconified form.
		setTitleExplorer (false);

	}

	/**
	 * Creates GridBagConstraints for the given cell position and size
	 */
	private GridBagConstraints makeGbc(int x1, int y1, int x2, int y2) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = x1;
		c.gridy = y1;
		c.gridwidth = x2;
		c.gridheight = y2;
		c.fill = GridBagConstraints.NONE;
		return c;
	}

	/**
	 * Fired by Enter in the path field and by the paste-and-go popup item. In the popup case the
	 * clipboard text is copied into the field first. Both cases then navigate to the field's text
	 * and rebuild the table.
	 */
	public void actionPerformed(ActionEvent evt) {
		if(evt.getActionCommand().equals(Text.t("PASTEANDGO"))){
			ziel.setText(getSystemClipboardString());
		}
		FE.changeFolder(new File(ziel.getText()));
		changeTable();

	}

	/**
	 * Since the default close operation does nothing, this is what actually removes and disposes
	 * the window.
	 */
	public void internalFrameClosing(InternalFrameEvent e) {
		FEM.removeExplorer(FE, this);
	}

	public void internalFrameIconified(InternalFrameEvent e) {
		setTitleExplorer (true);
		iconifiedFlag = true;
	}

	public void internalFrameDeiconified(InternalFrameEvent e) {
		setTitleExplorer (false);
		iconifiedFlag = false;
	}

	/**
	 * Rebuilds the bookmark menu so that bookmarks added from another frame appear here.
	 */
	public void internalFrameActivated(InternalFrameEvent e) {
		updateBookmarks();

	}

	public void internalFrameDeactivated(InternalFrameEvent e) {

	}



	public void internalFrameOpened(InternalFrameEvent e) {

	}

	public void internalFrameClosed(InternalFrameEvent e) {

	}

	public void mouseEntered(MouseEvent evt){

	}

	public void mouseExited(MouseEvent evt){

	}

	/**
	 * Popup triggers are checked on click, press and release because platforms report the trigger
	 * on different events.
	 */
	public void mouseClicked(MouseEvent evt) {
		checkPopupMenu(evt);
	}

	public void mousePressed(MouseEvent evt) {
		checkPopupMenu(evt);
	}

	public void mouseReleased(MouseEvent evt) {
		checkPopupMenu(evt);
	}

	/**
	 * Offers paste-and-go only when the system clipboard holds text.
	 */
	private void checkPopupMenu(MouseEvent evt) {

		if(evt.isPopupTrigger()) {

			if(getSystemClipboardString()!=null) {

				JPopupMenu PopupMenue = new JPopupMenu();
				JMenuItem pasteAndGoMenuItem = new JMenuItem(Text.t("PASTEANDGO"));
				pasteAndGoMenuItem.addActionListener(this);
				PopupMenue.add(pasteAndGoMenuItem);
				Component component = evt.getComponent();
				PopupMenue.show(component, evt.getX(), evt.getY());
			}
		}
	}

	/**
	 *  retrieves string from the SystemClipboard
	 */


	public static String getSystemClipboardString() {

		// Returns the clipboard text, or null when the clipboard is empty, holds no plain text, or
		// reading it throws.
		Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		try {

			if (t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor)) {

				return (String)t.getTransferData(DataFlavor.stringFlavor);

			}else {

				return null;
			} 
		} catch (Exception e){

			return null;

		}
	}
	
	public void storeTableState(){		
	}

	public void loadTableState(){
	}

		
	public void updateBookmarks(){
		bookmarkFill();
	}
}
