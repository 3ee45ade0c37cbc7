/*
 * Lists screen-casting devices from a caller-supplied list, each row showing the device name and a
 * toggle checked only for the device last passed to setRemoteControl. Selection is compared by
 * reference, so a device with equal content held in a different object stays unchecked. The list
 * is read directly rather than copied into the adapter, so after changing it or the selection the
 * caller has to trigger a redraw, for example through notifyDataSetChanged, before rows update.
 */
package com.normetia.live.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.normetia.live.R;
import com.normetia.live.entities.RemoteControl;
import com.normetia.live.services.business.BusinessRemoteControlData;

import java.util.List;

/**
 * 
 * @ClassName: RemoteControlAdapter
 * @Description: 投屏设备列表Adapter
 * 
 */
public class RemoteControlAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mLayoutInflater;
    private List<RemoteControl> mListRemoteControls;
    private RemoteControl selectedRemoteControl;
    BusinessRemoteControlData mBusinessRemoteControlData;

    public RemoteControlAdapter(Activity pContext, List<RemoteControl> pRemoteControls) {
        mContext = pContext;
        mListRemoteControls = pRemoteControls;
        mLayoutInflater = LayoutInflater.from(mContext);
        mBusinessRemoteControlData = new BusinessRemoteControlData(mContext);
    }

    /**
     * Only stores the reference; rows change their toggles on the next getView.
     */
    public void setRemoteControl(RemoteControl pRemoteControl) {
        selectedRemoteControl = pRemoteControl;
    }

    @Override
    public int getCount() {
        // Reads the caller's list on each call, so additions show up once the view redraws.
        return mListRemoteControls.size();
    }

    @Override
    public Object getItem(int position) {
        return mListRemoteControls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RemoteControl _remoteControl = mListRemoteControls.get(position);
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = mLayoutInflater.inflate(R.layout.remote_control_device_listitem, null);
            holder.content = (TextView) convertView.findViewById(R.id.remote_control_listitem_name);
            holder.tBtn = (ToggleButton) convertView.findViewById(R.id.device_toggleButton);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.content.setText(_remoteControl.getRcName());

        // Identity test: with no selection (null) every row is unchecked, and at most the one
        // matching object is checked.
        if (_remoteControl != selectedRemoteControl) {
            holder.tBtn.setChecked(false);
        } else {
            holder.tBtn.setChecked(true);
        }
        return convertView;
    }

    class Holder {
        TextView content;
        ToggleButton tBtn;
    }

}
