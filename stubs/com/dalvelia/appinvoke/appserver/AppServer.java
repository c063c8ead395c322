// Stand-in for the maker's application-server library: a server with a state that
// its listeners are told of.
package com.dalvelia.appinvoke.appserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AppServer {

	private final List<AppServerListener> listeners = new CopyOnWriteArrayList<AppServerListener>();

	private volatile ServerState state = ServerState.stop;

	public abstract void start();

	public abstract void stop();

	public void addAppServerListener(AppServerListener listener) {
		listeners.add(listener);
	}

	public ServerState getState() {
		return state;
	}

	/** Sets the state, then calls the matching callback of each listener. */
	public void setState(ServerState state) {
		this.state = state;
		AppServerEvent event = new AppServerEvent(this);
		for (AppServerListener listener : listeners) {
			switch (state) {
			case starting:
				listener.onStarting(event);
				break;
			case running:
				listener.onRunning(event);
				break;
			case stoping:
				listener.onStoping(event);
				break;
			case stop:
				listener.onStop(event);
				break;
			default:
				listener.onFailure(event);
			}
		}
	}

}
