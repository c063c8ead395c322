// Stand-in for the maker's application scope component: carries the servlet
// context event of a web application, null outside one.
package com.dalvelia.component.scope;

import javax.servlet.ServletContextEvent;

public class ApplicationScopeEvent {

	private final ServletContextEvent servletContextEvent;

	public ApplicationScopeEvent(ServletContextEvent servletContextEvent) {
		this.servletContextEvent = servletContextEvent;
	}

	public ServletContextEvent getServletContextEvent() {
		return servletContextEvent;
	}

}
