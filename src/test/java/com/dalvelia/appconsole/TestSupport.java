package com.dalvelia.appconsole;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.springframework.util.FileSystemUtils;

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

	/** Copies bin, conf and lib of the Tomcat 9 home that the build unpacks, on free ports; answers the HTTP port. */
	public static int tomcatHome(File home) throws IOException {
		for (String folder : new String[] { "bin", "conf", "lib" }) {
			FileSystemUtils.copyRecursively(new File(System.getProperty("tomcat.home"), folder), new File(home, folder));
		}
		new File(home, "webapps").mkdirs();
		int port = freePort();
		File serverXml = new File(home, "conf/server.xml");
		String xml = new String(Files.readAllBytes(serverXml.toPath()), StandardCharsets.UTF_8);
		xml = xml.replace("port=\"8005\"", "port=\"" + freePort() + "\"").replace("port=\"8080\"", "port=\"" + port + "\"");
		Files.write(serverXml.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		return port;
	}

	/** A web application of the server that ProjectSearcher takes for a project. */
	public static File webapp(File serverHome, String code, String version) throws IOException {
		File classes = new File(serverHome, "webapps/" + code + "/WEB-INF/classes");
		classes.mkdirs();
		Files.write(new File(classes, "project-info.properties").toPath(), ("projectCode=" + code + "\nprojectName=" + code
				+ "\nprojectVersion=" + version + "\n").getBytes(StandardCharsets.UTF_8));
		return classes.getParentFile().getParentFile();
	}

	public static int freePort() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return socket.getLocalPort();
	}

	/** Waits up to a minute for the local port to be open, or closed; answers whether it came to be. */
	public static boolean waitForPort(int port, boolean open) throws InterruptedException {
		for (int i = 0; i < 600; i++, Thread.sleep(100)) {
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress("localhost", port), 500);
				if (open) {
					return true;
				}
			} catch (IOException e) {
				if (!open) {
					return true;
				}
			}
		}
		return false;
	}

}
