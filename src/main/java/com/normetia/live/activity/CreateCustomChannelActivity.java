/*
 * Lets the user create a new custom channel or edit an existing one, chosen by the boolean "isadd"
 * intent extra. onCreate binds views, reads the type labels and intent extras, then wires
 * listeners; getdata must run after initwidget because it writes into the bound views. Tapping the
 * type label opens a list dialog whose selection updates channelType. OK builds a ChannelInfo that
 * ChannelInfoBusiness inserts or updates. After a save the result is broadcast with
 * CustomChannelActivity.UPDATE_CUSTOMCHANNEL so the list screen can refresh itself, and the
 * activity finishes.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.adapter.CustomChannelTypeAdapter;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.services.business.ChannelInfoBusiness;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

import java.util.Arrays;
import java.util.List;

/**
 * 添加自定义频道页面
 * 
 */
public class CreateCustomChannelActivity extends Activity {

	private TextView customChannelType;
	private EditText etCustomChannelName;
	private Button okbtn, cancelbtn;
	private Dialog typeDialog;
	private List<String> arrayChannelType;
	private CustomChannelTypeAdapter mCustomChannelTypeAdapter;
	private ChannelInfoBusiness mChannelInfoBusiness;
	/**
	 * 1-based channel type stored through setHot; the default 1 matches the first entry of the
	 * channel_type array, which is the label shown in add mode.
	 */
	private int channelType = 1;
	/**
	 * Id of the channel being edited, taken from the intent; in add mode it is overwritten with a
	 * newly derived negative id before saving.
	 */
	private int channelId = 0;
	/**
	 * True for add mode and false for edit mode; read from the launching intent and checked again
	 * when OK is pressed.
	 */
	boolean isadd = true;
	private String customChannelName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_custom_channel);
		initwidget();
		getdata();
		setListener();
	}

	private void initwidget() {
		customChannelType = (TextView) findViewById(R.id.custom_channel_type);
		etCustomChannelName = (EditText) findViewById(R.id.custom_channel_name);
		okbtn = (Button) findViewById(R.id.ok);
		cancelbtn = (Button) findViewById(R.id.cancel);
	}

	private void getdata() {
		mChannelInfoBusiness = new ChannelInfoBusiness(this);
		arrayChannelType = Arrays.asList(getResources().getStringArray(
				R.array.channel_type));
		Intent mIntent = getIntent();
		isadd = mIntent.getBooleanExtra("isadd", true);
		channelId = mIntent.getIntExtra("channelId", 0);
		// Each channel_type entry is a comma-separated string whose second field is the label
		// shown to the user. In edit mode the incoming channelType indexes the array 1-based, so
		// type 3 shows the label at index 2.
		if (isadd) {
			customChannelType.setText(arrayChannelType.get(0).split(",")[1]);
		} else {
			customChannelName = mIntent.getStringExtra("customChannelName");
			etCustomChannelName.setText(customChannelName);
			channelType = mIntent.getIntExtra("channelType", 0);
			customChannelType.setText(arrayChannelType.get(channelType - 1)
					.split(",")[1]);
		}

		// Makes the type label respond to taps so it can open the selection dialog.
		customChannelType.setClickable(true);
		customChannelType.setFocusable(true);
	}

	private void setListener() {
		okbtn.setOnClickListener(new ButtonOnClickListener());
		cancelbtn.setOnClickListener(new ButtonOnClickListener());
		customChannelType.setOnClickListener(new ChhanelTypeOnClickListener());
	}

	/**
	 * 选择频道类型
	 */
	public Dialog createChannelTypelDialog(Context context) {
		// A new dialog is built on every tap and stored in typeDialog so the item listener can
		// dismiss the one currently shown.
		typeDialog = new Dialog(context, R.style.rcdialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.rcdmodel_list, null);
		typeDialog.setContentView(view);
		((TextView) view.findViewById(R.id.title)).setText("选择自定义频道的类型");
		ListView ChannelTypelList = (ListView) view
				.findViewById(R.id.rcdmodel_list);
		mCustomChannelTypeAdapter = new CustomChannelTypeAdapter(this,
				arrayChannelType);
		ChannelTypelList.setAdapter(mCustomChannelTypeAdapter);
		ChannelTypelList
				.setOnItemClickListener(new TypeListOnItemClickListener());
		// Back dismisses the dialog; returning false leaves the key event unconsumed for default
		// handling.
		typeDialog.setOnKeyListener(new Dialog.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					typeDialog.dismiss();
				}
				return false;
			}
		});
		return typeDialog;
	}

	class ButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel:
				onBackPressed();
				break;
			case R.id.ok:
				if (isadd) {
					customChannelName = etCustomChannelName.getText().toString()
							.trim();
					if (Utility.isEmpty(customChannelName)) {
						UiUtility.showToast(CreateCustomChannelActivity.this,
								"频道名不能为空");
					} else {
						// New custom channels get an id one below the current minimum, or -1 if
						// that minimum is zero or more. For example, a minimum of 5 yields -1 and
						// a minimum of -3 yields -4, so custom ids stay below zero.
						channelId = mChannelInfoBusiness.getMinChannelId();
						ChannelInfo mChannelInfo = new ChannelInfo();
						 channelId = channelId>=0? -1 : channelId-1;
						mChannelInfo.setId(channelId);
						mChannelInfo.setName(customChannelName);
						mChannelInfo.setHot(channelType);
						Log.e("mChannelInfo", "channelId:" + channelId
								+ "customChannelName:" + customChannelName
								+ "channelType:" + channelType);
						if (mChannelInfoBusiness
								.insertChannelInfo(mChannelInfo)) {
							UiUtility.showToast(
									CreateCustomChannelActivity.this, "自定义频道添加成功");
						} else {
							UiUtility.showToast(
									CreateCustomChannelActivity.this, "自定义频道添加失败");
						}
						// The list screen's receiver uses these extras to append the new entry
						// without reloading from storage.
						Intent intent = new Intent(CustomChannelActivity.UPDATE_CUSTOMCHANNEL);
						intent.putExtra("isadd", true);
						intent.putExtra("channelType", channelType);
						intent.putExtra("customChannelName",
								customChannelName);
						intent.putExtra("channelId", channelId);
						sendBroadcast(intent);
						finish();
					}

				} else {
					// Edit mode keeps the channelId received from the intent, so the update
					// targets the existing row. The broadcasts and finishing happen only when
					// updateLocalChannel reports success; otherwise the screen stays open.
					customChannelName = etCustomChannelName.getText().toString()
							.trim();
					if (Utility.isEmpty(customChannelName)) {
						UiUtility.showToast(CreateCustomChannelActivity.this,
								"频道名不能为空");
					} else {
						ChannelInfo mChannelInfo = new ChannelInfo();
						mChannelInfo.setId(channelId);
						mChannelInfo.setName(customChannelName);
						mChannelInfo.setHot(channelType);
						if (mChannelInfoBusiness.updateLocalChannel(mChannelInfo)) {
							Intent intent = new Intent(CustomChannelActivity.UPDATE_CUSTOMCHANNEL);
							intent.putExtra("isadd", false);
							intent.putExtra("channelType", channelType);
							intent.putExtra("customChannelName",
									customChannelName);
							intent.putExtra("channelId", channelId);
							sendBroadcast(intent);
							// A second broadcast with a separate action and no extras notifies
							// other listeners that channel data changed.
							Intent mIntent = new Intent("com.suncam.mChannelUpdate");
							sendBroadcast(mIntent);
							UiUtility.showToast(
									CreateCustomChannelActivity.this, "自定义频道修改成功");
							CreateCustomChannelActivity.this.finish();
						} else {
							UiUtility.showToast(
									CreateCustomChannelActivity.this, "自定义频道修改失败");
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	// 自定义频道类型的监听事件
	class TypeListOnItemClickListener implements AdapterView.OnItemClickListener {

		// 当listview的条目被选中时
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Log.e("position", id + "");
			// Each row carries its label and numeric type id in two TextViews; the id text must
			// parse as an int and becomes the channelType saved on OK.
			TextView tvrcdmodel = (TextView) v.findViewById(R.id.tv_rcdmodel);
			TextView tvrcdmodelId = (TextView) v
					.findViewById(R.id.tv_rcdmodel_id);
			String rcdTypetext = tvrcdmodel.getText().toString();
			customChannelType.setText(rcdTypetext);
			channelType = Integer.parseInt(tvrcdmodelId
					.getText().toString());
			if (typeDialog != null) {
				typeDialog.dismiss();
			}
		}
	}

	class ChhanelTypeOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Dialog dialog = createChannelTypelDialog(CreateCustomChannelActivity.this);
			dialog.show();
		}

	}
}
