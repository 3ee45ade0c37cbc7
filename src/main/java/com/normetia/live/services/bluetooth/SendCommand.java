/*
 * Turns a UI key press into a Bluetooth write of that key's stored command string, or starts
 * learning a key. The ControlUtil passed to the constructor supplies the context, the key-to-data
 * map and the study state. sendStudyCommand records which key is being learned before prompting.
 * The normal and test senders look the key up and either write its string through
 * ServeForRemoteControl or show a toast. custom_send_command_data and changeCmd rewrite a hex
 * command and recompute its trailing checksum.
 */
package com.normetia.live.services.bluetooth;

import com.normetia.live.utils.Log;
import com.normetia.live.utils.PhoneUtil;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

/**
 * 工具类:负责发送命令，可发送学习命令、正常命令、测试命令
 */

public class SendCommand {
    private ControlUtil mControlUtil;

    public SendCommand(ControlUtil controlUtil) {
        mControlUtil = controlUtil;

    }
    /**
     * 学习命令
     */
    public void sendStudyCommand(String key, int resid, String resText, BluetoothControlDialog mBluetoothControlDialog) {
        // The key, resource id and text are stored on the shared ControlUtil before the dialog
        // opens and the pick command goes out, so later handling of the learned data can tell
        // which key it belongs to.
        mControlUtil.getKeysData().setKey(key);
        mControlUtil.setResid(resid);
        mControlUtil.setResText(resText);
        mBluetoothControlDialog.createPromptDialog();
        ServeForRemoteControl.sendPickCommand(mControlUtil.getContext());
    }

    /**
     * Only commands whose byte 1 is 0x00 are changed: byte 5 is XORed with a mask picked by byte 2
     * (0x04 uses 0x20, 0x0a uses 0x08, 0x21 uses 0x10), and then the last byte is recomputed. On
     * this path the command needs at least six bytes.
     */
    public String custom_send_command_data(String s) {
        byte[] data = Utility.str2Byte(s);
        if (data[1] == 0x00) {
            if (data[2] == 0x04) {
                data[5] = (byte) (data[5] ^ (0x20));
            } else if (data[2] == 0x0a) {
                data[5] = (byte) (data[5] ^ (0x08));
            } else if (data[2] == 0x21) {
                data[5] = (byte) (data[5] ^ (0x10));
            }
            // The checksum is rebuilt even when byte 2 matched none of the three cases, so any
            // command with byte 1 equal to 0x00 comes back re-encoded.
            s = Utility.byte2Str(changeCmd(data));

        }

        return s;
    }

    /**
     * Copies every byte but the last and sets the last to their sum wrapped to 8 bits, e.g.
     * {0x01,0x02,0x03,0x00} gives {0x01,0x02,0x03,0x06} and {0x80,0x80,0x00} gives
     * {0x80,0x80,0x00}; the input array is not modified.
     */
    public byte[] changeCmd(byte[] cmd) {
        byte sum = 0;
        byte[] newcmd = new byte[cmd.length];
        for (int i = 0; i < cmd.length - 1; i++) {
            sum += cmd[i];
        }
        sum &= 0xff;
        for (int i = 0; i < cmd.length - 1; i++) {
            newcmd[i] = cmd[i];
        }
        newcmd[cmd.length - 1] = sum;
        return newcmd;
    }

    public void sendAirNormalCommand(String key) {
        Log.e("key", "key:" + key);
        String str = mControlUtil.getControlData().getData().get(key);
        if (!Utility.isEmpty(str)) {
            Log.e("正常发送命令", "从数据库读取键值为" + key + "的数据是：" + str);
            PhoneUtil.playVibrate(mControlUtil.getContext());
            ServeForRemoteControl.write(mControlUtil.getContext(), str);
        } else {
            // When the key has no data, the toast offers long-press learning only if the device
            // supports learning; otherwise it points to the settings screen.
            if (ServeForRemoteControl.isStudyByDevice(mControlUtil.getContext())) {
                UiUtility.showCustWhiteToast(mControlUtil.getContext(), "该按键没有数据，可长按按键4秒以上进行学习，或点击“设置”进行匹配。");
            } else {
                UiUtility.showCustWhiteToast(mControlUtil.getContext(), "该按键没有数据,请点击“设置”进行编辑");

            }
        }
    }

    /**
     * 正常命令,只有在已经编辑过数据后才可用
     */
    public void sendNormalCommand(String key) {
        Log.e("key", "key:" + key);
        String str = mControlUtil.getControlData().getData().get(key);
        if (!Utility.isEmpty(str)) {
            Log.e("正常发送命令", "从数据库读取键值为" + key + "的数据是：" + str);
            PhoneUtil.playVibrate(mControlUtil.getContext());
            ServeForRemoteControl.write(mControlUtil.getContext(), str);
        } else {
            if (ServeForRemoteControl.isStudyByDevice(mControlUtil.getContext())) {
                UiUtility.showCustWhiteToast(mControlUtil.getContext(), "该按键没有数据，可长按按键4秒以上进行学习，或点击“设置”进行匹配。");
            } else {
                UiUtility.showCustWhiteToast(mControlUtil.getContext(), "该按键没有数据,请点击“设置”进行编辑");

            }
        }
    }

    public void sendTestCommand(String key) {
        // Vibration comes before the lookup, so the phone vibrates even when the key has no data.
        PhoneUtil.playVibrate(mControlUtil.getContext());
        String str = mControlUtil.getControlData().getData().get(key);
        if (!Utility.isEmpty(str)) {
            ServeForRemoteControl.write(mControlUtil.getContext(), str);
        } else {
            UiUtility.showCustWhiteToast(mControlUtil.getContext(), "该按键没有数据,请重新学习");

        }
    }

    /**
     * Each byte becomes unpadded lowercase hex followed by a comma, e.g. {0x0A, (byte)0xFF} gives
     * "0xa,0xff,"; input that Utility.isEmpty treats as empty gives "".
     */
    public String getHexStringData(byte[] data) {
        String str = "";
        if (!Utility.isEmpty(data)) {
            for (byte b : data) {
                str += "0x" + Integer.toHexString(b & 0xFF) + ",";
            }
        }
        return str;
    }
}
