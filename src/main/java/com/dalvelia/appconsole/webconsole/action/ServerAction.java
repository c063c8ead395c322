/*
 * Web action for managing application servers keyed by their install directory. Each request binds
 * a server whose serverHome is used to find the live entry in ServerManager. list exposes all
 * entries, and info and clearing read or empty that server's default log. adding validates and
 * registers a new Tomcat 6 server, and the remaining actions scan, delete, start or stop an
 * existing one.
 */
package com.dalvelia.appconsole.webconsole.action;

import com.dalvelia.appconsole.manager.ServerManager;
import com.dalvelia.appconsole.model.Server;
import com.dalvelia.appconsole.webconsole.base.action.BaseAction;
import com.dalvelia.appconsole.webconsole.service.ServerService;
import com.dalvelia.appinvoke.appserver.tomcat.tomcat6.Tomcat6ServerSimple;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 服务器操作
 */
public class ServerAction extends BaseAction {

	private static final long serialVersionUID = 4096855742571213195L;

	private ServerService serverService;

	private Server server;

	public String list() {
		putToRequest("serverList", ServerManager.getManager().getAll());
		return SUCCESS;
	}

	public String info() throws IOException {
		// Assumes the registered app server is a Tomcat6ServerSimple; each log line is followed by
		// <br/> so the text shows as separate lines in HTML.
		Tomcat6ServerSimple server = (Tomcat6ServerSimple) ServerManager.getManager().get(this.server.getServerHome()).getAppServer();
		BufferedReader reader = new BufferedReader(new FileReader(server.getDefaultLog()));
		String line;
		StringBuilder builder = new StringBuilder();
		while ((line = reader.readLine()) != null) {
			builder.append(line).append("<br/>");
		}
		reader.close();
		putToRequest("info", builder.toString());
		return SUCCESS;
	}

	public String clearing() throws IOException {
		Tomcat6ServerSimple server = (Tomcat6ServerSimple) ServerManager.getManager().get(this.server.getServerHome()).getAppServer();
		// A FileWriter opened without append truncates the log file; writing an empty string adds
		// nothing, so the file is left empty.
		BufferedWriter writer = new BufferedWriter(new FileWriter(server.getDefaultLog()));
		writer.write("");
		writer.flush();
		writer.close();
		return SUCCESS;
	}

	public String add() {
		return SUCCESS;
	}

	public String adding() throws IOException {
		ServerManager manager = ServerManager.getManager();
		// Checks run in order and the first failure returns INPUT with a message: backslashes in
		// the path, then a missing path, then not a directory, then already registered.
		if (server.getServerHome().contains("\\")) {
			this.addActionMessage(String.format("目录分隔符请使用/，不要使用\\\\！", server.getServerHome()));
			return INPUT;
		}
		if (!new File(server.getServerHome()).exists()) {
			this.addActionMessage(String.format("安装目录%s不存在！", server.getServerHome()));
			return INPUT;
		}
		if (!new File(server.getServerHome()).isDirectory()) {
			this.addActionMessage(String.format("安装目录%s不是目录！", server.getServerHome()));
			return INPUT;
		}
		if (manager.get(server.getServerHome()) != null) {
			this.addActionMessage(String.format("安装在%s目录的服务器已经添加！", server.getServerHome()));
			return INPUT;
		}
		// New servers are wrapped as Tomcat6ServerSimple with log output enabled, then saved
		// through the service together with the manager.
		Tomcat6ServerSimple appServer = new Tomcat6ServerSimple(server.getServerHome());
		appServer.setLogOut(true);
		server.setAppServer(appServer);
		serverService.save(this.server, manager);
		return "list";
	}

	public String scaning() {
		// The stored server is loaded from the service and given the live app server from the
		// manager before scanning.
		Server server = serverService.get(this.server.getServerHome());
		server.setAppServer(ServerManager.getManager().get(server.getServerHome()).getAppServer());
		serverService.updateScanProjects(server, ServerManager.getManager());
		return "list";
	}

	public String deleteing() {
		serverService.delete(this.server, ServerManager.getManager());
		return "list";
	}

	public String starting() {
		Server server = ServerManager.getManager().get(this.server.getServerHome());
		// An unknown server home is ignored and the list is shown; stoping behaves the same way.
		if (server != null) {
			server.start();
		}
		return "list";
	}

	public String stoping() {
		Server server = ServerManager.getManager().get(this.server.getServerHome());
		if (server != null) {
			server.stop();
		}
		return "list";
	}

	public Server getServer() {
		return server;
	}

	public void setServer(Server server) {
		this.server = server;
	}

	/**
	 * @param serverService
	 *        the serverService to set
	 */
	public void setServerService(ServerService serverService) {
		this.serverService = serverService;
	}

}
