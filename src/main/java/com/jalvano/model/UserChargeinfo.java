/*
 * Holds one charging record for a user as six String fields, with accessors and a toString. The
 * totals are kept as text, so nothing here sums, parses or checks them.
 */
package com.jalvano.model;

public class UserChargeinfo {
	/**
	 * Fields have package access, so other classes in com.jalvano.model can read or write them
	 * without the accessors.
	 */
	String utId;
	String userId;
	String chargeTime;
	String chargeTotal;//费用
	String consTotal;//时间
	String elecTotal;//电量
	/**
	 * Prints all six fields in declaration order. A null field shows as null.
	 */
	@Override
	public String toString() {
		return "UserChargeinfo [utId=" + utId + ", userId=" + userId
				+ ", chargeTime=" + chargeTime + ", chargeTotal="
				+ chargeTotal + ", consTotal=" + consTotal + ", elecTotal="
				+ elecTotal + "]";
	}
	public String getUtId() {
		return utId;
	}
	public void setUtId(String utId) {
		this.utId = utId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getChargeTime() {
		return chargeTime;
	}
	public void setChargeTime(String chargeTime) {
		this.chargeTime = chargeTime;
	}
	public String getChargeTotal() {
		return chargeTotal;
	}
	public void setChargeTotal(String chargeTotal) {
		this.chargeTotal = chargeTotal;
	}
	public String getConsTotal() {
		return consTotal;
	}
	public void setConsTotal(String consTotal) {
		this.consTotal = consTotal;
	}
	public String getElecTotal() {
		return elecTotal;
	}
	public void setElecTotal(String elecTotal) {
		this.elecTotal = elecTotal;
	}
	
}
