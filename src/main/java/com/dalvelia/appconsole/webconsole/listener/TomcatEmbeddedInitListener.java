/*
 * Servlet context listener that creates and starts a TomcatEmbeddedInit when the web application
 * starts. When the application is destroyed it stops that same instance, so contextDestroyed
 * depends on contextInitialized having run.
 */
package com.dalvelia.appconsole.webconsole.listener;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class TomcatEmbeddedInitListener implements ServletContextListener {

	private TomcatEmbeddedInit tomcatEmbeddedInit;

	@Override
	public void contextDestroyed(ServletContextEvent event) {
		tomcatEmbeddedInit.stop(event);
	}

	@Override
	public void contextInitialized(ServletContextEvent event) {
		tomcatEmbeddedInit = new TomcatEmbeddedInit();
		tomcatEmbeddedInit.start(event);
	}

}
