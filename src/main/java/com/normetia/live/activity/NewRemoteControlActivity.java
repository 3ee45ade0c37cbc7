/*
 * Takes the user through type, brand and model selection for a remote. Each step loads its list on
 * a background thread and posts the result to mHandler on the main thread. mDeviceData, chosen
 * once in onCreate, supplies the types, brands and code sets, sends test codes and performs the
 * final save. The selection state moves in order: selectType clears the brand and model,
 * selectBrand clears the model, and a model tap sets mCodeIndex, which both test and save require.
 * Saving runs insertOrUpdateDevice on a worker thread, and then saved() checks the current device
 * id to decide whether a remote was stored.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.adapter.RemoteControlAdapter;
import com.normetia.live.controls.DeviceTypePopWindow;
import com.normetia.live.controls.service.AbstractDeviceData;
import com.normetia.live.controls.service.UEIDeviceData;
import com.normetia.live.controls.service.YaokanDeviceData;
import com.normetia.live.entities.Brandname;
import com.normetia.live.entities.BrandnameRemoteControl;
import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.entities.RemoteControl;
import com.normetia.live.entities.Results;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.services.bluetooth.RemoteControlUtil;
import com.normetia.live.services.business.BusinessRemoteControl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.PhoneUtil;
import com.normetia.live.utils.ProgressDialogUtils;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建/修改遥控器：选设备类型、品牌、型号（码组），测试发码，保存并下载按键数据。
 * Extras: opreateType 1 create, 2 update (with rcId). Brands and code sets come from the device data
 * class (server for Yaokan, QuickSet for UEI); saving stores the remote as the current one and tells
 * ControlActivity through com.suncam.remoteControls.
 */
public class NewRemoteControlActivity extends Activity {
	private static final String TAG = "NewRemoteControlActivity";
	private static final int BRANDS = 1;
	private static final int MODELS = 2;
	private static final int ERROR = 3;
	/** YaokanDeviceData.insertOrUpdateDevice: 获取遥控器数据错误 */
	private static final int SAVE_ERROR = 13;
	private static final int SAVED = 14;

	private AbstractDeviceData mDeviceData;
	private BusinessRemoteControl mBusinessRemoteControl;
	private ProgressDialogUtils mProgress;
	private EditText mNameEdit;
	private Button mTypeBtn;
	private ListView mBrandListView;
	private ListView mModelListView;
	private DeviceTypePopWindow mTypePopWindow;
	private ArrayAdapter<String> mBrandAdapter;
	private RemoteControlAdapter mModelAdapter;

	/** 本地遥控器id，新建时为空 */
	private String mRcId = "";
	/** 设备类型列表（UEI 为 "序号;名称"） */
	private List<String> mDeviceTypes;
	private int mType = -1;
	private List<Results> mBrands = new ArrayList<Results>();
	private Results mBrand;
	private List<RemoteControl> mModels = new ArrayList<RemoteControl>();
	private int mCodeIndex = -1;
	private String mName;
	/** 保存前的当前遥控器id：新建成功后它会变 */
	private String mOldDeviceId;
	private volatile boolean mSaveFailed = false;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply first passes -1 to mProgress, the counterpart of the 1 sent when its
			// request started.
			mProgress.sendMessage(-1);
			switch (msg.what) {
			case BRANDS:
				Brandname brandname = (Brandname) msg.obj;
				// A null result or a null list becomes an empty list, so mBrands is never null
				// when selectBrand indexes it.
				mBrands = Utility.isEmpty(brandname) || brandname.getResults() == null
						? new ArrayList<Results>() : brandname.getResults();
				// Adapter rows follow the order of mBrands, so a tapped row's position is the
				// index selectBrand reads; showName is used when present, otherwise name.
				mBrandAdapter.clear();
				for (Results results : mBrands) {
					mBrandAdapter.add(Utility.isEmpty(results.getShowName()) ? results.getName() : results.getShowName());
				}
				if (mBrands.isEmpty()) {
					UiUtility.showToast(NewRemoteControlActivity.this, R.string.app_data_empty);
				}
				break;
			case MODELS:
				BrandnameRemoteControl brc = (BrandnameRemoteControl) msg.obj;
				mModels.clear();
				if (!Utility.isEmpty(brc) && brc.getResults() != null) {
					mModels.addAll(brc.getResults());
				}
				// Clearing the adapter's selection shows no model as chosen, which matches the
				// mCodeIndex of -1 set in selectBrand.
				mModelAdapter.setRemoteControl(null);
				mModelAdapter.notifyDataSetChanged();
				if (mModels.isEmpty()) {
					UiUtility.showToast(NewRemoteControlActivity.this, R.string.app_data_empty);
				}
				break;
			case ERROR:
				// ERROR always carries the ChannelProgramException as obj; the server's error text
				// is shown when present, otherwise a generic network message.
				HttpBaseData hb = ((ChannelProgramException) msg.obj).getHttpbaseData();
				if (hb != null && !Utility.isEmpty(hb.getError())) {
					UiUtility.showToast(NewRemoteControlActivity.this, hb.getError());
				} else {
					UiUtility.showToast(NewRemoteControlActivity.this, R.string.network_error);
				}
				break;
			case SAVE_ERROR:
				// Marks the save as failed, so the SAVED message that follows skips saved().
				mSaveFailed = true;
				UiUtility.showToast(NewRemoteControlActivity.this, "Could not get the codes of this remote");
				break;
			case SAVED:
				// SAVED is always the save thread's last message; a failure flag set by SAVE_ERROR
				// or by the catch is used up here and reset for the next attempt.
				if (mSaveFailed) {
					mSaveFailed = false;
				} else {
					saved();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.onError(this);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		setContentView(R.layout.activity_new_remote_control);
		mBusinessRemoteControl = new BusinessRemoteControl(this);
		mProgress = new ProgressDialogUtils(this);
		// 与 RemoteControlUtil 一样：UEI 机型用 QuickSet，其余用服务器码库
		mDeviceData = Utility.isUEIDevice() ? new UEIDeviceData(this) : new YaokanDeviceData(this);
		initWidget();

		RemoteControl rc = null;
		// The default of 1 means create; only 2 loads a remote, and an rcId that finds no remote
		// leaves rc null, so the screen stays in create mode.
		if (getIntent().getIntExtra("opreateType", 1) == 2) {
			rc = mBusinessRemoteControl.getRemoteControl(getIntent().getStringExtra("rcId"));
		}
		if (rc != null) {
			mRcId = rc.getRcId();
			((TextView) findViewById(R.id.rc_title)).setText("Edit remote");
			mNameEdit.setText(rc.getRcName());
			// 预选原来的设备类型
			for (int i = 0; i < mDeviceTypes.size(); i++) {
				// Compares the stored type with each entry's id from getTypeId, with -1 as the
				// fallback given to Utility.CInt; the first match also starts loading that type's
				// brands.
				if (getTypeId(i) == Utility.CInt(rc.getRcSBType(), -1)) {
					selectType(i);
					break;
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	private void initWidget() {
		mNameEdit = (EditText) findViewById(R.id.rc_name);
		mTypeBtn = (Button) findViewById(R.id.rc_type);
		mBrandListView = (ListView) findViewById(R.id.rc_brand_list);
		mModelListView = (ListView) findViewById(R.id.rc_model_list);
		mBrandAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1);
		mBrandListView.setAdapter(mBrandAdapter);
		mBrandListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mModelAdapter = new RemoteControlAdapter(this, mModels);
		mModelListView.setAdapter(mModelAdapter);

		// mDeviceTypes must be filled before the pop window is built and before onCreate's
		// preselect loop reads it.
		mDeviceTypes = mDeviceData.getDeviceTypes();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < mDeviceTypes.size(); i++) {
			names.add(getTypeName(i));
		}
		mTypePopWindow = new DeviceTypePopWindow(this, names);
		mTypePopWindow.getRcdTypeLv().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mTypePopWindow.dismiss();
				selectType(position);
			}
		});
		mBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectBrand(position);
			}
		});
		mModelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mCodeIndex is the row's position in mModels, and the same number is handed to
				// mDeviceData as the code index.
				mCodeIndex = position;
				mModelAdapter.setRemoteControl(mModels.get(position));
				mModelAdapter.notifyDataSetChanged();
				// UEI 切换当前码组
				mDeviceData.changeCodeIndex(position);
			}
		});
		mTypeBtn.setOnClickListener(mOnClickListener);
		findViewById(R.id.back).setOnClickListener(mOnClickListener);
		findViewById(R.id.rc_test).setOnClickListener(mOnClickListener);
		findViewById(R.id.rc_save).setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				onBackPressed();
				break;
			case R.id.rc_type:
				mTypePopWindow.show(v);
				break;
			case R.id.rc_test:
				// 测试发码：走当前设备（蓝牙/红外）的发送通道
				if (mCodeIndex < 0) {
					UiUtility.showToast(NewRemoteControlActivity.this, "Choose a model first");
				} else {
					PhoneUtil.playVibrate(NewRemoteControlActivity.this);
					// A model can only be picked after a type and a brand, so mType is already set
					// when a test code is sent.
					mDeviceData.sendTestIRData(mType, mModels.get(mCodeIndex), mCodeIndex);
				}
				break;
			case R.id.rc_save:
				save();
				break;
			}
		}
	};

	/**
	 * UEI 类型为 "序号;名称" 的序号，服务器码库的类型为 R.array.device_type 的位置+1
	 */
	private int getTypeId(int position) {
		String type = mDeviceTypes.get(position);
		// For example, "5;TV" gives 5, a non-number before the semicolon gives 0, and a plain
		// entry at position 2 gives 3.
		return type.contains(";") ? Utility.CInt(type.substring(0, type.indexOf(";")), 0) : position + 1;
	}

	private String getTypeName(int position) {
		String type = mDeviceTypes.get(position);
		// Without a semicolon indexOf returns -1, so substring(0) returns the whole entry; "5;TV"
		// gives "TV".
		return type.substring(type.indexOf(";") + 1);
	}

	private void selectType(int position) {
		mType = getTypeId(position);
		mTypeBtn.setText(getTypeName(position));
		// A new type invalidates the old brand and model, so both are cleared before the new brand
		// list loads.
		mBrand = null;
		mCodeIndex = -1;
		mBrandAdapter.clear();
		mModels.clear();
		mModelAdapter.notifyDataSetChanged();
		mProgress.sendMessage(1);
		// The lookup runs off the main thread, and its reply reaches the views only through
		// mHandler.
		new Thread() {
			@Override
			public void run() {
				try {
					mHandler.sendMessage(mHandler.obtainMessage(BRANDS, mDeviceData.getDeviceBrands(mType)));
				} catch (ChannelProgramException e) {
					mHandler.sendMessage(mHandler.obtainMessage(ERROR, e));
				}
			}
		}.start();
	}

	private void selectBrand(int position) {
		// position indexes mBrands, because the brand rows were added in that order.
		mBrand = mBrands.get(position);
		mCodeIndex = -1;
		mProgress.sendMessage(1);
		new Thread() {
			@Override
			public void run() {
				try {
					mHandler.sendMessage(mHandler.obtainMessage(MODELS, mDeviceData.getDeviceResults(mType, mBrand)));
				} catch (ChannelProgramException e) {
					mHandler.sendMessage(mHandler.obtainMessage(ERROR, e));
				}
			}
		}.start();
	}

	/**
	 * 保存：名称不能与其他遥控器重复；空名称用型号名
	 */
	private void save() {
		if (mCodeIndex < 0) {
			UiUtility.showToast(this, "Choose a device type, a brand and a model");
			return;
		}
		final RemoteControl model = mModels.get(mCodeIndex);
		mName = mNameEdit.getText().toString().trim();
		if (Utility.isEmpty(mName)) {
			mName = model.getRcName();
		}
		// The name check excludes mRcId, so an edited remote may keep its own name; when both the
		// typed name and the model name are empty, the check is skipped.
		if (!Utility.isEmpty(mName) && mBusinessRemoteControl.isExistRemoteControlByNameDeviceId(mName, mRcId)) {
			UiUtility.showToast(this, "A remote with this name already exists");
			return;
		}
		mSaveFailed = false;
		// The current device id before saving; saved() compares against it to tell whether a new
		// remote became the current one.
		mOldDeviceId = DataUtils.getdeviceId(this);
		mProgress.sendMessage(1);
		new Thread() {
			@Override
			public void run() {
				try {
					// mType + "" turns the int type into the string the call takes; mBrand is set,
					// because a model can only be chosen after a brand.
					mDeviceData.insertOrUpdateDevice(mType + "", mCodeIndex, mBrand.getName(), mRcId,
							model.getServerId(), mHandler);
				} catch (ChannelProgramException e) {
					mSaveFailed = true;
					mHandler.sendMessage(mHandler.obtainMessage(ERROR, e));
				}
				// After a 13 from insertOrUpdateDevice, which it sends first
				mHandler.sendEmptyMessage(SAVED);
			}
		}.start();
	}

	/**
	 * 保存成功：设为当前遥控器，通知遥控页面刷新
	 */
	private void saved() {
		// insertOrUpdateDevice stores the saved remote as the current one
		String id = DataUtils.getdeviceId(this);
		RemoteControl rc = mBusinessRemoteControl.getRemoteControl(id);
		// For a new remote (mRcId empty), success means the current id changed from mOldDeviceId;
		// for an edit, the current id must equal mRcId. For example, if the old current id is 7
		// and the save makes it 9, then 9 differs from 7 and the check passes.
		if (rc == null || (Utility.isEmpty(mRcId) ? id.equals(mOldDeviceId) : !id.equals(mRcId))) {
			UiUtility.showToast(this, "The remote was not saved");
			return;
		}
		// When mName is empty, the stored name stays as insertOrUpdateDevice wrote it.
		if (!Utility.isEmpty(mName)) {
			rc.setRcName(mName);
			mBusinessRemoteControl.updateRemoteControlByID(rc);
		}
		Log.i(TAG, "saved remote:" + rc.getRcId());
		// Called before the broadcast, so whatever listens for it runs after this reset.
		RemoteControlUtil.resetDeviceId(this);
		Intent mIntent = new Intent("com.suncam.remoteControls");
		mIntent.putExtra("isAction", true);
		sendBroadcast(mIntent);
		UiUtility.showToast(this, "Remote saved");
		finish();
	}
}
