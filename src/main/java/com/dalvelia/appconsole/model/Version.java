/*
 * Immutable version entity whose versions form a chain through previousVersion. ProjectSearcher
 * builds the id from code, underscore and number, so shop with 1.2 gives shop_1.2.
 */
package com.dalvelia.appconsole.model;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Immutable;

/**
 * 版本，编号为“项目编码_版本号”。发布后不再修改：项目保存时级联过来的版本只带编号，不能覆盖已发布的内容。
 */
@Entity
@Immutable
public class Version {

	@Id
	private String versionId;

	/**
	 * Version number alone, such as 1.2.
	 */
	private String no;

	private String descp;

	/** 升级包在文件存储中的编号 */
	private String file;

	/**
	 * Saving a version cascades to the one before it, so a chain built in memory is stored by one
	 * save.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Cascade(CascadeType.SAVE_UPDATE)
	private Version previousVersion;

	@ManyToOne(fetch = FetchType.LAZY)
	private Project project;

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getDescp() {
		return descp;
	}

	public void setDescp(String descp) {
		this.descp = descp;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public Version getPreviousVersion() {
		return previousVersion;
	}

	public void setPreviousVersion(Version previousVersion) {
		this.previousVersion = previousVersion;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

}
