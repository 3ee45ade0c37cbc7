/*
 * Shows a TV remote-control panel inside a fragment and turns taps on its buttons into key
 * commands for the device whose id comes from the RemoteControl. onActivityCreated inflates the
 * layout into the inherited container, then finds the views, reads the device data and builds
 * ControlUtil, SendCommand and BluetoothControlDialog around it, then wires the listeners. A tap
 * maps the button to a TVRemoteControlDataKey value and sends a normal command. A long press
 * either starts a study command directly or opens dialogs for studying or renaming the key. The
 * fields key, resid, resText and tempBtn carry the chosen key from the long-press handler to the
 * dialog callbacks.
 */
package com.normetia.live.controlframent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.activity.EditDeviceActivity;
import com.normetia.live.controls.EditKeyDialog;
import com.normetia.live.controls.UpdateKeyDialog;
import com.normetia.live.entities.RemoteControl;
import com.normetia.live.enums.TVRemoteControlDataKey;
import com.normetia.live.services.bluetooth.BluetoothControlDialog;
import com.normetia.live.services.bluetooth.ControlUtil;
import com.normetia.live.services.bluetooth.RemoteControlUtil;
import com.normetia.live.services.bluetooth.SendCommand;
import com.normetia.live.services.bluetooth.ServeForRemoteControl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.normetia.live.weiget.CustomButton;

public class TVControlFrament extends ControlFragment implements EditKeyDialog.KeyDialog, UpdateKeyDialog.UpDateKeyNameDialog {
    private final static String TAG = "TVControlFrament";
    /**
     * Bundle key under which onSaveInstanceState stores mRemoteControl and onCreate reads it back.
     */
    private static final String KEY_CONTENT = "TVControlFrament:Content";

    /**
     * Created on each long press of a labelled key when the device supports study;
     * customKeyBtnOnClick reads its parent view to anchor the rename dialog.
     */
    private EditKeyDialog mEditKeyDialog;
    /**
     * Rename dialog; oKOnClick reads the typed name from this instance, so it must be the one that
     * was last shown.
     */
    private UpdateKeyDialog mUpdateKeyDialog;

    private Button uploading;
    private ImageView controlHome;
    private ImageView editControl;

    private ImageView changeBtn;
    /**
     * Two alternative button rows: initView and onStart show exactly one of them, and the change
     * button swaps which one is visible.
     */
    private LinearLayout ll, ll2;
    /**
     * Button whose label oKOnClick overwrites; set by the long-press handler just before the edit
     * dialog opens, so it is null until a labelled key has been long-pressed.
     */
    private Button tempBtn;

    private BluetoothControlDialog mBluetoothControlDialog;
    private SendCommand mSendCommand;

    /**
     * Copied from mRemoteControl in initClass; used to build ControlUtil, to save key names and
     * when navigating or uploading.
     */
    private String deviceId = "";

    /**
     * Which row state the panel is in; onStart uses it to restore visibility, and each press of
     * the change button flips it after applying the layout for the old value.
     */
    private boolean isUp = true;


    /**
     * Built once in initClass from deviceId and shared by the dialog and the command sender, so
     * all of them work on the same device data.
     */
    private ControlUtil mControlUtil;

    private CustomButton oneBtn, twoBtn, threeBtn, fourBtn, fiveBtn, sixBtn, sevenBtn, eightBtn, nineBtn, zeroBtn, digitBtn,
            menuBtn, backtrackBtn, upBtn, leftBtn, rightBtn, downBtn, okBtn, tvMuteBtn, volumeReduceBtn, volumeAddBtn,
            channelReduceBtn, channelAddBtn, f1Btn, f2Btn, f3Btn, f4Btn, exitBtn;


    /**
     * Key of the last long-pressed button; sendStbCmd and oKOnClick read it. The click listener
     * keeps a separate field of the same name, so taps do not change this one.
     */
    String key = "";

    /**
     * Text passed with a study command and used to prefill the rename dialog; long presses set it
     * either to the button's current label or to the fixed text "flag".
     */
    String resText = "flag";

    /**
     * Drawable resource sent with a study command; stays 0 until a long press sets it.
     */
    int resid = 0;

    private RemoteControl mRemoteControl;

    /**
     * Used when the system recreates the fragment; mRemoteControl is then restored in onCreate
     * from the saved bundle.
     */
    public TVControlFrament() {

    }

    /**
     * Main entry point: mRemoteControl must be set here or restored from saved state before
     * onActivityCreated, because initView and initClass dereference it.
     */
    public TVControlFrament(RemoteControl remote) {
        this();
        this.mRemoteControl = remote;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        // Only a recreated fragment has a bundle with this key; a fresh one keeps the
        // RemoteControl given to the constructor.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
            mRemoteControl = (RemoteControl) savedInstanceState.getSerializable(KEY_CONTENT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the RemoteControl lets a fragment rebuilt through the no-argument constructor
        // recover its device.
        outState.putSerializable(KEY_CONTENT, mRemoteControl);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout is inflated straight into the inherited mLinearLayout container rather than
        // returned from onCreateView.
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.tv_bluetooth_control_view,
                mLinearLayout);
        // Order matters: initView must find the buttons before initClass writes custom labels into
        // them, and binderEvent needs every view non-null.
        initView(view);
        setCustomizeView(view);
        initClass();
        binderEvent();
    }

    /**
     * Animates the row that the matching initLiearLayout call makes visible: ll2 when isUp is
     * true, ll otherwise.
     */
    private void addAnimInLayout(boolean isUp) {
        if (isUp) {
            addAnim(ll2, isUp);
        } else {
            addAnim(ll, isUp);
        }
    }

    /**
     * For isUp true this hides ll, shows ll2 and sets the down_pull icon; for false it shows ll,
     * hides ll2 and sets up_pull.
     */
    private void initLiearLayout(boolean isUp) {
        if (isUp) {
            setViewValue(View.GONE, View.VISIBLE,
                    R.drawable.down_pull);
        } else {
            setViewValue(View.VISIBLE, View.GONE,
                    R.drawable.up_pull);
        }
    }

    /**
     * Arguments are the visibility of ll, the visibility of ll2 and the drawable for the change
     * button, in that order.
     */
    private void setViewValue(int llValue, int ll2Value, int buttonValue) {
        ll.setVisibility(llValue);
        ll2.setVisibility(ll2Value);
        changeBtn.setImageResource(buttonValue);

    }

    /**
     * Scales the row vertically from zero to full height over 100 ms while width stays at 1. With
     * isUp true the pivot is the top edge (0f), so the row grows downward; otherwise the pivot is
     * the bottom edge (1f), so it grows upward.
     */
    private void addAnim(LinearLayout Id, boolean isUp) {
        // The true argument makes every animation in the set share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation;
        if (isUp) {
            scaleAnimation = new ScaleAnimation(1, 1, 0, 1,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f);
        } else {
            scaleAnimation = new ScaleAnimation(1, 1, 0, 1,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 1f);

        }
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(100);
        Id.startAnimation(animationSet);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
        // Re-applies row visibility from isUp each time the fragment becomes visible, so the
        // chosen row survives a stop and restart.
        if (isUp) {
            setViewValue(View.VISIBLE, View.GONE,
                    R.drawable.down_pull);
        } else {
            setViewValue(View.GONE, View.VISIBLE,
                    R.drawable.up_pull);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the title from the RemoteControl on every resume, but only when the name is
        // non-empty, so an empty name leaves the current text in place.
        if (!Utility.isEmpty(mRemoteControl.getRcName()))
            deviceName.setText(mRemoteControl.getRcName());
        Log.i("waveTVControlFrament", "deviceId:" + deviceId);
    }

    @Override
    public void onPause() {
        super.onPause();
        Utility.onEventEnd(mActivity, "rc_learing_tvpanelout");
    }

    protected void initClass() {
        // The upload button is shown only while UiUtility.isYaokanLogin reports a login; the click
        // handler for it is wired regardless.
        if (UiUtility.isYaokanLogin(mActivity)) {
            uploading.setVisibility(View.VISIBLE);
        } else {
            uploading.setVisibility(View.GONE);
        }
        deviceName.setText(mRemoteControl.getRcName());
        deviceId = mRemoteControl.getRcId();

        // The dialog and command sender below both wrap this one ControlUtil, so they must be
        // created after it and share its device data.
        mControlUtil = new ControlUtil(mActivity, deviceId);
        mBluetoothControlDialog = new BluetoothControlDialog(mControlUtil);
        mSendCommand = new SendCommand(mControlUtil);

        // Runs last because it reads key names from mControlUtil and writes them into buttons that
        // initView has already found.
        setKeyName();
    }

    /**
     * Applies stored custom labels to the 18 editable keys: ten digits, F1 to F4, OK, exit, back
     * and menu. When the stored name map is empty, the layout's default labels stay.
     */
    private void setKeyName() {
        if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
            initKeyName(oneBtn, TVRemoteControlDataKey.ONE.getKey());
            initKeyName(twoBtn, TVRemoteControlDataKey.TWO.getKey());
            initKeyName(threeBtn, TVRemoteControlDataKey.THREE.getKey());
            initKeyName(fourBtn, TVRemoteControlDataKey.FOUR.getKey());
            initKeyName(fiveBtn, TVRemoteControlDataKey.FIVE.getKey());
            initKeyName(sixBtn, TVRemoteControlDataKey.SIX.getKey());
            initKeyName(sevenBtn, TVRemoteControlDataKey.SEVEN.getKey());
            initKeyName(eightBtn, TVRemoteControlDataKey.EIGHT.getKey());
            initKeyName(nineBtn, TVRemoteControlDataKey.NINE.getKey());
            initKeyName(zeroBtn, TVRemoteControlDataKey.ZERO.getKey());

            initKeyName(f1Btn, TVRemoteControlDataKey.F1.getKey());
            initKeyName(f2Btn, TVRemoteControlDataKey.F2.getKey());
            initKeyName(f3Btn, TVRemoteControlDataKey.F3.getKey());
            initKeyName(f4Btn, TVRemoteControlDataKey.F4.getKey());

            initKeyName(okBtn, TVRemoteControlDataKey.OK.getKey());
            initKeyName(exitBtn, TVRemoteControlDataKey.EXIT.getKey());
            initKeyName(backtrackBtn, TVRemoteControlDataKey.BACK.getKey());
            initKeyName(menuBtn, TVRemoteControlDataKey.MENU.getKey());
        }
    }

    /**
     * Looks up the stored label for the key id and sets it only when both isEmpty checks pass, so
     * a key with no saved name keeps its default text. The log line prints the key id, not the
     * label.
     */
    private void initKeyName(Button btn, String keyValue) {
        String key = mControlUtil.getControlData().getKeyName().get(keyValue);
        Log.e(TAG, "key:" + keyValue);
        if (!Utility.isEmpty(key) && !Utility.isEmpty(btn)) {
            btn.setText(key);
        }
    }

    @Override
    public void saveDeviceId() {
        // Persists the current deviceId through DataUtils; the edit button calls this before
        // starting EditDeviceActivity.
        DataUtils.stroedeviceId(deviceId, mActivity);
    }

    private void initView(View view) {
        ll = (LinearLayout) view.findViewById(R.id.ll);
        ll2 = (LinearLayout) view.findViewById(R.id.ll2);
        // Starts with the first row visible and the second hidden, matching onStart when isUp is
        // true.
        ll.setVisibility(View.VISIBLE);
        ll2.setVisibility(View.GONE);
        changeBtn = (ImageView) view.findViewById(R.id.change);
        // greenBtn, redBtn and deviceName come from ControlFragment; here the red button is shown
        // and the green one hidden.
        greenBtn.setVisibility(View.GONE);
        redBtn.setVisibility(View.VISIBLE);
        deviceName.setText(mRemoteControl.getRcName());

        oneBtn = (CustomButton) view.findViewById(R.id.one_btn);
        twoBtn = (CustomButton) view.findViewById(R.id.two_btn);
        threeBtn = (CustomButton) view.findViewById(R.id.three_btn);
        fourBtn = (CustomButton) view.findViewById(R.id.four_btn);
        fiveBtn = (CustomButton) view.findViewById(R.id.five_btn);
        sixBtn = (CustomButton) view.findViewById(R.id.six_btn);
        sevenBtn = (CustomButton) view.findViewById(R.id.seven_btn);
        eightBtn = (CustomButton) view.findViewById(R.id.eight_btn);
        nineBtn = (CustomButton) view.findViewById(R.id.nine_btn);
        zeroBtn = (CustomButton) view.findViewById(R.id.zero_btn);
        digitBtn = (CustomButton) view.findViewById(R.id.digit_btn);

        backtrackBtn = (CustomButton) view.findViewById(R.id.backtrack_btn);
        volumeAddBtn = (CustomButton) view.findViewById(R.id.volume_add_btn);
        volumeReduceBtn = (CustomButton) view
                .findViewById(R.id.volume_reduce_btn);
        channelAddBtn = (CustomButton) view.findViewById(R.id.channel_add_btn);
        channelReduceBtn = (CustomButton) view
                .findViewById(R.id.channel_reduce_btn);

        tvMuteBtn = (CustomButton) view.findViewById(R.id.tv_mute_btn);
        f1Btn = (CustomButton) view.findViewById(R.id.f1_btn);
        f2Btn = (CustomButton) view.findViewById(R.id.f2_btn);
        f3Btn = (CustomButton) view.findViewById(R.id.f3_btn);
        f4Btn = (CustomButton) view.findViewById(R.id.f4_btn);

        upBtn = (CustomButton) view.findViewById(R.id.up_btn);
        leftBtn = (CustomButton) view.findViewById(R.id.left_btn);
        downBtn = (CustomButton) view.findViewById(R.id.down_btn);
        rightBtn = (CustomButton) view.findViewById(R.id.right_btn);
        okBtn = (CustomButton) view.findViewById(R.id.ok_btn);
        exitBtn = (CustomButton) view.findViewById(R.id.exit_btn);
        menuBtn = (CustomButton) view.findViewById(R.id.menu_btn);

        controlHome = (ImageView) view.findViewById(R.id.control_home);
        editControl = (ImageView) view.findViewById(R.id.edit_control);
        uploading = (Button) view.findViewById(R.id.uploading);
    }

    /**
     * Every clickable view shares the single mOnClickListener, while each long-pressable view gets
     * its own ButtonOnLongClickListener. Those instances carry no state of their own and write to
     * the fragment's fields.
     */
    private void binderEvent() {
        controlHome.setOnClickListener(mOnClickListener);
        editControl.setOnClickListener(mOnClickListener);
        redBtn.setOnClickListener(mOnClickListener);
        oneBtn.setOnClickListener(mOnClickListener);
        twoBtn.setOnClickListener(mOnClickListener);
        threeBtn.setOnClickListener(mOnClickListener);
        fourBtn.setOnClickListener(mOnClickListener);
        fiveBtn.setOnClickListener(mOnClickListener);
        sixBtn.setOnClickListener(mOnClickListener);
        sevenBtn.setOnClickListener(mOnClickListener);
        eightBtn.setOnClickListener(mOnClickListener);
        nineBtn.setOnClickListener(mOnClickListener);
        zeroBtn.setOnClickListener(mOnClickListener);

        digitBtn.setOnClickListener(mOnClickListener);
        backtrackBtn.setOnClickListener(mOnClickListener);
        tvMuteBtn.setOnClickListener(mOnClickListener);

        volumeAddBtn.setOnClickListener(mOnClickListener);
        volumeReduceBtn.setOnClickListener(mOnClickListener);
        channelAddBtn.setOnClickListener(mOnClickListener);
        channelReduceBtn.setOnClickListener(mOnClickListener);

        signalBtn.setOnClickListener(mOnClickListener);
        // uploading, changeBtn and editControl get only a click listener, so a long press on them
        // does nothing here.
        uploading.setOnClickListener(mOnClickListener);
        changeBtn.setOnClickListener(mOnClickListener);

        f1Btn.setOnClickListener(mOnClickListener);
        f2Btn.setOnClickListener(mOnClickListener);
        f3Btn.setOnClickListener(mOnClickListener);
        f4Btn.setOnClickListener(mOnClickListener);

        okBtn.setOnClickListener(mOnClickListener);
        upBtn.setOnClickListener(mOnClickListener);
        leftBtn.setOnClickListener(mOnClickListener);
        downBtn.setOnClickListener(mOnClickListener);
        rightBtn.setOnClickListener(mOnClickListener);
        exitBtn.setOnClickListener(mOnClickListener);
        menuBtn.setOnClickListener(mOnClickListener);

        exitBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        menuBtn.setOnLongClickListener(new ButtonOnLongClickListener());

        f1Btn.setOnLongClickListener(new ButtonOnLongClickListener());
        f2Btn.setOnLongClickListener(new ButtonOnLongClickListener());
        f3Btn.setOnLongClickListener(new ButtonOnLongClickListener());
        f4Btn.setOnLongClickListener(new ButtonOnLongClickListener());

        // setOnLongClickListener
        controlHome.setOnLongClickListener(new ButtonOnLongClickListener());

        redBtn.setOnLongClickListener(new ButtonOnLongClickListener());

        oneBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        twoBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        threeBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        fourBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        fiveBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        sixBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        sevenBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        eightBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        nineBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        zeroBtn.setOnLongClickListener(new ButtonOnLongClickListener());

        digitBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        backtrackBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        tvMuteBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        signalBtn.setOnLongClickListener(new ButtonOnLongClickListener());

        upBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        leftBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        downBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        rightBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        okBtn.setOnLongClickListener(new ButtonOnLongClickListener());

        volumeAddBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        volumeReduceBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        channelAddBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        channelReduceBtn.setOnLongClickListener(new ButtonOnLongClickListener());
    }

    /**
     * Shared tap handler: most cases only choose a key value, while navigation, upload and
     * row-toggle cases do their work inline and set key to "" so the send step at the bottom is
     * skipped.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        // This key belongs to the listener, not the fragment, so taps never disturb the key that
        // long-press and dialog callbacks rely on. It persists between taps.
        String key = "";

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.red_btn:
                    key = TVRemoteControlDataKey.POWER.getKey();
                    break;
                case R.id.control_home:
                    key = "";
                    // When Contants.APP_VERSION equals 40 the home icon forwards to the home or
                    // detail screen for this device; otherwise it behaves like the back key.
                    if (Contants.APP_VERSION == 40) {
                        mActivity.forwardHomeOrDetailActivity(deviceId);
                    } else {
                        mActivity.onBackPressed();
                    }
                    break;
                case R.id.edit_control:
                    key = "";
                    // The device id is saved first so the edit screen can read it from DataUtils.
                    saveDeviceId();
                    Intent editIntent = new Intent(mActivity,
                            EditDeviceActivity.class);
                    startActivity(editIntent);
                    break;
                case R.id.uploading:
                    key = "";
                    // Uploads the current remote's data through RemoteControlUtil, using deviceId
                    // and mRemoteControl.
                    RemoteControlUtil.uploading(mActivity, deviceId, mRemoteControl);
                    break;
                case R.id.one_btn:
                    key = TVRemoteControlDataKey.ONE.getKey();
                    break;
                case R.id.two_btn:
                    key = TVRemoteControlDataKey.TWO.getKey();
                    break;
                case R.id.three_btn:
                    key = TVRemoteControlDataKey.THREE.getKey();
                    break;
                case R.id.four_btn:
                    key = TVRemoteControlDataKey.FOUR.getKey();
                    break;
                case R.id.five_btn:
                    key = TVRemoteControlDataKey.FIVE.getKey();
                    break;
                case R.id.six_btn:
                    key = TVRemoteControlDataKey.SIX.getKey();
                    break;
                case R.id.seven_btn:
                    key = TVRemoteControlDataKey.SEVEN.getKey();
                    break;
                case R.id.eight_btn:
                    key = TVRemoteControlDataKey.EIGHT.getKey();
                    break;
                case R.id.nine_btn:
                    key = TVRemoteControlDataKey.NINE.getKey();
                    break;
                case R.id.zero_btn:
                    key = TVRemoteControlDataKey.ZERO.getKey();
                    break;

                case R.id.digit_btn:
                    key = TVRemoteControlDataKey.DIGIT.getKey();
                    break;
                case R.id.backtrack_btn:
                    key = TVRemoteControlDataKey.BACK.getKey();
                    break;
                case R.id.tv_mute_btn:
                    key = TVRemoteControlDataKey.MUTE.getKey();
                    break;
                case R.id.volume_add_btn:
                    key = TVRemoteControlDataKey.VOLUME_ADD.getKey();
                    break;
                case R.id.volume_reduce_btn:
                    key = TVRemoteControlDataKey.VOLUME_SUB.getKey();
                    break;
                case R.id.channel_add_btn:
                    key = TVRemoteControlDataKey.CHANNEL_ADD.getKey();
                    break;
                case R.id.channel_reduce_btn:
                    key = TVRemoteControlDataKey.CHANNEL_SUB.getKey();
                    break;
                case R.id.signal_btn:
                    key = TVRemoteControlDataKey.SIGNAL_SOURCE.getKey();
                    break;

                case R.id.f1_btn:
                    key = TVRemoteControlDataKey.F1.getKey();
                    break;
                case R.id.f2_btn:
                    key = TVRemoteControlDataKey.F2.getKey();
                    break;
                case R.id.f3_btn:
                    key = TVRemoteControlDataKey.F3.getKey();
                    break;
                case R.id.f4_btn:
                    key = TVRemoteControlDataKey.F4.getKey();
                    break;

                case R.id.up_btn:
                    key = TVRemoteControlDataKey.UP.getKey();
                    break;
                case R.id.left_btn:
                    key = TVRemoteControlDataKey.LEFT.getKey();
                    break;
                case R.id.down_btn:
                    key = TVRemoteControlDataKey.DOWN.getKey();
                    break;
                case R.id.right_btn:
                    key = TVRemoteControlDataKey.RIGHT.getKey();
                    break;
                case R.id.ok_btn:
                    key = TVRemoteControlDataKey.OK.getKey();
                    break;
                // tv_ok_btn sends the same OK key as ok_btn.
                case R.id.tv_ok_btn:
                    key = TVRemoteControlDataKey.OK.getKey();
                    break;
                case R.id.menu_btn:
                    key = TVRemoteControlDataKey.MENU.getKey();
                    break;
                case R.id.exit_btn:
                    key = TVRemoteControlDataKey.EXIT.getKey();
                    break;
                case R.id.change:
                    key = "";
                    // Layout and animation use the old isUp value, and the flip happens
                    // afterwards. For example, with isUp true, ll2 becomes visible and grows from
                    // its top edge, then isUp becomes false.
                    initLiearLayout(isUp);
                    addAnimInLayout(isUp);
                    isUp = !isUp;
                    break;

                default:
                    break;
            }
            // A command is sent only when a key was chosen and checkConnectStatus() returns false;
            // when it returns true, the tap sends nothing.
            if (!Utility.isEmpty(key) && !checkConnectStatus())
                mSendCommand.sendNormalCommand(key);
        }
    };

    /**
     * Starts learning the key chosen by the last long press, using the fragment's key, resid and
     * resText fields. It stops with a toast if the device cannot study, returns silently if
     * checkConnectStatus() returns true, and does nothing when key is empty.
     */
    private void sendStbCmd() {
        if (!ServeForRemoteControl.isStudyByDevice(mActivity)) {
            UiUtility.showToast(mActivity, "该设备不支持学习功能");
        } else {
            if (checkConnectStatus()) {
                return;
            }
            if (!Utility.isEmpty(key)) {
                mSendCommand.sendStudyCommand(key, resid,
                        resText, mBluetoothControlDialog);
                // The activity is given the same dialog instance used by the study command.
                mActivity.setmBluetoothControlDialog(mBluetoothControlDialog);
            }
        }
    }

    /**
     * If the device cannot study, this goes straight to the rename dialog prefilled with the key's
     * current label. Otherwise it opens EditKeyDialog, whose buttons call back into studyOnClick
     * or customKeyBtnOnClick.
     */
    private void showEditKeyDialog(View view) {
        if (!ServeForRemoteControl.isStudyByDevice(mActivity)) {
            mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
            mUpdateKeyDialog.setUpDateKeyNameDialog(this);
            mUpdateKeyDialog.show(view);
            mUpdateKeyDialog.setEditTextValue(resText);
        } else {
            mEditKeyDialog = new EditKeyDialog(mActivity);
            mEditKeyDialog.setKeyDialog(this);
            mEditKeyDialog.show(view);
        }
    }

    @Override
    public void studyOnClick() {
        sendStbCmd();
    }

    @Override
    public void customKeyBtnOnClick() {
        mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
        mUpdateKeyDialog.setUpDateKeyNameDialog(this);
        mUpdateKeyDialog.show(mEditKeyDialog.getMparent());
        mUpdateKeyDialog.setEditTextValue(resText);

    }

    @Override
    public void oKOnClick() {
        String nameKey = mUpdateKeyDialog.getmEditText().getText().toString();
        tempBtn.setText(nameKey);
        RemoteControlUtil.saveKeyName(mActivity, Utility.getDeviceType(mActivity), key, nameKey, deviceId);
        mControlUtil.setControlData(deviceId);
    }

    /**
     * Long-press handler in two groups. Icon keys (power, digit, mute, volume, channel, signal
     * source and the arrows) set a drawable and the text "flag" and go straight to sendStbCmd.
     * Labelled keys (digits, back, F1 to F4, OK, menu, exit) record their current label and
     * button, then open the edit dialog.
     */
    class ButtonOnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {

            switch (v.getId()) {
                case R.id.red_btn:
                    key = TVRemoteControlDataKey.POWER.getKey();
                    // Fields are set before sendStbCmd because it reads key, resid and resText
                    // rather than taking arguments.
                    resid = R.drawable.redstyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.control_home:
                    key = "";
                    // Home-icon long press sets key to "" and passes the inherited indicator light
                    // to the activity.
                    mActivity.longClickStopConnect(ivIndicatorLight);
                    break;
                case R.id.one_btn:
                    key = TVRemoteControlDataKey.ONE.getKey();
                    resid = R.drawable.tv_figure;
                    // The current label, which may already be a saved custom name, becomes the
                    // dialog's starting text, and tempBtn records which button a rename will
                    // update.
                    resText = oneBtn.getText().toString();
                    tempBtn = oneBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.two_btn:
                    key = TVRemoteControlDataKey.TWO.getKey();
                    resid = R.drawable.tv_figure;
                    resText = twoBtn.getText().toString();
                    tempBtn = twoBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.three_btn:
                    key = TVRemoteControlDataKey.THREE.getKey();
                    resid = R.drawable.tv_figure;
                    resText = threeBtn.getText().toString();
                    tempBtn = threeBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.four_btn:
                    key = TVRemoteControlDataKey.FOUR.getKey();
                    resid = R.drawable.tv_figure;
                    resText = fourBtn.getText().toString();
                    tempBtn = fourBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.five_btn:
                    key = TVRemoteControlDataKey.FIVE.getKey();
                    resid = R.drawable.tv_figure;
                    resText = fiveBtn.getText().toString();
                    tempBtn = fiveBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.six_btn:
                    key = TVRemoteControlDataKey.SIX.getKey();
                    resid = R.drawable.tv_figure;
                    resText = sixBtn.getText().toString();
                    tempBtn = sixBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.seven_btn:
                    key = TVRemoteControlDataKey.SEVEN.getKey();
                    resid = R.drawable.tv_figure;
                    resText = sevenBtn.getText().toString();
                    tempBtn = sevenBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.eight_btn:
                    key = TVRemoteControlDataKey.EIGHT.getKey();
                    resid = R.drawable.tv_figure;
                    resText = eightBtn.getText().toString();
                    tempBtn = eightBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.nine_btn:
                    key = TVRemoteControlDataKey.NINE.getKey();
                    resid = R.drawable.tv_figure;
                    resText = nineBtn.getText().toString();
                    tempBtn = nineBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.zero_btn:
                    key = TVRemoteControlDataKey.ZERO.getKey();
                    resid = R.drawable.tv_figure;
                    resText = zeroBtn.getText().toString();
                    tempBtn = zeroBtn;
                    showEditKeyDialog(v);
                    break;

                case R.id.digit_btn:
                    key = TVRemoteControlDataKey.DIGIT.getKey();
                    resid = R.drawable.digit;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.backtrack_btn:
                    key = TVRemoteControlDataKey.BACK.getKey();
                    resid = R.drawable.tv_figure;
                    resText = backtrackBtn.getText().toString();
                    tempBtn = backtrackBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.tv_mute_btn:
                    key = TVRemoteControlDataKey.MUTE.getKey();
                    resid = R.drawable.mutestyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.volume_add_btn:
                    key = TVRemoteControlDataKey.VOLUME_ADD.getKey();
                    resid = R.drawable.ship_type_up;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.volume_reduce_btn:
                    key = TVRemoteControlDataKey.VOLUME_SUB.getKey();
                    resid = R.drawable.ship_type_down;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.channel_add_btn:
                    key = TVRemoteControlDataKey.CHANNEL_ADD.getKey();
                    resid = R.drawable.ship_type_up;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.channel_reduce_btn:
                    key = TVRemoteControlDataKey.CHANNEL_SUB.getKey();
                    resid = R.drawable.ship_type_down;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.signal_btn:
                    key = TVRemoteControlDataKey.SIGNAL_SOURCE.getKey();
                    resid = R.drawable.signal_source;
                    resText = "flag";
                    sendStbCmd();
                    break;

                case R.id.f1_btn:
                    key = TVRemoteControlDataKey.F1.getKey();
                    resid = R.drawable.f1style;
                    resText = f1Btn.getText().toString();
                    tempBtn = f1Btn;
                    showEditKeyDialog(v);
                    break;
                case R.id.f2_btn:
                    key = TVRemoteControlDataKey.F2.getKey();
                    resid = R.drawable.f2style;
                    resText = f2Btn.getText().toString();
                    tempBtn = f2Btn;
                    showEditKeyDialog(v);
                    break;
                case R.id.f3_btn:
                    key = TVRemoteControlDataKey.F3.getKey();
                    resid = R.drawable.f3style;
                    resText = f3Btn.getText().toString();
                    tempBtn = f3Btn;
                    showEditKeyDialog(v);
                    break;
                case R.id.f4_btn:
                    key = TVRemoteControlDataKey.F4.getKey();
                    resid = R.drawable.f4style;
                    resText = f4Btn.getText().toString();
                    tempBtn = f4Btn;
                    showEditKeyDialog(v);
                    break;

                case R.id.up_btn:
                    key = TVRemoteControlDataKey.UP.getKey();
                    resid = R.drawable.upstyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.left_btn:
                    key = TVRemoteControlDataKey.LEFT.getKey();
                    resid = R.drawable.leftstyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.down_btn:
                    key = TVRemoteControlDataKey.DOWN.getKey();
                    resid = R.drawable.downstyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.right_btn:
                    key = TVRemoteControlDataKey.RIGHT.getKey();
                    resid = R.drawable.rightstyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.ok_btn:
                    key = TVRemoteControlDataKey.OK.getKey();
                    resid = R.drawable.okstyle;
                    resText = okBtn.getText().toString();
                    tempBtn = okBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.menu_btn:
                    key = TVRemoteControlDataKey.MENU.getKey();
                    resid = R.drawable.bg_circle;
                    resText = menuBtn.getText().toString();
                    tempBtn = menuBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.exit_btn:
                    key = TVRemoteControlDataKey.EXIT.getKey();
                    resid = R.drawable.bg_circle;
                    resText = exitBtn.getText().toString();
                    tempBtn = exitBtn;
                    showEditKeyDialog(v);
                    break;

                default:
                    break;
            }
            // Returning true consumes the event, so a long press does not also trigger the tap
            // handler. Any other view id falls through without changing state.
            return true;
        }
    }
}
