// Stand-in for the maker's authorization library: what project-info.properties says
// of the running project.
package com.dalvelia.authorization;

import java.util.Properties;

public class ProjectInfo {

	private final Properties properties;

	public ProjectInfo(Properties properties) {
		this.properties = properties;
	}

	public String projectCode() {
		return properties.getProperty("projectCode");
	}

	public String projectName() {
		return properties.getProperty("projectName");
	}

	public String projectVersion() {
		return properties.getProperty("projectVersion");
	}

}
