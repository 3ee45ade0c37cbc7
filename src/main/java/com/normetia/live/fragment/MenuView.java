/*
 * Builds and runs the app's side menu. It binds views from a menu layout, decides which entries
 * are visible, and sends every click through one shared listener. That listener opens other
 * activities, sets up Bluetooth, binds or unbinds Sina and QQ accounts, checks for updates and
 * clears the cache. initLeft must run before binderListener, because the listeners attach to the
 * fields initLeft fills; both constructors and onCreateView keep that order. onStart refreshes the
 * login header and both binding labels, and the host learns of logout and guide requests through
 * HomeMenuSet.
 */
package com.normetia.live.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.RequestUrl;
import com.normetia.live.activity.AddChannelTabActivity;
import com.normetia.live.activity.CaptureActivity;
import com.normetia.live.activity.CollectFragmentActivity;
import com.normetia.live.activity.DeviceListActivity;
import com.normetia.live.activity.EditChannelActivity;
import com.normetia.live.activity.EditDeviceActivity;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.activity.LoginActivity;
import com.normetia.live.activity.ShareActivity;
import com.normetia.live.activity.UserInfoActivity;
import com.normetia.live.cache.ContextData;
import com.normetia.live.controls.AboutPopWindow;
import com.normetia.live.devices.BlueTooth;
import com.normetia.live.devices.DeviceCtrl;
import com.normetia.live.entities.QQWeiboKey;
import com.normetia.live.entities.ShareObject;
import com.normetia.live.entities.UserInfo;
import com.normetia.live.entities.WeiboKey;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.DialogUtil;
import com.normetia.live.utils.ImgLoader;
import com.normetia.live.utils.ProgressDialogUtils;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.SdcWithReadWrite;
import com.normetia.live.weiget.CircularImage;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

import java.util.HashMap;

public class MenuView implements WeiboAuthListener {

    /**
     * Request code for the Tencent OAuthV2 authorize web view; the result comes back to the host
     * activity's onActivityResult under this code.
     */
    public final static int REQUESTCODE = 1001;
    /**
     * Broadcast action sent on logout, before any session data is cleared, so receivers act while
     * the old login is still stored.
     */
    public static String USER_EXIT = "com.normetia.live.user_exit";
    private Activity mActivity;
    ProgressDialog mDialog;
    /**
     * Taken from BluetoothAdapter.getDefaultAdapter in initLeft, which returns null on a device
     * without Bluetooth; both Bluetooth entries check for that null and then do nothing.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private CircularImage mUserFace;
    private RelativeLayout mDeviceSearch;
    private RelativeLayout mDeviceSetting;
    private RelativeLayout mProviderEdit;
    private RelativeLayout mChannelEdit;
    private RelativeLayout mCaptureBarcode;
    private RelativeLayout mUserStatus;
    private CheckBox mShakePrompt;
    private RelativeLayout mFriendsRecommended;
    private RelativeLayout mKukan_feedback;
    private RelativeLayout mHomeGuideLinear;
    private RelativeLayout mHomeExit;
    private RelativeLayout mAboutLinearLayout;
    private RelativeLayout mDestroyRelativeLayout;
    private RelativeLayout mSinaRelativeLayout;
    private RelativeLayout mQQRelativeLayout;
    private TextView mSinaBindingStatus;
    private TextView mQQBindingStatus;
    private RelativeLayout home_collect;
    private TextView mUserName;
    ToggleButton mToggleButton;
    private RelativeLayout check_version;
    /**
     * Optional host callback; every use is null-checked, so logout and the guide entry still work,
     * minus the host's part, when none is set.
     */
    private HomeMenuSet mHomeMenuSet;
    /**
     * One listener for every clickable menu row, chosen by view id; any id with no case here, such
     * as the feedback row, falls through to default and is ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.device_search:
                    // isFastDoubleClick drops a second tap that comes too quickly, so two device
                    // lists are not stacked.
                    if (!Utility.isFastDoubleClick()) {
                        if (mBluetoothAdapter != null) {
                            // If Bluetooth is off, the system enable prompt starts under request
                            // code 2. startActivityForResult returns at once, so the isEnabled
                            // check below usually still sees the adapter off; the device list then
                            // opens only on a tap made while Bluetooth is already on.
                            if (!mBluetoothAdapter.isEnabled()) {
                                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                mActivity.startActivityForResult(enableIntent, 2);
                            }
                            if (mBluetoothAdapter.isEnabled()) {
                                Intent serverIntent = new Intent(mActivity,
                                        DeviceListActivity.class);
                                serverIntent.putExtra("action", "search");
                                // Request code 1 lets the host tell the device-list result apart
                                // from the enable prompt (2) and the barcode scan (8).
                                mActivity.startActivityForResult(serverIntent, 1);
                            }
                        }
                    }
                    break;
                case R.id.device_connection:
                    if (!Utility.isFastDoubleClick()) {
                        if (mBluetoothAdapter != null) {
                            if (!mBluetoothAdapter.isEnabled()) {
                                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                // Same pattern as the search entry, but under request code 3, and
                                // it connects directly through Utility.connectDevice instead of
                                // opening a list.
                                mActivity.startActivityForResult(enableIntent, 3);
                            }
                            if (mBluetoothAdapter.isEnabled()) {
                                Utility.connectDevice(mActivity, mBluetoothAdapter);
                            }
                        }
                    }

                    break;
                case R.id.device_setting:
                    Intent ii = new Intent(mActivity, EditDeviceActivity.class);
                    mActivity.startActivity(ii);
                    break;
                case R.id.provider_edit:

                    Utility.onEvent(mActivity, "setup_location");
                    Intent _intents = new Intent(mActivity, AddChannelTabActivity.class);
                    _intents.putExtra("TOPTAB", "gps");
                    mActivity.startActivity(_intents);

                    break;
                case R.id.channel_edit:
                    Utility.onEvent(mActivity, "setup_channel");
                    DataUtils.editToHome(0, mActivity);
                    Intent _intent = new Intent(mActivity, EditChannelActivity.class);
                    _intent.putExtra("TOPTAB", "channel");
                    mActivity.startActivity(_intent);
                    // overridePendingTransition must follow startActivity at once to replace the
                    // default animation for this launch.
                    mActivity.overridePendingTransition(R.anim.in_uptodown,  R.anim.out_uptodown);
                    break;
                case R.id.capture_barcode:
                    Intent openCameraIntent = new Intent(mActivity, CaptureActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing CaptureActivity in the task
                    // instead of stacking another; the scan result returns under request code 8.
                    openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mActivity.startActivityForResult(openCameraIntent, 8);
                    break;
                case R.id.user_status:
                    if (UiUtility.isLogin(mActivity)) {
                        Utility.onEvent(mActivity, "setup_userdetail");
                        Intent intentTemp = new Intent(mActivity,
                                UserInfoActivity.class);
                        // The COOKIE_AUTH value from the stored login map is handed to
                        // UserInfoActivity as an extra under the same key.
                        HashMap<String, Object> hashMap = DataUtils.getSuncamOauth(mActivity);
                        String uid = (String) hashMap
                                .get(UserInfo.COOKIE_AUTH);
                        intentTemp.putExtra(UserInfo.COOKIE_AUTH, uid);
                        mActivity.startActivity(intentTemp);
                    } else {
                        Utility.onEvent(mActivity, "setup_login");
                        if (mActivity instanceof HomeActivity) {

                        }
                        Intent intentTemp = new Intent(mActivity, LoginActivity.class);
                        // Records in ContextData that the login screen was opened from the home
                        // menu, so the login flow can tell where it started.
                        ContextData.instanceContextData(mActivity).addBusinessData("loginPageFrom", "loginPageFromHomePage");
                        mActivity.startActivity(intentTemp);
                    }
                    break;
                case R.id.friends_recommended:
                    Utility.onEvent(mActivity, "setup_share");
                    Intent i = new Intent(mActivity, ShareActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ShareObject shareObject = new ShareObject();
                    // replaceFirst swaps only the first "%S" in share_content for the app name;
                    // "%S" has no regex metacharacters, so it matches literally.
                    shareObject.setContent(mActivity.getResources().getString(R.string.share_content).replaceFirst("%S", mActivity.getResources().getString(R.string.app_name)));
                    // The {appid} placeholder in the update URL is replaced with the app_uid
                    // string resource; String.replace is literal and changes every occurrence.
                    shareObject.setUrl(RequestUrl.APPLICATION_UPDATE_URL.replace("{appid}", mActivity.getString(R.string.app_uid)));
                    i.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
                    mActivity.startActivity(i);
                    break;
                case R.id.home_guide_LinearLayout:
                    if (mHomeMenuSet != null) {
                        mHomeMenuSet.guide();
                    }
                    break;
                case R.id.home_exit:
                    // Logout order: broadcast USER_EXIT, clear stored login and cookies, let the
                    // host react, redraw the header, then unbind both social accounts and hide
                    // their rows and dividers.
                    Intent exitIntent = new Intent();
                    exitIntent.setAction(MenuView.USER_EXIT);
                    mActivity.sendBroadcast(exitIntent);

                    Utility.onEvent(mActivity, "setup_logout");
                    DataUtils.userLogout(mActivity);
                    Utility.clearCookie(mActivity);
                    if (mHomeMenuSet != null) {
                        mHomeMenuSet.exitTerm();
                    }
                    // Runs after userLogout so the header is rebuilt from whatever login state
                    // userLogout left behind.
                    initUserInfo();

                    DataUtils.unbindingSinaUserInfo(mActivity);
                    mSinaBindingStatus.setText(mActivity.getResources().getString(R.string.sina_binding));

                    DataUtils.unbindingQQUserInfo(mActivity);

                    mQQBindingStatus.setText(mActivity.getResources().getString(R.string.qq_binding));
                    mSinaRelativeLayout.setVisibility(View.GONE);
                    mQQRelativeLayout.setVisibility(View.GONE);
                    mQQView.setVisibility(View.GONE);
                    mSianView.setVisibility(View.GONE);

                    break;
                case R.id.about:
                    AboutPopWindow mAboutPopWindow = new AboutPopWindow(mActivity);
                    mAboutPopWindow.ShowAboutPopWindow(v);
                    break;
                case R.id.bind_sina:
                    // isSina both answers and refreshes the label. When unbound, Weibo
                    // authorization starts with this object as listener and onComplete stores the
                    // tokens; when bound, the tap unbinds and resets the label.
                    if (!isSina()) {
                        Weibo weibo = Weibo.getInstance(Contants.WEIBO_CONSUMER_KEY, RequestUrl.WEIBO_CALL_BACK);
                        weibo.authorize(mActivity, MenuView.this);
                    } else {
                        DataUtils.unbindingSinaUserInfo(mActivity);
                        mSinaBindingStatus.setText(mActivity.getResources().getString(R.string.sina_binding));
                    }
                    break;
                case R.id.bind_tencent:

                    if (!isQQ()) {
                        // A fresh OAuthV2 is built for each bind attempt and kept in the oAuth
                        // field; it travels to the authorize web view as the "oauth" extra.
                        oAuth = new OAuthV2(RequestUrl.TENCENT_CALL_BACK);
                        oAuth.setClientId(Contants.TENCENT_OAUTH_CONSUME_KEY);
                        oAuth.setClientSecret(Contants.TENCENT_OAUTH_CONSUMER_SECRET);
                        Intent intent = new Intent(mActivity, OAuthV2AuthorizeWebView.class);
                        intent.putExtra("oauth", oAuth);
                        mActivity.startActivityForResult(intent, MenuView.REQUESTCODE);
                    } else {
                        DataUtils.unbindingQQUserInfo(mActivity);
                        mQQBindingStatus.setText(mActivity.getResources().getString(R.string.qq_binding));
                    }


                    break;
                case R.id.home_collect:
                    Intent intent = new Intent(mActivity, CollectFragmentActivity.class);
                    mActivity.startActivity(intent);
                    break;
                case R.id.check_version:
                    // Utility.updtateVersion always runs; the Umeng check below runs only when
                    // Contants.isEmbedYoumeny is set.
                    Utility.updtateVersion(mActivity);
                    //查询版本更新
                    if (Contants.isEmbedYoumeny) {
                        // dialogUtils is given message code 1 before the check starts and -1 when
                        // the listener returns, so the progress dialog covers exactly the wait.
                        dialogUtils.setMessage("正在检查更新");
                        dialogUtils.sendMessage(1);
                        // Turning off auto popup leaves the outcome to this listener: code 0 shows
                        // Umeng's update dialog, 1 shows a no-newer-version toast, and any other
                        // code only closes the progress dialog.
                        UmengUpdateAgent.setUpdateAutoPopup(false);
                        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                            @Override
                            public void onUpdateReturned(int returnCode, UpdateResponse updateResponse) {
                                dialogUtils.sendMessage(-1);
                                switch (returnCode) {
                                    case 0: // has update
                                        UmengUpdateAgent.showUpdateDialog(mActivity, updateResponse);
                                        break;
                                    case 1: // has no update
                                        Toast.makeText(mActivity, "没有最新版本", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:

                                        break;
                                }
                            }
                        });
                        UmengUpdateAgent.update(mActivity);
                    }
                    break;
                case R.id.destroy_relativelayout:
                    DialogUtil mDialogUtil = new DialogUtil(mActivity);
                    mDialogUtil.dialog("清空缓存", "确定清空缓存！", 0, new DialogUtil.BinderDialog() {
                        @Override
                        public void binderOK() {
                            // 2016 goes into the main-thread queue before the worker thread
                            // exists, and 2015 is sent only when the worker finishes. Because one
                            // looper handles them in order, the dialog is created and shown before
                            // dismiss is called on it.
                            mHandler.sendEmptyMessage(2016);
                            new Thread() {
                                @Override
                                public void run() {
                                    // File deletion runs off the main thread: the json and Face
                                    // image directories first, then DataUtils.deleteFiles; only
                                    // after that does message 2015 dismiss the dialog.
                                    SdcWithReadWrite mSdcWithReadWrite = new SdcWithReadWrite();
                                    mSdcWithReadWrite.isDeleteDirectoryFile(SdcWithReadWrite.EnumImageType.json);
                                    mSdcWithReadWrite.isDeleteDirectoryFile(SdcWithReadWrite.EnumImageType.Face);
                                    DataUtils.deleteFiles(mActivity);
                                    mHandler.sendEmptyMessage(2015);
                                }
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
     * Progress dialog helper used only by the version check.
     */
    private ProgressDialogUtils dialogUtils;
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates MenuView; construction must happen on the main thread for handleMessage to touch the
     * dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2015:
                    // Relies on 2016 having already run and created mDialog through dialog().
                    mDialog.dismiss();
                    break;
                case 2016:
                    // dialog() builds a new ProgressDialog on each clear-cache run, replacing the
                    // previous mDialog before showing it.
                    dialog();
                    mDialog.show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Divider views under the QQ and Sina rows; logout and login toggle them together with the
     * rows.
     */
    View mQQView;
    View mSianView;
    private OAuthV2 oAuth;


    /**
     * This constructor binds no views, so onCreateView must run before onStart or any other method
     * that touches the widgets.
     */
    public MenuView(Activity activity) {
        mActivity = activity;
        dialogUtils = new ProgressDialogUtils(activity);
    }

    public MenuView(Activity activity, View view) {
        mActivity = activity;
        dialogUtils = new ProgressDialogUtils(activity);
        initLeft(view);
        binderListener();
    }

    /**
     * Inflates activity_home_menu without attaching it to the container and returns it, so the
     * caller decides where it goes.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_home_menu, container, false);
        initLeft(view);
        binderListener();
        return view;
    }

    public void initLeft(View view) {
        // Every findViewById below searches the given menu view, so that view must contain all
        // these ids; the casts fail if a layout gives one of them another widget type.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mUserFace = (CircularImage) view.findViewById(R.id.home_user_face);
        mUserName = (TextView) view.findViewById(R.id.home_username);
        mDeviceSearch = (RelativeLayout) view.findViewById(R.id.device_search);
        mDeviceSetting = (RelativeLayout) view.findViewById(R.id.device_setting);
        mProviderEdit = (RelativeLayout) view.findViewById(R.id.provider_edit);
        mChannelEdit = (RelativeLayout) view.findViewById(R.id.channel_edit);
        mCaptureBarcode = (RelativeLayout) view.findViewById(R.id.capture_barcode);
        mUserStatus = (RelativeLayout) view.findViewById(R.id.user_status);
        mShakePrompt = (CheckBox) view.findViewById(R.id.shake_prompt);
        mFriendsRecommended = (RelativeLayout) view.findViewById(R.id.friends_recommended);
        mKukan_feedback = (RelativeLayout) view.findViewById(R.id.kukan_feedback);
        mHomeGuideLinear = (RelativeLayout) view.findViewById(R.id.home_guide_LinearLayout);
        mHomeExit = (RelativeLayout) view.findViewById(R.id.home_exit);
        mAboutLinearLayout = (RelativeLayout) view.findViewById(R.id.about);
        mDestroyRelativeLayout = (RelativeLayout) view.findViewById(R.id.destroy_relativelayout);
        mSinaRelativeLayout = (RelativeLayout) view.findViewById(R.id.bind_sina);
        mQQRelativeLayout = (RelativeLayout) view.findViewById(R.id.bind_tencent);
        mSinaBindingStatus = (TextView) view.findViewById(R.id.sina_tv);
        mQQBindingStatus = (TextView) view.findViewById(R.id.tencent_tv);
        mQQView = view.findViewById(R.id.bind_qq_line);
        mSianView = view.findViewById(R.id.bind_sina_line);
        mToggleButton = (ToggleButton) view.findViewById(R.id.toggleButton);
        home_collect = (RelativeLayout) view.findViewById(R.id.home_collect);
        check_version = (RelativeLayout) view.findViewById(R.id.check_version);
        // Runs before binderListener attaches the listeners, so setting the checkbox and toggle
        // from stored values here fires no change callback.
        initLeftData();
    }

    private void initLeftData() {
        mShakePrompt.setChecked(DataUtils.shake_prompt(mActivity));
        DeviceCtrl deviceCtrl = DeviceCtrl.getInstance(mActivity.getApplicationContext(), null);
        // The device-search row stays only when DeviceCtrl's current device is a BlueTooth; the
        // device-setting row is hidden in every case.
        if (!(deviceCtrl.getDevice() instanceof BlueTooth)) {
            mDeviceSearch.setVisibility(View.GONE);
        }
        mDeviceSetting.setVisibility(View.GONE);
        // The domain toggle is shown only when UiUtility.isYaokanLogin holds for this activity.
        if (UiUtility.isYaokanLogin(mActivity)) {
            mToggleButton.setVisibility(View.VISIBLE);
        } else {
            mToggleButton.setVisibility(View.GONE);
        }
        // APP_VERSION 20 hides the provider and channel rows; 30 also hides both device rows. Any
        // other value leaves them as set above.
        if (Contants.APP_VERSION == 20) {
            mProviderEdit.setVisibility(View.GONE);
            mChannelEdit.setVisibility(View.GONE);
        } else if (Contants.APP_VERSION == 30) {
            mProviderEdit.setVisibility(View.GONE);
            mChannelEdit.setVisibility(View.GONE);
            mDeviceSetting.setVisibility(View.GONE);
            mDeviceSearch.setVisibility(View.GONE);
        }
        // The app_channel string resource trims the menu: "ueictrl" hides the share row, and any
        // value other than "gztv" hides the collect row.
        if ("ueictrl".equals(mActivity.getString(R.string.app_channel))) {
            mFriendsRecommended.setVisibility(View.GONE);
        }
        if (!"gztv".equals(mActivity.getString(R.string.app_channel))) {
            home_collect.setVisibility(View.GONE);
        }
        String url = DataUtils.getUrlMd5(mActivity);
        String releaseUrl = mActivity.getResources().getString(R.string.release_domain);
        String testUrl = mActivity.getResources().getString(R.string.test_domain);
        // The toggle is checked when the stored URL equals test_domain and unchecked when it
        // equals release_domain; any other stored value leaves the toggle as it was.
        if (url.equals(testUrl)) {
            mToggleButton.setChecked(true);
        } else if (url.equals(releaseUrl)) {
            mToggleButton.setChecked(false);
        }
    }

    private void binderListener() {
        mDeviceSearch.setOnClickListener(mOnClickListener);
        mDeviceSetting.setOnClickListener(mOnClickListener);
        mProviderEdit.setOnClickListener(mOnClickListener);
        mChannelEdit.setOnClickListener(mOnClickListener);
        mCaptureBarcode.setOnClickListener(mOnClickListener);
        mUserStatus.setOnClickListener(mOnClickListener);
        mFriendsRecommended.setOnClickListener(mOnClickListener);
        mKukan_feedback.setOnClickListener(mOnClickListener);
        mHomeGuideLinear.setOnClickListener(mOnClickListener);
        mHomeExit.setOnClickListener(mOnClickListener);
        mAboutLinearLayout.setOnClickListener(mOnClickListener);
        mDestroyRelativeLayout.setOnClickListener(mOnClickListener);
        mSinaRelativeLayout.setOnClickListener(mOnClickListener);
        mQQRelativeLayout.setOnClickListener(mOnClickListener);
        home_collect.setOnClickListener(mOnClickListener);
        check_version.setOnClickListener(mOnClickListener);
        mShakePrompt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Each change of the shake checkbox is stored at once, which is the value
                // initLeftData reads back next time.
                DataUtils.storeShake_prompt(mActivity, isChecked);
            }
        });

        mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked stores release_domain and checked stores test_domain; initBaseUrl then
                // reloads the request base from the stored value, and initVariable gets true for
                // release and false for test.
                if (!isChecked) {
                    DataUtils.setUrlMd5(mActivity, mActivity.getResources().getString(R.string.release_domain));
                    RequestUrl.initBaseUrl(mActivity);
                } else {
                    DataUtils.setUrlMd5(mActivity, mActivity.getResources().getString(R.string.test_domain));
                    RequestUrl.initBaseUrl(mActivity);
                }
                Contants.initVariable(!isChecked);
            }
        });
    }

    /**
     * Creates the clear-cache progress dialog, which can be dismissed by a tap outside it; it is
     * shown by handler message 2016.
     */
    public void dialog() {
        mDialog = new ProgressDialog(mActivity, R.style.provider_dialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setMessage("正在清空数据...");
    }

    /**
     * Sets the QQ label to qq_no_binding, the same text isQQ shows when a QQ token and open id are
     * stored.
     */
    public void setQQText() {
        mQQBindingStatus.setText(mActivity.getResources().getString(R.string.qq_no_binding));
    }

    /**
     * 设置新浪是否绑定
     */
    public boolean isSina() {
        boolean isSinaBind;
        HashMap<String, Object> hashMap = DataUtils.getSinaOauth(mActivity);
        String access_token = (String) hashMap.get(WeiboKey.ACCESS_TOKEN);
        String expires_in = (String) hashMap.get(WeiboKey.EXPIRES_IN);
        // Either value empty counts as unbound. For example, a stored access token with an empty
        // expires_in still gives false and shows sina_binding.
        if (Utility.isEmpty(access_token) || Utility.isEmpty(expires_in)) {
            mSinaBindingStatus.setText(mActivity.getResources().getString(R.string.sina_binding));
            isSinaBind = false;
        } else {
            mSinaBindingStatus.setText(mActivity.getResources().getString(R.string.sina_no_binding));
            isSinaBind = true;
        }
        return isSinaBind;
    }

    /**
     * Refreshes the header first, then both binding labels; isQQ and isSina are called here for
     * their label updates and their results are discarded.
     */
    public void onStart() {
        initUserInfo();
        isQQ();
        isSina();
    }

    private boolean isQQ() {
        boolean isQQBind;
        HashMap<String, Object> qqhashMap = DataUtils.getQQOauth(mActivity);
        String qaccess_token = (String) qqhashMap.get(WeiboKey.ACCESS_TOKEN);
        String qopenId = (String) qqhashMap.get(QQWeiboKey.OPEN_ID);
        // Mirrors isSina but needs the access token and the QQ open id; either one empty counts as
        // unbound and shows qq_binding.
        if (Utility.isEmpty(qaccess_token) || Utility.isEmpty(qopenId)) {
            mQQBindingStatus.setText(mActivity.getResources().getString(R.string.qq_binding));
            isQQBind = false;
        } else {
            mQQBindingStatus.setText(mActivity.getResources().getString(R.string.qq_no_binding));
            isQQBind = true;
        }
        return isQQBind;
    }

    public void initUserInfo() {
        // home_left_img and view_exit are looked up in the activity, not in the menu view. The
        // activity must contain view_exit, since it is used without a null check; home_left_img is
        // optional.
        ImageView mImageViewNavigationLeft = (ImageView) mActivity.findViewById(R.id.home_left_img);
        if (UiUtility.isLogin(mActivity)) {
            mSinaRelativeLayout.setVisibility(View.VISIBLE);
            mQQRelativeLayout.setVisibility(View.VISIBLE);
            mQQView.setVisibility(View.VISIBLE);
            mSianView.setVisibility(View.VISIBLE);
            // The display name and avatar URL come from two separate reads of the same stored
            // login map.
            mUserName.setText((String) DataUtils.getSuncamOauth(mActivity)
                    .get("user_facename"));
            String urlFace = (String) DataUtils.getSuncamOauth(mActivity)
                    .get("user_ico");
            new ImgLoader(mActivity).loadImg(urlFace, mUserFace,
                    new ImgLoader.ImgCallback() {
                        @Override
                        public void refresh(Object view, Bitmap bitmap) {
                            // A null bitmap from ImgLoader falls back to the default menu_userface
                            // drawable, the same image used for the logged-out state.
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
            mActivity.findViewById(R.id.view_exit).setVisibility(View.VISIBLE);
        } else {
            // The logged-out branch clears cookies again, resets the name and avatar to their
            // defaults, and hides the exit row and its divider.
            Utility.clearCookie(mActivity);
            mUserName.setText(mActivity.getResources().getString(R.string.login_user));
            mUserFace.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.menu_userface));
            Utility.goneView(mHomeExit);
            mActivity.findViewById(R.id.view_exit).setVisibility(View.GONE);
            if (mImageViewNavigationLeft != null) {
                mImageViewNavigationLeft.setImageDrawable(mActivity.getResources()
                        .getDrawable(R.drawable.navigation_left_icon));
                mImageViewNavigationLeft.invalidate();
            }
        }
    }

    public void setHomeMenuSet(HomeMenuSet homeMenuSet) {
        mHomeMenuSet = homeMenuSet;
    }

    /**
     * MenuView 管理界面监听事件
     */
    public interface HomeMenuSet {
        void exitTerm();

        void guide();
    }

    @Override
    public void onComplete(Bundle values) {
        // Called by the Weibo SDK after a successful authorize started from the bind_sina row; the
        // returned bundle is stored so isSina will later find the token and expiry.
        DataUtils.storeSinaOauth(values, mActivity);
        mSinaBindingStatus.setText(mActivity.getResources().getString(R.string.sina_no_binding));
    }

    @Override
    public void onWeiboException(WeiboException e) {

    }

    @Override
    public void onError(WeiboDialogError e) {

    }

    @Override
    public void onCancel() {
        // Cancelling Weibo authorization only shows a toast; the stored binding and label stay
        // unchanged.
        UiUtility.showToast(mActivity, R.string.app_no_user_Logined);
    }
}
