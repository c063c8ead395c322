/*
 * Persistent record of one update step reported by a client: the project, the version ids before
 * and after, whether it worked, and a message. UpdaterImplEmbedded.install fills one per version
 * it tries and sends it through VersionTool.updateLog, and UpdateLogAction stores and lists them.
 */
package com.dalvelia.appconsole.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.annotations.GenericGenerator;

/**
 * 客户端上报的升级日志
 */
@Entity
public class UpdateLog {

	/**
	 * Generated by Hibernate's uuid strategy when the row is first saved, so a new log leaves it
	 * null.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	private String id;

	private String projectCode;

	private String projectName;

	private String hostAddress;

	/**
	 * Holds version ids, not numbers: a demo step from 1.0 to 1.1 records demo_1.0 here and
	 * demo_1.1 as target.
	 */
	private String currentVersion;

	private String targetVersion;

	/**
	 * install sets this on every path before reading it back as a boolean.
	 */
	private Boolean success;

	/**
	 * Up to 4000 characters; install puts the exception's text here on failure.
	 */
	@Column(length = 4000)
	private String message;

	private String updateTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProjectCode() {
		return projectCode;
	}

	public void setProjectCode(String projectCode) {
		this.projectCode = projectCode;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getHostAddress() {
		return hostAddress;
	}

	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
	}

	public String getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	public String getTargetVersion() {
		return targetVersion;
	}

	public void setTargetVersion(String targetVersion) {
		this.targetVersion = targetVersion;
	}

	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
