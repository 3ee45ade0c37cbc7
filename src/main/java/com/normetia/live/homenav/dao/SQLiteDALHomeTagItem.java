/*
 * Stores the home navigation tags in live_home_tag on top of SQLiteDALBase. The base class
 * supplies the database, getList and delete. findModel maps each row to a HomeTagItem, and
 * createParms turns an item back into column values. Callers read followed or all tags in menu
 * order, and look a tag up by its local id or by type plus value. They insert, rewrite or delete
 * tags.
 */
package com.normetia.live.homenav.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.normetia.live.dal.SQLiteDALBase;
import com.normetia.live.homenav.entities.HomeTagItem;

import java.util.List;

/**
 * Data access for live_home_tag, the home navigation tags kept from the server. A tag is known by
 * its type and value; order_id is its place in the side menu and selected (1/0) whether the user
 * follows it.
 */
public class SQLiteDALHomeTagItem extends SQLiteDALBase {
	private static final String TABLENAME = "live_home_tag";

	public SQLiteDALHomeTagItem(Context pContext) {
		super(pContext);
	}

	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		// Defaults: a new row is followed (selected 1) at order 0 with tag_type 0. server_id,
		// news_type and fun_menu may stay NULL.
		pDataBase.execSQL("CREATE TABLE " + TABLENAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ",tag_name VARCHAR(45) NULL DEFAULT NULL"
				+ ",tag_type INTEGER NOT NULL DEFAULT 0"
				+ ",server_id INTEGER NULL DEFAULT NULL"
				+ ",tag_value VARCHAR(45) NULL DEFAULT NULL"
				+ ",tag_img VARCHAR(100) NULL DEFAULT NULL"
				+ ",order_id INTEGER NOT NULL DEFAULT 0"
				+ ",selected INTEGER NOT NULL DEFAULT 1"
				+ ",datetime VARCHAR(45) NULL DEFAULT NULL"
				+ ",news_type TEXT NULL DEFAULT NULL"
				+ ",fun_menu TEXT NULL DEFAULT NULL"
				+ ",lanmu_name VARCHAR(45) NULL DEFAULT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion) {
	}

	@Override
	protected String[] getTableNameAndPK() {
		// Gives the base class the table name and its primary key column.
		return new String[] { TABLENAME, "id" };
	}

	@Override
	protected Object findModel(Cursor pCursor) {
		HomeTagItem _item = new HomeTagItem(pCursor.getInt(pCursor.getColumnIndex("id")),
				pCursor.getString(pCursor.getColumnIndex("tag_name")),
				pCursor.getInt(pCursor.getColumnIndex("tag_type")),
				pCursor.getString(pCursor.getColumnIndex("tag_value")),
				pCursor.getString(pCursor.getColumnIndex("tag_img")),
				pCursor.getInt(pCursor.getColumnIndex("order_id")),
				pCursor.getInt(pCursor.getColumnIndex("selected")),
				pCursor.getString(pCursor.getColumnIndex("datetime")),
				pCursor.getString(pCursor.getColumnIndex("lanmu_name")));
		int _server = pCursor.getColumnIndex("server_id");
		// server_id is checked for NULL first so a missing server id stays null on the item.
		_item.setServerId(pCursor.isNull(_server) ? null : pCursor.getInt(_server));
		_item.setNewsType(pCursor.getString(pCursor.getColumnIndex("news_type")));
		_item.setFunMenu(pCursor.getString(pCursor.getColumnIndex("fun_menu")));
		return _item;
	}

	/** Every column but id; a tag without order or selected flag gets 0 and 1. */
	private ContentValues createParms(HomeTagItem pItem) {
		ContentValues _values = new ContentValues();
		_values.put("tag_name", pItem.getTagName());
		// tagType is read as a field, and a null type is stored as 0, matching the column default.
		_values.put("tag_type", pItem.tagType == null ? 0 : pItem.tagType);
		_values.put("server_id", pItem.getServerId());
		_values.put("tag_value", pItem.getTagValue());
		_values.put("tag_img", pItem.getTagImg());
		_values.put("order_id", pItem.getOrderId() == null ? 0 : pItem.getOrderId());
		_values.put("selected", pItem.getSelected() == null ? 1 : pItem.getSelected());
		_values.put("datetime", pItem.getDatetime());
		_values.put("news_type", pItem.getNewsType());
		_values.put("fun_menu", pItem.getFunMenu());
		_values.put("lanmu_name", pItem.getLanmuName());
		return _values;
	}

	private HomeTagItem getFirst(String pSqlText, String... pArgs) {
		List<HomeTagItem> _list = getList(pSqlText, pArgs);
		// Returns the first row of the query or null when it finds none.
		return _list.isEmpty() ? null : _list.get(0);
	}

	/** The tag of this type and value, or null. */
	public HomeTagItem getHomeTagItemByID(int tagType, String tagValue) {
		// SQL "tag_value=NULL" never matches, so a null value takes the IS NULL query. For
		// example, type 2 with a null value selects the row with type 2 and an empty tag_value
		// column.
		if (tagValue == null)
			return getFirst("SELECT * FROM " + TABLENAME + " WHERE tag_type=? AND tag_value IS NULL", String.valueOf(tagType));
		return getFirst("SELECT * FROM " + TABLENAME + " WHERE tag_type=? AND tag_value=?", String.valueOf(tagType), tagValue);
	}

	/** The tag with this local id, or null. */
	public HomeTagItem getHomeTagItemByID(int id) {
		return getFirst("SELECT * FROM " + TABLENAME + " WHERE id=?", String.valueOf(id));
	}

	/** The highest order_id, 0 with no tags. */
	public int getMaxSelectedHomeTag() {
		// IFNULL turns the NULL that MAX gives on an empty table into 0.
		Cursor _cursor = getDataBase().rawQuery("SELECT IFNULL(MAX(order_id),0) FROM " + TABLENAME, null);
		try {
			return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
		} finally {
			_cursor.close();
		}
	}

	/** Stores the tag and returns it with its local id, or null when the insert failed. */
	public HomeTagItem insertHomeTagItem(HomeTagItem pItem) {
		long _id = getDataBase().insert(TABLENAME, null, createParms(pItem));
		// SQLiteDatabase.insert returns -1 on failure, so anything not positive means no row was
		// stored.
		if (_id <= 0)
			return null;
		// The new row id is written back into the same item object, which is then returned.
		pItem.setId((int) _id);
		return pItem;
	}

	/** Rewrites the row of the tag's id. */
	public boolean updateHomeTag(HomeTagItem pItem) {
		// Matched by id, so an item whose id is not in the table changes nothing and returns
		// false.
		return getDataBase().update(TABLENAME, createParms(pItem), "id=?", new String[] { String.valueOf(pItem.getId()) }) > 0;
	}

	/** pCondition is appended after WHERE 1=1, e.g. " and id not in(3,5)". */
	public boolean deleteHomeTagItem(String pCondition) {
		return delete(TABLENAME, pCondition);
	}

	/** The followed tags in menu order. */
	public List<HomeTagItem> getALLSelectedHomeTag() {
		// id breaks ties, so two tags both at order 0 appear in insertion order.
		return getList("SELECT * FROM " + TABLENAME + " WHERE selected=1 ORDER BY order_id ASC, id ASC");
	}

	/** Every stored tag in menu order, followed or not. */
	public List<HomeTagItem> getAllAddedHomeTag() {
		return getList("SELECT * FROM " + TABLENAME + " ORDER BY order_id ASC, id ASC");
	}
}
