/*
 * Mutable holder for two URL strings, checkNewUrl and downloadUrl. Both start null and nothing
 * here checks their values.
 */
package com.dalvelia.appconsole.webconsole.base.vo;

public class WebConsoleParams {

	private String checkNewUrl;

	private String downloadUrl;

	public String getCheckNewUrl() {
		return checkNewUrl;
	}

	public void setCheckNewUrl(String checkNewUrl) {
		this.checkNewUrl = checkNewUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

}
