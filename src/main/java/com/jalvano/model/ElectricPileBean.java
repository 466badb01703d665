/*
 * Holds the state of a single pile (its id, charge level, current type and working state), all as
 * Strings with no validation.
 */
package com.jalvano.model;

public class ElectricPileBean {
	/**
	 * Fields have package access, so other classes in this package can read or write them without
	 * the accessors.
	 */
	String stakeId ;
	String stakeSoc ;		// 电量
	String stakeTypeExt ;	// 电流类型
	String stakeWorkType ;  // 桩工作状态

	@Override
	public String toString() {
		return "ElectricPileBean [stakeId=" + stakeId + ", stakeSoc="
				+ stakeSoc + ", stakeTypeExt=" + stakeTypeExt
				+ ", stakeWorkType=" + stakeWorkType + "]";
	}
	public String getStakeId() {
		return stakeId;
	}
	public void setStakeId(String stakeId) {
		this.stakeId = stakeId;
	}
	public String getStakeSoc() {
		return stakeSoc;
	}
	public void setStakeSoc(String stakeSoc) {
		this.stakeSoc = stakeSoc;
	}
	public String getStakeTypeExt() {
		return stakeTypeExt;
	}
	public void setStakeTypeExt(String stakeTypeExt) {
		this.stakeTypeExt = stakeTypeExt;
	}
	public String getStakeWorkType() {
		return stakeWorkType;
	}
	public void setStakeWorkType(String stakeWorkType) {
		this.stakeWorkType = stakeWorkType;
	}

}
