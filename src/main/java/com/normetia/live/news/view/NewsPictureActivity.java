/*
 * Reuses NewsDetailsActivity for picture pages. Only the URL code "pic", the initial title and the
 * absence of saving differ.
 */
package com.normetia.live.news.view;

/**
 * 新闻图集（picMode 3）：服务端的图集页，extra id (int) 为新闻ID
 */
public class NewsPictureActivity extends NewsDetailsActivity {

	@Override
	protected String getPageUrl() {
		return pageUrl("pic", id);
	}

	@Override
	protected String getPageTitle() {
		return "Pictures";
	}

	@Override
	protected boolean isCollectable() {
		return false;
	}
}
