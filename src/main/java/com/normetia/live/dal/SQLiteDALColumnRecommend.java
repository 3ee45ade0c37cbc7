/*
 * Creates live_column_recommend and moves RecommendPlayProgramInfo objects in and out of it. The
 * list of column images becomes JSON text on write and a list again on read. The table assigns id
 * on insert, and the new id is set back on the model. Reads take a whole trailing clause, deletes
 * take an AND tail and updates take a plain where clause.
 */
package com.normetia.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normetia.live.entities.RecommendColumnImg;
import com.normetia.live.entities.RecommendPlayProgramInfo;
import com.normetia.live.utils.Utility;

import java.util.List;

/**
 * Data access for live_column_recommend, the recommended columns kept from the server with the
 * user's display flag (1 shown, 0 hidden). The column images are kept as JSON text.
 */
public class SQLiteDALColumnRecommend extends SQLiteDALBase {
	private static final String TABLENAME = "live_column_recommend";
	/**
	 * Gson instances are thread-safe, so one is shared by every read and write.
	 */
	private static final Gson GSON = new Gson();

	public SQLiteDALColumnRecommend(Context pContext) {
		super(pContext);
	}

	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		pDataBase.execSQL("CREATE TABLE " + TABLENAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ",lanmu_id INTEGER NOT NULL DEFAULT 0"
				+ ",lanmu_name VARCHAR(45) NULL DEFAULT NULL"
				+ ",channel_id INTEGER NOT NULL DEFAULT 0"
				+ ",cat_id INTEGER NOT NULL DEFAULT 0"
				+ ",tag_id VARCHAR(45) NULL DEFAULT NULL"
				+ ",pid INTEGER NOT NULL DEFAULT 0"
				+ ",play_date VARCHAR(45) NULL DEFAULT NULL"
				+ ",curr_column_name VARCHAR(45) NULL DEFAULT NULL"
				+ ",curr_column_time VARCHAR(45) NULL DEFAULT NULL"
				+ ",curr_column_img TEXT NULL DEFAULT NULL"
				+ ",datetime VARCHAR(45) NULL DEFAULT NULL"
				+ ",display INTEGER NOT NULL DEFAULT 1"
				+ ",news_type TEXT NULL DEFAULT NULL)");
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
		RecommendPlayProgramInfo _info = new RecommendPlayProgramInfo();
		_info.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
		_info.setLanmuId(pCursor.getInt(pCursor.getColumnIndex("lanmu_id")));
		_info.setLanmuName(pCursor.getString(pCursor.getColumnIndex("lanmu_name")));
		_info.setChannelId(pCursor.getInt(pCursor.getColumnIndex("channel_id")));
		_info.setCatId(pCursor.getInt(pCursor.getColumnIndex("cat_id")));
		_info.setTagid(pCursor.getString(pCursor.getColumnIndex("tag_id")));
		_info.setPid(pCursor.getInt(pCursor.getColumnIndex("pid")));
		_info.setPlayDate(pCursor.getString(pCursor.getColumnIndex("play_date")));
		_info.setCurrColumnName(pCursor.getString(pCursor.getColumnIndex("curr_column_name")));
		_info.setCurrColumnTime(pCursor.getString(pCursor.getColumnIndex("curr_column_time")));
		String _img = pCursor.getString(pCursor.getColumnIndex("curr_column_img"));
		// Null or empty text leaves the image list unset, so a list stored as null comes back
		// unset.
		if (!Utility.isEmpty(_img)) {
			// The anonymous TypeToken subclass keeps the element type, so Gson builds
			// RecommendColumnImg objects rather than maps.
			List<RecommendColumnImg> _imgs = GSON.fromJson(_img, new TypeToken<List<RecommendColumnImg>>() {
			}.getType());
			_info.setCurrColumnImg(_imgs);
		}
		_info.setDatetime(pCursor.getString(pCursor.getColumnIndex("datetime")));
		_info.setDisplay(pCursor.getInt(pCursor.getColumnIndex("display")));
		_info.setNewsType(pCursor.getString(pCursor.getColumnIndex("news_type")));
		return _info;
	}

	/** Every column but id, which the table assigns. */
	private ContentValues createParms(RecommendPlayProgramInfo pInfo) {
		ContentValues _values = new ContentValues();
		_values.put("lanmu_id", pInfo.getLanmuId());
		_values.put("lanmu_name", pInfo.getLanmuName());
		_values.put("channel_id", pInfo.getChannelId());
		_values.put("cat_id", pInfo.getCatId());
		_values.put("tag_id", pInfo.getTagid());
		_values.put("pid", pInfo.getPid());
		_values.put("play_date", pInfo.getPlayDate());
		_values.put("curr_column_name", pInfo.getCurrColumnName());
		_values.put("curr_column_time", pInfo.getCurrColumnTime());
		// A null list is stored as SQL NULL rather than JSON text, and findModel then skips it.
		_values.put("curr_column_img", pInfo.getCurrColumnImg() == null ? null : GSON.toJson(pInfo.getCurrColumnImg()));
		_values.put("datetime", pInfo.getDatetime());
		_values.put("display", pInfo.getDisplay());
		_values.put("news_type", pInfo.getNewsType());
		return _values;
	}

	/**
	 * pCondition is a whole clause put after SELECT * FROM the table: "where display=1",
	 * "order by display desc", or null for every row.
	 */
	public List<RecommendPlayProgramInfo> getColumnRecommend(String pCondition) {
		// No WHERE is added, so pCondition brings its own: "where display=1 order by id" gives
		// SELECT * FROM live_column_recommend where display=1 order by id.
		String _sql = "SELECT * FROM " + TABLENAME + " ";
		if (!Utility.isEmpty(pCondition))
			_sql += pCondition;
		return getList(_sql);
	}

	/** pCondition is appended after WHERE 1=1, e.g. " and id = 3". */
	public boolean deleteColumnRecommend(String pCondition) {
		// A null or empty condition deletes every row.
		return delete(TABLENAME, pCondition);
	}

	/** pCondition is a plain where clause, e.g. "id=3". */
	public boolean updateColumnRecommend(String pCondition, RecommendPlayProgramInfo pInfo) {
		// Every column but id is overwritten, null fields included; a null pCondition updates
		// every row.
		return getDataBase().update(TABLENAME, createParms(pInfo), pCondition, null) > 0;
	}

	public boolean insertColumnRecommend(RecommendPlayProgramInfo pInfo) {
		long _id = getDataBase().insert(TABLENAME, null, createParms(pInfo));
		// insert returns -1 on failure, so the model's id changes only after a real insert.
		if (_id > 0)
			pInfo.setId((int) _id);
		return _id > 0;
	}
}
