/*
 * Carries the values returned at system start: the server time, an FTP user value and the about
 * text. The time stays a raw string, so parsing it and knowing its format are left to the caller.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 系统初始化：服务器时间、FTP 用户、关于
 */
public class SystemInit implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String serviceTime;
	@Expose
	private String ftpUser;
	@Expose
	private String appAbout;

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public String getFtpUser() {
		return ftpUser;
	}

	public void setFtpUser(String ftpUser) {
		this.ftpUser = ftpUser;
	}

	public String getAppAbout() {
		return appAbout;
	}

	public void setAppAbout(String appAbout) {
		this.appAbout = appAbout;
	}
}
