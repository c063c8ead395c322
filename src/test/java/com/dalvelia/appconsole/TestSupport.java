package com.dalvelia.appconsole;

import com.dalvelia.appconsole.webconsole.configuration.WebConsoleConfiguration;
import com.dalvelia.component.configuration.ConfigurationPool;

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

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.util.FileSystemUtils;

/** Helpers shared by the tests. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Writes a zip of the entries, given as name, content, name, content... */
	public static File zip(File file, String... entries) throws IOException {
		// Entries come in pairs, name then UTF-8 content. An odd count fails on the missing
		// content.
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
		// The description is code and version, e.g. "shop 1.1". version.txt holds the version, so
		// a test can read back which package was installed last.
		return zip(file, "install.xml", "<install projectCode=\"" + code + "\" version=\"" + version + "\" previousVersion=\""
				+ previousVersion + "\" description=\"" + code + " " + version + "\"/>", "WEB-INF/classes/version.txt", version);
	}

	/** Copies bin, conf and lib of the Tomcat 9 home that the build unpacks, on free ports; answers the HTTP port. */
	public static int tomcatHome(File home) throws IOException {
		// Needs the tomcat.home system property set by the build.
		for (String folder : new String[] { "bin", "conf", "lib" }) {
			FileSystemUtils.copyRecursively(new File(System.getProperty("tomcat.home"), folder), new File(home, folder));
		}
		new File(home, "webapps").mkdirs();
		int port = freePort();
		File serverXml = new File(home, "conf/server.xml");
		String xml = new String(Files.readAllBytes(serverXml.toPath()), StandardCharsets.UTF_8);
		// Moves both the shutdown port 8005 and the HTTP port 8080, so a test Tomcat does not
		// collide with one on the defaults.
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
		// Answers the webapp folder two levels above WEB-INF/classes, e.g. webapps/demo.
		return classes.getParentFile().getParentFile();
	}

	public static int freePort() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		// ServerSocket keeps reporting the bound port after close, so the port is read once it is
		// free again.
		return socket.getLocalPort();
	}

	/** Waits up to a minute for the local port to be open, or closed; answers whether it came to be. */
	public static boolean waitForPort(int port, boolean open) throws InterruptedException {
		// 600 rounds with a 100 ms pause come to about a minute, plus up to 500 ms per connect
		// attempt.
		for (int i = 0; i < 600; i++, Thread.sleep(100)) {
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress("localhost", port), 500);
				if (open) {
					return true;
				}
			} catch (IOException e) {
				// When waiting for a closed port, a refused connect counts as success, while a
				// successful connect keeps waiting.
				if (!open) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Starts the console of src/main/webapp on a free loopback port, its data in the folder, and points the pooled
	 * settings at it as the software center.
	 */
	public static Server startConsole(File data) throws Exception {
		// Set before start so the console takes its data folder from it.
		System.setProperty("appconsole.data", data.getPath());
		// Port 0 picks a free port. The real one is read from the connector after start.
		Server jetty = new Server(new InetSocketAddress("localhost", 0));
		jetty.setHandler(new WebAppContext(System.getProperty("basedir") + "/src/main/webapp", "/appconsole"));
		jetty.start();
		// ConfigurationPool is shared across the JVM, so later code reading these settings reaches
		// this console.
		WebConsoleConfiguration center = ConfigurationPool.getConfiguration(WebConsoleConfiguration.class);
		center.setSoftCenterHost("localhost");
		center.setSoftCenterPort(((ServerConnector) jetty.getConnectors()[0]).getLocalPort());
		center.setSoftCenterContextPath("/appconsole");
		return jetty;
	}

	/** Posts to an action of the console that the settings point at; answers the body. */
	public static String post(String action, HttpEntity entity) throws IOException {
		WebConsoleConfiguration center = ConfigurationPool.getConfiguration(WebConsoleConfiguration.class);
		HttpPost post = new HttpPost("http://localhost:" + center.getSoftCenterPort() + "/appconsole/webConsole/" + action);
		post.setEntity(entity);
		return EntityUtils.toString(HttpClients.createDefault().execute(post).getEntity(), "UTF-8");
	}

	public static String form(String action, String parameters) throws IOException {
		return post(action, new StringEntity(parameters, ContentType.APPLICATION_FORM_URLENCODED));
	}

	/** Uploads the package, or no file when it is null, to version_adding. */
	public static String upload(File zip) throws IOException {
		// The empty text part x keeps the body multipart even when no file is added.
		MultipartEntityBuilder form = MultipartEntityBuilder.create().addTextBody("x", "");
		if (zip != null) {
			form.addBinaryBody("versionFile", zip);
		}
		return post("version/version_adding.action", form.build());
	}

	/** Publishes the versions of the project in order, each after the one before. */
	public static void publish(String code, String... versions) throws IOException {
		for (int i = 0; i < versions.length; i++) {
			// The first version gets an empty previousVersion. Each later one names the version
			// before it, e.g. 1.1 after 1.0.
			upload(versionPackage(File.createTempFile(code, ".zip"), code, versions[i], i == 0 ? "" : versions[i - 1]));
		}
	}

}
