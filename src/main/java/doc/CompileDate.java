package doc;

import java.io.IOException;
import java.util.Date;

/** When the client was compiled: the time stamp that the build gave this class file. */
public final class CompileDate {

	public static String getCompileDate(){
		try {
			return new Date(CompileDate.class.getResource("CompileDate.class").openConnection().getLastModified()).toString();
		} catch (IOException e) {
			return "Unknown";
		}
	}
}
