/*
 * One entry in a new-version check reply: the version's id and its number, both filled from JSON.
 */
package com.dalvelia.appconsole.webconsole.tool;

/**
 * Title: 新版本信息<br>
 * Description: <br>
 */
public class CheckNewVersion {

	private String versionId;
	private String no;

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

}
