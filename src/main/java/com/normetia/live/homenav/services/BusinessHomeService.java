/*
 * Builds the local HomeDBService and the remote HomeRemoteService from one Context and hands both
 * out, so callers reach the tag database and the server through a single object; the setters let
 * either be replaced.
 */
package com.normetia.live.homenav.services;

import android.content.Context;

public class BusinessHomeService {
	
	private HomeDBService homeDBService;
	private HomeRemoteService  remoteService;
	private Context ctx;
	public BusinessHomeService(Context ctx) {
		super();
		this.ctx = ctx;
		
		homeDBService  = new HomeDBService(ctx);
		remoteService  = new HomeRemoteService(ctx);
	}
	public HomeDBService getHomeDBService() {
		return homeDBService;
	}
	public void setHomeDBService(HomeDBService homeDBService) {
		this.homeDBService = homeDBService;
	}
	public HomeRemoteService getRemoteService() {
		return remoteService;
	}
	public void setRemoteService(HomeRemoteService remoteService) {
		this.remoteService = remoteService;
	}
	
	
	
	

}
