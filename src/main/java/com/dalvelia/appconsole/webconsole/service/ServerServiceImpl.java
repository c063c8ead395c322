/*
 * Keeps stored servers, their scanned projects and the in-memory registries in step. Saving or
 * rescanning asks the project searcher for the server's projects and links each one both ways. It
 * registers each project with the project registry, then persists the server and registers it with
 * the given manager. Deletion removes the record and, if a server with that home is registered,
 * stops it and unregisters its projects by code.
 */
package com.dalvelia.appconsole.webconsole.service;

import com.dalvelia.appconsole.manager.ProjectManager;
import com.dalvelia.appconsole.manager.ServerManager;
import com.dalvelia.appconsole.model.Project;
import com.dalvelia.appconsole.model.Server;
import com.dalvelia.appconsole.search.ProjectSearcher;
import com.dalvelia.platform.base.service.GenericServiceTemplate;

import java.util.List;

public class ServerServiceImpl extends GenericServiceTemplate<Server, String> implements ServerService {

	/**
	 * Set through setProjectSearcher; it is needed before save or updateScanProjects.
	 */
	private ProjectSearcher projectSearcher;

	@Override
	public void save(Server server, ServerManager serverManager) {

		List<Project> projects = projectSearcher.search(server);
		for (Project project : projects) {
			project.getServers().add(server);
			server.getProjects().add(project);
			ProjectManager.getManager().regist(project);
		}
		save(server);
		serverManager.regist(server);
	}

	@Override
	public void updateScanProjects(Server server, ServerManager serverManager) {

		for (Project project : server.getProjects()) {
			// Old links are evicted and cleared so the rescan rebuilds the project list from
			// nothing.
			evict(project);
		}
		server.getProjects().clear();

		List<Project> projects = projectSearcher.search(server);
		for (Project project : projects) {
			project.getServers().add(server);
			server.getProjects().add(project);
			ProjectManager.getManager().regist(project);
		}
		update(server);
		serverManager.regist(server);
	}

	@Override
	public void delete(Server server, ServerManager serverManager) {

		delete(server);
		String serverHome = server.getServerHome();
		Server runServer = serverManager.get(serverHome);
		if (runServer != null) {
			serverManager.remove(serverHome);
			runServer.stop();
			serverManager.remove(serverHome);
			// Projects come from the registered running server, not from the argument.
			for (Project project : runServer.getProjects()) {
				ProjectManager.getManager().remove(project.getCode());
			}
		}
	}

	@Override
	public List<Server> getAllServers() {

		return findList("FROM Server", null);
	}

	public void setProjectSearcher(ProjectSearcher projectSearcher) {
		this.projectSearcher = projectSearcher;
	}
}
