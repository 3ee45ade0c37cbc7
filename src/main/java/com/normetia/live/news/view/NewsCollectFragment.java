/*
 * Shows the saved news and owns their storage. getCollects and saveCollects read and write the
 * whole list as one JSON string in private preferences; NewsDetailsActivity uses the same pair to
 * toggle a save. onCreateView wires the list, its empty view and the tap that opens the details
 * screen. onResume reloads the stored list every time.
 */
package com.normetia.live.news.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.normetia.live.R;
import com.normetia.live.news.adapter.NewsAdapter;
import com.normetia.live.news.entities.News;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻收藏（CollectFragmentActivity）：在新闻详情页收藏的新闻，最新的在前，点击打开详情。
 * 收藏列表以 JSON 存在 SharedPreferences "news_collect" 中。
 */
public class NewsCollectFragment extends Fragment {
	private static final String PREFS = "news_collect";
	private static final String KEY = "list";

	private Activity mActivity;
	private ListView mListView;
	private NewsAdapter mAdapter;

	/** 收藏的新闻（新列表），没有时为空列表 */
	public static List<News> getCollects(Context ctx) {
		// A missing key gives a null string, for which Gson returns null, and that ends up as an
		// empty list.
		String json = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
		List<News> list = null;
		try {
			list = new Gson().fromJson(json, new TypeToken<ArrayList<News>>() {
			}.getType());
		} catch (JsonSyntaxException e) {
		}
		return list == null ? new ArrayList<News>() : list;
	}

	public static void saveCollects(Context ctx, List<News> list) {
		// The whole list is rewritten on every save. commit writes synchronously on the calling
		// thread.
		ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, new Gson().toJson(list)).commit();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_list, null);
		mListView = (ListView) view.findViewById(R.id.news_list);
		TextView empty = (TextView) view.findViewById(R.id.news_list_empty);
		empty.setText("No saved news");
		mListView.setEmptyView(empty);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the adapter, which holds a copy of the stored list as it was
				// at the last onResume.
				News news = (News) mAdapter.getItem(position);
				Intent intent = new Intent(mActivity, NewsDetailsActivity.class);
				intent.putExtra("id", news.getId());
				// If a details screen is already in the task, the activities above it are cleared
				// instead of another one being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从详情页返回时可能已取消收藏，每次重新读取
		mAdapter = new NewsAdapter(mActivity, getCollects(mActivity));
		mListView.setAdapter(mAdapter);
	}
}
