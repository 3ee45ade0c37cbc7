/*
 * Lists an area's operators in a dialog and stores the user's pick through DataUtils. All results
 * reach the caller only as Handler messages. The home constructor uses the saved city and cannot
 * be cancelled. A pick there posts 101, stores the name and starts a thread that downloads and
 * saves the channels before posting 106 and 104. The area constructor toggles: picking the stored
 * operator of the saved city clears it, any other pick replaces it, and the dialog then closes
 * itself.
 */
package com.normetia.live.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normetia.live.R;
import com.normetia.live.adapter.ProviderAdapter;
import com.normetia.live.entities.Area;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.Operators;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.http.impl.ChannelInfoBusinessManageImpl;

import java.util.List;

/**
 * 运营商选择对话框. Two uses:
 * home (no area given): the picked operator is stored, the area's channels are downloaded and
 * stored, then 106 (obj = operator name) and 104 go to the handler; the dialog must be answered.
 * area screens (area given): the picked operator is stored and 12 is sent; picking the operator
 * that is already chosen clears it and sends 11.
 */
public class ProviderDialog implements AdapterView.OnItemClickListener {

	private static final String TAG = "ProviderDialog";
	private Activity mActivity;
	private List<Operators> mOperators;
	private Handler mHandler;
	private int mAreaId;
	private boolean isHome;
	private boolean isBinding;
	private Dialog mDialog;

	public ProviderDialog(Activity activity, List<Operators> operators, Handler handler) {
		// Delegates first so mDialog exists before setCancelable below; the home flag is set after
		// the shared setup.
		this(activity, operators, DataUtils.getCityID(activity), handler);
		isHome = true;
		// Back and outside touches cannot close it, so the user has to pick an operator.
		mDialog.setCancelable(false);
	}

	public ProviderDialog(Activity parent, List<Operators> operators, int areaId, Handler handler) {
		mActivity = parent;
		mOperators = operators;
		mAreaId = areaId;
		mHandler = handler;
		mDialog = new Dialog(parent, R.style.provider_dialog);
		mDialog.setContentView(R.layout.provider_dialog);
		ListView listView = (ListView) mDialog.findViewById(R.id.provider_dialog_list);
		listView.setAdapter(new ProviderAdapter(parent, operators, areaId));
		listView.setOnItemClickListener(this);
	}

	public Dialog getDialog() {
		return mDialog;
	}

	public void show() {
		mDialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = mOperators.get(position).getName();
		if (isHome) {
			// the home handler dismisses this dialog on 104; one pick only
			if (isBinding) {
				return;
			}
			// isBinding is never reset, so every later tap is ignored, even after the download
			// ends.
			isBinding = true;
			// 101 goes out before the operator is stored and before the download thread starts.
			mHandler.sendEmptyMessage(101);
			bindProvider(name);
			return;
		}
		// Clearing applies only when this dialog is for the saved city. With saved city 5 and
		// operator X, picking X in the area 5 dialog clears it and sends 11, while picking X in an
		// area 7 dialog stores X and sends 12.
		boolean chosen = mAreaId == DataUtils.getCityID(mActivity)
				&& !Utility.isEmpty(name) && name.equals(DataUtils.getProvider(mActivity));
		if (chosen) {
			DataUtils.provider(mActivity, "");
			mHandler.sendEmptyMessage(11);
		} else {
			DataUtils.provider(mActivity, name);
			mHandler.sendEmptyMessage(12);
		}
		// Both branches close the dialog after storing.
		mDialog.dismiss();
	}

	/** stores the operator and loads the area's channels for it, off the main thread */
	private void bindProvider(final String name) {
		// The name is stored on the main thread before the thread starts, so later reads see the
		// new operator even if the download fails.
		DataUtils.provider(mActivity, name);
		new Thread() {
			@Override
			public void run() {
				ChannelInfoBusinessManage manage = new ChannelInfoBusinessManageImpl(mActivity);
				Area area = DataUtils.findArea(mActivity);
				try {
					List<ChannelInfo> cInfos = manage.requestByAreaIdChannelInfo(area.getId(), "", name);
					// Only a non-empty list is saved; 106 is still sent when nothing came back.
					if (!Utility.isEmpty(cInfos)) {
						manage.updateOrSvae(cInfos);
					}
					Message msg = mHandler.obtainMessage(106);
					msg.obj = name;
					mHandler.sendMessage(msg);
				} catch (ChannelProgramException e) {
					Log.e(TAG, e.getMessage());
					UiUtility.showToast(mActivity,
							mActivity.getResources().getString(R.string.app_data_empty));
				}
				// 104 follows both success and ChannelProgramException, and comes after 106 on
				// success, so it is the last message of the binding.
				mHandler.sendEmptyMessage(104);
			}
		}.start();
	}
}
