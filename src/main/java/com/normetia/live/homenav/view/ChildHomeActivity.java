/*
 * Hosts one fragment, chosen by the tag type of a HomeTagItem passed in the tagItem extra.
 * onCreate sets up the fragment manager, the progress dialog and the layout. Then initData reads
 * the extra, and setFragment adds the matching fragment to R.id.content. Show and hide requests,
 * from the interface methods or from the handler, are forwarded to a ProgressDialogUtils.
 */
package com.normetia.live.homenav.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.normetia.live.R;
import com.normetia.live.activity.ActivityInterface;
import com.normetia.live.fragment.TabHotProgramaFragment;
import com.normetia.live.homenav.entities.HomeTagItem;
import com.normetia.live.utils.ProgressDialogUtils;

/**
 * 首页二级容器
 */
public class ChildHomeActivity extends FragmentActivity implements ActivityInterface {

	private String TAG = ChildHomeActivity.class.getName();
	private ProgressDialogUtils progressDialog ; //等待窗口
	private FragmentManager fragmentManager;
	private Fragment childFragment;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		fragmentManager= this.getSupportFragmentManager();
		progressDialog = new ProgressDialogUtils(ChildHomeActivity.this);
		setContentView(R.layout.act_childfragment);
		initData();
	}
	private void initData() {
		HomeTagItem item = (HomeTagItem) this.getIntent().getSerializableExtra("tagItem");
		setFragment(item);
		Log.i(TAG, "item:" + item.getTagValue());
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only the values -1 and 1 act; each is passed on unchanged to progressDialog.
			case -1: // 隐藏等待窗口
				progressDialog.sendMessage(-1);
				break;
			case 1: // 显示等待窗口
				progressDialog.sendMessage(1);
			}
		}
	};

	public Handler getHandler() {
		return mHandler;
	}

	private void setFragment(HomeTagItem item) {
		// A fragment already in the container, as after the activity is recreated from saved
		// state, means nothing is added again.
		childFragment = fragmentManager.findFragmentById(R.id.content);
		if (childFragment != null)
			return;
		FragmentTransaction transaction = fragmentManager.beginTransaction(); 
		int type = item.getTagType();
		// Tag types 8, 4, 7, 5 and 10 each map to one fragment. Any other type leaves
		// childFragment null and no fragment is added.
		switch (type) {
		case 8:
			childFragment  = new TabHotProgramaFragment();
			break;
		case 4:
			childFragment  = new SinLiveFragment();
			break;
		case 7:
			childFragment  = new SinGuessingFragment();
			break;
		case 5:
			    childFragment  = new AndroidSinPhotoFragment();
			break;
		case 10:
			childFragment  = new SinAddItemFragment();
			break;
		default:
			break;
		}
		if (childFragment != null) {
			transaction.add(R.id.content,childFragment);
		}
		// The transaction is committed even when no fragment was added.
		transaction.commit();
	}
	@Override
	public void onBackPressed() {
		// For the guessing fragment, canGoBack returning true consumes the back press; otherwise
		// the activity handles it as usual.
		if(childFragment instanceof SinGuessingFragment){
			boolean back = ((SinGuessingFragment)childFragment).canGoBack();
			if(back) return;
		}
		super.onBackPressed();
	}
	@Override
	public void showProgressDialog() {
		progressDialog.sendMessage(1);
	}

	@Override
	public void hideProgressDialog() {
		progressDialog.sendMessage(-1);
	}

}
