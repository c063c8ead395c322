/*
 * End-to-end test of UpdaterImplEmbedded.main against a real Tomcat copy, with a console started
 * as software center. Three versions of demo are published and Tomcat is started. main then runs
 * in this process with the arguments startUpdater would pass, and the test checks the installed
 * file, the reported logs, and that Tomcat stopped and came back.
 */
package com.dalvelia.appconsole.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvelia.appconsole.TestSupport;
import com.dalvelia.appinvoke.appserver.tomcat.tomcat6.Tomcat6ServerSimple;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdaterImplEmbeddedTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static String log(Tomcat6ServerSimple tomcat) throws Exception {
		return new String(Files.readAllBytes(tomcat.getDefaultLog().toPath()), "UTF-8");
	}

	@Test
	public void mainStopsTheTomcatInstallsEachVersionReportsThemAndStartsItAgain() throws Exception {
		Server center = TestSupport.startConsole(folder.newFolder());
		File home = folder.newFolder();
		int port = TestSupport.tomcatHome(home);
		File demo = TestSupport.webapp(home, "demo", "1.0");
		Tomcat6ServerSimple tomcat = new Tomcat6ServerSimple(home.getPath());
		try {
			TestSupport.publish("demo", "1.0", "1.1", "1.2");
			tomcat.setLogOut(true);
			tomcat.start();
			// Polls up to 600 times at 100 ms, about one minute, for Tomcat to log its startup.
			for (int i = 0; i < 600 && !log(tomcat).contains("Server startup in"); i++) {
				Thread.sleep(100);
			}

			UpdaterImplEmbedded.main(new String[] { home.getPath(), demo.getPath(), "demo", "Demo", "demo_1.0" });

			assertEquals("1.2", new String(Files.readAllBytes(new File(demo, "WEB-INF/classes/version.txt").toPath()), "UTF-8"));
			String logs = TestSupport.form("updateLog/updateLog_list.action", "updateLog.projectName=Demo&updateLog.success=true");
			// Both steps must be logged as successes, each from the version installed before it.
			assertTrue(logs.contains("<td>demo_1.0</td>\n<td>demo_1.1</td>") && logs.contains("<td>demo_1.1</td>\n<td>demo_1.2</td>"));
			assertTrue(log(tomcat).contains("Stopping ProtocolHandler"));
			// main started Tomcat again in its finally block, so the HTTP port must open.
			assertTrue(TestSupport.waitForPort(port, true));
		} finally {
			new Tomcat6ServerSimple(home.getPath()).stop();
			tomcat.stop();
			center.stop();
		}
	}

}
