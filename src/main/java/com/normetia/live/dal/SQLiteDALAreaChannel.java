/*
 * Keeps the live_area_channel table: it creates the schema, turns cursor rows into AreaChannel
 * objects and AreaChannel objects back into ContentValues, and inserts, updates and deletes rows
 * using raw SQL condition strings. Read queries start with "where 1=1 ", so any condition passed
 * in must begin with AND and may carry ORDER BY and LIMIT clauses. getMaxControl and getMaxSort
 * build such a condition to read the single row with the highest channel_num or channel_sort for
 * one area and provider. The database handle and the generic delete and list helpers come from
 * SQLiteDALBase.
 */
package com.normetia.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.normetia.live.entities.AreaChannel;
import com.normetia.live.utils.Utility;

import java.util.List;

public class SQLiteDALAreaChannel extends SQLiteDALBase {

	public SQLiteDALAreaChannel(Context pContext) {
		super(pContext);
	}

	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		final StringBuilder createTableScript = new StringBuilder();
		createTableScript.append("\t CREATE  TABLE live_area_channel(");
		createTableScript.append("id INTEGER PRIMARY KEY AUTOINCREMENT ");
		createTableScript.append(",area_id INTEGER NOT NULL DEFAULT 0 ");
		// A value of -1 marks a non-custom channel, matching the flag that
		// SQLiteDALChannelData.insertAreaChannel writes (1 for custom, -1 otherwise).
		createTableScript.append(",is_custom_channel INTEGER NOT NULL DEFAULT -1 ");
		createTableScript.append(",label VARCHAR(45) NULL DEFAULT NULL");
		createTableScript.append(",channel_num INTEGER NOT NULL DEFAULT 0");
		createTableScript.append(",provider VARCHAR(45) NULL DEFAULT NULL");
		createTableScript.append(",channel_sort INTEGER NULL DEFAULT 0 ");
		createTableScript.append(",channel_id INTEGER NOT NULL DEFAULT 0) ");
		
		pDataBase.execSQL(createTableScript.toString());
		initDefaultData(pDataBase);
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion) {
	}

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { "live_area_channel" ,"id"};
	}

	@Override
	protected Object findModel(Cursor pCursor) {
		// Returns null when Utility.isEmpty reports the cursor empty; otherwise it reads only the
		// cursor's current row.
		AreaChannel _AreaChannel = null;
		if (!Utility.isEmpty(pCursor)) {
			_AreaChannel = new AreaChannel();
			_AreaChannel.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
			_AreaChannel.setAreaId(pCursor.getInt(pCursor.getColumnIndex("area_id")));
			// The channel_num column is exposed as the entity's control value, and createParms
			// writes it back under the same column.
			_AreaChannel.setControl(pCursor.getInt(pCursor.getColumnIndex("channel_num")));
			_AreaChannel.setChannelId(pCursor.getInt(pCursor.getColumnIndex("channel_id")));
			_AreaChannel.setIsCustomChannel(pCursor.getInt(pCursor.getColumnIndex("is_custom_channel")));
			_AreaChannel.setLabel(pCursor.getString(pCursor.getColumnIndex("label")));
			_AreaChannel.setProvider(pCursor.getString(pCursor.getColumnIndex("provider")));
			_AreaChannel.setChannel_sort(pCursor.getInt(pCursor.getColumnIndex("channel_sort")));
		}
		return _AreaChannel;
	}

	private void initDefaultData(SQLiteDatabase pDatabase) {
	}


	/**
	 * Builds a full row including id, so an insert stores the caller's id instead of letting
	 * AUTOINCREMENT choose one, and an update through this map also rewrites id.
	 */
	public ContentValues createParms(AreaChannel pInfo){
		final ContentValues _contentValues = new ContentValues();
			_contentValues.put("id", pInfo.getId());
			_contentValues.put("area_id", pInfo.getAreaId());
			_contentValues.put("channel_id", pInfo.getChannelId());
			_contentValues.put("is_custom_channel", pInfo.getIsCustomChannel());
			_contentValues.put("label", pInfo.getLabel());
			_contentValues.put("provider", pInfo.getProvider());
			_contentValues.put("channel_num", pInfo.getControl());
			_contentValues.put("channel_sort", pInfo.getChannel_sort());
		return _contentValues;
	}


	/**
	 * Each of these single-column builders feeds updateAreaChannel(String, ContentValues), so only
	 * that column changes and the rest of the row is kept.
	 */
	public ContentValues updateControl(AreaChannel pInfo){
		final ContentValues _contentValues = new ContentValues();
		_contentValues.put("channel_num", pInfo.getControl());
		return _contentValues;
	}
	
	public ContentValues updateControl(int control){
		final ContentValues _contentValues = new ContentValues();
		_contentValues.put("channel_num", control);
		return _contentValues;
	}
	
	public ContentValues updateSort(int sort){
		final ContentValues _contentValues = new ContentValues();
		_contentValues.put("channel_sort", sort);
		return _contentValues;
	}
	
	/**
	 * Returns the same object that was passed in, with nothing read back from the database; a
	 * returned row id of 0 or less, including insert's -1 failure value, gives null.
	 */
	public AreaChannel insertAreaChannel(final AreaChannel pAreaChannel, String tag) {
		final ContentValues _ContentValues = createParms(pAreaChannel);
		final long _NewID = getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues);
		if (_NewID <= 0)
			return null;
		return pAreaChannel;
	}
	
	public boolean insertAreaChannel(final AreaChannel pAreaChannel) {
		final ContentValues _ContentValues = createParms(pAreaChannel);
		final long _NewID = getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues);
		return _NewID > 0 ;
	}

	public boolean deleteAreaChannel(final String pCondition) {
		return delete(getTableNameAndPK()[0], pCondition);
	}
	
	/**
	 * pCondition is a raw WHERE clause with no bound arguments, and every column from createParms
	 * is overwritten in each matching row.
	 */
	public boolean updateAreaChannel(final String pCondition, final AreaChannel pAreaChannel) {
		final ContentValues _ContentValues = createParms(pAreaChannel);
		return getDataBase().update(getTableNameAndPK()[0], _ContentValues, pCondition, null) > 0;
	}
	
	public boolean updateAreaChannel(final String pCondition, final ContentValues pContentValues) {
		return getDataBase().update("live_area_channel", pContentValues, pCondition, null) > 0;
	}

	public List<AreaChannel> getAreaChannel(final String pCondition) {
		// The constant "1=1" lets callers start pCondition with AND, or append ordering and LIMIT
		// clauses as getMaxControl does.
		String _SqlText = "SELECT * FROM live_area_channel where 1=1 ";
		if (!Utility.isEmpty(pCondition))
			_SqlText += pCondition;
		Log.i("SQLiteDALAreaChannel", "SQLiteDALAreaChannel ,_SqlText:"+_SqlText);
		return getList(_SqlText);
	}
	
	
	/**
	 * Example: areaId 3 and provider "O'Net" give "AND area_id=3 AND provider='O''Net' ORDER BY
	 * channel_num DESC limit 1". A null provider is concatenated as the text null inside the
	 * quotes.
	 */
	public int getMaxControl(final int areaId, final String provider){
		// quotes in the provider are doubled so it stays inside the SQL literal
		String pCondition ="AND area_id="+areaId+" AND provider='"+(provider == null ? null : provider.replace("'", "''"))+"' ORDER BY channel_num DESC limit 1";
		List<AreaChannel> list =null;
		try {
			list =getAreaChannel(pCondition);
		} catch (Exception e) {
			// Any exception from the query returns 0, which is the same value an empty result
			// gives.
			return 0;
		}
		int control =0;
		if (!Utility.isEmpty(list)) {
			// The list is ordered descending and limited to one row, so its first element holds
			// the largest channel_num.
			control = list.get(0).getControl();
		}
		return control;
	}
	
	
	/**
	 * Works like getMaxControl but orders by channel_sort. channel_sort is only assigned after the
	 * query succeeds, so an exception returns 0.
	 */
	public int getMaxSort(final int areaId, final String provider){
		// quotes in the provider are doubled so it stays inside the SQL literal
		String pCondition ="AND area_id="+areaId+" AND provider='"+(provider == null ? null : provider.replace("'", "''"))+"' ORDER BY channel_sort DESC limit 1";
		List<AreaChannel> list =null;
		int channel_sort =0;
		try {
			list =getAreaChannel(pCondition);
			if (!Utility.isEmpty(list)) {
				
				channel_sort = list.get(0).getChannel_sort();
			}
			
		} catch (Exception e) {
			return channel_sort;
		}
		return channel_sort;
	}

}
