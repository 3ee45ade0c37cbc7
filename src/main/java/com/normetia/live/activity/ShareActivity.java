/*
 * Lists the installed apps that accept a plain-text ACTION_SEND and belong to a fixed set of
 * packages, then shares a title, text, link and optional image with the row the user taps. Setup
 * in onCreate runs in a fixed order: init reads the ShareObject extra and attaches the adapter,
 * getShareTargets fills the shared data list, and bindWidgetListener reads that same list by
 * tapped position. A com.tencent.mm row, and the extra row derived from it, is handed to
 * ShareWeixinUtils on a background thread. Every other row launches the chosen activity directly
 * and closes this screen.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.entities.ShareObject;
import com.normetia.live.utils.ShareWeixinUtils;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.SdcWithReadWrite;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends Activity {

	/**
	 * Intent extra key under which callers pass the ShareObject that init reads.
	 */
	public static String SHARE_OBJECT = "shareObject";

	/**
	 * One entry per list row, filled once in getShareTargets; the adapter and the click listener
	 * both index it by row position, so the two always agree.
	 */
	private List<PackageInfo> data;

	private String shareSubject;

	private String shareUrl;

	private String shareContent;

	private String imageUrl;

	private ListView shareList;

	private ShareAdapter shareAdapter;

	private ShareWeixinUtils weixinUtils;

	/**
	 * Only resolved activities from these packages are offered; rows follow the PackageManager's
	 * order, not this array's. The extra_applist string below is matched with contains, so any
	 * package name that occurs as a substring of it skips the image attachment.
	 */
	private String[] show_shareList = { "com.android.mms", "com.tencent.mm", "com.sina.weibo", "com.tencent.mobileqq", 
			"com.qzone", "com.tencent.WBlog", "com.renren.mobile.android" };
	
	/**
	 * 不能分享图片的分享列表
	 * */
	private String extra_applist = "com.android.mms,com.tencent.mobileqq,com.tencent.mm";
	
	/**
	 * init must run before getShareTargets, because init creates the data list that
	 * getShareTargets appends to.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_list);
		weixinUtils = new ShareWeixinUtils(this);
		init();
		getShareTargets();
		bindWidgetListener();
	}
	
	/**
	 * Relies on this activity being hosted in a parent activity: whatever result arrives, a fresh
	 * instance of the parent's class is started and this screen closes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent i = new Intent(ShareActivity.this, getParent().getClass());
		startActivity(i);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * A null ShareObject leaves all four fields unset, and the blocks below then turn each one
	 * into an empty string.
	 */
	private void init() {
		data = new ArrayList<PackageInfo>();
		Intent intent = getIntent();
		ShareObject shareObject = (ShareObject) intent
				.getSerializableExtra(SHARE_OBJECT);
		if (!Utility.isEmpty(shareObject)) {
			shareSubject = shareObject.getTitle();
			imageUrl = shareObject.getImgUrl();
			shareUrl = shareObject.getUrl();
			shareContent = shareObject.getContent();
		}

		// Normalizing to "" keeps the later concatenations from printing "null" and gives the
		// empty-image test a single case to check.
		if (Utility.isEmpty(shareSubject)) {
			shareSubject = "";
		}
		if (Utility.isEmpty(imageUrl)) {
			imageUrl = "";
		}
		if (Utility.isEmpty(shareUrl)) {
			shareUrl = "";
		}
		if (Utility.isEmpty(shareContent)) {
			shareContent = "";
		}

		shareList = (ListView) findViewById(R.id.share_list);
		// The adapter is attached while data is still empty; getShareTargets fills it later in the
		// same onCreate, before the first layout reads getCount, so no notifyDataSetChanged is
		// needed.
		shareAdapter = new ShareAdapter(this);
		shareList.setAdapter(shareAdapter);
	}

	private void getShareTargets() {
		// Matches the intent the click handler later builds, so only activities that can receive
		// the shared text are listed.
		Intent intent = new Intent(android.content.Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		
		PackageManager pm = getPackageManager();
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
		
		List<ResolveInfo> returnInfos = new ArrayList<ResolveInfo>();
		// The inner break stops after the first whitelist match, so each resolved activity is
		// added at most once.
		for(ResolveInfo resolveInfo : infos){
			String packageName = resolveInfo.activityInfo.packageName;
			for(String strPackage : show_shareList){
				if(strPackage.equals(packageName)){
					returnInfos.add(resolveInfo);
					break;
				}
			}
				
		}
		if(returnInfos.size() > 0){
			for (int i = 0; i < returnInfos.size(); i++) {
				ApplicationInfo apinfo = returnInfos.get(i).activityInfo.applicationInfo;
				ActivityInfo mActivityInfo = returnInfos.get(i).activityInfo;
				PackageInfo packageInfo = new PackageInfo();
				packageInfo.setInfo(apinfo.loadLabel(pm).toString());
				packageInfo.setDrawable(apinfo.loadIcon(pm));
				packageInfo.setActivityInfoName(mActivityInfo.name);
				packageInfo
						.setActivityInfoPackageName(mActivityInfo.packageName);
				// The row is added before its label is changed below; both refer to the same
				// object, so the com.tencent.mm relabel still shows in the list.
				data.add(packageInfo);
				if (mActivityInfo.packageName.equals("com.tencent.mm")) {
					packageInfo.setInfo(apinfo.loadLabel(pm).toString()
							+ "朋友圈");
					// com.tencent.mm yields a second row with the same icon and activity name; its
					// package name gets a ".friend" suffix that the click handler uses only to
					// choose the share mode, never to launch a component.
					PackageInfo pInfo = new PackageInfo();
					pInfo.setInfo(apinfo.loadLabel(pm).toString() + "好友");
					pInfo.setDrawable(apinfo.loadIcon(pm));
					pInfo.setActivityInfoName(mActivityInfo.name);
					pInfo.setActivityInfoPackageName(mActivityInfo.packageName
							+ ".friend");
					data.add(pInfo);
				}
			}
		}else{
			// With no matching app the list stays empty and only a toast is shown; the screen
			// stays open.
			UiUtility.showToast(getApplicationContext(), "暂无分享应用");
		}

	}

	private void bindWidgetListener() {
		shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PackageInfo mPackageInfo = data.get(position);
				final String packAgeName = mPackageInfo
						.getActivityInfoPackageName();
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				// An image is attached only when there is an image URL and the package does not
				// occur inside extra_applist. For the ".friend" row that substring test fails, so
				// imageUrl is still rewritten here before the background share reads it.
				if(!Utility.isEmpty(imageUrl) && !extra_applist.contains(packAgeName)){
					intent.setType("image/*");
					SdcWithReadWrite sdcWithRead = new SdcWithReadWrite();
					sdcWithRead.setPath(SdcWithReadWrite.EnumImageType.Face);
					// Overwrites the imageUrl field itself, so later taps and the background share
					// see the converted value rather than the original URL.
					imageUrl = sdcWithRead.getFilePath(imageUrl);
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imageUrl)));
				}
				intent.setComponent(new ComponentName(mPackageInfo
						.getActivityInfoPackageName(), mPackageInfo
						.getActivityInfoName()));
				intent.setPackage(packAgeName);
				intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
				// Example: subject "News", content "Hello", URL "u" gives "News: Hello u"; with an
				// empty subject it gives "Hello u".
				String tempContent = (!Utility.isEmpty(shareSubject) ? shareSubject
						+ ": "
						: "")
						+ shareContent
						+ " "
						+ shareUrl;
				// contains matches both the plain and the ".friend" rows; the built intent is
				// dropped here, and this screen stays open.
				if (packAgeName.contains("com.tencent.mm")) {
					Log.i("wave", "share: imageUrl:" + imageUrl
							+ " tempContent:" + tempContent);
					new Thread() {
						@Override
						public void run() {
							// The ".friend" row passes true as the last argument and the other
							// com.tencent.mm row passes false.
							if (packAgeName.endsWith("friend")) {
								weixinUtils.shareWebTextAndImg(shareSubject,
										shareContent, imageUrl, shareUrl, true);
							} else {
								weixinUtils.shareWebTextAndImg(shareSubject,
										shareContent, imageUrl, shareUrl, false);
							}
						}
					}.start();
				} else {
					intent.putExtra(Intent.EXTRA_TITLE, tempContent);
					// NEW_TASK starts the target in its own task, and finish then closes this list
					// once the target is launched.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(Intent.EXTRA_TEXT, tempContent);
					startActivity(intent);
					finish();
				}

			}
		});
	}

	class ShareAdapter extends BaseAdapter {

		private Context context;

		public ShareAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.share_name, null);
				holder.shareNameSrc = (ImageView) convertView
						.findViewById(R.id.share_name_src);
				holder.shareNameText = (TextView) convertView
						.findViewById(R.id.share_name_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PackageInfo packageInfo = data.get(position);
			Drawable drawable = packageInfo.getDrawable();
			// setCompoundDrawables draws nothing unless bounds are set, so they are taken from the
			// icon's minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.shareNameText.setText(packageInfo.getInfo());
			holder.shareNameText.setCompoundDrawables(drawable, null, null,
					null);
			return convertView;
		}

	}

	class ViewHolder {
		public ImageView shareNameSrc;
		public TextView shareNameText;
	}

	/**
	 * Row model: a display label, an icon, and the package and activity names used to build the
	 * ComponentName.
	 */
	class PackageInfo {
		private String ActivityInfoName;
		private String ActivityInfoPackageName;
		private String info;
		private Drawable drawable;

		public String getActivityInfoName() {
			return ActivityInfoName;
		}

		public void setActivityInfoName(String activityInfoName) {
			ActivityInfoName = activityInfoName;
		}

		public String getActivityInfoPackageName() {
			return ActivityInfoPackageName;
		}

		public void setActivityInfoPackageName(String activityInfoPackageName) {
			ActivityInfoPackageName = activityInfoPackageName;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public Drawable getDrawable() {
			return drawable;
		}

		public void setDrawable(Drawable drawable) {
			this.drawable = drawable;
		}

	}

}
