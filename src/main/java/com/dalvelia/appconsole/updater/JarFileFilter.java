/*
 * Accepts only names ending in lowercase .jar, ignoring the directory argument.
 */
package com.dalvelia.appconsole.updater;

import java.io.File;
import java.io.FilenameFilter;

class JarFileFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(".jar");
	}

}
