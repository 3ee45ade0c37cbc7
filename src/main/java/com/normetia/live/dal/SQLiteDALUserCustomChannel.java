/*
 * Keeps per-channel user marks in one table with two kinds of row, told apart only by type.
 * getStateType reads a channel's state row and setStateType writes it, while changeUpdateLove,
 * updateHideChannel and updateDeleteChannel derive the new type arithmetically from the old one.
 * Every state query excludes type 2, so recent-list rows and the state row of the same channel
 * never touch each other. changeUpdateRecent and deleteNotSave manage only the type 2 rows.
 */
package com.normetia.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Data access for live_user_custom, the user's own marks on channels. Type 2 rows are the recent
 * list, one per view, newest id last. Every other row is the one state row of a channel:
 * 0 none, 1 love, 3 hidden, 4 love and hidden; 5 more than these (5, 6, 8, 9) marks a channel
 * removed from the edit lists. Home lists leave out channels with a type not in (0,1,2).
 */
public class SQLiteDALUserCustomChannel extends SQLiteDALBase {
	private static final String TABLENAME = "live_user_custom";
	/**
	 * Every state read and write filters with type<>RECENT, so this one value separates the two
	 * kinds of row.
	 */
	private static final int RECENT = 2;

	public SQLiteDALUserCustomChannel(Context pContext) {
		super(pContext);
	}

	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		pDataBase.execSQL("CREATE TABLE " + TABLENAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ",channel_id INTEGER NOT NULL DEFAULT 0"
				+ ",area_id INTEGER NOT NULL DEFAULT 0"
				+ ",type INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion) {
	}

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { TABLENAME, "id" };
	}

	/** The row's type. */
	@Override
	protected Object findModel(Cursor pCursor) {
		// findModel yields an Integer, so getList here returns List<Integer>, and any query
		// feeding it must select the type column.
		return pCursor.getInt(pCursor.getColumnIndex("type"));
	}

	/** The type of the channel's state row, or -1 when it has none. */
	private int getStateType(int channelId) {
		// Newest id first with LIMIT 1, so if a channel ever had two state rows, the latest
		// decides.
		List<Integer> _types = getList("SELECT type FROM " + TABLENAME + " WHERE channel_id=? AND type<>"
				+ RECENT + " ORDER BY id DESC LIMIT 1", new String[] { String.valueOf(channelId) });
		return _types.isEmpty() ? -1 : _types.get(0);
	}

	/**
	 * Writes the channel's state row (type 0 deletes it) and returns the type written, or -1 when
	 * the write failed.
	 */
	private int setStateType(int channelId, int areaId, int type) {
		String[] _args = { String.valueOf(channelId) };
		SQLiteDatabase _db = getDataBase();
		if (type == 0) {
			// Type 0 is stored as no row at all; getStateType then returns -1, which the public
			// methods clamp back to 0.
			_db.delete(TABLENAME, "channel_id=? AND type<>" + RECENT, _args);
			return 0;
		}
		ContentValues _values = new ContentValues();
		_values.put("type", type);
		// An areaId of 0 or less leaves area_id unchanged on update and at its default 0 on
		// insert.
		if (areaId > 0)
			_values.put("area_id", areaId);
		// Update first and insert only when no state row matched, so a channel keeps one state
		// row. A failed insert gives -1.
		if (_db.update(TABLENAME, _values, "channel_id=? AND type<>" + RECENT, _args) > 0)
			return type;
		_values.put("channel_id", channelId);
		return _db.insert(TABLENAME, null, _values) > 0 ? type : -1;
	}

	/** Marks or unmarks the channel as loved, keeping its hidden mark; returns the new type. */
	public int changeUpdateLove(int channelId, boolean love) {
		// A missing row (-1) counts as 0. Example: type 4 gives 4 % 5 = 4, so hidden is 3, removed
		// is 0, and with love false the result is 3. Type 6 gives 6 % 5 = 1, so hidden is 0,
		// removed is 5, and with love true the result is 6.
		int _type = Math.max(getStateType(channelId), 0);
		int _hidden = _type % 5 >= 3 ? 3 : 0;
		return setStateType(channelId, 0, (_type >= 5 ? 5 : 0) + _hidden + (love ? 1 : 0));
	}

	/** Hides the channel, or shows it again when it is hidden; returns the new type. */
	public int updateHideChannel(int channelId, int areaId) {
		int _type = Math.max(getStateType(channelId), 0);
		// The removed offset of 5 is split off and kept. Examples: 1 becomes 4, 4 becomes 1, 0
		// becomes 3, and 8 (base 3) becomes 5 + 0 = 5.
		int _base = _type % 5;
		int _new = _base >= 3 ? _base - 3 : _base + 3;
		return setStateType(channelId, areaId, (_type >= 5 ? 5 : 0) + _new);
	}

	/** Puts the channel at the head of the recent list. */
	public void changeUpdateRecent(int channelId) {
		SQLiteDatabase _db = getDataBase();
		// Deleting first keeps one recent row per channel, and the insert gets the highest id,
		// which is what makes it the newest.
		_db.delete(TABLENAME, "channel_id=? AND type=" + RECENT, new String[] { String.valueOf(channelId) });
		ContentValues _values = new ContentValues();
		_values.put("channel_id", channelId);
		_values.put("type", RECENT);
		_db.insert(TABLENAME, null, _values);
	}

	/**
	 * Takes the hidden and removed marks off a channel the user adds again, so it shows in the
	 * lists; a love mark stays.
	 */
	public void updateDeleteChannel(int channelId, int areaId) {
		int _type = getStateType(channelId);
		// Types 0 and -1 need nothing; 2 never comes back because it is excluded. Examples: 3 and
		// 5 become 0, so their row is deleted; 4, 6 and 9 become 1; 8 becomes 0.
		if (_type >= 3) {
			int _base = _type % 5;
			setStateType(channelId, areaId, _base == 1 || _base == 4 ? 1 : 0);
		}
	}

	/** Keeps only the newest pKeep rows of the recent list. */
	public void deleteNotSave(int pKeep) {
		// The subquery keeps the pKeep highest ids. A pKeep of 0 makes LIMIT 0, which deletes
		// every recent row; a negative limit means no limit in SQLite, which keeps them all.
		execSql("DELETE FROM " + TABLENAME + " WHERE type=" + RECENT + " AND id NOT IN (SELECT id FROM " + TABLENAME
				+ " WHERE type=" + RECENT + " ORDER BY id DESC LIMIT ?)", new Object[] { pKeep });
	}

	/** pCondition is appended after WHERE 1=1; "" deletes every row. */
	public boolean deleteAreaChannel(String pCondition) {
		return delete(TABLENAME, pCondition);
	}
}
