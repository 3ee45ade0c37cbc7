/*
 * Builds and drives the left slide-out menu of the home screen, which must be hosted by
 * GZTVHomeActivity. The two-argument constructor finds the menu views, fills the followed-tag grid
 * from the local tag store and attaches click handlers, in that order, because the handlers are
 * set on the views found first. A shared click listener handles login and profile, sharing,
 * logout, about, favourites, update checks and cache clearing, while a grid item click opens the
 * screen mapped to that tag. The host calls onStart to refresh the user header and the grid, and
 * may register a HomeMenuSet to hear guide and exit events.
 */
package com.normetia.live.homenav.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.RequestUrl;
import com.normetia.live.activity.CollectFragmentActivity;
import com.normetia.live.activity.LoginActivity;
import com.normetia.live.activity.ShareActivity;
import com.normetia.live.activity.UserInfoActivity;
import com.normetia.live.cache.ContextData;
import com.normetia.live.controls.AboutPopWindow;
import com.normetia.live.entities.ShareObject;
import com.normetia.live.entities.UserInfo;
import com.normetia.live.homenav.adapter.HomeTagAdapter;
import com.normetia.live.homenav.entities.HomeTagItem;
import com.normetia.live.homenav.services.BusinessHomeService;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.DialogUtil;
import com.normetia.live.utils.ImgLoader;
import com.normetia.live.utils.ProgressDialogUtils;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.SdcWithReadWrite;
import com.normetia.live.weiget.CircularImage;
import com.normetia.live.weiget.DragGridView;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 左拉菜单
 */
public class MenuSideGZTV {

	public static final int REQUESTCODE = 1001;
	/**
	 * Broadcast action sent on logout so other screens can react to the user leaving.
	 */
	public static String USER_EXIT = "com.normetia.live.user_exit";

	/**
	 * Dialog对话框
	 */
	ProgressDialog mDialog;
	private ProgressDialogUtils dialogUtils;
	private BusinessHomeService homeService;
	// 头像
	private CircularImage mUserFace;

	// 用户名
	private TextView mUserName;

	// 登录
	private RelativeLayout mUserStatus;

	// 关注的栏目
	private DragGridView dragGridView;
	// 好友推荐
	private RelativeLayout mFriendsRecommended;

	// 关于
	private RelativeLayout mAboutLinearLayout;

	// 清楚缓存
	private RelativeLayout mDestroyRelativeLayout;
	private RelativeLayout home_collect;

	// 退出登录
	private RelativeLayout mHomeExit;
	// 栏目内容
	private List<HomeTagItem> listImg;
	/**
	 * Entries from the home_tag_value resource, each a tag key followed by the class-name suffix
	 * of the screen it opens; empty until initLeftData runs.
	 */
	private String[] itemForward = new String[] {};
	private HomeTagAdapter homeTagAdapter;

	/**
	 * Optional host callbacks; each call site checks for null, so leaving it unset is allowed.
	 */
	public interface HomeMenuSet {
		// 导游图
		void guide();

		// 退出程序
		void exitTerm();
	}

	private HomeMenuSet mHomeMenuSet;

	private GZTVHomeActivity mActivity;

	public MenuSideGZTV(Activity activity, View view) {
		this(activity);
		initLeft(view);
		binderListener();
	}

	public MenuSideGZTV(Activity activity) {
		// The cast means any other Activity type throws ClassCastException here.
		mActivity = (GZTVHomeActivity) activity;
		dialogUtils = new ProgressDialogUtils(activity);
		homeService = new BusinessHomeService(
				mActivity.getApplicationContext());
	}

	public void initLeft(View view) {
		// 头像
		mUserFace = (CircularImage) view.findViewById(R.id.home_user_face);

		// 用户名
		mUserName = (TextView) view.findViewById(R.id.home_username);

		// 登陆
		mUserStatus = (RelativeLayout) view.findViewById(R.id.user_status);

		// 关注的栏目
		dragGridView = (DragGridView) view.findViewById(R.id.drag_grid);

		// 好友推荐
		mFriendsRecommended = (RelativeLayout) view
				.findViewById(R.id.friends_recommended);

		// 关于
		mAboutLinearLayout = (RelativeLayout) view.findViewById(R.id.about);

		// 清楚缓存
		mDestroyRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.destroy_relativelayout);

		// 收藏
		home_collect = (RelativeLayout) view.findViewById(R.id.home_collect);
		// 退出登录
		mHomeExit = (RelativeLayout) view.findViewById(R.id.home_exit);
		// 获取并加载数据
		initLeftData();
	}

	private void initLeftData() {
		// Reloads both the tag-to-screen mapping and the selected tags on every call, so onStart
		// reflects changes made on other screens.
		itemForward = mActivity.getResources().getStringArray(
				R.array.home_tag_value);
		listImg = homeService.getHomeDBService().getHomeTagItem()
				.getALLSelectedHomeTag();
		// If the selected-tag list is null or empty, updateGridView clears an existing grid.
		updateGridView();
	}

	/**
	 * 绑定监听
	 */
	private void binderListener() {
		mUserStatus.setOnClickListener(mOnClickListener);
		mFriendsRecommended.setOnClickListener(mOnClickListener);
		mAboutLinearLayout.setOnClickListener(mOnClickListener);
		mDestroyRelativeLayout.setOnClickListener(mOnClickListener);
		home_collect.setOnClickListener(mOnClickListener);
		mHomeExit.setOnClickListener(mOnClickListener);
		dragGridView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The grid shows listImg in order, so the clicked position indexes the
						// same list.
						HomeTagItem tagItem = listImg.get(position);
						// The first tag of type 1 stands for the home page itself, so clicking it
						// only closes the menu instead of starting a new screen.
						if (tagItem.getId().intValue() != getFirstNews().getId().intValue()) {

							String key;
							// Type 0 tags are told apart by their value, so their key is
							// "0_<value>,", while every other type uses "<type>," alone; for
							// example type 0 with value "news" gives "0_news,", and type 3 gives
							// "3,".
							if (tagItem.getTagType() == 0) {
								key = tagItem.getTagType() + "_"
										+ tagItem.getTagValue() + ",";
							} else {
								key = tagItem.getTagType() + ",";
							}
							String value = "";
							// The first entry starting with the key wins; an entry
							// "0_news,.ui.NewsActivity" yields ".ui.NewsActivity". If nothing
							// matches, value stays empty and the lookup below uses the bare
							// package name.
							for (int i = 0; i < itemForward.length; i++) {
								if (itemForward[i].startsWith(key)) {
									value = itemForward[i].replace(key, "");
									break;
								}
							}
							try {
								// The suffix is appended to the package name to form a fully
								// qualified class, which is loaded by reflection.
								String className = mActivity.getPackageName()
										+ value;
								Class cls = Class.forName(className);
								Intent intent = new Intent(mActivity, cls);
								// The tag is passed both as an intent extra and through the shared
								// ContextData store under the same key.
								intent.putExtra("tagItem", tagItem);
								ContextData.instanceContextData(mActivity)
										.addBusinessData("tagItem", tagItem);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								mActivity.startActivity(intent);
							} catch (ClassNotFoundException e) {
								// A suffix that names no class is only logged, so a bad resource
								// entry makes the click do nothing.
								Log.e("error", "error:" + e.getMessage());
							}
						} else {
							mActivity.hideMenuSet();
						}
					}
				});
	}

	/**
	 * Returns the first tag of type 1 in listImg, or null when there is none.
	 */
	private HomeTagItem getFirstNews() {
		HomeTagItem item = null;
		for (Iterator<HomeTagItem> iterator = listImg.iterator(); iterator
				.hasNext();) {
			item = iterator.next();
			if (item.getTagType() == 1) {
				return item;
			}
		}
		return null;
	}

	public void dialog() {
		mDialog = new ProgressDialog(mActivity, R.style.provider_dialog);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setMessage("正在清空数据...");
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			// 登陆
			case R.id.user_status:
				// A logged-out user is sent to the login screen with the source marked as the home
				// page; a logged-in user gets the profile screen with the stored auth value.
				if (!UiUtility.isLogin(mActivity)) {
					Intent intentTemp = new Intent(mActivity,
							LoginActivity.class);
					ContextData.instanceContextData(mActivity)
							.addBusinessData("loginPageFrom",
									"loginPageFromHomePage");
					mActivity.startActivity(intentTemp);
				} else {
					Utility.onEvent(mActivity, "setup_userdetail");
					Intent intentTemp = new Intent(mActivity,
							UserInfoActivity.class);
					HashMap<String, Object> hashMap = DataUtils
							.getSuncamOauth(mActivity);
					String uid = (String) hashMap.get(UserInfo.COOKIE_AUTH);
					intentTemp.putExtra(UserInfo.COOKIE_AUTH, uid);
					mActivity.startActivity(intentTemp);
				}
				break;
			// 好友推荐
			case R.id.friends_recommended:
				Utility.onEvent(mActivity, "setup_share");
				Intent intent = new Intent(mActivity, ShareActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ShareObject shareObject = new ShareObject();
				// The share text takes the app name in place of its first "%S" (replaceFirst
				// treats it as a regex, which matches it literally), and the link is the update
				// URL with its "{appid}" placeholder filled.
				shareObject.setContent(mActivity
						.getResources()
						.getString(R.string.share_content)
						.replaceFirst(
								"%S",
								mActivity.getResources().getString(
										R.string.app_name)));
				shareObject
						.setUrl(RequestUrl.APPLICATION_UPDATE_URL.replace(
								"{appid}", mActivity.getString(R.string.app_uid)));
				intent.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
				mActivity.startActivity(intent);
				break;
			// 首页导游图
			case R.id.home_guide_LinearLayout:
				if (mHomeMenuSet != null)
					mHomeMenuSet.guide();
				break;
			// 退出登录
			case R.id.home_exit:

				// The broadcast goes out first so listeners hear the exit before the login data
				// and cookies are cleared.
				Intent exitIntent = new Intent();
				exitIntent.setAction(USER_EXIT);
				mActivity.sendBroadcast(exitIntent);
				Utility.onEvent(mActivity, "setup_logout");
				DataUtils.userLogout(mActivity);
				Utility.clearCookie(mActivity);
				if (mHomeMenuSet != null)
					mHomeMenuSet.exitTerm();
				// Runs after the logout calls so the header is rebuilt from the state they leave,
				// hiding the exit row.
				initUserInfo();
				// 去除新浪账号绑定
				DataUtils.unbindingSinaUserInfo(mActivity);
				// 去除QQ账号绑定
				DataUtils.unbindingQQUserInfo(mActivity);
				break;
			// 关于
			case R.id.about:
				AboutPopWindow mAboutPopWindow = new AboutPopWindow(mActivity);
				mAboutPopWindow.ShowAboutPopWindow(v);
				break;
			// 收藏
			case R.id.home_collect:
				Intent collectintent = new Intent(mActivity,
						CollectFragmentActivity.class);
				mActivity.startActivity(collectintent);
				break;
			case R.id.check_version:
				Utility.updtateVersion(mActivity);
				if(Contants.isEmbedYoumeny){
					// 自动弹出关闭
					dialogUtils.setMessage("正在检查更新");
					// Message 1 shows the progress dialog; the update callback sends -1 to close
					// it whatever the result.
					dialogUtils.sendMessage(1);
					// With auto popup off, the listener decides what to show: status 0 opens the
					// update dialog, status 1 shows a "no newer version" toast, and any other
					// status only closes the progress dialog.
					UmengUpdateAgent.setUpdateAutoPopup(false);
					// 提供监听器
					UmengUpdateAgent
							.setUpdateListener(new UmengUpdateListener() {
	
								@Override
								public void onUpdateReturned(int updateStatus,
										UpdateResponse updateInfo) {
									dialogUtils.sendMessage(-1);
									switch (updateStatus) {
									case 0:
										UmengUpdateAgent.showUpdateDialog(
												mActivity, updateInfo);
										break;
									case 1:
										Toast.makeText(mActivity, "没有最新版本",
												Toast.LENGTH_SHORT).show();
										break;
									}
								}
							});
	
					UmengUpdateAgent.update(mActivity);
				}
				break;
			// 清空缓存
			case R.id.destroy_relativelayout:
				DialogUtil mDialogUtil = new DialogUtil(mActivity);
				mDialogUtil.dialog("清空缓存", "确定清空缓存！", 0, new DialogUtil.BinderDialog() {

							@Override
							public void binderOK() {
								// The host handler first gets message 11 with the progress text;
								// the deletion then runs on a worker thread and message 13 is sent
								// when it ends, so file I/O stays off the UI thread.
								Message message = new Message();
								message.what = 11;
								message.obj = "正在清理本地缓存……";
								mActivity.getHandler().sendMessage(message);
								new Thread() {
									public void run() {

										SdcWithReadWrite mSdcWithReadWrite = new SdcWithReadWrite();
										mSdcWithReadWrite
												.isDeleteDirectoryFile(SdcWithReadWrite.EnumImageType.json);
										mSdcWithReadWrite
												.isDeleteDirectoryFile(SdcWithReadWrite.EnumImageType.Face);
										DataUtils.deleteFiles(mActivity);
										mActivity
												.getHandler()
												.sendEmptyMessage(13);
									};
								}.start();

							}

							@Override
							public void binderCannel() {
							}
						});
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Refreshes the header and the grid each time the host starts, so a login or a follow change
	 * made elsewhere is picked up.
	 */
	public void onStart() {
		initUserInfo();
		initLeftData();
	}

	/**
	 * 初始化用户信息
	 */
	public void initUserInfo() {
		// The navigation icon lives in the activity layout, not the menu view, so it may be absent
		// and is null-checked before use.
		ImageView mImageViewNavigationLeft = (ImageView) mActivity
				.findViewById(R.id.home_left_img);
		if (UiUtility.isLogin(mActivity)) {
			// The display name and avatar URL both come from the stored auth map under
			// "user_facename" and "user_ico".
			mUserName.setText((String) DataUtils.getSuncamOauth(mActivity).get(
					"user_facename"));
			String urlFace = (String) DataUtils.getSuncamOauth(mActivity).get(
					"user_ico");
			new ImgLoader(mActivity).loadImg(urlFace, mUserFace,
					new ImgLoader.ImgCallback() {

						@Override
						public void refresh(Object o, Bitmap bitmap) {
							// A failed or empty image load falls back to the default avatar.
							if (bitmap != null) {
								mUserFace.setImageBitmap(bitmap);
							} else {
								mUserFace.setImageDrawable(mActivity
										.getResources().getDrawable(
												R.drawable.menu_userface));
							}
						}
					});
			Utility.showView(mHomeExit);

		} else {
			Utility.goneView(mHomeExit);
			// The logged-out branch also clears cookies, so every refresh while logged out leaves
			// none behind.
			Utility.clearCookie(mActivity);
			mUserName.setText(mActivity.getResources().getString(
					R.string.login_user));
			mUserFace.setImageDrawable(mActivity.getResources().getDrawable(
					R.drawable.menu_userface));
			if (mImageViewNavigationLeft != null) {
				mImageViewNavigationLeft.setImageDrawable(mActivity
						.getResources().getDrawable(
								R.drawable.navigation_left_icon));
				mImageViewNavigationLeft.invalidate();
			}

		}
	}

	public void setHomeMenuSet(HomeMenuSet homeMenuSet) {
		this.mHomeMenuSet = homeMenuSet;
	}

	public void addItem(List<HomeTagItem> _tagItem) {
		// Appends a placeholder "add" item with id -1 to the given list, which must be modifiable.
		_tagItem.add(new HomeTagItem(-1, "增加", 0, "nav_add", "nav_add", 4, 0,
				"", ""));
	}

	public void updateGridView() {
		// A null or empty list clears an existing adapter and grid. The adapter is created once
		// and only gets new data after that.
		if (!Utility.isEmpty(listImg)) {
			if (Utility.isEmpty(homeTagAdapter)) {
				homeTagAdapter = new HomeTagAdapter(mActivity, listImg);
				dragGridView.setAdapter(homeTagAdapter);
			}
			homeTagAdapter.setListDate(listImg);
		} else if (!Utility.isEmpty(homeTagAdapter)) {
			listImg = new ArrayList<HomeTagItem>();
			homeTagAdapter.setListDate(listImg);
		}
	}
}
