/*
 * One process-wide User, created eagerly and reached through getInstance, holds the logged-in
 * user's id, phone, name and image, each starting as "" rather than null.
 */
package com.jalvano.model;

/**
 * 当前登录用户，userId 为空即未登录
 */
public class User {
	/**
	 * Built at class load, so getInstance never returns null and every caller shares these fields.
	 */
	private static final User instance = new User();

	/**
	 * The setters accept any value, including null, so the "" default holds only until something
	 * else is set.
	 */
	private String userId = "";
	private String phone = "";
	private String userName = "";
	private String image = "";

	public static User getInstance() {
		return instance;
	}

	/**
	 * 一次设置用户信息，全部传 "" 即清除登录用户；后三项是平台用户的其他信息，本客户端不保存
	 */
	public void setUser(String userId, String phone, String userName, String image, String idenNum, String sex, String email) {
		this.userId = userId;
		this.phone = phone;
		this.userName = userName;
		this.image = image;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
