/*
 * Holds an identifier and a content string as a plain bean with no logic. The no-argument
 * constructor leaves both null, the two-argument one sets them in id-then-content order, and
 * toString prints both.
 */
package com.jalvano.model;

public class BaseComments {
	private String rapidContentId ;
	private String rapidContent ;
	
	public BaseComments() {
		super();
	}
	public BaseComments(String rapidContentId, String rapidContent) {
		super();
		this.rapidContentId = rapidContentId;
		this.rapidContent = rapidContent;
	}
	public String getRapidContentId() {
		return rapidContentId;
	}
	public void setRapidContentId(String rapidContentId) {
		this.rapidContentId = rapidContentId;
	}
	public String getRapidContent() {
		return rapidContent;
	}
	public void setRapidContent(String rapidContent) {
		this.rapidContent = rapidContent;
	}
	@Override
	public String toString() {
		return "BaseComments [rapidContentId=" + rapidContentId
				+ ", rapidContent=" + rapidContent + "]";
	}
	
}
