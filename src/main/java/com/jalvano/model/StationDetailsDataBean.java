/*
 * Gathers everything shown for one station's detail view into a single object. It holds a
 * StationInfo with address, prices, hours and pile counts, and lists of RapidMess quick messages,
 * StakeType pile groups and Images. It also holds a single Comment, a Top rating block, a comment
 * count and a link. The nested static classes are plain holders that the outer object only
 * references, and none of them computes anything. Fields have package access and start as null (or
 * 0 for the int counts) until filled through setters or directly from this package.
 */
package com.jalvano.model;

import java.util.List;

/**
 * 站点详情
 */
public class StationDetailsDataBean {

	StationInfo stationInfo ; 
	/**
	 * rapidMess, stakeType and images are List references that stay null until set, so callers
	 * must check them before iterating.
	 */
	List<RapidMess> rapidMess ;
	List<StakeType> stakeType ;
	List<Images> images ;
	/**
	 * A single Comment rather than a list, so only one comment is carried per detail object.
	 */
	Comment comment ;
	Top top ;
	/**
	 * An int, unlike the String counts elsewhere, so it reads as 0 rather than null when never
	 * set.
	 */
	int comAmount ;//评论数量
	/**
	 * The link is stored as plain text with no format check.
	 */
	String link ;

	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public int getComAmount() {
		return comAmount;
	}
	public void setComAmount(int comAmount) {
		this.comAmount = comAmount;
	}
	/**
	 * Leaves out comAmount and link, so logged output of this object does not show them.
	 */
	@Override
	public String toString() {
		return "StationDetailsDataBean [stationInfo=" + stationInfo
				+ ", rapidMess=" + rapidMess + ", stakeType=" + stakeType
				+ ", images=" + images + ", comment=" + comment + ", top="
				+ top + "]";
	}
	public StationInfo getStationInfo() {
		return stationInfo;
	}
	public void setStationInfo(StationInfo stationInfo) {
		this.stationInfo = stationInfo;
	}
	/**
	 * Returns the list reference as stored, with no copy, so edits made by the caller affect this
	 * object.
	 */
	public List<RapidMess> getRapidMess() {
		return rapidMess;
	}
	public void setRapidMess(List<RapidMess> rapidMess) {
		this.rapidMess = rapidMess;
	}
	public List<StakeType> getStakeType() {
		return stakeType;
	}
	public void setStakeType(List<StakeType> stakeType) {
		this.stakeType = stakeType;
	}
	public List<Images> getImages() {
		return images;
	}
	public void setImages(List<Images> images) {
		this.images = images;
	}
	public Comment getComment() {
		return comment;
	}
	public void setComment(Comment comment) {
		this.comment = comment;
	}
	public Top getTop() {
		return top;
	}
	public void setTop(Top top) {
		this.top = top;
	}
	/**
	 * Per-station facts for the detail header, with all values held as Strings exactly as
	 * received.
	 */
	public static class StationInfo{		 
		 String elecPriceExt ; //充电价格
		 String openTimeE ;	// 结束时间
		 String openTimeS ;	// 开始时间
		 String orgNameExt ;	// 所属机构名字
		 String orgPayExt ;	// 支付方式
		 String orgPhoneExt ;//机构电话
		 String parkingFee ;	//停车
		 String proMessExt ;	//信息提醒
		 String stakeCountExt ;//充电桩数量
		 String stakeFastExt ;//直流桩数量
		 String stakeSlowExt ;//交流桩数量
		 String stationAddr ; //充电站地址
		 
		/**
		 * Omits stationAddr even though the class stores it.
		 */
		@Override
		public String toString() {
			return "StationInfo [elecPriceExt=" + elecPriceExt + ", openTimeE="
					+ openTimeE + ", openTimeS=" + openTimeS + ", orgNameExt="
					+ orgNameExt + ", orgPayExt=" + orgPayExt
					+ ", orgPhoneExt=" + orgPhoneExt + ", parkingFee="
					+ parkingFee + ", proMessExt=" + proMessExt
					+ ", stakeCountExt=" + stakeCountExt + ", stakeFastExt="
					+ stakeFastExt + ", stakeSlowExt=" + stakeSlowExt + "]";
		}
		public String getStationAddr() {
			return stationAddr;
		}
		public void setStationAddr(String stationAddr) {
			this.stationAddr = stationAddr;
		}
		public String getElecPriceExt() {
			return elecPriceExt;
		}
		public void setElecPriceExt(String elecPriceExt) {
			this.elecPriceExt = elecPriceExt;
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
		public String getOrgNameExt() {
			return orgNameExt;
		}
		public void setOrgNameExt(String orgNameExt) {
			this.orgNameExt = orgNameExt;
		}
		public String getOrgPayExt() {
			return orgPayExt;
		}
		public void setOrgPayExt(String orgPayExt) {
			this.orgPayExt = orgPayExt;
		}
		public String getOrgPhoneExt() {
			return orgPhoneExt;
		}
		public void setOrgPhoneExt(String orgPhoneExt) {
			this.orgPhoneExt = orgPhoneExt;
		}
		public String getParkingFee() {
			return parkingFee;
		}
		public void setParkingFee(String parkingFee) {
			this.parkingFee = parkingFee;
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
		 
	}
	/**
	 * One quick-message entry with its text and a count kept as a String.
	 */
	public static class RapidMess{
		String rapidContent ;
		String amount ;//评论数目

		@Override
		public String toString() {
			return "RapidMess [rapidContent=" + rapidContent + ", amount="
					+ amount + "]";
		}
		public String getRapidContent() {
			return rapidContent;
		}
		public void setRapidContent(String rapidContent) {
			this.rapidContent = rapidContent;
		}
		public String getAmount() {
			return amount;
		}
		public void setAmount(String amount) {
			this.amount = amount;
		}
		
	}
	/**
	 * The pile counts here are ints, so an unset count reads as 0, while stakeWorkType stays a
	 * String with no fixed values.
	 */
	public static class StakeType{
		int stakeFastCount ;
		int stakeSlowCount ;
		String stakeWorkType ;
		
		
		/**
		 * The ints print as numbers, so an unset count shows as 0 in the output.
		 */
		@Override
		public String toString() {
			return "StakeType [stakeFastCount=" + stakeFastCount
					+ ", stakeSlowCount=" + stakeSlowCount + ", stakeWorkType="
					+ stakeWorkType + "]";
		}
		public int getStakeFastCount() {
			return stakeFastCount;
		}
		public void setStakeFastCount(int stakeFastCount) {
			this.stakeFastCount = stakeFastCount;
		}
		public int getStakeSlowCount() {
			return stakeSlowCount;
		}
		public void setStakeSlowCount(int stakeSlowCount) {
			this.stakeSlowCount = stakeSlowCount;
		}
		public String getStakeWorkType() {
			return stakeWorkType;
		}
		public void setStakeWorkType(String stakeWorkType) {
			this.stakeWorkType = stakeWorkType;
		}
		
	}
	/**
	 * Describes one image. imageOrder is a String, so ordering by it as text puts "10" before "9"
	 * unless it is parsed to a number first.
	 */
	public static class Images{
		String imageName ;
		String imageOrder ;
		String imageUrl ;
		public String getImageName() {
			return imageName;
		}
		public void setImageName(String imageName) {
			this.imageName = imageName;
		}
		public String getImageOrder() {
			return imageOrder;
		}
		public void setImageOrder(String imageOrder) {
			this.imageOrder = imageOrder;
		}
		public String getImageUrl() {
			return imageUrl;
		}
		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
		@Override
		public String toString() {
			return "Images [imageName=" + imageName + ", imageOrder="
					+ imageOrder + ", imageUrl=" + imageUrl + "]";
		}
		
	}
	/**
	 * Holds one comment's author, date, body and quick-comment text. The accessors are named
	 * getcDate, setcDate, getcComment and setcComment, keeping each field's lowercase first
	 * letter, so code that looks them up by name must use that spelling.
	 */
	public static class Comment{
		String userName ;
		String cDate ;
		String cComment ;
		String rapidComment ;
		
		@Override
		public String toString() {
			return "Comment [userName=" + userName + ", cDate=" + cDate
					+ ", cComment=" + cComment + ", rapidComment="
					+ rapidComment + "]";
		}
		public String getUserName() {
			return userName;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		public String getcDate() {
			return cDate;
		}
		public void setcDate(String cDate) {
			this.cDate = cDate;
		}
		public String getcComment() {
			return cComment;
		}
		public void setcComment(String cComment) {
			this.cComment = cComment;
		}
		public String getRapidComment() {
			return rapidComment;
		}
		public void setRapidComment(String rapidComment) {
			this.rapidComment = rapidComment;
		}
		
	}
	/**
	 * Rating summary fields for the station, all Strings. The field and accessors spelled hardwate
	 * must be referred to by that exact name.
	 */
	public static class Top{
		String environment ;
		String hardwate ;
		String lineUp ;
		String stabilizeExt ;
		String stationLevelExt ;
		String stationName ;
		
		/**
		 * Prints all six fields in declaration order.
		 */
		@Override
		public String toString() {
			return "Top [environment=" + environment + ", hardwate=" + hardwate
					+ ", lineUp=" + lineUp + ", stabilizeExt=" + stabilizeExt
					+ ", stationLevelExt=" + stationLevelExt + ", stationName="
					+ stationName + "]";
		}
		public String getEnvironment() {
			return environment;
		}
		public void setEnvironment(String environment) {
			this.environment = environment;
		}
		public String getHardwate() {
			return hardwate;
		}
		public void setHardwate(String hardwate) {
			this.hardwate = hardwate;
		}
		public String getLineUp() {
			return lineUp;
		}
		public void setLineUp(String lineUp) {
			this.lineUp = lineUp;
		}
		public String getStabilizeExt() {
			return stabilizeExt;
		}
		public void setStabilizeExt(String stabilizeExt) {
			this.stabilizeExt = stabilizeExt;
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
		
	}
}
