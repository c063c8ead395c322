/*
 * Updates projects in two processes. update runs inside the live server and asks VersionTool about
 * each registered project. When newer versions exist, it starts a separate java process with the
 * project's classes and jars. That process runs main, which stops Tomcat, installs each new
 * version in the order given, reports an UpdateLog per step and starts Tomcat again. The argument
 * order startUpdater writes must match what main reads.
 */
package com.dalvelia.appconsole.updater;

import com.dalvelia.appconsole.installer.impl.ZipFileInstaller;
import com.dalvelia.appconsole.manager.ProjectManager;
import com.dalvelia.appconsole.model.Project;
import com.dalvelia.appconsole.model.Server;
import com.dalvelia.appconsole.model.UpdateLog;
import com.dalvelia.appconsole.model.Version;
import com.dalvelia.appconsole.webconsole.tool.CheckNewMessage;
import com.dalvelia.appconsole.webconsole.tool.CheckNewVersion;
import com.dalvelia.appconsole.webconsole.tool.VersionTool;
import com.dalvelia.appinvoke.appserver.tomcat.tomcat6.Tomcat6ServerSimple;
import com.dalvelia.common.lang.SystemPropertyUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 嵌入客户端Tomcat的升级器：发现新版本后启动另一个JVM（{@link Main}）执行升级，因为升级期间要停止当前Tomcat。
 * 参数：服务器目录、项目目录、项目编码、项目名称、当前版本编号。
 */
public class UpdaterImplEmbedded implements Updater {

	private static final Logger LOGGER = LoggerFactory.getLogger(UpdaterImplEmbedded.class);

	/**
	 * Number of tries per check; at zero or below, checkNew never asks and returns null.
	 */
	private int retryTimes = 3;

	private VersionTool versionTool = new VersionTool();

	public void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
	}

	@Override
	public void update() {
		// Works on a copy of the registered projects; if the child process fails to start, that is
		// logged and the loop goes on.
		for (Project project : ProjectManager.getManager().getAll()) {
			CheckNewMessage message = checkNew(project);
			if (message == null || !message.isHas()) {
				continue;
			}
			// The project must have at least one server, and the first one the set's iterator
			// yields is used.
			String serverHome = project.getServers().iterator().next().getServerHome();
			try {
				startUpdater(project, serverHome);
			} catch (IOException e) {
				LOGGER.error(ExceptionUtils.getStackTrace(e));
			}
		}
	}

	/**
	 * Tries up to retryTimes times, and a null reply or an exception both count as a failed try.
	 * With 3, three failures in a row give null, which callers treat as nothing new.
	 */
	private CheckNewMessage checkNew(Project project) {
		for (int i = 1; i <= retryTimes; i++) {
			try {
				CheckNewMessage message = versionTool.checkNew(project.getVersion().getVersionId());
				if (message != null) {
					return message;
				}
			} catch (Exception e) {
				LOGGER.warn("第{}次检查新版本失败：{}", i, e.getMessage());
			}
		}
		return null;
	}

	private void startUpdater(Project project, String serverHome) throws IOException {
		String projectHome = project.getProjectHome();
		// Classpath order: the project's WEB-INF/classes, then the jars JarFileFilter accepts in
		// WEB-INF/lib, then those in the server's lib. A missing folder gives null from listFiles
		// and adds nothing.
		StringBuilder classPath = new StringBuilder(new File(projectHome, "WEB-INF/classes").getAbsolutePath());
		for (File lib : new File[] { new File(projectHome, "WEB-INF/lib"), new File(serverHome, "lib") }) {
			File[] jars = lib.listFiles(new JarFileFilter());
			for (int i = 0; jars != null && i < jars.length; i++) {
				classPath.append(File.pathSeparator).append(jars[i].getAbsolutePath());
			}
		}
		List<String> command = new ArrayList<String>();
		// Runs the same Java installation as the current process.
		command.add(new File(System.getProperty("java.home"), "bin/java").getAbsolutePath());
		command.add("-cp");
		command.add(classPath.toString());
		command.add(Main.class.getName());
		// These five arguments become args[0] to args[4] in main: server folder, project folder,
		// code, name, current version id.
		command.add(serverHome);
		command.add(projectHome);
		command.add(project.getCode());
		command.add(project.getName());
		command.add(project.getVersion().getVersionId());
		File log = new File(serverHome, "logs/appconsole-updater.log");
		LOGGER.info("启动升级程序，输出到{}", log);
		// Output and errors are appended to the log file, and the child is not waited for, so
		// update moves on while it works.
		new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(Redirect.appendTo(log)).start();
	}

	/**
	 * 在升级JVM中运行：停止Tomcat，按顺序下载并安装每个新版本，向软件中心报告结果，再启动Tomcat。
	 */
	public static void main(String[] args) {
		// Rebuilds the server and project from the arguments and registers the project, because
		// ZipFileInstaller finds it through ProjectManager by the package's projectCode.
		Server server = new Server();
		server.setServerHome(args[0]);
		Project project = new Project();
		project.setProjectHome(args[1]);
		project.setCode(args[2]);
		project.setName(args[3]);
		Version version = new Version();
		version.setVersionId(args[4]);
		project.setVersion(version);
		project.getServers().add(server);
		server.getProjects().add(project);
		ProjectManager.getManager().regist(project);

		Tomcat6ServerSimple tomcat = new Tomcat6ServerSimple(server.getServerHome());
		tomcat.setLogOut(true);
		tomcat.addAppServerListener(new DelayedStopListener());
		server.setAppServer(tomcat);
		// appServer is set just before so stop has something to call; the finally block starts
		// Tomcat again even when install throws.
		server.stop();
		try {
			new UpdaterImplEmbedded().install(project);
		} finally {
			server.start();
		}
	}

	private void install(Project project) {
		CheckNewMessage message = checkNew(project);
		if (message == null || !message.isHas()) {
			return;
		}
		for (CheckNewVersion newVersion : message.getVersions()) {
			// Each step logs the version id held before it. After a success the project's version
			// moves on, so from demo_1.0 with demo_1.1 and demo_1.2 the logs read demo_1.0 to
			// demo_1.1, then demo_1.1 to demo_1.2.
			UpdateLog updateLog = new UpdateLog();
			updateLog.setProjectCode(project.getCode());
			updateLog.setProjectName(project.getName());
			updateLog.setCurrentVersion(project.getVersion().getVersionId());
			updateLog.setTargetVersion(newVersion.getVersionId());
			try {
				String userDir = SystemPropertyUtils.getUserDir();
				// The package is saved in the working directory under the version id as its name;
				// if UpdaterImpl.isInside rejects that file, the step fails before downloading.
				File zipFile = new File(userDir + "/" + newVersion.getVersionId());
				if (!UpdaterImpl.isInside(new File(userDir), zipFile)) {
					throw new IOException("Invalid version id: " + newVersion.getVersionId());
				}
				versionTool.download(newVersion.getVersionId(), new FileOutputStream(zipFile));
				new ZipFileInstaller().install(zipFile);
				Version version = new Version();
				version.setVersionId(newVersion.getVersionId());
				version.setNo(newVersion.getNo());
				// The new Version points back to the old one and becomes current, so the next step
				// starts from it.
				version.setPreviousVersion(project.getVersion());
				project.setVersion(version);
				updateLog.setSuccess(Boolean.TRUE);
				updateLog.setMessage("升级成功");
			} catch (Exception e) {
				LOGGER.error(ExceptionUtils.getStackTrace(e));
				updateLog.setSuccess(Boolean.FALSE);
				updateLog.setMessage(e.toString());
			}
			// A report that cannot be sent is only logged and does not change the step's outcome.
			try {
				versionTool.updateLog(updateLog);
			} catch (Exception e) {
				LOGGER.error("升级日志没有报告给软件中心：" + e);
			}
			// After a failed step, no later version is installed over it.
			if (!updateLog.getSuccess()) {
				return;
			}
		}
	}

}
