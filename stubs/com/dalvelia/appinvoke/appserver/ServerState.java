// Stand-in for the maker's application-server library: the states of a server.
package com.dalvelia.appinvoke.appserver;

public enum ServerState {
	starting, running, stoping, stop, failure
}
