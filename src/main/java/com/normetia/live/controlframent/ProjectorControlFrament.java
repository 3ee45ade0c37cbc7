/*
 * Drives a projector remote-control screen. It inflates the projector button layout into the
 * parent's container, wires up its buttons, and turns presses into commands sent through
 * SendCommand, using a ControlUtil built for the current device id. A short click maps the button
 * id to a ProjectorRemoteControlDataKey key and sends a normal command. A long click either starts
 * learning that key from a physical remote or, for the five text-labelled buttons, opens a dialog
 * to learn or rename it. The long-click handler, the dialog callbacks and sendStbCmd share the
 * outer key, resid, resText and tempBtn fields, so each callback acts on whichever button was
 * long-pressed last, and the RemoteControl is kept across recreation in the saved-state bundle.
 */
package com.normetia.live.controlframent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.activity.ControlActivity;
import com.normetia.live.activity.EditDeviceActivity;
import com.normetia.live.controls.EditKeyDialog;
import com.normetia.live.controls.UpdateKeyDialog;
import com.normetia.live.entities.RemoteControl;
import com.normetia.live.enums.ProjectorRemoteControlDataKey;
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

/**
 * Implements both dialog callback interfaces so EditKeyDialog and UpdateKeyDialog report the
 * user's choice back here; mActivity, deviceName, signalBtn, greenBtn, redBtn, ivIndicatorLight
 * and mLinearLayout are inherited from ControlFragment.
 */
public class ProjectorControlFrament extends ControlFragment implements
        EditKeyDialog.KeyDialog, UpdateKeyDialog.UpDateKeyNameDialog {
    /**
     * Bundle key under which onSaveInstanceState stores the RemoteControl and onCreate reads it
     * back.
     */
    private static final String KEY_CONTENT = "ProjectorControlFrament:Content";
    private static final String TAG = "ProjectorControlFrament";
    private CustomButton automaticBtn, computerBtn, videoScreenBtn, signalSourceBtn, zoomAddBtn, zoomReduceBtn,
            luminanceBtn, backBtn, menuBtn, muteBtn, upBtn, leftBtn, downBtn, rightBtn, okBtn, pictuteAddBtn,
            pictuteReduceBtn, volumeAddBtn, volumeReduceBtn;
    private ImageView controlHome, editControl;
    /**
     * Created once in initClass and passed both to every study command and to the activity.
     */
    private BluetoothControlDialog mBluetoothControlDialog;
    private EditKeyDialog mEditKeyDialog;
    private UpdateKeyDialog mUpdateKeyDialog;
    private SendCommand mSendCommand;
    private Button uploading;
    /**
     * Button whose label a confirmed rename replaces; the long-click handler sets it just before
     * it opens the edit dialog.
     */
    private Button tempBtn;
    /**
     * Empty until initClass copies the remote control's id; after that it is used for navigation,
     * uploads, key-name storage and ControlUtil.
     */
    private String deviceId = "";
    private ControlUtil mControlUtil;
    /**
     * Short-click handler shared by every bound view. Its own key field shadows the outer key, so
     * short clicks never disturb the state that a pending learn or rename dialog relies on.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        String key = "flag";

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.green_btn:
                    key = ProjectorRemoteControlDataKey.OPEN.getKey();
                    break;
                case R.id.red_btn:
                    key = ProjectorRemoteControlDataKey.CLOSE.getKey();
                    break;
                case R.id.menu_btn:
                    key = ProjectorRemoteControlDataKey.MENU.getKey();
                    break;
                case R.id.mute_btn:
                    key = ProjectorRemoteControlDataKey.MUTE.getKey();
                    break;
                case R.id.ok_btn:
                    key = ProjectorRemoteControlDataKey.OK.getKey();
                    break;
                case R.id.up_btn:
                    key = ProjectorRemoteControlDataKey.UP.getKey();
                    break;
                case R.id.left_btn:
                    key = ProjectorRemoteControlDataKey.LEFT.getKey();
                    break;
                case R.id.down_btn:
                    key = ProjectorRemoteControlDataKey.DOWN.getKey();
                    break;
                case R.id.right_btn:
                    key = ProjectorRemoteControlDataKey.RIGHT.getKey();
                    break;
                // Navigation actions clear key so the send check at the end skips them; the
                // APP_VERSION check chooses between forwarding with the device id and a plain back
                // press.
                case R.id.control_home:
                    key = "";
                    if (Contants.APP_VERSION == 40) {
                        mActivity
                                .forwardHomeOrDetailActivity(deviceId);
                    } else {
                        mActivity.onBackPressed();
                    }
                    break;
                case R.id.edit_control:
                    // The device id is stored through DataUtils before EditDeviceActivity starts.
                    key = "";
                    saveDeviceId();
                    Intent editIntent = new Intent(mActivity,
                            EditDeviceActivity.class);
                    startActivity(editIntent);
                    break;
                case R.id.uploading:
                    key = "";
                    // Uploads this remote control for the current device id; the button is visible
                    // only when initClass found a Yaokan login.
                    RemoteControlUtil.uploading(mActivity, deviceId, mRemoteControl);
                    break;
                case R.id.volume_add_btn:
                    key = ProjectorRemoteControlDataKey.VAL_ADD.getKey();
                    break;
                case R.id.volume_reduce_btn:
                    key = ProjectorRemoteControlDataKey.VAL_SUB.getKey();
                    break;
                case R.id.back_btn:
                    key = ProjectorRemoteControlDataKey.EXIT.getKey();
                    break;
                case R.id.signal_btn:
                    key = ProjectorRemoteControlDataKey.PAUSE.getKey();
                    break;
                case R.id.automatic_btn:
                    key = ProjectorRemoteControlDataKey.AUTO.getKey();
                    break;
                case R.id.computer_btn:
                    key = ProjectorRemoteControlDataKey.COMPUTER.getKey();
                    break;
                case R.id.video_screen_btn:
                    key = ProjectorRemoteControlDataKey.VIDEO.getKey();
                    break;
                case R.id.signal_source_btn:
                    key = ProjectorRemoteControlDataKey.SIGNAL.getKey();
                    break;
                case R.id.zoom_add_btn:
                    key = ProjectorRemoteControlDataKey.FOCUS_ADD.getKey();
                    break;
                case R.id.zoom_reduce_btn:
                    key = ProjectorRemoteControlDataKey.FOCUS_SUB.getKey();
                    break;
                case R.id.pictute_add_btn:
                    key = ProjectorRemoteControlDataKey.PIC_ADD.getKey();
                    break;
                case R.id.pictute_reduce_btn:
                    key = ProjectorRemoteControlDataKey.PIC_SUB.getKey();
                    break;
                case R.id.luminance_btn:
                    key = ProjectorRemoteControlDataKey.LIGHTNESS.getKey();
                    break;
                default:
                    break;
            }
            // A command goes out only for a non-empty key and only when checkConnectStatus returns
            // false. For example, a tap on up_btn sends the UP key, while a tap on control_home
            // sends nothing.
            if (!Utility.isEmpty(key)) {
                if (!checkConnectStatus()) {
                    mSendCommand.sendNormalCommand(key);
                }
            }
        }
    };

    /**
     * Shared by the long-click handler, sendStbCmd, showEditKeyDialog and oKOnClick. key is the
     * data key to learn or rename, resText is the button's current label ("flag" for icon-only
     * buttons), and resid is the drawable passed along with a study command.
     */
    String key = "flag";
    String resText = "flag";
    int resid = 0;

    /**
     * Icon buttons go straight to sendStbCmd, while the five labelled buttons record their label
     * and tempBtn and then open the edit dialog.
     */
    class ButtonOnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.green_btn:
                    key = ProjectorRemoteControlDataKey.OPEN
                            .getKey();
                    resid = R.drawable.greenstyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.red_btn:
                    key = ProjectorRemoteControlDataKey.CLOSE
                            .getKey();
                    resid = R.drawable.redstyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.menu_btn:
                    key = ProjectorRemoteControlDataKey.MENU
                            .getKey();
                    resid = R.drawable.menustyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.mute_btn:
                    key = ProjectorRemoteControlDataKey.MUTE
                            .getKey();
                    resid = R.drawable.mutestyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.ok_btn:
                    key = ProjectorRemoteControlDataKey.OK.getKey();
                    resid = R.drawable.okstyle;
                    // Labelled buttons capture their current text so the rename dialog can be
                    // prefilled with it.
                    resText = okBtn.getText().toString();
                    tempBtn = okBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.up_btn:
                    key = ProjectorRemoteControlDataKey.UP.getKey();
                    resid = R.drawable.standstyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.left_btn:
                    key = ProjectorRemoteControlDataKey.LEFT.getKey();
                    resid = R.drawable.standstyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.down_btn:
                    key = ProjectorRemoteControlDataKey.DOWN.getKey();
                    resid = R.drawable.standstyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.right_btn:
                    key = ProjectorRemoteControlDataKey.RIGHT.getKey();
                    resid = R.drawable.standstyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.control_home:
                    key = "";
                    // Long-pressing home skips learning and asks the activity to stop the
                    // connection, handing it the indicator light view.
                    mActivity.longClickStopConnect(ivIndicatorLight);
                    break;
                case R.id.volume_add_btn:
                    key = ProjectorRemoteControlDataKey.VAL_ADD.getKey();
                    resid = R.drawable.ship_type_up;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.volume_reduce_btn:
                    key = ProjectorRemoteControlDataKey.VAL_SUB.getKey();
                    resid = R.drawable.ship_type_down;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.back_btn:
                    key = ProjectorRemoteControlDataKey.EXIT.getKey();
                    resid = R.drawable.backbtnstyle;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.signal_btn:
                    key = ProjectorRemoteControlDataKey.PAUSE.getKey();
                    resid = R.drawable.time_out;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.automatic_btn:
                    key = ProjectorRemoteControlDataKey.AUTO.getKey();
                    resid = R.drawable.small_square;
                    resText = automaticBtn.getText().toString();
                    tempBtn = automaticBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.computer_btn:
                    key = ProjectorRemoteControlDataKey.COMPUTER.getKey();
                    resid = R.drawable.small_square;
                    resText = computerBtn.getText().toString();
                    tempBtn = computerBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.video_screen_btn:
                    key = ProjectorRemoteControlDataKey.VIDEO.getKey();
                    resid = R.drawable.small_square;
                    resText = videoScreenBtn.getText().toString();
                    tempBtn = videoScreenBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.signal_source_btn:
                    key = ProjectorRemoteControlDataKey.SIGNAL.getKey();
                    resid = R.drawable.small_square;
                    resText = signalSourceBtn.getText().toString();
                    tempBtn = signalSourceBtn;
                    showEditKeyDialog(v);
                    break;
                case R.id.zoom_add_btn:
                    key = ProjectorRemoteControlDataKey.FOCUS_ADD.getKey();
                    resid = R.drawable.ship_type_up;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.zoom_reduce_btn:
                    key = ProjectorRemoteControlDataKey.FOCUS_SUB.getKey();
                    resid = R.drawable.ship_type_down;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.pictute_add_btn:
                    key = ProjectorRemoteControlDataKey.PIC_ADD.getKey();
                    resid = R.drawable.ship_type_up;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.pictute_reduce_btn:
                    key = ProjectorRemoteControlDataKey.PIC_SUB.getKey();
                    resid = R.drawable.ship_type_down;
                    resText = "flag";
                    sendStbCmd();
                    break;
                case R.id.luminance_btn:
                    key = ProjectorRemoteControlDataKey.LIGHTNESS.getKey();
                    resid = R.drawable.luminance;
                    resText = "flag";
                    sendStbCmd();
                    break;
                default:
                    break;
            }

            // Returning true consumes the long press, so Android does not also deliver a click to
            // mOnClickListener.
            return true;
        }

    }

    /**
     * Remote control shown by this screen. It is read in onActivityCreated and onResume, and is
     * supplied either by the one-argument constructor or from saved state.
     */
    private RemoteControl mRemoteControl;
    /**
     * Empty constructor lets Android recreate the fragment; in that case mRemoteControl comes from
     * the bundle in onCreate.
     */
    public ProjectorControlFrament() {

    }

    public ProjectorControlFrament(RemoteControl mRemoteControl) {
        this();
        this.mRemoteControl = mRemoteControl;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a ControlActivity, otherwise this cast throws ClassCastException.
        this.mActivity = (ControlActivity) activity;
        Log.e(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        // Only a recreated fragment finds the saved key; a fresh one keeps the value given to the
        // constructor.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(KEY_CONTENT)) {
            mRemoteControl = (RemoteControl) savedInstanceState
                    .getSerializable(KEY_CONTENT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable requires RemoteControl to be Serializable; onCreate reads the value back
        // under the same key.
        outState.putSerializable(KEY_CONTENT, mRemoteControl);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // With a non-null root, inflate attaches the layout to mLinearLayout and returns that
        // root, so initView's lookups search the whole container. initView must run before
        // initClass and binderEvent, which use the views it finds.
        View view = inflater.inflate(R.layout.projector_bluetooth_control_view, mLinearLayout);
        initView(view);
        initClass();
        binderEvent();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the title on each resume, skipping an empty name so the existing text stays.
        if (!Utility.isEmpty(mRemoteControl.getRcName())) {
            deviceName.setText(mRemoteControl.getRcName());
        }
        Log.i("waveProjectorControlFrament", "deviceId:" + deviceId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the named event through Utility when the screen leaves the foreground.
        Utility.onEventEnd(mActivity, "rc_learing_projectorpanelout");
    }

    /**
     * Builds the command objects for the current device. ControlUtil is keyed by deviceId, and
     * BluetoothControlDialog and SendCommand share that one instance. setKeyName runs last because
     * it reads ControlUtil's data.
     */
    protected void initClass() {
        if (UiUtility.isYaokanLogin(mActivity)) {
            uploading.setVisibility(View.VISIBLE);
        } else {
            uploading.setVisibility(View.GONE);
        }
        deviceName.setText(mRemoteControl.getRcName());
        deviceId = mRemoteControl.getRcId();
        mControlUtil = new ControlUtil(mActivity, deviceId);
        mBluetoothControlDialog = new BluetoothControlDialog(
                mControlUtil);
        mSendCommand = new SendCommand(mControlUtil);
        setKeyName();
    }

    /**
     * Applies saved custom labels to the five renameable buttons, but only when the key-name map
     * holds something; otherwise the layout's labels stay.
     */
    private void setKeyName() {
        if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
            initKeyName(okBtn, ProjectorRemoteControlDataKey.OK.getKey());
            initKeyName(computerBtn,
                    ProjectorRemoteControlDataKey.COMPUTER.getKey());
            initKeyName(signalSourceBtn,
                    ProjectorRemoteControlDataKey.SIGNAL.getKey());
            initKeyName(videoScreenBtn,
                    ProjectorRemoteControlDataKey.VIDEO.getKey());
            initKeyName(automaticBtn,
                    ProjectorRemoteControlDataKey.AUTO.getKey());
        }
    }

    /**
     * Looks up the label for key in the key-name map and sets it only when both the label and the
     * button are non-empty. For example, a map entry under the COMPUTER key replaces computerBtn's
     * text.
     */
    private void initKeyName(Button btn, String key) {
        String keyName = mControlUtil.getControlData().getKeyName()
                .get(key);
        Log.e("ProjectorControlFrament", "key:" + key);
        if (!Utility.isEmpty(keyName) && !Utility.isEmpty(btn)) {
            btn.setText(keyName);
        }
    }

    protected void initView(View view) {
        // signalBtn comes from the parent layout rather than the inflated view, so it gets its
        // background here.
        signalBtn.setBackgroundResource(R.drawable.time_out);
        automaticBtn = (CustomButton) view.findViewById(R.id.automatic_btn);
        computerBtn = (CustomButton) view.findViewById(R.id.computer_btn);
        videoScreenBtn = (CustomButton) view.findViewById(R.id.video_screen_btn);
        signalSourceBtn = (CustomButton) view.findViewById(R.id.signal_source_btn);
        zoomAddBtn = (CustomButton) view.findViewById(R.id.zoom_add_btn);
        zoomReduceBtn = (CustomButton) view.findViewById(R.id.zoom_reduce_btn);
        pictuteAddBtn = (CustomButton) view.findViewById(R.id.pictute_add_btn);
        pictuteReduceBtn = (CustomButton) view.findViewById(R.id.pictute_reduce_btn);
        volumeAddBtn = (CustomButton) view.findViewById(R.id.volume_add_btn);
        volumeReduceBtn = (CustomButton) view.findViewById(R.id.volume_reduce_btn);
        luminanceBtn = (CustomButton) view.findViewById(R.id.luminance_btn);
        backBtn = (CustomButton) view.findViewById(R.id.back_btn);
        menuBtn = (CustomButton) view.findViewById(R.id.menu_btn);
        muteBtn = (CustomButton) view.findViewById(R.id.mute_btn);
        upBtn = (CustomButton) view.findViewById(R.id.up_btn);
        leftBtn = (CustomButton) view.findViewById(R.id.left_btn);
        downBtn = (CustomButton) view.findViewById(R.id.down_btn);
        rightBtn = (CustomButton) view.findViewById(R.id.right_btn);
        okBtn = (CustomButton) view.findViewById(R.id.ok_btn);
        controlHome = (ImageView) view.findViewById(R.id.control_home);
        editControl = (ImageView) view.findViewById(R.id.edit_control);
        uploading = (Button) view.findViewById(R.id.uploading);
        // Home and edit icons are made visible explicitly for this screen.
        controlHome.setVisibility(View.VISIBLE);
        editControl.setVisibility(View.VISIBLE);
    }

    @Override
    public void saveDeviceId() {
        // Persists deviceId through DataUtils; the edit_control click calls this before opening
        // EditDeviceActivity.
        DataUtils.stroedeviceId(deviceId, mActivity);
    }

    /**
     * Every view gets the short-click handler. All but editControl and uploading also get a
     * long-click handler, each a fresh ButtonOnLongClickListener that writes the same outer
     * fields.
     */
    private void binderEvent() {
        controlHome.setOnClickListener(mOnClickListener);
        editControl.setOnClickListener(mOnClickListener);
        signalBtn.setOnClickListener(mOnClickListener);
        greenBtn.setOnClickListener(mOnClickListener);
        redBtn.setOnClickListener(mOnClickListener);
        upBtn.setOnClickListener(mOnClickListener);
        leftBtn.setOnClickListener(mOnClickListener);
        downBtn.setOnClickListener(mOnClickListener);
        rightBtn.setOnClickListener(mOnClickListener);
        okBtn.setOnClickListener(mOnClickListener);
        pictuteAddBtn.setOnClickListener(mOnClickListener);
        pictuteReduceBtn.setOnClickListener(mOnClickListener);
        volumeAddBtn.setOnClickListener(mOnClickListener);
        volumeReduceBtn.setOnClickListener(mOnClickListener);
        luminanceBtn.setOnClickListener(mOnClickListener);
        backBtn.setOnClickListener(mOnClickListener);
        menuBtn.setOnClickListener(mOnClickListener);
        muteBtn.setOnClickListener(mOnClickListener);
        automaticBtn.setOnClickListener(mOnClickListener);
        computerBtn.setOnClickListener(mOnClickListener);
        videoScreenBtn.setOnClickListener(mOnClickListener);
        signalSourceBtn.setOnClickListener(mOnClickListener);
        zoomAddBtn.setOnClickListener(mOnClickListener);
        zoomReduceBtn.setOnClickListener(mOnClickListener);
        controlHome.setOnLongClickListener(new ButtonOnLongClickListener());
        uploading.setOnClickListener(mOnClickListener);
        computerBtn
                .setOnLongClickListener(new ButtonOnLongClickListener());
        videoScreenBtn
                .setOnLongClickListener(new ButtonOnLongClickListener());
        signalSourceBtn
                .setOnLongClickListener(new ButtonOnLongClickListener());
        luminanceBtn
                .setOnLongClickListener(new ButtonOnLongClickListener());
        backBtn
                .setOnLongClickListener(new ButtonOnLongClickListener());
        menuBtn
                .setOnLongClickListener(new ButtonOnLongClickListener());
        muteBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        automaticBtn
                .setOnLongClickListener(new ButtonOnLongClickListener());
        signalBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        greenBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        redBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        okBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        upBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        leftBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        downBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        rightBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        pictuteAddBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        pictuteReduceBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        volumeAddBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        volumeReduceBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        zoomAddBtn.setOnLongClickListener(new ButtonOnLongClickListener());
        zoomReduceBtn.setOnLongClickListener(new ButtonOnLongClickListener());
    }

    // 发送学习指令
    private void sendStbCmd() {
        // Learning proceeds only when ServeForRemoteControl reports that the device supports it;
        // otherwise a toast tells the user the device cannot learn.
        if (ServeForRemoteControl.isStudyByDevice(mActivity)) {
            // Stops when checkConnectStatus returns true, matching the short-click path.
            if (checkConnectStatus()) {
                return;
            }
            if (!Utility.isEmpty(key)) {
                // Sends a study command for key with its drawable and label, then hands the same
                // dialog to the activity.
                mSendCommand.sendStudyCommand(key, resid, resText,
                        mBluetoothControlDialog);
                mActivity.setmBluetoothControlDialog(mBluetoothControlDialog);
            }
        } else {
            UiUtility.showToast(mActivity, "该设备不支持学习功能");
        }

    }

    /**
     * Chooses the dialog for a labelled button. With learning support, EditKeyDialog offers
     * learning or custom naming through studyOnClick and customKeyBtnOnClick; without it,
     * UpdateKeyDialog opens directly, prefilled with resText.
     */
    private void showEditKeyDialog(View v) {
        if (ServeForRemoteControl.isStudyByDevice(mActivity)) {
            mEditKeyDialog = new EditKeyDialog(mActivity);
            mEditKeyDialog.setKeyDialog(this);
            mEditKeyDialog.show(v);
        } else {
            mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
            mUpdateKeyDialog.setUpDateKeyNameDialog(this);
            mUpdateKeyDialog.show(v);
            mUpdateKeyDialog.setEditTextValue(resText);
        }
    }

    @Override
    public void studyOnClick() {
        sendStbCmd();
    }

    @Override
    public void customKeyBtnOnClick() {
        // Opens the rename dialog anchored to the view the EditKeyDialog was shown on.
        // mEditKeyDialog is already set here, because only showEditKeyDialog's learning branch
        // creates the dialog that calls back into this method.
        mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
        mUpdateKeyDialog.setUpDateKeyNameDialog(this);
        mUpdateKeyDialog.show(mEditKeyDialog.getMparent());
        mUpdateKeyDialog.setEditTextValue(resText);
    }

    // 点击确定按钮事件
    @Override
    public void oKOnClick() {
        // Worked case: long-pressing computer_btn set key to the COMPUTER key and tempBtn to
        // computerBtn, so a name entered here relabels that button and is saved under that key and
        // deviceId. No check rejects an empty name.
        String nameKey = mUpdateKeyDialog.getmEditText().getText().toString();
        tempBtn.setText(nameKey);
        RemoteControlUtil.saveKeyName(mActivity, Utility.getDeviceType(mActivity), key,
                nameKey, deviceId);
        // Reloads ControlUtil's data for the device, so later reads of the key-name map see the
        // new label.
        mControlUtil.setControlData(deviceId);
    }

}
