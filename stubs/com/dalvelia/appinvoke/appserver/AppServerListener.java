// Stand-in for the maker's application-server library: told of each state change.
package com.dalvelia.appinvoke.appserver;

public interface AppServerListener {

	void onStarting(AppServerEvent e);

	void onRunning(AppServerEvent e);

	void onStoping(AppServerEvent e);

	void onStop(AppServerEvent e);

	void onFailure(AppServerEvent e);

}
