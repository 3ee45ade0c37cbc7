/*
 * Wraps a TabHost and its LocalActivityManager to add tabs with custom indicator views inflated
 * from tab_indicator_horizontal. init, run by the constructor, must come first: it calls setup()
 * and sets the tab widget orientation from isHorOrVer. Each createTabHost* call then re-runs
 * setup(mGroup) and adds a tab whose indicator comes from one of the private createIndicatorView
 * variants. Those variants differ in using an icon plus a background, a background resource with
 * size and colour, or an icon with a custom typeface. The static updateConfig separately forces
 * the display density of an Activity's resources to 1.
 */
package com.normetia.live.controls;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.utils.UiUtility;

public class CommonTabSpec { 
	private TabHost mTabHost;
	private LocalActivityManager mGroup;
	private Context mContext;
	/**
	 * True lays tabs out horizontally; false lays them out vertically and switches the text-only
	 * indicator to the fixed-height, left-aligned form.
	 */
	private boolean isHorOrVer;
	
	

	public CommonTabSpec(Context mcontext, TabHost mTabHost, LocalActivityManager mGroup, boolean isHorOrVer) {
		init(mcontext, mTabHost, mGroup, isHorOrVer);
	}

	public void init(Context mcontext, TabHost mTabHost, LocalActivityManager mGroup, boolean isHorOrVer) {
		mContext = mcontext;
		this.mTabHost = mTabHost;
		this.mTabHost.setup();
		this.mGroup = mGroup;
		this.isHorOrVer = isHorOrVer;
		if(isHorOrVer){
			this.mTabHost.getTabWidget().setOrientation(LinearLayout.HORIZONTAL);
		}else{
			this.mTabHost.getTabWidget().setOrientation(LinearLayout.VERTICAL);
		}
	}

	/**
	 * The title is hidden when empty, and the icon view is hidden when icon is 0 or negative, but
	 * bgIcon is still loaded as its background, so bgIcon must be a valid drawable id.
	 */
	private View createIndicatorView(String title, int icon,int bgIcon) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tabIndicator = inflater.inflate(R.layout.tab_indicator_horizontal, mTabHost.getTabWidget(), false);
		ImageView mImageView = (ImageView) tabIndicator.findViewById(R.id.icon);
		TextView mTextView = (TextView) tabIndicator.findViewById(R.id.title);
		if (isEmpty(title)) {
			mTextView.setVisibility(View.GONE);
		}
		if (icon <= 0) {
			mImageView.setVisibility(View.GONE);
		}
		mImageView.setBackgroundDrawable(mContext.getResources().getDrawable(bgIcon));
		if (icon > 0) {
			mImageView.setImageDrawable(mContext.getResources().getDrawable(icon));
		}
		mTextView.setText(title);
		return tabIndicator;
	}

	private View createIndicatorView(String title, int id) {
		return createIndicatorView(title, id, View.GONE, null);
	}

	/**
	 * Here id is the indicator's background resource and the icon view is always hidden. fontSize
	 * goes to setTextSize, which reads it in sp, and a null csl keeps the layout's text colour.
	 */
	private View createIndicatorView(String title, int id, int fontSize, android.content.res.ColorStateList csl) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tabIndicator = inflater.inflate(R.layout.tab_indicator_horizontal, mTabHost.getTabWidget(), false);
		tabIndicator.findViewById(R.id.icon).setVisibility(View.GONE);
		tabIndicator.setBackgroundResource(id);
		TextView titleView = (TextView) tabIndicator.findViewById(R.id.title);
		titleView.setTextSize(fontSize);
		if (csl != null) {
			titleView.setTextColor(csl);
		}
		// Vertical mode gives each indicator a wrap-content width and a height of 49 scaled by
		// px2dip, so 98 px at density 2. The title is left-aligned and centered vertically, with 8
		// px of left padding.
		if(!isHorOrVer){
			LinearLayout.LayoutParams mLayoutParams=(LinearLayout.LayoutParams) tabIndicator.getLayoutParams();
			int height=mLayoutParams.height;
			 
			RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,px2dip(mContext, 49));
			tabIndicator.setLayoutParams(layoutParams); 
			titleView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			titleView.setPadding(8, 0, 0, 0);
		}
		
		titleView.setText(title);
		return tabIndicator;
	}

	/**
	 * id becomes the icon image and the title gets the typeface from UiUtility; the background
	 * stays as in the layout.
	 */
	private View createIndicatorViewDetails(String title, int id) {

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tabIndicator = inflater.inflate(R.layout.tab_indicator_horizontal, mTabHost.getTabWidget(), false);
		ImageView imageView = (ImageView) tabIndicator.findViewById(R.id.icon);
		imageView.setImageResource(id);
		TextView titleView = (TextView) tabIndicator.findViewById(R.id.title);
		titleView.setText(title);
		titleView.setTypeface(UiUtility.getTypeface(mContext));
		return tabIndicator;
	}

	// 判断字符串为空
		public static boolean isEmpty(String str) {
			return str == "" || str == null || str.length() == 0;
		}
	public void createTabHost(String title, int icon, Intent content, String tag) {
		// Intent content is started through a LocalActivityManager, which setup(mGroup) attaches
		// to the TabHost; every add repeats it.
		mTabHost.setup(mGroup);
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(createIndicatorView(title, icon)).setContent(content));
	}

	public void createTabHost(String title, int icon, Intent content, String tag, int fontSize, android.content.res.ColorStateList csl) {
		mTabHost.setup(mGroup);
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(createIndicatorView(title, icon, fontSize, csl)).setContent(content));
	}

	public void createTabHostDetails(String title, int icon, Intent content, String tag) {
		mTabHost.setup(mGroup);
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(createIndicatorViewDetails(title, icon)).setContent(content));
	}

	/**
	 * Here content is the id of a view inside the TabHost, not an Intent.
	 */
	public void createTabHostDetails(String title, int icon, int content, String tag) {
		mTabHost.setup(mGroup);
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(createIndicatorViewDetails(title, icon)).setContent(content));
	}

	
	public void createTabHost(String title, int icon,int bg, Intent content, String tag) {
		mTabHost.setup(mGroup);
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(createIndicatorView(title, icon,bg)).setContent(content));
	}
	public void createTabHost(String title, int icon,int bg, int mContent, String tag) {
		mTabHost.setup(mGroup);
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(createIndicatorView(title, icon,bg)).setContent(mContent));
	}
	/**
	 * Multiplies by display density and rounds half up; 49 at density 1.5 gives 73.5 + 0.5, which
	 * truncates to 74.
	 */
	public int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue * scale + 0.5f);
	}

	/**
	 * Reads the Activity's display metrics, sets density to 1 and pushes them into its Resources,
	 * so dp values resolved later map one to one to px. The context must be an Activity, or the
	 * cast throws ClassCastException.
	 */
	public static void updateConfig(Context context) {
		Resources res = context.getResources();
		Configuration conf = res.getConfiguration();
		DisplayMetrics dm = new DisplayMetrics();
		// 从Activity相应的Display中取得屏幕数据
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 得到屏幕的宽和高
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		dm.density = 1f;
		int begin = Math.max(screenWidth, screenHeight);

		res.updateConfiguration(conf, dm);
	}
}
