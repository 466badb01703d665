/*
 * Holds one payment record as thirteen String fields, each with a plain getter and setter and null
 * until set; nothing here parses or checks values.
 */
package com.jalvano.model;

/**
 * 缴费记录：dealStatus "00" 为已支付，ifCom "0" 为未评论
 */
public class Bill {
	private String dealId;
	private String stationId;
	private String stationName;
	private String orgName;
	private String orgImg;
	private String elect;
	/**
	 * The duration is three separate strings, e.g. 1 h 5 min 30 s as "1", "5", "30", so any total
	 * must be parsed and summed by the caller.
	 */
	private String hour;
	private String minute;
	private String second;
	/**
	 * money and elect stay exactly as given, e.g. "12.50" with no rounding; arithmetic needs
	 * parsing first.
	 */
	private String money;
	private String time;
	/**
	 * Compared as text, so "0" is not the same as "00".
	 */
	private String dealStatus;
	private String ifCom;

	public String getDealId() {
		return dealId;
	}

	public void setDealId(String dealId) {
		this.dealId = dealId;
	}

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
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

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getMinute() {
		return minute;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDealStatus() {
		return dealStatus;
	}

	public void setDealStatus(String dealStatus) {
		this.dealStatus = dealStatus;
	}

	public String getIfCom() {
		return ifCom;
	}

	public void setIfCom(String ifCom) {
		this.ifCom = ifCom;
	}
}
