/*
 * Web action for viewing and editing a project. edit and detail load the project by the submitted
 * code, and editing saves the bound project, then replaces its entry in the project manager.
 */
package com.dalvelia.appconsole.webconsole.action;

import com.dalvelia.appconsole.manager.ProjectManager;
import com.dalvelia.appconsole.model.Project;
import com.dalvelia.appconsole.webconsole.base.action.BaseAction;
import com.dalvelia.appconsole.webconsole.service.ProjectService;

import java.io.IOException;

public class ProjectAction extends BaseAction {

	private static final long serialVersionUID = 4096855742571213195L;

	private ProjectService projectService;

	private Project project;

	public String edit() {
		// Only the code of the bound project is read; the loaded object then replaces it for the
		// view.
		this.project = projectService.get(project.getCode());
		return SUCCESS;
	}

	public String detail() {
		this.project = projectService.get(project.getCode());
		return SUCCESS;
	}

	/**
	 * @throws IOException
	 */
	public String editing() throws IOException {
		this.projectService.update(this.project);
		// Removing and then registering leaves the in-memory manager holding the edited object
		// instead of the old one.
		ProjectManager.getManager().remove(this.project.getCode());
		ProjectManager.getManager().regist(this.project);
		return SUCCESS;
	}

	/**
	 * @return the project
	 */
	public Project getProject() {
		return project;
	}

	/**
	 * @param project
	 *        the project to set
	 */
	public void setProject(Project project) {
		this.project = project;
	}

	/**
	 * @param projectService
	 *        the projectService to set
	 */
	public void setProjectService(ProjectService projectService) {
		this.projectService = projectService;
	}

}
