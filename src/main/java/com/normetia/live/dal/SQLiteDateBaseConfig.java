/*
 * Holds the database file name and the version that SQLiteHelper hands to SQLiteOpenHelper, in one
 * process-wide instance.
 */
package com.normetia.live.dal;

import android.content.Context;

import com.normetia.live.Contants;

/**
 * Name and version of the app's database, read by SQLiteHelper when it opens it. The application
 * sets the version at start, before the first DAL touches the database.
 */
public class SQLiteDateBaseConfig {
	private static final String DATABASE_NAME = "live.db";
	/**
	 * Created on first request; synchronized so that two threads cannot make two instances with
	 * different versions.
	 */
	private static SQLiteDateBaseConfig INSTANCE;

	/**
	 * Starts at Contants.APP_DATABASE_VERSION. SQLiteHelper reads it only in its constructor, so a
	 * later setVersion affects only helpers built afterwards.
	 */
	private int mVersion = Contants.APP_DATABASE_VERSION;

	private SQLiteDateBaseConfig() {
	}

	public static synchronized SQLiteDateBaseConfig getInstance(Context pContext) {
		if (INSTANCE == null) {
			INSTANCE = new SQLiteDateBaseConfig();
		}
		return INSTANCE;
	}

	public String getDataBaseName() {
		return DATABASE_NAME;
	}

	public int getVersion() {
		return mVersion;
	}

	public void setVersion(int pVersion) {
		mVersion = pVersion;
	}
}
