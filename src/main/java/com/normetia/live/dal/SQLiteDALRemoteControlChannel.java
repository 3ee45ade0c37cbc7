/*
 * Maps RemoteControlChannel objects to rows of live_control_channel: findModel reads a row and
 * createParms writes one. Insert, update, delete and query pass through the database and helpers
 * of SQLiteDALBase. Conditions are raw SQL fragments supplied by the caller.
 */
package com.normetia.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.normetia.live.entities.RemoteControlChannel;
import com.normetia.live.utils.Utility;

import java.util.List;

/**
 * Data access for live_control_channel: the number (control) a remote's device gives a channel.
 */
public class SQLiteDALRemoteControlChannel extends SQLiteDALBase {
	private static final String TABLENAME = "live_control_channel";

	public SQLiteDALRemoteControlChannel(Context pContext) {
		super(pContext);
	}

	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		// device_id is required; channel_id and control default to 0 when not given.
		pDataBase.execSQL("CREATE TABLE " + TABLENAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ",device_id VARCHAR(45) NOT NULL"
				+ ",channel_id INTEGER NOT NULL DEFAULT 0"
				+ ",control INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion) {
	}

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { TABLENAME, "id" };
	}

	@Override
	protected Object findModel(Cursor pCursor) {
		// The constructor takes device_id, channel_id and control but not the row id, so id is set
		// separately afterwards.
		RemoteControlChannel _rcc = new RemoteControlChannel(pCursor.getString(pCursor.getColumnIndex("device_id")),
				pCursor.getInt(pCursor.getColumnIndex("channel_id")), pCursor.getInt(pCursor.getColumnIndex("control")));
		_rcc.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
		return _rcc;
	}

	/**
	 * id is left out so that SQLite numbers new rows; update therefore never changes a row's id.
	 */
	private ContentValues createParms(RemoteControlChannel pInfo) {
		ContentValues _values = new ContentValues();
		_values.put("device_id", pInfo.getDeviceId());
		_values.put("channel_id", pInfo.getChannelId());
		_values.put("control", pInfo.getControl());
		return _values;
	}

	public boolean insertRemoteControlChannel(RemoteControlChannel pInfo) {
		// True when the row was stored; pInfo receives its new id in place.
		return insertRemoteControlChannel(pInfo, "") != null;
	}

	/** Returns the row with its new id, or null when the insert failed. */
	public RemoteControlChannel insertRemoteControlChannel(RemoteControlChannel pInfo, String tag) {
		long _id = getDataBase().insert(TABLENAME, null, createParms(pInfo));
		// insert returns -1 on failure, so any value not above 0 means the row was not stored and
		// pInfo keeps its old id.
		if (_id <= 0)
			return null;
		pInfo.setId((int) _id);
		return pInfo;
	}

	/** pCondition is appended after WHERE 1=1, e.g. " AND id = 3". */
	public boolean deleteRemoteControlChannel(String pCondition) {
		return delete(TABLENAME, pCondition);
	}

	/** pCondition is a plain where clause, e.g. " id = 3". */
	public boolean updateRemoteControlChannel(String pCondition, RemoteControlChannel pInfo) {
		// All three columns are overwritten from pInfo in each matched row; returns true when at
		// least one row changed.
		return getDataBase().update(TABLENAME, createParms(pInfo), updateWhere(pCondition), null) > 0;
	}

	/** pCondition is appended after WHERE 1=1. */
	public List<RemoteControlChannel> getListRemoteControlChannel(String pCondition) {
		// WHERE 1=1 lets the condition start with AND, or be empty to list every row.
		String _sql = "SELECT * FROM " + TABLENAME + " WHERE 1=1 ";
		if (!Utility.isEmpty(pCondition))
			_sql += pCondition;
		return getList(_sql);
	}
}
