/*
 * Packs a stored document into a zip under the UGC image folder, uploads it through FtpClientUtils
 * and, once the server accepts it, records the document as uploaded. getZipdocName has to run
 * first: it builds the zip through zipFiles only when the document has no cached zip name and then
 * persists that name, and uploadZipFile uploads the file named by getCacheZip. zipFiles collects
 * the document's resources from the database, an optional thumbnail and a freshly generated XML
 * description into one archive, with zipFile copying each file or folder into it. Progress reaches
 * the caller's Handler as message 3 and success as message 1.
 */
package com.normetia.live.ugc.utils;

import android.content.Context;
import android.os.Handler;

import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.ugc.entities.DocResource;
import com.normetia.live.ugc.entities.Document;
import com.normetia.live.ugc.services.UGCBusinnessServices;
import com.normetia.live.utils.DateTools;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.SDCManager;
import com.normetia.live.utils.Utility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 *
 * @ClassName: UploadFileUtils
 * @Description:文件转换成Zip文件，以及文件MO700上传文件
 */
public class UploadFileUtils {
	/**
	 * 512 KiB, used as the buffer size of the zip and input streams and as the copy buffer in
	 * zipFile.
	 */
	private int BUFF_SIZE = 512 * 1024;
	private String TAG = "UploadFileUtils";
	private Handler handler;
	private FtpClientUtils clientUtils;
	private Context ctx;
	private SDCManager sdcManager = null;
	private DocXMLService docXMLService = null;
	private UGCBusinnessServices businnessServices;

	public UploadFileUtils(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
		businnessServices = new UGCBusinnessServices(ctx);
		sdcManager = new SDCManager();
		docXMLService = new DocXMLService(ctx);
		clientUtils = FtpClientUtils.getInstance(ctx);
	}

	/**
	 * 上传压缩包，成功后通知服务器并更新文档状态
	 *
	 * @return
	 * @throws Exception
	 */
	public boolean uploadZipFile(Document doc) throws Exception {
		String zipfile = doc.getCacheZip();

		// Success needs both an Upload_New_File_Success result and a server code of 200; every
		// other outcome returns false and leaves the document unchanged.
		FtpClientUtils.UploadStatus status = clientUtils.upload(handler, zipfile);
		if (FtpClientUtils.UploadStatus.Upload_New_File_Success.equals(status)) {
			HttpBaseData result = businnessServices.getRemoteServices().sendUGC(zipfile);
			Log.i(TAG, "upload surccess" + result.getCode());
			if (200 == result.getCode()) {
				doc.setUpdateTime(DateTools.getCurrentTime());
				doc.setStatus(Document.STATUS_UPLOAD_FINISHED);
				businnessServices.getDbServices().updateDoc(doc);
				handler.sendMessage(handler.obtainMessage(1, "上传成功"));
				return true;
			}
			return false;
		}
		return false;

	}


	/**
	 * 获取文档的压缩包名，尚未压缩时先生成压缩包
	 *
	 * @throws IOException
	 */
	public String getZipdocName(Document doc) throws IOException {
		handler.sendMessage(handler.obtainMessage(3, "正在压缩……"));
		String zipfile = doc.getCacheZip();
		UploadFileUtils uploadFileUtils = new UploadFileUtils(ctx, handler);
		// An existing cached zip name is reused as it is; the document is saved only when a new
		// zip was made, because zipFiles sets the cache name on the document without persisting
		// it.
		if (Utility.isEmpty(zipfile)) {
			zipfile = uploadFileUtils.zipFiles(doc);
			if (!Utility.isEmpty(zipfile)) {
				businnessServices.getDbServices().updateDoc(doc);
			}
		}
		handler.sendMessage(handler.obtainMessage(3, "压缩完成"));
		return zipfile;
	}

	/**
	 * 多个类型的文件进行压缩
	 *
	 * @return
	 * @throws IOException
	 */
	public String zipFiles(Document doc) throws IOException {
		// 当前多个文件的时间戳，作为文夹的时间戳，然后把所有的文件放入此文作为一个压缩包整体
		String currDateTime = DateTools.createTime();
		// One timestamp names both the archive and the XML inside it; only the name, without the
		// folder, is stored and returned.
		String zipFile = currDateTime + ".zip";
		String zipFilePath = sdcManager.getImageFolder(SDCManager.EnumImageType.UGC)
				+ zipFile;
		// 压缩文件，在此添加内容就可以了
		ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(zipFilePath), BUFF_SIZE));
		// The archive file is opened before the resources are loaded, and the finally block closes
		// it on both success and failure.
		List<DocResource> docResourceByDoc = businnessServices.getDbServices().getDocResourceByDoc(doc);
		try {
			File resFile = null;
			//往Zip包中添加文档内容
			for (DocResource res : docResourceByDoc) {
				// Each resource path is relative to the UGC image folder and is also used as its
				// entry name inside the zip.
				String filePath = sdcManager.getImageFolder(SDCManager.EnumImageType.UGC);
				filePath = filePath + res.getPath();
				resFile = new File(filePath);
				zipFile(resFile, zipout, currDateTime, res.getPath());
			}

			//文档有封面,但缩略图和文档没保存一起的情况，缩略图需要进行添加
			if (!Utility.isEmpty(doc.getThumb())) {
				// The thumbnail is added only when it differs from the first resource's path; with
				// a thumbnail set and no resources, get(0) throws and the catch below returns an
				// empty string.
				if (!docResourceByDoc.get(0).getPath().equals(doc.getThumb())) {
					String filePath = sdcManager.getImageFolder(SDCManager.EnumImageType.UGC);
					filePath = filePath + doc.getThumb();
					zipFile(new File(filePath), zipout, currDateTime,
							doc.getThumb());
				}
			}
			//把XML文件夹写入Zip文件
			Log.i(TAG, "开始生成XML");
			String filePath = sdcManager.getImageFolder(SDCManager.EnumImageType.UGC);
			filePath = filePath + currDateTime + ".xml";

			// The XML is written to a temporary file next to the archive, zipped and then deleted;
			// the cache name is set only after every entry has been written.
			docXMLService.saveDocXml(doc, filePath, docResourceByDoc);
			resFile = new File(filePath);
			zipFile(resFile, zipout, currDateTime, currDateTime + ".xml");
			resFile.delete();
			doc.setCacheZip(zipFile);
		} catch (Throwable ba) {
			// Any Throwable, Errors included, ends in an empty result and leaves the document's
			// cache name unchanged.
			Log.e(TAG, "error:" + ba.getMessage());
			return "";
		} finally {
			zipout.close();
		}
		return zipFile;
	}

	/**
	 * 此方法中调用释放的时候，不能关闭Zip的输出流资源，只需要将单个的资源流文件进行关闭
	 *
	 * @param resFile
	 * @param zipout
	 * @param rootpath
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private void zipFile(File resFile, ZipOutputStream zipout, String rootpath,
			String fileName) throws FileNotFoundException, IOException {
		String entryName = new String(fileName.getBytes("iso-8859-1"), "UTF-8");
		// A folder is walked recursively, and each child entry is named by the parent name, a
		// slash and the child name, e.g. folder a holding b.jpg gives a/b.jpg.
		if (!resFile.isDirectory()) {
			Log.i(TAG, "zip file starting");
			byte buffer[] = new byte[BUFF_SIZE];
			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(resFile), BUFF_SIZE);
			// The entry is opened before copying and closed after it, so each file becomes one
			// complete entry.
			zipout.putNextEntry(new ZipEntry(entryName));
			int realLength;
			while ((realLength = in.read(buffer)) != -1) {
				zipout.write(buffer, 0, realLength);
			}

			Log.i(TAG, "zip file ending");
			in.close();
			zipout.flush();
			zipout.closeEntry();
		} else {
			File[] fileList = resFile.listFiles();
			for (File file : fileList) {
				zipFile(file, zipout, entryName, fileName + "/" + file.getName());
			}
		}
	}
}
