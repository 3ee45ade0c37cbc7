/*
 * Grid of emoticon images shown inside a message-sending parent activity; tapping one inserts it
 * into the parent's message box. The adapter gives each image's drawable resource id as its item
 * id, and each grid cell carries text as its view tag. The item click handler combines the two
 * into a span whose characters are the tag text and whose look is the image, then inserts it at
 * the cursor of the parent's edit field.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.normetia.live.R;
import com.normetia.live.adapter.FaceAdapter;
import com.normetia.live.utils.Utility;

public class FaceGridViewActivity extends Activity {
	private FaceAdapter mGridViewFaceAdapter;
	private GridView mGridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.onError(this);
		setContentView(R.layout.face_gridview);
		initWeidget();
		bindWidgetListener();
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

	public void initWeidget() {
		mGridView = (GridView) findViewById(R.id.face_grid);
		mGridViewFaceAdapter = new FaceAdapter(this, 1);
		mGridView.setAdapter(mGridViewFaceAdapter);
	}

	/**
	 * 点击单选返回单选表情
	 */
	private void bindWidgetListener() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The span text is the cell's tag string, so the message keeps that text while the
				// image is drawn over it.
				SpannableString ss = new SpannableString(view.getTag().toString());
				// Item ids from the adapter are used directly as drawable resource ids.
				Drawable d = getResources().getDrawable((int) mGridViewFaceAdapter.getItemId(position));
				// The image is drawn at a fixed 35 by 35 pixels, whatever the screen density.
				d.setBounds(0, 0, 35, 35);
				ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
				// The image span covers the whole tag text, from index 0 to its length.
				ss.setSpan(span, 0, view.getTag().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Insertion happens only when this activity runs embedded in a parent; run on its
				// own, getParent returns null and the tap has no effect.
				SocketMessageActivity mActivity = (SocketMessageActivity) getParent();
				if (mActivity != null) {
					EditText mEditText = (EditText) mActivity.findViewById(R.id.msg);
					// Inserted at the selection start, the cursor position, rather than appended
					// at the end.
					mEditText.getText().insert(mEditText.getSelectionStart(), ss);
				}
			};
		});
	}
}
