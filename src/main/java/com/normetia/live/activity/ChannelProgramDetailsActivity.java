/*
 * Shows one channel program's details as tabs, each hosting its own embedded activity, with a side
 * menu and a remote-control button. onCreate copies intent extras into fields and into the shared
 * ContextData, then starts DataThread, which loads the ProgramDetails off the main thread.
 * DataThread posts 2016 with the result, or 2015 on an exception, to mHandler. The handler marks
 * tabs as hidden in program_detail_showtabs by flipping their "1_" prefix to "0_", then builds the
 * remaining tabs by reflection through createtabSpec and createTabByTAG. Bluetooth connection
 * requests go out through startActivityForResult and are finished in onActivityResult, while
 * connection state comes back through mBluetoothControlHandler.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.cache.ContextData;
import com.normetia.live.controls.CommonTabSpec;
import com.normetia.live.controls.menu.NavigationBar;
import com.normetia.live.controls.sidebar.AnimationLayout;
import com.normetia.live.entities.ProgramDetails;
import com.normetia.live.fragment.GuessingFragment;
import com.normetia.live.fragment.MenuView;
import com.normetia.live.http.ProgramDetailsService;
import com.normetia.live.http.impl.BluetoothControlConnectManageImp;
import com.normetia.live.http.impl.ProgramDetailsServiceImpl;
import com.normetia.live.services.bluetooth.BluetoothControlService;
import com.normetia.live.services.bluetooth.RemoteControlUtil;
import com.normetia.live.services.bluetooth.ServeForRemoteControl;
import com.normetia.live.services.business.ChannelInfoBusiness;
import com.normetia.live.utils.BarcodeTools;
import com.normetia.live.utils.BluetoothControlHandler;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.NavigationOnClickListener;

import java.lang.reflect.Field;

/**
 *频道节目详情页面：以tab方式显示节目的各个内容页
 */
public class ChannelProgramDetailsActivity extends ActivityGroup implements AnimationLayout.Listener, IDetail
{

	private static final String TAG = ChannelProgramDetailsActivity.class.getSimpleName();
	private CommonTabSpec mCommonTabSpec;

	/**
	 * Name shown in the navigation bar and passed on to the program list; filled by
	 * initChannelName.
	 */
	private String mChannelName;
	/**
	 * Starts as "" so that, when initChannelNum is skipped (APP_VERSION 30),
	 * sendRemoteControlNumber sends 0.
	 */
	private String mChannelRCNum = "";
	private String mChannelIcon;
	private String mPlayTime;
	private int mChannelId;
	private int mEPGId; //epg的id
	private int mLanmuId; //栏目ID.
	private TabHost mTabHost;
	private NavigationBar mNavigationBar;
	private ProgressDialog mDialog;
	private ContextData mContextData;
	/**
	 * Index of the last selected tab, kept up to date by the tab-change listener; onResume
	 * restores it when the user is not logged in.
	 */
	int curTab;
	/**
	 * Tab index from the intent's "tab" extra (0 if absent); applied again by the handler once the
	 * tabs exist.
	 */
	private int defaultTab = 0;
	/**
	 * True while a Bluetooth connection attempt is running, so a long press does not start a
	 * second one.
	 */
	private boolean processIng = false;
	static public final int tabWeibo = 0;
	static public final int tabInteract = 1;
	static public final int tabMore = 3;
	static public final int tabArticle = 3;
	static public final int tabShare = 5;
	public static String CHANNEL_PROGRAM_SHARE = "share";
	private Button share;
	AnimationDrawable mAnimationDrawable;
	//侧滑菜单
	protected AnimationLayout mLayout;
	MenuView mMenuSet;
	private boolean sideIsOpening = false;
	/**
	 * Set from the "hotfragment" intent extra; hides the program list tab and relabels the detail
	 * tab.
	 */
	private boolean hotfragment = false;

	/*
	 * 从数组资源中获得所有需要用到的tab资源
	 */
	private String[] program_detail_tabs;
	private String[] program_detail_showtabs;

	/**
	 * Created by the activity on the main thread, so every message, including those from
	 * DataThread, is handled on the UI thread after onCreate has returned and initComponent has
	 * set up mTabHost and mDialog.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// 更新tab展示方式
			UiUtility.updateTabStyle(getApplicationContext(), mTabHost);
			// What 0 hides the share button and 1 shows it, except when app_channel is "ueictrl".
			// 2015 means loading failed and 2016 means loading finished; both dismiss the loading
			// dialog and build the tabs.
			switch (msg.what)
			{
				case 0:
					share.setVisibility(View.GONE);
					break;
				case 1:
					if(!"ueictrl".equals(ChannelProgramDetailsActivity.this.getResources().getString(R.string.app_channel)))
						share.setVisibility(View.VISIBLE);
					break;
				case 2015:
					if (mDialog != null && mDialog.isShowing())
						mDialog.dismiss();
					// On failure the interact tab is hidden, and every other tab marked shown in
					// the array is still built.
					updateShowTag(program_detail_showtabs, "program_interact");
					createtabSpec(program_detail_showtabs);
					mTabHost.setCurrentTab(defaultTab);
					break;
				case 2016:
					// This is the same array object as the field, not a copy, so the hidden marks
					// written below remain in program_detail_showtabs.
					String[] showContentTag = program_detail_showtabs;

					if (mDialog != null && mDialog.isShowing())
						mDialog.dismiss();
					ProgramDetails mpd = (ProgramDetails) msg.obj;
					Log.e("mProgramDetails",""+mpd);
					// Only APP_VERSION 30 replaces the navigation title with the column name;
					// other versions set the channel name in initComponent.
					if (30 == Contants.APP_VERSION && mpd != null)
					{
						mNavigationBar.setTextHomeCenter(mpd.getColumnName());
					}
					// isVirtual defaults to false. With a null result no tab is hidden for lack of
					// guessing or for a virtual program.
					boolean isGuess, isVirtual = false;//判断该频道下是否开启 直播互动
					if(mpd!=null){
						isGuess  = mpd.isIsguess();
						isVirtual= mpd.isVirtual() > 0 ? true : false;
						if(!isGuess){
							updateShowTag(showContentTag, "program_interact");
						}
					}
					if (hotfragment){
						updateShowTag(showContentTag, "program_list");
					}
					if (isVirtual){
						// 虚拟节目不显示节目单
						updateShowTag(showContentTag, "program_list");
					}
					// The "ueictrl" channel never shows the interact or weibo tabs.
					if("ueictrl".equals(getResources().getString(R.string.app_channel))) {
						updateShowTag(showContentTag, "program_interact");
						updateShowTag(showContentTag, "program_weibo");
					}
					createtabSpec(showContentTag);
					mTabHost.setCurrentTab(defaultTab);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The layout and both tab arrays must be loaded before the handler can build tabs from
		// them.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.channel_program_details);
		program_detail_tabs = getResources().getStringArray(R.array.program_detail_tabs);
		program_detail_showtabs = getResources().getStringArray(R.array.program_detail_showtabs);

		DataUtils.storeTencentSearchCondition(this, null);
		share = (Button) findViewById(R.id.share);
		Utility.onError(this);
		Utility.updtateVersion(this);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		Intent intent = this.getIntent();
		mContextData = ContextData.instanceContextData(this);
		mChannelInfoBusiness = new ChannelInfoBusiness(this);
		if (intent != null)
		{
			hotfragment = intent.getBooleanExtra("hotfragment", false);
			getchannelidAndEPGID(intent);
			initVariable(intent);
		}
		// Started before initComponent. This works because the result is handled through mHandler,
		// which cannot run until onCreate finishes.
		new DataThread(mChannelId, mEPGId).start();
		final View moveView = findViewById(R.id.layout_home_menu);
		mMenuSet = new MenuView(this, moveView);
		initComponent(moveView);
		setListener();
	}

	@Override
	protected void onDestroy()
	{

		// Pairs with the registerReceiver call in initComponent.
		unregisterReceiver(switchTabHostBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Utility.onResume(this);
		// Logged-in users keep whatever tab is current. Otherwise the tab recorded in curTab is
		// selected again.
		if (!mContextData.isLogin())
		{
			mTabHost.setCurrentTab(curTab);
		}
		mMenuSet.initUserInfo();
		initImageViewControl();
	}

	private void initImageViewControl()
	{
		ServeForRemoteControl.initImageViewControl(this, programDetailsControl, mBluetoothControlHandler);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Utility.onPause(this);
	}

	private ChannelInfoBusiness mChannelInfoBusiness;

	/*
	 * 获得channelid 和epgid 参数
	 */
	private void getchannelidAndEPGID(Intent intent)
	{
		initChannelId(intent);
		initEPGId(intent);
	}

	/*
	 * 初始化节目名称
	 * */
	private void initProgramName(Intent intent)
	{
		if (!Utility.isEmpty(intent))
		{
			mContextData.addBusinessData("channelProgramName", intent.getStringExtra("channelProgramName"));
		} else
		{
			mContextData.addBusinessData("channelProgramName", "");
		}

	}

	/*
	 * 节目ＩＤ＋　栏目ＩＤ
	 * */
	private int programId;

	public void initEPGId(Intent intent)
	{
		// Reads from getIntent() rather than the parameter. Every missing extra becomes 0 and is
		// still stored in ContextData under the same key.
		programId = getIntent().getIntExtra("channelProgramId", 0);
		mContextData.addBusinessData("channelProgramId", programId);
		mEPGId = getIntent().getIntExtra("channelProgramEPGId", 0);
		mContextData.addBusinessData("channelProgramEPGId", mEPGId);
		mLanmuId = getIntent().getIntExtra("programLanmuId", 0);
		mContextData.addBusinessData("programLanmuId", mLanmuId);
		Log.d("wave", "mEPGId:" + mEPGId + " lanmuId:" + mLanmuId);
	}

	/*
	 * 得到频道id
	 * */

	public void initChannelId(Intent intent)
	{
		// The field keeps its default 0 unless a positive channelId is passed. The value is stored
		// in ContextData either way.
		if (intent.getIntExtra("channelId", 0) > 0)
		{
			mChannelId = getIntent().getIntExtra("channelId", 0);
		}
		mContextData.addBusinessData("channelId", mChannelId);
	}

	/*
	 * 播放时间
	 * */
	private void initProgramPlayTime(Intent intent)
	{
		// The play time is stored only when the extra is non-empty, so an earlier ContextData
		// value is not overwritten with an empty one.
		if (!Utility.isEmpty(intent.getStringExtra("channelProgramTime")))
		{
			mPlayTime = intent.getStringExtra("channelProgramTime");
			mContextData.addBusinessData("channelProgramTime", mPlayTime);
		}
	}

	/*
	 * 初始化变量
	 * */
	private void initVariable(Intent intent)
	{
		initChannelIcon(intent);
		initChannelName(intent);
		initProgramName(intent);
		initProgramPlayTime(intent);

		// Version 30 hides the remote-control button, so no remote-control number is looked up.
		if (30 != Contants.APP_VERSION)
		{
			initChannelNum(intent);
		}
	}

	/*
	 * 得到频道名称　三个地方
	 * 1.传递过来的频道名称
	 * 2.传递过来的节目名称
	 * 3.保存在上下文中的名称
	 * */
	public void initChannelName(Intent intent)
	{
		// The passed channel name is used when given. Otherwise the program name is used, then
		// the stored channel name, then "".
		if (!Utility.isEmpty(
                intent.getStringExtra("channelName")))
		{
			mChannelName = intent.getStringExtra("channelName");
			mContextData.addBusinessData("channelName", mChannelName);
		} else
		{
			// Only the channelName extra is written back to ContextData. The fallback names are
			// kept only in the field.
			if (Utility.isEmpty(mChannelName))
			{
				mChannelName = intent.getStringExtra("channelProgramName");
			}
			if (Utility.isEmpty(mChannelName))
			{
				mChannelName = !Utility.isEmpty(mContextData.getBusinessData("channelName")) ? (String) mContextData
						.getBusinessData("channelName") : "";
			}
		}
	}

	/*
	 * 得到频道遥控号
	 * */
	private void initChannelNum(Intent intent)
	{
		// Looks the number up by mChannelId, so initChannelId must run first, which
		// getchannelidAndEPGID does before initVariable.
		mChannelRCNum = mChannelInfoBusiness.getChannelNumberByChannelId(mChannelId);
		Log.i(TAG, "number:" + mChannelRCNum);
	}

	/*
	 * 初始化频道icon
	 * 进行非空判断
	 * */
	private void initChannelIcon(Intent intent)
	{
		if (!Utility.isEmpty(
                intent.getStringExtra("channelIcon")))
		{
			mChannelIcon = intent.getStringExtra("channelIcon");
			Log.e(mChannelIcon, "" + mChannelIcon);
		}
		// ContextData gets the raw extra, which may be empty or absent, while the field is updated
		// only for a non-empty icon.
		mContextData.addBusinessData("channelIcon", intent.getStringExtra("channelIcon"));
	}

	/**
	 * 初始化节目detailActivity控件
	 *
	 * @param view
	 */
	private void initComponent(View view)
	{
		/*
		 * 初始化滚动菜单
		 * */
		mLayout = (AnimationLayout) findViewById(R.id.animation_layout);
		mLayout.setListener(this);
		mLayout.closeSidebar();

		// Shown here and dismissed only when the handler processes 2015 or 2016. It cannot be
		// dismissed by touching outside it.
		mDialog = new ProgressDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage(this.getResources().getString(R.string.loading));
		mDialog.show();
		programDetailsControl = (Button) this.findViewById(R.id.programdetails_control);
		if (Contants.APP_VERSION == 30)
		{
			programDetailsControl.setVisibility(View.GONE);
		}
		// 蓝牙
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// May be null on devices without Bluetooth; the long-press handler checks for that before
		// using it.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// 把tab和activity 绑定在一起
		mCommonTabSpec = new CommonTabSpec(this, mTabHost, getLocalActivityManager(),true);
		/*
		 * 注册Action
		 * */
		switchTabHostBroadcastReceiver = new SwitchTabHostBroadcastReceiver();
		// Lets the embedded tab activities switch the current tab by sending this action with a
		// "currentTab" index.
		registerReceiver(switchTabHostBroadcastReceiver,
				new IntentFilter("com.normetia.live.switchtabhost"));
		// 导航栏

		mNavigationBar = new NavigationBar(this, null);
		// Outside version 30 the bar shows channel name, number and icon, and the side menu view
		// is hidden.
		if (30 != Contants.APP_VERSION)
		{
			mNavigationBar.setTextHomeCenter(mChannelName);
			mNavigationBar.setControlId(mChannelRCNum);
			mNavigationBar.setImageChannelIcon(mChannelIcon);
			view.setVisibility(View.GONE);
		}
		if("ueictrl".equals(getResources().getString(R.string.app_channel))) {
			share.setVisibility(View.GONE);
			ImageView rightRight = (ImageView) findViewById(R.id.home_right);
			rightRight.setVisibility(View.GONE);
		}
		defaultTab = this.getIntent().getIntExtra("tab", 0);
		// No tabs exist yet at this point. The handler repeats this call after createtabSpec has
		// added them.
		mTabHost.setCurrentTab(defaultTab);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{

			@Override
			public void onTabChanged(String tabId)
			{
				Log.i("tabId", "tabId:" + tabId);
				UiUtility.updateTabStyle(getApplicationContext(), mTabHost);
				curTab = mTabHost.getCurrentTab();
				// This is a substring test on the joined string, so the tags "program_weibo" and
				// "program_detail" show the share button and any other tag hides it. The change
				// goes through the handler, which also restyles the tabs.
				if ("program_weibo,program_detail".contains(mTabHost.getCurrentTabTag()))
					mHandler.sendEmptyMessage(1);
				else
					mHandler.sendEmptyMessage(0);

			}
		});
	}

	private Button programDetailsControl;//遥控器

	private void setListener()
	{
		// Both buttons share one listener class, which dispatches on the view id.
		programDetailsControl.setOnClickListener(new ButtonOnClickListener());
		share.setOnClickListener(new ButtonOnClickListener());
		programDetailsControl.setOnLongClickListener(longClickListener);
	}

	private SwitchTabHostBroadcastReceiver switchTabHostBroadcastReceiver;

	/**
	 * Builds tabs in the order of showTabs. Only entries starting with "1" are shown, and the
	 * first four characters are removed to get the tag. The first entry in program_detail_tabs
	 * that contains the tag supplies, as its second comma-separated field, the class suffix. A
	 * shown tag with no matching entry adds no tab.
	 */
	protected void createtabSpec(String[] showTabs)
	{
		
		for (String tag : showTabs)
		{
			Log.i(TAG, "tab " + tag);
			String temp = "";
			if (tag.startsWith("1"))
			{
				String real_tag = tag.substring(4);
				for (String classStr : program_detail_tabs)
				{
					temp = classStr;
					if (classStr.contains(real_tag))
					{
						createTabByTAG(real_tag, temp.split(",")[1]);
						break;
					}
				}
			}
		}
	}

	//设置导航栏右侧图标及点击事件
	@Override
	public void setNavigationRightImage(int img, final NavigationOnClickListener mNavigationOnClickListener)
	{
		// Lets an embedded tab put its own icon and click action on the navigation bar's right
		// image.
		ImageView mImageHomeRight = (ImageView) findViewById(R.id.home_right);
		mImageHomeRight.setImageResource(img);
		mImageHomeRight.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mNavigationOnClickListener.onClick(v);
			}
		});
	}

	/**
	 * 获得频道ID
	 *
	 * @return
	 */
	public int getChannelId()
	{
		return this.mChannelId;
	}


	public int getEPGId()
	{
		return this.mEPGId;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request codes: 1 means a device was picked in DeviceListActivity, 2 and 3 mean Bluetooth
		// was enabled (2 then searches, 3 connects directly), and 8 returns a barcode scan.
		switch (requestCode)
		{
			case 1:
				// When DeviceListActivity returns with a device to connect
				if (resultCode == Activity.RESULT_OK)
				{
					// Get the device MAC address
					String address = data.getExtras()
							.getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
					// Get the BLuetoothDevice object
					BluetoothDevice device = mBluetoothAdapter
							.getRemoteDevice(address);
					// Attempt to connect to the device
					BluetoothControlService.getInstance().connect(device);
				}
				break;
			case 2:
				// When the request to enable Bluetooth returns
				if (resultCode == Activity.RESULT_OK)
				{
					// The search result comes back through request code 1, which connects to the
					// chosen address.
					Intent serverIntent = new Intent(this,
							DeviceListActivity.class);
					serverIntent.putExtra("action", "search");
					startActivityForResult(serverIntent,
							1);

				} else
				{
					// User did not enable Bluetooth or an error occurred
					UiUtility.showToast(this, R.string.bt_not_enabled);
				}
				break;
			case 3:
				// When the request to enable Bluetooth returns
				if (resultCode == Activity.RESULT_OK)
				{
					Utility.connectDevice(this, mBluetoothAdapter);
				} else
				{
					// User did not enable Bluetooth or an error occurred
					UiUtility.showToast(this, R.string.bt_not_enabled);
				}
				break;
			case 8:
				// A scan that returns no data is ignored; otherwise the "result" string is handed
				// to BarcodeTools to navigate.
				if (!Utility.isEmpty(data))
				{
					Bundle bundle = data.getExtras();
					String result = bundle.getString("result");
					BarcodeTools bt = new BarcodeTools(this, result);
					bt.skip();
				}
				break;
		}
	}

	@Override
	public void onBackPressed()
	{
		// While GuessingFragment holds a back URL, the back press goes to the current embedded tab
		// activity instead of closing this screen.
		if (!Utility.isEmpty(GuessingFragment.BACK_FIRST_URL))
		{
			getLocalActivityManager().getCurrentActivity().onBackPressed();
		} else
		{
			
			super.onBackPressed();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		mMenuSet.onStart();
		// Points the singleton Bluetooth service at this screen's handler, so connection state
		// changes update this screen's control button.
		BluetoothControlService.getInstance().setmHandler(mBluetoothControlHandler);
	}

	private BluetoothAdapter mBluetoothAdapter = null;

	/*
	 * 点击事件
	 * */
	class ButtonOnClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{

			switch (v.getId())
			{
				case R.id.program_details_refresh:
				{
					// Refresh is forwarded as a broadcast chosen by the current tab tag. Tags
					// other than the three listed send nothing.
					String currentTabTag = mTabHost.getCurrentTabTag();
					if (currentTabTag.equals("program_weibo"))
					{
						Intent intent = new Intent("suncam.update.weibo");
						sendBroadcast(intent);
					} else if (currentTabTag.equals("program_detail"))
					{
						Intent intent = new Intent("suncam.update.details");
						sendBroadcast(intent);
					} else if (currentTabTag.equals("program_interact"))
					{
						Intent intent = new Intent("suncam.update.interact");
						sendBroadcast(intent);
					}
				}
				break;
				case R.id.channel_toplayout:
					sendRemoteControlNumber();
					break;
				case R.id.program_details_epg:
				{
					/**
					 * 频道列表传递参数至频道节目单
					 */
					Intent _intent = new Intent(ChannelProgramDetailsActivity.this,
							ChannelProgramListActivity.class);
					_intent.putExtra("channelId", mChannelId);
					_intent.putExtra("channelName", mChannelName);
					startActivity(_intent);
					finish();
				}
				break;
				case R.id.programdetails_control:
				{
					// Ignores rapid repeat taps. In Bluetooth mode the control screen also
					// receives the channel, EPG id and icon.
					if (!Utility.isFastDoubleClick())
					{
						if (!ServeForRemoteControl.isBlueTooth(getApplicationContext()))
						{
							Intent intent = new Intent(ChannelProgramDetailsActivity.this,
									ControlActivity.class);
							intent.putExtra("remoteControlListPage", 3);
							intent.putExtra("isFromHome", 2);
							startActivity(intent);
						}
						else
						{
							Intent intent = new Intent(ChannelProgramDetailsActivity.this,
									ControlActivity.class);
							intent.putExtra("remoteControlListPage", 3);
							intent.putExtra("isFromHome", 2);
							intent.putExtra("channelId", mChannelId);
							intent.putExtra("channelProgramEPGId", mEPGId);
							intent.putExtra("channelIcon", mChannelIcon);
							startActivity(intent);
						}
					}
				}
				break;
				case R.id.share:
				{
					Utility.onEvent(ChannelProgramDetailsActivity.this,
							"live_detail_share");
					// The share request reuses the tab's update action and adds the
					// CHANNEL_PROGRAM_SHARE flag set to true.
					String currentTabTag = mTabHost.getCurrentTabTag();
					Intent intent = new Intent();
					if (currentTabTag.equals("program_weibo"))
					{
						intent.setAction("suncam.update.weibo");
					} else if (currentTabTag.equals("program_detail"))
					{
						intent.setAction("suncam.update.details");
					} else if (currentTabTag.equals("program_interact"))
					{
						intent.setAction("suncam.update.interact");
					}
					intent.putExtra(CHANNEL_PROGRAM_SHARE, true);
					sendBroadcast(intent);
				}
				break;
			}
		}

	}
	/*
	 * 发送频道遥控号到遥控器
	 * */
	private void sendRemoteControlNumber()
	{
		// An empty or unparsable number becomes 0. For example, "" skips parsing and 0 is sent.
		int number = 0;
		Log.i("wave", "mChannelRCNum：" + mChannelRCNum);
		if (!Utility.isEmpty(mChannelRCNum))
		{
			number = Utility.CInt(mChannelRCNum, 0);
		}
		// A false result from isSendNumber is reported with the Bluetooth-not-enabled toast.
		if (!RemoteControlUtil.isSendNumber(this, number))
		{
			UiUtility.showToast(this, R.string.bt_not_enabled);
		}
	}

	/*
	 * 长按事件
	 * */
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener()
	{

		@Override
		public boolean onLongClick(View v)
		{
			// Long press only acts in Bluetooth mode. A connected device is disconnected.
			// Otherwise Bluetooth is enabled through request code 3 if needed, or a connection is
			// started if none is in progress.
			switch (v.getId())
			{
				case R.id.programdetails_control:
					if (ServeForRemoteControl.isBlueTooth(getApplicationContext()))
					{
						if (ServeForRemoteControl.isConnedDevice(getApplicationContext()))
						{
							Utility.stopBluetooth(ChannelProgramDetailsActivity.this, programDetailsControl, 0);
						}
						else
						{
							if (null != mBluetoothAdapter)
							{
								if (!mBluetoothAdapter.isEnabled())
								{
									Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
									startActivityForResult(enableIntent, 3);
								}
								// Checked again right after the enable request, which is
								// asynchronous. A freshly requested enable therefore connects
								// later through onActivityResult code 3, not here.
								if (mBluetoothAdapter.isEnabled())
								{
									if (!processIng)
									{
										Utility.connectDevice(ChannelProgramDetailsActivity.this, mBluetoothAdapter);
									}
								}
							}
						}
					}
					break;
				default:
					break;
			}
			// Returning true consumes the long press, so the normal click does not also run.
			return true;

		}

	};

	/**
	 * Translates Bluetooth connection states into the control button's look and the processIng
	 * flag.
	 */
	private BluetoothControlHandler mBluetoothControlHandler = new BluetoothControlHandler(ChannelProgramDetailsActivity.this,new BluetoothControlConnectManageImp()
	{
		@Override
		public void alreadyConnect()
		{
			processIng = false;
			programDetailsControl.setBackgroundResource(R.drawable.control_connect_succes);
			Utility.setControlText(ChannelProgramDetailsActivity.this, programDetailsControl);
		}

		@Override
		public void disconnect()
		{
			processIng = false;
			UiUtility.showCustToast(getApplicationContext(), "蓝牙断开连接");
			programDetailsControl.setBackgroundResource(R.drawable.control_connect_error);
			programDetailsControl.setText("");
		}

		@Override
		public void processConnect()
		{
			super.processConnect();
			processIng = true;
			// Swaps in an animated background and starts it. waitOrSeekConnect stops it through
			// mAnimationDrawable.
			programDetailsControl.setBackgroundResource(R.anim.indicatorframe);
			mAnimationDrawable = (AnimationDrawable) programDetailsControl.getBackground();
			mAnimationDrawable.start();
		}


		@Override
		public void waitOrSeekConnect()
		{
			super.waitOrSeekConnect();
			processIng = false;
			// The stop and the "process" background apply only if an animation was started
			// earlier.
			if (null != mAnimationDrawable)
			{
				mAnimationDrawable.stop();
				programDetailsControl
						.setBackgroundResource(R.drawable.control_connect_process);
			}
		}
	});

	@Override
	public ProgramDetails getProgramDetails()
	{
		// Null until DataThread has loaded the details, and it stays null if loading threw.
		return mProgramDetails;
	}

	/*
	 * 加载数据Thread
	 * */
	private class DataThread extends Thread
	{
		int cid;
		int epgId;
		ProgramDetailsService mDetailsService;

		/**
		 * Channel and EPG ids are captured when the thread is built, while mLanmuId is read from
		 * the field when the thread runs.
		 */
		public DataThread(int cid, int epgId)
		{
			super();
			this.cid = cid;
			this.epgId = epgId;
			mDetailsService = new ProgramDetailsServiceImpl(ChannelProgramDetailsActivity.this);

		}

		public void run()
		{

			try
			{
				// The result is also kept in mProgramDetails for getProgramDetails before being
				// posted as the 2016 message's object.
				mProgramDetails = mDetailsService.getProgramDetailsById(epgId, cid, mLanmuId);
				Log.e("mProgramDetails",""+mProgramDetails);
				mHandler.sendMessage(mHandler.obtainMessage(2016, mProgramDetails));
			} catch (Exception e)
			{
				Log.e(TAG, "tabhost is excetion");
				// Any exception, not just network failure, leads to the 2015 path, which builds
				// the tabs without the interact tab.
				mHandler.sendEmptyMessage(2015);
			}
			super.run();
		}
	}

	ProgramDetails mProgramDetails;

	//侧滑菜单
	@Override
	public void onSidebarOpened()
	{

	}

	@Override
	public void onSidebarClosed()
	{

	}

	@Override
	public boolean onContentTouchedWhenOpening()
	{
		// Closes the sidebar and resets sideIsOpening so the next menuPage call opens it again.
		mLayout.closeSidebar();
		sideIsOpening = false;
		return false;
	}

	public void menuPage()
	{
		// Toggles the sidebar from the local flag rather than from the layout's own state.
		if (sideIsOpening == false)
		{
			mLayout.openSidebar();
		} else
		{
			mLayout.closeSidebar();
		}
		sideIsOpening = !sideIsOpening;
	}

	/*
	 * 分享回调
	 * */

	public void callBack(Object shareObject)
	{
		Log.i("wave", "callBack");
		// After a share completes the share button is shown again through handler message 1, which
		// also restyles the tabs.
		mHandler.sendEmptyMessage(1);
	}

	/*
	 * 添加tab标签
	 * */
	private void createTabByTAG(String tag, String tagClass)
	{
		Log.i(TAG, "tag:" + tag + " tagClass:" + tagClass);
		Intent intent;
		Class<R.string> strCls = R.string.class;
		Class<R.drawable> drawableCls = R.drawable.class;
		// The class suffix is joined to the package name with no separator added.
		String className = this.getPackageName() + tagClass;
		Log.i(TAG, "className:" + className);
		try
		{
			Log.e(TAG, "className:" + className);
			// The label comes from the R.string field named after the tag and the icon from
			// R.drawable "selector_" plus the tag. A missing field or class throws, is logged, and
			// that tab is skipped.
			Field tagStr = strCls.getField(tag);
			Field tagDrawable = drawableCls.getField("selector_" + tag);
			Class<?> clasz = Class.forName(className);
			intent = new Intent(this, clasz);
			String tagname = getString(tagStr.getInt(null));
			// With hotfragment the detail tab is relabelled as column details.
			if (hotfragment && "program_detail".equals(tag))
			{
				tagname = "栏目详情";
			}

			mCommonTabSpec.createTabHostDetails(tagname,
					tagDrawable.getInt(null), intent, tag);
		} catch (Exception e)
		{
			Log.e(TAG, " createTabByTAG: tag: Exception " + e.getMessage());
		}
	}

	/*
	 *  将指定的tab标记为不显示
	 * */
	private void updateShowTag(String[] show_tag, String hidetag)
	{
		// Only the first entry containing hidetag is changed. Every "1_" in that entry becomes
		// "0_", so createtabSpec no longer treats it as shown. An entry that is already hidden or
		// has no "1_" stays as it is.
		for (int i = 0; i < show_tag.length; i++)
		{

			if (show_tag[i].contains(hidetag))
			{
				Log.e(TAG, "String[]:" + show_tag[i]);
				show_tag[i] = show_tag[i].replace("1_", "0_");
				break;
			}
		}

	}/*
	 * 标签发生改变
	 * */
	class SwitchTabHostBroadcastReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A missing "currentTab" extra selects tab 0.
			int currentTab = intent.getIntExtra("currentTab", 0);
			updateTab(currentTab);
		}

		private void updateTab(int currentTab)
		{

			mTabHost.setCurrentTab(currentTab);
		}
	}

}
