/*
 * Records once, in a static flag, whether the OS name starts with Windows, and loads classpath
 * images relative to a given object's class.
 */
package belveZa;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

public class Os {
	public static boolean isWindoof = false;
	public Os(){
		
		if(System.getProperty("os.name").length() > 6){
			if(System.getProperty("os.name").substring(0,7).equals("Windows")){
				isWindoof = true;
			}
	    }
	}
	
	public static Image getImage(String file, Object source){
		URL url;
		// A leading slash resolves the name from the classpath root.
		url = source.getClass().getResource(file);
		return Toolkit.getDefaultToolkit().getImage(url);
		
	}
	
	public static URL getImageUrl(String file, Object source){
		URL url;
		url = source.getClass().getResource(file);
		return url;
	}
}
