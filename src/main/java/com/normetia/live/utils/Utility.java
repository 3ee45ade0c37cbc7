/*
 * Collects static helpers used across the app: empty checks and conversions for strings, arrays
 * and lists, date and number formatting, bitmap loading and scaling, screen and dp measurements,
 * loading-view and visibility handling, and comma-separated command encoding. A few methods keep
 * or read shared static state: the two click timers here, and the fields in Contants that
 * LoadConfigPars fills from string resources and that the version getters and analytics wrappers
 * read later, so LoadConfigPars has to run before those results are relied on. Other methods hand
 * work to app services such as BluetoothControlService, DeviceCtrl, BusinessRemoteControl,
 * AreaInfoServiceImpl and DataUtils for device connection, default remote setup and location
 * storage.
 */
package com.normetia.live.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.SuncamApplication;
import com.normetia.live.activity.DeviceListActivity;
import com.normetia.live.dal.SQLiteHelper;
import com.normetia.live.devices.ANDA;
import com.normetia.live.devices.BlueTooth;
import com.normetia.live.devices.DeviceCtrl;
import com.normetia.live.devices.Devices;
import com.normetia.live.devices.HTCONE;
import com.normetia.live.devices.HUAWEI;
import com.normetia.live.devices.SAMSUNG;
import com.normetia.live.devices.UEI;
import com.normetia.live.devices.USB;
import com.normetia.live.entities.Area;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.Guessing;
import com.normetia.live.entities.RecommendPlayProgramInfo;
import com.normetia.live.entities.RemoteControl;
import com.normetia.live.entities.TvOption;
import com.normetia.live.http.impl.AreaInfoServiceImpl;
import com.normetia.live.services.bluetooth.BluetoothControlService;
import com.normetia.live.services.business.BusinessRemoteControl;
import com.normetia.live.services.business.ChannelInfoBusiness;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Utility {
	
	/**
	 * Time of the last click that isFastDoubleClick() accepted; it is static and shared by every
	 * caller, so a click on one view is measured against an accepted click on any other.
	 */
	private static long lastClickTime = 0;
	/**
	 * Separate timer for isFastDoubleClick(int), so the two variants never reset each other.
	 */
	private static long dClickTime = 0;

	/**
	 * Private so the class is only used through its static members.
	 */
	private Utility() {
	}

	private static String TAG="Utility";

	/**
	 * Tag that addView puts on the inflated loading view and that deleteView searches for; both
	 * must use this same value.
	 */
	private static final String LOADING_VIEW_TAG = "loadingView";

	/**
	 * 检验鼠标的单击、双击事件
	 * @return
	 */
	public static boolean isFastDoubleClick() {
		// Returns true to mean the click is a repeat; only accepted clicks move lastClickTime, so
		// clicks every 600 ms give false at 0, true at 600, false at 1200 and true at 1800. A gap
		// of 0 ms falls into the else branch and counts as a new click.
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;

		boolean result = false;
		// 双击时间间隔minmiseconds
		if (0 < timeD && timeD <= 1000) {
			result = true;
		} else {
			lastClickTime = time;
			result = false;
		}
		return result;
	}
	
	/**
	 * 检验点击或按键
	 * @return
	 */
	public static boolean isFastDoubleClick(int dDuration) {
		// Same rule with a caller-chosen window in ms; with dDuration 300, clicks at 0, 250 and
		// 400 give false, true and false.
		long time = System.currentTimeMillis();
		long timeD = time - dClickTime;

		boolean result = false;
		// 双击时间间隔minmiseconds
		if (0 < timeD && timeD <= dDuration) {
			result = true;
		} else {
			dClickTime = time;
			result = false;
		}
		return result;
	}

	/**
	 * 获取当前系统时间
	 * 
	 * @return 当前系统时间 Calendar类型
	 */
	public static Calendar getCurrentCalendarTime() {
		// Returns a Calendar in the default time zone and locale set to the moment of the call.
		Calendar cal = Calendar.getInstance();
		Date date = new Date();
		cal.setTime(date);
		return cal;
	}

	/**
	 * 将Date类型的转换成指定的Stirng类型
	 * 
	 * @param date
	 * @param formatStr
	 *            时间转换需满足的格式
	 * @return
	 */
	public static String formatDate(Date date, String formatStr) {
		// Either argument null gives an empty string; a new SimpleDateFormat is built on every
		// call, and a pattern it rejects still throws IllegalArgumentException.
		String tempDateStr = "";
		if (date != null && formatStr != null) {
			SimpleDateFormat format = new SimpleDateFormat(formatStr);
			tempDateStr = format.format(date);
		}
		return tempDateStr;
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param str
	 *            字符串
	 * @return true 为空,false不为空
	 */
	public static boolean isEmpty(String str) {
		// Null, empty, whitespace-only and the literal text null in any letter case all count as
		// empty, so " NULL " is empty while "nil" is not.
		return (str == null || str.length() == 0 || "".equals(str.trim()))
				|| ("null".equalsIgnoreCase(str.trim()));
	}

	/**
	 * Whitespace-only content counts as empty, but unlike the String overload the text null does
	 * not.
	 */
	public static boolean isEmpty(StringBuffer stringBuffer) {
		return stringBuffer == null || stringBuffer.length() == 0
				|| stringBuffer.toString().trim().equals("");
	}

	/**
	 * 判断数组是否为空,数组为null或长度为0时返回true,反之返回false
	 * 
	 * @param ary
	 * @return
	 */
	public static boolean isEmpty(Object[] ary) {
		return ary == null || ary.length == 0;
	}

	/**
	 * Java picks this overload over isEmpty(Object[]) for a String[] argument; both give the same
	 * answer.
	 */
	public static boolean isEmpty(String[] str) {
		return str == null || str.length == 0;
	}

	/**
	 * 判断某对象是否为null
	 * 
	 * @param val
	 * @return
	 */
	public static boolean isEmpty(Object val) {
		// Receives any reference that no more specific overload matches, such as a View or
		// ConnectivityManager, and checks only for null.
		return val == null;
	}

	/**
	 * 判断list集合是否为空
	 * 
	 * @param list
	 *            List集合
	 * @return true-集合为空,false-不为空
	 */
	public static boolean isEmpty(List list) {
		// A null list counts as empty; the isEmpty() and size() tests give the same result.
		return list == null || list.isEmpty() || list.size() == 0;
	}
	
	public static boolean isEmpty(Vector vector) {
		return vector == null || vector.size() == 0;
	}

	/**
	 * 获取当前时间的Timestamp类型
	 * 
	 * @return
	 */
	public static Timestamp getCurrentTimestamp() {
		// Clearing the millisecond field makes the Timestamp whole-second, so 12:00:05.873 becomes
		// 12:00:05.000.
		Calendar tmp = Calendar.getInstance();
		tmp.clear(Calendar.MILLISECOND);
		return new Timestamp(tmp.getTime().getTime());
	}

	public static String[] getStringArray(Object[] obj) {
		if (obj == null) {
			return null;
		} else {
			// Each element's own toString is used, so every element must be non-null.
			String[] strArray = new String[obj.length];
			for (int i = 0; i < obj.length; i++) {
				strArray[i] = obj[i].toString();
			}
			return strArray;
		}
	}

	/**
	 * Copies the elements in order into a new ArrayList; null input gives null rather than an
	 * empty list.
	 */
	public static List getList(Object[] ary) {
		if (ary == null) {
			return null;
		} else {
			List result = new ArrayList();
			for (Object element : ary) {
				result.add(element);
			}
			return result;
		}
	}

	public static String[] getStringArray(List list) {
		if (list == null) {
			return null;
		} else {
			String[] result = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				// Elements must be String or Integer: a String is used as is, an Integer is turned
				// into its decimal text in the catch block, and any other type throws
				// ClassCastException there; null elements stay null.
				try {
					result[i] = (String) list.get(i);
				} catch (ClassCastException e) {
					result[i] = ((Integer) list.get(i)).toString();
				}
			}
			return result;
		}
	}

	/**
	 * 检查资源文件
	 * 
	 * @param bundleName
	 * @return 一个保存有资源文件内全部信息的map，map中的元素的key 为资源文件内参数名称，value 为资源文件内参数值
	 */
	public static Map parseResourceBundle(String bundleName) {

		Map paraMap = new HashMap();

		try {
			// Looks the bundle up with the default locale; when it cannot be found the
			// MissingResourceException is swallowed and the empty map is returned.
			ResourceBundle resourceBundle = ResourceBundle
					.getBundle(bundleName);
			Enumeration resKeys = resourceBundle.getKeys();
			while (resKeys.hasMoreElements()) {

				String key = (String) resKeys.nextElement();
				String value = resourceBundle.getString(key);
				if (value == null) {
					value = "";
				}
				;
				paraMap.put(key, value);
			}
		} catch (MissingResourceException e) {

		}
		return paraMap;
	}

	/**
	 * <li>
	 * 对于用分隔符连接的String，删除其中重复的元素后返回非重复元素。例如：String为a,b,a,c,d,a
	 * ,分隔符为","后应返回为a,b,c,d。 <li>
	 * 
	 * 注意：该String必须为已经trim()过或经setTextFieldValue()后的数值，否则程序将不能识别非重复值。<br>
	 * 注意this方法中的separator不能为ReqularExpression中的字符如&|*.等。
	 * 
	 * @param repeatStr
	 *            ,需删除重复元素的String对象
	 * @param separator
	 *            ,分隔符
	 * @return 删除重复元素后的String对象
	 */

	public static String deleteRepeatStr(String repeatStr, String separator) {
		String noRepeatStr;
		if (repeatStr == null) {
			return null;
		} else {
			// split treats separator as a regular expression while it is appended back literally;
			// first appearances keep their order, so "a,b,a,c" with "," gives "a,b,c", and split
			// drops trailing empty pieces, so "a,b," gives "a,b".
			noRepeatStr = new StringBuffer().toString();
			String[] strElement = repeatStr.split(separator);
			List strlist = new ArrayList();
			for (int i = 0; i < strElement.length; i++) {
				if (!strlist.contains(strElement[i])) {
					strlist.add(strElement[i]);
				}
			}
			for (int i = 0; i < strlist.size(); i++) {
				noRepeatStr += strlist.get(i);
				if (i != strlist.size() - 1) {
					noRepeatStr += separator;
				}
			}
		}
		return noRepeatStr;
	}

	public static List removeDuplicate(List list) {
		if (isEmpty(list)) {
			return null;
		} else {
			// Duplicates are removed through a HashSet, so each equal element appears once but in
			// hash order, not input order; the caller's list is left as it was, and a null or
			// empty list gives null.
			HashSet h = new HashSet(list);
			list = new ArrayList();
			list.addAll(h);
			return list;
		}
	}

	/**
	 * 将InputStream转换成String
	 * 
	 * @param is
	 *            InputStream
	 * @return String
	 * @throws IOException
	 * 
	 */
	public static String inputStream2String(InputStream is) throws IOException {
		// Reads one byte at a time until end of stream and decodes the bytes with the platform
		// default charset; closing the stream stays with the caller, and a null stream gives an
		// empty string.
		if (is != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int i = -1;
			while ((i = is.read()) != -1) {
				baos.write(i);
			}

			return baos.toString();
		}
		return "";
	}

	public static Set keySetFromMap(Map map) // 将Map的全部key放到一个Set集合里面
	{
		// Returns the map's live key view, so removing from the set removes the entry from the
		// map.
		return map.keySet();
	}

	public static Set valueSetFromMap(Map map) // 将Map的全部条目放到一个Set集合里面
	{
		// Returns the entry set, key and value pairs rather than bare values, as a live view of
		// the map.
		return map.entrySet();
	}

	/**
	 * 显示组件
	 * 
	 * @param view
	 */
	public static void showView(View view) {
		// Null views are ignored, and setVisibility is only called when the state would change;
		// the same pattern holds for hideView and goneView.
		if (!isEmpty(view)) {
			if (view.getVisibility() != View.VISIBLE) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 隐藏组件
	 * 
	 * @param view
	 */
	public static void hideView(View view) {
		if (!isEmpty(view)) {
			// INVISIBLE keeps the view's space in the layout, unlike goneView.
			if (View.INVISIBLE != view.getVisibility()) {
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 立即销毁组件
	 * 
	 * @param view
	 */
	public static void goneView(View view) {
		if (!isEmpty(view)) {
			// GONE takes the view out of layout so it uses no space; the view still exists and can
			// be shown again.
			if (View.GONE != view.getVisibility()) {
				view.setVisibility(View.GONE);
			}
		}
	}

	/** 全角转半角 **/
	public static String toSemiangle(String input) {
		// Turns the full-width space U+3000 into an ASCII space and full-width characters U+FF01
		// to U+FF5E into ASCII 33 to 126 by subtracting 65248, so full-width A (65313) becomes 'A'
		// (65); all other characters pass through. There is no null check here.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) // 全角空格
			{
				c[i] = (char) 32;

			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/** 半角转全角 **/
	public static String toDBC(String input) {
		if (isEmpty(input)) {
			return "";
		} else {
			// Reverse mapping: the ASCII space becomes U+3000 and printable ASCII 33 to 126 gains
			// 65248, so '1' (49) becomes 65297; null, blank or "null" input returns "" through
			// isEmpty(String).
			char[] c = input.toCharArray();
			for (int i = 0; i < c.length; i++) {
				if (c[i] == 32) {
					c[i] = (char) 12288;
				} else if (c[i] > 32 && c[i] < 127) {
					c[i] = (char) (c[i] + 65248);
				}
			}
			return new String(c);
		}
	}

	/**
	 * 为某个数字添加与指定长度的"0"
	 * 
	 * @param src
	 *            number
	 * @param num
	 *            length
	 * @return
	 */
	public static String addZeroInNum(int src, int num) {

		// Left-pads the decimal text with zeros, so (7, 3) gives "007", while a longer number is
		// not cut, so (1234, 3) stays "1234".
		return addCharInString(Integer.toString(src), num, '0');

	}

	/**
	 * 为某个字符串不足指定字符长度时得前面添加字符
	 * 
	 * @param src
	 * @param num
	 * @param tempChar
	 * @return
	 */
	public static String addCharInString(String src, int num, char tempChar) {

		// Prepends num minus length copies of tempChar, so ("ab", 5, '*') gives "***ab"; src must
		// not be null.
		int length = 0;
		String tempStr = src;
		length = src.length();
		if (length < num) {
			for (int i = 0; i < num - length; i++) {
				tempStr = tempChar + tempStr;
			}
		}
		return tempStr;

	}

	/**
	 * 返回数组月份
	 * 
	 * @param context
	 * @param position
	 * @return
	 */
	public static String getChinaMonthOfYear(Context context, int position) {
		// position is a zero-based index into the month array resource; a value outside the array
		// throws ArrayIndexOutOfBoundsException.
		String[] tempMonth = context.getResources().getStringArray(
				R.array.program_list_month);
		if (!isEmpty(tempMonth)) {
			return tempMonth[position];
		}
		return "";
	}

	/**
	 * 返回星期的数组
	 * 
	 * @param context
	 * @param day
	 * @return
	 */
	public static String getChinaWeekDay(Context context, int day) {
		// day is one-based: day 1 reads element 0 and day 7 reads element 6, which matches the 1
		// to 7 range of Calendar.DAY_OF_WEEK.
		String[] tempWeek = context.getResources().getStringArray(
				R.array.program_list_week);
		if (!isEmpty(tempWeek)) {
			return tempWeek[day - 1];
		}
		return "";
	}

	/**
	 * 返回一个1到4之间的随机数
	 * 
	 * @return
	 */
	public static int getRandom() {
		int random;
		do {
			// Draws 0 to 9 and retries until the value is 1 to 4, so each of the four values is
			// equally likely and on average 2.5 draws are needed.
			random = (int) (10 * Math.random());
		} while (random <= 0 || random >= 5);
		return random;
	}

	/*
	 * 连接设备
	 */
	public static void connectDevice(Activity context,
			BluetoothAdapter mBluetoothAdapter) {
		// Nothing happens when the adapter is null.
		if (mBluetoothAdapter != null) {
			// 获取已配对蓝牙设备
			Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
					.getBondedDevices();
			List<String> address = new ArrayList<String>();
			for (BluetoothDevice device : pairedDevices) {
				if (!isEmpty(device.getName())) {
					String tempName = device.getName().trim().toLowerCase();
					// Matches when the trimmed lower-case name occurs anywhere in this fixed text,
					// so a whole entry matches, as does any name that is a substring of it.
					if ("blk,kukan,yaokan".contains(tempName)) {
						address.add(device.getAddress());
					}
				}
			}

			// Exactly one matching paired device is connected at once through the shared
			// BluetoothControlService; zero or several matches open DeviceListActivity with action
			// "connect" and request code 1, so the choice comes back to the calling activity's
			// onActivityResult.
			if (address.size() == 1) {
				// Get the BLuetoothDevice object
				BluetoothDevice device = mBluetoothAdapter
						.getRemoteDevice(address.get(0));
				BluetoothControlService.getInstance().connect(device);
			} else {
				Intent serverIntent = new Intent(context,
						DeviceListActivity.class);
				serverIntent.putExtra("action", "connect");
				context.startActivityForResult(serverIntent, 1);
			}

		}
	}

	/**
	 * 图片转化
	 * 
	 * @param bitmap
	 *            图片
	 * @param oldWidth
	 *            旧宽度
	 * @param oldHeight
	 *            旧高度
	 * @param newWidth
	 *            新宽度
	 * @param newHeight
	 *            新高度
	 * @return
	 */
	public static Drawable getDrawable(Bitmap bitmap, int oldWidth,
			int oldHeight, int newWidth, int newHeight) {
		BitmapDrawable bmd = null;
		// A null bitmap gives a null drawable.
		if (bitmap != null) {
			float scaleWidth = ((float) newWidth) / oldWidth;
			float scaleHeight = ((float) newHeight) / oldHeight;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// createScaledBitmap with filtering stretches to exactly newWidth by newHeight without
			// keeping aspect ratio, so a 200x100 bitmap asked for 50x50 comes out square.
			Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
			bmd = new BitmapDrawable(resizedBitmap);
		}
		return bmd;
	}

	/**
	 * Multiplies a factor chosen by exact screen width by densityDpi / 160; a 600-pixel-wide
	 * screen at 240 dpi gives 5/4 × 1.5 = 1.875, while a 720-wide screen at 320 dpi uses the
	 * default factor 1 and gives 2.0. Only widths 400, 600 and 800 change the factor from 1.
	 */
	public static float getRatio(Activity context) {
		float bili = 1;
		int screemWidth = context.getWindowManager().getDefaultDisplay()
				.getWidth();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		context.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		float display = displayMetrics.densityDpi;
		if (screemWidth == 400) {
			bili = 5.0f / 6;
		} else if (screemWidth == 480) {
			bili = 1;
		} else if (screemWidth == 600) {
			bili = 5.0f / 4;
		} else if (screemWidth == 800) {
			bili = 5.0f / 3;
		} else {
			bili = 1;
		}
		return bili * (display / 160);
	}

	/**
	 * 根据软件应用名称判断是否为"天威"版本
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isTianweiVersion(Context context) {
		boolean flag = false;
		// Compares the release-name resource case-insensitively with
		// Contants.APPLICATION_NAME_COLLECTION and stops at the first match; only a match at index
		// 1 gives true, and a name at any other index or at none gives false.
		String appName = context.getResources().getString(
				R.string.app_release_name);
		String[] allApplicationNames = Contants.APPLICATION_NAME_COLLECTION;
		for (int i = 0; i < allApplicationNames.length; i++) {
			if (appName.equalsIgnoreCase(allApplicationNames[i])) {
				switch (i) {
				case 0:
					flag = false;
					break;
				case 1:
					flag = true;
					break;
				case 2:
					flag = false;
					break;

				case 3:
					flag = false;
					break;

				default:
					break;
				}
				break;
			} else {
				continue;
			}
		}

		return flag;
	}

	public static int getScreenWidth(Activity context) {
		int width = context.getWindowManager().getDefaultDisplay().getWidth();
		int height = context.getWindowManager().getDefaultDisplay().getHeight();
		// Returns the shorter side, so the result is the portrait width in either orientation;
		// 1280x720 in landscape gives 720.
		return width > height ? height : width;
	}

	public static int getListViewHeightByChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		// A list with no adapter measures as 0.
		if (listAdapter == null) {
			return 0;
		}
		int totalHeight = 0;
		// Builds each row from the adapter, measures it with unspecified constraints, then adds
		// one divider for each gap between rows; three 50-pixel rows with a 2-pixel divider give
		// 50 × 3 + 2 × 2 = 154.
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		totalHeight += ((listAdapter.getCount() - 1) * listView
				.getDividerHeight());
		return totalHeight;
	}
 
	static public boolean checkBitmapSize(String filePath, long bitmapMaxSize)throws FileNotFoundException {
		// Returns true only when the file exists and is at most bitmapMaxSize bytes; a missing
		// file gives false.
		File file = new File(filePath);
		if (file.exists()) {
			if (file.length() > bitmapMaxSize) {
				return false;
			}
		}else{
			return false;
		}
		return true;
	}

	static public boolean checkBitmapSize(String filePath)throws FileNotFoundException {
		File file = new File(filePath);
		if (file.exists()) {
			// Same check with a fixed limit of 4194304 bytes; a file of exactly that size passes.
			if (file.length() > 4194304L) {
				return false;
			}
		}else{
			return false;
		}
		return true;
	}

	static public Bitmap checkBitmapWidth(String filePath, int bitmapMaxWidth)throws FileNotFoundException {
		// getFile must find and decode the file, since a null bitmap here fails at getWidth.
		Bitmap bitmap = getFile(new File(filePath));
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		int max = width > height ? width : height;

		float scaleRatio;
		int flag;

		// Scales uniformly so the longer side equals bitmapMaxWidth, so 2000x1000 with a limit of
		// 800 uses ratio 0.4 and gives 800x400; an image that already fits returns null, and
		// callers then keep the original.
		if (max > bitmapMaxWidth) {
			flag = max;
			scaleRatio = ((float) bitmapMaxWidth) / flag;

			Matrix matrix = new Matrix();
			matrix.postScale(scaleRatio, scaleRatio);

			Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

			return newBitmap;

		} else {
			return null;
		}
	}

	static public Bitmap getFile(File file) throws FileNotFoundException {
		Bitmap bitmap = null;
		// A missing file gives null, and a file that exists but does not decode also leaves null
		// from decodeStream; inPurgeable asks the decoder for purgeable pixel memory.
		if(file.exists()){
			BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
			sBitmapOptions.inPurgeable = true;
			bitmap = BitmapFactory.decodeStream(new FileInputStream(file), null,sBitmapOptions);
		}
		return bitmap;
	}
	
	static public Bitmap getFile(String filePath) throws FileNotFoundException {
		// Same as getFile(File) with the File built from a path.
		Bitmap bitmap = null;
		File file = new File(filePath);
		if(file.exists()){
			BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
			sBitmapOptions.inPurgeable = true;
			bitmap = BitmapFactory.decodeStream(new FileInputStream(file), null,sBitmapOptions);
		}
		return bitmap;
	}

	static public boolean checkFileIsImage(String filePath) throws FileNotFoundException {
		boolean isImage = false;
		File file = new File(filePath);
		if (file.exists()) {
			String fileName = file.getName();
			int index = fileName.lastIndexOf(".");
			// 取扩展名（不含"."），无扩展名时为整个文件名
			String postfix = fileName.substring(index + 1).toLowerCase();
			// The test is a substring check on this text after lower-casing, so "PNG" and "Jpg"
			// also pass; a missing file gives false.
			String postfixs = "png, jpg,gif";
			if (postfixs.contains(postfix)) {
				isImage = true;
			}
		}
		return isImage;
	}

	/**
	 * 获取当前手机屏幕密度
	 * 
	 * @param context
	 * @return
	 */
	public static float getWindowDisplayDpi(Activity context) {
		// Returns the density scale factor, 1.0 at 160 dpi and 2.0 at 320 dpi, not a dpi value.
		return context.getResources().getDisplayMetrics().density;
	}

	// 处理固定大小的图片
	public static Bitmap scaleImg(Bitmap bm) {
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		Bitmap newbm;
		Log.e("bm", bm.getWidth() + ":" + bm.getHeight());
		// Fits the image into a 480 by 200 frame: a narrow image keeps its width and is cut to its
		// top 200 rows when taller, and a wider image is first scaled to width 480 keeping aspect
		// ratio, then cut from the top to 200 rows when still taller. So 960x600 scales by 0.5 to
		// 480x300 and is cut to 480x200, while 300x150 comes back unchanged.
		int presetWidth = 480, presetHeight = 200;

		if (width <= presetWidth) {
			newbm = bm;
			if (height <= presetHeight) {

			} else if (height > presetHeight) {
				newbm = Bitmap.createBitmap(bm, 0, 0, width, presetHeight);
			}
		} else if (width > presetWidth) {
			// 设置想要的大小
			int newWidth = presetWidth;
			// 计算缩放比例
			float scaleWidth = ((float) newWidth) / width;
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleWidth);
			// 得到新的图片
			float tempHeight = scaleWidth * height;
			newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);

			if (tempHeight <= presetHeight) {

			} else if (tempHeight > presetHeight) {
				newbm = Bitmap.createBitmap(newbm, 0, 0, presetWidth,
						presetHeight);
			}
		} else {
			newbm = bm;
		}
		Log.e("newbm", newbm.getWidth() + ":" + newbm.getHeight());
		return newbm;
	}

	/**
	 * 统计字符串中汉字的个数
	 */
	public static int getLenOfString(String nickname) {
		int chCnt = 0;
		// Counts characters in the CJK Unified Ideographs block U+4E00 to U+9FFF only, so "ab中文"
		// gives 2; letters, digits and full-width punctuation are not counted.
		String regEx = "[\\u4e00-\\u9fff]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(nickname);
		while (m.find()) {
			chCnt++;
		}
		return chCnt;
	}

	public static void LoadConfigPars(Context mContext) {
		// Fills the static fields of Contants from string resources, and must run before code that
		// reads them, such as the analytics wrappers that test Contants.isEmbedYoumeny. Numbers go
		// through CInt, so a standard_version of "abc" gives 0.
		Contants.APP_VERSION = CInt(mContext.getResources().getString(R.string.standard_version), 0);
		Contants.APP_RELEASE_VERSION = mContext.getResources().getString(R.string.release_version);
		// Version 20 reads a sub-provider and area id, version 30 reads a lanmu id, and other
		// versions leave those fields alone; empty id text also keeps the existing value.
		if (Contants.APP_VERSION == 20) {
			Contants.SUB_PROVIDE = mContext.getResources().getString(R.string.sub_provider);
			String areaId = mContext.getResources().getString(R.string.sub_areaid);
			if (isEmpty(areaId)  == false) Contants.SUB_AREAID = CInt(areaId, 0);
		} else 	if (Contants.APP_VERSION == 30) {
			String lanmuId = mContext.getResources().getString(R.string.lanmu_id);
			if (isEmpty(lanmuId)  == false)  Contants.LANMU_ID = CInt(lanmuId, 0);
		}
		// getString(int, Object...) uses the extra argument as a format argument, not as a
		// default, so the resource must exist.
		Contants.APP_UID = mContext.getResources().getString(R.string.app_uid, "");
		Contants.APP_DATABASE_VERSION = CInt(mContext.getResources().getString(R.string.app_database_version, "1"), 1);
		Contants.isEmbedYoumeny = isEmbedYoumeny(mContext);
		Contants.MENULIMIT = CInt(mContext.getResources().getString(R.string.menu_limit), 0);
	}
	
	public static int isStandardVersion(Context context) {
		// Returns the value cached by LoadConfigPars; the context is not read.
		return Contants.APP_VERSION;
	}
	
	public static String isReleaseVersion(Context context) {
		return Contants.APP_RELEASE_VERSION;
	}
	
	/**
	 * Returns, in input order, the guessings whose link up to the first "&r" matches no link in
	 * mListGuessing; null elements are left out because isObjectEquals counts null as a match. A
	 * link "a?id=1&r=5" matches "a?id=1&r=9" and is dropped.
	 */
	public static List<Guessing> ObjectEquals(List<Guessing> guessings, List<Guessing> mListGuessing) {
		boolean flag; 
		List<Guessing> list = new ArrayList<Guessing>();
		for (Guessing guessing : guessings) {
			flag = isObjectEquals(guessing, mListGuessing);
			if (flag == false) {
				list.add(guessing);
			}
		}
		return list;
	}
	
	private static boolean isObjectEquals(Guessing guessing, List<Guessing> mListGuessing) {
		boolean flag = false;
		
		if (guessing != null) {
			int rIndex = 0;
			if (isEmpty(guessing.getLinks()) == false) rIndex = guessing.getLinks().indexOf("&r");
			if (rIndex < 0) rIndex = guessing.getLinks().length();
			// A null or blank link compares as "", which can only equal a candidate link that
			// starts with "&r".
			String g_link = isEmpty(guessing.getLinks()) ? "" : guessing.getLinks().substring(0, rIndex);
			
			for (Guessing _guessing : mListGuessing) {
				String link = _guessing.getLinks();
				if (isEmpty(link)) continue;
				rIndex = link.indexOf("&r");
				if (rIndex < 0) rIndex = link.length();
				if (link.subSequence(0, rIndex).equals(g_link)) {
					flag = true;
					break;
				}
			}
		} else {
			flag =  true;
		}
		
		return flag;
	}
	
	/*
	 * 缩放图片
	 */
	public static Bitmap createImage(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		int newWidth = w;
		int newHeight = h;

		float scaleWidth = 1;
		float scaleHeight = 1;

		float scale = 1;
		float sw, sh;
		if (w == 0 && h != 0) {
			if (height != 0) {
				scaleHeight = ((float) newHeight) / height;
			}
		} else if (h == 0 && w != 0) {
			if (width != 0) {
				scaleWidth = ((float) newWidth) / width;
			}
		} else if (h == 0 && w == 0) {
			scaleWidth = 1;
			scaleHeight = 1;
		} else {
			if (width != 0 && height != 0) {
				sw = ((float) newWidth) / width;
				sh = ((float) newHeight) / height;

				if (sw > sh) {
					scale = sw;
				} else {
					scale = sh;
				}
				scaleWidth = scale;
				scaleHeight = scale;
			}
		}

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}
	
	public static List<Guessing> getGuessings(List<Guessing> mGuessing, String tagId) {

		List<Guessing> guessings = new ArrayList<Guessing>();
		if (isEmpty(mGuessing) == false) {
			for (Guessing guessing : mGuessing) {
				String tag = guessing.getTag();
				// Keeps guessings whose tag contains tagId as a substring, so tagId "1" also
				// matches tags "12" and "21"; a null list gives an empty list.
				if (isEmpty(tag) == false && tag.indexOf(tagId) > -1) {
					guessings.add(guessing);
				}
			}
		}

		return guessings;
	}

	/**
	 * 筛选播放状态与tag相同的电视选项
	 * @param tag 播放状态
	 * @return
	 */
	public static List<TvOption> getSearchTvOption(List<TvOption> tvOptions, int tag) {
		List<TvOption> mTvOptions = new ArrayList<TvOption>();
		if (isEmpty(tvOptions) == false) {
			for (TvOption tvOption : tvOptions) {
				int tagId = tvOption.getIsPlaying();
				// Exact integer match on getIsPlaying; input order is kept, and null input gives
				// an empty list.
				if (tagId == tag) {
					mTvOptions.add(tvOption);
				}
			}
		}
		return mTvOptions;
	}
	
	/**
	 * 获取显示的推荐信息
	 * @param tag 标签ID
	 * @return
	 */
	public static List<RecommendPlayProgramInfo> getRecommend(List<RecommendPlayProgramInfo> recommendPlayProgramInfos, int tag) {
		List<RecommendPlayProgramInfo> mRecommendPlays = new ArrayList<RecommendPlayProgramInfo>();
		if (isEmpty(recommendPlayProgramInfos) == false) {
			for (RecommendPlayProgramInfo recommend : recommendPlayProgramInfos) {
				String tagId = recommend.getTagid();
				// The tag is turned into text and searched as a substring, so tag 3 matches "3",
				// "13" and "2,3"; only items with getDisplay() above 0 are kept.
				if (isEmpty(tagId) == false && tagId.indexOf(tag + "") > -1) {
					if (recommend.getDisplay() > 0) {
						mRecommendPlays.add(recommend);
					}
				}
					
			}
		}
		return mRecommendPlays;
	}
	
	/**
	 * 拆分返回的位置信息字符串
	 * @param data
	 * @return
	 */
	public static String splitString(String data, int index) {
		// Returns the piece at a zero-based index of the comma-split data, or null when data is
		// empty or the index is past the end; ("a,b,c", 1) gives "b", and index 3 gives null. A
		// negative index throws.
		if (!isEmpty(data)) {
			String[] string = data.split(",");
			int len = string.length;
			if (index < len) return string[index];
		}
		return null;
	}
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dp at
		// density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// 100 px at density 3 is 33.33, plus 0.5 truncates to 33.
		return (int) (pxValue / scale + 0.5f);
	}
	
	 /**
     * 取得某个集合的子集合
     * @param list
     * @param startIndex 取得起始下标，它将包含在取得之列
     * @param endIndex 取得结束下标，它将不在取得之列
     * @return
     */
	@SuppressWarnings({ "unchecked" })
	public static List<?> subList(List<?> list, int startIndex, int endIndex) {
		// Returns null for an empty list or a start past the size, the list itself when start
		// exceeds end, and otherwise a view from startIndex to min(endIndex, size); size 5 with
		// (2, 10) gives elements 2 to 4, and (5, 8) gives an empty list. The view is backed by the
		// original list, so structural changes to the original invalidate it.
		if (isEmpty(list)) {
			list = null;
		} else if (startIndex > endIndex) {
			// 起始下标大于结束下标时原样返回
		} else {
			int size = list.size();
			if (size < startIndex) {
				list = null;
			} else {
				size = size >= endIndex ? endIndex : size;
				list = list.subList(startIndex, size);
			}
		}

		return list;
	}
	
	/**
     * 在字符串中设置格式的组件
     * @param mContext
     * @param mTextView
     * @param resid chongqing_radio_list_night_lable 晚间《%s》,%s 为格式
     * @param args String
     */
	public static void setColorAndTextForTextView(Context mContext,TextView mTextView,int resid,Object... args) {
		// Formats the resource with args, then colors the first occurrence of each argument's text
		// red, so text matching an earlier part of the template colors that part instead; each
		// non-null argument must be a String or the cast throws. With no args the text view is
		// left unchanged.
		String text = String.format(mContext.getResources().getString(resid),args);
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		int[] index = new int[args.length];
		int length=index.length;
		if(length>0) {
			for (int i=0 ;i<length; i++) {
				if (args[i] == null) continue;
				index[i] = text.indexOf(((String) args[i]));
				builder.setSpan(new ForegroundColorSpan(Color.RED),index[i], index[i] + args[i].toString().length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			mTextView.setText(builder);
		}
	}
	
	public static View getViewLoad(Context mContext) {
		// Inflated with no parent, so the layout's root layout params are not applied until it is
		// added.
		View view = LayoutInflater.from(mContext).inflate(R.layout.common_abslistview_loading, null);
		return view;
	}
	
	public static void addView(Context mContext,LinearLayout mLoadingLayout) {
		View view = getViewLoad(mContext);
		// deleteView finds this view by the tag; adding twice gives two tagged views, and
		// findViewWithTag returns only the first it finds.
		view.setTag(LOADING_VIEW_TAG);
		mLoadingLayout.addView(view);
	}
	
	public static void deleteView(Context mContext,LinearLayout mLoadingLayout) {
		// Removes the loading view added by addView; mContext is not read.
		View view = mLoadingLayout.findViewWithTag(LOADING_VIEW_TAG);
		mLoadingLayout.removeView(view);
	}
	
	/**
	 * check whether network connected
	 * 
	 * @param mContext
	 * @return true if is connected
	 */
	public static boolean isNetworkAvailable(Context mContext) {
		// Returns true as soon as any network listed by getAllNetworkInfo is connected, and false
		// when none is or the service is missing.
		boolean flag=false ;
		ConnectivityManager connectivity = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!isEmpty(connectivity)) {
			NetworkInfo[] networkInfos=connectivity.getAllNetworkInfo();
			for (NetworkInfo  networkInfo : networkInfos) {
				if(!isEmpty(networkInfo)){
					if(networkInfo.isConnected()){
						return  true;
					}
				}
			}
			
		}
		return flag;
	}
	
	public static void stopBluetooth(final Context mcContext,final ImageView mImageView,final int imgresid){
		// Asks for confirmation first; on yes it stops the shared Bluetooth service, sets imgresid
		// on the image if present and broadcasts the updateIndicatorLight action with extra
		// update=updateed, and on no the dialog just closes.
		new AlertDialog.Builder(mcContext).setMessage(R.string.disconnect)
				.setPositiveButton(R.string.app_yes, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which){
		            	BluetoothControlService.getInstance().stop();
		            	if(!isEmpty(mImageView)){
		            		mImageView.setImageResource(imgresid);
		            	}
		            	//更新指示灯
		            	Intent intent =new Intent("com.normetia.live.controlframent.updateIndicatorLight");
						intent.putExtra("update", "updateed");
						mcContext.sendBroadcast(intent);
		            }
		        })
		        .setNegativeButton(R.string.app_no, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which){
		                dialog.dismiss();
		            }
		        }).create().show();
		
	}

	public static void stopBluetooth(final Context mcContext,final Button mbButton,final int imgresid){
		// Button variant: on yes it sets imgresid as the button background and clears its text,
		// and sends no broadcast.
		new AlertDialog.Builder(mcContext).setMessage(R.string.disconnect)
				.setPositiveButton(R.string.app_yes, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which){
		            	BluetoothControlService.getInstance().stop();
		            	if(!isEmpty(mbButton)){
		            		mbButton.setBackgroundResource(imgresid);
		            		mbButton.setText("");
		            	}
		            	
		            }
		        })
		        .setNegativeButton(R.string.app_no, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which){
		                dialog.dismiss();
		            }
		        }).create().show();
		
	}
	
	/**
	 * Sizes the activity window to the full default display with full opacity and no dimming
	 * behind it; the 1.0 factors keep the whole height and width.
	 */
	@SuppressWarnings("deprecation")
	public static void setWidthAndHeight(Activity mContext) {
		WindowManager m = mContext.getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p =mContext.getWindow().getAttributes();  //获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 1.0);   //高度设置为屏幕高度
		p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕宽度
		Log.e("w:h", "width"+p.width+"height"+p.height);
		p.alpha = 1.0f;      //设置本身透明度
		p.dimAmount = 0.0f;      //设置黑暗度
		mContext.getWindow().setAttributes(p);
	}
	
	/**
	 * Returns an Integer and default value if the conversion fails.
	 * 
	 * @param str
	 *            a <code>String</code> that should be converted to a Integer
	 * @param iDefault
	 *            a default value
	 * @return an Integer with the conversion value
	 */
	public static int CInt(final String str, final int iDefault) {
		int iR;

		try {
			// Only NumberFormatException is caught, and Integer.parseInt throws it for null too,
			// so null gives iDefault; spaces are not trimmed, so " 5" also gives iDefault.
			iR = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			iR = iDefault;
		}

		return iR;
	}
	
	/**
	 * Returns an Byte and default value if the conversion fails.
	 * 
	 * @param str
	 *            a <code>String</code> that should be converted to a Byte
	 * @param iDefault
	 *            a default value
	 * @return an Byte with the conversion value
	 */
	public static byte CByte(final String str, final byte iDefault) {
		byte iR;

		try {
			// Parses a signed byte from -128 to 127, so "200" is out of range and gives iDefault.
			iR = Byte.parseByte(str);
		} catch (NumberFormatException e) {
			iR = iDefault;
		}

		return iR;
	}
	
	public static byte[] intToByteArray(final int[] cmd){
		// Keeps only the low 8 bits of each int, so 200 becomes -56 and 300 becomes 44.
		byte[] result = new byte[cmd.length];
		for(int i=0,tempLen=cmd.length;i<tempLen;i++)
			result[i] = (byte) cmd[i];
		return result;
	}
	
	public static int[] byteToIntArray(final byte[] cmd){
		// Bytes are sign-extended, so a byte written from 200 comes back as -56.
		int[] result = new int[cmd.length];
		for(int i=0,tempLen=cmd.length;i<tempLen;i++)
			result[i] = cmd[i];
		return result;
	}
	
	/**
	 * 将逗号分隔的字符串转换为int数组，无法解析的元素为0
	 * @param _s
	 * @return
	 */
	public static int[] String2Int(String _s) {
		// Pieces are not trimmed, so "1, 2" gives [1, 0].
		String s[] = _s.split(",");
		int aCMD[], iLen = s.length;
		aCMD = new int[iLen];
		for (int i = 0; i < s.length; i++) {
			aCMD[i] = CInt(s[i], 0);
		}
		return aCMD;
	}
	
	public static byte[] str2Byte(String _s) {
		// Each piece must be a signed byte value, so "10,200" gives [10, 0].
		String s[] = _s.split(",");
		int iLen=s.length;
		byte[] aCMD = new byte[iLen];
		for (int i = 0; i < s.length; i++) {
			aCMD[i] = CByte(s[i], (byte)0);
		}
		return aCMD;
	}
	
	public static String trimSytax(final String _s) {
		String s=_s;
		String c="";
		// Null, blank and "null" text give an empty string.
		if (isEmpty(_s))
			return c;
		
		// One leading "[" and one trailing "]" are removed independently, so "[1,2]" and "[1,2"
		// both give "1,2".
		if(s.substring(0,1).equals("[")){
			s=s.substring(1);
		}
		if(s.substring(s.length() - 1, s.length()).equals("]")){
			s=s.substring(0,s.length() - 1);
		}
		c=s;
		
		return c;
	}
	
	public static String int2Str(int[] _a) {
		String s="";
		// Joins values with commas and no spaces, the form String2Int reads back; {1, -2, 3} gives
		// "1,-2,3" and an empty array gives "".
		for(int i=0;i<_a.length;i++){
			if(s.equals(""))
				s=_a[i]+"";
			else
				s+=","+_a[i];
		}
		
		return s;
	}
	
	public static String byte2Str(byte[] _a) {
		String s="";
		// Bytes print as signed values, so {(byte) 200} gives "-56".
		for(int i=0;i<_a.length;i++){
			if(s.equals(""))
				s=_a[i]+"";
			else
				s+=","+_a[i];
		}
		
		return s;
	}
	
	/**
	 * 获取设备类型：Contants.DEVICE_TYPE 不为默认值"deviceType"时直接返回，
	 * 否则根据当前设备判断类型
	 * @param mContext
	 * @return
	 */
	public static String getDeviceType(Context mContext) {
		String s="";
		if (!Contants.DEVICE_TYPE.equals("deviceType")) {
			s = Contants.DEVICE_TYPE;
		} else {
			// A device matching none of the listed classes, null included, keeps TYPE_BLUETOOTH;
			// SAMSUNG shares TYPE_HTC with HTCONE, and the result is the type number as decimal
			// text.
			int type = DeviceCtrl.TYPE_BLUETOOTH;
			DeviceCtrl deviceCtrl = DeviceCtrl.getInstance(mContext, null);
			if (deviceCtrl.getDevice() instanceof ANDA
					|| deviceCtrl.getDevice() instanceof BlueTooth
					|| deviceCtrl.getDevice() instanceof USB) {
				type = DeviceCtrl.TYPE_BLUETOOTH;
			} else if (deviceCtrl.getDevice() instanceof HTCONE
					|| deviceCtrl.getDevice() instanceof SAMSUNG) {
				type = DeviceCtrl.TYPE_HTC;
			} else if (deviceCtrl.getDevice() instanceof HUAWEI) {
				type = DeviceCtrl.TYPE_HUAWEI;
			} else if (deviceCtrl.getDevice() instanceof UEI) {
				type = DeviceCtrl.TYPE_UEI;
			}

			s = type + "";
		}

		return s;
	}
	
	/**
	 * return the type of IR connection: 0 none / 1 internal ir / 2 USB dongle IR / 3 BlueTooth Dongle IR
	 * @param mContext
	 * @return 
	 */
	public static int isIRIndevice(Context mContext) {
		int connType=0;
		// UEI devices and a null device fall through to 0.
		Devices device = DeviceCtrl.getInstance(mContext, null).getDevice();
		if (device instanceof ANDA || device instanceof HUAWEI || device instanceof SAMSUNG  || device instanceof HTCONE) {
			connType = 1;
		} else if( device instanceof USB ) {
			connType = 2;
		} else if( device instanceof BlueTooth  ) {
			connType = 3;
		}
		
		return connType;
	}
    public static boolean isEmbedYoumeny(Context context){
    	// Reads the resource on each call and accepts only the text true in any case;
    	// LoadConfigPars caches the result in Contants.isEmbedYoumeny, which the wrappers below
    	// test.
    	String isEmbed=context.getResources().getString(R.string.youmeng_embed);
    	return "true".equalsIgnoreCase(isEmbed);
    }
    
    public static void onError(Context mContext){
	// This wrapper and onResume, onPause, onEvent and onEventEnd forward to MobclickAgent only
	// when the cached flag is set, so they depend on LoadConfigPars having run.
	if(Contants.isEmbedYoumeny)
	    MobclickAgent.onError(mContext);
    }
    
    public static void updtateVersion(Context mContext){
	// Runs the update check once, since the prompt flag is cleared right after;
	// setUpdateOnlyWifi(false) lets the check run on mobile data as well as Wi-Fi.
	if(Contants.isEmbedYoumeny&&Contants.YOUMENG_UPDATE_PROMPT){
	    UmengUpdateAgent.setUpdateOnlyWifi(false);
	    UmengUpdateAgent.update(mContext);
	    Contants.YOUMENG_UPDATE_PROMPT=false;
	   
	}
    }
    
    public static void onResume(Context mContext){
	if(Contants.isEmbedYoumeny)
	    MobclickAgent.onResume(mContext);
    }
    
    public static void onPause(Context mContext){
	if(Contants.isEmbedYoumeny)
	    MobclickAgent.onPause(mContext);
    }
    
    public static void onEvent(Context mContext,String s){
	if(Contants.isEmbedYoumeny)
	    MobclickAgent.onEvent(mContext,s);
    }
    /**
     * 开始计时，用于统计事件的处理时间
     * @param mContext
     * @param s
     */
    public static void onEventBegin(Context mContext,String s){
	// Tests the resource flag directly rather than the cached one that onEventEnd uses, so the two
	// agree only after LoadConfigPars has run.
	if(isEmbedYoumeny(mContext))
	    MobclickAgent.onEventBegin(mContext, s);
    }
    
    /**
     * 结束计时，用于统计事件的处理时间
     * @param mContext
     * @param s
     */
    public static void onEventEnd(Context mContext,String s){
	if(Contants.isEmbedYoumeny)
	    MobclickAgent.onEventEnd(mContext,s);
    }
    
    public static void createDBTable(Context context){
		// Only obtains the two singletons, so whatever their getInstance calls set up happens
		// here; nothing is returned.
		SQLiteHelper.getInstance(context);
		BluetoothControlService.getInstance();
	}
    
    /**
     * 
     * @Name: initData
     * @Description: 程序初始化加载默认遥控器
     */
    public static RemoteControl initData(RemoteControl remoteControl, Context context) {
    	// A null remote control is replaced by a new one; otherwise the caller's object is changed
    	// in place, passed to initDefaultRemoteControl, and the id of the returned control is
    	// stored as the default device id.
    	if (isEmpty(remoteControl)) remoteControl = new RemoteControl();
		remoteControl.setRcName("客厅电视机顶盒");
		remoteControl.setRcNameCH("同州电子");
		remoteControl.setRcSBType("1");
		BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(context);
		remoteControl = mBusinessRemoteControl.initDefaultRemoteControl(
				remoteControl, true);
		String defalutDeviced = remoteControl.getRcId();
		DataUtils.stroeDefalutDeviceId(defalutDeviced, context);
		return remoteControl;
	}
    
    public static void updateChannelData(Context context) {
		// The context must belong to SuncamApplication or the cast throws; a null or empty channel
		// list does nothing.
		SuncamApplication suncamApplication = (SuncamApplication) context.getApplicationContext();
		List<ChannelInfo> _channelInfos = suncamApplication.getmChannelInfos();
		if (!isEmpty(_channelInfos)) {
			Log.i("wave", "updateChannelData:" + _channelInfos.size());
			ChannelInfoBusiness channelInfoBusiness = new ChannelInfoBusiness(context);
			channelInfoBusiness.updateChannelData(_channelInfos);
			// Clearing after the write keeps the same list from being written again on the next
			// call.
			suncamApplication.clearChannelInfos();
		}
	}
    
    /**
	 * 保存地名信息到数据库,并根据地名查寻对应的地区表中的ID
	 * @param location 百度地址对象
	 * @param ctx
	 * @return area
	 */
	public static Area saveAreaInfoByLocation(BDLocation location, final Context ctx) {
		if (isEmpty(location)) {
			return null;
		} else {
			// Sends address, province and city to DataUtils.serviceGPS before resolving the area;
			// a null location gives null and stores nothing.
			Log.i(TAG, TAG + " addr:" + location.getAddrStr() + " city:" + location.getCity());
			DataUtils.serviceGPS(location.getAddrStr(), location.getProvince(), location.getCity(), ctx);
			return saveAreaInfo(location.getProvince(), location.getCity(), ctx);
		}
	}
	
	 /**
     * 将地名信息保存到偏好设置
     * */
    public static Area saveAreaInfo(String province, String city, final Context ctx) {
		// Looks the city up by name and falls back to the province; when found, area name, parent
		// name or "", id and parent id go to DataUtils.locationGPS, and the returned area's id is
		// then replaced by DataUtils.getCityID. When neither is found, the city is stored with
		// Integer.MAX_VALUE for both ids and null is returned.
		AreaInfoServiceImpl mAreaInfoServiceImpl = new AreaInfoServiceImpl(ctx);
		Area mArea = mAreaInfoServiceImpl.getAreaByAreaName(city);
		if (isEmpty(mArea)) {
			mArea = mAreaInfoServiceImpl.getAreaByAreaName(province);
		}

		if (mArea != null) {
			Area parentArea = mAreaInfoServiceImpl.getAreaByID(mArea.getAreaParent());
			DataUtils.locationGPS(mArea.getAreaName(), (!isEmpty(parentArea))?parentArea.getAreaName():"",mArea.getId(), mArea.getAreaParent(), ctx);
			mArea.setId(DataUtils.getCityID(ctx));
		} else {
			// 若未找到对应的ID，设置为空
			DataUtils.locationGPS(city,"", Integer.MAX_VALUE, Integer.MAX_VALUE, ctx);
		}
		
		return mArea;
	}
    
    /**
     * 把集合中的频道ID用逗号连接
     * @param cInfos
     * @return
     */
	public static String getChannelIds(List<ChannelInfo> cInfos) {
		// Each id is followed by a comma, the last one included, so ids 3 and 7 give "3,7,"; a
		// null or empty list gives "".
		StringBuffer stringBuffer = new StringBuffer();
		if (isEmpty(cInfos)) {
			return "";
		} else {
			for (ChannelInfo channelInfo : cInfos) {
				stringBuffer.append(channelInfo.getId()).append(",");
			}
			return stringBuffer.toString();
		}
	}
	
	public static int getAndroidOSVersion() {
	    int osVersion;
	    try {
	        // Build.VERSION.SDK holds the API level as text; text that is not a number gives 0.
	        osVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
	    } catch (NumberFormatException e) {
	        osVersion = 0;
	    }

	    return osVersion;
	}
	
	private static int getType(Context mContext){
		// Defaults to 1 when no type is stored for the current default device id; a stored type
		// goes through getYaokanTypeByUEIID, and non-numeric text throws NumberFormatException
		// from parseInt.
		int type = 1;
		String deviceId = DataUtils.getdeviceId(mContext);
		BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(mContext);
		String typeStr = mBusinessRemoteControl.getDeviceType(deviceId);
		if (!isEmpty(typeStr)) {
			type = getYaokanTypeByUEIID(Integer.parseInt(typeStr));
		}

		return type;
	}
	
	/**
	 * 设置控制器显示文本
	 * @param mContext
	 * @return
	 */
	private static String getTextByType(Context mContext) {
		// Types missing from the switch, such as 4, keep the default label, the same one used for
		// type 1.
		String s = "机顶盒";
		int type = getType(mContext);
		switch (type) {
		case 2:
			s = "电视机";
			break;
		case 3:
			s = "DVD";
			break;
		case 1:
			s = "机顶盒";
			break;
		case 5:
			s = "投影仪";
			break;
		case 6:
			s = "风扇";
			break;
		case 7:
			s = "空调";
			break;
		case 10:
			s = "盒子";
			break;

		default:
			break;
		}

		return s;
	}
	
	/**
	 * 用于设置控制器的文本内容
	 * @param mContext
	 * @param mButton
	 */
	public static void setControlText(Context mContext, Button mButton) {
		String s = getTextByType(mContext);
		mButton.setText(s);
	}

	/** 
	 * 清除Cookie 
	 */  
	public static void clearCookie(Context ctx) {  
	    // CookieSyncManager.createInstance has to run before CookieManager is used on older
	    // releases; every cookie is then removed.
	    CookieSyncManager.createInstance(ctx);  
	    CookieManager.getInstance().removeAllCookie();  
	} 
	
	 /** 
     * 获取JsonObject中的数据 
     * @param jsonStr 
     * @param key 
     * @return 
     */  
    public static String getStringFromJsonObj(String jsonStr,String key) { 
    	// Returns "" when the text is not valid JSON or the key is missing, since both raise
    	// JSONException; non-string values come back as their text.
    	String data = "";
    	try {  
    		JSONObject jsonObj = new JSONObject(jsonStr);
			data = jsonObj.getString(key);
		} catch (JSONException e) {
			Log.i(TAG, "JSONException :"+ e.getMessage());
		}
        return data;  
    }  
    
	/**
	 * @Name: getYaokanTypeByUEIID
	 * @Description: 根据UEI平台设备编号获取对应的遥控器类型编号
	 * @param deviceId
	 * @return
	 */
	public static int getYaokanTypeByUEIID(int deviceId) {
	    if (isUEIDevice()) {
		int[] is = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
		int[] yaokanIds = new int[] { 2, 1, 7, 1, 1, 3, 3, 3, 3, 3, 5 };
		// Clamps the id into 0..10 before indexing. For example, -2 becomes 0 and gives 2, 3 gives
		// 1, 8 gives 3 and 10 gives 5.
		int i = deviceId <= 0 ? 0 : deviceId;
		int j = i >= 10 ? 10 : i;
		return yaokanIds[j];
	    } else {
		// 若不是UEI的设备，则不做任何调整
		return deviceId;
	    }

	}

	
    /**
     * @Name: isUEIDevice
     * @Description: 判断是否属于UEI设备
     * @return
     */
	public static boolean isUEIDevice() {
		// Compares the upper-cased Build.MODEL with four exact model strings, so any other model,
		// including a longer name that contains one of them, gives false.
		String model = Build.MODEL.toUpperCase();
		return model.equals("LG-D802") || model.equals("R831S")
				|| model.equals("H60-L01") || model.equals("H60-L02");
	}
	
	public static int getSreenWidth(Activity ctx) {  
        // Reads the current display metrics, so the width follows orientation, unlike
        // getScreenWidth, which returns the shorter side.
        DisplayMetrics dm = new DisplayMetrics();  
        ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);  
        return dm.widthPixels;
	}  
      
    public static int getSreenHeight(Activity ctx) {  
        // Height in pixels for the current orientation.
        DisplayMetrics dm = new DisplayMetrics();   
        ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);  
        return dm.heightPixels;  
   }
}
