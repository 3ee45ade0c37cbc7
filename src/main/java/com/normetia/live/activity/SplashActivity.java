/*
 * Entry screen that either forwards at once to the home screen or shows a splash image and, after
 * a delay, opens a next screen chosen by Contants.APP_VERSION and the app_uid resource. Background
 * threads fetch a start image and, for version 30, channel info, and report back through mHandler.
 * The handler runs on the main thread and owns the navigation and UI updates. The first-run guide
 * appears when the installed version is newer than the stored one, and its GUIDE_VERSION message
 * clears homeGuide and resumes navigation. For the splash branch, mRunnable is the exit: it starts
 * the target activity and finishes this one.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.SuncamApplication;
import com.normetia.live.controls.viewPage.GuideViewPager;
import com.normetia.live.entities.Image;
import com.normetia.live.entities.LanmuInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.homenav.view.GZTVHomeActivity;
import com.normetia.live.http.UserService;
import com.normetia.live.http.impl.ProgramDetailsServiceImpl;
import com.normetia.live.http.impl.UserServiceImpl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.HttpUtil;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

public class SplashActivity extends Activity {

	private ImageView splashImageView;
	/**
	 * Delay in milliseconds before leaving the splash or starting the guide; it is raised to 3200
	 * for the app ids listed in onCreate.
	 */
	private int SPLASH_DISPLAY_LENGHT = 300;
	private SuncamApplication mSuncamApplication = null;
	public static final int GUIDE_VERSION = 4;
	public static final int START_GUIDE = 5;
	public static final int SET_BACK = 6;
	/**
	 * True while the guide is pending; while it is set, arriving channel info does not trigger
	 * navigation.
	 */
	private boolean homeGuide = false;
	/**
	 * Message codes for mHandler; the six values 1 to 6 are distinct, so one switch serves both
	 * threads and the guide.
	 */
	private final int DOWNLOAD_LANMU_INFO = 1;
	private final int DATA_EMPTY = 2;
	private final int NETNOTWORK = 3;
	public String TAG = SplashActivity.class.getSimpleName();
	private LanmuInfo mLanmuInfo;
	private UserService userService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Compares the NCTVLIMIT constant, as text, with the menu_limit resource; on a match the
		// splash is skipped entirely.
		if (("" + Contants.NCTVLIMIT).equals(getResources().getString(R.string.menu_limit))) {
			Intent intent = new Intent(this, HomeActivity.class);
			// the partner app's command, username and password, read by HomeActivity.isNCTVLogin
			intent.putExtras(getIntent());
			startActivity(intent);
			finish();
		} else {
			userService = new UserServiceImpl(getApplicationContext());
			setContentView(R.layout.splash);
			splashImageView = (ImageView) findViewById(R.id.splash);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			ViewGroup.LayoutParams layoutParams = splashImageView.getLayoutParams();
			layoutParams.width = displayMetrics.widthPixels;
			// The image spans the screen width, with height scaled by 640/480 for gztv and 488/480
			// otherwise; for a 1080-pixel-wide screen that is 1440 or 1098 pixels.
			layoutParams.height = displayMetrics.widthPixels*("gztv".equals(getResources().getString(R.string.app_uid)) ? 640 : 488)/480 ;
			splashImageView.setLayoutParams(layoutParams);
			mSuncamApplication = (SuncamApplication) getApplication();
			// This is a substring check on the comma-joined list, so any app id that appears
			// inside it, such as "nbtv", matches.
			if ("gztv,nbtv,fjtv".contains(getResources().getString(R.string.app_uid))) {
				SPLASH_DISPLAY_LENGHT = 3200;
				new DownLoadImageThread().start();
			}
			
			int old_version = DataUtils.getGuideUser(this);
			int Current_VERSION = UiUtility.getVersion(this);
			// An installed version higher than the stored guide version means the guide has not
			// yet been shown for this release.
			if (Current_VERSION > old_version) {
				homeGuide = true;
			}
			if (Contants.APP_VERSION == 30) {
				LanmuInfoThread mLanmuInfoThread = new LanmuInfoThread();
				mLanmuInfoThread.start();
			} else if (Contants.APP_VERSION == 40) {
				initRemoteControlData();
			}
			if (homeGuide) {
				mHandler.sendEmptyMessageDelayed(START_GUIDE,
						SPLASH_DISPLAY_LENGHT);
			} else {
				// For version 30 without the guide, no timer is set, so navigation waits for the
				// DOWNLOAD_LANMU_INFO message and stays on the splash if the fetch fails.
				if (Contants.APP_VERSION != 30) {
					mHandler.postDelayed(mRunnable, SPLASH_DISPLAY_LENGHT);
				}
			}
		}
	}
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DOWNLOAD_LANMU_INFO:
				// The field is written only here, on the main thread, so mRunnable can read it
				// without locking.
				mLanmuInfo = (LanmuInfo) msg.obj;
				if (!homeGuide) {
					mHandler.post(mRunnable);
				}
				break;
			case DATA_EMPTY:
				UiUtility.showToast(SplashActivity.this, "没有获取到栏目相关信息");
				break;
			case NETNOTWORK:
				UiUtility.showToast(SplashActivity.this, "无法获取数据，请先连接网络");
				break;
			case GUIDE_VERSION:
				// Stores the current version so the guide is not shown again for it, then leaves
				// the splash (for version 30, once the channel info has arrived).
				DataUtils.guideUser(SplashActivity.this,
						UiUtility.getVersion(SplashActivity.this));
				homeGuide = false;
				if (Contants.APP_VERSION != 30 || mLanmuInfo != null) {
					mHandler.post(mRunnable);
				}
				break;
			case START_GUIDE:
				// There is no break, so after the guide is created control falls into SET_BACK and
				// the background is set too.
				new GuideViewPager(SplashActivity.this, mHandler);
			case SET_BACK:
				setBackGround();
				break;
			default:
				break;
			}
		}
	};
	private void initRemoteControlData() {
		// Only on a first run does it create the database table and load initial data; the flag is
		// then refreshed from DataUtils.isFirst.
		if (mSuncamApplication.isFisrtApplication) {
			Utility.createDBTable(this);
			Utility.initData(null, SplashActivity.this);
			Log.e("splash", "splash");
			mSuncamApplication.isFisrtApplication = DataUtils.isFirst(this);
		}
	}
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			Intent intent = new Intent();
			if (Contants.APP_VERSION==30) {
				intent.setClass(SplashActivity.this,
						ChannelProgramDetailsActivity.class);
				// For version 30 this needs mLanmuInfo, which is why the runnable is only posted
				// once the channel info has arrived.
				intent.putExtra("channelId", mLanmuInfo.getCid());
				intent.putExtra("channelProgramEPGId", mLanmuInfo.getEpgId());
		    } else if (Contants.APP_VERSION==40) {
				intent.setClass(SplashActivity.this, ControlActivity.class);
			} else {
				String appId = getResources().getString(R.string.app_uid);
				if ("gztv,nbtv,fjtv".contains(appId)) {
					intent.setClass(SplashActivity.this, GZTVHomeActivity.class);
				} else {
					intent.setClass(SplashActivity.this, HomeActivity.class);
				}
			}
			startActivity(intent);
			finish();
		}
	};
	public void setBackGround() {
		String filePath = getBitmapPath();
		try {
			File file = new File(filePath);
			// A missing or zero-length file, for instance before any download has finished, falls
			// back to the bundled splash drawable.
			if (!Utility.isEmpty(file) && file.exists()	&& file.length() > 0) {
				BitmapDrawable bitDraw = new BitmapDrawable(new FileInputStream(
						file));
				splashImageView.setBackgroundDrawable(bitDraw);
			} else {
				splashImageView.setBackgroundResource(R.drawable.splash);
			}
		} catch (Exception e) {
			Log.d(TAG, "" + e.getMessage());
			// If reading or decoding fails, the background is made transparent rather than showing
			// the bundled image.
			splashImageView.setBackgroundResource(R.color.transparent);
		}
		// Fades the image in over 200 ms, starting from fully transparent.
		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(200);
		splashImageView.startAnimation(animation);
	}
	class DownLoadImageThread extends Thread {
		public DownLoadImageThread() {
		}
		@Override
		public void run() {
			String filePath = getBitmapPath();
			if (Utility.isNetworkAvailable(SplashActivity.this)) {
				try {
					// Asks for start images with the fixed argument "1" and this build's terminal
					// type, and uses only the first entry.
					List<Image> listImages = userService.getStartingImages("1",getResources().getString(R.string.app_terminal_type));
					if (!Utility.isEmpty(listImages)) {
						String imageUrl = listImages.get(0).getPicUrl();
						byte[] is = HttpUtil.getInputStreamloadImageFromUrl(imageUrl);
						FileOutputStream fileOutputStream = new FileOutputStream(filePath);// 存储路径
						Bitmap bitmap = BitmapFactory.decodeByteArray(is, 0, is.length);
						// Re-encodes the downloaded bytes as PNG into the cached file that
						// setBackGround reads.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100,fileOutputStream);
						fileOutputStream.close();
					}
					// SET_BACK is sent even when the list is empty, so the cached or bundled image
					// is still shown. An exception skips it, and nothing is sent when there is no
					// network.
					mHandler.sendEmptyMessage(SET_BACK);
				} catch (Exception e) {
					Log.i(TAG, "" + e.getMessage());
				}
			}
		}
	}
	private String getBitmapPath() {
		String filePath;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			filePath = "/sdcard/suncam/images/";
		} else {
			filePath = getFilesDir().getAbsolutePath();
		}
		File fileDir = new File(filePath);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		// The file name is the same under either directory, so the writer thread and setBackGround
		// agree on the path.
		return filePath + File.separator + "suncam_starting.png";
	}
	class LanmuInfoThread extends Thread {
		@Override
		public void run() {
			super.run();
			if (Utility.isNetworkAvailable(SplashActivity.this)) {
				try {
					ProgramDetailsServiceImpl mProgramDetailsServiceImpl = new ProgramDetailsServiceImpl(
							SplashActivity.this);
					// The local result is handed over in the message instead of setting the field
					// from this thread.
					LanmuInfo mLanmuInfo = mProgramDetailsServiceImpl
							.getLanmuInfo(Contants.LANMU_ID);
					if (!Utility.isEmpty(mLanmuInfo)) {
						Message msg = mHandler.obtainMessage();
						msg.what = DOWNLOAD_LANMU_INFO;
						msg.obj = mLanmuInfo;
						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(DATA_EMPTY);
					}
				} catch (ChannelProgramException e) {
					// A ChannelProgramException and any other exception are both reported as empty
					// data.
					mHandler.sendEmptyMessage(DATA_EMPTY);
				} catch (Exception e) {
					mHandler.sendEmptyMessage(DATA_EMPTY);
				}
			} else {
				mHandler.sendEmptyMessage(NETNOTWORK);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// JPush lifecycle hooks, paired here and in onPause.
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
