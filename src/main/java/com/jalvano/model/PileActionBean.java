package com.jalvano.model;

/**
 * Every field, success included, is a String. A result is tested by comparing text rather than as
 * a boolean, and an unset field is null.
 */
public class PileActionBean {
	//{success=false, action=null, interNo=null, sessionId=null, oprId=null, oprResult=null, pileCode=null, priceExt=null, userId=null}
	 String pileCode ;
	 String priceExt ;
	 String sessionId ;
	 String success ;
	 String action ;
	 String interNo ;
	 String oprId ;
	 String oprResult ;
	 String userId ;
	/**
	 * Fields are package-private, so other classes in this package can read or write them
	 * directly, bypassing these accessors.
	 */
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
	

	/**
	 * @return the success
	 */
	public String getSuccess() {
		return success;
	}
	/**
	 * @param success the success to set
	 */
	public void setSuccess(String success) {
		this.success = success;
	}
	/**
	 * @return the action
	 */
	public String getAction() {
		return action;
	}
	/**
	 * @param action the action to set
	 */
	public void setAction(String action) {
		this.action = action;
	}
	/**
	 * @return the interNo
	 */
	public String getInterNo() {
		return interNo;
	}
	/**
	 * @param interNo the interNo to set
	 */
	public void setInterNo(String interNo) {
		this.interNo = interNo;
	}
	/**
	 * @return the oprId
	 */
	public String getOprId() {
		return oprId;
	}
	/**
	 * @param oprId the oprId to set
	 */
	public void setOprId(String oprId) {
		this.oprId = oprId;
	}
	/**
	 * @return the oprResult
	 */
	public String getOprResult() {
		return oprResult;
	}
	/**
	 * @param oprResult the oprResult to set
	 */
	public void setOprResult(String oprResult) {
		this.oprResult = oprResult;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	@Override
	public String toString() {
		return "PileActionBean [pileCode=" + pileCode + ", priceExt="
				+ priceExt + ", sessionId=" + sessionId + ", success="
				+ success + ", action=" + action + ", interNo=" + interNo
				+ ", oprId=" + oprId + ", oprResult=" + oprResult + ", userId="
				+ userId + "]";
	}
	
	
}
