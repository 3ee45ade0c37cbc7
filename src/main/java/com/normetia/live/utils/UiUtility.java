/*
 * Collects static helpers that the app's screens call for user feedback, navigation and small
 * conversions: toasts and a login prompt, routing back from the login screen, remote-control key
 * styling, tab colouring, unit and screen-size maths, file copying and first-run channel loading.
 * The login flow spans several calls that share one business-data entry, "loginPageFrom", held in
 * ContextData. createisLoginDialog stores the caller's origin before opening LoginActivity, and
 * getIntent later reads that entry to pick the screen to return to, then resets it. The class also
 * keeps one piece of shared state, the tagInfos cache, which is filled lazily on first use.
 */
package com.normetia.live.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.activity.ChannelProgramDetailsActivity;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.activity.LoginActivity;
import com.normetia.live.activity.ProgramCommentEditActivity;
import com.normetia.live.activity.ShowBarcodeContentActivity;
import com.normetia.live.activity.UserDetailsActivity;
import com.normetia.live.cache.ContextData;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.entities.UserInfo;
import com.normetia.live.enums.STBRemoteControlDataKey;
import com.normetia.live.enums.TVRemoteControlDataKey;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.normetia.live.kukan.activity.ChannelProgramActivity;
import com.normetia.live.services.bluetooth.ServeForRemoteControl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 界面帮助类， 主要是有关界面提示的提示框之类的...
 *
 */
public class UiUtility {
	/**
	 * Log tag for the messages written by switchNCTV, copyFile and defaultChannel.
	 */
	private static String TAG = "UiUtility";
	/**
	 * Process-wide cache for getTagInfosNavigation. It is public and mutable, so any caller that
	 * adds to or clears it changes what later calls return.
	 */
	public static List<TagInfo> tagInfos = new ArrayList<TagInfo>();
	/**
	 * 显示提示消息
	 *
	 * @param context
	 * @param content
	 */
	public static void showToast(final Context context, final String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 显示提示消息-线程Toast显示
	 *
	 * @param context
	 * @param content
	 */
	public static void showToast(final Activity context,final String content) {
		// Posts the toast to the activity's UI thread, so this overload can be called from a
		// worker thread. A caller passing an Activity gets this overload rather than the Context
		// one, because it is the more specific match.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
			}
		});

	}
	/**
	 * 显示提示消息
	 *
	 * @param context
	 * @param strMsg
	 */
	public static void showToast(Context context, int strMsg) {
		// Resolves the string resource id before building the toast. An id with no matching
		// resource throws from getString.
		Toast.makeText(context, context.getResources().getString(strMsg), Toast.LENGTH_SHORT).show();
	}
	/**
	 * 显示消息-线程Toast
	 * @param context
	 * @param strMsg
	 */
	public static void showToast(final Activity context, final int strMsg) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, context.getResources().getString(strMsg), Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 退出应用程序
	 */
	public static void exitApplication(Context _context) {
		// Any exception from closing the remote-control service or popping activities is logged
		// and dropped, so exiting never throws to the caller.
		try {
			if (Contants.APP_VERSION != 30) {
				ServeForRemoteControl.close(_context);
			}
			SuncamActivityManager.getScreenManager().popAllActivity();
		} catch (Exception e) {
			Log.d(UiUtility.class.getName(), "exit application error:" + e.getMessage());
		}
	}
	/**
	 * 是否进行登录的提示
	 *
	 * @param pContext
	 * @param fromPage
	 */
	public static void createisLoginDialog(final Context pContext,final String fromPage) {
		AlertDialog mAlertDialog = new AlertDialog.Builder(pContext).setMessage(R.string.app_no_login)
				.setNegativeButton(R.string.app_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton(R.string.app_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The origin is stored before the login screen opens, because getIntent
						// reads it only after the user logs in.
						ContextData.instanceContextData(pContext).addBusinessData("loginPageFrom", fromPage);
						UiUtility.forwardLoginPage(pContext);
					}
				}).create();
		// Stops a tap outside the dialog from closing it, so only the two buttons end the prompt.
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.show();
	}
	/**
	 * 跳转到登录页面
	 *
	 * @param pContext
	 */
	public static void forwardLoginPage(final Context pContext) {
		Intent _intentIntent = new Intent(pContext, LoginActivity.class);
		pContext.startActivity(_intentIntent);
	}
	/**
	 * 是否进行登录判断
	 *
	 * @param pContext
	 * @return
	 */
	public static boolean isLogin(final Context pContext) {
		ContextData contextData = ContextData.instanceContextData(pContext);
		// Delegates entirely to the login flag cached in ContextData.
		if (contextData.isLogin()) {
			return true;
		}
		return false;
	}
	
	/**
	 * 是否是遥控器用户判断
	 *
	 * @param pContext
	 * @return
	 */
	public static boolean isYaokanLogin(final Context pContext) {
		ContextData contextData = ContextData.instanceContextData(pContext);
		// True only for a logged-in session whose user name exactly equals the literal
		// "remoteadmin". The equals call is made on the literal, so a null user name simply gives
		// false.
		if (contextData.isLogin() && "remoteadmin".equals(contextData.getUserName())) {
			return true;
		}
		return false;
	}
	/**
	 * 登录界面：点击按钮跳转至相应来源
	 * @return
	 */
	public static Intent getIntent(final Context pContext) {
		Intent intent;
		// Each branch re-reads the stored origin. Any value other than the four known ones, null
		// included, falls through to ProgramCommentEditActivity.
		if ("loginPageFromUserDetails".equals(ContextData.instanceContextData(pContext)
				.getBusinessData("loginPageFrom"))) {
			intent = new Intent(pContext, UserDetailsActivity.class);
		} else if ("loginPageFromHomePage".equals(ContextData.instanceContextData(pContext)
				.getBusinessData("loginPageFrom"))) {
			if (Contants.APP_VERSION == 20) {
				intent = new Intent(pContext, ChannelProgramActivity.class);
			} else {
				intent = new Intent(pContext, HomeActivity.class);
			}
			// CLEAR_TOP makes the home screen come back as the top activity, with the screens
			// above it removed, instead of being pushed again.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("loginFromHome","loginPageFromHomePage");
		} else if ("loginPageFromInteract".equals(ContextData.instanceContextData(pContext)
				.getBusinessData("loginPageFrom"))) {
			intent = new Intent(pContext, ChannelProgramDetailsActivity.class);
			// Reopens the details screen on tab 1; SINGLE_TOP together with CLEAR_TOP lets an
			// existing instance take the intent.
			intent.putExtra("tab", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		} else if ("loginPageFromBarcode".equals(ContextData.instanceContextData(pContext)
				.getBusinessData("loginPageFrom"))) {
			intent = new Intent(pContext, ShowBarcodeContentActivity.class);
			intent.putExtra("VIEW", "VIEW");
			// Only records the extra when the calling context is the channel program screen
			// itself.
			if(pContext instanceof ChannelProgramActivity){
				intent.putExtra("isChannelHome", true);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			intent = new Intent(pContext, ProgramCommentEditActivity.class);
		}
		// The origin is always reset after routing. A later call with no new createisLoginDialog
		// therefore lands on ProgramCommentEditActivity.
		ContextData.instanceContextData(pContext).addBusinessData("loginPageFrom", "loginPageFromProgramComment");

		return intent;
	}
	/**
	 * 字符串截取
	 * @param buf
	 * @return
	 */
	public static String subString(StringBuffer buf) {
		String channleStr = buf.toString();
		Log.d("@@@", "channleStr:" + channleStr);
		// Drops exactly one trailing comma: "1,2," gives "1,2", while "1,2,," gives "1,2,". An
		// empty buffer returns "".
		if (channleStr.endsWith(",")) {
			channleStr = channleStr.substring(0, channleStr.length() - 1);
			Log.d("@@@", "channleStr is split:" + channleStr);
		}
		return channleStr;
	}
	/**
	 * 定制提示框
	 */
	public static void showCustToast(Context context, String textContent) {
		// 自定义Toast位置 toastCustomPosition
		Toast toast = Toast.makeText(context.getApplicationContext(),
				textContent, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// The toast is shown before restyling. On systems where the text toast has no view, the
		// method stops after this plain, centred toast.
		toast.show();
		// 自定义背景颜色及文字颜色 toastCustomizes
		if (toast.getView() == null) return; // Android 15: a text toast has no view to restyle
		LinearLayout linearLayout = (LinearLayout) toast.getView();
		if (linearLayout == null) {// Android 11+: a text toast has no view to restyle
			return;
		}
		// Restyling relies on the toast view being a LinearLayout that holds the platform message
		// TextView; show is then called a second time with the new style.
		linearLayout.setBackgroundResource(R.drawable.bg_toast_window);
		TextView messageTextView = (TextView) linearLayout
				.findViewById(android.R.id.message);
		messageTextView.setTextColor(Color.BLACK);
		messageTextView.setTextSize(25.0f);
		toast.show();
	}

	/**
	 * Same sequence as showCustToast, but uses a long duration, a dark background and white 18sp
	 * text.
	 */
	public static void showBlackToast(Context context, String textContent) {
		// 自定义Toast位置 toastCustomPosition
		Toast toast = Toast.makeText(context.getApplicationContext(),
				textContent, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		// 自定义背景颜色及文字颜色 toastCustomizes
		if (toast.getView() == null) return; // Android 15: a text toast has no view to restyle
		LinearLayout linearLayout = (LinearLayout) toast.getView();
		linearLayout.setBackgroundResource(R.drawable.bg_black_toast_window);
		TextView messageTextView = (TextView) linearLayout
				.findViewById(android.R.id.message);
		messageTextView.setTextColor(Color.WHITE);
		messageTextView.setTextSize(18.0f);
		toast.show();
	}

	/**
	 * Same sequence as showCustToast, but with 16sp text.
	 */
	public static void showCustWhiteToast(Context context, String textContent) {
		// 自定义Toast位置 toastCustomPosition
		Toast toast = Toast.makeText(context.getApplicationContext(),
				textContent, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		// 自定义背景颜色及文字颜色 toastCustomizes
		if (toast.getView() == null) return; // Android 15: a text toast has no view to restyle
		LinearLayout linearLayout = (LinearLayout) toast.getView();
		linearLayout.setBackgroundResource(R.drawable.bg_toast_window);
		TextView messageTextView = (TextView) linearLayout
				.findViewById(android.R.id.message);
		messageTextView.setTextColor(Color.BLACK);
		messageTextView.setTextSize(16.0f);
		toast.show();
	}

	/**
	 * Unlike the other custom toasts, this one keeps the default position and uses the bg_tips
	 * background with a long duration.
	 */
	public static void showCustEditToast(Context context, String textContent) {
		Toast toast = Toast.makeText(context.getApplicationContext(),
				textContent, Toast.LENGTH_LONG);
		toast.show();
		// 自定义背景颜色及文字颜色 toastCustomizes
		LinearLayout linearLayout = (LinearLayout) toast.getView();
		if (linearLayout == null) return; // Android 11+: a text toast has no view to restyle
		linearLayout.setBackgroundResource(R.drawable.bg_tips);
		TextView messageTextView = (TextView) linearLayout
				.findViewById(android.R.id.message);
		messageTextView.setTextColor(Color.BLACK);
		messageTextView.setTextSize(16.0f);
		toast.show();
	}

	/**
	 * 根据机顶盒遥控键获取按钮图片及显示文字
	 *
	 * @param _remoteControlDataKey
	 * @return
	 */
	public static Map<String, Object> getSTBDrawable(final STBRemoteControlDataKey _remoteControlDataKey) {
		Map<String, Object> hashMap = new HashMap<String, Object>();
		// The returned map always holds three entries: "key" with the raw key, "resid" with a
		// drawable id, and "resText" with a label.
		hashMap.put("key", _remoteControlDataKey.getKey());
		// Ordinals that no case handles (19 to 22, and anything above 25) keep resid 0 and the key
		// string as their label.
		int resid = 0;
		String resText = _remoteControlDataKey.getKey();
		// 按枚举序号映射按钮样式，0-9为数字键
		switch (_remoteControlDataKey.ordinal()) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			resid = R.drawable.stbstyle;
			// Digit keys are labelled with their own ordinal, for example ordinal 7 gives "7".
			resText = _remoteControlDataKey.ordinal()+"";
			break;
		case 10:
			resid = R.drawable.okstyle;
			break;
		case 11:
			resid = R.drawable.upstyle;
			// "flag" takes the place of a label for keys that show only an icon.
			resText = "flag";
			break;
		case 12:
			resid = R.drawable.downstyle;
			resText = "flag";
			break;
		case 13:
			resid = R.drawable.leftstyle;
			resText = "flag";
			break;
		case 14:
			resid = R.drawable.rightstyle;
			resText = "flag";
			break;
		case 15:
			resid = R.drawable.menustyle;
			resText = "flag";
			break;
		case 16:
			resid = R.drawable.mutestyle;
			resText = "flag";
			break;
		case 17:
			resid = R.drawable.redstyle;
			resText = "flag";
			break;
		case 18:
			resid = R.drawable.greenstyle;
			resText = "flag";
			break;
		case 23:
			resid = R.drawable.stbstyle;
			resText = "flag";
			break;
		case 24:
			resid = R.drawable.backtrackbtnstyle;
			resText = "flag";
			break;
		case 25:
			resid = R.drawable.signal_source;
			resText = "flag";
			break;
		default:
			break;
		}
		hashMap.put("resid", resid);
		hashMap.put("resText", resText);
		return hashMap;
	}

	/**
	 * 根据电视遥控键获取按钮图片及显示文字
	 *
	 * @param _remoteControlDataKey
	 * @return
	 */
	public static Map<String, Object> getTVDrawable(final TVRemoteControlDataKey _remoteControlDataKey) {
		Map<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("key", _remoteControlDataKey.getKey());
		int resid = 0;
		String resText = _remoteControlDataKey.getKey();
		// 按枚举序号映射按钮样式，0-9为数字键
		switch (_remoteControlDataKey.ordinal()) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			resid = R.drawable.tv_figure;
			resText = _remoteControlDataKey.ordinal()+"";
			break;
		case 10:
			resid = R.drawable.menustyle;
			resText = "flag";
			break;
		case 11:
			resid = R.drawable.mutestyle;
			resText = "flag";
			break;
		case 12:
			resid = R.drawable.redstyle;
			resText = "flag";
			break;
		case 13:
		// Ordinals 13, 14 and 16 all share the ship_type_up drawable; 15 and 17 share
		// ship_type_down.
		case 14:
			resid = R.drawable.ship_type_up;
			resText = "flag";
			break;
		case 15:
			resid = R.drawable.ship_type_down;
			resText = "flag";
			break;
		case 16:
			resid = R.drawable.ship_type_up;
			resText = "flag";
			break;
		case 17:
			resid = R.drawable.ship_type_down;
			resText = "flag";
			break;
		case 18:
			resid = R.drawable.digit;
			resText = "flag";
			break;
		case 19:
			resid = R.drawable.signal_source;
			resText = "flag";
			break;
		case 20:
			resid = R.drawable.tv_cancel;
			resText = "flag";
			break;
		default:
			break;
		}
		hashMap.put("resid", resid);
		hashMap.put("resText", resText);
		return hashMap;
	}
	/**
	 * 设置导航菜单效果
	 * @param context
	 * @param mTabHost
	 */
	public static void updateTabStyle(Context context,TabHost mTabHost) {
		TabWidget tabWidget = mTabHost.getTabWidget();
		if (Utility.isEmpty(mTabHost))
			return;
		// Each tab indicator must be a RelativeLayout whose second child is the label TextView;
		// any other layout throws ClassCastException.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			TextView text = (TextView) ((RelativeLayout) tabWidget
					.getChildAt(i)).getChildAt(1);
			if (Utility.isEmpty(text))
				return;
			// The selected tab gets the tab_indicator_textview colour and every other tab gets
			// gray, so this must be re-run whenever the current tab changes.
			if (mTabHost.getCurrentTab() == i) {
				text.setTextColor(context.getResources().getColor(
						R.color.tab_indicator_textview));
			} else {
				text.setTextColor(Color.GRAY);
			}
		}
	}
	/**
	 * 获得电话号码
	 * @param context
	 * @return
	 */
	public static String getTelphone(Context context) {
    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	// Returns "" both when no telephony service exists and when it reports no line number.
    	if (Utility.isEmpty(tm)) {
    		return "";
    	}
    	else if (Utility.isEmpty(tm.getLine1Number())) {
    		return "";
    	}
    	// Removes every occurrence of the literal "+86", not just a leading one.
    	return tm.getLine1Number().replace("+86", "");
    }
	/**
	 * 切换到掌上南昌客户端，未安装时打开下载地址
	 */
	public static boolean switchNCTV(Context context) {
		Log.i(TAG, "switchNCTV");
		String pakageName = "com.cutv.mobile.zsncclient";
		boolean flag = false;
		// A null launch intent means the target package is not installed.
		Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(pakageName);
		if (Utility.isEmpty(intent)) {
			String nctvapk_url =  "http://nc.cutv.com/app_download/zhangshangnanchang.apk";
			// When the package is not installed, a VIEW intent opens the download location, and
			// the method returns false.
			Intent intent_start = new Intent();
			intent_start.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(nctvapk_url);
			intent_start.setData(content_url);
			context.startActivity(intent_start);
		} else {
			// When it is installed, the app is launched with a "userlogin" command plus the user
			// name and password read from DataUtils.getSuncamOauth, and the method returns true.
			HashMap<String, Object> suncamObject = DataUtils
					.getSuncamOauth(context);
			String command = "userlogin";
			String username = (String) suncamObject.get(UserInfo.USER_NAME);
			String password = (String) suncamObject.get(UserInfo.USER_PASSWORD);
			Log.i(TAG, "switchNCTV: command:"+command +" username:"+username);
			intent.putExtra("command", command);// 命令
			intent.putExtra("username", username);// 登录名
			intent.putExtra("password", password);// 密码
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			flag = true;
		}
		return flag;
	}
	
	
	public static List<TagInfo> getTagInfosNavigation(Context ctx) {
		// Once the cache holds entries it is returned as is, and the resource array is never read
		// again.
		if (!Utility.isEmpty(tagInfos)) {
			return tagInfos;
		}
		String[] arrayList = ctx.getResources().getStringArray(
				R.array.channel_navigation);
		for(int i=0;i<arrayList.length;i++){
			// Each array entry must read "id,name". For example "3,Sports" gives id 3 and name
			// "Sports". A non-numeric id throws NumberFormatException, and an entry without a
			// comma throws ArrayIndexOutOfBoundsException.
			String[] paramValue = arrayList[i].split(",");
			TagInfo tagInfo = new TagInfo();
			tagInfo.setId(Integer.parseInt(paramValue[0]));
			tagInfo.setName(paramValue[1]);
			tagInfos.add(tagInfo);
		}
		return tagInfos;
	}

	/**
	 * 默认的方法
	 *
	 * @return
	 */
	public static Typeface getTypeface(Context ctx) {
		// Both typeface getters ignore the context and return the platform default.
		return Typeface.DEFAULT;
	}

	/**
	 * 默认的方法
	 *
	 * @return
	 */
	public static Typeface getTypefaceByAppId(Context ctx) {
		return Typeface.DEFAULT;
	}


	/**
	 * 将布局中所有TextView的字体设置为getTypeface返回的字体
	 *
	 * @param vg
	 *            默认传当前窗口的顶层布局
	 */
	public static void setTypeface(Context ctx, ViewGroup vg) {
		// Walks the tree depth-first, applying getTypeface to every TextView, recursing into
		// nested groups, and leaving other views unchanged.
		if (vg instanceof ViewGroup) {
			int size = vg.getChildCount();
			for (int i = 0; i < size; i++) {
				View view = vg.getChildAt(i);
				if (view instanceof TextView) {
					((TextView) view).setTypeface(UiUtility.getTypeface(ctx));
				}
				if (view instanceof ViewGroup) {
					UiUtility.setTypeface(ctx, (ViewGroup) view);
				}
			}
		}
	}
	public static void copyFile(String srcFile, String descFile) {

		FileInputStream inStream = null;
		BufferedInputStream inBuff = null;
		FileOutputStream outStream = null;
		BufferedOutputStream outBuff = null;
		try {
			inStream = new FileInputStream(srcFile);
			inBuff = new BufferedInputStream(inStream);
			// Only creates and writes the destination when available() reports readable bytes, so
			// an empty source produces no destination file.
			if (inStream.available() > 0) {
				outStream = new FileOutputStream(descFile);
				outBuff = new BufferedOutputStream(outStream);
				byte[] b = new byte[1024];
				int len;
				// Copies in 1024-byte chunks until read returns -1. Failures are logged only, so
				// callers cannot tell whether the copy succeeded.
				while ((len = inBuff.read(b)) != -1) {
					outBuff.write(b, 0, len);
				}
				outBuff.flush();
			}
		} catch (FileNotFoundException e) {
			Log.i(TAG, "exp:" + e.getMessage());
		} catch (IOException e) {
			Log.i(TAG, "exp:" + e.getMessage());
		} finally {
			try {
				if (!Utility.isEmpty(inBuff)) {
					inBuff.close();
				}
				if (!Utility.isEmpty(outBuff)) {
					outBuff.close();
				}
				if (!Utility.isEmpty(outStream)) {
					outStream.close();
				}
				if (!Utility.isEmpty(inStream)) {
					inStream.close();
				}
			} catch (IOException e) {
				Log.i(TAG, "exp:" + e.getMessage());
			}
		}
	}
	/**
	 * dip单位转px单位
	 * @param context
	 * @param dipValue
	 * @return
	 */
	public static int dip2px(Context context, float dipValue) {
	    float scale = context.getResources().getDisplayMetrics().density;
	    // Adding 0.5 before truncating rounds to nearest: at density 1.5, 11dip gives 16.5 + 0.5 =
	    // 17 px.
	    return (int) (dipValue * scale + 0.5f);
	}
	/**
	 * px单位转dip单位
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int px2dip(Context context, float pxValue) {
	    float scale = context.getResources().getDisplayMetrics().density;
	    // Same rounding in reverse: at density 1.5, 25px gives 16.67 + 0.5, truncated to 17 dip.
	    return (int) (pxValue / scale + 0.5f);
	}
	/**
	 * 根据activity获得屏幕宽度
	 * @param act
	 * @return
	 */
	public static int getWidth(Activity act) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// Reads the default display's metrics through the activity's window manager, while the
		// Context overload uses the resource metrics.
		act.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}
	/**
	 * 根据Context获得屏幕宽度
	 * @param ctx
	 * @return
	 */
	public static int getWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}
	/**
	 * 设置默认频道
	 * @param ctx
	 */
	public static void setDefaultChannel(Activity ctx) {
		int cityId = DataUtils.getCityID(ctx);
		// A city id below 1 means none has been chosen, so the bundled default channels are loaded
		// first. Either way the home screen opens and the calling activity finishes.
		if (cityId < 1) {
			defaultChannel(ctx);
		} else {
			Intent intent = new Intent(ctx, HomeActivity.class);
			intent.putExtra("TAB_TO_HOME", "TAB_TO_HOME");
			ctx.startActivity(intent);
			ctx.finish();
		}
	}
	/**
	 * 从assets加载默认频道列表并进入首页
	 * @param ctx
	 */
	public static void defaultChannel(Activity ctx) {
		AssetManager mAssetManager = ctx.getAssets();
		try {
			StringBuffer buffer = new StringBuffer();
			InputStream in = mAssetManager.open("values/def_channel.json");
			InputStreamReader inStream = new InputStreamReader(in);
			BufferedReader buff = new BufferedReader(inStream);
			String data;
			// Lines are joined without separators, which works for JSON because line breaks carry
			// no meaning there.
			while ((data = buff.readLine()) != null) {
				buffer.append(data);
			}
			buff.close();
			inStream.close();
			in.close();
			Type type = new TypeToken<List<ChannelInfo>>() {
			}.getType();
			String josnData = buffer.toString();
			List<ChannelInfo> infos = (List<ChannelInfo>) JsonUtil.parseObjecta(josnData, type);
			ChannelInfoBusinessManage mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(
					ctx);
			// The area is recorded as "default" before the channel list is saved. Only after both
			// steps does the home screen open.
			Utility.saveAreaInfo("", "default", ctx);
			mChannelInfoBusinessManage.updateOrSvae(infos);
			Intent intent = new Intent(ctx, HomeActivity.class);
			intent.putExtra("TAB_TO_HOME", "TAB_TO_HOME");
			ctx.startActivity(intent);
			ctx.finish();
		} catch (IOException e) {
			Log.i(TAG, "exception:" + e.getMessage());
		}
	}
	/**
	 * 获取版本信息
	 *
	 * @param ctx
	 * @return
	 */
	public static int getVersion(Context ctx) {
		int versionCode = 0;
		PackageManager packageManager = ctx.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

}
