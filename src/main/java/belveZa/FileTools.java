package belveZa;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 *                 FileTools
 *
 *  Einfache Datei-Tools, die in einem eigenen Thread laufen.
 */

public class FileTools implements Runnable{

	// anzuzeigende Mitteilungen werden an Desktop weitergeleitet
    private Desktop desktop;
    
    private File file;
    
    private String txt;
    
    
	public FileTools(Desktop desktop,File file) {
		
		this.desktop=desktop;		
		
		
	}	
	
	// Textfiles von UNIX-Format in Windows-Format umwandeln
	
	public void convertTextUnixToMS (File file) {
		
		this.file=file;

		txt="convertTextUnixToMS";
		
		// Thread anstossen
	    (new Thread(this)).start();
	}
	
	// Textfiles von Windows-Format in UNIX-Format umwandeln
	
	public void convertTextMSToUnix (File file) {
		
		this.file=file;

		txt="convertTextMSToUnix";
		
		// Thread anstossen
	    (new Thread(this)).start();
	}
	
	/**
	 * The operation runs on its own thread, so status messages reach the desktop while the file is
	 * processed.
	 */
	public void run() {
			
		// anstehende Operation durchfuehren
		
			
		if(txt=="convertTextUnixToMS" || txt=="convertTextMSToUnix") {
			
			try {
		
				desktop.printStatus(Text.t("PLEASEWAITOPERATIONINPROGRESS"));
				
				// Quelldatei
		    	FileInputStream fileIn= new FileInputStream(file); 

				// Zieldatei mit angehaengtem ".txt"
		    	
		    	FileOutputStream fileOut=new FileOutputStream(new File(file.getPath())+".txt");
		    	
		    	// Unix to MS: each 0x0A byte is written as 0x0D 0x0A and all other bytes are copied
		    	// unchanged, so a file that already has 0x0D 0x0A gets 0x0D 0x0D 0x0A. MS to Unix:
		    	// each 0x0D byte is left out. The output goes to the source path with ".txt" added,
		    	// e.g. "a.txt" becomes "a.txt.txt".
		    	int abyte;
		    	
		    	// Prozentzahl
		    	int aktPercent, nextPercent;
		    	nextPercent=0;

		    	// Transfer  
		    	for (int i=0;i<file.length();i++) { 
		    		
		    		abyte=fileIn.read();
		    		
		    		if (txt=="convertTextMSToUnix") {
		    			
		    			if (abyte != 0x0D ) fileOut.write(abyte);
		    			
		    		} else if (abyte != 0x0A ) {
		    			
		    			fileOut.write(abyte); 
		    			
		    			} else {
		    			
		    			fileOut.write(0x0D); fileOut.write(0x0A);
		    			
		    		}
		    		
	    			// Prozentzahl-Anzeige in Statuszeile aktualisieren
	    			
	    			aktPercent = (int)((100.0*i) / file.length());
	    			
	    			// The status line is updated only when the whole percent value changes, which
	    			// caps it at about 100 updates. The last value shown is below 100, e.g. 99 for
	    			// a 200-byte file at i = 199, and then the success message follows.
	    			if( nextPercent != aktPercent ){
	    				
	    				desktop.printStatus(
	    						Text.t("PLEASEWAITOPERATIONINPROGRESS") +
	    						"  "+ aktPercent + "%"+Text.t("PERCENTFINISHED"));
	    			}    			
	    			nextPercent = aktPercent;
		    	} 
		    	fileOut.close();
		    	
		    	fileIn.close();		    			    	
		    	if (txt=="convertTextMSToUnix") {
		    		desktop.printStatus(Text.t("OPERATIONWINDOWSTOUNIXSUCCESSFULL"));
		    	} else {
		    		desktop.printStatus(Text.t("OPERATIONUNIXTOWINDOWSSUCCESSFULL"));
		    	}
		    	    	
		    } catch (Exception ex){
		    
		    	desktop.printStatus(ex.getMessage());
		    	
		    }			
		}
			
	}
}
