/*
 * Holds the platform's reply as three strings that stay null until set; callers compare retCode
 * and retData as text, not as numbers or booleans.
 */
package com.jalvano.model;

/**
 * 平台返回数据：retCode "1" 为失败，retData 为结果（对象或数组时为其 JSON 文本）
 */
public class ReturnData {
	private String retCode;
	private String retData;
	private String message;

	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public String getRetData() {
		return retData;
	}

	public void setRetData(String retData) {
		this.retData = retData;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
