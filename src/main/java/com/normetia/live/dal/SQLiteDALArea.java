/*
 * Creates live_area with a fixed set of seed rows and maps its rows to and from Area objects,
 * leaving queries and row mapping to SQLiteDALBase. Reads take an AND tail after WHERE 1=1, and
 * writes carry the model's id along with the other columns.
 */
package com.normetia.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.normetia.live.entities.Area;
import com.normetia.live.utils.Utility;

import java.util.List;

/**
 * Data access for live_area: provinces (level 1) and their cities (level 2, parent_id = the
 * province). The rows are seeded when the table is created; the ids are those the guide server
 * uses for area_id.
 */
public class SQLiteDALArea extends SQLiteDALBase {
	private static final String TABLENAME = "live_area";

	// { id, name, level, parent_id }
	private static final Object[][] DEFAULT_AREAS = {
			{ 19, "广东省", 1, 0 }, { 31, "浙江省", 1, 0 },
			{ 290, "广州市", 2, 19 }, { 291, "深圳市", 2, 19 },
			{ 384, "杭州市", 2, 31 }, { 385, "宁波市", 2, 31 } };

	public SQLiteDALArea(Context pContext) {
		super(pContext);
	}

	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		pDataBase.execSQL("CREATE TABLE " + TABLENAME + " (id INTEGER PRIMARY KEY"
				+ ",name VARCHAR(45) NOT NULL"
				+ ",level INTEGER NOT NULL DEFAULT 2"
				+ ",parent_id INTEGER NOT NULL DEFAULT 0)");
		for (Object[] _area : DEFAULT_AREAS) {
			// Each seed row binds its four values in column order; a province has parent_id 0.
			pDataBase.execSQL("INSERT INTO " + TABLENAME + " (id,name,level,parent_id) VALUES (?,?,?,?)", _area);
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
		Area _area = new Area();
		_area.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
		_area.setAreaName(pCursor.getString(pCursor.getColumnIndex("name")));
		_area.setLevel(pCursor.getInt(pCursor.getColumnIndex("level")));
		_area.setAreaParent(pCursor.getInt(pCursor.getColumnIndex("parent_id")));
		return _area;
	}

	private ContentValues createParms(Area pInfo) {
		ContentValues _values = new ContentValues();
		// id is written too, so insert keeps the caller's id and update also sets the matched
		// rows' id to pInfo.getId().
		_values.put("id", pInfo.getId());
		_values.put("name", pInfo.getAreaName());
		_values.put("level", pInfo.getLevel());
		_values.put("parent_id", pInfo.getAreaParent());
		return _values;
	}

	public boolean insertArea(Area pInfo) {
		// insert gives the new row id or -1 on failure, as on a duplicate id, so a clash yields
		// false.
		return getDataBase().insert(TABLENAME, null, createParms(pInfo)) > 0;
	}

	/** pCondition is a plain where clause, e.g. " id = 291". */
	public boolean updateArea(String pCondition, Area pInfo) {
		return getDataBase().update(TABLENAME, createParms(pInfo), pCondition, null) > 0;
	}

	/** pCondition is appended after WHERE 1=1, e.g. " AND level = 2 and parent_id = 19". */
	public List<Area> getArea(String pCondition) {
		// WHERE 1=1 lets pCondition start with AND; a null or empty one returns every row.
		String _sql = "SELECT * FROM " + TABLENAME + " WHERE 1=1 ";
		if (!Utility.isEmpty(pCondition))
			_sql += pCondition;
		return getList(_sql);
	}
}
