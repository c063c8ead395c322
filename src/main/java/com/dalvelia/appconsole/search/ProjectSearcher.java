/*
 * Builds unsaved Project objects for the web applications in a server's webapps folder. Each
 * folder whose WEB-INF/classes holds project-info.properties becomes one project with its code,
 * name, absolute folder, and a Version carrying only id and number. A jdbc/jdbc.properties file,
 * when present, adds a DataSource. The projects are not linked to the server.
 */
package com.dalvelia.appconsole.search;

import com.dalvelia.appconsole.model.DataSource;
import com.dalvelia.appconsole.model.Project;
import com.dalvelia.appconsole.model.Server;
import com.dalvelia.appconsole.model.Version;
import com.dalvelia.standard.exception.StandardSysException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 在服务器的webapps中查找项目：WEB-INF/classes中带有project-info.properties的目录即为项目。
 */
public class ProjectSearcher {

	public List<Project> search(Server server) {
		List<Project> projects = new ArrayList<Project>();
		File[] folders = new File(server.getServerHome(), "webapps").listFiles();
		// listFiles gives null when webapps is missing or unreadable, which yields an empty list.
		if (folders == null) {
			return projects;
		}
		for (File folder : folders) {
			File classes = new File(folder, "WEB-INF/classes");
			File info = new File(classes, "project-info.properties");
			// Plain files in webapps and folders without the info file are skipped.
			if (!info.isFile()) {
				continue;
			}
			Properties props = load(info);
			Project project = new Project();
			project.setCode(props.getProperty("projectCode"));
			project.setName(props.getProperty("projectName"));
			project.setProjectHome(folder.getAbsolutePath());
			Version version = new Version();
			// Id is code, underscore, version: projectCode=shop and projectVersion=1.0 give
			// shop_1.0.
			version.setVersionId(project.getCode() + "_" + props.getProperty("projectVersion"));
			version.setNo(props.getProperty("projectVersion"));
			project.setVersion(version);
			File jdbc = new File(classes, "jdbc/jdbc.properties");
			if (jdbc.isFile()) {
				Properties jdbcProps = load(jdbc);
				DataSource dataSource = new DataSource();
				dataSource.setDriverClass(jdbcProps.getProperty("driverClassName"));
				dataSource.setJdbcUrl(jdbcProps.getProperty("url"));
				dataSource.setUser(jdbcProps.getProperty("username"));
				dataSource.setPassword(jdbcProps.getProperty("password"));
				project.setDataSource(dataSource);
			}
			projects.add(project);
		}
		return projects;
	}

	/**
	 * Properties.load reads ISO-8859-1, so other characters need backslash-u escapes; an
	 * IOException is rethrown as StandardSysException.
	 */
	private Properties load(File file) {
		Properties props = new Properties();
		try {
			InputStream in = new FileInputStream(file);
			try {
				props.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new StandardSysException(e);
		}
		return props;
	}

}
