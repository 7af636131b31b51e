/*
 * Keeps the client's options in one static Properties table, filled once from options.properties
 * when the class loads; setters change only that in-memory table and getters read it back.
 */
package doc;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The client's option store; defaults come from options.properties beside this class. */
public final class Globals {

	private static final Properties options=new Properties();

	static {
		try (InputStream in=Globals.class.getResourceAsStream("options.properties")) {
			options.load(in);
		} catch (IOException e) {
			// A failed read leaves the class unusable.
			throw new ExceptionInInitializerError(e);
		}
	}

	public static void setOptionValue(String name, String value){
		options.setProperty(name,value);
	}

	public static String getOptionValueString(String name){
		return options.getProperty(name);
	}

	/**
	 * An absent or non-numeric option makes parseInt throw NumberFormatException.
	 */
	public static int getOptionValueInteger(String name){
		return Integer.parseInt(getOptionValueString(name));
	}
}
