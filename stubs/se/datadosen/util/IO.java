// Stand-in for the host's file utilities.
package se.datadosen.util;

public class IO {

	public static String baseName(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}
}
