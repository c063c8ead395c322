/*
 * Installs newer versions of each registered project in sequence. For each project, update asks
 * the version tool for versions newer than the current one. It downloads each one as a zip under
 * the user directory, installs it with the zip installer, and saves the project with a new version
 * linked to the one before. isInside keeps the download path inside the user directory.
 */
package com.dalvelia.appconsole.updater;

import com.dalvelia.appconsole.installer.Installer;
import com.dalvelia.appconsole.installer.impl.ZipFileInstaller;
import com.dalvelia.appconsole.manager.ProjectManager;
import com.dalvelia.appconsole.model.Project;
import com.dalvelia.appconsole.model.Version;
import com.dalvelia.appconsole.webconsole.service.ProjectService;
import com.dalvelia.appconsole.webconsole.tool.CheckNewMessage;
import com.dalvelia.appconsole.webconsole.tool.CheckNewVersion;
import com.dalvelia.appconsole.webconsole.tool.VersionTool;
import com.dalvelia.common.lang.SystemPropertyUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UpdaterImpl implements Updater {

	private static final Log LOG = LogFactory.getLog(UpdaterImpl.class);

	private ProjectService projectService;

	private VersionTool versionTool = new VersionTool();

	public void setProjectService(ProjectService projectService) {
		this.projectService = projectService;
	}

	@Override
	public void update() {
		LOG.debug("Updater update");
		Collection<Project> projects = ProjectManager.getManager().getAll();
		// A failure in one project is logged and the loop moves to the next project; versions
		// already installed for the failed project stay saved.
		for (Project project : projects) {
			try {
				CheckNewMessage message = versionTool.checkNew(project.getVersion().getVersionId());
				if (message.isHas()) {
					Version previousVersion = project.getVersion();
					CheckNewVersion[] versions = message.getVersions();
					for (CheckNewVersion version : versions) {
						String versionId = version.getVersionId();
						String no = version.getNo();

						String userDir = SystemPropertyUtils.getUserDir();
						// The version id becomes the file name, so an id such as ../x would
						// resolve outside the user directory; it is rejected with an IOException
						// before any download, which ends that project's remaining versions.
						File zipFile = new File(userDir + "/" + versionId);
						if (!isInside(new File(userDir), zipFile)) {
							throw new IOException("Invalid version id: " + versionId);
						}
						versionTool.download(versionId, new FileOutputStream(zipFile));
						Installer installer = new ZipFileInstaller();
						installer.install(zipFile);

						Version installedVersion = new Version();
						installedVersion.setVersionId(versionId);
						project.setVersion(installedVersion);
						installedVersion.setPreviousVersion(previousVersion);
						installedVersion.setNo(no);
						projectService.update(project);

						// Chains the next installed version to this one: installing A then B gives
						// B.previous = A and A.previous = the original version.
						previousVersion = installedVersion;
					}
				}
			} catch (Exception e) {
				LOG.error(ExceptionUtils.getStackTrace(e));
			}
		}
	}

	/**
	 * Compares canonical paths with a separator appended to the base, so base /app accepts /app/v1
	 * but not /application/v1 or /app itself.
	 */
	static boolean isInside(File baseDir, File file) throws IOException {
		String base = baseDir.getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}
}
