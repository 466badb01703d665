/*
 * Holds a version name, version code and url as strings; versionCode is text here, so comparing it
 * with the int from GetVersionCodeTool needs parsing first.
 */
package com.jalvano.model;

/**
 * 服务器端的版本信息
 */
public class UpdataInfo {
	private String versionName;
	private String versionCode;
	private String url;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
