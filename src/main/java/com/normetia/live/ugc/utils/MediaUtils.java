/*
 * Reads file paths and metadata for pictures, audio and video from MediaStore content URIs,
 * downsamples and scales pictures to the screen, writes bitmaps as timestamp-named image files
 * under the UGC image folder of SDCManager and reads them back, makes video thumbnails, and
 * converts bitmaps to and from Base64 PNG text. The save methods and the readers share one path
 * scheme: the UGC image folder, then an optional sub-folder plus separator, then the file name the
 * save methods return. The screen size fields are shared state: the scaling methods refresh them
 * only when the context is an Activity, and with any other context the values come from the
 * setters.
 */
package com.normetia.live.ugc.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.normetia.live.R;
import com.normetia.live.ugc.entities.UGCFile;
import com.normetia.live.utils.BitmapTools;
import com.normetia.live.utils.DateTools;
import com.normetia.live.utils.SDCManager;
import com.normetia.live.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;

/**
 *
 * @ClassName: MediaUtils
 * @Description: 摄取图片视频音频时，用于工具类
 */
public class MediaUtils {

	private String TAG = "MediaUtils";
	private Context ctx;
	/**
	 * Screen size in pixels, 0 until set; zoomPicByPicPath and getBigBitmap overwrite both on each
	 * call when the context is an Activity.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	private SDCManager sdcManager = new SDCManager();

	public MediaUtils(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * 拍照时，更具内容Uri，获取路径 根据URI返回图片路径
	 *
	 * @param uri
	 * @return
	 */
	public String getPictureMediaPathByUri(Context ctx, Uri uri) {
		if (Utility.isEmpty(uri)) {
			return "";
		}
		// Only the DATA column, the file path, is requested, and the path is read from the first
		// row of the result.
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = ctx.getContentResolver().query(uri, projection, null,
				null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		cursor.close();
		return path;
	}

	/**
	 * 根据录音Uri返回录音路径
	 *
	 * @param uri
	 * @return
	 */
	public String getAudioMediaPathByUri(Context ctx, Uri uri) {
		if (Utility.isEmpty(uri)) {
			return "";
		}
		// Same lookup as the picture version, through the audio DATA column.
		String[] projection = {MediaStore.Audio.Media.DATA};
		Cursor cursor = ctx.getContentResolver().query(uri, projection, null,
				null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		cursor.close();
		return path;
	}

	/**
	 * 根据录像的Uri、获取路径、时长、名称、文件大小
	 */
	public UGCFile getVideoMediaPathByUri(Context ctx, Uri uri) {
		if (Utility.isEmpty(uri)) {
			return null;
		}
		// Name, path, size in bytes and duration in milliseconds all come from the first row of
		// one query; an empty URI gives null rather than an empty object.
		UGCFile ugcFile = new UGCFile();
		String[] projection = {MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE,
				MediaStore.Video.Media.DURATION};
		Cursor cursor = ctx.getContentResolver().query(uri, projection, null,
				null, null);
		int column_index_1 = cursor
				.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
		int column_index_2 = cursor
				.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
		int column_index_3 = cursor
				.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
		int column_index_4 = cursor
				.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);

		cursor.moveToFirst();
		ugcFile.setFileName(cursor.getString(column_index_1));
		ugcFile.setFilePath(cursor.getString(column_index_2));
		ugcFile.setSize(cursor.getLong(column_index_3));
		ugcFile.setLen(cursor.getInt(column_index_4));
		cursor.close();

		return ugcFile;
	}

	/**
	 * 根据录像的Uri，返回录像缩略图路径地址
	 */
	public String getVideoMediaThumbPathByUri(Context ctx, Uri uri) {
		if (Utility.isEmpty(uri)) {
			return null;
		}

		long videoId = 0;
		ContentResolver cr = ctx.getContentResolver();
		// Reads the video's _ID, then queries the same URI again for image thumbnail columns and
		// logs each IMAGE_ID, noting rows that equal the video id.
		String[] projection = {MediaStore.Video.Media._ID,
				MediaStore.Video.Media.MINI_THUMB_MAGIC};
		Cursor cursor = cr.query(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
		cursor.moveToFirst();
		videoId = cursor.getLong(column_index);
		int column_second_index = cursor
				.getColumnIndexOrThrow(MediaStore.Video.Media.MINI_THUMB_MAGIC);
		Log.i(TAG,
				"video:" + videoId + "second:"
						+ cursor.getString(column_second_index));
		String[] projection2 = {MediaStore.Images.Thumbnails._ID,
				MediaStore.Images.Thumbnails.IMAGE_ID,
				MediaStore.Images.Media.DATA};
		cursor.close();
		cursor = MediaStore.Images.Media.query(cr, uri, projection2);
		column_second_index = cursor.getColumnIndexOrThrow(projection2[1]);
		while (cursor.moveToNext()) {
			long thumbPath = cursor.getLong(column_second_index);
			Log.i(TAG, "thumbPath:" + thumbPath);
			if (thumbPath == videoId) {
				Log.i(TAG, "match suceess:");
			}
		}
		cursor.close();

		return "";
	}

	/**
	 * 该方法根据输入的文件的路径获取到文件内容,然后进行适当的压缩，并返回Bitmap。
	 *
	 * @param srcPicpath
	 * @return
	 */
	public Bitmap zoomPicByPicPath(String srcPicpath) {
		// With a context that is not an Activity, the setter values are used, and a zero
		// screenHeight makes the scaled bitmap calls below throw.
		if (ctx instanceof Activity) {
			screenHeight = Utility.getSreenHeight((Activity) ctx);
			screenWidth = Utility.getSreenWidth((Activity) ctx);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();

		// The sample size grows with the file size in steps of 256 KiB; for example a 900 KiB file
		// (921600 bytes) is above 786432 and at most 1048576, so it is decoded with inSampleSize
		// 3, and a missing file has length 0 and gets 2.
		long fileSize = new File(srcPicpath).length();

		if (fileSize <= 3 * 256 * 1024) {// ---0.75m
			options.inSampleSize = 2;
		} else if (fileSize <= 4 * 256 * 1024) {// ---1m
			options.inSampleSize = 3;
		} else if (fileSize <= 5 * 256 * 1024) {// ---1.25m
			options.inSampleSize = 4;
		} else if (fileSize <= 6 * 256 * 1024) {// ---1.5m
			options.inSampleSize = 5;
		} else {// 1.5m以上
			options.inSampleSize = 6;
		}

		Bitmap bitmap = BitmapFactory.decodeFile(srcPicpath, options);
		int picWidth = bitmap.getWidth();
		int picHeight = bitmap.getHeight();
		Log.i(TAG, "---原图高度:" + picHeight + "原图长度:" + picWidth);
		Bitmap photoSrcThumb;
		// Landscape keeps the aspect ratio at screenHeight wide: a 2000x1000 decode with
		// screenHeight 1920 gives height 1920*1000/2000 = 960, so 1920x960.
		if (picWidth > picHeight) {
			int height = (screenHeight * picHeight) / picWidth;
			photoSrcThumb = Bitmap.createScaledBitmap(bitmap, screenHeight,
					height, true);

		} else {
			// Portrait is scaled to screenHeight wide and screenHeight*picHeight/picWidth tall,
			// e.g. 1000x2000 with screenHeight 1920 gives 1920x3840; the identity matrix in the
			// copy below leaves the pixels unrotated.
			int width = (screenHeight * picHeight) / picWidth;
			Bitmap photoRotate = Bitmap.createScaledBitmap(bitmap,
					screenHeight, width, true);
			Matrix matrix = new Matrix();
			photoSrcThumb = Bitmap.createBitmap(photoRotate, 0, 0, screenHeight,
					width, matrix, true);

		}
		// The decoded source is released only when scaling produced a different bitmap, so the
		// returned object is never recycled here.
		if (bitmap != null && bitmap != photoSrcThumb && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
		return photoSrcThumb;

	}

	/**
	 * 将Bitmap保存成文件，文件名取当前时间
	 *
	 * @param bitmap
	 * @param fileType  .jpg,.png
	 * @param defineDir 文件夹
	 * @return
	 */
	public String saveBitmap(Bitmap bitmap, String fileType, String defineDir) {

		// The name is the DateTools timestamp plus the extension; only this name, without the
		// folder, is returned, and getBitmap and getBigBitmap rebuild the folder part from the
		// same defineDir.
		String fileName = DateTools.createTime();
		Log.e(TAG, " " + fileName);
		String filepath = "";

		// An empty type defaults to .jpg; any extension other than .png is written as JPEG at
		// quality 100 but keeps the extension given.
		if (Utility.isEmpty(fileType)) {
			fileType = ".jpg";
		}
		fileName += fileType;
		filepath = sdcManager.getImageFolder(SDCManager.EnumImageType.UGC);
		if (!Utility.isEmpty(defineDir)) {
			filepath = filepath + defineDir + File.separator;
		}
		// The folder, including the optional sub-folder, is created first so that createNewFile
		// has a parent to create the file in.
		checkFileDir(filepath);
		filepath = filepath + fileName;
		FileOutputStream out = null;
		try {
			File f = new File(filepath);
			f.createNewFile();
			out = new FileOutputStream(f);
			// 保存PNG时，不会压缩图片
			if (fileType.equals(".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
			} else if (fileType.equals(".jpg")) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}

			out.flush();
			// The media scan broadcast lets MediaStore index the new file.
			Uri uri = Uri.fromFile(f);
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
			ctx.sendBroadcast(intent);
		} catch (Exception e) {
			// Any failure while creating or writing gives an empty name, and the stream is still
			// closed in finally.
			fileName = "";
			Log.i(TAG, "Exception:" + e.getMessage());
		} finally {
			close(out);
		}

		return fileName;
	}

	/**
	 * 将Bitmap保存成文件，文件名为"big"加当前时间
	 *
	 * @param bitmap
	 * @param fileType  .jpg,.png
	 * @param defineDir 文件夹
	 * @return
	 */
	public String saveBigBitmap(Bitmap bitmap, String fileType, String defineDir) {
		// Same steps as saveBitmap; only the big prefix differs, so a big copy and a normal copy
		// with the same timestamp get different files.
		String fileName = "big" + DateTools.createTime();
		Log.e(TAG, " " + fileName);
		String filepath = "";
		if (Utility.isEmpty(fileType)) {
			fileType = ".jpg";
		}
		fileName += fileType;
		filepath = sdcManager.getImageFolder(SDCManager.EnumImageType.UGC);
		if (!Utility.isEmpty(defineDir)) {
			filepath = filepath + defineDir + File.separator;
		}
		checkFileDir(filepath);
		filepath = filepath + fileName;
		FileOutputStream out = null;
		try {
			File f = new File(filepath);
			f.createNewFile();
			out = new FileOutputStream(f);
			// 保存PNG时，不会压缩图片
			if (fileType.equals(".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
			} else if (fileType.equals(".jpg")) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}

			out.flush();
			Uri uri = Uri.fromFile(f);
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
			ctx.sendBroadcast(intent);
		} catch (Exception e) {
			fileName = "";
			Log.i(TAG, "Exception:" + e.getMessage());
		} finally {
			close(out);
		}
		return fileName;
	}

	/**
	 * 将Bitmap保存成文件，文件名为当前时间加序号
	 *
	 * @param bitmap
	 * @param fileType  .jpg,.png
	 * @param defineDir 文件夹
	 * @param position  序号
	 * @return
	 */
	public String saveBitmap(Bitmap bitmap, String fileType, String defineDir,
			int position) {

		// The position is appended to the timestamp so that several bitmaps saved within one
		// timestamp, e.g. positions 0 and 1, get distinct names; the result is the file name
		// alone, or an empty string on failure.
		String fileName = DateTools.createTime() + position;
		Log.e(TAG, " " + fileName);
		String filepath = "";

		if (Utility.isEmpty(fileType)) {
			fileType = ".jpg";
		}
		fileName += fileType;
		filepath = sdcManager.getImageFolder(SDCManager.EnumImageType.UGC);
		if (!Utility.isEmpty(defineDir)) {
			filepath = filepath + defineDir + File.separator;
		}
		checkFileDir(filepath);
		filepath = filepath + fileName;
		FileOutputStream out = null;
		try {
			File f = new File(filepath);
			f.createNewFile();
			out = new FileOutputStream(f);
			// 保存PNG时，不会压缩图片
			if (fileType.equals(".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
			} else if (fileType.equals(".jpg")) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}

			out.flush();
			Uri uri = Uri.fromFile(f);
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
			ctx.sendBroadcast(intent);
		} catch (Exception e) {
			fileName = "";
			Log.i(TAG, "Exception:" + e.getMessage());
		} finally {
			close(out);
		}

		return fileName;
	}

	/**
	 * 文件夹不存在需要创建
	 *
	 * @param filepath
	 */
	private void checkFileDir(String filepath) {
		File file = new File(filepath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * 根据路径获取Bitmap
	 *
	 * @param fileName
	 * @param defineDir
	 * @return
	 */
	public Bitmap getBigBitmap(String fileName, String defineDir) {

		// Screen size refresh as in zoomPicByPicPath; resizeImage below receives both values.
		if (ctx instanceof Activity) {
			screenHeight = Utility.getSreenHeight((Activity) ctx);
			screenWidth = Utility.getSreenWidth((Activity) ctx);
		}
		String filepath = sdcManager.getImageFolder(SDCManager.EnumImageType.UGC);
		filepath = filepath
				+ (Utility.isEmpty(defineDir) ? "" : (defineDir + File.separator));
		filepath += fileName;
		File file = new File(filepath);
		Bitmap bitmap = null;
		// A missing file gives null, while a failed card check or an empty decode falls back to a
		// bundled drawable, which is then resized like a decoded file.
		if (!file.exists()) {
			return null;
		}
		if (sdcManager.isSdcExite()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			bitmap = BitmapFactory.decodeFile(filepath, options);
		}
		if (Utility.isEmpty(bitmap)) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.android);
		}
		bitmap = BitmapTools.resizeImage(bitmap, screenWidth, screenHeight);
		return bitmap;
	}

	/**
	 * @param fileName
	 * @param defineDir
	 * @return
	 */
	public Bitmap getBitmap(String fileName, String defineDir) {

		// Same path scheme as getBigBitmap, but decoded at inSampleSize 2 so each side is halved
		// (a 2000x1000 file becomes 1000x500), with no fit to the screen and a different fallback
		// drawable.
		String filepath = sdcManager.getImageFolder(SDCManager.EnumImageType.UGC);
		filepath = filepath
				+ (Utility.isEmpty(defineDir) ? "" : (defineDir + File.separator));
		filepath += fileName;
		File file = new File(filepath);
		Bitmap bitmap = null;
		if (!file.exists()) {
			return null;
		}
		if (sdcManager.isSdcExite()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			bitmap = BitmapFactory.decodeFile(filepath, options);
		}
		if (Utility.isEmpty(bitmap)) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.guess_bg);
		}

		return bitmap;
	}

	/**
	 * @param screenWidth the screenWidth to set
	 */
	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	/**
	 * @param screenHeight the screenHeight to set
	 */
	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;

	}

	/**
	 * Only the first row's _ID is used, to fetch the MediaStore micro thumbnail for that video in
	 * ARGB_8888; the result stays null when the cursor is null or empty.
	 */
	public Bitmap getVideoThumbnail(ContentResolver cr, Uri uri) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Cursor cursor = cr.query(uri, new String[]{MediaStore.Video.Media._ID},
				null, null, null);

		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			String videoId = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.Media._ID));
			if (videoId != null) {
				cursor.close();
				long videoIdLong = Long.parseLong(videoId);
				bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr,
						videoIdLong, MediaStore.Images.Thumbnails.MICRO_KIND, options);
			}
		}
		return bitmap;
	}

	/**
	 * Builds the micro thumbnail directly from the file path rather than through MediaStore.
	 */
	public Bitmap getVideoThumbnail(String filePath) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath,
				MediaStore.Images.Thumbnails.MICRO_KIND);
		return bitmap;
	}

	/**
	 * PNG is lossless, so the quality 100 has no effect; Base64.DEFAULT output contains line
	 * breaks, and convertStringToIcon decodes with the same flag.
	 */
	public String convertIconToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 压缩位图
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		// 转换为字节数组
		byte[] byteArray = baos.toByteArray();
		// 转换为字符串
		String st = null;
		st = Base64.encodeToString(byteArray, Base64.DEFAULT);
		return st;
	}

	/**
	 * Malformed Base64 throws an exception that is turned into null, and bytes that are not an
	 * image also give null from decodeByteArray.
	 */
	public Bitmap convertStringToIcon(String st) {
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			bitmapArray = Base64.decode(st, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A failing close is only logged, so it cannot replace the result of the save that called it.
	 */
	private void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				Log.i(TAG, "Exception:" + e.getMessage());
			}
		}
	}
}
