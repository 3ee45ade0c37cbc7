/*
 * Fetches the home tab configuration off the main thread, then builds the tabbed home screen, side
 * menu and live header on the main thread. DownLoadThead pulls tag items from the remote service,
 * stores them in the local database and posts show_progress and then hide_progress to mHandler.
 * Handling hide_progress reads tag item 1 back from the database, turns its newsType JSON into
 * tabs, wires the pager and indicator, loads the header fragment and creates the side menu.
 * Returning from AddTagActivity with its isChange flag set rebuilds the tabs, and the back key
 * leaves landscape video before it can exit.
 */
package com.normetia.live.homenav.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.normetia.live.R;
import com.normetia.live.cache.ContextData;
import com.normetia.live.controls.sidebar.AnimationLayout;
import com.normetia.live.controls.viewPage.GuideViewPager;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.fragment.HomeFragmentViewPage;
import com.normetia.live.homenav.entities.HomeTagItem;
import com.normetia.live.homenav.services.BusinessHomeService;
import com.normetia.live.news.view.NewsFragmentActivity;
import com.normetia.live.news.view.NewsFragmentPagerAdapter;
import com.normetia.live.utils.ProgressDialogUtils;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.normetia.live.weiget.TabPageIndicator;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.widget.CenterLayout;
import io.vov.vitamio.widget.LiveVideoView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class GZTVHomeActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,AnimationLayout.Listener,View.OnClickListener,MenuSideGZTV.HomeMenuSet {
	private String TAG = NewsFragmentActivity.class.getName();
	protected TabPageIndicator mTabPageIndicator;
	protected ViewPager mViewPager;
	protected AnimationLayout mLayout;
	private LinearLayout animation_layout_sidebar;
	private Fragment mFragment;
	private MenuSideGZTV gztv;
	private BusinessHomeService homeService;
	private HomeTagItem tagItem;
	private NewsFragmentPagerAdapter pagerAdapter;
	private FragmentManager fm;
	private ProgressDialogUtils dialogUtils;
	/**
	 * Reset to false whenever the sidebar is closed by a content touch or by hideMenuSet; the left
	 * button checks it before toggling.
	 */
	private boolean sideIsOpening = false;
	private LiveVideoView mVideoView;
	private int defaultWidth=0;
	private ImageButton home_left,home_right;
	private RelativeLayout top;
    /**
     * Message codes for mHandler; HIDE_PROGRESS (13) only dismisses the dialog, while
     * hide_progress also builds the whole tab UI.
     */
    public static final int hide_progress = 10;
    public static final int show_progress = 11;
    public static final int update_pageviewer = 12;
	/**
	 * Runs on the main thread, so DownLoadThead talks to the views only by posting these codes.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Log.i("wave", "mHandler"+msg.what);
			switch (msg.what){
			case hide_progress:
				animation_layout_sidebar.setVisibility(View.VISIBLE);
				dialogUtils.sendMessage(-1);
				// The adapter is created here, after the download finished, because the tabs come
				// from the database rows that DownLoadThead just wrote.
				pagerAdapter = new NewsFragmentPagerAdapter(fm,getTagInfo());

				mViewPager.setAdapter(pagerAdapter);
				mTabPageIndicator.setViewPager(mViewPager);
				// getTagInfo has stored the column: the live header can load its channel
				((HomeFragmentViewPage) mFragment).load();
				mTabPageIndicator.setCurrentItem(1);
				View view = findViewById(R.id.layout_home_menu);
				gztv = new MenuSideGZTV(GZTVHomeActivity.this,view);
				gztv.setHomeMenuSet(GZTVHomeActivity.this);
				gztv.onStart();
				mLayout.closeSidebar();
				// Replaces the activity itself, set in initListener, as the indicator's page
				// listener.
				mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					
					@Override
					public void onPageSelected(int position) {
						// Page 0 shows the media player and every later page hides it, through the
						// same broadcast the left button sends.
						if(position>0){
						    Intent intent=new Intent("com.normetia.live.hidemediaplay");
						    intent.putExtra("hide", true);
						    sendBroadcast(intent);
						}else {
							 Intent intent=new Intent("com.normetia.live.hidemediaplay");
							 intent.putExtra("hide", false);
							    sendBroadcast(intent);
						}
					}
					
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						
					}
					
					@Override
					public void onPageScrollStateChanged(int arg0) {
						
					}
				});
				
				break;
			case show_progress:
				String msgs = (String)msg.obj;
				// The download thread sends an empty message, so msg.obj is null and the default
				// loading text is used.
				if (Utility.isEmpty(msgs)) {
					dialogUtils.setMessage("正在加载数据...");
				}
				dialogUtils.sendMessage(1);
				break;
			case update_pageviewer:
				// Needs pagerAdapter, which only exists once hide_progress has been handled.
				List<TagInfo> tagInfo = getTagInfo();
				pagerAdapter.updateData(tagInfo);
				mTabPageIndicator.notifyDataSetChanged();
				break;
			case HIDE_PROGRESS:
				dialogUtils.sendMessage(-1);
				break;
			}
		}
		
	};
	public static final int HIDE_PROGRESS = 13;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Log.i("wave", "home onCreate()");
		// The download thread is started before setContentView, but its messages are handled on
		// the main thread only after onCreate returns, so the views from initView already exist.
		Utility.updtateVersion(this);
		defaultWidth = getResources().getDisplayMetrics().widthPixels;
		fm = getSupportFragmentManager();
		homeService = new BusinessHomeService(getApplicationContext());
		dialogUtils = new ProgressDialogUtils(this);
		new DownLoadThead().start();
		setContentView(R.layout.act_gztv);
		initView();
		initData();
		initListener();
		  /** 检测Libs库文件是否正确放置 */
        if (!LibsChecker.checkVitamioLibs(this))
            return;
	}
	public void initListener() {
		mTabPageIndicator.setOnPageChangeListener(this);
		mLayout.setListener(this);
		home_left.setOnClickListener(this);
		home_right.setOnClickListener(this);
	}
	public void initView() {
		mLayout = (AnimationLayout)findViewById(R.id.animation_layout);
		animation_layout_sidebar = (LinearLayout) findViewById(R.id.animation_layout_sidebar);
		top = (RelativeLayout) findViewById(R.id.viewpage_linear);
		home_left = (ImageButton) findViewById(R.id.home_left);
		home_right = (ImageButton) findViewById(R.id.home_right);
		mViewPager = (ViewPager)findViewById(R.id.pager);
		mTabPageIndicator = (TabPageIndicator)findViewById(R.id.page_indicator);
	}
	/**
	 * 获取类型信息
	 * @return List<TagInfo>
	 */
	private List<TagInfo> getTagInfo(){
		List<TagInfo> listTags=new ArrayList<TagInfo>();
		tagItem = homeService.getHomeDBService().getHomeTagItem().
				getHomeTagItemByID(1);
		if(Utility.isEmpty(tagItem)){
			return listTags;
		}else{
			ContextData.instanceContextData(this).addBusinessData("programLanmuId", 
					Integer.parseInt(tagItem.getTagValue()));
			String newsType = tagItem.getNewsType();
			Log.i(TAG, "newsType:"+newsType);
			if(!Utility.isEmpty(newsType)){
				listTags=getTagInfo(newsType,1);
			}
		}
		return listTags;
	}
	/**
     * 初始化数据
     */
	private void initData() {
		mLayout.closeSidebar();
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setCurrentItem(0);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Reusing a fragment already in page_linearLayout avoids adding a second header after the
		// activity is recreated; the handler later casts this field to HomeFragmentViewPage.
		mFragment = fragmentManager.findFragmentById(R.id.page_linearLayout);
		if (mFragment == null) {
			mFragment = new HomeFragmentViewPage();
			fragmentTransaction.add(R.id.page_linearLayout, mFragment);
		}
        fragmentTransaction.commit();
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int arg0) {
		
	}
	public Handler getHandler(){
		return mHandler;
	}
	@Override
	public void onSidebarOpened() {
		// gztv is null until hide_progress has run, so opening the sidebar earlier only moves the
		// layout.
		if(!Utility.isEmpty(gztv)){
			animation_layout_sidebar.setVisibility(View.VISIBLE);
			gztv.onStart();
		}
	}
	@Override
	public void onSidebarClosed() {
		animation_layout_sidebar.setVisibility(View.GONE);
	}
	@Override
	protected void onStart() {
		super.onStart();
		if(!Utility.isEmpty(gztv)){
			gztv.onStart();
		}
	}
 
	  @Override
	    public boolean onContentTouchedWhenOpening() {
	        mLayout.closeSidebar();
	        sideIsOpening = false;
	        return true;
	    }
	// 导游图
	@Override
	public void guide() {
		hideMenuSet();
		new GuideViewPager(this, mHandler);
	}

	// 退出登录后回到首页
	@Override
	public void exitTerm() {
		hideMenuSet();
	}

	  /**
	   * Shared by guide and exitTerm so that either menu action closes the drawer and clears the
	   * open flag.
	   */
	  public void  hideMenuSet(){
		  mLayout.closeSidebar();
	        sideIsOpening = false;
	  }
	  @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_left:
			
			// Opening the sidebar also broadcasts hide=true so that the player does not show
			// through the menu.
			if(!sideIsOpening){
				mLayout.toggleSidebar();
				Intent intent=new Intent("com.normetia.live.hidemediaplay");
				intent.putExtra("hide", true);
				sendBroadcast(intent);
			}else{
				mLayout.closeSidebar();
			}
			break;
		case R.id.home_right:
			Intent intent = new Intent(this,AddTagActivity.class);
			// Passes the tag item loaded by getTagInfo; it stays null if the database had no item
			// with ID 1.
			intent.putExtra("tagItem", tagItem);
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		default:
			break;
		}
	}
	  @Override
	    protected void onResume() {
	    	super.onResume();
	    	Log.i("wave", "home onResume()");
	    	// The flag is static on AddTagActivity and is cleared here, so one change triggers a
	    	// single tab rebuild.
	    	if(AddTagActivity.isChange){
	    		AddTagActivity.isChange=false;
	    		mHandler.sendEmptyMessage(update_pageviewer);
	    	}
	    	setScreen();
	    }
	  public void setScreen(){
		// The top bar is shown only when portrait is requested; any other requested orientation
		// hides it.
		if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			top.setVisibility(View.VISIBLE);
		}else {
			top.setVisibility(View.GONE);
		}  
	  }
	    class DownLoadThead extends Thread {
	    	@Override
	    	public void run() {
	    		mHandler.sendEmptyMessage(show_progress);//显示对话框
	    		try {
					List<HomeTagItem> tagItems = homeService.getRemoteService().getTagResult();
					homeService.getHomeDBService().insertListItem(tagItems);
				} catch (ChannelProgramException e) {
					// Because of the finally block, hide_progress is still posted after this, so
					// the UI is built from whatever the database already holds.
					mHandler.sendEmptyMessage(-1);
					return;
				} finally{
					mHandler.sendEmptyMessage(hide_progress);//隐藏对话框
				}
	    	}
	    }
	    private long exitTime = 0;
		@Override
		public void onBackPressed() {
			int flag=getRequestedOrientation();
			// In landscape, back first returns to portrait using the video view stored by an
			// earlier setOrientation call.
			if(flag==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				setOrientation(null);
			}else{
				 // exitTime starts at 0, so the first press always shows the toast; a second press
				 // within 2000 ms exits the app.
				 if ((System.currentTimeMillis() - exitTime) > 2000) {
		                UiUtility.showToast(this, R.string.prompt_click_again);
		                exitTime = System.currentTimeMillis();
		            } else {
		            	 super.onBackPressed();
		            	 UiUtility.exitApplication(getApplicationContext());
		            }
			}
		}
		/**
		 * A null argument keeps the previously stored video view, which is how onBackPressed
		 * restores portrait.
		 */
		public void setOrientation(LiveVideoView mVideoView) {
			if(mVideoView!=null){
				this.mVideoView =mVideoView;
			}
			int flag=getRequestedOrientation();
			// Portrait's constant is 1 and landscape's is 0, so a portrait request flips to
			// landscape; landscape, unspecified (-1) and any other non-positive value flip to
			// portrait.
			if(flag>0){
				flag=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			}else{
				flag=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			}
			setRequestedOrientation(flag);
			setScreen();
			int width ,height;
			// Sizes come from the width captured in onCreate: with defaultWidth 720, portrait
			// gives 720x540 (4:3) and landscape gives 960x720.
			if(flag==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				width=defaultWidth;
				height=defaultWidth*3/4;
			}else{
				width=defaultWidth*4/3;
				height=defaultWidth;
			}		        
			CenterLayout.LayoutParams layout = new CenterLayout.LayoutParams(width,height, 0, 0);
			this.mVideoView.setLayoutParams(layout);
			this.mVideoView.requestLayout();
		}
		
		/**
		 * Keeps the entries of the JSON array whose disp equals isDisplay, as TagInfo(id, name).
		 * For example, [{"id":3,"name":"A","disp":1},{"id":4,"name":"B","disp":0}] with isDisplay
		 * 1 yields only (3, "A").
		 */
		private List<TagInfo> getTagInfo(String newsType,int isDisplay){
			List<TagInfo> tagInfo = new ArrayList<TagInfo>();
			JSONArray jsonObject;
			try {
				jsonObject = new JSONArray(newsType);
				if(!Utility.isEmpty(jsonObject)){
					for (int i = 0; i < jsonObject.length(); i++) {
						JSONObject object = (JSONObject) jsonObject.get(i);
						int disp = object.getInt("disp");
						if(disp == isDisplay){
							tagInfo.add(new TagInfo(object.getInt("id"), object.getString("name")));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return tagInfo;
		}
}
