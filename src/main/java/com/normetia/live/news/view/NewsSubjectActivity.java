/*
 * Reuses NewsDetailsActivity for topic pages. Only the URL code "topic", the initial title and the
 * absence of saving differ.
 */
package com.normetia.live.news.view;

/**
 * 新闻专题（topicId 大于 0）：服务端的专题页，extra id (int) 为专题ID
 */
public class NewsSubjectActivity extends NewsDetailsActivity {

	@Override
	protected String getPageUrl() {
		return pageUrl("topic", id);
	}

	@Override
	protected String getPageTitle() {
		return "Topic";
	}

	@Override
	protected boolean isCollectable() {
		return false;
	}
}
