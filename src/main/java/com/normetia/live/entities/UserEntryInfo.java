/*
 * Carries a user's profile in both directions. Gson uses the field names directly, which is why
 * fields such as card_type keep underscores; renaming a field changes the JSON. Only the first six
 * fields have setters. gender, birthday, province, city and the card fields can be filled only by
 * deserialization. A profile built in code therefore carries 0 for gender and null for the others.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

/**
 * 个人资料 (字段名即服务器 JSON 名)
 */
public class UserEntryInfo {
	@Expose
	private String nickname;
	@Expose
	private String phone;
	@Expose
	private String email;
	@Expose
	private String truename;
	@Expose
	private String address;
	@Expose
	private String postcode;
	/** 性别 0未知 1男 2女 */
	@Expose
	private int gender;
	/**
	 * Kept as a raw string; no date format is checked here.
	 */
	@Expose
	private String birthday;
	@Expose
	private String province;
	@Expose
	private String city;
	/** 证件类型 */
	@Expose
	private String card_type;
	/** 证件号 */
	@Expose
	private String card_id;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public int getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCard_type() {
		return card_type;
	}

	public String getCard_id() {
		return card_id;
	}
}
