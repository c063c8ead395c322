/*
 * Runs TomcatEmbeddedInit from application-scope events. contextStartup creates and starts it with
 * the wrapped servlet context event, and shutdown stops that same instance. startup does nothing.
 */
package com.dalvelia.appconsole.webconsole.listener;

import com.dalvelia.component.scope.ApplicationScopeEvent;
import com.dalvelia.component.scope.ApplicationScopeListener;

public class TomcatEmbeddedInitApplicationScopeListener implements
		ApplicationScopeListener {

	private TomcatEmbeddedInit tomcatEmbeddedInit;

	@Override
	public void contextStartup(ApplicationScopeEvent event) {
		tomcatEmbeddedInit = new TomcatEmbeddedInit();
		tomcatEmbeddedInit.start(event.getServletContextEvent());
	}

	@Override
	public void shutdown(ApplicationScopeEvent event) {
		tomcatEmbeddedInit.stop(event.getServletContextEvent());
	}

	@Override
	public void startup(ApplicationScopeEvent event) {
	}

}
