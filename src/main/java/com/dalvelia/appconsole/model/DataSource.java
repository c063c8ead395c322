/*
 * JDBC settings embedded in the Project row, filled by ProjectSearcher from a webapp's
 * jdbc/jdbc.properties keys driverClassName, url, username and password.
 */
package com.dalvelia.appconsole.model;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * 项目的数据源
 */
@Embeddable
public class DataSource {

	private String driverClass;

	private String jdbcUrl;

	/**
	 * Stored in column jdbcUser rather than user.
	 */
	@Column(name = "jdbcUser")
	private String user;

	private String password;

	public String getDriverClass() {
		return driverClass;
	}

	public void setDriverClass(String driverClass) {
		this.driverClass = driverClass;
	}

	public String getJdbcUrl() {
		return jdbcUrl;
	}

	public void setJdbcUrl(String jdbcUrl) {
		this.jdbcUrl = jdbcUrl;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
