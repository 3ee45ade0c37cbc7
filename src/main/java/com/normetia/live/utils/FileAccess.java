/*
 * Creates a folder with its parents on demand, succeeding also when the folder already exists.
 */
package com.normetia.live.utils;

import java.io.File;

/**
 * File system helpers.
 */
public class FileAccess {

	/**
	 * Creates the folder and its parents; true when it exists afterwards.
	 */
	public static boolean MakeDir(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}
}
