/*
 * Fetches headline entries and navigation tags from the server. Each method fills its URL template
 * with the app id read from resources, then parses the response through getInterfaceResult into
 * HeadResult or TagResult and returns the list inside.
 */
package com.normetia.live.homenav.services;

import android.content.Context;

import com.normetia.live.R;
import com.normetia.live.RequestUrl;
import com.normetia.live.entities.InterfaceResult;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.homenav.entities.HeadImg;
import com.normetia.live.homenav.entities.HeadResult;
import com.normetia.live.homenav.entities.HomeTagItem;
import com.normetia.live.homenav.entities.TagResult;
import com.normetia.live.services.AbstractRemoteService;
import com.normetia.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页远程服务
 */
public class HomeRemoteService  extends AbstractRemoteService{

	private String NEWS_HEADLINES = RequestUrl.BASE_URL+"?m=live&c=news_headlines&appid={app_id}&num={num}";
	private String HOME_TAGS = RequestUrl.BASE_URL+"?m=live&c=nav_label&appid={app_id}";
	/**
	 * Number of headlines requested through the num query parameter.
	 */
	private int news_num = 5;
	private String appId = "";
	public HomeRemoteService(Context ctx) {
		super(ctx);
		appId  = ctx.getResources().getString(R.string.app_uid);
	}
	
	/**
	 * 获取热点新闻列表
	 * @return
	 * @throws ChannelProgramException
	 */
	public  List<HeadImg> getNewsHead() throws ChannelProgramException {
		// Overwrites the template with the filled URL; on later calls no placeholders remain, so
		// the same URL is reused unchanged.
		NEWS_HEADLINES = NEWS_HEADLINES.replace("{app_id}",appId).replace("{num}",news_num+"");
		InterfaceResult result = getInterfaceResult(NEWS_HEADLINES, HeadResult.class);
		// Falls back to a new empty list when Utility.isEmpty rejects the result.
		return  !Utility.isEmpty(result)? ((HeadResult)result).getHeadImg():new ArrayList<HeadImg>();
	}
	
	
	/**
	 * Same flow as getNewsHead, with only the app id to fill into the template.
	 */
	public List<HomeTagItem> getTagResult() throws ChannelProgramException{
		HOME_TAGS = HOME_TAGS.replace("{app_id}",appId);
		InterfaceResult result = getInterfaceResult(HOME_TAGS, TagResult.class);
		return  !Utility.isEmpty(result)? ((TagResult)result).getHomeItem():new ArrayList<HomeTagItem>();
	}
}
