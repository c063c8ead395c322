// Stand-in for the maker's common library: system properties.
package com.dalvelia.common.lang;

public final class SystemPropertyUtils {

	private SystemPropertyUtils() {
	}

	public static String getUserDir() {
		return System.getProperty("user.dir");
	}

	public static String getLineSeparator() {
		return System.getProperty("line.separator");
	}

}
