/*
 * Shows a news-collection screen: a single top bar titled with R.string.home_collect and its right
 * view hidden, above a NewsCollectFragment in R.id.content.
 */
package com.normetia.live.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.normetia.live.R;
import com.normetia.live.homenav.view.SinNavTop;
import com.normetia.live.news.view.NewsCollectFragment;

//新闻收藏主页
public class CollectFragmentActivity extends FragmentActivity {
	private SinNavTop navTop;
	
	private FragmentManager fragmentManager;
	private Fragment collectFragment;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_collect);
		navTop = new SinNavTop(this, (RelativeLayout) findViewById(R.id.single_top));
		navTop.setViewVisiable(SinNavTop.TOP_VIEW.RIGHT,View.GONE);//隐藏
		navTop.setData(SinNavTop.TOP_VIEW.CENTER, R.string.home_collect);
		//fragment
		fragmentManager = getSupportFragmentManager();
		collectFragment = fragmentManager.findFragmentById(R.id.content);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// A fragment already in R.id.content, for example one restored by the FragmentManager, is
		// reused: it is hidden and then shown in the same transaction. Otherwise a new
		// NewsCollectFragment is added.
		if (collectFragment != null) {
			transaction.hide(collectFragment);
		}
		if (collectFragment == null) {
			collectFragment =new NewsCollectFragment();
			transaction.add(R.id.content,collectFragment);
		}else{
			transaction.show(collectFragment);
		}
		transaction.commit();
	}
}
