/*
 * Carries one charging site's summary for a list entry: name, operator, opening times,
 * direct-current and alternating-current pile totals and free counts, a favourite flag, a
 * server-supplied value and an operator icon. Every field is a String stored exactly as given, so
 * counts and times must be parsed by whoever reads them. The class holds no logic beyond its
 * accessors and a toString that prints all twelve fields.
 */
package com.jalvano.model;

public class ChargingPile {
	private String stationId ;			//充电桩ID	
	private String stationName ;		//充电桩名称
	private String stakeFastExt ;		//直流桩数
	private String stakeSlowExt ;		//交流桩数
	private String openTimeS ;			//开始时间
	private String openTimeE ;			//结束时间
	
	private String orgNameExt ;			//运营商名称
	private String stakeFastFreeExt ;	//空闲直流桩
	private String stakeSlowFreeExt ;	//空闲交流桩
	/**
	 * The favourite flag is a String, not a boolean, so readers must agree on its text values, and
	 * none is fixed here.
	 */
	private String flag ;				//是否收藏
	
	private String ulId ;               //服务器段返回指纹
	private String orgImg ;				//运营商图标
	/**
	 * Leaves every field null until the setters fill them.
	 */
	public ChargingPile() {
		super();
	}
	
	/**
	 * All twelve parameters are Strings, so passing them out of order still compiles. Keep the
	 * order stationId, stationName, fast total, slow total, start time, end time, operator name,
	 * fast free, slow free, flag, ulId, orgImg.
	 */
	public ChargingPile(String stationId, String stationName,
			String stakeFastExt, String stakeSlowExt, String openTimeS,
			String openTimeE, String orgNameExt, String stakeFastFreeExt,
			String stakeSlowFreeExt, String flag, String ulId, String orgImg) {
		super();
		this.stationId = stationId;
		this.stationName = stationName;
		this.stakeFastExt = stakeFastExt;
		this.stakeSlowExt = stakeSlowExt;
		this.openTimeS = openTimeS;
		this.openTimeE = openTimeE;
		this.orgNameExt = orgNameExt;
		this.stakeFastFreeExt = stakeFastFreeExt;
		this.stakeSlowFreeExt = stakeSlowFreeExt;
		this.flag = flag;
		this.ulId = ulId;
		this.orgImg = orgImg;
	}

	/**
	 * Prints every field in declaration order and shows a null field as the text null.
	 */
	@Override
	public String toString() {
		return "ChargingPile [stationId=" + stationId + ", stationName="
				+ stationName + ", stakeFastExt=" + stakeFastExt
				+ ", stakeSlowExt=" + stakeSlowExt + ", openTimeS=" + openTimeS
				+ ", openTimeE=" + openTimeE + ", orgNameExt=" + orgNameExt
				+ ", stakeFastFreeExt=" + stakeFastFreeExt
				+ ", stakeSlowFreeExt=" + stakeSlowFreeExt + ", flag=" + flag
				+ ", ulId=" + ulId + ", orgImg=" + orgImg + "]";
	}

	public String getOrgImg() {
		return orgImg;
	}

	public void setOrgImg(String orgImg) {
		this.orgImg = orgImg;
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

	public String getStakeFastExt() {
		return stakeFastExt;
	}

	public void setStakeFastExt(String stakeFastExt) {
		this.stakeFastExt = stakeFastExt;
	}

	public String getStakeSlowExt() {
		return stakeSlowExt;
	}

	public void setStakeSlowExt(String stakeSlowExt) {
		this.stakeSlowExt = stakeSlowExt;
	}

	public String getOpenTimeS() {
		return openTimeS;
	}

	public void setOpenTimeS(String openTimeS) {
		this.openTimeS = openTimeS;
	}

	public String getOpenTimeE() {
		return openTimeE;
	}

	public void setOpenTimeE(String openTimeE) {
		this.openTimeE = openTimeE;
	}

	public String getOrgNameExt() {
		return orgNameExt;
	}

	public void setOrgNameExt(String orgNameExt) {
		this.orgNameExt = orgNameExt;
	}

	public String getStakeFastFreeExt() {
		return stakeFastFreeExt;
	}

	public void setStakeFastFreeExt(String stakeFastFreeExt) {
		this.stakeFastFreeExt = stakeFastFreeExt;
	}

	public String getStakeSlowFreeExt() {
		return stakeSlowFreeExt;
	}

	public void setStakeSlowFreeExt(String stakeSlowFreeExt) {
		this.stakeSlowFreeExt = stakeSlowFreeExt;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getUlId() {
		return ulId;
	}

	public void setUlId(String ulId) {
		this.ulId = ulId;
	}
	
}
