/*
 * Starts the application: it loads the packaged version string, creates the per-user folder under
 * the home directory and checks the running Java version. On an old runtime it only shows a timed
 * notice. Otherwise it sets up OS detection, settings and texts, lets the user pick a locale,
 * checks the license and hands control to the file explorer manager.
 */
package belveZa;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import t.X;

public class BelveZa {	
	static final String version = loadVersion();
	private static Integer minJava = 17;

	private static String loadVersion() {
		try {
			try (InputStream input = BelveZa.class.getResourceAsStream("/version.txt")) {
				if (input == null) {
					throw new IOException("Missing packaged version.txt");
				}
				String loadedVersion = new String(ResourceBytes.read(input), StandardCharsets.US_ASCII).trim();
				if (loadedVersion.isEmpty()) {
					throw new IOException("Empty packaged version.txt");
				}
				return loadedVersion;
			}
		} catch (IOException exception) {
			// Wrapping the failure makes class initialization fail, so the program cannot start
			// without a non-empty version.txt.
			throw new ExceptionInInitializerError(exception);
		}
	}

	public static void main(String[] args) {
		X.enableDebugging();
		X.p("Starting BelveZa");

		String baseFolder = System.getProperty("user.home") + File.separator + ".BelveZa" + File.separator;
		new File(baseFolder).mkdir();
		Ini.setBaseFolder(baseFolder);
		
		// test java version
		String strTestVersion = System.getProperty("java.version");
		String strTestVersion2 = "";
		for(int i = 0; i <= strTestVersion.length() - 1; i++){
			if(strTestVersion.substring(i,i + 1).matches("[0-9]")){
				strTestVersion2 = strTestVersion2 + strTestVersion.substring(i,i + 1);
			}
		}
		// Keeps only the digits and reads the first two as the major version; for example "17.0.2"
		// becomes "1702" and then 17.
		int testVersion = Integer.valueOf(strTestVersion2.substring(0, 2));
		
		if(testVersion < minJava){
			ToLowVersionFrame toLowVersionFrame = new ToLowVersionFrame();
			toLowVersionFrame.waitTimeAndClose();
		}else{
			new Os();
			// instantiate all basic classes
			new Ini();
			Ini.save();
			new Text();

			LocaleChooser lchoose = new LocaleChooser();
			lchoose.choose();
			Text.setLocale(lchoose.lang,lchoose.country);
			License license = new License(baseFolder);
			
			if(!license.checkLicense()){
				return;
			}

			FileExplorerManager fem = new FileExplorerManager(version);
			fem.Manage();			
		}
	}
}
