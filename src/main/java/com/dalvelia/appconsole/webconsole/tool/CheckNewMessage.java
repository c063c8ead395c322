/*
 * Reply of the update centre's new-version check, filled by Gson from JSON in
 * VersionTool.checkNew, so these field names must match the JSON keys.
 */
package com.dalvelia.appconsole.webconsole.tool;

/**
 * Title: 检查新版本信息<br>
 * Description: <br>
 */
public class CheckNewMessage {
	private boolean has;
	private CheckNewVersion[] versions;

	/**
	 * 是否检测到新版本
	 * 
	 * @return <code>true</code>表示检查到新版本，<code>false</code>表示未发现新版本或发现服务器异常情况
	 */
	public boolean isHas() {
		return has;
	}

	public void setHas(boolean has) {
		this.has = has;
	}

	/**
	 * 如果是检查到新版本则返回新版本信息，否则<code>null</code>。
	 * 
	 * @return 可能有多个新版本
	 */
	public CheckNewVersion[] getVersions() {
		return versions;
	}

	public void setVersions(CheckNewVersion[] versions) {
		this.versions = versions;
	}

}
