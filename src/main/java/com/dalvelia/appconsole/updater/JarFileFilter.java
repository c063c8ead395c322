package com.dalvelia.appconsole.updater;

import java.io.File;
import java.io.FilenameFilter;

class JarFileFilter implements FilenameFilter {

	private UpdaterImplEmbedded owner;

	JarFileFilter(UpdaterImplEmbedded owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(".jar");
	}

}
