/*
 * Runs one update pass of the console's updater bean against a server folder holding shop 1.0,
 * after versions 1.0, 1.1 and 1.2 are published to the same console. Checks the installed file,
 * the project detail page and a version search by project.
 */
package com.dalvelia.appconsole.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvelia.appconsole.TestSupport;
import com.dalvelia.appconsole.manager.ServerManager;
import com.dalvelia.appconsole.model.Project;
import com.dalvelia.appconsole.model.Server;
import com.dalvelia.appconsole.model.Version;
import com.dalvelia.appconsole.webconsole.service.ServerService;
import com.dalvelia.appconsole.webconsole.service.VersionService;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class UpdaterImplTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void updateInstallsEachNewVersionOfTheCenterInOrderAndStoresTheLast() throws Exception {
		org.eclipse.jetty.server.Server console = TestSupport.startConsole(folder.newFolder());
		try {
			TestSupport.publish("shop", "1.0", "1.1", "1.2");
			File home = folder.newFolder();
			File shop = TestSupport.webapp(home, "shop", "1.0");
			// Beans come from the Spring context of the web application Jetty started.
			WebApplicationContext context = WebApplicationContextUtils
					.getRequiredWebApplicationContext(((WebAppContext) console.getHandler()).getServletContext());
			// The server is then saved through serverService with a fresh ServerManager, not the
			// shared one.
			Server server = new Server();
			server.setServerHome(home.getPath());
			((ServerService) context.getBean("webConsole.serverService")).save(server, new ServerManager());

			((Updater) context.getBean("webConsole.updater")).update();

			// version.txt must hold 1.2, the last published version.
			assertEquals("1.2", new String(Files.readAllBytes(new File(shop, "WEB-INF/classes/version.txt").toPath()), "UTF-8"));
			assertTrue(TestSupport.form("project/project_detail.action", "project.code=shop").contains("<td>shop_1.2</td>"));
			Version search = new Version();
			search.setProject(new Project());
			search.getProject().setCode("shop");
			// A version search by project code shop, with no paging model, must come back empty.
			assertTrue(((VersionService) context.getBean("webConsole.versionService")).findList(search, null).isEmpty());
		} finally {
			console.stop();
		}
	}

}
