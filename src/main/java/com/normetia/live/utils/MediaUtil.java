/*
 * Starts the camera or gallery for a result and writes JPEG files into the UGC folder. It also
 * turns a picked Uri into a readable file path. The two request codes let the caller's
 * onActivityResult tell the pickers apart. getPath tries a file Uri first, then the media library
 * path, and finally copies the content stream into a new UGC file.
 */
package com.normetia.live.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.normetia.live.ugc.utils.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 评论配图：拍照、从相册选图、保存图片
 */
public class MediaUtil {
	private static final String TAG = "MediaUtil";
	public static final int REQUEST_CAMERA_CODE = 3021;
	public static final int REQUEST_PHOTO_PICKED_CODE = 3022;

	/** 拍照；output 为null时照片以 "data" extra 返回 */
	public static void doTakePhoto(Activity activity, Uri output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (output != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		}
		start(activity, intent, REQUEST_CAMERA_CODE);
	}

	public static void doPickPhotoFromGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		start(activity, intent, REQUEST_PHOTO_PICKED_CODE);
	}

	/**
	 * When no app handles the intent, a toast appears and nothing is thrown to the caller.
	 */
	private static void start(Activity activity, Intent intent, int requestCode) {
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可用的应用", Toast.LENGTH_SHORT).show();
		}
	}

	/** 新图片文件的完整路径（UGC目录，按时间命名） */
	public static String getFileNameString() {
		// getImageFolder creates the folder and ends with a separator, so the returned path can be
		// opened for writing at once.
		return new SDCManager().getImageFolder(SDCManager.EnumImageType.UGC) + DateTools.createTime() + ".jpg";
	}

	public static void saveFile(String path, Bitmap bitmap) throws IOException {
		File file = new File(path);
		// Creates missing parent folders first. The output is always JPEG at quality 90, whatever
		// the bitmap came from.
		FileAccess.MakeDir(file.getParent());
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}

	/**
	 * 选中图片的文件路径。媒体库给不出路径时（分区存储），把图片复制到UGC目录并返回副本的路径。
	 */
	public static String getPath(Uri uri, Context context) {
		if (uri == null) {
			return null;
		}
		// A file Uri already carries the path, so no lookup or copy is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// A failing media lookup is logged and treated like a missing path.
		try {
			path = new MediaUtils(context).getPictureMediaPathByUri(context, uri);
		} catch (RuntimeException e) {
			Log.e(TAG, "getPath: " + e.getMessage());
		}
		// A listed path that cannot be read is treated the same as no path, and leads to the copy
		// below.
		if (!Utility.isEmpty(path) && new File(path).canRead()) {
			return path;
		}
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			String copy = getFileNameString();
			OutputStream out = new FileOutputStream(copy);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
				out.close();
			}
			return copy;
		} catch (Exception e) {
			// Any copy failure falls back to the media path, which may be null or unreadable.
			Log.e(TAG, "getPath copy: " + e.getMessage());
			return path;
		}
	}
}
