/*
 * Shows a server-side news page in a WebView, under a title bar that has a save star. onCreate
 * reads the id and forward extras, shows getPageTitle, sets up the star if isCollectable allows
 * it, and loads getPageUrl. Subclasses change only those three hooks. Saving toggles an entry,
 * keyed by id, in NewsCollectFragment's stored list. Back first walks the WebView history, then
 * may start the app before finishing.
 */
package com.normetia.live.news.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.RequestUrl;
import com.normetia.live.activity.SplashActivity;
import com.normetia.live.homenav.view.SinNavTop;
import com.normetia.live.news.entities.News;
import com.normetia.live.utils.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 新闻详情：服务端的新闻页（index.php?mod=news&code=view&id=），右上角收藏/取消收藏。
 * Extras: id (int, 新闻ID), forward ("homepage" = 从推送打开，返回时进入应用首页)。
 * 图集、专题页只换页面地址和标题（NewsPictureActivity、NewsSubjectActivity）。
 */
public class NewsDetailsActivity extends Activity {
	private static final String TAG = "NewsDetailsActivity";

	/**
	 * Protected so that subclasses can build their own page URLs from the same id.
	 */
	protected int id;
	private String forward;
	private WebView mWebView;
	private View mLoading;
	private TextView mTitle;
	private ImageView mCollect;
	/**
	 * Mirrors whether id is in the stored list. It is set once in onCreate and again after each
	 * toggle, and only showCollect reads it.
	 */
	private boolean collected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		// A missing id reads as 0, and the page is then requested with id=0.
		id = getIntent().getIntExtra("id", 0);
		forward = getIntent().getStringExtra("forward");
		Log.i(TAG, "id:" + id + " forward:" + forward);

		new SinNavTop(this, (ViewGroup) findViewById(R.id.single_top));
		mTitle = (TextView) findViewById(R.id.top_center);
		mTitle.setText(getPageTitle());
		mCollect = (ImageView) findViewById(R.id.top_right);
		if (isCollectable()) {
			// Checked once at creation; changes made to the stored list elsewhere while this
			// screen is open are not reflected.
			collected = indexOf(NewsCollectFragment.getCollects(this)) >= 0;
			showCollect();
			mCollect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					collect();
				}
			});
		} else {
			mCollect.setVisibility(View.GONE);
		}

		mLoading = findViewById(R.id.news_loading);
		mWebView = (WebView) findViewById(R.id.news_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hides the spinner after every finished load, including pages reached through
				// links.
				mLoading.setVisibility(View.GONE);
				// 页面标题作为新闻标题显示（收藏时也用它）
				if (view.getTitle() != null && view.getTitle().length() > 0 && !url.equals(view.getTitle())) {
					// A title equal to the URL is skipped, so the header changes only when the
					// page has a real title. That title is also what collect stores.
					mTitle.setText(view.getTitle());
				}
			}
		});
		mWebView.loadUrl(getPageUrl());
	}

	/** 服务端页面地址，域名可能已被切换，所以每次现取 */
	protected String getPageUrl() {
		return pageUrl("view", id);
	}

	protected static String pageUrl(String code, int id) {
		return "http://" + RequestUrl.DOMAIN + "/index.php?mod=news&code=" + code + "&id=" + id;
	}

	/** 页面加载完成前的标题 */
	protected String getPageTitle() {
		return "News";
	}

	protected boolean isCollectable() {
		return true;
	}

	/**
	 * Linear search by id: it returns the first match, or -1 if none.
	 */
	private int indexOf(List<News> list) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == id) {
				return i;
			}
		}
		return -1;
	}

	/** 收藏或取消收藏本条新闻，最新收藏的排在最前 */
	private void collect() {
		// Reads storage fresh so that saves made elsewhere since onCreate are not lost.
		List<News> list = NewsCollectFragment.getCollects(this);
		int index = indexOf(list);
		if (index >= 0) {
			list.remove(index);
		} else {
			News news = new News();
			news.setId(id);
			// The header text at the moment of the tap: the page title if the page has loaded,
			// otherwise getPageTitle.
			news.setTitle(mTitle.getText().toString());
			// Stores the time of saving, not the news item's own publish time. The saved list
			// shows this value.
			news.setPubTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			list.add(0, news);
		}
		NewsCollectFragment.saveCollects(this, list);
		// A negative index means the item was just added, so it is now saved.
		collected = index < 0;
		showCollect();
	}

	private void showCollect() {
		mCollect.setImageResource(collected ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
		mCollect.setContentDescription(collected ? "Saved" : "Save");
	}

	@Override
	public void onBackPressed() {
		// Back steps through the page history first. Only when there is none left does it leave
		// the screen.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			return;
		}
		// 推送打开时没有上一页，返回进入应用
		if ("homepage".equals(forward)) {
			// The splash screen is started before finish, so the app opens instead of simply
			// closing.
			startActivity(new Intent(this, SplashActivity.class));
		}
		finish();
	}
}
