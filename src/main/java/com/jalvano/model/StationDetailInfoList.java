/*
 * Holds a station's detail fields (charging times, reminder, pile counts, electricity price,
 * parking fee) and can also carry a list of further instances of the same type, so one object may
 * act as a container for many. All fields are Strings, and the class only stores and prints them.
 */
package com.jalvano.model;

import java.util.ArrayList;
import java.util.List;

public class StationDetailInfoList {
	/**
	 * Starts as an empty ArrayList, so getList is non-null until setList replaces it. The getter
	 * hands back this same list, so callers adding to it change this object.
	 */
	private List<StationDetailInfoList> list = new ArrayList<StationDetailInfoList>();
	private String openTimeE ;// 收费结束时间
	private String openTimeS ;// 收费开始时间
	private String proMessExt ;// 提醒
	private String stakeCountExt ;// 充电桩总数
	private String stakeFreeCountExt ;// 充电桩空闲数
	private String stationId ;// 充电站ID
	private String elecPriceExt ;//电费
	private String parkingFee ;//停车费
	
	public StationDetailInfoList() {
		super();
	}
	
	/**
	 * The parameter order puts the end time before the start time, and since every parameter is a
	 * String, a swapped call still compiles. The list is not set here and keeps its empty default.
	 */
	public StationDetailInfoList(String openTimeE, String openTimeS,
			String proMessExt, String stakeCountExt, String stakeFreeCountExt,
			String stationId, String elecPriceExt, String parkingFee) {
		super();
		this.openTimeE = openTimeE;
		this.openTimeS = openTimeS;
		this.proMessExt = proMessExt;
		this.stakeCountExt = stakeCountExt;
		this.stakeFreeCountExt = stakeFreeCountExt;
		this.stationId = stationId;
		this.elecPriceExt = elecPriceExt;
		this.parkingFee = parkingFee;
	}

	public List<StationDetailInfoList> getList() {
		return list;
	}

	public void setList(List<StationDetailInfoList> list) {
		this.list = list;
	}

	public String getOpenTimeE() {
		return openTimeE;
	}
	public void setOpenTimeE(String openTimeE) {
		this.openTimeE = openTimeE;
	}
	public String getOpenTimeS() {
		return openTimeS;
	}
	public void setOpenTimeS(String openTimeS) {
		this.openTimeS = openTimeS;
	}
	public String getProMessExt() {
		return proMessExt;
	}
	public void setProMessExt(String proMessExt) {
		this.proMessExt = proMessExt;
	}
	public String getStakeCountExt() {
		return stakeCountExt;
	}
	public void setStakeCountExt(String stakeCountExt) {
		this.stakeCountExt = stakeCountExt;
	}
	public String getStakeFreeCountExt() {
		return stakeFreeCountExt;
	}
	public void setStakeFreeCountExt(String stakeFreeCountExt) {
		this.stakeFreeCountExt = stakeFreeCountExt;
	}
	public String getStationId() {
		return stationId;
	}
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}
	public String getElecPriceExt() {
		return elecPriceExt;
	}
	public void setElecPriceExt(String elecPriceExt) {
		this.elecPriceExt = elecPriceExt;
	}
	public String getParkingFee() {
		return parkingFee;
	}
	public void setParkingFee(String parkingFee) {
		this.parkingFee = parkingFee;
	}
	/**
	 * Calls toString on each list element after the scalar fields, so deep nesting prints deeply,
	 * and a list that contains this object would recurse until the stack overflows.
	 */
	@Override
	public String toString() {
		return "StationDetailInfoList [openTimeE=" + openTimeE
				+ ", openTimeS=" + openTimeS + ", proMessExt=" + proMessExt
				+ ", stakeCountExt=" + stakeCountExt + ", stakeFreeCountExt="
				+ stakeFreeCountExt + ", stationId=" + stationId
				+ ", elecPriceExt=" + elecPriceExt + ", parkingFee="
				+ parkingFee + ", list=" + list + "]";
	}
		
}
