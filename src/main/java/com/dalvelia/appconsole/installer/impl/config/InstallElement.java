/*
 * Immutable holder of the four root attributes of install.xml, built by
 * ZipFileInstaller.createInstallElement; only projectCode is read during installing, the other
 * three are carried for callers.
 */
package com.dalvelia.appconsole.installer.impl.config;

/**
 * 升级包根目录下install.xml的内容：&lt;install projectCode="" version="" previousVersion="" description=""/&gt;
 */
public class InstallElement {

	private final String projectCode;

	private final String version;

	private final String previousVersion;

	private final String description;

	public InstallElement(String projectCode, String version, String previousVersion, String description) {
		this.projectCode = projectCode;
		this.version = version;
		this.previousVersion = previousVersion;
		this.description = description;
	}

	public String getProjectCode() {
		return projectCode;
	}

	public String getVersion() {
		return version;
	}

	public String getPreviousVersion() {
		return previousVersion;
	}

	public String getDescription() {
		return description;
	}

}
