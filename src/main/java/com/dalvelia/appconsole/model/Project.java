/*
 * Persistent project keyed by its code, holding its folder, its current Version, the servers it
 * runs on and an optional data source. ProjectSearcher builds these from webapps folders and
 * ProjectManager registers them by code. UpdaterImplEmbedded.install replaces version after each
 * successful install.
 */
package com.dalvelia.appconsole.model;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * 部署在服务器中的项目
 */
@Entity
public class Project {

	@Id
	private String code;

	private String name;

	private String projectHome;

	/**
	 * Saving a project cascades a save or update to this Version; because Version is immutable, a
	 * version already stored keeps its published content.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Cascade(CascadeType.SAVE_UPDATE)
	private Version version;

	/**
	 * Inverse side: Server.projects owns the join table, so links are stored only from the Server
	 * side.
	 */
	@ManyToMany(mappedBy = "projects")
	private Set<Server> servers = new HashSet<Server>();

	/**
	 * Null when the webapp had no jdbc/jdbc.properties.
	 */
	@Embedded
	private DataSource dataSource;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProjectHome() {
		return projectHome;
	}

	public void setProjectHome(String projectHome) {
		this.projectHome = projectHome;
	}

	public Version getVersion() {
		return version;
	}

	public void setVersion(Version version) {
		this.version = version;
	}

	public Set<Server> getServers() {
		return servers;
	}

	public void setServers(Set<Server> servers) {
		this.servers = servers;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

}
