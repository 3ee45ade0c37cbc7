/*
 * Lists recommended columns with a toggle that reflects whether each one is displayed (display ==
 * 1). Tapping the row or the toggle flips the flag on the item. The change is written back through
 * SQLiteDALColumnRecommend by id, and an update broadcast is sent so channel data can be reloaded.
 * The list is also passed to the ArrayAdapter, so getView and the click handlers read the same
 * items by position.
 */
package com.normetia.live.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.normetia.live.R;
import com.normetia.live.dal.SQLiteDALColumnRecommend;
import com.normetia.live.entities.RecommendPlayProgramInfo;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.util.List;

public class ChannelAddOrDeleteAdapter extends ArrayAdapter<RecommendPlayProgramInfo>{
	
	private List<RecommendPlayProgramInfo> listRPInfo ;
	private LayoutInflater mInflater;
	private Activity mActivity;
	private SQLiteDALColumnRecommend columnRecommend;
	
	/**
	 * listRPInfo must not be null, because the log line calls size() on it.
	 */
	public ChannelAddOrDeleteAdapter(Activity activity,List<RecommendPlayProgramInfo> listRPInfo){
		super(activity, R.layout.adapter_add_or_channel_item, listRPInfo);
		this.listRPInfo = listRPInfo;
		Log.e("ChannelAddOrDeleteAdapter", "size:  "+ listRPInfo.size()+"  listRPInfo:"+listRPInfo);
		init(activity);
	}
	
	private void init(Activity activity){
		this.mActivity = activity;
		this.mInflater = LayoutInflater.from(mActivity);
		columnRecommend = new SQLiteDALColumnRecommend(mActivity);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HodlerView hodler = new HodlerView();
		RecommendPlayProgramInfo mRPInfo = listRPInfo.get(position);
		Log.e("ChannelAddOrDeleteAdapter", "mRPInfo:"+mRPInfo);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_add_or_channel_item, null);
			hodler.channelName = (TextView)convertView.findViewById(R.id.channel_name);
			hodler.tBtn = (ToggleButton)convertView.findViewById(R.id.add_or_delete);
			convertView.setTag(hodler);
		} else {
			hodler = (HodlerView) convertView.getTag();
		}
		hodler.channelName.setText(mRPInfo.getLanmuName());
		// The checked state is set on every bind because a recycled toggle keeps its previous
		// state.
		if (!Utility.isEmpty(mRPInfo)) {
			if (mRPInfo.getDisplay() == 1) {
				hodler.tBtn.setChecked(true);
			}else {
				hodler.tBtn.setChecked(false);
			}
		}
		
		// The row and the toggle each get a listener bound to this position and this toggle.
		// Rebinding replaces the listeners of a recycled row.
		convertView.setOnClickListener(new ClickListener(position,hodler.tBtn));
		hodler.tBtn.setOnClickListener(new ClickListener(position ,hodler.tBtn));
		
		return convertView;
	}
	
	class HodlerView{
		TextView channelName;
		ToggleButton tBtn;
	}
	
	class ClickListener implements View.OnClickListener {
		
		int position ;
		ToggleButton tBtn ;

		public ClickListener(int position, ToggleButton tBtn){
			this.position = position ;
			this.tBtn = tBtn ;
		}
		@Override
		public void onClick(View v) {
			// Only the channel_name, rl and add_or_delete ids react. A click on a view with any
			// other id falls through to default and changes nothing.
			switch (v.getId()) {
			case R.id.channel_name:
			case R.id.rl:
			case R.id.add_or_delete:
				RecommendPlayProgramInfo mRPInfo = listRPInfo.get(position);
				
				Log.e("ChannelAddOrDeleteAdapter", "mRPInfo:"+mRPInfo);
				if (!Utility.isEmpty(mRPInfo)) {
					// Only 1 counts as displayed. 1 becomes 0, and any other value, such as 0 or
					// 2, becomes 1.
					if (mRPInfo.getDisplay() == 1) {
						mRPInfo.setDisplay(0);
						tBtn.setChecked(false);
					}else {
						mRPInfo.setDisplay(1);
						tBtn.setChecked(true);
					}
					// The update condition matches a single row by id, for example "id=7".
					String sql_text = "id="+mRPInfo.getId();
					columnRecommend.updateColumnRecommend(sql_text, mRPInfo);
					// 添加或者删除频道后发送更新频道广播接收者重新获取数据
					Intent intent = new Intent("com.normetia.live.controlframent.updatechannel");
					mActivity.sendBroadcast(intent);
				}
				break;

			default:
				break;
			}
		}
		
	}

}
