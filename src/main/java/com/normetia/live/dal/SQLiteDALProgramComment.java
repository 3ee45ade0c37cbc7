/*
 * Creates live_program_comment and copies ProgramComment objects in and out of it, with each
 * comment's id stored as the c_id key.
 */
package com.normetia.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.normetia.live.entities.ProgramComment;
import com.normetia.live.utils.Utility;

import java.util.List;

/**
 * Data access for live_program_comment, programme comments kept from the server, one row per
 * comment id (c_id).
 */
public class SQLiteDALProgramComment extends SQLiteDALBase {
	private static final String TABLENAME = "live_program_comment";

	public SQLiteDALProgramComment(Context pContext) {
		super(pContext);
	}

	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		// c_id takes the model's id rather than a generated one, so a comment's row is found by
		// that id.
		pDataBase.execSQL("CREATE TABLE " + TABLENAME + " (c_id INTEGER PRIMARY KEY"
				+ ",user_name VARCHAR(45) NULL DEFAULT NULL"
				+ ",content TEXT NULL DEFAULT NULL"
				+ ",comment_time VARCHAR(45) NULL DEFAULT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion) {
	}

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { TABLENAME, "c_id" };
	}

	@Override
	protected Object findModel(Cursor pCursor) {
		ProgramComment _comment = new ProgramComment();
		_comment.setId(pCursor.getInt(pCursor.getColumnIndex("c_id")));
		_comment.setUserName(pCursor.getString(pCursor.getColumnIndex("user_name")));
		_comment.setContent(pCursor.getString(pCursor.getColumnIndex("content")));
		_comment.setCommentTime(pCursor.getString(pCursor.getColumnIndex("comment_time")));
		return _comment;
	}

	public boolean insertProgramComment(ProgramComment pInfo) {
		ContentValues _values = new ContentValues();
		_values.put("c_id", pInfo.getId());
		_values.put("user_name", pInfo.getUserName());
		_values.put("content", pInfo.getContent());
		_values.put("comment_time", pInfo.getCommentTime());
		// Inserting a c_id that already exists fails and returns false; the stored row stays as it
		// was.
		return getDataBase().insert(TABLENAME, null, _values) > 0;
	}

	/** pCondition is appended after WHERE 1=1, e.g. " AND c_id = 7". */
	public List<ProgramComment> getProgramComment(String pCondition) {
		// WHERE 1=1 lets pCondition begin with AND; null or empty returns every comment, in no set
		// order.
		String _sql = "SELECT * FROM " + TABLENAME + " WHERE 1=1 ";
		if (!Utility.isEmpty(pCondition))
			_sql += pCondition;
		return getList(_sql);
	}
}
