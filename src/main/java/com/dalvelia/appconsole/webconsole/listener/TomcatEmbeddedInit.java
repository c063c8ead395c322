/*
 * Startup routine for a project running in embedded Tomcat. It finds the Tomcat home and reads the
 * web application's JDBC settings. It then builds a Server, Project and Version from the current
 * project info, registers the project with ProjectManager, and starts an UpdateTask with an
 * UpdaterImplEmbedded. The Tomcat home is taken from the TOMCAT_HOME environment variable. If that
 * is unset or empty, the search starts from the folder holding the jar of the servlet context
 * class and walks upward. stop only stops the task created in start, so start must have run first.
 */
package com.dalvelia.appconsole.webconsole.listener;

import com.dalvelia.appconsole.manager.ProjectManager;
import com.dalvelia.appconsole.model.DataSource;
import com.dalvelia.appconsole.model.Project;
import com.dalvelia.appconsole.model.Server;
import com.dalvelia.appconsole.model.Version;
import com.dalvelia.appconsole.updater.UpdaterImplEmbedded;
import com.dalvelia.appconsole.webconsole.configuration.WebConsoleConfiguration;
import com.dalvelia.appconsole.webconsole.tool.UpdateTask;
import com.dalvelia.authorization.ProjectInfo;
import com.dalvelia.authorization.finder.CurrentProjectInfoFinder;
import com.dalvelia.common.lang.ClassUtils;
import com.dalvelia.common.lang.SystemPropertyUtils;
import com.dalvelia.component.configuration.ConfigurationPool;
import com.dalvelia.standard.exception.StandardSysException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletContextEvent;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TomcatEmbeddedInit {

	private static final Logger LOGGER = LoggerFactory.getLogger(TomcatEmbeddedInit.class);

	private static final String DATASOURCE_FILE_PATH = "/WEB-INF/classes/jdbc/jdbc.properties";

	private static final String RETRY_TIMES_KEY = "update.retryTimes";

	private UpdateTask updateTask;

	public void stop(ServletContextEvent event) {
		updateTask.stop();
	}

	public void start(ServletContextEvent event) {
		// 1.确定服务器目录
		String tomcatHome = System.getenv("TOMCAT_HOME");
		// An unset or empty variable triggers the folder search. getTomcatHome throws if no
		// ancestor folder qualifies.
		if (StringUtils.isEmpty(tomcatHome)) {
			LOGGER.debug("环境变量TOMCAT_HOME没有找到，启用路径搜索");
			File basicFile = ClassUtils.getJar(event.getServletContext().getClass()).getParentFile();
			tomcatHome = getTomcatHome(basicFile).getAbsolutePath();
		}
		LOGGER.debug("TOMCAT_HOME目录确认：{}", tomcatHome);

		// 2.确定工程目录
		CurrentProjectInfoFinder currentProjectInfoFinder = new CurrentProjectInfoFinder();
		// The web application's root folder on disk, to which the JDBC file path is appended.
		String projectHomePath = event.getServletContext().getRealPath("");
		LOGGER.debug("PROJECT_HOME目录确认：{}", projectHomePath);

		// 3.按默认的jdbc地址取得jdbc相关信息
		File file = new File(projectHomePath + DATASOURCE_FILE_PATH);
		// A missing file fails startup before anything is registered or the update task starts.
		if (!file.exists()) {
			throw new RuntimeException("数据源文件不存在：" + file.getAbsolutePath());
		}
		DataSource dataSource = null;
		InputStream in = null;
		Properties props;
		try {
			props = new Properties();
			in = new FileInputStream(file);
			// The keys read are driverClassName, url, username and password. A missing key gives
			// null, which the blank check below rejects.
			props.load(in);
			dataSource = new DataSource();
			dataSource.setDriverClass(props.getProperty("driverClassName"));
			dataSource.setJdbcUrl(props.getProperty("url"));
			dataSource.setUser(props.getProperty("username"));
			dataSource.setPassword(props.getProperty("password"));
			in.close();

			// All four settings must be non-blank, or startup fails with a message listing the
			// values read, the password masked.
			if (StringUtils.isBlank(dataSource.getDriverClass())
					|| StringUtils.isBlank(dataSource.getJdbcUrl())
					|| StringUtils.isBlank(dataSource.getUser())
					|| StringUtils.isBlank(dataSource.getPassword())) {
				throw new RuntimeException("数据源的属性不能为空："
						+ SystemPropertyUtils.getLineSeparator()
						+ "driverClass = " + dataSource.getDriverClass()
						+ SystemPropertyUtils.getLineSeparator()
						+ "JdbcUrl = " + dataSource.getJdbcUrl()
						+ SystemPropertyUtils.getLineSeparator() + "user = "
						+ dataSource.getUser()
						+ SystemPropertyUtils.getLineSeparator()
						+ "password = " + (StringUtils.isBlank(dataSource.getPassword()) ? "" : "******"));
			}

		} catch (IOException e) {
			// I/O errors while reading the file are rethrown unchecked.
			throw new StandardSysException(e);
		}

		ProjectInfo projectInfo = currentProjectInfoFinder.find();
		Server server = new Server();
		server.setServerHome(tomcatHome);
		Project project = new Project();
		project.setCode(projectInfo.projectCode());
		project.setName(projectInfo.projectName());
		project.setProjectHome(projectHomePath);
		project.setDataSource(dataSource);
		Version version = new Version();
		// The version id joins code and version with an underscore. For example, code ABC and
		// version 2.1 give ABC_2.1.
		version.setVersionId(projectInfo.projectCode() + "_" + projectInfo.projectVersion());
		version.setNo(projectInfo.projectVersion());
		project.setVersion(version);
		// The server is only linked to the project here; unlike InitListener, it is neither
		// started nor registered with ServerManager.
		project.getServers().add(server);
		ProjectManager.getManager().regist(project);

		// 4.启动升级线程
		updateTask = new UpdateTask();
		UpdaterImplEmbedded updater = new UpdaterImplEmbedded();
		int retryTimes = ConfigurationPool.getConfiguration(WebConsoleConfiguration.class)
				.getRetryTimes();
		LOGGER.debug("retryTimes = " + retryTimes);
		// A count of zero or below leaves the updater's own value. For example, 3 is applied but 0
		// is not.
		if (retryTimes > 0) {
			updater.setRetryTimes(retryTimes);
		}
		updateTask.setUpdater(updater);
		updateTask.start();

	}

	/**
	 * A folder qualifies only when it has exactly one entry named bin (any case) that is a
	 * directory. That bin folder must in turn hold exactly one file named bootstrap.jar (any
	 * case). The filters do the matching, so a match count of 1 means found.
	 */
	private boolean isTomcatHome(File file) {
		if (file.isDirectory()) {
			// listFiles returns null when the folder cannot be read.
			File[] files = file.listFiles(new FilenameFilter() {

				public boolean accept(File parent, String name) {
					File f = new File(parent.getAbsolutePath() + "/" + name);
					if (f.isDirectory() && "bin".equalsIgnoreCase(name)) {
						File[] files = f.listFiles(new FilenameFilter() {

							public boolean accept(File parent, String name) {
								if ("bootstrap.jar".equalsIgnoreCase(name)) {
									File f = new File(parent.getAbsolutePath() + "/" + name);
									if (f.isFile()) {
										return true;
									}
								}
								return false;
							}

						});
						if (files != null && files.length == 1) {
							return true;
						} else {
							return false;
						}
					} else {
						return false;
					}
				}

			});
			if (files != null && files.length == 1) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Walks up toward the filesystem root. For example, starting from /opt/tomcat/lib it checks
	 * lib, then /opt/tomcat, and stops there if that folder has bin/bootstrap.jar. Passing the
	 * root without a match throws.
	 */
	private File getTomcatHome(File file) {
		if (isTomcatHome(file)) {
			return file;
		}
		file = file.getParentFile();
		if (file == null) {
			throw new RuntimeException("没有找到tomcatHome");
		}
		return getTomcatHome(file);
	}

}
