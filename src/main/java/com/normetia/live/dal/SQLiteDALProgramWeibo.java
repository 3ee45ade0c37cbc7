/*
 * Creates live_program_weibo and copies ProgramWeibo objects in and out of it column by column.
 * The quoted post is a whole ProgramWeibo turned into JSON, so one text column holds all of its
 * fields, including any post it quotes in turn.
 */
package com.normetia.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.normetia.live.entities.ProgramWeibo;
import com.normetia.live.utils.Utility;

import java.util.List;

/**
 * Data access for live_program_weibo, programme posts kept from the server, one row per topic id.
 * A quoted post (srcWeibo) is kept as JSON text.
 */
public class SQLiteDALProgramWeibo extends SQLiteDALBase {
	private static final String TABLENAME = "live_program_weibo";
	private static final Gson GSON = new Gson();

	public SQLiteDALProgramWeibo(Context pContext) {
		super(pContext);
	}

	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		// topic_id is a text key given by the caller, so conditions on it quote the value, as in
		// '12'.
		pDataBase.execSQL("CREATE TABLE " + TABLENAME + " (topic_id VARCHAR(45) PRIMARY KEY"
				+ ",topic_type INTEGER NOT NULL DEFAULT 0"
				+ ",user_name VARCHAR(45) NULL DEFAULT NULL"
				+ ",topic_img VARCHAR(100) NULL DEFAULT NULL"
				+ ",topic_time VARCHAR(45) NULL DEFAULT NULL"
				+ ",topic_content TEXT NULL DEFAULT NULL"
				+ ",src_weibo TEXT NULL DEFAULT NULL"
				+ ",thumbnail_pic TEXT NULL DEFAULT NULL"
				+ ",original_pic TEXT NULL DEFAULT NULL"
				+ ",wx_type VARCHAR(10) NULL DEFAULT NULL"
				+ ",wx_title VARCHAR(100) NULL DEFAULT NULL"
				+ ",wx_link VARCHAR(100) NULL DEFAULT NULL"
				+ ",wx_description TEXT NULL DEFAULT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion) {
	}

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { TABLENAME, "topic_id" };
	}

	@Override
	protected Object findModel(Cursor pCursor) {
		ProgramWeibo _weibo = new ProgramWeibo();
		// Columns are read by name, so the order of the CREATE TABLE list does not matter here.
		_weibo.setTopicId(pCursor.getString(pCursor.getColumnIndex("topic_id")));
		_weibo.setTopicType(pCursor.getInt(pCursor.getColumnIndex("topic_type")));
		_weibo.setUserName(pCursor.getString(pCursor.getColumnIndex("user_name")));
		_weibo.setTopicImg(pCursor.getString(pCursor.getColumnIndex("topic_img")));
		_weibo.setTopicTime(pCursor.getString(pCursor.getColumnIndex("topic_time")));
		_weibo.setTopicContent(pCursor.getString(pCursor.getColumnIndex("topic_content")));
		String _src = pCursor.getString(pCursor.getColumnIndex("src_weibo"));
		// Empty or null text leaves srcWeibo unset; otherwise Gson rebuilds the nested post, and
		// any post it quotes, from the stored JSON.
		if (!Utility.isEmpty(_src))
			_weibo.setSrcWeibo(GSON.fromJson(_src, ProgramWeibo.class));
		_weibo.setThumbnailPic(pCursor.getString(pCursor.getColumnIndex("thumbnail_pic")));
		_weibo.setOriginalPic(pCursor.getString(pCursor.getColumnIndex("original_pic")));
		_weibo.setWxType(pCursor.getString(pCursor.getColumnIndex("wx_type")));
		_weibo.setWxTitle(pCursor.getString(pCursor.getColumnIndex("wx_title")));
		_weibo.setWxLink(pCursor.getString(pCursor.getColumnIndex("wx_link")));
		_weibo.setWxDescription(pCursor.getString(pCursor.getColumnIndex("wx_description")));
		return _weibo;
	}

	public boolean insertProgramWeibo(ProgramWeibo pInfo) {
		ContentValues _values = new ContentValues();
		_values.put("topic_id", pInfo.getTopicId());
		_values.put("topic_type", pInfo.getTopicType());
		_values.put("user_name", pInfo.getUserName());
		_values.put("topic_img", pInfo.getTopicImg());
		_values.put("topic_time", pInfo.getTopicTime());
		_values.put("topic_content", pInfo.getTopicContent());
		// A missing quoted post is stored as SQL NULL, which findModel skips on reading.
		_values.put("src_weibo", pInfo.getSrcWeibo() == null ? null : GSON.toJson(pInfo.getSrcWeibo()));
		_values.put("thumbnail_pic", pInfo.getThumbnailPic());
		_values.put("original_pic", pInfo.getOriginalPic());
		_values.put("wx_type", pInfo.getWxType());
		_values.put("wx_title", pInfo.getWxTitle());
		_values.put("wx_link", pInfo.getWxLink());
		_values.put("wx_description", pInfo.getWxDescription());
		// A topic_id already stored makes insert return -1, so this returns false and the old row
		// stays.
		return getDataBase().insert(TABLENAME, null, _values) > 0;
	}

	/** pCondition is appended after WHERE 1=1, e.g. " AND topic_id = '12'". */
	public List<ProgramWeibo> getProgramWeibo(String pCondition) {
		// WHERE 1=1 lets pCondition start with AND; null or empty returns every row.
		String _sql = "SELECT * FROM " + TABLENAME + " WHERE 1=1 ";
		if (!Utility.isEmpty(pCondition))
			_sql += pCondition;
		return getList(_sql);
	}
}
