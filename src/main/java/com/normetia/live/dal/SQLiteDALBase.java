/*
 * Holds the work shared by the table classes. Each subclass names its table and key, creates its
 * table and maps a cursor row to a model. This class builds SELECTs and runs them through
 * findModel into lists, and it also handles deletes and transactions. Every call fetches the
 * database again through SQLiteHelper instead of keeping it.
 */
package com.normetia.live.dal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.normetia.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every DAL. All DALs work on the one database SQLiteHelper keeps open, so a transaction
 * begun through one DAL also covers the writes of the others on the same thread. The constructor
 * does not touch the database: DALs are built inside other DALs and inside SQLiteHelper.onCreate.
 */
public abstract class SQLiteDALBase {
	private final Context mContext;

	public SQLiteDALBase(Context pContext) {
		mContext = pContext;
	}

	/** Creates this DAL's table, and its seed rows if it has any, on the database being created. */
	public abstract void onCreate(SQLiteDatabase pDataBase);

	public abstract void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion);

	/** { table name, primary key column } */
	protected abstract String[] getTableNameAndPK();

	/** The model of the cursor's current row. */
	protected abstract Object findModel(Cursor pCursor);

	protected Context getContext() {
		return mContext;
	}

	public SQLiteDatabase getDataBase() {
		return SQLiteHelper.getInstance(mContext).getWritableDatabase();
	}

	/** Runs a full SELECT and maps each row with findModel. */
	public <T> List<T> getList(String pSqlText) {
		return getList(pSqlText, null);
	}

	/** The same with the values of the ? in pSqlText. */
	@SuppressWarnings("unchecked")
	protected <T> List<T> getList(String pSqlText, String[] pArgs) {
		List<T> _list = new ArrayList<T>();
		Cursor _cursor = getDataBase().rawQuery(pSqlText, pArgs);
		try {
			while (_cursor.moveToNext()) {
				// The cast is unchecked: T must be the type findModel returns, or the mismatch
				// surfaces where the list is read.
				_list.add((T) findModel(_cursor));
			}
		} finally {
			// Closed in finally so a throwing findModel does not leave the cursor open.
			_cursor.close();
		}
		return _list;
	}

	/**
	 * Rows of this DAL's table; pWhere is appended after WHERE 1=1 (so it starts with AND), pOrder
	 * and pLimit ("offset,count") are added when not empty.
	 */
	public <T> List<T> getListByWhere(String pLimit, String pWhere, String pOrder) {
		// Example: pLimit 0,20, pWhere " AND level=2" and pOrder id give SELECT * FROM table WHERE
		// 1=1  AND level=2 ORDER BY id LIMIT 0,20.
		String _sql = "SELECT * FROM " + getTableNameAndPK()[0] + " WHERE 1=1 ";
		if (!Utility.isEmpty(pWhere))
			_sql += pWhere;
		if (!Utility.isEmpty(pOrder))
			_sql += " ORDER BY " + pOrder;
		if (!Utility.isEmpty(pLimit))
			_sql += " LIMIT " + pLimit;
		return getList(_sql);
	}

	/**
	 * Deletes the rows matching pCondition, which is appended after WHERE 1=1: "" deletes every
	 * row, " AND area_id=3" only those. True when a row was deleted.
	 */
	protected boolean delete(String pTableName, String pCondition) {
		// A null condition is treated as empty, so it too deletes every row.
		return getDataBase().delete(pTableName, "1=1 " + (pCondition == null ? "" : pCondition), null) > 0;
	}

	/** A where clause for update: a condition written as an AND tail gets 1=1 in front. */
	protected static String updateWhere(String pCondition) {
		if (pCondition == null)
			return null;
		// " AND id=3" becomes "1=1  AND id=3" while "id=3" passes unchanged; only a leading and
		// followed by a space counts.
		return pCondition.trim().toLowerCase().startsWith("and ") ? "1=1 " + pCondition : pCondition;
	}

	public void execSql(String pSqlText, Object[] pArgs) {
		if (pArgs == null) {
			// execSQL with bind arguments rejects a null array, so the plain form is used then.
			getDataBase().execSQL(pSqlText);
		} else {
			getDataBase().execSQL(pSqlText, pArgs);
		}
	}

	/**
	 * Pair every begin with endTransaction; without setTransactionSuccessful in between, the end
	 * rolls the writes back.
	 */
	public void beginTransaction() {
		getDataBase().beginTransaction();
	}

	public void setTransactionSuccessful() {
		getDataBase().setTransactionSuccessful();
	}

	public void endTransaction() {
		getDataBase().endTransaction();
	}
}
