/*
 * Maps URLs to cache files under per-type folders on external storage, and reads, writes, clears
 * and copies them. An instance remembers one type, Channel until setPath changes it, and all
 * single-URL calls resolve under that type, so setPath must come first. Folders are created
 * whenever a type path is requested. File names are the MD5 of the whole URL plus a short
 * extension.
 */
package com.normetia.live.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD卡文件缓存：按类型分目录放在 /sdcard/suncam/ 下，缓存文件以URL的MD5命名。
 * SdcWithReadWrite 是同一个类的另一个名字。
 */
public class SDCManager {
	private static final String TAG = "SDCManager";

	public enum EnumImageType {
		Channel("images/channel/"), Face("images/face/"), json("json/"), UGC("ugc/");

		private final String folder;

		EnumImageType(String folder) {
			this.folder = folder;
		}
	}

	private EnumImageType type = EnumImageType.Channel;

	/** 根目录，以分隔符结尾 */
	private static String getRoot() {
		return Environment.getExternalStorageDirectory().getPath() + "/suncam/";
	}

	/**
	 * The MakeDir result is ignored, so the path comes back even if the folder could not be made.
	 */
	private static String makeDir(String folder) {
		FileAccess.MakeDir(folder);
		return folder;
	}

	public boolean isSdcExite() {
		// Only a writable mount counts; read-only media returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 之后的读写都在这个类型的目录下 */
	public void setPath(EnumImageType type) {
		this.type = type;
	}

	/** 类型目录，以分隔符结尾 */
	public String getImageFolder(EnumImageType type) {
		return makeDir(getRoot() + type.folder);
	}

	/** 图片下载（另存）目录，以分隔符结尾 */
	public String getDownloadPicture() {
		return makeDir(getRoot() + "download/");
	}

	/** URL在当前类型目录下的缓存文件：MD5(url)，图片保留扩展名 */
	public String getFilePath(String url) {
		return getFilePath(type, url);
	}

	private String getFilePath(EnumImageType type, String url) {
		String name = url == null ? "" : url;
		// The extension comes from the part before any query, but the hash covers the full URL, so
		// URLs differing only in their query get separate files.
		int q = name.indexOf('?');
		String path = q >= 0 ? name.substring(0, q) : name;
		int dot = path.lastIndexOf('.');
		// The dot must come after the last slash and be followed by at most four characters.
		// "a/b.png?s=2" keeps ".png" and "x.jpeg" keeps ".jpeg". "v1.2/item" gets nothing because
		// its dot sits before the slash, and "file.backup" gets nothing because seven characters
		// follow its dot.
		String ext = dot > path.lastIndexOf('/') && path.length() - dot <= 5 ? path.substring(dot) : "";
		return getImageFolder(type) + MD5Encrypt.encryptStr(name) + ext;
	}

	public boolean isImagesExists(String url) {
		// Missing and zero-length files both count as absent.
		return new File(getFilePath(url)).length() > 0;
	}

	/** 读缓存的文本，没有时为null */
	public String readerData(String url) {
		try {
			InputStream in = new FileInputStream(getFilePath(url));
			try {
				return new String(HttpUtil.readInputStream(in), "UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "readerData: " + e.getMessage());
			return null;
		}
	}

	public void writerData(String url, String data) {
		// A null text leaves any existing cache file as it was.
		if (data == null) {
			return;
		}
		try {
			// Replaces the whole file; the type folder exists because getFilePath created it.
			OutputStream out = new FileOutputStream(getFilePath(url));
			try {
				out.write(data.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "writerData: " + e.getMessage());
		}
	}

	/** 清空一个类型的缓存目录；全部删掉时为true */
	public boolean isDeleteDirectoryFile(EnumImageType type) {
		// The path is built without makeDir, so clearing never creates a folder. A missing folder
		// lists null and counts as success, and the type folder itself is kept.
		return deleteChildren(new File(getRoot() + type.folder));
	}

	private static boolean deleteChildren(File dir) {
		File[] files = dir.listFiles();
		boolean ok = true;
		if (files != null) {
			for (File f : files) {
				// Subfolders are emptied before they are deleted. The loop continues after a
				// failure, so as many files as possible are removed and ok ends up false.
				ok &= (!f.isDirectory() || deleteChildren(f)) && f.delete();
			}
		}
		return ok;
	}

	/**
	 * 把已缓存的图片（RequestImageBitmap 存在 Channel 或 Face 目录）复制到 destPath。
	 * 在主线程调用，所以不下载：图片还没缓存时返回false。
	 */
	public boolean copyToSdcWriterImage(String imageUrl, String destPath) {
		if (!isSdcExite()) {
			return false;
		}
		// Channel is checked before Face, so when both folders hold the URL, the Channel file is
		// copied.
		for (EnumImageType t : new EnumImageType[] { EnumImageType.Channel, EnumImageType.Face }) {
			File src = new File(getFilePath(t, imageUrl));
			if (src.length() > 0) {
				return copy(src, new File(destPath));
			}
		}
		return false;
	}

	private static boolean copy(File src, File dest) {
		try {
			// Creates the destination's parent folders; an existing destination file is
			// overwritten.
			FileAccess.MakeDir(dest.getParent());
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dest);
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
			return true;
		} catch (IOException e) {
			Log.e(TAG, "copy: " + e.getMessage());
			return false;
		}
	}
}
