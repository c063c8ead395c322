/*
 * Servlet context listener that, at startup, rebuilds every persisted server with a Tomcat 6
 * wrapper. It registers each server's projects, starts the server, registers it with
 * ServerManager, and then starts an UpdateTask whose updater comes from Spring. At shutdown it
 * stops every server held by ServerManager and then the task. All loading happens inside one
 * Hibernate session opened for the length of contextInitialized, in the style of an
 * open-session-in-view filter. Lazy associations are forced to load before that session closes. If
 * a session or deferred close is already bound to the thread, it is reused rather than opened
 * again.
 */
package com.dalvelia.appconsole.webconsole.listener;

import com.dalvelia.appconsole.manager.ProjectManager;
import com.dalvelia.appconsole.manager.ServerManager;
import com.dalvelia.appconsole.model.Project;
import com.dalvelia.appconsole.model.Server;
import com.dalvelia.appconsole.updater.Updater;
import com.dalvelia.appconsole.webconsole.service.ServerService;
import com.dalvelia.appconsole.webconsole.tool.UpdateTask;
import com.dalvelia.appinvoke.appserver.tomcat.tomcat6.Tomcat6ServerSimple;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.FlushMode;
import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class InitListener implements ServletContextListener {

	private static final Log LOG = LogFactory.getLog(InitListener.class);

	private UpdateTask updateTask;

	public static final String DEFAULT_SESSION_FACTORY_BEAN_NAME = "sessionFactory";

	private String sessionFactoryBeanName = DEFAULT_SESSION_FACTORY_BEAN_NAME;

	/**
	 * True binds a single session to the thread; false uses Spring's deferred-close mode instead.
	 */
	private boolean singleSession = true;

	/**
	 * NEVER keeps the startup session from flushing automatically, so loading and initializing
	 * entities does not write changes.
	 */
	private FlushMode flushMode = FlushMode.NEVER;

	@Override
	public void contextDestroyed(ServletContextEvent event) {
		// ServerManager holds the servers registered in contextInitialized.
		for (Server server : ServerManager.getManager().getAll()) {
			server.stop();
		}
		updateTask.stop();
	}

	@Override
	public void contextInitialized(ServletContextEvent event) {

		WebApplicationContext context = WebApplicationContextUtils
				.getRequiredWebApplicationContext(event.getServletContext());

		// 获得session
		SessionFactory sessionFactory = lookupSessionFactory(context);
		// participate is true when a session or deferred close was already present. closeSession
		// then leaves it untouched.
		boolean participate = openSession(sessionFactory);

		// The finally block releases the session even when loading or a server start fails.
		try {
			ServerService serverService = (ServerService) context
					.getBean("webConsole.serverService");

			for (Server server : serverService.getAllServers()) {
				// Each server gets its own Tomcat 6 wrapper for its home directory, with log
				// output on, before its projects are registered.
				Tomcat6ServerSimple appServer = new Tomcat6ServerSimple(server.getServerHome());
				appServer.setLogOut(true);
				server.setAppServer(appServer);
				for (Project project : server.getProjects()) {
					// These lazy associations must be loaded while the session is open. After
					// closeSession, the registered projects could no longer load them.
					Hibernate.initialize(project.getServers());
					Hibernate.initialize(project.getVersion());
					Hibernate.initialize(project.getDataSource());
					ProjectManager.getManager().regist(project);
					LOG.debug("regist project " + project.getProjectHome());
				}

				// Each server is started before it is registered, and its projects are registered
				// before that.
				server.start();
				LOG.debug("regist server " + server.getServerHome());
				ServerManager.getManager().regist(server);

			}

			// The update task is created only after the loop over servers has finished.
			updateTask = new UpdateTask();
			updateTask.setUpdater((Updater) context
					.getBean("webConsole.updater"));
			updateTask.start();
		} finally {
			// 关闭session
			closeSession(sessionFactory, participate);
		}

	}

	/**
	 * 如果一个session尚未打开，就打开session。
	 * 
	 * @param sessionFactory
	 * @return 是否沿用已有的session
	 */
	private boolean openSession(SessionFactory sessionFactory) {
		boolean participate = false;

		// In single mode, a session already bound for this factory is reused, or else a new one is
		// bound as a SessionHolder. In deferred mode, an active deferred close is reused, or else
		// one is begun.
		if (isSingleSession()) {
			// single session mode
			if (TransactionSynchronizationManager
					.hasResource(sessionFactory)) {
				// Do not modify the Session: just set the participate flag.
				participate = true;
			} else {
				LOG.debug("Opening single Hibernate Session in OpenSessionInViewFilter");
				Session session = getSession(sessionFactory);
				TransactionSynchronizationManager.bindResource(sessionFactory,
						new SessionHolder(session));
			}
		} else {
			// deferred close mode
			if (SessionFactoryUtils.isDeferredCloseActive(sessionFactory)) {
				// Do not modify deferred close: just set the participate flag.
				participate = true;
			} else {
				SessionFactoryUtils.initDeferredClose(sessionFactory);
			}
		}
		return participate;
	}

	private void closeSession(SessionFactory sessionFactory, boolean participate) {
		// Only the call that opened the session or deferred close undoes it, so an outer owner
		// keeps its session.
		if (!participate) {
			if (isSingleSession()) {
				// single session mode
				SessionHolder sessionHolder = (SessionHolder) TransactionSynchronizationManager
						.unbindResource(sessionFactory);
				LOG.debug("Closing single Hibernate Session in OpenSessionInViewFilter");
				// The overload below does the actual close through SessionFactoryUtils.
				closeSession(sessionHolder.getSession(), sessionFactory);
			} else {
				// deferred close mode
				SessionFactoryUtils.processDeferredClose(sessionFactory);
			}
		}
	}

	/**
	 * 设置session工厂的spring bean name
	 * 
	 * @param sessionFactoryBeanName
	 */
	public void setSessionFactoryBeanName(String sessionFactoryBeanName) {
		this.sessionFactoryBeanName = sessionFactoryBeanName;
	}

	/**
	 * 获得session工厂的spring bean name
	 */
	protected String getSessionFactoryBeanName() {
		return this.sessionFactoryBeanName;
	}

	/**
	 * 设置session的模式
	 * 
	 * @param singleSession
	 */
	public void setSingleSession(boolean singleSession) {
		this.singleSession = singleSession;
	}

	/**
	 * 获得session的模式 如果是true，只打开一个session；如果是false，使用延迟关闭模式。
	 */
	protected boolean isSingleSession() {
		return this.singleSession;
	}

	/**
	 * 设置刷新模式
	 * 
	 * @param flushMode
	 */
	public void setFlushMode(FlushMode flushMode) {
		this.flushMode = flushMode;
	}

	/**
	 * 获得刷新模式
	 */
	protected FlushMode getFlushMode() {
		return this.flushMode;
	}

	/**
	 * 在spring bean container中查找session工厂
	 */
	protected SessionFactory lookupSessionFactory(
			WebApplicationContext context) {
		// Spring's getBean throws if no bean of this name and type exists, which fails startup.
		return context
				.getBean(getSessionFactoryBeanName(), SessionFactory.class);
	}

	/**
	 * 获取session
	 * 
	 * @param sessionFactory
	 * @return session
	 * @throws DataAccessResourceFailureException
	 */
	protected Session getSession(SessionFactory sessionFactory)
			throws DataAccessResourceFailureException {
		// true allows a new session to be created when none is bound. The configured flush mode is
		// applied only when it is non-null.
		Session session = SessionFactoryUtils.getSession(sessionFactory, true);
		FlushMode flushMode = getFlushMode();
		if (flushMode != null) {
			session.setFlushMode(flushMode);
		}
		return session;
	}

	/**
	 * 关闭session
	 * 
	 * @param session
	 * @param sessionFactory
	 */
	protected void closeSession(Session session, SessionFactory sessionFactory) {
		SessionFactoryUtils.closeSession(session);
	}

}
