/*
 * Persistent application server identified by its install folder and owning the link to its
 * projects; the transient appServer does the starting and stopping and is not stored.
 */
package com.dalvelia.appconsole.model;

import com.dalvelia.appinvoke.appserver.AppServer;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * 应用服务器（Tomcat安装目录）
 */
@Entity
public class Server {

	@Id
	private String serverHome;

	/**
	 * Owning side of the link with Project; saving a server also saves or updates its projects.
	 */
	@ManyToMany
	@Cascade(CascadeType.SAVE_UPDATE)
	private Set<Project> projects = new HashSet<Project>();

	@Transient
	private AppServer appServer;

	/**
	 * appServer must be set first, as UpdaterImplEmbedded.main does before calling stop.
	 */
	public void start() {
		appServer.start();
	}

	public void stop() {
		appServer.stop();
	}

	public String getServerHome() {
		return serverHome;
	}

	public void setServerHome(String serverHome) {
		this.serverHome = serverHome;
	}

	public Set<Project> getProjects() {
		return projects;
	}

	public void setProjects(Set<Project> projects) {
		this.projects = projects;
	}

	public AppServer getAppServer() {
		return appServer;
	}

	public void setAppServer(AppServer appServer) {
		this.appServer = appServer;
	}

}
