/*
 * Maps RemoteControl objects to rows of live_remote_control and back. findModel builds an object
 * from one cursor row, and createParms turns an object into column values. The public insert,
 * update, delete and query methods run those through the database that SQLiteDALBase supplies.
 * Conditions for update, delete and query are raw SQL fragments that the caller builds and that
 * are pasted into the statement as they are. The table is created when SQLiteHelper calls onCreate
 * with this class in its DAL list.
 */
package com.normetia.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.normetia.live.entities.RemoteControl;
import com.normetia.live.utils.Utility;

import java.util.List;
import java.util.UUID;

/**
 * Data access for live_remote_control, the user's remotes, each known by its device_id. Their key
 * codes are the rows of live_control_data with the same device_id.
 */
public class SQLiteDALRemoteControl extends SQLiteDALBase {
	/**
	 * The one table name used by the CREATE statement, every write and every query in this class.
	 */
	private static final String TABLENAME = "live_remote_control";

	public SQLiteDALRemoteControl(Context pContext) {
		super(pContext);
	}

	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		// Only device_id must be given. Every other text column may be NULL, rc_type falls back to
		// 0, and SQLite numbers id itself.
		pDataBase.execSQL("CREATE TABLE " + TABLENAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ",device_id VARCHAR(45) NOT NULL"
				+ ",server_id VARCHAR(45) NULL DEFAULT NULL"
				+ ",show_name VARCHAR(100) NULL DEFAULT NULL"
				+ ",name_ch VARCHAR(45) NULL DEFAULT NULL"
				+ ",name_en VARCHAR(45) NULL DEFAULT NULL"
				+ ",sb_name VARCHAR(45) NULL DEFAULT NULL"
				+ ",model VARCHAR(45) NULL DEFAULT NULL"
				+ ",sb_model VARCHAR(45) NULL DEFAULT NULL"
				+ ",device_desc VARCHAR(100) NULL DEFAULT NULL"
				+ ",device_type VARCHAR(10) NULL DEFAULT NULL"
				+ ",rc_type INTEGER NOT NULL DEFAULT 0"
				+ ",source VARCHAR(10) NULL DEFAULT NULL)");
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
		RemoteControl _rc = new RemoteControl();
		// Columns are looked up by name, so their order in the query does not matter.
		// getColumnIndex gives -1 for a column the cursor lacks, so any query whose rows come here
		// must select every column read below.
		_rc.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
		_rc.setRcId(pCursor.getString(pCursor.getColumnIndex("device_id")));
		_rc.setServerId(pCursor.getString(pCursor.getColumnIndex("server_id")));
		// Table and entity names differ here: show_name fills RcName, and further down device_type
		// fills RcSBType.
		_rc.setRcName(pCursor.getString(pCursor.getColumnIndex("show_name")));
		_rc.setRcNameCH(pCursor.getString(pCursor.getColumnIndex("name_ch")));
		_rc.setRcNameEN(pCursor.getString(pCursor.getColumnIndex("name_en")));
		_rc.setRcSBName(pCursor.getString(pCursor.getColumnIndex("sb_name")));
		_rc.setRcModel(pCursor.getString(pCursor.getColumnIndex("model")));
		_rc.setRcSBModel(pCursor.getString(pCursor.getColumnIndex("sb_model")));
		_rc.setRcDescription(pCursor.getString(pCursor.getColumnIndex("device_desc")));
		_rc.setRcSBType(pCursor.getString(pCursor.getColumnIndex("device_type")));
		_rc.setRcType(pCursor.getInt(pCursor.getColumnIndex("rc_type")));
		_rc.setSource(pCursor.getString(pCursor.getColumnIndex("source")));
		return _rc;
	}

	/** Every column but id, which the table assigns. */
	private ContentValues createParms(RemoteControl pInfo) {
		ContentValues _values = new ContentValues();
		// A null from a getter is stored as SQL NULL, which device_id refuses.
		_values.put("device_id", pInfo.getRcId());
		_values.put("server_id", pInfo.getServerId());
		_values.put("show_name", pInfo.getRcName());
		_values.put("name_ch", pInfo.getRcNameCH());
		_values.put("name_en", pInfo.getRcNameEN());
		_values.put("sb_name", pInfo.getRcSBName());
		_values.put("model", pInfo.getRcModel());
		_values.put("sb_model", pInfo.getRcSBModel());
		_values.put("device_desc", pInfo.getRcDescription());
		_values.put("device_type", pInfo.getRcSBType());
		_values.put("rc_type", pInfo.getRcType());
		_values.put("source", pInfo.getSource());
		return _values;
	}

	public boolean insertRemoteControl(RemoteControl pInfo) {
		// True when the row was stored. pInfo is changed in place: it gains its row id and, when
		// it had no device id, a new random one.
		return insertRemoteControl(pInfo, "", false) != null;
	}

	/**
	 * Stores the remote and returns it with its row id, or null when the insert failed. With
	 * isAutoUUid, or when it has none, the remote gets a new random device id first.
	 */
	public RemoteControl insertRemoteControl(RemoteControl pInfo, String tag, boolean isAutoUUid) {
		// The id is filled in before the insert because device_id is NOT NULL. For example, with
		// isAutoUUid false and an id of "abc", "abc" is kept.
		if (isAutoUUid || Utility.isEmpty(pInfo.getRcId()))
			pInfo.setRcId(UUID.randomUUID().toString());
		long _id = getDataBase().insert(TABLENAME, null, createParms(pInfo));
		// SQLiteDatabase.insert returns -1 on failure, so any id not above 0 counts as failure,
		// and pInfo keeps its old id.
		if (_id <= 0)
			return null;
		pInfo.setId((int) _id);
		return pInfo;
	}

	/** pCondition is appended after WHERE 1=1, e.g. " AND device_id = 'x'". */
	public boolean deleteRemoteControl(String pCondition) {
		return delete(TABLENAME, pCondition);
	}

	/** pCondition is a plain where clause, e.g. " device_id = 'x'". */
	public boolean updateRemoteControl(String pCondition, RemoteControl pInfo) {
		// Every column is rewritten from pInfo, so a field left null clears that column in each
		// matched row. Returns true when at least one row changed.
		return getDataBase().update(TABLENAME, createParms(pInfo), updateWhere(pCondition), null) > 0;
	}

	/** pCondition is appended after WHERE 1=1; null lists every remote. */
	public List<RemoteControl> getRemoteControl(String pCondition) {
		// WHERE 1=1 lets a caller's condition begin with AND whether or not one is given.
		String _sql = "SELECT * FROM " + TABLENAME + " WHERE 1=1 ";
		if (!Utility.isEmpty(pCondition))
			_sql += pCondition;
		return getList(_sql);
	}
}
