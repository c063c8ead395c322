/*
 * Installs an upgrade zip into a registered project's folder. install opens the archive and
 * createInstallElement reads install.xml from it. The projectCode attribute then picks the project
 * through the shared ProjectManager, so the project must be registered there first. Every other
 * entry is written under the project home at its path in the archive, with directories created as
 * needed and existing files overwritten. The archive is closed whether or not installing succeeds.
 */
package com.dalvelia.appconsole.installer.impl;

import com.dalvelia.appconsole.installer.Installer;
import com.dalvelia.appconsole.installer.impl.config.InstallElement;
import com.dalvelia.appconsole.manager.ProjectManager;
import com.dalvelia.appconsole.model.Project;
import com.dalvelia.common.compress.zip.ZipFile;
import com.dalvelia.standard.exception.StandardAppException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * 安装ZIP升级包：除install.xml外的每个条目按原路径解压到项目目录，已有文件被覆盖。
 */
public class ZipFileInstaller implements Installer {

	private static final String INSTALL_XML = "install.xml";

	/**
	 * Throws StandardAppException when install.xml is missing or cannot be parsed as XML, and
	 * closes the entry stream either way; only the four root attributes are kept.
	 */
	public InstallElement createInstallElement(ZipFile zipFile) throws IOException {
		ZipEntry entry = zipFile.getEntry(INSTALL_XML);
		if (entry == null) {
			throw new StandardAppException("升级包中没有" + INSTALL_XML + "！");
		}
		Element install;
		InputStream in = zipFile.getInputStream(entry);
		try {
			install = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			throw new StandardAppException(INSTALL_XML + "无法解析：" + e.getMessage());
		} finally {
			in.close();
		}
		return new InstallElement(install.getAttribute("projectCode"), install.getAttribute("version"),
				install.getAttribute("previousVersion"), install.getAttribute("description"));
	}

	@Override
	public void install(File file) throws IOException {
		ZipFile zipFile = new ZipFile(file);
		try {
			InstallElement element = createInstallElement(zipFile);
			// The project comes from the package's projectCode, not from the caller, and an
			// unregistered code fails before any file is written.
			Project project = ProjectManager.getManager().get(element.getProjectCode());
			if (project == null) {
				throw new StandardAppException("项目[" + element.getProjectCode() + "]没有登记！");
			}
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// install.xml only describes the package, so it is never copied into the project.
				if (INSTALL_XML.equals(entry.getName())) {
					continue;
				}
				File target = new File(project.getProjectHome(), entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Entries may come without their directory entries, so parent folders are created
				// before each file.
				target.getParentFile().mkdirs();
				InputStream in = zipFile.getInputStream(entry);
				// FileOutputStream truncates an existing file, so the packaged copy fully replaces
				// the old one, as version.txt going from 1.0 to 1.1 in the tests.
				OutputStream out = new FileOutputStream(target);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
					in.close();
				}
			}
		} finally {
			zipFile.close();
		}
	}

}
