/*
 * Shows a paged grid of programme episodes for one EPG id, with optional date switching when type
 * is not 0. Each GetDataTask copies the current num, page and generation when it is created,
 * fetches one page off the main thread, and on the main thread appends the result or builds the
 * adapter from it. Date arrows reset paging and bump mGeneration, so a late result from a task
 * started before the switch is dropped. Pull-from-end starts the next page, and pulling is
 * disabled once total shows no further page.
 */
package com.normetia.live.controls;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.adapter.RelatedGridViewItemAdapter;
import com.normetia.live.entities.PgmExts;
import com.normetia.live.entities.PgmInfo;
import com.normetia.live.entities.PgmNums;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ShowDetailsService;
import com.normetia.live.http.impl.ShowDetailsServiceImpl;
import com.normetia.live.utils.Utility;
import com.normetia.live.weiget.PullToRefreshAdapterViewBase;
import com.normetia.live.weiget.PullToRefreshBase;
import com.normetia.live.weiget.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已播剧集
 *
 */
public class HavePlayEpisodeDialog extends Dialog implements View.OnClickListener{
	private ArrayList<PgmInfo> pgmInfos;
	private Activity mContext;
	/**
	 * Chooses the column count and whether the date bar is visible; 0 gets three columns and no
	 * date bar.
	 */
	private int type = 0;//0：综艺节目，1：电视剧
	
	private GridView mGridView;
	
	private TextView name;
	
	private TextView mTextViewTitle;//显示标题
	
	private ImageView mImageViewLeft;
	
	private ImageView mImageViewRight;
	
	private ImageView mImageViewBack;
	
	private RelativeLayout mRelativeLayout;
	
	private LinearLayout mLinearLayoutLoading;
	
	private PullToRefreshGridView mPullRefreshGridView;
	
	private int epgId;
	/**
	 * Next page to request, 1-based; GetDataTask advances it only when its generation is still
	 * current.
	 */
	private int page = 1;
	private int pageSize = 24;
	private int mGeneration = 0;//日期切换次数，用于丢弃旧请求的结果
	private String num;
	/**
	 * Index into mPgmNums; 0 is the first entry, and moving left increases it.
	 */
	int datePage = 0;//日期所在位置，截段播时用
	/**
	 * False once the server total is covered, which makes later tasks return an empty PgmExts
	 * without a request.
	 */
	private boolean isPage = true;
	private ShowDetailsService mShowDetailsService;
	
	RelatedGridViewItemAdapter mRelatedGridViewItemAdapter;
	
	List<PgmNums> mPgmNums;
	
	int spacing;
	
	//节目名称
	private String mEpnameText;
	LinearLayout mLinearLayout;
	
	public HavePlayEpisodeDialog(Activity context, int type, int epgId, List<PgmNums> pgmNums, String epnameText) {
		super(context, R.style.rcdialog);
        mContext = context;    
        this.type = type;
        this.epgId = epgId;
        this.mPgmNums = pgmNums;
        this.mEpnameText = epnameText;
        mShowDetailsService = new ShowDetailsServiceImpl(context);
        // The first PgmNums sets the starting num; with an empty list num stays null and the date
        // arrows do nothing.
        if(!Utility.isEmpty(mPgmNums)){
	     	PgmNums _PgmNums = mPgmNums.get(0);
	     	if(_PgmNums != null){
	     		num = _PgmNums.getNums();
	     	}
        } 
	}
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.have_play_episode);
        Utility.onEvent(mContext, "live_detail_playlist");
        // Starting the task before initLayout is harmless: onPostExecute runs on the main thread,
        // so it cannot run before onCreate returns and the views are bound.
        new GetDataTask().execute();
        
        initLayout();
        // Must follow initLayout, because binderListener sets listeners on the image views bound
        // there.
        binderListener(mPullRefreshGridView);
	}
	
	/**
	 * 
	 * 绑定监听
	 * @param mPullToRefreshAdapterViewBase
	 */
	public void binderListener(PullToRefreshAdapterViewBase mPullToRefreshAdapterViewBase){
		mPullToRefreshAdapterViewBase.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(getContext().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The new task reads page and isPage as the last current result left them, so each
				// pull loads the next page.
				new GetDataTask().execute();
			}
		});
		
		
		mImageViewBack.setOnClickListener(this);
		mImageViewLeft.setOnClickListener(this);
		mImageViewRight.setOnClickListener(this);
		
	}
	
	/**
	 * 加载控件
	 */
	private void initLayout(){		
		name = (TextView) this.findViewById(R.id.name);
		
		mTextViewTitle = (TextView) this.findViewById(R.id.date_title);
		
        mImageViewLeft = (ImageView) this.findViewById(R.id.date_left);
        
        mImageViewRight = (ImageView) this.findViewById(R.id.date_right);
        // Hidden at start because datePage starts at 0, so there is no step to the right.
        mImageViewRight.setVisibility(View.GONE);
        
        mImageViewBack = (ImageView) this.findViewById(R.id.back);
        
        mRelativeLayout = (RelativeLayout) this.findViewById(R.id.date_page_relativelayout);
        
        mLinearLayoutLoading = (LinearLayout) this.findViewById(R.id.loading_layout);
        mLinearLayoutLoading.setVisibility(View.VISIBLE);
        
        spacing = Utility.dip2px(getContext(), 8);//图片之间间隔
        int vspacing = Utility.dip2px(getContext(), 12);//Y轴间隔
        int hspacing = Utility.dip2px(getContext(), 10);//X轴间隔
        
        
        mPullRefreshGridView = (PullToRefreshGridView) this.findViewById(R.id.pull_refresh_grid);
        mGridView = mPullRefreshGridView.getRefreshableView();
        mGridView.setNumColumns(3);
        mGridView.setHorizontalSpacing(hspacing);//横向间隔
        mGridView.setVerticalFadingEdgeEnabled(false);
        mGridView.setVerticalSpacing(vspacing);
        // The padding uses spacing, not the grid gaps; if 8 dp converts to 16 px, each side gets
        // 16/2-2 = 6 px.
        mGridView.setPadding(spacing/2-2,0, spacing/2-2, 0);
        mGridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                
        
        int height = Utility.dip2px(mContext, 360);
        mGridView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        
        mLinearLayout = (LinearLayout) this.findViewById(R.id.related_linear_layout);
        
        name.setText(mEpnameText);
        
        // This overrides the three columns set above.
        if(type == 0){
        	mGridView.setNumColumns(3);
        	mRelativeLayout.setVisibility(View.GONE);
        }else{
        	mGridView.setNumColumns(2);
        	mRelativeLayout.setVisibility(View.VISIBLE);
        }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.date_left://点击时间向左侧加载上一天的节目
			if(!Utility.isEmpty(mPgmNums)){
				int size = mPgmNums.size();		
				// Steps only while another entry exists; with size 3, datePage goes 0→1→2 and the
				// left arrow is hidden at 2.
				if(datePage < (size - 1)){
					datePage ++;//向左增加
					
					PgmNums pgmNum = mPgmNums.get(datePage);
					if(pgmNum != null){
				     	num = pgmNum.getNums();
				     	page = 1;
				     	// Bumps the generation so a result from a task started for the previous
				     	// date is ignored in onPostExecute.
				     	mGeneration++;
						if(mRelatedGridViewItemAdapter != null){
							mRelatedGridViewItemAdapter.clear();
						}
						
    					// A null adapter makes the next non-empty result build a fresh adapter
    					// rather than append to the old list.
    					mRelatedGridViewItemAdapter = null;
    					
    					mLinearLayoutLoading.setVisibility(View.VISIBLE);
						mImageViewRight.setVisibility(View.VISIBLE);
						mTextViewTitle.setText(num);//显示标题
				     	if(datePage == (size -1)){//已到最前面的数据
				     		mImageViewLeft.setVisibility(View.GONE);
				     	}
				     	// Turns paging back on, because the previous date may have run out of
				     	// pages.
				     	isPage = true;
				     	new GetDataTask().execute();
					}
				}
			}
			
			break;
		case R.id.date_right:
			if(!Utility.isEmpty(mPgmNums)){
				// Mirror of the left case: datePage is decremented, and at 0 the right arrow is
				// hidden.
				if(datePage > 0 ){
					datePage --;//向右减少
					PgmNums pgmNum = mPgmNums.get(datePage);
					if(pgmNum != null){
				     	num = pgmNum.getNums();
				     	page = 1;
				     	mGeneration++;
						if(mRelatedGridViewItemAdapter != null){
							mRelatedGridViewItemAdapter.clear();
						}
						
    					mRelatedGridViewItemAdapter = null;
    					
    					mLinearLayoutLoading.setVisibility(View.VISIBLE);
						mImageViewLeft.setVisibility(View.VISIBLE);
						mTextViewTitle.setText(num);
						if(datePage == 0){//已到最后的数据时
							mImageViewRight.setVisibility(View.GONE);
						}
						isPage = true;
				     	new GetDataTask().execute();
					}
				}
			}
			break;
		case R.id.back:
			this.dismiss();
			break;
		default:
			break;
		}
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, PgmExts> {
		// Taken on the main thread when the task is created.
		private final int generation = mGeneration;
		private final String reqNum = num;
		private final int reqPage = page;
		/**
		 * Defaults to the current state, so a null result or a ChannelProgramException keeps the
		 * same page and flag and the next pull retries the same request.
		 */
		private int nextPage = page;
		private boolean nextIsPage = isPage;

		@Override
		protected PgmExts doInBackground(Void... params) {
			PgmExts exts;
			try {
				if(nextIsPage){
					exts = mShowDetailsService.requestOptionDetails(epgId, reqNum, reqPage, pageSize);
					
					if(exts != null){
						int total = exts.getTotal();
						// Example with pageSize 24 and total 50: page 1 (50 > 24) gives next page
						// 2, page 2 (50 > 48) gives 3, and page 3 (50 > 72 false) ends paging.
						if(total > (reqPage * pageSize)){
							nextPage = reqPage + 1;
							nextIsPage = true;
						}else{
							nextIsPage = false;
						}
					}
				}else{
					exts = new PgmExts();
				}
			} catch (ChannelProgramException e) {
				exts = new PgmExts();
			}
			
			return exts;
		}
		
		@Override
		protected void onPostExecute(PgmExts result) {
			super.onPostExecute(result);
			// A date switch since this task was created means the result belongs to an old date,
			// so it changes neither the paging state nor the grid.
			if(generation != mGeneration){
				return;
			}
			page = nextPage;
			isPage = nextIsPage;
			if(!isPage){
				mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
			}else{
				mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
									
			List<PgmInfo> pgmInfos = result != null ? result.getPgmInfo() : null;
			
			// Later pages are appended to the existing adapter; the first non-empty page creates
			// it, hides the loading view and shows the title.
			if(mRelatedGridViewItemAdapter != null){
				if(!Utility.isEmpty(pgmInfos)){
					for (PgmInfo tvOption : pgmInfos) {
						mRelatedGridViewItemAdapter.add(tvOption);
					}
					mRelatedGridViewItemAdapter.notifyDataSetChanged();
				}
			}else{
				if(!Utility.isEmpty(pgmInfos)){
    				mLinearLayoutLoading.setVisibility(View.GONE);
    				mTextViewTitle.setText(num);//显示标题
    				mRelatedGridViewItemAdapter = new RelatedGridViewItemAdapter(mContext, 2016, pgmInfos, type, mEpnameText);
    				mGridView.setAdapter(mRelatedGridViewItemAdapter);
    			}
			}
			
			// Called even when the result was empty, so the pull indicator always finishes.
			mPullRefreshGridView.onRefreshComplete();
		}
		
	}

}
