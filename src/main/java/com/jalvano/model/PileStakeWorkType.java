/*
 * Groups a pile code with its price text, working state and operator name as four package-access
 * Strings, with plain accessors and a toString that prints all four.
 */
package com.jalvano.model;

public class PileStakeWorkType {
	String pileCode ;
	String priceExt ;
	/**
	 * Stored as text, and the set of working-state values is not defined here.
	 */
	String stakeWorkType ;
	String orgName ;
	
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
	public String getStakeWorkType() {
		return stakeWorkType;
	}
	public void setStakeWorkType(String stakeWorkType) {
		this.stakeWorkType = stakeWorkType;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	@Override
	public String toString() {
		return "PileStakeWorkType [pileCode=" + pileCode + ", priceExt="
				+ priceExt + ", stakeWorkType=" + stakeWorkType + ", orgName="
				+ orgName + "]";
	}
	
}
