/*
 * Shows photo entries in a grid. initContent inflates the layout, opens a progress dialog and
 * starts a background thread that fetches the data. That thread posts the outcome to mHandler,
 * which fills the grid or shows a toast. Item clicks are wired only after data arrives, and
 * onDestroy clears pending messages and nulls the dialog, which the handler takes as its signal to
 * drop late results.
 */
package com.normetia.live.homenav.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.activity.SinPictureActivity;
import com.normetia.live.adapter.SinPhotoAdapter;
import com.normetia.live.entities.ResultSinPhoto;
import com.normetia.live.entities.SinPhoto;
import com.normetia.live.http.impl.SinPhotoServiceImpl;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

public class AndroidSinPhotoFragment extends SingleFragment{
	
	private String TAG = AndroidSinPhotoFragment.class.getName();
	private Activity ctx;
	private GridView mGridView;
	private SinPhotoServiceImpl mSinPhotoServiceImpl;
	private ProgressDialog  mDialog;
	private SinPhotoAdapter mSinPhotoAdapter;
	
	private static final int GET_SINPHOTO=1;
	private static final int DATA_EMPTY=2;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ctx = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	protected void initTop() {
		super.initTop();
		TextView mTextView = (TextView)single_top.findViewById(R.id.top_center);
		mTextView.setText(R.string.photo);
	}

	@Override
	protected void initContent() {
		View view = inflater.inflate(R.layout.sin_photo, null, false);
		single_content.addView(view);
		mGridView = (GridView)view.findViewById(R.id.grid_view);
		mSinPhotoServiceImpl = new SinPhotoServiceImpl(ctx);
		mDialog = new ProgressDialog(ctx);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("数据加载中...");
		// The dialog stays up until the handler receives GET_SINPHOTO or DATA_EMPTY.
		mDialog.show();
		new SinPhotoThread().start();
	}
	
	
	@Override
	public void onDestroy() {
		// Drops queued results first, then nulls mDialog, so any message still arriving is ignored
		// by handleMessage.
		mHandler.removeCallbacksAndMessages(null);
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	class SinPhotoThread extends Thread{
		@Override
		public void run() {
			super.run();
			// Runs off the main thread, so no view is touched here; results reach the UI only
			// through mHandler.
			Message msg = mHandler.obtainMessage();
			try {
				SinPhoto mSinPhoto = mSinPhotoServiceImpl.getSinPhotoByAppid();
				if(!Utility.isEmpty(mSinPhoto)){
					msg.obj = mSinPhoto;
					msg.what = GET_SINPHOTO;
					mHandler.sendMessage(msg);
				}else {
					// An empty result and a thrown exception both send DATA_EMPTY, which closes
					// the dialog and shows a toast.
					mHandler.sendEmptyMessage(DATA_EMPTY);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(DATA_EMPTY);
				Log.e("wave", "error:"+e.getMessage());
			}
			
		}
	}
	/**
	 * Created while the fragment object is built, so it handles messages on that thread's looper.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Null once onDestroy has run; returning here stops a result that arrives after
			// teardown from touching the views.
			if (mDialog == null) {
				return;
			}
			switch (msg.what) {
			case GET_SINPHOTO:
				mDialog.dismiss();
				SinPhoto mSinPhoto = (SinPhoto)msg.obj;
				mSinPhotoAdapter = new SinPhotoAdapter(ctx, mSinPhoto.getResultSinPhotos());
				mGridView.setAdapter(mSinPhotoAdapter);
				Log.e(TAG, "mSinPhoto:"+mSinPhoto);
				// The listener is set only after the adapter exists, since clicks read their
				// entries from mSinPhotoAdapter.
				click();
				break;
			case DATA_EMPTY:
				mDialog.dismiss();
				UiUtility.showToast(ctx, "暂无数据");
			break;
			default:
				break;
			}
		}
		
	};
	
	private void click() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ResultSinPhoto mResultSinPhoto = mSinPhotoAdapter.getResultSinPhotos().get(arg2);
				Log.e(TAG, "mResultSinPhoto:"+mResultSinPhoto);
				// Opens SinPictureActivity only for a non-empty entry whose gId is above 0,
				// passing it under the extra key mResultSinPhoto.
				if(!Utility.isEmpty(mResultSinPhoto)
						&&(Utility.isEmpty(mResultSinPhoto)||mResultSinPhoto.getgId()>0)){
					Intent intent = new Intent(ctx, SinPictureActivity.class);
					intent.putExtra("mResultSinPhoto", mResultSinPhoto);
					startActivity(intent);
				}
			}
		});
	}

	public Handler getmHandler() {
		return mHandler;
	}

	
	
	
	
	
}
