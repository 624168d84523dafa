/*
 * Keeps settings as "name = value" lines in the static list ini, mirrored to an ini file, and also
 * persists explorer paths, bookmarks and an append-only operation log. setBaseFolder must run
 * before the constructor, because placeFile prefixes baseFolder to each file name. Every typed
 * getter and setter goes through handleParam. It scans the lines, reads or replaces a value in
 * place, appends a default line when the name is missing, and rewrites the whole file except on a
 * plain read of an existing value. log needs newLog to have set logFileName first.
 */
package belveZa;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;

import rHelper.Ra;

public class Ini {
	public static ArrayList<String> ini;
	public static String iniFileName;
	private static String rememberPathFileName;
	private static String rememberBookmarksFileName;
	private static File logFileName;
	
	private static String baseFolder;
	
	public Ini() {		
		rememberPathFileName = placeFile("explorerPaths");
		rememberBookmarksFileName = placeFile("bookmarks");
		iniFileName = placeFile("BelveZa");
		
		load();
	}

	private static String placeFile(String shortName) {
	    // No separator is inserted here, so baseFolder must already end with one.
	    String endFileName = baseFolder + shortName + ".ini";
	    Ra.p("endfile = " + endFileName, "Ini");
	    return endFileName;
	}

	public static void load() {
		ini = new ArrayList<String>();
		// The header is always the first entry; the copy read from the file is skipped below so it
		// is not doubled.
		ini.add("# BelveZa");

		if (new File(iniFileName).exists()) {
			FileInputStream inputStream;
			try {
				inputStream = new FileInputStream(iniFileName);
			
				int sign;			
				String line = "";
				while ((sign = inputStream.read()) != -1) {
					// Each byte becomes one char, CR is dropped and LF ends a line; any text after
					// the last LF is discarded.
					if (sign != 13 && sign != 10) {
						line += (char)sign;
					}
					if (sign == 10) {
						if (!line.contentEquals("# BelveZa"))
							ini.add(line);
						line = "";
					}
				}
				inputStream.close();			
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void save() {
		try {
	        FileOutputStream out = new FileOutputStream(iniFileName);
			for (int i = 0; i < ini.size(); i++) {				
				// Writes as many bytes as the string has chars, then CRLF after every line.
				out.write(ini.get(i).getBytes(), 0, ini.get(i).length());
				out.write('\r');
				out.write('\n');
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();		
		}
	}

	public static boolean getBoolean(String variableName, boolean defaultValue) {
		return (boolean) handleParam(variableName, new Boolean(defaultValue), false);
	}

	public static boolean setBoolean(String variableName, boolean value) {
		return (boolean) handleParam(variableName, new Boolean(value), true);
	}

	public static int getInteger(String variableName, int defaultValue) {
		return (int) handleParam(variableName, new Integer(defaultValue), false);
	}

	public static int setInteger(String variableName, int value) {
		return (int) handleParam(variableName, new Integer(value), true);
	}

	public static int getAndSetInteger(String variableName, int defaultValue) {
		// Reads the value, or the default for a missing name, then writes it back, so the line
		// exists afterwards.
		return (int)handleParam(variableName, new Integer((int) handleParam(variableName, new Integer(defaultValue), false)), true);
	}
	
	public static int getAndSetInteger(String variableName, int defaultValue, int maxValue) {
		int b = getAndSetInteger(variableName, defaultValue);
		// For example, a stored 500 with maxValue 300 returns 300 and stores 300.
		if(b > maxValue) {
			b = maxValue;
			setInteger(variableName, b);
		}
		return b;
	}
	
	public static String getString(String variableName, String defaultValue) {
		return (String) handleParam(variableName, new String(defaultValue), false);
	}

	public static String setString(String variableName, String value) {
		return (String) handleParam(variableName, new String(value), true);
	}

	private static Object handleParam(String variableName, Object defaultValue, boolean refresh) {
		String replacedLine = null;
		int i;
		// Each pass jumps i to the next line that starts with variableName. The loop ends once a
		// replacement is made or no further line matches.
		for (i = 0; (i<ini.size()) && (i > -1) && (replacedLine == null); i++) {		
			i = searchIniList(variableName, i);

			if (i > -1) {
				String line = ini.get(i);

				// Gives the column of the first non-space after '=', e.g. 19 in "width
				// = 800". A line such as "widthX = 1" gives -1, because the next non-space after
				// the name must be '='.
				int column = paramColumn(line, variableName);
				if (column > -1) {
					// The runtime type of defaultValue selects the parser. A Boolean must begin
					// with "true" or "false", an Integer is the run of digits, and a String runs
					// up to the first space.
					if ((defaultValue.getClass().getName()).equals("java.lang.Boolean")) {
						String bool = "true";
						if (searchIniShowUpColumn(line, bool, column) > -1) {
							if (refresh) {
								replacedLine = replaceStringInStringWithString(line, column, bool, String.valueOf(defaultValue));
							} else {
								return true;
							}
						}
						bool = "false";
						if (searchIniShowUpColumn(line, bool, column) > -1) {
							if (refresh) {
								replacedLine = replaceStringInStringWithString(line, column, bool, String.valueOf(defaultValue));
							} else {
								return false;
							}
						}
					}
					if ((defaultValue.getClass().getName()).equals("java.lang.Integer")) {
						String extractedIntegerString = ExtractIntegerString(line, column);
						// An empty extraction, such as a value starting with a letter, leaves the
						// line unchanged, and the search goes on with later lines.
						if (extractedIntegerString.length() > 0) {
							if (refresh) {
								replacedLine = replaceStringInStringWithString(line, column, extractedIntegerString, String.valueOf(defaultValue));
							} else {
								return Integer.valueOf(extractedIntegerString);							
							}
						}
					}
					if ((defaultValue.getClass().getName()).equals("java.lang.String")) {
						String extractedTextString = ExtractString(line, column);
						if (extractedTextString.length() > 0) {
							if (refresh) {
								replacedLine = replaceStringInStringWithString(line, column, extractedTextString, (String) defaultValue);
							} else {
								return extractedTextString;							
							}
						}
					}
				}
			} else {
				// variableName nicht gefunden
				i--;
			}
		}
		// With no usable line, a new one is appended with the name padded to 16 chars, e.g. "width
		// = 640". A read of a missing name therefore also stores its default.
		if (replacedLine == null) {
			ini.add(expandStringToWidth(variableName, 16) + " = " + defaultValue);
		} else {
			// The loop's increment has already moved i past the matched line, hence i-1.
			ini.set(i-1, replacedLine);
		}
		
		save();

		// On a set this is the new value; on a read of a missing name it is the default.
		return defaultValue;
	}

	/**
	 * Replaces old.length() chars at column, e.g. "size   = 10" with column 9, "10" to "250"
	 * gives "size   = 250".
	 */
	private static String replaceStringInStringWithString(String derString, int column, String old, String string) {
		return derString.substring(0, column) + string + derString.substring(column + old.length(), derString.length());
	}

	private static String ExtractIntegerString(String string, int column) {
		String r = "";

		// Starts at the first non-space at or after column and stops at the first char outside 0
		// to 9.
		for (int n = paramWithoutLeadingSpace(string, column); n < string.length(); n++) {
			String n1 = string.substring(n, n + 1);
			if (n1.compareTo("0") >= 0 && n1.compareTo("9") <= 0) {
				r += n1;
			} else {
				n = string.length();
			}
		}
		return r;
	}
	
	private static String ExtractString(String string, int column) {
		String r = "";

		for (int n = paramWithoutLeadingSpace(string, column); n < string.length(); n++) {
			String n1 = string.substring(n, n + 1);
			// True for every char except a space, so the value ends at the first space.
			if (n1.compareTo(" ") > 0 || n1.compareTo(" ") < 0) {
				r += n1;
			} else {
				n = string.length();
			}
		}
		return r;
	}
	
	private static String expandStringToWidth(String variableName, int i) {
		// Pads with spaces from a 20-space literal up to width i. A name longer than i makes the
		// end index negative, and substring throws.
		return variableName + "                    ".substring(0, i-variableName.length());
	}

	private static int paramColumn(String line, String variableName) {
		int firstEqualsIndex = 0;
		int firstVariableNameIndex = 0;
		if ((firstVariableNameIndex = searchIniShowUpColumn(line, variableName, 0)) > -1) {
			if ((firstEqualsIndex = searchIniShowUpColumn(line, "=", firstVariableNameIndex + variableName.length())) > -1) {
				return paramWithoutLeadingSpace(line, firstEqualsIndex + 1);
			} else
				return -1;
		} else
			return -1;
	}
	
	private static int paramWithoutLeadingSpace(String line, int index) {
		while (index < line.length()) {
			// index++ inside substring reads the char at index and then advances, hence index - 1
			// on return; -1 means only spaces remain.
			if (!(line.substring(index++, index).equals(" "))) {
				return index - 1;
			}
		}
		return -1;
	}

	private static int searchIniShowUpColumn(String line, String search, int column) {
		int i = paramWithoutLeadingSpace(line, column);
		// The match is a prefix test after skipped spaces, so "width" also matches a line starting
		// "widthX"; paramColumn rejects those.
		if (i > -1 && i + search.length() <= line.length()) {
			if (line.substring(i, i + search.length()).equals(search)) { 
				return i; 
			}
		}
		return -1;
	}

	private static int searchIniList(String variableName, int start) {
		int i = start;
		while (i < ini.size()) {
			// Only the start of each line, after leading spaces, is compared.
			if (searchIniShowUpColumn(ini.get(i), variableName, 0) > -1) {
				return i;
			} else {
				i++;
			}
		}
		return -1;
	}

	// ############################################### load/savePath
	 
	public static void savePaths(ArrayList<FileExplorer> FileExplorerList) {
		try {
			Ra.p("streamname = " + rememberPathFileName, "Ini");
			
	        FileOutputStream out = new FileOutputStream(rememberPathFileName);
			for (int i = 0; i < FileExplorerList.size(); i++) {
				File currentFolder = FileExplorerList.get(i).getCurrentFolder();
				String a = currentFolder.getAbsolutePath();
				// The root folder is stored by its name rather than by an absolute path.
				if (currentFolder.equals(FileExplorer.rootFolder)) {
					a = FileExplorer.rootFolder.getName();
				}
				// ISO-8859-1 bytes map one to one onto the chars that loadPaths rebuilds from each
				// byte; chars outside that set are written as '?'.
				out.write(a.getBytes(StandardCharsets.ISO_8859_1));
				out.write('\r');
				out.write('\n');
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();		
		}
	}
	
	public static ArrayList<String> loadPaths() {
		// Returns null both when the file is missing and on a read error. Empty lines are kept
		// here, unlike in loadBookmarks.
		if (new File(rememberPathFileName).exists()) {
			ArrayList<String> list = new ArrayList<String>();
			try {
				FileInputStream inputStream;
				inputStream = new FileInputStream(rememberPathFileName);
			
				int sign;			
				String line = "";
				while ((sign = inputStream.read()) != -1) {
					if (sign != 13 && sign != 10) {
						line += (char)sign;
					}
					if (sign == 10) {
						list.add(line);
						line = "";
					}
				}
				inputStream.close();
				return list;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}
	
	// ############################################### load/saveBookmarks
	 
	public static void saveBookmarks(ArrayList<String> bookmarkList) {
		try {
	        FileOutputStream out = new FileOutputStream(rememberBookmarksFileName);
			for (int i = 0; i < bookmarkList.size(); i++) {
				String a = bookmarkList.get(i);
				out.write(a.getBytes(StandardCharsets.ISO_8859_1));
				out.write('\r');
				out.write('\n');
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();		
		}
	}
	
	public static ArrayList<String> loadBookmarks() {
		if (new File(rememberBookmarksFileName).exists()) {
			ArrayList<String> list = new ArrayList<String>();
			try {
				FileInputStream inputStream = new FileInputStream(rememberBookmarksFileName);
				int sign;			
				String line = "";
				while ((sign = inputStream.read()) != -1) {
					if (sign != 13 && sign != 10) {
						line += (char)sign;
					}
					if (sign == 10) {
						// Empty lines are dropped, so blank entries do not come back as bookmarks.
						if (line.length() > 0) list.add(line);
						line = "";
					}
				}
				inputStream.close();
				return list;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	// ############################

	public static void newLog() {
		DateFormat.getTimeInstance(DateFormat.FULL).setLenient(true);

		// A relative name holding the current time in milliseconds, so each call starts a new file
		// in the working directory.
		logFileName = new File("lastOperation_" + System.currentTimeMillis() + ".log");
		log("BelveZa logfile");
		log("-----------------------");
		log("");
	}
	
	public static void log(String str) {
		try {
	        FileOutputStream out;
			// The file is opened in append mode for each call and closed after one entry.
			out = new FileOutputStream(logFileName.getName(), true);
			String s = str;
				// Empty strings are written without a timestamp, giving a blank line.
				if (s.length() > 0) {
					s = now() + s;
				}
				out.write(s.getBytes());
				out.write('\r');
				out.write('\n');
				out.close();
		} catch (Exception e) {
			e.printStackTrace();		
		}
	}

	public static String now() {
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);

		dateFormat.setLenient(true);
    	timeFormat.setLenient(true);
		
    	// Short date and medium time in the default locale, with a trailing space so the message
    	// follows directly.
    	return dateFormat.format(System.currentTimeMillis()) 
    			+ " "
    			+ timeFormat.format(System.currentTimeMillis()) 
    			+ " ";
	}
	
	// ############################################## 
	
	public static void deleteLog() {		
		// Throws NullPointerException if newLog has not run yet.
		logFileName.delete();
	}

	// #####################################
	
	public static void setBaseFolder(String string) {
		baseFolder = string;		
	}
}
