/*
 * Serves as the shared home-screen tab fragment that subclasses extend: it binds header widgets,
 * routes their clicks and keeps a remote-control button whose background shows the Bluetooth
 * connection state. That state arrives two ways: through a broadcast receiver registered in
 * onCreate and unregistered in onDestroy, and through a BluetoothControlConnectManageImp subclass
 * that onCreateView installs on the HomeActivity handler. Header clicks go through one listener,
 * which handles the left buttons itself and then passes every click to the overridable
 * clickListener hook. A long press on the control button connects or disconnects the device.
 */
package com.normetia.live.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.activity.CaptureActivity;
import com.normetia.live.activity.ControlActivity;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.adapter.TabFragmentStatePagerViewAdapter;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.impl.BluetoothControlConnectManageImp;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.services.bluetooth.ServeForRemoteControl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.normetia.live.weiget.SwitchButton;
import com.normetia.live.weiget.TabPageIndicator;

import java.util.List;

/**
 * 首页统一模板Fragment
 * 
 * 
 */
public class TabFragment extends Fragment implements ViewPager.OnPageChangeListener {

	private static final String TAG = "TabFragment";// 日志标签
	protected Activity mActivity;
	protected Resources mResources;
	/**
	 * Each instance holds its own manager; onAttach creates it bound to the host activity.
	 */
	protected ChannelInfoBusinessManage mChannelInfoBusinessManage;
	protected ViewPager mViewPager;
	protected TabPageIndicator mTabPageIndicator;
	protected Button mImageViewControl;
	/**
	 * Holds the frame animation started by processConnect; it stays null until the first connect
	 * attempt, which is why waitOrSeekConnect checks it.
	 */
	private AnimationDrawable mAnimationDrawable;
	protected Button shareButton;

	protected LinearLayout mViewpage_linear;

	protected ImageView mImageViewNavigationLeft;
	protected ImageView mImageViewNavigationRight;
	protected ImageView home_left_back;
	protected RelativeLayout mRelativeLayout;
	protected TextView mTextViewNavigationCenter;
	protected SwitchButton mSwitchNavigationCenter;
	/**
	 * True from processConnect until any other connection callback runs; the long-press handler
	 * reads it so that it does not begin a second connect while one is under way.
	 */
	protected boolean processIng = false;
	/**
	 * Action the fragment's own receiver listens for; the sender sets the int extra "flag" to
	 * choose how the control button looks.
	 */
	public static final String PLAY_BROADCAST_UPDATE_IMAGE = "com.normetia.live.fragment.Tab.Updateimage";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mResources = getResources();
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
		Log.e(TAG, "onAttach");
	}

	private class TabFragmentBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i(TAG, "action:" + action);
			if (PLAY_BROADCAST_UPDATE_IMAGE.equals(action)) {
				Log.i(TAG, "play : " + "PLAY_BROADCAST_UPDATE_IMAGE ");
				// A value above zero shows the connected image; zero, a negative value or a
				// missing extra (which defaults to 0) shows the in-progress image and blanks the
				// text.
				int flag = intent.getIntExtra("flag", 0);
				if (flag > 0) {
					mImageViewControl
							.setBackgroundResource(R.drawable.control_connect_succes);
				} else {
					mImageViewControl
							.setBackgroundResource(R.drawable.control_connect_process);
					mImageViewControl.setText("");
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabFragmentBroadcastReceiver = new TabFragmentBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PLAY_BROADCAST_UPDATE_IMAGE);
		// Uses mActivity, so it relies on onAttach running before onCreate, as the fragment
		// lifecycle ensures; onDestroy undoes this registration.
		mActivity.registerReceiver(tabFragmentBroadcastReceiver, intentFilter);
	}

	// 遥控器状态更新广播
	private TabFragmentBroadcastReceiver tabFragmentBroadcastReceiver;

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (tabFragmentBroadcastReceiver != null) {
			mActivity.unregisterReceiver(tabFragmentBroadcastReceiver);
		}
	}

	// 初始化头部层
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("TabFragment", "onCreateView");
		View view = inflater.inflate(R.layout.fragment_tab, container, false);

		// Gives the HomeActivity handler a listener bound to this fragment, so the connection
		// callbacks below update this instance's control button; any other host activity installs
		// nothing.
		if (mActivity instanceof HomeActivity) {
			((HomeActivity) mActivity).mBluetoothControlHandler
					.setBluetoothControlConnectManage(new BluetoothControlManageImpl());
		}
		initWidget(view);
		binderEvent();
		return view;
	}

	/**
	 * 蓝牙遥控器链接管理
	 * 
	 * 
	 */
	private class BluetoothControlManageImpl extends
			BluetoothControlConnectManageImp {
		@Override
		public void alreadyConnect() {
			mImageViewControl
					.setBackgroundResource(R.drawable.control_connect_succes);
			Utility.setControlText(mActivity, mImageViewControl);
			processIng = false;
		}

		@Override
		public void processConnect() {
			// Runs the base behaviour first, then swaps the background for the indicator animation
			// and starts it; the cast requires that resource to inflate to an AnimationDrawable.
			super.processConnect();
			processIng = true;
			mImageViewControl
					.setBackgroundResource(R.anim.indicatorframe);
			mAnimationDrawable = (AnimationDrawable) mImageViewControl
					.getBackground();
			mAnimationDrawable.start();
		}

		@Override
		public void waitOrSeekConnect() {
			super.waitOrSeekConnect();
			processIng = false;
			// The background is reset only when an animation was started earlier; with none, the
			// current image stays.
			if (mAnimationDrawable != null) {
				mAnimationDrawable.stop();
				mImageViewControl
						.setBackgroundResource(R.drawable.control_connect_process);
			}
		}

		@Override
		public void disconnect() {
			// Clears the in-progress flag and the text, tells the user by toast and shows the
			// error image.
			processIng = false;
			mImageViewControl.setText("");
			UiUtility
					.showCustToast(mActivity.getApplicationContext(), "蓝牙断开连接");
			mImageViewControl
					.setBackgroundResource(R.drawable.control_connect_error);
		}
	}

	protected void initWidget(View view) {
		home_left_back = (ImageView) view.findViewById(R.id.home_left_back);
		mImageViewNavigationLeft = (ImageView) view
				.findViewById(R.id.home_left_img);
		mImageViewNavigationRight = (ImageView) view
				.findViewById(R.id.home_right_img);
		mImageViewControl = (Button) view.findViewById(R.id.home_control);
		mSwitchNavigationCenter = (SwitchButton) view
				.findViewById(R.id.home_title_switchBtn);
		mRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.home_relative);
		mTextViewNavigationCenter = (TextView) view
				.findViewById(R.id.collect_title);
		mViewpage_linear = (LinearLayout) view
				.findViewById(R.id.viewpage_linear);
		mTabPageIndicator = (TabPageIndicator) view
				.findViewById(R.id.page_indicator);
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		shareButton = (Button) view.findViewById(R.id.share);

		initImageViewControl();
		// The left back button is shown only when MENULIMIT is positive and equals NCTVLIMIT.
		if (Contants.MENULIMIT > 0
				&& Contants.MENULIMIT == Contants.NCTVLIMIT) {
			home_left_back.setVisibility(View.VISIBLE);
		}
		// A substring test against the literal list, so an app_uid such as "nbtv" matches. Such
		// builds show the back button with a settings image in place of the left menu icon, and
		// clicking it then finishes the activity.
		if("gztv,nbtv,fjtv".contains(mActivity.getResources().getString(R.string.app_uid))){
			home_left_back.setVisibility(View.VISIBLE);
			home_left_back.setBackgroundResource(R.drawable.left_setting_white);
			mImageViewNavigationLeft.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initImageViewControl();
		if (mActivity instanceof HomeActivity) {
			// 禁止侧滑
			((HomeActivity) mActivity).getSlidingMenu().setTouchModeAbove(2);
		}
	}

	/**
	 * 初始化遥控器设置
	 */
	private void initImageViewControl() {
		if (mActivity instanceof HomeActivity) {
			ServeForRemoteControl.initImageViewControl(mActivity,
					mImageViewControl,
					((HomeActivity) mActivity).mBluetoothControlHandler);
		}
		// Builds whose app_channel is "ueictrl" hide the right scan button; because onResume calls
		// this method, the button is hidden again each time the tab returns.
		if ("ueictrl".equals(getResources().getString(R.string.app_channel))) {
			mImageViewNavigationRight.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置Listener
	 */
	protected void binderEvent() {
		// The two left images, the right image and the control button share one click listener;
		// the centre switch reports through the two-argument hook instead.
		home_left_back.setOnClickListener(mOnClickListener);
		mImageViewNavigationLeft.setOnClickListener(mOnClickListener);
		mImageViewNavigationRight.setOnClickListener(mOnClickListener);
		mSwitchNavigationCenter
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						clickListener(buttonView, isChecked);
					}
				});
		mImageViewControl.setOnClickListener(mOnClickListener);
		mImageViewControl.setOnLongClickListener(longClickListener);
	}

	/**
	 * Tab Android View事件梆定
	 */
	private android.view.View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_left_back:// 切换每市台
				if("gztv,nbtv,fjtv".contains(mActivity.getResources().getString(R.string.app_uid))){
					mActivity.finish();
				}else{
					UiUtility.switchNCTV(mActivity);
				}
				break;
			case R.id.home_left_img:
				if (mActivity instanceof HomeActivity) {
					HomeActivity temAct = (HomeActivity) mActivity;
					boolean isShow = temAct.getSlidingMenu().isMenuShowing();
					if (isShow) {
						temAct.getSlidingMenu().showContent(true);
					} else {
						temAct.getSlidingMenu().showMenu(true);
					}
				}
				break;

			}
			clickListener(v);
		}
	};
	/**
	 * 长按遥控器按钮：断开或连接蓝牙设备
	 */
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.home_control:
				// Nothing happens unless ServeForRemoteControl reports Bluetooth in use. A
				// connected device is stopped and the button reset to the in-progress image.
				// Otherwise, in HomeActivity with a non-null adapter, an enabled adapter starts a
				// connection unless one is already under way, and a disabled adapter asks the user
				// to turn Bluetooth on.
				if (ServeForRemoteControl.isBlueTooth(mActivity)) {
					if (ServeForRemoteControl.isConnedDevice(mActivity)) {
						Utility.stopBluetooth(mActivity, (Button) v,
								R.drawable.control_connect_process);
					} else {
						if (mActivity instanceof HomeActivity) {
							HomeActivity temAct = (HomeActivity) mActivity;
							if (temAct.getmBluetoothAdapter() != null) {
								if (temAct.getmBluetoothAdapter().isEnabled()) {
									if (!processIng) {
										Utility.connectDevice(mActivity,
												temAct.getmBluetoothAdapter());
									}
								} else {
									// 请求开启蓝牙
									Intent enableIntent = new Intent(
											BluetoothAdapter.ACTION_REQUEST_ENABLE);
									// Started from the fragment with request code 3, so the answer
									// is delivered to this fragment's onActivityResult.
									startActivityForResult(enableIntent, 3);
								}
							}
						}
					}
				}
				break;
			}
			return true;
		}
	};

	/**
	 * 选中状态变化事件，供子类覆盖
	 */
	protected void clickListener(View v, boolean isChecked) {
	}

	/**
	 * 点击事件，供子类覆盖
	 */
	protected void clickListener(View v) {
		// The base handling covers only the scan and control buttons; a subclass that overrides
		// this method should call super to keep them working.
		switch (v.getId()) {
		case R.id.home_right_img:// 二维码扫描
			Intent openCameraIntent = new Intent(mActivity,
					CaptureActivity.class);
			openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Launched through the activity with request code 8, so the scan result goes to the
			// activity's onActivityResult, not to this fragment's.
			mActivity.startActivityForResult(openCameraIntent, 8);
			break;
		case R.id.home_control:// 遥控器
			// 防止快速连续点击
			if (!Utility.isFastDoubleClick()) {
				DataUtils.editToHome(0, mActivity);
				Intent intent = new Intent();
				intent.setClass(mActivity, ControlActivity.class);
				// CLEAR_TOP together with SINGLE_TOP reuses a ControlActivity already in the task:
				// activities above it are cleared and this intent is delivered to it instead of
				// creating a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// 是否是首页入口
				intent.putExtra("isFromHome", 1);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mActivity instanceof HomeActivity) {
			// 设置滑动模式
			((HomeActivity) mActivity).getSlidingMenu().setTouchModeAbove(1);
		}
		// Registered on the indicator rather than on the pager; the three page callbacks are empty
		// here for subclasses to override.
		mTabPageIndicator.setOnPageChangeListener(this);
	}

	/**
	 * Clears the pager before a subclass installs new pages. It removes the pager's child views
	 * and, in one transaction, every fragment the current adapter lists. The cast requires the
	 * adapter to be a TabFragmentStatePagerViewAdapter, and the transaction is committed even when
	 * nothing was removed.
	 */
	protected void viewPageCommon() {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransactions = fragmentManager
				.beginTransaction();
		if (mViewPager != null) {
			// 清除View
			mViewPager.removeAllViews();
			// 清除FragmentList
			TabFragmentStatePagerViewAdapter mHomeFragmentPagerAdapter = (TabFragmentStatePagerViewAdapter) mViewPager
					.getAdapter();
			if (mHomeFragmentPagerAdapter != null) {
				List<Fragment> mFragments = mHomeFragmentPagerAdapter
						.getFragments();
				for (Fragment fragment : mFragments) {
					fragmentTransactions.remove(fragment);
				}
			}

		}
		fragmentTransactions.commit();

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	protected int START_TIMER = 10;
	protected int END_TIMER = 60000;

}
