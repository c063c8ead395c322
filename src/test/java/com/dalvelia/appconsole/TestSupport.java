package com.dalvelia.appconsole;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Helpers shared by the tests. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Writes a zip of the entries, given as name, content, name, content... */
	public static File zip(File file, String... entries) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
		for (int i = 0; i < entries.length; i += 2) {
			out.putNextEntry(new ZipEntry(entries[i]));
			out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		out.close();
		return file;
	}

	/** A version package of the project: install.xml and one file that names the version. */
	public static File versionPackage(File file, String code, String version, String previousVersion) throws IOException {
		return zip(file, "install.xml", "<install projectCode=\"" + code + "\" version=\"" + version + "\" previousVersion=\""
				+ previousVersion + "\" description=\"" + code + " " + version + "\"/>", "WEB-INF/classes/version.txt", version);
	}

}
