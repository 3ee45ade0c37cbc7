/*
 * Builds and sends air-conditioner codes from a template byte array. The template is loaded from
 * saved control data for a device id, from a RemoteControl's data under the AIRCON key, or passed
 * in directly. Each sender overwrites bytes 4 to 10 with the temperature and with entries picked
 * from AirConditionControlByte tables, adds a sum checksum byte, logs the bytes as hex and writes
 * them as a string through ServeForRemoteControl. Because the senders edit airConditionarray in
 * place, every later call starts from the values set by the one before. A constructor or setter
 * must load a template first; otherwise the senders only show a toast or do nothing.
 */
package com.normetia.live.services.bluetooth;

import android.content.Context;

import com.normetia.live.entities.AirConditionControlByte;
import com.normetia.live.entities.RemoteControl;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.PhoneUtil;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

/**
 * 空调发码配置类
 *
 */
public class SendCommandOfAirCondition {
    /**
     * The deviceId constructor creates this. With the other constructors it is created on first
     * use by setAirConditionarray(String).
     */
    private ControlData mControlData;
    private Context mContext;
    private AirConditionControlByte mAirConditionControlByte;//空调控制者对象

    //需要发送的空调码的byte[]，由构造方法初始化
    private byte[] airConditionarray;

    /**
     * No template is loaded here, so airConditionarray stays null until one of the
     * setAirConditionarray overloads runs.
     */
    public SendCommandOfAirCondition(Context context) {
        mContext = context;
        mAirConditionControlByte = new AirConditionControlByte();
    }

    /**
     * 参数为红外设备的构造方法
     *
     * @param context      上下文
     * @param mRemoteControl 已经初始化好控制数据的遥控器对象
     */
    public SendCommandOfAirCondition(Context context, RemoteControl mRemoteControl) {
        mContext = context;
        mAirConditionControlByte = new AirConditionControlByte();
        // A missing RemoteControl, missing data, or no entry under the AIRCON key all leave
        // airConditionarray null.
        boolean isHaveData = !Utility.isEmpty(mRemoteControl);//是不是已经初始化好控制数据
        isHaveData = isHaveData && !Utility.isEmpty(mRemoteControl.getRcDatas());
        if (isHaveData) {
            String tempCmd = mRemoteControl.getRcDatas().get(mAirConditionControlByte.getAIRCON());//获取空调控制的按键值
            if (!Utility.isEmpty(tempCmd)) {
                airConditionarray = Utility.str2Byte(mRemoteControl.getRcDatas().get(mAirConditionControlByte.getAIRCON()));
            }
        }
    }


    /**
     * 加载已保存数据
     *
     * @param deviceId 当前设备id
     */
    public SendCommandOfAirCondition(Context context, String deviceId) {
        mContext = context;
        mControlData = new ControlData(mContext);

        mAirConditionControlByte = new AirConditionControlByte();
        // initData must run before getData so that the map holds this device's keys.
        mControlData.initData(deviceId);
        String tempCmd = mControlData.getData().get(mAirConditionControlByte.getAIRCON());
        if (!Utility.isEmpty(tempCmd)) {
            airConditionarray = Utility.str2Byte(tempCmd);//获取空调控制的按键值
        }
    }

    //空调控制按钮的byte[],getter方法
    public byte[] getAirConditionarray() {
        return airConditionarray;
    }

    /**
     * 设定控制码的方法二,参数：当前设备id
     */
    public void setAirConditionarray(String deviceId) {
        // An empty deviceId is ignored. If the device has no AIRCON entry, the previously loaded
        // template is kept rather than cleared.
        if (!Utility.isEmpty(deviceId)) {
            if (mControlData == null) {
                mControlData = new ControlData(mContext);
            }
            mControlData.initData(deviceId);
            String tempCmd = mControlData.getData().get(mAirConditionControlByte.getAIRCON());
            if (!Utility.isEmpty(tempCmd)) {
                airConditionarray = Utility.str2Byte(tempCmd);//获取空调控制的按键值
            }
        }
    }

    //设定控制码的方法，参数：有控制码的byte[]
    public void setAirConditionarray(byte[] airConditionarray) {
        // Only the reference is stored, so the senders' in-place edits also change the caller's
        // array.
        this.airConditionarray = airConditionarray;
    }

    public void setAirConditionarray(RemoteControl mRemoteControl) {
        if (!Utility.isEmpty(mRemoteControl)) {
            if (!Utility.isEmpty(mRemoteControl.getRcDatas())) {
                // As with the deviceId setter, a missing entry leaves the current template
                // unchanged.
                String tempCmd = mRemoteControl.getRcDatas().get(mAirConditionControlByte.getAIRCON());
                if (!Utility.isEmpty(tempCmd)) {
                    airConditionarray = Utility.str2Byte(tempCmd);
                }

            }

        }
    }

    /**
     * 正常发码,只有在已经编辑过数据后才可用
     */
    public void sendNormalByteOfAirCondition(byte[] airConditionarray) {
        // Vibration happens before the empty check, so even an empty code makes the phone vibrate.
        // The toast text depends on whether the device supports learning.
        PhoneUtil.playVibrate(mContext);
        if (!(airConditionarray != null && airConditionarray.length > 0)) {
            if (ServeForRemoteControl.isStudyByDevice(mContext)) {
                UiUtility.showCustWhiteToast(mContext, "该按键没有数据，可长按按键4秒以上进行学习，或点击“设置”进行匹配。");
            } else {
                UiUtility.showCustWhiteToast(mContext, "该按键没有数据,请点击“设置”进行编辑");
            }
        } else {
            ServeForRemoteControl.write(mContext, Utility.byte2Str(airConditionarray));
        }
    }

    /**
     * 测试发码,编辑时使用
     */
    public void sendTestByteOfAirCondition(byte[] airConditionarray) {
        // Same as sendNormalByteOfAirCondition but without vibration; all the build-and-send
        // methods below end up here except sendNormalCommandFromAirCondition.
        if (!(airConditionarray != null && airConditionarray.length > 0)) {
            if (ServeForRemoteControl.isStudyByDevice(mContext)) {
                UiUtility.showCustWhiteToast(mContext, "该按键没有数据，可长按按键4秒以上进行学习，或点击“设置”进行匹配。");
            } else {
                UiUtility.showCustWhiteToast(mContext, "该按键没有数据,请点击“设置”进行编辑");
            }
        } else {
            ServeForRemoteControl.write(mContext, Utility.byte2Str(airConditionarray));
        }
    }

    /**
     * 把要发送的数据打印在控制台
     */
    public void systemData(byte[] array) {
        // Bytes are unpadded hex separated by spaces after two leading spaces, e.g. {0x0A,
        // (byte)0xFF} logs "  a ff".
        String send = " ";
        for (int i = 0; i < array.length; i++) {
            send = send + " " + Integer.toHexString(array[i] & 0xFF);
        }
        Log.e("发送的命令:", send);
    }

    /**
     * 测试发码专用,自动改变checksum字节
     */
    public void sendTesCommandFromAirConditionOfStudy(int temperature, int airQuantityNum, int notautoWindDirectionNum,int autoWindDirectionNum, int openorcloseNum, int ChangekeyNum, int modeNum) {
        // The template must hold at least 11 bytes, because bytes 4 to 10 are written directly.
        if (!Utility.isEmpty(airConditionarray)) { //空调码不为空
            byte[] airConditionCommand = new byte[airConditionarray.length];

            Log.e("num:", "temperature：" + temperature + "openorcloseNum：" + openorcloseNum);
            // Only this variant forces byte 1 to 0x01. The field itself is changed, so later sends
            // also carry 0x01 there.
            airConditionarray[1] = 0x01;
            // Each table index wraps by the table length, e.g. index 5 in a 4-entry table picks
            // entry 1. A negative index gives a negative remainder and an out-of-range access.
            airConditionarray[8] = mAirConditionControlByte.getOPenOrClose()[openorcloseNum % mAirConditionControlByte.getOPenOrClose().length];
            // Only the low 8 bits of the temperature are kept, e.g. 26 becomes 0x1A and 300
            // becomes 0x2C.
            airConditionarray[4] = new Integer(temperature).byteValue();
            airConditionarray[5] = mAirConditionControlByte.getAirQuantity()[airQuantityNum % mAirConditionControlByte.getAirQuantity().length];
            airConditionarray[6] = mAirConditionControlByte.getNotautoWindDirection()[notautoWindDirectionNum % mAirConditionControlByte.getNotautoWindDirection().length];
            airConditionarray[7] = mAirConditionControlByte.getAutoWindDirection()[autoWindDirectionNum % mAirConditionControlByte.getAutoWindDirection().length];
            airConditionarray[9] = mAirConditionControlByte.getChangeKey()[ChangekeyNum % mAirConditionControlByte.getChangeKey().length];
            airConditionarray[10] = mAirConditionControlByte.getMode()[modeNum % mAirConditionControlByte.getMode().length];

            byte sum = 0;
            // The checksum covers every byte except the last and wraps in the byte type, e.g. a
            // true sum of 0x1F3 is stored as 0xF3. Masking with 0xFF leaves the byte's bits
            // unchanged.
            for (int i = 0; i < airConditionarray.length - 1; i++) {
                sum += airConditionarray[i];
            }
            sum &= 0xFF;
            for (int i = 0; i < airConditionarray.length; i++) {
                airConditionCommand[i] = airConditionarray[i];
            }
            // The output has the same length as the template, with its last byte replaced by the
            // checksum. The template's own last byte is left untouched.
            airConditionCommand[airConditionarray.length - 1] = sum;

            systemData(airConditionCommand);
            sendTestByteOfAirCondition(airConditionCommand);
        } else {
            UiUtility.showToast(mContext, "没有数据");
        }

    }
    /**
     * 测试发码专用,自动改变checksum字节
     */
    public void sendTesCommand(int temperature, int airQuantityNum, int notautoWindDirectionNum, int autoWindDirectionNum, int openorcloseNum, int ChangekeyNum, int modeNum) {
        if (!Utility.isEmpty(airConditionarray)) { //空调码不为空
            // Unlike the learning variant, the output is one byte longer than the template. The
            // checksum sums every template byte and is appended after them.
            byte[] airConditionCommand = new byte[airConditionarray.length + 1];

            Log.e("num:", "temperature：" + temperature + "openorcloseNum：" + openorcloseNum);
            airConditionarray[8] = mAirConditionControlByte.getOPenOrClose()[openorcloseNum % mAirConditionControlByte.getOPenOrClose().length];
            airConditionarray[4] = new Integer(temperature).byteValue();
            airConditionarray[5] = mAirConditionControlByte.getAirQuantity()[airQuantityNum % mAirConditionControlByte.getAirQuantity().length];
            airConditionarray[6] = mAirConditionControlByte.getNotautoWindDirection()[notautoWindDirectionNum % mAirConditionControlByte.getNotautoWindDirection().length];
            airConditionarray[7] = mAirConditionControlByte.getAutoWindDirection()[autoWindDirectionNum % mAirConditionControlByte.getAutoWindDirection().length];
            airConditionarray[9] = mAirConditionControlByte.getChangeKey()[ChangekeyNum % mAirConditionControlByte.getChangeKey().length];
            airConditionarray[10] = mAirConditionControlByte.getMode()[modeNum % mAirConditionControlByte.getMode().length];

            byte sum = 0;
            // Every byte, including the template's last one, counts toward the sum here.
            for (int i = 0; i < airConditionarray.length; i++) {
                sum += airConditionarray[i];
            }
            sum &= 0xFF;
            for (int i = 0; i < airConditionarray.length; i++) {
                airConditionCommand[i] = airConditionarray[i];
            }
            airConditionCommand[airConditionarray.length] = sum;

            systemData(airConditionCommand);
            sendTestByteOfAirCondition(airConditionCommand);
        } else {
            UiUtility.showToast(mContext, "没有数据");
        }

    }

    /**
     * 测试发码专用,自动改变checksum字节
     */
    public void sendTesCommandFromAirCondition(int temperature, int airQuantityNum, int notautoWindDirectionNum, int autoWindDirectionNum, int openorcloseNum, int ChangekeyNum, int modeNum) {
        // Vibration comes first, so it happens even when no template is loaded and only the "没有数据"
        // toast follows. The rest matches sendTesCommand.
        PhoneUtil.playVibrate(mContext);
        if (!Utility.isEmpty(airConditionarray)) { //空调码不为空
            byte[] airConditionCommand = new byte[airConditionarray.length + 1];

            Log.e("num:", "temperature：" + temperature + "openorcloseNum：" + openorcloseNum);
            airConditionarray[8] = mAirConditionControlByte.getOPenOrClose()[openorcloseNum % mAirConditionControlByte.getOPenOrClose().length];
            airConditionarray[4] = new Integer(temperature).byteValue();
            airConditionarray[5] = mAirConditionControlByte.getAirQuantity()[airQuantityNum % mAirConditionControlByte.getAirQuantity().length];
            airConditionarray[6] = mAirConditionControlByte.getNotautoWindDirection()[notautoWindDirectionNum % mAirConditionControlByte.getNotautoWindDirection().length];
            airConditionarray[7] = mAirConditionControlByte.getAutoWindDirection()[autoWindDirectionNum % mAirConditionControlByte.getAutoWindDirection().length];
            airConditionarray[9] = mAirConditionControlByte.getChangeKey()[ChangekeyNum % mAirConditionControlByte.getChangeKey().length];
            airConditionarray[10] = mAirConditionControlByte.getMode()[modeNum % mAirConditionControlByte.getMode().length];

            byte sum = 0;
            for (int i = 0; i < airConditionarray.length; i++) {
                sum += airConditionarray[i];
            }
            sum &= 0xFF;
            for (int i = 0; i < airConditionarray.length; i++) {
                airConditionCommand[i] = airConditionarray[i];
            }
            airConditionCommand[airConditionarray.length] = sum;

            systemData(airConditionCommand);
            sendTestByteOfAirCondition(airConditionCommand);
        } else {
            UiUtility.showToast(mContext, "没有数据");
        }

    }

    /**
     * 正常发码专用,自动改变checksum字节
     *
     * @param temperature                 温度
     * @param airQuantityNum              风量
     * @param notautoWindDirectionNum     风向
     * @param openorcloseNum              开关机
     * @param autoWindDirectionNum        扫风值
     * @param ChangekeyNum                更改码
     * @param modeNum                     模式
     *
     */
    public void sendNormalCommandFromAirCondition(int temperature, int airQuantityNum, int notautoWindDirectionNum, int autoWindDirectionNum, int openorcloseNum, int ChangekeyNum, int modeNum) {
        if (!Utility.isEmpty(airConditionarray)) { //空调码不为空
            // The build matches sendTesCommand: the same byte positions and an appended checksum
            // one byte past the template.
            byte[] airConditionCommand = new byte[airConditionarray.length + 1];
            airConditionarray[8] = mAirConditionControlByte.getOPenOrClose()[openorcloseNum % mAirConditionControlByte.getOPenOrClose().length];
            airConditionarray[4] = new Integer(temperature).byteValue();
            airConditionarray[5] = mAirConditionControlByte.getAirQuantity()[airQuantityNum % mAirConditionControlByte.getAirQuantity().length];
            airConditionarray[6] = mAirConditionControlByte.getNotautoWindDirection()[notautoWindDirectionNum % mAirConditionControlByte.getNotautoWindDirection().length];
            airConditionarray[7] = mAirConditionControlByte.getAutoWindDirection()[autoWindDirectionNum % mAirConditionControlByte.getAutoWindDirection().length];
            airConditionarray[9] = mAirConditionControlByte.getChangeKey()[ChangekeyNum % mAirConditionControlByte.getChangeKey().length];
            airConditionarray[10] = mAirConditionControlByte.getMode()[modeNum % mAirConditionControlByte.getMode().length];

            // The sum is kept in an int and masked to 0..255 before byteValue, which gives the
            // same 8 bits as summing in a byte.
            int sum = 0;
            for (int i = 0; i < airConditionarray.length; i++) {
                sum += airConditionarray[i];
            }
            sum &= 0xFF;
            for (int i = 0; i < airConditionarray.length; i++) {
                airConditionCommand[i] = airConditionarray[i];
            }
            airConditionCommand[airConditionarray.length] = new Integer(sum).byteValue();
            systemData(airConditionCommand);
            // Goes through sendNormalByteOfAirCondition, so this path vibrates. With no template
            // loaded, this method does nothing at all, with no toast.
            sendNormalByteOfAirCondition(airConditionCommand);
        }

    }

    public AirConditionControlByte getAirConditionControlByte() {
        return mAirConditionControlByte;
    }
}
