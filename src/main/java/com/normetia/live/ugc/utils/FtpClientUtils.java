/*
 * Uploads a zip from the UGC image folder as a multipart POST and reports progress to a handler.
 * The singleton keeps the application context, so it does not hold on to an activity. The result
 * is one of three statuses: missing file, non-200 reply, or success.
 */
package com.normetia.live.ugc.utils;

import android.content.Context;
import android.os.Handler;

import com.normetia.live.RequestUrl;
import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.entities.UserInfo;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.HttpUtil;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.SDCManager;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

import java.io.File;

/**
 * 上传UGC压缩包。没有FTP客户端库，所以以 multipart POST 上传到 RequestUrl.UGC_UPLOAD（文件字段 file）。
 */
public class FtpClientUtils {
	private static final String TAG = "FtpClientUtils";
	private static FtpClientUtils instance;

	public enum UploadStatus {
		Upload_New_File_Success, Upload_New_File_Failed, File_Not_Exists
	}

	private Context ctx;

	private FtpClientUtils(Context ctx) {
		// Falls back to the given context when it has no application context.
		this.ctx = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public static synchronized FtpClientUtils getInstance(Context ctx) {
		if (instance == null) {
			instance = new FtpClientUtils(ctx);
		}
		return instance;
	}

	/** 工作线程调用；进度文字以 what=3 发给 handler */
	public UploadStatus upload(Handler handler, String zipName) {
		// The file name is appended directly to the folder path.
		File zip = new File(new SDCManager().getImageFolder(SDCManager.EnumImageType.UGC) + zipName);
		// A missing file returns before any message is sent.
		if (!zip.isFile()) {
			return UploadStatus.File_Not_Exists;
		}
		// Messages use what 3 with the text as obj; both success and failure send two messages in
		// all.
		handler.sendMessage(handler.obtainMessage(3, "正在上传……"));
		Object cookie = DataUtils.getSuncamOauth(ctx).get(UserInfo.COOKIE_AUTH);
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		entity.addPart("file", new FileBody(zip, "application/zip"));
		// Uses the same URL template as UGCRemoteServices.sendUGC; without a login, the uid
		// becomes empty.
		HttpBaseData result = HttpUtil.postMethod(RequestUrl.UGC_UPLOAD
				.replace("{uid}", cookie == null ? "" : cookie.toString()).replace("{file_name}", zipName), entity);
		Log.i(TAG, "upload " + zipName + ": " + result.getCode());
		// Any code other than 200 counts as a failure.
		if (result.getCode() != 200) {
			handler.sendMessage(handler.obtainMessage(3, "上传失败"));
			return UploadStatus.Upload_New_File_Failed;
		}
		handler.sendMessage(handler.obtainMessage(3, "上传完成"));
		return UploadStatus.Upload_New_File_Success;
	}
}
