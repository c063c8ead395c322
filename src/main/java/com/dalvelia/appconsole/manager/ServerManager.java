/*
 * Process-wide registry of servers keyed by install folder; getManager hands out one shared
 * instance, backed by a ConcurrentHashMap for concurrent use.
 */
package com.dalvelia.appconsole.manager;

import com.dalvelia.appconsole.model.Server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 运行中的服务器，按安装目录登记
 */
public class ServerManager {

	private static final ServerManager MANAGER = new ServerManager();

	private final Map<String, Server> servers = new ConcurrentHashMap<String, Server>();

	public static ServerManager getManager() {
		return MANAGER;
	}

	/**
	 * A server with the same folder replaces the earlier one, and a null folder throws
	 * NullPointerException.
	 */
	public void regist(Server server) {
		servers.put(server.getServerHome(), server);
	}

	public void remove(String serverHome) {
		servers.remove(serverHome);
	}

	public Server get(String serverHome) {
		return servers.get(serverHome);
	}

	/**
	 * Returns a copy, so callers can loop while others register or remove.
	 */
	public Collection<Server> getAll() {
		return new ArrayList<Server>(servers.values());
	}

}
