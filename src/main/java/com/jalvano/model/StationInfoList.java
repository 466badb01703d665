/*
 * Holds a station's map-listing fields (network state, coordinates, operator icon and name, id,
 * level, name) and can also carry a list of further instances of the same type. It is
 * Serializable, and all its fields, including the ArrayList, are serializable types.
 */
package com.jalvano.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure, and any change
 * to its members makes earlier serialized forms fail to deserialize.
 */
public class StationInfoList implements Serializable {
	/**
	 * Starts empty and is returned without copying, so adding to getList() changes this object,
	 * and setList may replace it with any list.
	 */
	private List<StationInfoList> list=new ArrayList<StationInfoList>();
	private String internetCon ;// 联网情况
	private String latitude ;// 纬度
	private String longitude ;// 经度
	private String orgImgExt ;// 机构图标
	private String orgNameExt ;// 机构名称
	private String stationId ;// 充电站ID
	private String stationLevelExt ;// 充电站级别
	private String stationName ;// 充电站名字
	
	public StationInfoList() {
		super();
	}	
	/**
	 * Latitude comes before longitude in this all-String parameter list, so swapping them still
	 * compiles.
	 */
	public StationInfoList(String internetCon, String latitude,
			String longitude, String orgImgExt, String orgNameExt,
			String stationId, String stationLevelExt, String stationName) {
		super();
		this.internetCon = internetCon;
		this.latitude = latitude;
		this.longitude = longitude;
		this.orgImgExt = orgImgExt;
		this.orgNameExt = orgNameExt;
		this.stationId = stationId;
		this.stationLevelExt = stationLevelExt;
		this.stationName = stationName;
	}
	
	public List<StationInfoList> getList() {
		return list;
	}
	public void setList(List<StationInfoList> list) {
		this.list = list;
	}
	public String getInternetCon() {
		return internetCon;
	}
	public void setInternetCon(String internetCon) {
		this.internetCon = internetCon;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getOrgImgExt() {
		return orgImgExt;
	}
	public void setOrgImgExt(String orgImgExt) {
		this.orgImgExt = orgImgExt;
	}
	public String getOrgNameExt() {
		return orgNameExt;
	}
	public void setOrgNameExt(String orgNameExt) {
		this.orgNameExt = orgNameExt;
	}
	public String getStationId() {
		return stationId;
	}
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}
	public String getStationLevelExt() {
		return stationLevelExt;
	}
	public void setStationLevelExt(String stationLevelExt) {
		this.stationLevelExt = stationLevelExt;
	}
	public String getStationName() {
		return stationName;
	}
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
	/**
	 * Prints each list element's toString after the scalar fields, so nested instances print
	 * recursively.
	 */
	@Override
	public String toString() {
		return "StationInfoList [internetCon=" + internetCon + ", latitude="
				+ latitude + ", longitude=" + longitude + ", orgImgExt="
				+ orgImgExt + ", orgNameExt=" + orgNameExt + ", stationId="
				+ stationId + ", stationLevelExt=" + stationLevelExt
				+ ", stationName=" + stationName + ", list=" + list + "]";
	}
	
	
}
