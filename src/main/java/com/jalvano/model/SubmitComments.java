/*
 * Holds one comment submission as ten String fields, with a get/set pair for each and a toString
 * that prints them all. Every value stays as text, so any score or id is kept exactly as given.
 * Nothing is checked or converted, and any field may be null. An object can be built empty and
 * filled by setters, or filled in one call by the full constructor.
 */
package com.jalvano.model;

public class SubmitComments {
	/**
	 * Fields are private and reached only through the accessors below, whose names match them
	 * exactly (including hardwate), so renaming a field means renaming its pair too.
	 */
	private String dealId;
	private String userId;
	private String stationId;
	private String content;
	private String elecExp;
	private String stabilize;
	private String hardwate;
	private String lineup;
	private String environment;
	private String rapidContentId;
	public SubmitComments() {
		super();
	}
	/**
	 * Arguments follow the field declaration order. Because all ten are String, swapping two still
	 * compiles, so callers must keep this exact order.
	 */
	public SubmitComments(String dealId, String userId, String stationId,
			String content, String elecExp, String stabilize, String hardwate,
			String lineup, String environment, String rapidContentId) {
		super();
		this.dealId = dealId;
		this.userId = userId;
		this.stationId = stationId;
		this.content = content;
		this.elecExp = elecExp;
		this.stabilize = stabilize;
		this.hardwate = hardwate;
		this.lineup = lineup;
		this.environment = environment;
		this.rapidContentId = rapidContentId;
	}
	public String getDealId() {
		return dealId;
	}
	public void setDealId(String dealId) {
		this.dealId = dealId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getStationId() {
		return stationId;
	}
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getElecExp() {
		return elecExp;
	}
	public void setElecExp(String elecExp) {
		this.elecExp = elecExp;
	}
	public String getStabilize() {
		return stabilize;
	}
	public void setStabilize(String stabilize) {
		this.stabilize = stabilize;
	}
	public String getHardwate() {
		return hardwate;
	}
	public void setHardwate(String hardwate) {
		this.hardwate = hardwate;
	}
	public String getLineup() {
		return lineup;
	}
	public void setLineup(String lineup) {
		this.lineup = lineup;
	}
	public String getEnvironment() {
		return environment;
	}
	public void setEnvironment(String environment) {
		this.environment = environment;
	}
	public String getRapidContentId() {
		return rapidContentId;
	}
	public void setRapidContentId(String rapidContentId) {
		this.rapidContentId = rapidContentId;
	}
	/**
	 * Prints every field in declaration order, with content in full. A null field appears as the
	 * word null.
	 */
	@Override
	public String toString() {
		return "SubmitComments [dealId=" + dealId + ", userId=" + userId
				+ ", stationId=" + stationId + ", content=" + content
				+ ", elecExp=" + elecExp + ", stabilize=" + stabilize
				+ ", hardwate=" + hardwate + ", lineup=" + lineup
				+ ", environment=" + environment + ", rapidContentId="
				+ rapidContentId + "]";
	}
	
}
