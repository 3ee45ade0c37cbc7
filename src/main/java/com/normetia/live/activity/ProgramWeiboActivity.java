/*
 * Shows a paged list of weibo posts for one program inside a tab of a parent activity that must
 * implement IDetail. GetDataTask does the loading: in weibo mode it fetches one page using the
 * shared page counter and appends it to mProgramWeibos, the list the adapter draws. In details
 * mode it takes the program details from the parent or from the service and hands them to
 * ProgramTopInfo. Pull to refresh, the parent's refresh button and the update broadcast all reset
 * page to 1 and clear the adapter before reloading, while load-more only asks for the next page.
 * mHandler is given to the adapter and to ProgramTopInfo, and updates the header progress bar or
 * opens image dialogs on their messages.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.adapter.ProgramWBAdapter;
import com.normetia.live.cache.ContextData;
import com.normetia.live.controls.ImageDialog.AlertImageDialog;
import com.normetia.live.entities.ProgramDetails;
import com.normetia.live.entities.ProgramWeibo;
import com.normetia.live.entities.ShareObject;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ProgramDetailsService;
import com.normetia.live.http.impl.ProgramDetailsServiceImpl;
import com.normetia.live.receiver.ProgramDetailBroadcastReceiver;
import com.normetia.live.services.android.ProgramTopInfo;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.NavigationOnClickListener;
import com.normetia.live.weiget.OverScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ProgramWeiboActivity extends Activity implements OverScrollListView.OnRefreshListener, OverScrollListView.OnLoadMoreListener, 
ProgramDetailBroadcastReceiver.UpdateCallInterface{
	/**
	 * Next weibo page to request. It starts at 1, is post-incremented by every weibo fetch and is
	 * reset to 1 by the navigation refresh button, pull to refresh and an update broadcast.
	 */
	private int page = 1;
	/**
	 * Program id sent to both services. It comes from the business data key "channelProgramEPGId",
	 * with 0 passed to CInt as the fallback, or from the parent's getEpId() when the parent is a
	 * TVOChannelProgramDetailsActivity.
	 */
	private int EPGId;
	private int lanmuid;
	// 父页面是点播节目详情：按点播节目ID取评论，节目信息由父页面显示
	private boolean tvo;
	/**
	 * Rows requested per page. A page with at least this many rows switches load-more on.
	 */
	private int pagesize = 10;
    private ProgramWBAdapter mProgramWBAdapter;
    //我要微博
    private ImageView weiboImg;
    private LinearLayout loadingLayout;
    private ProgramDetailsService mProgramDetailsService;
    private TextView m_noData;
    /**
     * The adapter is built over this list, and onPostExecute appends each fetched page to it. Its
     * emptiness tells a first empty page from a later empty one.
     */
    private List<ProgramWeibo> mProgramWeibos = new ArrayList<ProgramWeibo>();
    private OverScrollListView mPullToRefreshListView;
    private ProgramTopInfo mProgramTopInfo;
    private ContextData mContextData;
	private ProgramDetails mProgramDetails;
	private ProgressBar seekBar;
    private ProgramDetailBroadcastReceiver updateReceiver = new ProgramDetailBroadcastReceiver();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ptr_list);
		// The receiver is registered before its callback is set. It must stay registered until
		// onDestroy, where it is unregistered.
		registerReceiver(updateReceiver, new IntentFilter("suncam.update.weibo"));
		updateReceiver.setUpdateCallInterface(this);
		initWidget();
        initData();
        bindListener();
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}
	
	/**
	 * 初始化组件
	 */
	private void initWidget(){
		mProgramDetailsService = new ProgramDetailsServiceImpl(this);
		mContextData = ContextData.instanceContextData(this); 
		EPGId = !Utility.isEmpty(mContextData.getBusinessData("channelProgramEPGId")) ? Utility.CInt(mContextData.getBusinessData("channelProgramEPGId").toString(), 0) : 0;
		lanmuid = !Utility.isEmpty(mContextData.getBusinessData("programLanmuId")) ? Utility.CInt(mContextData.getBusinessData("programLanmuId").toString(), 0) : 0;
		// The parent's type decides the mode. Under a TVO parent the id is replaced, the header is
		// not added to the list and initData skips the details task.
		tvo = getParent() instanceof TVOChannelProgramDetailsActivity;
		if (tvo) {
			EPGId = ((TVOChannelProgramDetailsActivity) getParent()).getEpId();
		}
		mPullToRefreshListView = (OverScrollListView)findViewById(R.id.pull_refresh_list);
		// The header is inflated in both modes, so seekBar exists for handler message 12 even when
		// the header is never shown.
		LinearLayout v = (LinearLayout)getLayoutInflater().inflate(R.layout.channel_program_details_top, null);
		seekBar = (ProgressBar)v.findViewById(R.id.seekBar);
		if (!tvo) {
			mPullToRefreshListView.addHeaderView(v);
		}
		loadingLayout = (LinearLayout)findViewById(R.id.loading_layout);
		//查看是否有节目信息
		m_noData = (TextView)findViewById(R.id.no_data);
		m_noData.setVisibility(View.GONE);
		weiboImg = (ImageView) findViewById(R.id.weiboimg);
		loadingLayout.setVisibility(View.VISIBLE);
        mProgramWBAdapter = new ProgramWBAdapter(this,mHandler,mProgramWeibos);
        mPullToRefreshListView.setAdapter(mProgramWBAdapter);
		}
	
			
			//关闭组件返回
			@Override
			public void onBackPressed() {
			// When APP_VERSION is 30, exiting takes a second press within 2000 ms. For example, a
			// press at t stores exitTime, a press at t+1500 exits the app, and a press at t+2500
			// shows the toast again.
			if(Contants.APP_VERSION == 30){
				if (System.currentTimeMillis() - exitTime > 2000) {
					UiUtility.showToast(this, R.string.prompt_click_again);
					exitTime = System.currentTimeMillis();
				} else {
					super.onBackPressed();
					UiUtility.exitApplication(getApplicationContext());
				}	
			}else{
				super.onBackPressed();
			}
			}
			
			/**
			 * Starting at 0 makes the first back press always count as more than 2000 ms.
			 */
			private long exitTime = 0;
	        @Override
	        protected void onResume() {
	            super.onResume();
	            Utility.onEventBegin(this, "live_detail_weibolistin");
	        	// The parent must implement IDetail. Every resume installs this tab's refresh
	        	// listener on the parent's right navigation image.
	        	final IDetail mActivity = (IDetail)this.getParent();
	            mActivity.setNavigationRightImage(R.drawable.refresh, new NavigationOnClickListener(){
	               	@Override
	            	public void onClick(View v) {
	            		page = 1;
	            		//表示刷新数据
	            		mProgramWBAdapter.clear();
	            		new GetDataTask(true).execute();
	            		loadingLayout.setVisibility(View.VISIBLE);
	               	}
	           	});
	        }
	        @Override
	        protected void onPause() {
	            super.onPause();
	            Utility.onEventEnd(this, "live_detail_weibolistout");
	        }
	        	/**
	             * 数据初始化
	             */
	            private  void initData(){
	            	// Starts up to two tasks, details only outside TVO mode and always one weibo
	            	// page. Load-more also calls this, so each further page reloads the details as
	            	// well.
	            	if (!tvo) {
	            		new GetDataTask(false).execute();
	            	}
	            	new GetDataTask(true).execute();
	    			}
	            private  void bindListener(){
	            	View footer = getLayoutInflater().inflate(R.layout.footer, null);
	            	mPullToRefreshListView.setPullToLoadMoreFooterView(footer);
	            	mPullToRefreshListView.setOnRefreshListener(this);
	            	//向上滑动加载更多
	            	mPullToRefreshListView.setOnLoadMoreListener(this);
	            	//我要微博点击事件
	            	weiboImg.setOnClickListener(mOnClickListener);
	            	}
	            /**
	       		 * 异步加载节目信息数据
	       		 */
	       		private class GetDataTask extends AsyncTask<Void, Void, Object> {    
	           
	       			/**
	       			 * Chooses the mode: true fetches a weibo page, false loads program details.
	       			 */
	       			protected  boolean isWeibo = false;
	           		ProgramDetailsService mDetailsService;
	           		
	           		public GetDataTask(boolean isWeibo){
	           			this.isWeibo = isWeibo;
	           			mDetailsService = new ProgramDetailsServiceImpl(ProgramWeiboActivity.this);
	           		}
	       			@Override
	       			protected Object doInBackground(Void... params) {
	       				Object result;
	       				try {
	       					if(isWeibo){
	       						// The post-increment sends the current page and advances the
	       						// counter in the background thread. For example, page 1 is
	       						// requested and page becomes 2 for the next call.
	       						result = tvo ? mProgramDetailsService.getListTvoProgramWeibo(EPGId + "", page++ + "", pagesize + "")
	       								: mProgramDetailsService.getListProgramWeibo(EPGId+"", page++
	           							+"", pagesize+"",lanmuid+"");
	       						
	       					}else{
	       						// getParent() here is the activity's. The parent's cached details
	       						// are reused when not empty; otherwise they are fetched by id,
	       						// with 0 as the second argument.
	       						IDetail mActivity = (IDetail)getParent();
	           					result = mActivity.getProgramDetails();
	           					if(Utility.isEmpty(result)){
	           						result = mDetailsService.getProgramDetailsById(EPGId, 0, lanmuid);
	           					}
	           					Log.e("mProgramDetails",result+"");
	       					}
	       					return result;
	       				} catch (ChannelProgramException e) {
	       					// A failure yields an empty list or an empty ProgramDetails instead of
	       					// null, so onPostExecute's casts hold and an empty weibo result takes
	       					// the no-data path. A failed page is asked for again on the next pull.
	       					if(isWeibo){
	       						page--;
	       						result = new ArrayList<ProgramWeibo>();
	       					}else{
	       						result = new ProgramDetails();
	       					}
	       				}
	       				return  result;
	       			}
	       			 @SuppressWarnings("unchecked")
	       			@Override
	       			protected void onPostExecute(Object result) {
	       				super.onPostExecute(result);
	       				if(isWeibo){
	       					List<ProgramWeibo> mProgramWeibo = (List<ProgramWeibo>)result;
	       					Log.e("mProgramWeibo",mProgramWeibo+"");
	       					// No weibo rows at all: shows the no-data text and switches to the
	       					// "program_detail" tab unless the first tab's title equals the
	       					// program_interact string. This relies on tab 0 being a RelativeLayout
	       					// whose child 1 is a TextView. An empty later page only ends load-more.
	       					if(Utility.isEmpty(mProgramWeibo) && mProgramWeibos.isEmpty()){
	       						//没有微博数据时提示无数据，必要时切换到节目详情标签
	       						TabHost tabhost = (TabHost)getParent().findViewById(android.R.id.tabhost);
	       						Log.i("wave", "currentHost:" + tabhost.getCurrentTabTag());
	       						RelativeLayout titleWidget = (RelativeLayout)tabhost.getTabWidget().getChildAt(0);
	       						TextView title = (TextView)titleWidget.getChildAt(1);
	       						if(!Utility.isEmpty(title)){
	       							if(!getResources().getString(R.string.program_interact).equals(title.getText().toString())){
	       								tabhost.setCurrentTabByTag("program_detail");
	       							}
	       						}
	       						if(Utility.isEmpty(tabhost.findViewWithTag("program_interact"))){
	       							
	       						}
	       						loadingLayout.setVisibility(View.GONE);
	       						m_noData.setVisibility(View.VISIBLE);
	       						
	       						
	       					}else{
	       						//存在数据返回，如果还未开启加载更多，就添加上拉加载选项
	       						if(mProgramWeibo.size() >= pagesize && !mPullToRefreshListView.isLoadingMoreEnabled()){
	       							mPullToRefreshListView.enableLoadMore(true);//加载更多
	       						}
	       						mProgramWeibos.addAll(mProgramWeibo);
	       					mProgramWBAdapter.notifyDataSetChanged();
	       						if(Utility.isEmpty(mProgramWBAdapter)){
	       							m_noData.setVisibility(View.VISIBLE);
	       						}
	       						loadingLayout.setVisibility(View.GONE);
	       					}
	       					// Runs for empty and non-empty results alike, so the load-more footer
	       					// always stops.
	       					mPullToRefreshListView.finishLoadingMore();

	       					mPullToRefreshListView.scrollTo(0, 0);
	        			}else{
	        				mProgramDetails = (ProgramDetails)result;
	        				// ProgramTopInfo is created on the first details result and reused,
	        				// with new details set on each later load.
	        				if(Utility.isEmpty(mProgramTopInfo)){
	        					mProgramTopInfo = new ProgramTopInfo(ProgramWeiboActivity.this,mHandler);
	        				}
	        				mProgramTopInfo.setProgramDetails(mProgramDetails);
	        				
	        			}
	       		}
	       		}

		
		//向上滑动数据加载更多
	    @Override
	    public void onLoadMore() {
	    	// Waits 1 s on a plain thread, then posts initData to the list's UI thread, since
	    	// AsyncTask must be started there. page is not reset, so the next page follows.
	    	new Thread(){
				public void run(){
					SystemClock.sleep(1000);
					mPullToRefreshListView.post(new Runnable(){

						@Override
						public void run() {
							//重新加载程序单
							initData();
						}
						
					});
				}
			}.start();

	    }
	    //刷新数据
	    @Override
	    public void onRefresh() {
	    	// Waits 2 s off the UI thread, then does the reset and reload on the UI thread through
	    	// post.
	    	new Thread(){
				public void run(){
					SystemClock.sleep(2000);
					mPullToRefreshListView.post(new Runnable(){
						@Override
						public void run() {
							// Back to page 1 with an emptied list, as the refresh button does.
							page = 1;
							mProgramWBAdapter.clear();
							//重新加载程序单
							initData();
			            	// The refresh indicator is finished right after the tasks start, not
			            	// when their results arrive.
			            	mPullToRefreshListView.finishRefreshing();
			            	mPullToRefreshListView.resetLoadMoreFooterView();
	                    }
						
					});
				}
			}.start();

	    }
		
	    @Override
	    public void onRefreshAnimationEnd() {
	    }
				
	        /*
			 * 处理handler事件
			 */
			private Handler mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 12:// 处理进度条
						seekBar.setProgress(msg.arg1);
						break;
					case 3:
						String src = (String)msg.obj;
						AlertImageDialog mDialog = new AlertImageDialog(ProgramWeiboActivity.this, src);
						mDialog.show();
						break;
					}
				}
			};
				// 我要微博图片按钮
				private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
		
						case R.id.weiboimg:
							Log.e("ProgramWeiboActivity","----------------------------");
							if(!mContextData.isLogin()){
								UiUtility.createisLoginDialog(ProgramWeiboActivity.this, "loginPageFromProgramComment");
							}else{
								if(!Utility.isFastDoubleClick()){
									Utility.onEvent(ProgramWeiboActivity.this, "live_detail_weibo");
								Intent intent = new Intent(ProgramWeiboActivity.this,ProgramCommentEditActivity.class);
								// 0: 点播节目的评论（VID_PLAY）
								intent.putExtra("flag", tvo ? 0 : 1);
								startActivity(intent);
		        				}
							}
							break;
						default:
							break;
						}
		
					}
				};
				
 /**
  * 广播回调
  */
	@Override
	public void onReceive(Context context, Intent intent) {

		// For the share flag, the share object comes from the loaded details with its url and
		// title swapped for the weibo ones. When no details are loaded, null is put in the intent.
		if(intent.getAction().equals("suncam.update.weibo")){
			if(intent.getBooleanExtra(ChannelProgramDetailsActivity.CHANNEL_PROGRAM_SHARE, false)){
				if(!Utility.isFastDoubleClick()){
					Intent sharesIntent = new Intent(this, ShareActivity.class);
				ShareObject shares = null;
				if(!Utility.isEmpty(mProgramDetails)){
					shares = mProgramDetails.getProgramShareLinks();
				}
				if(!Utility.isEmpty(shares)){
					shares.setUrl(shares.getWbUrl());
		    		  shares.setTitle(shares.getWbTitle());
				}
				sharesIntent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
				sharesIntent.putExtra(ShareActivity.SHARE_OBJECT, shares);
				startActivity(sharesIntent);
				}
			}else{
				// Any other update (a comment was sent) reloads the list from page 1.
				page = 1;
				mProgramWBAdapter.clear();
				new GetDataTask(true).execute();
			}
		}
		
	}
}
