/*
 * Maps RemoteControlData objects, one stored key code each, to rows of live_control_data and back
 * through findModel and createParms. The inserts, updates, deletes and queries run on
 * SQLiteDALBase's shared database. Callers select a remote's keys with a condition on device_id,
 * built as raw SQL.
 */
package com.normetia.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.normetia.live.entities.RemoteControlData;
import com.normetia.live.utils.Utility;

import java.util.List;

/**
 * Data access for live_control_data: one key of a remote (device_id, c_key) with its code
 * (c_value), the name the user gave the key and the code format (type, the sending device type).
 */
public class SQLiteDALRemoteControlData extends SQLiteDALBase {
	private static final String TABLENAME = "live_control_data";

	public SQLiteDALRemoteControlData(Context pContext) {
		super(pContext);
	}

	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		// Only device_id is required; the key, its code, name and type may all be NULL.
		pDataBase.execSQL("CREATE TABLE " + TABLENAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ",device_id VARCHAR(45) NOT NULL"
				+ ",c_key VARCHAR(45) NULL DEFAULT NULL"
				+ ",c_value TEXT NULL DEFAULT NULL"
				+ ",key_name VARCHAR(45) NULL DEFAULT NULL"
				+ ",type VARCHAR(45) NULL DEFAULT NULL)");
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
		RemoteControlData _data = new RemoteControlData();
		// The row id goes to RcdId and device_id to RcDeviceId; every column is read by name, so a
		// query must select all six.
		_data.setRcdId(pCursor.getInt(pCursor.getColumnIndex("id")));
		_data.setRcDeviceId(pCursor.getString(pCursor.getColumnIndex("device_id")));
		_data.setRcdKey(pCursor.getString(pCursor.getColumnIndex("c_key")));
		_data.setRcdValue(pCursor.getString(pCursor.getColumnIndex("c_value")));
		_data.setRcdKeyName(pCursor.getString(pCursor.getColumnIndex("key_name")));
		_data.setRcdType(pCursor.getString(pCursor.getColumnIndex("type")));
		return _data;
	}

	/**
	 * Leaves out id so that SQLite assigns it, and writes nulls as SQL NULL.
	 */
	private ContentValues createParms(RemoteControlData pInfo) {
		ContentValues _values = new ContentValues();
		_values.put("device_id", pInfo.getRcDeviceId());
		_values.put("c_key", pInfo.getRcdKey());
		_values.put("c_value", pInfo.getRcdValue());
		_values.put("key_name", pInfo.getRcdKeyName());
		_values.put("type", pInfo.getRcdType());
		return _values;
	}

	public boolean insertRemoteControlData(RemoteControlData pInfo) {
		// insert returns -1 on failure; only a positive id is copied back, so a failed insert
		// leaves pInfo's id as it was and returns false.
		long _id = getDataBase().insert(TABLENAME, null, createParms(pInfo));
		if (_id > 0)
			pInfo.setRcdId((int) _id);
		return _id > 0;
	}

	/** pCondition is appended after WHERE 1=1, e.g. " AND id = 3". */
	public boolean deleteRemoteControlData(String pCondition) {
		return delete(TABLENAME, pCondition);
	}

	/** pCondition is a where clause, " id = 3", or an AND tail such as " and device_id = 'x'". */
	public boolean updateRemoteControlData(String pCondition, RemoteControlData pInfo) {
		// All five columns are overwritten from pInfo in each matched row, so null fields clear
		// stored values. Returns true when at least one row changed.
		return getDataBase().update(TABLENAME, createParms(pInfo), updateWhere(pCondition), null) > 0;
	}

	/** pCondition is appended after WHERE 1=1 and may end in an ORDER BY. */
	public List<RemoteControlData> getRemoteControlData(String pCondition) {
		// WHERE 1=1 lets the tail start with AND; an empty condition lists every key of every
		// remote.
		String _sql = "SELECT * FROM " + TABLENAME + " WHERE 1=1 ";
		if (!Utility.isEmpty(pCondition))
			_sql += pCondition;
		return getList(_sql);
	}
}
