// Stand-in for the maker's common library: a zip file, as the JDK reads it.
package com.dalvelia.common.compress.zip;

import java.io.File;
import java.io.IOException;

public class ZipFile extends java.util.zip.ZipFile {

	public ZipFile(File file) throws IOException {
		super(file);
	}

}
