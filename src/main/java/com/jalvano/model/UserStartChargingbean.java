/*
 * Holds one status reply for a charging session as fourteen String fields, with accessors and a
 * toString. ChargingService builds it from the retData text of a server reply via
 * BeanTools.getModelByJson. It then reads curElect, curMoney and soc to fill its update broadcast.
 * Values stay as text, so a soc of "80" is passed on as the string "80", not a number.
 */
package com.jalvano.model;

public class UserStartChargingbean {
	/**
	 * Fields have package access, so classes in com.jalvano.model can use them without the
	 * getters.
	 */
	String pileCode;
	String priceExt;
	String sessionId;
	/**
	 * success is a String rather than a boolean, so any test of it compares text.
	 */
	String success;
	String curElect;//当前电量
	String curMoney;//当前花费
	String curTime;//当前充电时间
	String dateTime;
	String interNo;
	String rid;
	String soc;//电池电量百分比
	String stopReason;
	String stopState;
	/**
	 * userId is declared last, and toString prints it last as well.
	 */
	String userId;
	public String getPileCode() {
		return pileCode;
	}
	public void setPileCode(String pileCode) {
		this.pileCode = pileCode;
	}
	public String getPriceExt() {
		return priceExt;
	}
	public void setPriceExt(String priceExt) {
		this.priceExt = priceExt;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public String getCurElect() {
		return curElect;
	}
	public void setCurElect(String curElect) {
		this.curElect = curElect;
	}
	public String getCurMoney() {
		return curMoney;
	}
	public void setCurMoney(String curMoney) {
		this.curMoney = curMoney;
	}
	public String getCurTime() {
		return curTime;
	}
	public void setCurTime(String curTime) {
		this.curTime = curTime;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getInterNo() {
		return interNo;
	}
	public void setInterNo(String interNo) {
		this.interNo = interNo;
	}
	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	public String getSoc() {
		return soc;
	}
	public void setSoc(String soc) {
		this.soc = soc;
	}
	public String getStopReason() {
		return stopReason;
	}
	public void setStopReason(String stopReason) {
		this.stopReason = stopReason;
	}
	public String getStopState() {
		return stopState;
	}
	public void setStopState(String stopState) {
		this.stopState = stopState;
	}
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * Prints every field, with nulls shown as null. It is handy for logging a whole parsed reply.
	 */
	@Override
	public String toString() {
		return "UserStartChargingbean [pileCode=" + pileCode + ", priceExt="
				+ priceExt + ", sessionId=" + sessionId + ", success="
				+ success + ", curElect=" + curElect + ", curMoney=" + curMoney
				+ ", curTime=" + curTime + ", dateTime=" + dateTime
				+ ", interNo=" + interNo + ", rid=" + rid + ", soc=" + soc
				+ ", stopReason=" + stopReason + ", stopState=" + stopState
				+ ", userId=" + userId + "]";
	}
	
}
