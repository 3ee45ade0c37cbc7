/*
 * Creates live_key_map seeded from DEFAULT_KEYS and looks up the numbered function id of a key
 * string, either for a whole condition or for one key through a bound argument.
 */
package com.normetia.live.dal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.normetia.live.entities.KeyMapValue;
import com.normetia.live.utils.Utility;

import java.util.List;

/**
 * Data access for live_key_map: each remote key (key_value, the getKey() of the enums'
 * *RemoteControlDataKey) and the UEI function id sent for it (key_id). The app only reads it; the
 * rows are written when the table is created.
 */
public class SQLiteDALKeyMapValue extends SQLiteDALBase {
	private static final String TABLENAME = "live_key_map";

	/**
	 * Every key string of the key enums once; its function id is its position + 1, so all ids
	 * stay below 0x100, where the learned codes begin.
	 */
	private static final String[] DEFAULT_KEYS = {
			"0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"power", "tvpower", "stbpower", "mute", "menu", "ok", "up", "down", "left", "right",
			"channel_add", "channel_sub", "volume_add", "volume_sub", "back", "exit", "boot", "signal",
			"signal_source", "digit", "cancel", "f1", "f2", "f3", "f4",
			"rew", "play", "ff", "pre", "stop", "next", "mode", "pause", "title", "switch", "return",
			"focus_add", "focus_sub", "val_add", "val_sub", "open", "close", "computer", "video",
			"pic_add", "pic_sub", "auto", "lightness", "aircon",
			"windspeed", "shakehead", "timer", "light", "anion", "sleep", "cool", "air_volume",
			"low_speed", "mid_speed", "highspeed" };

	public SQLiteDALKeyMapValue(Context pContext) {
		super(pContext);
	}

	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		pDataBase.execSQL("CREATE TABLE " + TABLENAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ",key_id INTEGER NOT NULL"
				+ ",key_value VARCHAR(45) NOT NULL UNIQUE)");
		// Ids follow array order: "0" gets 1, "power" at index 10 gets 11, and the 70th key,
		// "highspeed", gets 70; inserting into or reordering the array renumbers every later key.
		for (int i = 0; i < DEFAULT_KEYS.length; i++) {
			pDataBase.execSQL("INSERT INTO " + TABLENAME + " (key_id,key_value) VALUES (?,?)",
					new Object[] { i + 1, DEFAULT_KEYS[i] });
		}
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
		// The row's own id is not read; only the key and its function id reach the model.
		KeyMapValue _value = new KeyMapValue();
		_value.setKeyId(pCursor.getInt(pCursor.getColumnIndex("key_id")));
		_value.setKeyValue(pCursor.getString(pCursor.getColumnIndex("key_value")));
		return _value;
	}

	/** pCondition is put after SELECT * FROM the table, e.g. " where key_value in('ok','up');". */
	public List<KeyMapValue> getKeyMapValue(String pCondition) {
		// No space follows the table name, so pCondition must begin with one, or its where runs
		// into the name.
		String _sql = "SELECT * FROM " + TABLENAME;
		if (!Utility.isEmpty(pCondition))
			_sql += pCondition;
		return getList(_sql);
	}

	/** The row of one key, or null when the key has none. */
	public KeyMapValue getKeyMapValueByValue(String pKey) {
		if (pKey == null)
			return null;
		// The key is bound rather than pasted into the SQL, and UNIQUE leaves at most one row to
		// take.
		List<KeyMapValue> _list = getList("SELECT * FROM " + TABLENAME + " WHERE key_value=?", new String[] { pKey });
		return _list.isEmpty() ? null : _list.get(0);
	}
}
