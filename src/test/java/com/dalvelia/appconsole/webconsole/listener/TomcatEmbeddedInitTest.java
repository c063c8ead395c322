/*
 * Runs TomcatEmbeddedInit's start and stop on the example web application under the build's
 * basedir. A context class loader over the application's WEB-INF/classes is set, so its files
 * (jdbc/jdbc.properties among them) are read as they would be inside Tomcat. The first test checks
 * the project that start leaves in ProjectManager. The second copies the application into a
 * temporary folder before rewriting its jdbc.properties, so the example itself stays unchanged.
 */
package com.dalvelia.appconsole.webconsole.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalvelia.appconsole.manager.ProjectManager;
import com.dalvelia.appconsole.model.Project;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.servlet.ServletContextEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockServletContext;
import org.springframework.util.FileSystemUtils;

/** The embedded start-up on the example client application, as its Tomcat (TOMCAT_HOME set by the build) runs it. */
public class TomcatEmbeddedInitTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The web application's servlet context event, its class loader the thread's, as in Tomcat. */
	private ServletContextEvent event(File webapp) throws Exception {
		// The trailing slash matters: URLClassLoader treats a URL ending in "/" as a directory and
		// any other URL as a jar.
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { new File(webapp, "WEB-INF/classes/").toURI().toURL() }));
		// The "file:" prefix makes MockServletContext resolve resources from this folder on disk
		// rather than from the class path.
		return new ServletContextEvent(new MockServletContext("file:" + webapp.getAbsolutePath()));
	}

	@Test
	public void startRegistersTheProjectWithItsVersionAndDataSource() throws Exception {
		TomcatEmbeddedInit init = new TomcatEmbeddedInit();
		ServletContextEvent event = event(new File(System.getProperty("basedir"), "example/webapp"));
		init.start(event);
		// stop runs before the checks, so the registered project must still be in ProjectManager
		// after it.
		init.stop(event);
		Project project = ProjectManager.getManager().get("demo");
		assertEquals("demo_1.0", project.getVersion().getVersionId());
		assertEquals("jdbc:h2:mem:demo", project.getDataSource().getJdbcUrl());
		// The project's server is the Tomcat named by TOMCAT_HOME, compared as an absolute path.
		assertEquals(new File(System.getenv("TOMCAT_HOME")).getAbsolutePath(), project.getServers().iterator().next().getServerHome());
	}

	@Test
	public void startRefusesABlankDataSourceValueAndHidesThePassword() throws Exception {
		File webapp = folder.newFolder();
		FileSystemUtils.copyRecursively(new File(System.getProperty("basedir"), "example/webapp"), webapp);
		// The username is a single space, which counts as blank, while the password is set.
		Files.write(new File(webapp, "WEB-INF/classes/jdbc/jdbc.properties").toPath(), "driverClassName=org.h2.Driver\nurl=jdbc:h2:mem:x\nusername= \npassword=secret\n".getBytes("UTF-8"));
		try {
			new TomcatEmbeddedInit().start(event(webapp));
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("数据源的属性不能为空"));
			// The message must not contain the password value, even though start read it.
			assertFalse(e.getMessage().contains("secret"));
		}
	}

}
