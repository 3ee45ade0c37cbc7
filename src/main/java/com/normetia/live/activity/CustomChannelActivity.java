/*
 * Shows the stored custom channels in a list and keeps it current while the screen is alive.
 * onCreate registers a receiver for UPDATE_CUSTOMCHANNEL, loads all custom channels from
 * ChannelInfoBusiness and attaches an adapter only if that list is not empty. The add button opens
 * CreateCustomChannelActivity in add mode, and that screen broadcasts the saved channel. The
 * receiver then appends the entry or hands the edited entry to the adapter instead of querying
 * storage again, and it is unregistered in onDestroy.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.normetia.live.R;
import com.normetia.live.adapter.AllCustomChannelAdapter;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.services.business.ChannelInfoBusiness;
import com.normetia.live.utils.Utility;

import java.util.List;

/**
 * 自定义频道列表
 * 
 */
public class CustomChannelActivity extends Activity {
	private ImageView addbtn;
	private ListView channelCustomLv;
	private ChannelInfoBusiness mChannelInfoBusiness;
	private List<ChannelInfo> mChannelInfos;
	/**
	 * Broadcast action shared with CreateCustomChannelActivity, which sends it after a save with
	 * isadd, channelId, customChannelName and channelType extras.
	 */
	public static final String UPDATE_CUSTOMCHANNEL = "com.normetia.live.activity.updatecustomchannel";
	private AllCustomChannelAdapter mAllCustomChannelAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_channel);
		initwidget();
	}

	private void initwidget() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UPDATE_CUSTOMCHANNEL);
		registerReceiver(updateBroadcastReceiver, intentFilter);
		addbtn = (ImageView) findViewById(R.id.add_btn);
		channelCustomLv = (ListView) findViewById(R.id.channel_custom__lv);
		addbtn.setOnClickListener(new ButtonOnClickListener());
		mChannelInfoBusiness = new ChannelInfoBusiness(this);
		mChannelInfos = mChannelInfoBusiness.findAllCustomChannel();
		// With no stored channels the ListView is left without an adapter; the receiver creates
		// one when the first channel arrives.
		if (!Utility.isEmpty(mChannelInfos)) {
			mAllCustomChannelAdapter = new AllCustomChannelAdapter(
					CustomChannelActivity.this, mChannelInfos);
			channelCustomLv.setAdapter(mAllCustomChannelAdapter);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in initwidget so it does not outlive the activity.
		unregisterReceiver(updateBroadcastReceiver); 
		super.onDestroy();
	}
	public BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Rebuilds a ChannelInfo from the extras; missing int extras default to 0.
			boolean isadd=intent.getBooleanExtra("isadd", true);
			if(isadd){
				String customChannelName = intent.getStringExtra("customChannelName");
				int channelId=intent.getIntExtra("channelId", 0);
				int channelType=intent.getIntExtra("channelType", 0);
				ChannelInfo mChannelInfo = new ChannelInfo();	
				mChannelInfo.setId(channelId);
				mChannelInfo.setName(customChannelName);
				mChannelInfo.setHot(channelType);
				// When the list was empty no adapter exists yet, so the entry goes into
				// mChannelInfos and a new adapter is attached; otherwise it is added through the
				// existing adapter.
				if(Utility.isEmpty(mChannelInfos)){
					mChannelInfos.add(mChannelInfo);
					mAllCustomChannelAdapter = new AllCustomChannelAdapter(
							CustomChannelActivity.this, mChannelInfos);
					channelCustomLv.setAdapter(mAllCustomChannelAdapter);
				}else{
					mAllCustomChannelAdapter.add(mChannelInfo);
					mAllCustomChannelAdapter.notifyDataSetChanged();
				}
				
			}else{
				String customChannelName = intent.getStringExtra("customChannelName");
				int channelId=intent.getIntExtra("channelId", 0);
				int channelType=intent.getIntExtra("channelType", 0);
				ChannelInfo mChannelInfo = new ChannelInfo();	
				mChannelInfo.setId(channelId);
				mChannelInfo.setName(customChannelName);
				mChannelInfo.setHot(channelType);
				// Edits pass the rebuilt entry to the adapter's setChannelInfo and then redraw the
				// list.
				mAllCustomChannelAdapter.setChannelInfo(mChannelInfo);
				mAllCustomChannelAdapter.notifyDataSetChanged();
			}
		}
	};
	class ButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.add_btn:
				Intent mIntent = new Intent(CustomChannelActivity.this,
						CreateCustomChannelActivity.class);
				// Only add mode is started from here; isadd set to true makes the create screen
				// derive a new id.
				mIntent.putExtra("isadd", true);
				startActivity(mIntent);
				break;

			default:
				break;
			}
		}
	}
}
