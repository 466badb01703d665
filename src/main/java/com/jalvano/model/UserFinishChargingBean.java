/*
 * Holds the bill shown when charging ends: success, dealId, orgName, orgImg, elect and money, each
 * a String that is null until set and never parsed here.
 */
package com.jalvano.model;

/**
 * 充电结束后的账单
 */
public class UserFinishChargingBean {
	/**
	 * Text rather than a boolean, so callers must compare its string value.
	 */
	private String success;
	private String dealId;
	private String orgName;
	private String orgImg;
	private String elect;
	private String money;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getDealId() {
		return dealId;
	}

	public void setDealId(String dealId) {
		this.dealId = dealId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgImg() {
		return orgImg;
	}

	public void setOrgImg(String orgImg) {
		this.orgImg = orgImg;
	}

	public String getElect() {
		return elect;
	}

	public void setElect(String elect) {
		this.elect = elect;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
