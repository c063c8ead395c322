// Stand-in for the maker's application scope component: loads the Spring context,
// then starts the application listeners. As a servlet listener it runs the scope of a web application, whose
// context parameter "applicationListeners" names them.
package com.dalvelia.component.scope.client;

import com.dalvelia.component.ioc.springimpl.ContextSpringLoader;
import com.dalvelia.component.scope.ApplicationScopeEvent;
import com.dalvelia.component.scope.ApplicationScopeListener;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.springframework.beans.BeanUtils;
import org.springframework.util.ClassUtils;

public class ApplicationScopeClient implements ServletContextListener {

	private final List<String> listenerNames = new ArrayList<String>();

	private final List<ApplicationScopeListener> listeners = new ArrayList<ApplicationScopeListener>();

	private ContextSpringLoader contextLoader;

	private ApplicationScopeEvent event = new ApplicationScopeEvent(null);

	/** The packages the maker's scope scans for modules; this stand-in scans nothing. */
	public void addBasePackages(String... packages) {
	}

	public void addApplicationListeners(String... classNames) {
		for (String name : classNames) {
			listenerNames.add(name);
		}
	}

	public void setContextLoader(ContextSpringLoader contextLoader) {
		this.contextLoader = contextLoader;
	}

	public void initialized() {
		if (contextLoader != null) {
			contextLoader.load();
		}
		for (String name : listenerNames) {
			listeners.add((ApplicationScopeListener) BeanUtils.instantiateClass(ClassUtils.resolveClassName(name,
					ApplicationScopeClient.class.getClassLoader())));
		}
		for (ApplicationScopeListener listener : listeners) {
			listener.startup(event);
		}
		for (ApplicationScopeListener listener : listeners) {
			listener.contextStartup(event);
		}
	}

	@Override
	public void contextInitialized(ServletContextEvent servletContextEvent) {
		event = new ApplicationScopeEvent(servletContextEvent);
		String names = servletContextEvent.getServletContext().getInitParameter("applicationListeners");
		if (names != null) {
			addApplicationListeners(names.trim().split("[,\\s]+"));
		}
		initialized();
	}

	@Override
	public void contextDestroyed(ServletContextEvent servletContextEvent) {
		for (ApplicationScopeListener listener : listeners) {
			listener.shutdown(event);
		}
		if (contextLoader != null) {
			contextLoader.close();
		}
	}

}
