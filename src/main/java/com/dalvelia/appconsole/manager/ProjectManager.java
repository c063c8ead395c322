/*
 * Process-wide registry of projects keyed by code; getManager hands out one shared instance,
 * backed by a ConcurrentHashMap for concurrent use.
 */
package com.dalvelia.appconsole.manager;

import com.dalvelia.appconsole.model.Project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 运行中的项目，按项目编码登记
 */
public class ProjectManager {

	private static final ProjectManager MANAGER = new ProjectManager();

	private final Map<String, Project> projects = new ConcurrentHashMap<String, Project>();

	public static ProjectManager getManager() {
		return MANAGER;
	}

	/**
	 * A project with the same code replaces the earlier one, and a null code throws
	 * NullPointerException.
	 */
	public void regist(Project project) {
		projects.put(project.getCode(), project);
	}

	public void remove(String code) {
		projects.remove(code);
	}

	public Project get(String code) {
		return projects.get(code);
	}

	/**
	 * Returns a copy, so callers can loop while others register or remove.
	 */
	public Collection<Project> getAll() {
		return new ArrayList<Project>(projects.values());
	}

}
