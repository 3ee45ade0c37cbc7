/*
 * Loads the article list of the current program on a worker thread and shows the titles in a list;
 * tapping a title opens FurtherReadingActivity with that article's id as cid. LoadThread always
 * posts exactly one message, an empty list on failure. mHandler then hides the loading view and
 * shows either the titles or the no-data view. The ids come from the ContextData business data, or
 * from the parent's episode id when the parent is a TVOChannelProgramDetailsActivity.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.normetia.live.R;
import com.normetia.live.cache.ContextData;
import com.normetia.live.entities.Article;
import com.normetia.live.entities.ArticleList;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.impl.ProgramDetailsServiceImpl;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 延伸阅读（节目详情页的 program_article 标签）：节目所属栏目的文章标题，点击进入 FurtherReadingActivity。
 * 父页面是点播节目详情时按点播节目ID取。
 */
public class ProgramArticleActivity extends Activity {
	private static final String TAG = ProgramArticleActivity.class.getSimpleName();
	private ListView mListView;
	private List<Article> mArticles = new ArrayList<Article>();

	/** 在主线程显示 LoadThread 取到的文章（obj，失败时为空表） */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Utility.goneView(findViewById(R.id.loading_layout));
			// Replacing mArticles here keeps it in step with the new adapter rows, so the click
			// listener's position indexes the same list.
			mArticles = (List<Article>) msg.obj;
			if (Utility.isEmpty(mArticles)) {
				Utility.showView(findViewById(R.id.no_data));
				return;
			}
			List<String> titles = new ArrayList<String>();
			for (Article article : mArticles) {
				titles.add(article.getArticleTitle());
			}
			mListView.setAdapter(new ArrayAdapter<String>(ProgramArticleActivity.this,
					android.R.layout.simple_list_item_1, titles));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_article);
		mListView = (ListView) findViewById(R.id.article_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ProgramArticleActivity.this, FurtherReadingActivity.class);
				// There is no adapter until the handler runs, so no row can be tapped while
				// mArticles is still the initial empty list.
				intent.putExtra("cid", "" + mArticles.get(position).getId());
				startActivity(intent);
			}
		});
		new LoadThread().start();
	}

	/** 按节目的EPG ID 和栏目ID 取第一页（20篇）文章 */
	private class LoadThread extends Thread {
		@Override
		public void run() {
			ContextData contextData = ContextData.instanceContextData(ProgramArticleActivity.this);
			// Starts empty, so an exception or a null article list still reaches the handler as an
			// empty list rather than null.
			List<Article> articles = new ArrayList<Article>();
			try {
				ProgramDetailsServiceImpl service = new ProgramDetailsServiceImpl(ProgramArticleActivity.this);
				// Concatenating with "" turns a missing business value into the text "null"; the
				// TVO branch sends only the episode id, while the other branch adds the column id
				// from programLanmuId.
				ArticleList list = getParent() instanceof TVOChannelProgramDetailsActivity
						? service.getTvoListArticle("" + ((TVOChannelProgramDetailsActivity) getParent()).getEpId(), "", "1", "20")
						: service.getListArticle("" + contextData.getBusinessData("channelProgramEPGId"), "", "1", "20",
								"" + contextData.getBusinessData("programLanmuId"));
				if (list != null && list.getArticles() != null) {
					articles = list.getArticles();
				}
			} catch (ChannelProgramException e) {
				Log.e(TAG, e.getMessage());
			}
			// Posted from the worker thread, so the list is shown on the main thread.
			mHandler.sendMessage(mHandler.obtainMessage(0, articles));
		}
	}
}
