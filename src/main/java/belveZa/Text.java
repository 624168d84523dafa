package belveZa;

import java.util.Locale;
import java.util.ResourceBundle;

public class Text {

	public static Locale currentLocale;
	public static ResourceBundle texts;

	/**
	 * texts is null until setLocale runs. A missing key throws MissingResourceException.
	 */
	public static String t(String inString){
		return texts.getString(inString);
	}
	
	public static void setLocale(String lang, String country){
		currentLocale = new Locale(lang,country);
		// Loads the bundle belveZa.Text, using the normal ResourceBundle locale fallback.
		texts = ResourceBundle.getBundle("belveZa.Text",currentLocale);
	}

}
