/*
 * Fetches one page of news for a tag. The outer class delegates to NewsRemoteService, which builds
 * the request URL, performs a GET through HttpUtil, checks the status and parses the body into a
 * NewsResult. No response, or an empty body, returns null. A non-200 code, or a body that fails to
 * parse, throws ChannelProgramException. Callers therefore have to handle null and the exception
 * separately.
 */
package com.normetia.live.news.services;

import android.content.Context;

import com.normetia.live.R;
import com.normetia.live.RequestUrl;
import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.CommonParse;
import com.normetia.live.news.entities.NewsResult;
import com.normetia.live.news.entities.Page;
import com.normetia.live.utils.HttpUtil;
import com.normetia.live.utils.Utility;

/**
 * 新闻业务：远程服务（同 BusinessHomeService 的结构）
 */
public class NewsBusinnessServices {

	private NewsRemoteService remoteService;

	public NewsBusinnessServices(Context ctx) {
		remoteService = new NewsRemoteService(ctx);
	}

	public NewsRemoteService getRemoteService() {
		return remoteService;
	}

	/** 一个标签（page.sign）的第 pageNo 页新闻，工作线程调用 */
	public NewsResult getListNewsResults(Page page) throws ChannelProgramException {
		return remoteService.getListNewsResults(page);
	}

	/**
	 * 新闻远程服务
	 */
	public static class NewsRemoteService {
		private static final String TAG = "NewsRemoteService";
		private Context ctx;
		private String appId;

		public NewsRemoteService(Context ctx) {
			this.ctx = ctx;
			// The app id is read once, when the service is built. The base URL, in contrast, is
			// read on every call.
			appId = ctx.getResources().getString(R.string.app_uid);
		}

		public NewsResult getListNewsResults(Page page) throws ChannelProgramException {
			// built per call: the domain may change after the service was made
			String url = RequestUrl.BASE_URL + "?m=live&c=news_list&appid=" + appId + "&tag_id="
					+ (Utility.isEmpty(page.getSign()) ? "" : page.getSign()) + "&pn=" + page.getPageNo()
					+ "&ps=" + page.getPageSize();
			HttpBaseData data = HttpUtil.getMethod(url);
			// No response at all is reported as null, not as an error.
			if (data == null) {
				return null;
			}
			if (data.getCode() != 200) {
				// Any status other than 200 is an error that carries the URL and the response.
				throw new ChannelProgramException(TAG, url, data);
			}
			if (Utility.isEmpty(data.getData())) {
				return null;
			}
			try {
				// Any exception during parsing is wrapped with the localized JSON-error message,
				// so callers see only ChannelProgramException.
				return new CommonParse<NewsResult>().instance(data.getData(), NewsResult.class);
			} catch (Exception e) {
				throw new ChannelProgramException(ctx.getResources().getString(R.string.error_json_resolving), e);
			}
		}
	}
}
