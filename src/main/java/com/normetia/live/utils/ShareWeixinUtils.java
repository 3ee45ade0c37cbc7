/*
 * Builds one ACTION_SEND intent aimed at the WeChat package and starts it on the main thread. The
 * text joins title, content and link. For a moments post, a local image file is attached as a
 * stream and the type switches to images. Resolving that image may block on a download, so the
 * method runs on a worker thread and only the start is posted to the main looper.
 */
package com.normetia.live.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;

/**
 * 分享到微信：用 ACTION_SEND 交给微信应用（不用SDK）。
 */
public class ShareWeixinUtils {
	private static final String TAG = "ShareWeixinUtils";
	private static final String WEIXIN_PACKAGE = "com.tencent.mm";

	private Context mContext;

	public ShareWeixinUtils(Context context) {
		mContext = context;
	}

	/**
	 * 在工作线程调用。friend 为true发给好友：文字加网页链接；为false发朋友圈：朋友圈只收图片，
	 * 有图时发图片、文字作说明。img 可以是本地文件，也可以是图片URL（先取到 Face 缓存）。
	 */
	public void shareWebTextAndImg(String title, String content, String img, String url, boolean friend) {
		// With title "News", content "Hi" and an empty url, the text is "News: Hi". A non-empty
		// url is appended after a space.
		String text = (Utility.isEmpty(title) ? "" : title + ": ") + (content == null ? "" : content)
				+ (Utility.isEmpty(url) ? "" : " " + url);
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(WEIXIN_PACKAGE);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.setType("text/plain");
		File image = friend ? null : localImage(img);
		if (image != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		}
		// Starting an activity from a non-activity context needs the new-task flag, or the
		// platform throws.
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					mContext.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(mContext, "没有安装微信", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** 图片的本地文件，取不到时为null */
	private File localImage(String img) {
		if (Utility.isEmpty(img)) {
			return null;
		}
		File file = new File(img);
		// A value not starting with http is taken as a local path and used only if the file is
		// non-empty.
		if (!img.startsWith("http")) {
			return file.length() > 0 ? file : null;
		}
		SDCManager sdc = new SDCManager();
		sdc.setPath(SDCManager.EnumImageType.Face);
		file = new File(sdc.getFilePath(img));
		// When storage is mounted and the data decodes, fetch writes the download to this same
		// Face cache path, so the file is checked again afterwards. A failed download leaves
		// length 0, and then no image is attached.
		if (file.length() == 0) {
			ImgLoader.fetch(SDCManager.EnumImageType.Face, img, 0, 0);
		}
		Log.i(TAG, "image " + file + " " + file.length());
		return file.length() > 0 ? file : null;
	}
}
