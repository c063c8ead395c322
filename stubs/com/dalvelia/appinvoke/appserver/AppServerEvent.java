// Stand-in for the maker's application-server library: a state change of a server.
package com.dalvelia.appinvoke.appserver;

public class AppServerEvent {

	private final AppServer appServer;

	public AppServerEvent(AppServer appServer) {
		this.appServer = appServer;
	}

	public AppServer getAppServer() {
		return appServer;
	}

}
