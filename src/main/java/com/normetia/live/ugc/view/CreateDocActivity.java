/*
 * Builds a post from a title, a description and picked photos, videos or sounds, then saves it and
 * uploads it in the background. onClick either starts a system picker or, once the post has files
 * and a title, checks login. onActivityResult hands each pick to addResource, which stores the
 * file in the UGC folder and adds its line to mFiles, or it resumes upload after a successful
 * login. upload writes the Document, and its resource rows the first time only, then passes the
 * document to UploadFileUtils on a new thread. mHandler shows progress and the outcome on the UI
 * thread; mResources, mThumb and mDoc are built by addResource, saved by upload and reset after a
 * success.
 */
package com.normetia.live.ugc.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.activity.LoginActivity;
import com.normetia.live.cache.ContextData;
import com.normetia.live.homenav.view.SinNavTop;
import com.normetia.live.ugc.entities.DocResource;
import com.normetia.live.ugc.entities.Document;
import com.normetia.live.ugc.entities.UGCFile;
import com.normetia.live.ugc.services.UGCBusinnessServices;
import com.normetia.live.ugc.utils.MediaUtils;
import com.normetia.live.ugc.utils.TextFormat;
import com.normetia.live.ugc.utils.UploadFileUtils;
import com.normetia.live.utils.DateTools;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.SDCManager;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 制作稿件：标题、说明，选取图片、视频、声音（复制到 UGC 目录），登录后保存到稿件库，
 * 由 UploadFileUtils 压缩、上传并通知服务器。未登录时先打开登录页（loginPageFromUgc），
 * 登录成功返回后接着上传。也可作节目详情的 program_ugc 标签页，此时不显示自己的顶部栏。
 */
public class CreateDocActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "CreateDocActivity";
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell a login return
	 * from a pick, and addResource uses the pick codes to choose the media type.
	 */
	private static final int PICK_PICTURE = 1;
	private static final int PICK_VIDEO = 2;
	private static final int PICK_AUDIO = 3;
	private static final int LOGIN = 4;
	// 稿件文件表，UGCBusinnessServices 建表
	private static final String INSERT_RESOURCE = "INSERT INTO ugc_doc_resource (doc_id, path, size, len) VALUES (?,?,?,?)";

	private EditText mTitle, mDescription;
	private TextView mFiles, mStatus;
	private Button mUpload;
	private MediaUtils mediaUtils;
	private SDCManager sdcManager = new SDCManager();
	private UGCBusinnessServices businnessServices;
	/**
	 * Files of the post in pick order; the first one decides mThumb, and the list size becomes
	 * part of each name copyToUgc makes.
	 */
	private List<DocResource> mResources = new ArrayList<DocResource>();
	// 封面：第一个文件是图片时就是它，是视频时取视频缩略图
	private String mThumb;
	// 已存入稿件库的稿件，再加文件后作废
	private Document mDoc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_doc);
		View top = findViewById(R.id.single_top);
		// A non-null parent means this activity runs embedded inside another activity, which
		// supplies its own top bar.
		if (getParent() != null) {
			top.setVisibility(View.GONE);
		} else {
			new SinNavTop(this, (ViewGroup) top).setViewVisiable(SinNavTop.TOP_VIEW.RIGHT, View.GONE);
			((TextView) top.findViewById(R.id.top_center)).setText("New post");
		}
		mTitle = (EditText) findViewById(R.id.doc_title);
		mDescription = (EditText) findViewById(R.id.doc_description);
		mFiles = (TextView) findViewById(R.id.doc_files);
		mStatus = (TextView) findViewById(R.id.doc_status);
		mUpload = (Button) findViewById(R.id.doc_upload);
		mUpload.setOnClickListener(this);
		findViewById(R.id.doc_add_picture).setOnClickListener(this);
		findViewById(R.id.doc_add_video).setOnClickListener(this);
		findViewById(R.id.doc_add_audio).setOnClickListener(this);
		mediaUtils = new MediaUtils(this);
		businnessServices = new UGCBusinnessServices(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.doc_add_picture:
			pick(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PICK_PICTURE);
			break;
		case R.id.doc_add_video:
			pick(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PICK_VIDEO);
			break;
		case R.id.doc_add_audio:
			pick(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PICK_AUDIO);
			break;
		case R.id.doc_upload:
			// Checks run in this order: files, then title, then login, so a logged-out user is
			// only sent to log in once the post is complete.
			if (mResources.isEmpty()) {
				UiUtility.showToast(this, "Add a photo, video or sound first");
			} else if (Utility.isEmpty(mTitle.getText().toString().trim())) {
				UiUtility.showToast(this, "Enter a title");
			} else if (!UiUtility.isLogin(this)) {
				// LoginActivity 看到 loginPageFromUgc 时登录成功后返回 RESULT_OK
				ContextData.instanceContextData(this).addBusinessData("loginPageFrom", "loginPageFromUgc");
				// The result comes back to onActivityResult as LOGIN, which calls upload directly
				// without running these checks again.
				startActivityForResult(new Intent(this, LoginActivity.class), LOGIN);
			} else {
				upload();
			}
			break;
		default:
			break;
		}
	}

	private void pick(Uri uri, int requestCode) {
		startActivityForResult(new Intent(Intent.ACTION_PICK, uri), requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and cancelled logins both end here without changing anything.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == LOGIN) {
			upload();
			return;
		}
		// A picker can return no Uri; nothing is added then.
		if (data == null || data.getData() == null) {
			return;
		}
		// A failure while reading or copying only shows a toast, because addResource appends to
		// mResources only after the copy and size steps have succeeded.
		try {
			addResource(requestCode, data.getData());
		} catch (Exception e) {
			Log.e(TAG, "pick error:" + e.getMessage());
			UiUtility.showToast(this, "This file cannot be used");
		}
	}

	/** 选中的文件存入 UGC 目录，记下大小、时长和封面 */
	private void addResource(int requestCode, Uri uri) throws IOException {
		DocResource res = new DocResource();
		String type;
		if (requestCode == PICK_PICTURE) {
			// Pictures are not copied byte for byte: the bitmap MediaUtils returns for the picked
			// path is saved as a new .jpg.
			Bitmap bitmap = mediaUtils.zoomPicByPicPath(mediaUtils.getPictureMediaPathByUri(this, uri));
			res.setPath(mediaUtils.saveBitmap(bitmap, ".jpg", null));
			type = "Photo";
		} else if (requestCode == PICK_VIDEO) {
			UGCFile file = mediaUtils.getVideoMediaPathByUri(this, uri);
			res.setPath(copyToUgc(file.getFilePath()));
			// Only videos get a length here; for photos and sounds len is never set.
			res.setLen(file.getLen());
			type = "Video";
		} else {
			res.setPath(copyToUgc(mediaUtils.getAudioMediaPathByUri(this, uri)));
			type = "Sound";
		}
		// An empty name means nothing was saved; the exception leads to the "cannot be used" toast
		// in onActivityResult.
		if (Utility.isEmpty(res.getPath())) {
			throw new IOException("not saved");
		}
		// Resource paths are kept relative to the UGC folder, so the full path is rebuilt to
		// measure the file.
		String path = sdcManager.getImageFolder(SDCManager.EnumImageType.UGC) + res.getPath();
		res.setSize(new File(path).length());
		// The cover comes only from the first file; a first sound leaves mThumb unset, and later
		// photos or videos never replace it.
		if (mResources.isEmpty()) {
			if (requestCode == PICK_PICTURE) {
				mThumb = res.getPath();
			} else if (requestCode == PICK_VIDEO) {
				Bitmap thumb = mediaUtils.getVideoThumbnail(path);
				mThumb = thumb == null ? null : mediaUtils.saveBitmap(thumb, ".jpg", null);
			}
		}
		mResources.add(res);
		// Adding a file drops the saved Document, so the next upload makes a new one whose
		// resource rows include this file, instead of reusing one whose rows are already written.
		mDoc = null;
		String line = type + "  " + res.getPath() + "  " + TextFormat.formatSize(res.getSize()) + "  "
				+ TextFormat.formatTimeLen(res.getLen());
		// The first entry replaces whatever text was shown; later ones are appended on new lines.
		mFiles.setText(mResources.size() == 1 ? line : mFiles.getText() + "\n" + line);
	}

	/** 复制到 UGC 目录，返回相对该目录的文件名 */
	private String copyToUgc(String srcPath) throws IOException {
		// Example: /sdcard/DCIM/a.mp4 with two files already added gives the time stamp followed
		// by "2.mp4"; the extension is kept only when the last dot comes after the last slash, so
		// /sdcard/my.dir/clip gets none.
		int dot = srcPath.lastIndexOf('.');
		String name = DateTools.createTime() + mResources.size()
				+ (dot > srcPath.lastIndexOf('/') ? srcPath.substring(dot) : "");
		InputStream in = new FileInputStream(srcPath);
		OutputStream out = new FileOutputStream(sdcManager.getImageFolder(SDCManager.EnumImageType.UGC) + name);
		try {
			// Copies in 8 KB chunks until read returns -1.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
		return name;
	}

	/** 稿件存入稿件库（文件只在第一次存），工作线程里压缩上传，结果由 mHandler 显示 */
	private void upload() {
		long now = DateTools.getCurrentTime();
		// mDoc survives a failed upload, so a retry reuses the same Document and writes resource
		// rows only the first time.
		boolean isNew = mDoc == null;
		if (isNew) {
			mDoc = new Document();
			mDoc.setThumb(mThumb);
			mDoc.setCreateTime(now);
		}
		mDoc.setTitle(mTitle.getText().toString().trim());
		mDoc.setDescription(mDescription.getText().toString().trim());
		// 标题、说明可能改过，压缩包重做
		mDoc.setCacheZip(null);
		mDoc.setUpdateTime(now);
		mDoc.setStatus(Document.STATUS_NOT_UPLOADED);
		UGCBusinnessServices.UGCDBServices db = businnessServices.getDbServices();
		// The resource rows use mDoc.getId() as doc_id, so they are written after updateDoc.
		db.updateDoc(mDoc);
		if (isNew) {
			for (DocResource res : mResources) {
				db.execSql(INSERT_RESOURCE, new Object[] { mDoc.getId(), res.getPath(), res.getSize(), res.getLen() });
			}
		}
		// The button stays disabled until mHandler gets 1 or 2, so a second upload of the same
		// post cannot start meanwhile.
		mUpload.setEnabled(false);
		// The thread works on this captured reference, so clearing mDoc, in the handler or by
		// adding a file, does not change the document being uploaded.
		final Document doc = mDoc;
		new Thread() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					UploadFileUtils uploadFileUtils = new UploadFileUtils(CreateDocActivity.this, mHandler);
					// getZipdocName must yield a name before uploadZipFile runs; an empty name, a
					// false result or any exception all end as message 2. Nothing here posts
					// message 1, so a success message can only come from UploadFileUtils, which
					// was given mHandler.
					ok = !Utility.isEmpty(uploadFileUtils.getZipdocName(doc)) && uploadFileUtils.uploadZipFile(doc);
				} catch (Exception e) {
					Log.e(TAG, "upload error:" + e.getMessage());
				}
				if (!ok) {
					mHandler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	/** 1 上传成功（文字），2 失败，3 进度文字 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				UiUtility.showToast(CreateDocActivity.this, (String) msg.obj);
				mStatus.setText((String) msg.obj);
				// 开始新稿件
				mResources.clear();
				mDoc = null;
				mThumb = null;
				mTitle.setText("");
				mDescription.setText("");
				mFiles.setText("No files yet");
				mUpload.setEnabled(true);
				break;
			case 2:
				// On failure the files, title and mDoc stay, so pressing upload again retries the
				// same post.
				mStatus.setText("Upload failed");
				UiUtility.showToast(CreateDocActivity.this, "Upload failed");
				mUpload.setEnabled(true);
				break;
			case 3:
				mStatus.setText((String) msg.obj);
				break;
			default:
				break;
			}
		}
	};
}
