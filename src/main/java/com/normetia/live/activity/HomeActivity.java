/*
 * Hosts the main screen: onCreate sets up a sliding side menu holding MenuFragment, a tab host
 * whose tabs are built by reflection from a string array resource, and one shared progress dialog.
 * Startup work runs through BeforeHomeStart, which is given mHandler and drives the screen through
 * numbered messages. Those messages show or hide the dialog, open the provider picker, register a
 * connectivity receiver, and start or merge remote-control data. Results from the Bluetooth, scan
 * and login child activities come back through onActivityResult. Channel like and hide actions
 * update storage, then broadcast intents so other screens reload.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.cache.ContextData;
import com.normetia.live.controls.viewPage.GuideViewPager;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.Operators;
import com.normetia.live.entities.RemoteControl;
import com.normetia.live.entities.UserInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.fragment.GuessingFragment;
import com.normetia.live.fragment.MenuFragment;
import com.normetia.live.fragment.MenuView;
import com.normetia.live.fragment.PhotoFragment;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.UserService;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.http.impl.UserServiceImpl;
import com.normetia.live.services.bluetooth.BluetoothControlService;
import com.normetia.live.services.bluetooth.RemoteControlUtil;
import com.normetia.live.utils.BarcodeTools;
import com.normetia.live.utils.BeforeHomeStart;
import com.normetia.live.utils.BeforeProviderDialog;
import com.normetia.live.utils.BluetoothControlHandler;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.ProviderDialog;
import com.normetia.live.utils.RemoteControlThread;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.normetia.live.weiget.FragmentTabHostView;
import com.normetia.live.weiget.libs.SlidingMenu;
import com.normetia.live.weiget.libs.app.SlidingFragmentActivity;
import com.tencent.weibo.oauthv2.OAuthV2;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 首页
 */
public class HomeActivity extends SlidingFragmentActivity implements ActivityInterface, MenuView.HomeMenuSet {
	private final static String TAG = "HomeActivity";

	private ChannelInfoBusinessManage mChannelInfoBusinessManage;// 频道操作
	private ContextData contextData; // 登录信息
	private BluetoothAdapter mBluetoothAdapter = null;
	private ProviderDialog mpProviderDialog;// 运营商dialog
	private boolean isMenuOpenClose = true;
	public BluetoothControlHandler mBluetoothControlHandler = new BluetoothControlHandler(this);

	/**
	 * Shared by onCreate, mHandler messages 101 to 104 and show/hideProgressDialog; message 101
	 * recreates it if it is null.
	 */
	public ProgressDialog mDialog; // 通用的加载框

	public FragmentTabHostView mTabHost; // 选项卡
	protected Resources mResources;
	protected Fragment mFragment;
	private PopupWindow window;// 功能菜单
	private View loveAction, hideAction, viewChannelAction;

	private BeforeProviderDialog netWorkDialog; // 网络提示框

	/**
	 * Read from DisplayMetrics in onCreate; openLiveDialog later clamps it in place to 1 or 2, so
	 * after the first popup it no longer holds the raw density.
	 */
	private float screnndp = 0; // 屏幕密度
	private BeforeHomeStart mBeforeHomeStart;

	private NetMonitorBroadReceiver netMonitorBroadReceiver;

	private SlidingMenu.CanvasTransformer mTransformer;

	/**
	 * The default transformer scales the behind menu horizontally by how far it is open, anchored
	 * at the left edge: at percentOpen 0.5 the menu draws at half width, at 1 at full width.
	 */
	public HomeActivity() {
		this(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				canvas.scale(percentOpen, 1, 0, 0);
			}
		});
	}

	/**
	 * The transformer is only stored here; it is applied to the sliding menu at the very end of
	 * onCreate.
	 */
	public HomeActivity(SlidingMenu.CanvasTransformer transformer) {
		mTransformer = transformer;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contextData = ContextData.instanceContextData(this);
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(this);
		// 登录数据的判断
		isNCTVLogin(getIntent());
		// 版本更新
		Utility.updtateVersion(this);
		// 等待显示
		mDialog = new ProgressDialog(this, R.style.provider_dialog);
		mDialog.setCanceledOnTouchOutside(false);

		SuncamActivityManager.getScreenManager().pushActivity(this);

		// Only app versions 0, 40 and 20 set a message; any other value shows the dialog with no
		// text.
		if (Contants.APP_VERSION == 0 || Contants.APP_VERSION == 40) {
			mDialog.setMessage(getResources().getString(R.string.automatic_positioning));
		} else if (Contants.APP_VERSION == 20) {
			mDialog.setMessage(getResources().getString(R.string.loading));
		}

		mDialog.show();
		// 开始所有程序的启动
		mBeforeHomeStart = new BeforeHomeStart(this, mHandler);

		Log.e(TAG, "onCreate");

		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		// On first creation a new MenuFragment is placed in the menu frame; after recreation the
		// fragment manager has restored it, so it is looked up instead of being added a second
		// time.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			mFragment = new MenuFragment();
			t.replace(R.id.menu_frame, mFragment);
			t.commit();
		} else {
			mFragment = this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		}

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();

		// 阴影宽度
		sm.setShadowWidthRes(R.dimen.shadow_width);				
		// 阴影  
		sm.setShadowDrawable(R.drawable.shadow);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screnndp = dm.density;
		Log.i("wave", "screen:width:" + dm.widthPixels + " height:" + dm.heightPixels);
		// Menu offset: screens up to 600 px wide keep a quarter of the width, wider ones half,
		// capped at 600 px; e.g. 480 gives 120, 1080 gives 540, 1440 gives 720 and is capped to
		// 600.
		int show_width_offset = dm.widthPixels;
		if (show_width_offset <= 600) {
			show_width_offset = show_width_offset / 4;
		} else {
			show_width_offset = show_width_offset / 2;
		}
		if (show_width_offset > 600) {
			show_width_offset = 600;
		}

		sm.setBehindOffset(show_width_offset);

		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(1);

		// set the Above View
		setContentView(R.layout.content_frame);
		// init must run after content_frame is set, because it looks up the tab host inside that
		// layout.
		init();

		this.setSlidingActionBarEnabled(true);

		sm.setBehindScrollScale(0.0f);
        // Uses the constructor's transformer, which is the left-anchored scaling one when the
        // no-argument constructor built the activity.
        sm.setBehindCanvasTransformer(mTransformer);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e(TAG, "onStart");
	}


	/**
	 * 退出登录后回到首页
	 */
	@Override
	public void exitTerm() {
		getSlidingMenu().showContent(true);
	}

	/**
	 * 首页导游图
	 */
	@Override
	public void guide() {
		getSlidingMenu().showContent(true);
		new GuideViewPager(this, mHandler);
	}

	public void setMenuOpenClose(boolean isMenuOpenClose) {
		this.isMenuOpenClose = isMenuOpenClose;
	}

	/**
	 * Registered only by handler message 105 while no area id is stored; each connectivity change
	 * with the network available calls showNetConnected, which checks the area and the stored
	 * shown flag again.
	 */
	public class NetMonitorBroadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Utility.isNetworkAvailable(context)) {
				showNetConnected();
			}
		}
	}
	
	
	/**
	 * Creates one tab per entry of R.array.home_tab_navigation, each entry being a tag and a class
	 * name separated by a comma, then restyles the tabs now and on every tab change, and caches
	 * the default Bluetooth adapter.
	 */
	private void init() {
		mResources = this.getResources();
		mTabHost = (FragmentTabHostView) findViewById(android.R.id.tabhost);
		
		// setup has to run before createTabByTAG calls addTab.
		mTabHost.setup(HomeActivity.this, HomeActivity.this.getSupportFragmentManager(), android.R.id.tabcontent);

		String[] tabArray = getResources().getStringArray(R.array.home_tab_navigation);
		if (!Utility.isEmpty(tabArray)) {
			for (String s : tabArray) {
				String[] subStr = s.split(",");
				createTabByTAG(subStr[0], subStr[1]);
			}
		}
		UiUtility.updateTabStyle(getApplicationContext(), mTabHost);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// 改变tabhost 字体图片
				UiUtility.updateTabStyle(getApplicationContext(), mTabHost);
			}
		});

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * Looks the default adapter up again when the cached one is empty; on a device without
	 * Bluetooth the result is still null.
	 */
	public BluetoothAdapter getmBluetoothAdapter() {
		if (Utility.isEmpty(mBluetoothAdapter)) {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		return mBluetoothAdapter;
	}

	/**
	 * 将资源中的数据 转换为 tab 显示
	 * 
	 * @param title
	 * @param id
	 * @return
	 */
	private View createIndicatorView(String title, int id) {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating against the tab widget with attachToRoot false gives the view the widget's
		// layout params without adding it; the tab host adds it later.
		RelativeLayout tabIndicator = (RelativeLayout) inflater.inflate(R.layout.tab_indicator_horizontal, mTabHost.getTabWidget(), false);
		tabIndicator.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		ImageView mImageView = (ImageView) tabIndicator.findViewById(R.id.icon);
		mImageView.setImageResource(id);

		TextView mTextView = (TextView) tabIndicator.findViewById(R.id.title);
		mTextView.setText(title);

		return tabIndicator;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "onResume");
		Log.e(TAG, BluetoothControlService.getInstance().getState() + "");

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 follows a Bluetooth enable request and, on success, opens
		// DeviceListActivity in search mode under code 1. Code 1 then returns the chosen address,
		// which is connected through BluetoothControlService. Code 8 carries a scan result, and
		// 1001 a login result.
		switch (requestCode) {

			case 1:
				Log.e("resultCode", resultCode + "");
				if (resultCode == Activity.RESULT_OK) {
					String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
					// The connection is skipped when init found no adapter.
					if (mBluetoothAdapter != null) {
						BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
						BluetoothControlService.getInstance().connect(device);
					}

				}
	
				break;
			case 2:
				if (resultCode == Activity.RESULT_OK) {
					Intent serverIntent = new Intent(this, DeviceListActivity.class);
					serverIntent.putExtra("action", "search");
					startActivityForResult(serverIntent, 1);
				} else {
					UiUtility.showToast(this, R.string.bt_not_enabled);
	
				}
				break;
			case 3:
			// Both codes are handled the same way: on OK, Utility.connectDevice continues with the
			// cached adapter.
			case 131075:
				if (resultCode == Activity.RESULT_OK) {
					Utility.connectDevice(this, mBluetoothAdapter);
				} else {
					UiUtility.showToast(this, R.string.bt_not_enabled);
				}
	
				break;
			case 8:
				// The scan result is read only when data is present, so a return without data is
				// ignored.
				if (!Utility.isEmpty(data)) {
					String scan_result = data.getExtras().getString("result");
	
					BarcodeTools barcodeTools = new BarcodeTools(HomeActivity.this, scan_result);
					barcodeTools.skip();
				}
	
				break;
			case 1001:
				// Only result code 2 counts as a completed login; the OAuthV2 object is stored,
				// and the menu, if it is the MenuFragment, refreshes its text.
				if (resultCode == 2) {
					OAuthV2 oAuth = (OAuthV2) data.getExtras().getSerializable("oauth");
					DataUtils.storeQQauth(oAuth, this);
					if (mFragment instanceof MenuFragment) {
						MenuFragment mMenuFragment = (MenuFragment) mFragment;
	
						mMenuFragment.setQQText();
					}
				} else {
					UiUtility.showToast(this, R.string.app_no_user_Logined);
				}
	
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// 取消监听
		if (netMonitorBroadReceiver != null) {
			// The receiver is only registered through message 105, so the null check avoids
			// unregistering one that was never registered.
			unregisterReceiver(netMonitorBroadReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Time of the last back press that showed the press-again toast; starting at 0 makes the first
	 * press always only warn.
	 */
	private long exitTime = 0;

	@Override
	public void onBackPressed() {
		// 如果是竞猜
		if (!Utility.isEmpty(GuessingFragment.BACK_FIRST_URL)) {
			// A stored guessing URL means back navigates inside the web view: the interact tab's
			// GuessingFragment reloads that URL and receives message 3. The URL is cleared either
			// way, so the next back press moves on.
			Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("interact");
			// 如果是竞猜界面
			if (!Utility.isEmpty(fragment) && fragment instanceof GuessingFragment) {
				GuessingFragment guessingFragment = (GuessingFragment) fragment;
				guessingFragment.getGuessingWebView().setWebViewURL(null, GuessingFragment.BACK_FIRST_URL);
				guessingFragment.getGuessingWebView().loadUrl();
				guessingFragment.getmHandler().sendEmptyMessage(3);
			}
			GuessingFragment.BACK_FIRST_URL = "";
			// 如果是图文直播
		} else if (!Utility.isEmpty(PhotoFragment.BACK_PHOTO_URL)) {
			// Same handling for the photo tab's PhotoFragment and its stored URL.
			Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("photo");
			if (fragment instanceof PhotoFragment) {
				PhotoFragment photoFragment = (PhotoFragment) fragment;
				photoFragment.getGuessingWebView().setWebViewURL(null, PhotoFragment.BACK_PHOTO_URL);
				photoFragment.getGuessingWebView().loadUrl();
				photoFragment.getmHandler().sendEmptyMessage(3);
			}
			PhotoFragment.BACK_PHOTO_URL = "";
		} else {
			// Two presses within 2000 ms exit: a press at t=0 warns, one at t=1500 exits, and one
			// at t=2500 warns again and starts a new window.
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
	 * 网络连通后提示城市定位
	 * 
	 */
	private void showNetConnected() {
		// 判断是否城市已经定位
		if (!DataUtils.isExistAreaId(this)) {
			// The reminder is shown only while no area is stored and the user has not cancelled it
			// before; cancelling persists that flag, so later connectivity changes stay silent.
			if (!DataUtils.getNetWorkShow(this)) {
				// The dialog is built once and reused; its callbacks refer back to netWorkDialog
				// to close it.
				if (netWorkDialog == null) {
					netWorkDialog = new BeforeProviderDialog(this, new BeforeProviderDialog.ProviderBinderDialog() {
						@Override
						public void binderOK(BeforeProviderDialog beProviderDialog) {
							// OK shows the loading dialog through message 101, then starts city
							// location, creating BeforeHomeStart first if it is missing.
							mHandler.sendEmptyMessage(101);
							if (mBeforeHomeStart == null) {
								mBeforeHomeStart = new BeforeHomeStart(HomeActivity.this, mHandler);
							}
							mBeforeHomeStart.startGpsCity();
							netWorkDialog.dismiss();
						}
						
						@Override
						public void binderCannel() {
							netWorkDialog.dismiss();
							DataUtils.setNetWorkShow(true,HomeActivity.this);
						}
					});
				}
				netWorkDialog.setCanceledOnTouchOutside(false);
				netWorkDialog.show();
			}
		}
	}
	
	
	/**
	 * Handed to BeforeHomeStart, GuideViewPager, ProviderDialog and RemoteControlThread. It is
	 * created during construction, so it runs on the main thread and each case may touch the UI;
	 * unknown codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101: // 加载默认数据 等待界面的显示
				if (mDialog == null) {
					mDialog = new ProgressDialog(HomeActivity.this, R.style.provider_dialog);
					mDialog.setCanceledOnTouchOutside(false);
				}
				mDialog.setMessage(getResources().getString(R.string.loading));
				if (!mDialog.isShowing()) {
					mDialog.show();
				}
				break;
			case 102: // 隐藏等待数据
				try {
					// A failing dismiss is only logged, so handling the message never throws from
					// here.
					mDialog.dismiss();
				} catch (Exception e) {
					Log.e(TAG, " exption mDialog.dismiss()");
				}
				break;
			case 103:// 运营商
				try {
					mDialog.dismiss();
				} catch (Exception e) {
					Log.e(TAG, " exption mDialog.dismiss()");
				}
				// msg.obj must be the operator list; the provider dialog is given this handler to
				// post to.
				List<Operators> mOperators = (List<Operators>) msg.obj;
				mpProviderDialog = new ProviderDialog(HomeActivity.this, mOperators, this);
				mpProviderDialog.show();
				break;
			case 104:// 绑定完成
				if (mDialog.isShowing()) {
					try {
						mDialog.dismiss();
					} catch (Exception e) {
						Log.e(TAG, " exption mDialog.dismiss()");
					}
				}
				if (!Utility.isEmpty(mpProviderDialog) && !Utility.isEmpty(mpProviderDialog.getDialog())) {
					mpProviderDialog.getDialog().dismiss();
				}
				// Tells the channel screens to reload their data once binding is done.
				Intent contentIntent = new Intent("com.normetia.live.channel.init");
				sendBroadcast(contentIntent);
				break;
			case 105:// 网络监听
				// The connectivity receiver is only needed while no area is stored, and the null
				// check registers it at most once.
				if (!DataUtils.isExistAreaId(HomeActivity.this)) {
					if (netMonitorBroadReceiver == null) {
						netMonitorBroadReceiver = new NetMonitorBroadReceiver();
						IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
						registerReceiver(netMonitorBroadReceiver, intentFilter);
					}
				}
				break;
			case 106:// 启动遥控器数据线程

				// The provider name is only logged; the thread receives the activity and this
				// handler.
				String providerName = (String) msg.obj;
				Log.e(TAG, "providerName:" + providerName);
				new RemoteControlThread(HomeActivity.this, this).start();
				break;
			case 10000:// 用服务器遥控器数据更新本地
				// msg.obj is the remote sent by the server; createRemoteControl runs first, and
				// the local remote it yields is then merged with the server one by
				// updateLocalRCByServerRC.
				RemoteControl downRemoteControl = (RemoteControl) msg.obj;
				// the default remote of the first run, also when this home came after the city picker
				mBeforeHomeStart.createRemoteControl();
				RemoteControl mRemoteControl = mBeforeHomeStart.getRemoteControl();
				RemoteControlUtil.updateLocalRCByServerRC(mRemoteControl, downRemoteControl, HomeActivity.this);
				break;

			}
		}
	};


	/**
	 * 判断是否是南昌卫视 登录了
	 */
	public void isNCTVLogin(final Intent intent) {
		// Auto login runs only when app_uid equals nctv, ignoring case, and menu_limit is 1.
		String appId = getResources().getString(R.string.app_uid);
		String menuLimit = getResources().getString(R.string.menu_limit);
		if ("nctv".equalsIgnoreCase(appId) && "1".equals(menuLimit)) {
			if (Utility.isEmpty(intent)) {
				Log.i(TAG, " Intent 为空！ ");
			} else {
				// The network login runs off the main thread; credentials come from the launching
				// intent's extras, and a missing username or password ends the thread without
				// doing anything.
				new Thread() {
					public void run() {
						String command = intent.getStringExtra("command");
						String username = intent.getStringExtra("username");
						String password = intent.getStringExtra("password");
						Log.i(TAG, "command:" + command + 
								"username:" + username);
						if (Utility.isEmpty(username) || Utility.isEmpty(password)) {
							return;
						}
						UserService userService = new UserServiceImpl(getApplicationContext());
						try {
							// On success the password is set back on the returned user before it
							// is stored, and the login flag and cookie id are kept in ContextData.
							UserInfo userInfo = userService.login(username, password);
							if (!Utility.isEmpty(userInfo)) {
								userInfo.setPassword(password);
								DataUtils.suncamOauth(userInfo, getApplicationContext());
								contextData.addBusinessData("loginSuccess", true);
								contextData.addBusinessData("userCookId", userInfo.getCookId());	
							}
						} catch (ChannelProgramException cpe) {
							// Only an error supplied by the server is shown; other failures stay
							// silent.
							if (!Utility.isEmpty(cpe) && !Utility.isEmpty(cpe.getHttpbaseData())) {
								UiUtility.showToast(HomeActivity.this, cpe.getHttpbaseData().getError());
							}
						}
					};
				}.start();
			}
		} else {
			Log.i(TAG, "不是南昌卫视");
		}
		
	}
	
	
	
	/**
	 * 频道的喜欢
	 * 
	 * @param channelInfo
	 *            频道实体
	 */
	public void openLiveDialog(final ChannelInfo channelInfo) {
		// The popup and its two buttons are built once; the listeners are replaced on every call
		// so they act on the channel passed this time.
		if (window == null) {
			viewChannelAction = View.inflate(getApplicationContext(), R.layout.channel_action, null);

			// screnndp 屏幕密度
			if (screnndp >= 2) {
				screnndp = 2.0f;
			} else {
				screnndp = 1.0f;
			}
			window = new PopupWindow(viewChannelAction, (int) (420 * screnndp), (int) (230 * screnndp));
			window.setFocusable(true);
			window.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popup_window));
			window.setOutsideTouchable(true);

			loveAction = viewChannelAction.findViewById(R.id.love_channel);
			hideAction = viewChannelAction.findViewById(R.id.hide_channel);
		}
		loveAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 操作更新到数据库
				mChannelInfoBusinessManage.changeLove(channelInfo.getId(), true);
				// 提示main 更新喜欢频道列表
				Intent intent = new Intent();
				intent.setAction("com.normetia.live.channel.update_love");
				sendBroadcast(intent);

				window.dismiss();
			}
		});

		hideAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 拿到当前区域
				int mAreaId = DataUtils.findArea(getApplicationContext()).getId();
				// An area id of 0 or below means no area is chosen, so nothing is hidden.
				if (mAreaId <= 0) {
					Toast.makeText(getApplicationContext(), "没有选择区域", Toast.LENGTH_SHORT).show();
				} else {
					// Hiding applies per area; the channel list is then rebuilt through the init
					// broadcast.
					mChannelInfoBusinessManage.hideChannel(channelInfo.getId(), mAreaId);

					// 清除总的频道并且更新数据
					Intent contentIntent = new Intent("com.normetia.live.channel.init");
					sendBroadcast(contentIntent);
				}

				window.dismiss();

			}
		});

		window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * 用户 主动操作 喜欢
	 * 
	 * @param channelInfo
	 */
	public void openDeleteLiveDialog(final ChannelInfo channelInfo) {
		// Confirming unlikes the channel and broadcasts update_love, the same intent
		// openLiveDialog sends after a like.
		new AlertDialog.Builder(this).setMessage(R.string.is_delete_loved).setPositiveButton(R.string.app_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mChannelInfoBusinessManage.changeLove(channelInfo.getId(), false);
				// 提示main 更新喜欢频道列表
				Intent intent = new Intent();
				intent.setAction("com.normetia.live.channel.update_love");
				sendBroadcast(intent);
			}
		}).setNegativeButton(R.string.app_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * Resolves a tab entirely by reflection: the tag names both an R.string and an R.drawable
	 * field, and tagClass names a class in the app's fragment package. For example, the entry
	 * live,LiveFragment uses R.string.live, R.drawable.live and <package>.fragment.LiveFragment.
	 */
	private void createTabByTAG(String tag, String tagClass) {
		Class<R.string> cString = R.string.class;
		Class<R.drawable> cDrawable = R.drawable.class;

		String className = this.getPackageName() + ".fragment." + tagClass;

		Log.i(TAG, "className:" + className);
		try {

			Field fString = cString.getField(tag);
			Field fDrawable = cDrawable.getField(tag);

			Class<?> mClass = Class.forName(className);

			// getInt(null) reads the static resource id, and getString turns the string id into
			// the tab text.
			mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(createIndicatorView(getString(fString.getInt(null)), fDrawable.getInt(null))), mClass, null);
		} catch (Exception e) {
			Log.e(TAG, " createTabByTAG: tag: Exception " + e.getMessage());
		}

	}

	@Override
	public void showProgressDialog() {
		// Both methods check mDialog and its showing state, so repeated calls do nothing extra.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	@Override
	public void hideProgressDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
	
}
