// Stand-in for the maker's common library: where a class was loaded from.
package com.dalvelia.common.lang;

import java.io.File;
import java.net.URISyntaxException;

public final class ClassUtils {

	private ClassUtils() {
	}

	/** The jar file or class folder that the class was loaded from. */
	public static File getJar(Class<?> type) {
		try {
			return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI());
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

}
