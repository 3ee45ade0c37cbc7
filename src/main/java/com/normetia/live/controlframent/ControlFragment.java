/*
 * Hosts a remote-control page that shows the Bluetooth connection state as an indicator light and
 * lets the user start or stop a connection from it. Attaching registers a receiver for
 * UPDATE_INDICATORLIGHT, and detaching unregisters it. onCreateView installs callbacks on the
 * activity's BluetoothControlHandler that repaint the light and broadcast the new state. Every
 * attached ControlFragment receives those broadcasts, so all pages keep their lights in step
 * through the shared processIng and animation fields. A tap on the light runs checkConnectStatus,
 * and a long press asks the activity to stop connecting.
 */
package com.normetia.live.controlframent;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.activity.ControlActivity;
import com.normetia.live.http.BluetoothControlConnectManage;
import com.normetia.live.services.bluetooth.ServeForRemoteControl;
import com.normetia.live.utils.BluetoothControlHandler;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.normetia.live.weiget.CustomButton;

public class ControlFragment extends Fragment {

    private static final String TAG = "ControlFragment";

    /**
     * Broadcast action for indicator-state sync; its UPDATE extra holds UPDATED or UPDATING.
     */
    public static final String UPDATE_INDICATORLIGHT = "com.normetia.live.controlframent.updateIndicatorLight";

    public static final String UPDATE = "update";

    public static final String UPDATED = "updateed";

    public static final String UPDATING = "updating";

    protected ImageView ivIndicatorLight;

    protected CustomButton greenBtn;

    protected CustomButton redBtn;

    protected Button signalBtn;

    protected Button ensureBtn;

    protected TextView deviceName;

    protected LinearLayout mLinearLayout;

    protected ControlActivity mActivity;

    protected BluetoothControlHandler mBluetoothControlHandler;

    private AnimationDrawable mAnimationDrawable;

    /**
     * True while a connection attempt is animating on this fragment; the receiver acts on UPDATED
     * only while this is set.
     */
    private boolean processIng = false;

    private BluetoothAdapter mBluetoothAdapter = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a ControlActivity; any other activity throws ClassCastException here.
        mActivity = (ControlActivity) activity;
        mBluetoothControlHandler = (BluetoothControlHandler) mActivity.getHandler();
        mBluetoothAdapter = mActivity.getmBluetoothAdapter();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_INDICATORLIGHT);
        // Registered here and unregistered in onDetach, so the receiver lives exactly as long as
        // the attachment.
        mActivity.registerReceiver(updateBroadcastReceiver, intentFilter);
        Log.e(TAG, "onAttach");
    }

    @Override
    public void onDetach() {
        Log.e(TAG, "onDetach");
        mActivity.unregisterReceiver(updateBroadcastReceiver);
        super.onDetach();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_control, container, false);
        // Must run before the callbacks below can fire, since each of them paints
        // ivIndicatorLight.
        initWidget(view);
        mBluetoothControlHandler.setBluetoothControlConnectManage(new BluetoothControlConnectManage() {

            @Override
            public void alreadyConnect() {
                if (mAnimationDrawable != null)
                    mAnimationDrawable.stop();
                ivIndicatorLight.setImageResource(R.drawable.green_indicator);
                // Cleared before broadcasting, so when this fragment receives its own UPDATED it
                // skips the work; other fragments still animating recheck the connection and turn
                // green.
                processIng = false;
                Intent intent = new Intent(UPDATE_INDICATORLIGHT);
                intent.putExtra(UPDATE, UPDATED);
                mActivity.sendBroadcast(intent);
                Log.e(TAG, "连接");

            }

            @Override
            public void processConnect() {
                processIng = true;
                ivIndicatorLight.setImageResource(R.anim.control_indicatorframe);
                // The cast holds only while control_indicatorframe inflates to an
                // AnimationDrawable; the stored reference lets the other callbacks stop it.
                mAnimationDrawable = (AnimationDrawable) ivIndicatorLight.getDrawable();
                mAnimationDrawable.start();
                Log.e(TAG, "正在连接");
                Intent intent = new Intent(UPDATE_INDICATORLIGHT);
                intent.putExtra(UPDATE, UPDATING);
                mActivity.sendBroadcast(intent);
                Log.e(TAG, "正在连接2");
            }

            @Override
            public void waitOrSeekConnect() {
                processIng = false;
                // With no earlier attempt on this fragment the light is left as it is.
                if (mAnimationDrawable != null) {
                    mAnimationDrawable.stop();
                    ivIndicatorLight.setImageResource(R.drawable.indicatordark);
                }
            }

            @Override
            public void disconnect() {
                processIng = false;
                UiUtility.showCustToast(mActivity.getApplicationContext(), "蓝牙断开连接");
                ivIndicatorLight.setImageResource(R.drawable.indicatordark);
                // This intent carries no UPDATE extra, so getStringExtra returns null in the
                // receiver and neither of its branches runs.
                Intent intent = new Intent(UPDATE_INDICATORLIGHT);
                mActivity.sendBroadcast(intent);
            }

        });

        bindListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onDetach");
    }

    private void bindListener() {
        // A tap tries to connect when the remote is Bluetooth and not yet connected.
        ivIndicatorLight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick");
                checkConnectStatus();
            }
        });
        ivIndicatorLight.setOnLongClickListener(longClickListener);
    }

    /**
     * UI初始化
     *
     * @param view
     */
    protected void initWidget(View view) {
        mLinearLayout = (LinearLayout) view.findViewById(R.id.page_ll);
        greenBtn = (CustomButton) view.findViewById(R.id.green_btn);
        redBtn = (CustomButton) view.findViewById(R.id.red_btn);
        signalBtn = (Button) view.findViewById(R.id.signal_btn);
        deviceName = (TextView) view.findViewById(R.id.device_name);
        ivIndicatorLight = (ImageView) view.findViewById(R.id.iv_indicatorLight);
        // The red button stays visible only when the device is not a UEI device and
        // ServeForRemoteControl.isStudyByDevice is true.
        if (Utility.isUEIDevice() || !ServeForRemoteControl.isStudyByDevice(mActivity)) {
            redBtn.setVisibility(View.GONE);
        }
        initIndicatorLight();
    }

    private void initIndicatorLight() {
        // A connected device shows green at once. For a Bluetooth remote, a connection request is
        // made and the state is read again at once, giving green or dark. Other remotes keep the
        // drawable from the layout.
        if (ServeForRemoteControl.isConnedDevice(
                mActivity)) {
            ivIndicatorLight.setImageResource(R.drawable.green_indicator);
        } else if (ServeForRemoteControl.isBlueTooth(
                mActivity)) {
            ServeForRemoteControl.requestConnDevice(mActivity, mBluetoothControlHandler);
            if (ServeForRemoteControl.isConnedDevice(
                    mActivity)) {
                ivIndicatorLight.setImageResource(R.drawable.green_indicator);
            } else {
                ivIndicatorLight.setImageResource(R.drawable.indicatordark);
            }
        }
    }

    public void saveDeviceId() {
    }

    /**
     * Returns true only when the remote is Bluetooth and not connected, even if no adapter exists
     * and nothing is attempted.
     */
    protected boolean checkConnectStatus() {
        boolean isSupportBT = false;
        // 如果遥控器设备类型为蓝牙
        if (
                ServeForRemoteControl.isBlueTooth(
                        mActivity)
                        && ! // 同时三色指示灯 != 绿色，即未连接
                        ServeForRemoteControl.isConnedDevice(
                                mActivity)
                ) {
            {
                isSupportBT = true;
                // An enabled adapter requests the connection; a disabled one asks the user to turn
                // Bluetooth on.
                if (mBluetoothAdapter != null) {// 系统是否存在适配器
                    if (mBluetoothAdapter.isEnabled()) { // 打开开关
                        ServeForRemoteControl.requestConnDevice(mActivity, mBluetoothControlHandler);
                        Utility.connectDevice(mActivity, mBluetoothAdapter);

                    } else {
                        Intent enableIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        // Request code 3 sends the user's answer to the activity's
                        // onActivityResult, not to this fragment.
                        mActivity.startActivityForResult(enableIntent, 3);
                    }
                }
            }
        }
        return isSupportBT;
    }

    /**
     * 自定义界面
     *
     * @param view
     */
    protected void setCustomizeView(View view) {
        // Shows the fll view only for remotes where isStudyByDevice is true; a missing view is
        // skipped.
        View custView = view.findViewById(R.id.fll);
        if (!Utility.isEmpty(custView)) {
            if (ServeForRemoteControl.isStudyByDevice(mActivity)) {
                custView.setVisibility(View.VISIBLE);
            } else {
                custView.setVisibility(View.GONE);
            }
        }
    }

    protected View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.iv_indicatorLight:
                    mActivity.longClickStopConnect(ivIndicatorLight);
                    break;
                default:
                    break;
            }
            // Returning true consumes the long press, so the tap listener does not also start a
            // connection after it.
            return true;
        }
    };

    private BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String update = intent.getStringExtra(UPDATE);
            if (UPDATED.equals(update)) {
                // A fragment that was not mid-attempt ignores UPDATED, so an idle page's light is
                // not repainted.
                if (processIng) {
                    if (ServeForRemoteControl.isConnedDevice(
                            mActivity)) {
                        processIng = false;
                        ivIndicatorLight.setImageResource(R.drawable.green_indicator);
                    } else {
                        processIng = false;
                        ivIndicatorLight.setImageResource(R.drawable.indicatordark);
                    }
                }
            } else if (UPDATING.equals(update)) {
                Log.e(TAG, "update:" + update);
                processIng = true;
                // Every fragment, the sender included, starts its own animation for UPDATING,
                // because each page has its own indicator view.
                ivIndicatorLight.setImageResource(R.anim.control_indicatorframe);
                mAnimationDrawable = (AnimationDrawable) ivIndicatorLight.getDrawable();
                mAnimationDrawable.start();
            }
        }
    };

}
