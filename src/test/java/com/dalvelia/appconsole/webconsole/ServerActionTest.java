/*
 * Drives the ServerAction and ProjectAction beans of the console's Spring context against a Tomcat
 * installation that TestSupport lays out in a temporary folder. Each result is checked in the
 * database through ServerService and ProjectService, and in the ServerManager and ProjectManager
 * registries. Before each test, a fresh Struts ActionContext and mock request are installed, so
 * actions can put attributes on that request. After each test, every registered server is stopped
 * and removed, and any thread-bound Hibernate session is closed, so the shared registries start
 * empty again. Lazily read data, such as a server's projects, is read only after openSessionInView
 * has bound a session.
 */
package com.dalvelia.appconsole.webconsole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvelia.appconsole.TestSupport;
import com.dalvelia.appconsole.manager.ProjectManager;
import com.dalvelia.appconsole.manager.ServerManager;
import com.dalvelia.appconsole.model.DataSource;
import com.dalvelia.appconsole.model.Project;
import com.dalvelia.appconsole.model.Server;
import com.dalvelia.appconsole.model.Version;
import com.dalvelia.appconsole.webconsole.action.ProjectAction;
import com.dalvelia.appconsole.webconsole.action.ServerAction;
import com.dalvelia.appconsole.webconsole.listener.InitListener;
import com.dalvelia.appconsole.webconsole.service.ProjectService;
import com.dalvelia.appconsole.webconsole.service.ServerService;
import com.dalvelia.appinvoke.appserver.ServerState;
import com.opensymphony.xwork2.ActionContext;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.apache.struts2.ServletActionContext;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.util.FileSystemUtils;

/** The server and project jobs, through the actions and services as the console's Spring context joins them. */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:spring/WebConsole.xml")
public class ServerActionTest {

	/**
	 * As a class rule, one root folder serves the whole class: the data folder made in database()
	 * lasts for every test, and each test's Tomcat home is a new folder beneath it.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	@Autowired
	private ApplicationContext context;

	@Autowired
	private ServletContext servletContext;

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private ServerService serverService;

	@Autowired
	private ProjectService projectService;

	/**
	 * JUnit builds a new instance for each test, so each test gets an empty request; actions leave
	 * serverList and info on it for the assertions to read.
	 */
	private MockHttpServletRequest request = new MockHttpServletRequest();

	private File home;

	/**
	 * The port that TestSupport.tomcatHome gives the laid-out Tomcat; waitForPort polls it to tell
	 * whether that Tomcat is up or down.
	 */
	private int port;

	@BeforeClass
	public static void database() throws Exception {
		// Set in a @BeforeClass method, so it is in place before the Spring runner prepares the
		// first test instance and loads the context that reads it.
		System.setProperty("appconsole.data", folder.newFolder().getPath());
	}

	@Before
	public void tomcat() throws Exception {
		// ServletActionContext.setRequest stores the request in the current ActionContext, so that
		// context must exist first.
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ServletActionContext.setRequest(request);
		home = folder.newFolder();
		// Lays out a Tomcat in home and returns its port; the shop webapp at version 1.0 is then
		// placed under home/webapps/shop.
		port = TestSupport.tomcatHome(home);
		TestSupport.webapp(home, "shop", "1.0");
	}

	@After
	public void stop() {
		for (Server server : ServerManager.getManager().getAll()) {
			server.stop();
			ServerManager.getManager().remove(server.getServerHome());
		}
		closeSessionInView();
	}

	private void closeSessionInView() {
		// Tests that never opened a session have nothing bound, and unbindResource would throw if
		// it were called then.
		if (TransactionSynchronizationManager.hasResource(sessionFactory)) {
			((SessionHolder) TransactionSynchronizationManager.unbindResource(sessionFactory)).getSession().close();
		}
	}

	/** Binds a session to the thread, as OpenSessionInViewFilter does for each request. */
	private void openSessionInView() {
		// bindResource throws when a session is already bound, so a second open must follow a
		// closeSessionInView, as in the scaning test.
		TransactionSynchronizationManager.bindResource(sessionFactory, new SessionHolder(sessionFactory.openSession()));
	}

	private ServerAction action() {
		return action(home.getPath());
	}

	/**
	 * Each call fetches the action bean and gives it a form Server that holds only the home path.
	 */
	private ServerAction action(String serverHome) {
		ServerAction action = (ServerAction) context.getBean("webConsole.serverAction");
		Server server = new Server();
		server.setServerHome(serverHome);
		action.setServer(server);
		return action;
	}

	@Test
	public void addingRefusesABackslashAMissingFolderAFileAndAServerAddedBefore() throws Exception {
		// The first adding of home succeeds, so the last refused path below fails only because the
		// same home is already added.
		assertEquals("list", action().adding());
		for (String refused : new String[] { "C:\\tomcat", home + "/missing", home + "/conf/server.xml", home.getPath() }) {
			ServerAction action = action(refused);
			assertEquals(refused, "input", action.adding());
			// A refusal gives exactly one action message, whichever check refused the path.
			assertEquals(1, action.getActionMessages().size());
		}
	}

	@Test
	public void addingSavesAndRegistersTheServerWithItsProjectsAndListShowsThem() throws Exception {
		assertEquals("list", action().adding());
		openSessionInView();
		// The one project comes from the shop webapp that tomcat() placed.
		assertEquals(1, serverService.get(home.getPath()).getProjects().size());
		assertEquals("shop_1.0", ProjectManager.getManager().get("shop").getVersion().getVersionId());
		// list is given no home, so it does not filter by the form's server; it puts every stored
		// server on the request.
		assertEquals("success", action(null).list());
		Server listed = ((Collection<Server>) request.getAttribute("serverList")).iterator().next();
		assertEquals("shop", listed.getProjects().iterator().next().getCode());
	}

	@Test
	public void scaningFollowsTheWebappsAddedAndRemoved() throws Exception {
		action().adding();
		File blog = TestSupport.webapp(home, "blog", "2.0");
		// A session is needed before the blog project can be read.
		openSessionInView();
		action().scaning();
		assertEquals(2, ServerManager.getManager().get(home.getPath()).getProjects().size());
		assertEquals(blog.getPath(), ProjectManager.getManager().get("blog").getProjectHome());
		// The session is closed and a new one opened, so that the next scan and read do not reuse
		// the entities the old session already holds.
		closeSessionInView();
		FileSystemUtils.deleteRecursively(blog);
		openSessionInView();
		action().scaning();
		// The deleted webapp is dropped again, leaving only shop.
		assertEquals(1, serverService.get(home.getPath()).getProjects().size());
	}

	@Test
	public void startingAndStopingRunTheTomcatAndInfoAndClearingItsLog() throws Exception {
		action().adding();
		action().starting();
		assertTrue(TestSupport.waitForPort(port, true));
		action().stoping();
		assertTrue(TestSupport.waitForPort(port, false));
		// After stoping, the server's state is stop, not stoping.
		assertEquals(ServerState.stop, ServerManager.getManager().get(home.getPath()).getAppServer().getState());

		action().info();
		// info's attribute must hold at least one <br/>, so the log is shown as separate HTML
		// lines.
		assertTrue(((String) request.getAttribute("info")).contains("<br/>"));
		action().clearing();
		// clearing empties catalina.out rather than deleting it.
		assertEquals(0, new File(home, "logs/catalina.out").length());
	}

	@Test
	public void deleteingStopsTheServerRemovesItAndUnregistersItsProjects() throws Exception {
		action().adding();
		action().starting();
		assertTrue(TestSupport.waitForPort(port, true));
		// deleteing also stops the running Tomcat, as the port closing shows.
		action().deleteing();
		assertTrue(TestSupport.waitForPort(port, false));
		assertNull(serverService.get(home.getPath()));
		assertNull(ServerManager.getManager().get(home.getPath()));
		assertNull(ProjectManager.getManager().get("shop"));
	}

	@Test
	public void detailShowsTheProjectAndEditingSavesTheFormAndRegistersItAgain() throws Exception {
		action().adding();
		openSessionInView();
		ProjectAction action = (ProjectAction) context.getBean("webConsole.projectAction");
		action.setProject(new Project());
		action.getProject().setCode("shop");
		action.detail();
		// detail loads the stored project by its code alone, filling in its version.
		assertEquals("1.0", action.getProject().getVersion().getNo());
		closeSessionInView();
		Project form = new Project();
		form.setCode("shop");
		form.setName("Shop");
		form.setProjectHome(home.getPath() + "/webapps/shop");
		form.setVersion(new Version());
		// The form carries only the version id; the assertion below that the number is still 1.0
		// shows that editing takes the rest of the version from what is stored under that id.
		form.getVersion().setVersionId("shop_1.0");
		form.setDataSource(new DataSource());
		form.getDataSource().setJdbcUrl("jdbc:h2:mem:shop");
		action.setProject(form);
		action.editing();

		openSessionInView();
		Project saved = projectService.get("shop");
		assertEquals("Shop", saved.getName());
		assertEquals("jdbc:h2:mem:shop", saved.getDataSource().getJdbcUrl());
		assertEquals("1.0", saved.getVersion().getNo());
		// Editing keeps the server's single link to the project and adds no second one.
		assertEquals(1, serverService.get(home.getPath()).getProjects().size());
		assertEquals("Shop", ProjectManager.getManager().get("shop").getName());
	}

	@Test
	public void initListenerRestoresAndStartsTheStoredServersAndStopsThemOnShutdown() throws Exception {
		action().adding();
		// The registries are emptied by hand to mimic a fresh start, so only the database can
		// restore them.
		ServerManager.getManager().remove(home.getPath());
		ProjectManager.getManager().remove("shop");
		InitListener listener = new InitListener();
		listener.contextInitialized(new ServletContextEvent(servletContext));
		assertTrue(TestSupport.waitForPort(port, true));
		assertEquals(home.getPath() + "/webapps/shop", ProjectManager.getManager().get("shop").getProjectHome());
		listener.contextDestroyed(new ServletContextEvent(servletContext));
		assertTrue(TestSupport.waitForPort(port, false));
	}

}
