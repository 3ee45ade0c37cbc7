/*
 * Keeps the live_local_channel table, with one row per channel keyed by channel_id. It maps
 * ChannelInfo to ContentValues and back, folding play_url and play_tag into a single
 * ChannleNowPlay entry. save runs inside a transaction and writes the area-channel rows through
 * BusinessAreaChannel before it inserts the channel row. Besides the full-row builder there are
 * partial builders: each leaves certain stored columns untouched when its result is passed to
 * update(ChannelInfo, ContentValues). onUpgrade adds the later columns only when upgrading from
 * version 1.
 */
package com.normetia.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.normetia.live.entities.AreaChannel;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.ChannleNowPlay;
import com.normetia.live.services.business.BusinessAreaChannel;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class SQLiteDALChannelData extends SQLiteDALBase {
	private String TABLENAME = "live_local_channel";
	
	private BusinessAreaChannel mBusinessAreaChannel;
	private String mDeviceId;
	private Context mContext;
	
	public BusinessAreaChannel getBusinessAreaChannel() {
		return mBusinessAreaChannel;
	}

	public String getDeviceId() {
		return mDeviceId;
	}

	public SQLiteDALChannelData(Context pContext) {
		super(pContext);
		// Used only by insertAreaChannel, to add one live_area_channel row per tag of a saved
		// channel.
		this.mBusinessAreaChannel = new BusinessAreaChannel(pContext);
		 // Read once at construction and exposed through getDeviceId; nothing else in this class
		 // uses it.
		 mDeviceId= DataUtils.getdeviceId(pContext);
		// Kept so insertAreaChannel can look up the current provider each time a channel is saved.
		mContext=pContext;
	}

	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		final StringBuilder createTableScript = new StringBuilder();
		createTableScript.append("CREATE  TABLE " + TABLENAME + " (  ")
				.append("channel_id INTEGER NOT NULL PRIMARY KEY  ,")
				.append("channel_name VARCHAR(45) NULL DEFAULT NULL ,")
				.append("channel_icon VARCHAR(45) NULL DEFAULT NULL ,")
				.append("hot INTEGER NULL DEFAULT NULL ,")
				.append("progress INTEGER NULL DEFAULT NULL , ")
				.append("uid INTEGER NULL DEFAULT NULL , ")
				.append("curr_column_time VARCHAR(45) NULL DEFAULT NULL ,")
				.append("curr_column_name VARCHAR(45) NULL DEFAULT NULL ,")
				.append("curr_duration INTEGER NULL DEFAULT NULL , ")
				.append("next_column_time VARCHAR(45) NULL DEFAULT NULL ,  ")
				.append("next_column_name VARCHAR(45) NULL DEFAULT NULL , ")
				.append("epg_id INTEGER NULL  DEFAULT 0  ,")
				.append("pid INTEGER NULL  DEFAULT 0, ")
				.append("play_url VARCHAR(100) NULL DEFAULT NULL ,")
				.append("play_tag INTEGER NULL  DEFAULT -1 ,")
				.append("play_cat_id INTEGER NULL  DEFAULT -1 ,")
				.append("isHD INTEGER NULL  DEFAULT 0 ,")
				.append("and_play_url VARCHAR(45) NULL DEFAULT NULL")// 在android  中播放用的url
				.append(") ");
		
		pDataBase.execSQL(createTableScript.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion,
			int newVersion) {
		Log.e("db", " SQLiteDALChannelDate->onUpgrade challel old:"+oldVersion+" new:" + newVersion);
		// Only an oldVersion of 1 adds the five columns; every other starting version falls to
		// default and the table is left as it is. Rows that already exist after this upgrade get
		// play_cat_id 72, while a freshly created table defaults it to -1.
		switch (oldVersion) {
		case 1:
			StringBuilder sba = new StringBuilder();
			pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN play_url VARCHAR(100) NULL DEFAULT NULL");
			pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN play_tag INTEGER NULL  DEFAULT -1");	
			pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN play_cat_id INTEGER NULL  DEFAULT 72 ");
			pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN isHD INTEGER NULL  DEFAULT 0 ");
			pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN and_play_url VARCHAR(45) NULL DEFAULT NULL");
			
			break;
		default:
			break;
		}
	}

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { TABLENAME, "channel_id" };
	}

	@Override
	protected Object findModel(Cursor pCursor) {
		ChannelInfo _ChannelInfo = null;
		
		if (!Utility.isEmpty(pCursor)) {
			_ChannelInfo = new ChannelInfo();
			// The primary key channel_id becomes the entity's id; update() and the two insert
			// paths use that id in the other direction.
			_ChannelInfo.setId(pCursor.getInt(pCursor.getColumnIndex("channel_id")));
			_ChannelInfo.setName(pCursor.getString(pCursor
					.getColumnIndex("channel_name")));
			_ChannelInfo.setIcon(pCursor.getString(pCursor
					.getColumnIndex("channel_icon")));
			_ChannelInfo.setHot(pCursor.getInt(pCursor.getColumnIndex("hot")));
			_ChannelInfo.setProgress(pCursor.getInt(pCursor.getColumnIndex("progress")));
			_ChannelInfo.setUid(pCursor.getInt(pCursor.getColumnIndex("uid")));
			_ChannelInfo.setCurrTime(pCursor.getString(pCursor.getColumnIndex("curr_column_time")));
			_ChannelInfo.setCurrTitle(pCursor.getString(pCursor.getColumnIndex("curr_column_name")));
			_ChannelInfo.setCurrDuration(pCursor.getInt(pCursor.getColumnIndex("curr_duration")));
			_ChannelInfo.setNextTime(pCursor.getString(pCursor.getColumnIndex("next_column_time")));
			_ChannelInfo.setNextTitle(pCursor.getString(pCursor.getColumnIndex("next_column_name")));
			_ChannelInfo.setPid(pCursor.getInt(pCursor.getColumnIndex("pid")));
			_ChannelInfo.setAnd_play_url(pCursor.getString(pCursor.getColumnIndex("and_play_url")));
			int column_HD =pCursor.getInt(pCursor.getColumnIndex("isHD"));
			// Any nonzero isHD counts as HD, and contentValue writes the flag back as 1 or 0.
			_ChannelInfo.setHd(column_HD==0?false:true);
			_ChannelInfo.setEpgId(pCursor.getInt(pCursor.getColumnIndex("epg_id")));
			// play_url and play_tag are wrapped in a one-element ChannleNowPlay list, while
			// play_cat_id goes to the ChannelInfo itself.
			ChannleNowPlay mChannleNowPlay = new ChannleNowPlay();
			mChannleNowPlay.setStyleImg(pCursor.getString(pCursor.getColumnIndex("play_url")));
			mChannleNowPlay.setStyleTag(pCursor.getInt(pCursor.getColumnIndex("play_tag")));
			_ChannelInfo.setCatId(pCursor.getInt(pCursor.getColumnIndex("play_cat_id")));
			List<ChannleNowPlay> list = new ArrayList<ChannleNowPlay>();
			list.add(mChannleNowPlay);
			_ChannelInfo.setChannleNowPlays(list);	
		}
		return _ChannelInfo;
	}

	/**
	 * Returns the new row id, or -1 when there is no database or insert fails. The transaction is
	 * marked successful whatever insert returned, so the area-channel rows written first are
	 * committed even when the channel row is not.
	 */
	public long save(ChannelInfo cInfo) {
		beginTransaction();
		long result=-1;
		ContentValues values = contentValue(cInfo);
		SQLiteDatabase mSQLiteDatabase =getDataBase();
		if (mSQLiteDatabase != null) {
			insertAreaChannel(cInfo);  
			result =mSQLiteDatabase.insert(TABLENAME,null,values);
		} 
		setTransactionSuccessful();
		endTransaction();
		return result;
	}
	

	/**
	 * The caller supplies both the WHERE clause and its bound arguments; nothing happens when no
	 * database is available.
	 */
	public void delete(String pCondition,String[] whereArgs) {
		SQLiteDatabase mSQLiteDatabase = getDataBase();
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.delete(TABLENAME, pCondition, whereArgs);
		}
	}
	/**
	 * Updates only the row whose channel_id equals cInfo's id, using whatever columns the caller
	 * put in values. Returns the number of rows changed, 0 when none match, or -1 when there is no
	 * database.
	 */
	public int update(ChannelInfo cInfo, ContentValues values) {
		int result  = -1 ;
		SQLiteDatabase mSQLiteDatabase = getDataBase();
		if (mSQLiteDatabase != null) {
			result = mSQLiteDatabase.update(TABLENAME, values,
					"channel_id="+ cInfo.getId(), null);
		}
		return result ;
	}
	public int update(ChannelInfo cInfo) {
		ContentValues values = contentValue(cInfo);
		int result  = -1 ;
		SQLiteDatabase mSQLiteDatabase = getDataBase();
		if (mSQLiteDatabase != null) {
			result = mSQLiteDatabase.update(TABLENAME, values,
					"channel_id="+ cInfo.getId(), null);
		} 
		return result ;
	}


	/**
	 * selectionArgs is placed verbatim as the column list, and whereClause follows "where  1=1 ",
	 * so it must start with AND; a null whereClause is treated as empty.
	 */
	public List<ChannelInfo> findObject(String selectionArgs,String whereClause) {
		if(whereClause==null) whereClause ="";
		String sql ="select "+ selectionArgs+" from "+TABLENAME+" where  1=1 "+whereClause;
		return getList(sql);
	}
	
	/**
	 * Holds only hot and progress, so passing it to update(ChannelInfo, ContentValues) refreshes
	 * those two columns and keeps the rest.
	 */
	public ContentValues contentValueHot(ChannelInfo cInfo) {
		ContentValues values = new ContentValues();
		values.put("hot", cInfo.getHot());
		values.put("progress", cInfo.getProgress());
		return values;
	}
	
	/**
	 * Full row for insert and for update(ChannelInfo). When there is no now-play entry it stores a
	 * single space as play_url, whereas the other two builders store an empty string.
	 */
	public ContentValues contentValue(ChannelInfo cInfo) {
		ContentValues values = new ContentValues();
		values.put("channel_id", cInfo.getId());
		values.put("channel_name", cInfo.getName());
		values.put("channel_icon", cInfo.getIcon());
		values.put("hot", cInfo.getHot());
		values.put("progress", cInfo.getProgress());
		values.put("uid", cInfo.getUid());
		values.put("curr_column_time", cInfo.getCurrTime());
		values.put("curr_duration", cInfo.getCurrDuration());
		values.put("curr_column_name", cInfo.getCurrTitle());
		values.put("next_column_time", cInfo.getNextTime());
		values.put("and_play_url", cInfo.getAnd_play_url());
		values.put("isHD", cInfo.isHd()?1:0);
		values.put("next_column_name", cInfo.getNextTitle());
		values.put("pid", cInfo.getPid());
		values.put("epg_id", cInfo.getEpgId());
		values.put("play_cat_id", cInfo.getCatId());
		// Only the first ChannleNowPlay is persisted, mirroring findModel, which rebuilds a
		// one-element list.
		List<ChannleNowPlay> list = cInfo.getChannleNowPlays();
		if(!Utility.isEmpty(list)){
			ChannleNowPlay mChannleNowPlay = list.get(0);
			if(mChannleNowPlay!=null){
				values.put("play_url",mChannleNowPlay.getStyleImg());
				values.put("play_tag",mChannleNowPlay. getStyleTag());
			}else{
				values.put("play_url"," ");
				values.put("play_tag",-1);	
			}
		}else{
			values.put("play_url", " ");
			values.put("play_tag",-1);	
		}
		return values;
	}
	/**
	 * Same as contentValue except that hot is left out, so an update built from this keeps the
	 * stored hot value.
	 */
	public ContentValues contentValueUpdate(ChannelInfo cInfo) {
		ContentValues values = new ContentValues();
		values.put("channel_id", cInfo.getId());
		values.put("channel_name", cInfo.getName());
		values.put("channel_icon", cInfo.getIcon());
		values.put("progress", cInfo.getProgress());
		values.put("uid", cInfo.getUid());
		
		values.put("curr_column_time", cInfo.getCurrTime());
		values.put("curr_duration", cInfo.getCurrDuration());
		values.put("curr_column_name", cInfo.getCurrTitle());
		values.put("next_column_time", cInfo.getNextTime());
		values.put("next_column_name", cInfo.getNextTitle());
		values.put("and_play_url", cInfo.getAnd_play_url());
		values.put("isHD", cInfo.isHd()?1:0);
		values.put("pid", cInfo.getPid());
		values.put("epg_id", cInfo.getEpgId());
		values.put("play_cat_id", cInfo.getCatId());
		List<ChannleNowPlay> list = cInfo.getChannleNowPlays();
		if(!Utility.isEmpty(list)){
			ChannleNowPlay mChannleNowPlay = list.get(0);
			if(mChannleNowPlay!=null){
				values.put("play_url",mChannleNowPlay.getStyleImg());
				values.put("play_tag",mChannleNowPlay. getStyleTag());
			}else{
				values.put("play_url","");
				values.put("play_tag",-1);	
			}
		}else{
			values.put("play_url", "");
			values.put("play_tag",-1);	
		}
		
		return values;
	}
	/**
	 * Leaves out channel_id, channel_name, channel_icon and hot, so those stored values survive
	 * while the programme and playback columns are refreshed.
	 */
	public ContentValues contentValueCustomChannel(ChannelInfo cInfo) {
		ContentValues values = new ContentValues();
		values.put("progress", cInfo.getProgress());
		values.put("uid", cInfo.getUid());
		
		values.put("curr_column_time", cInfo.getCurrTime());
		values.put("curr_duration", cInfo.getCurrDuration());
		values.put("curr_column_name", cInfo.getCurrTitle());
		values.put("next_column_time", cInfo.getNextTime());
		values.put("next_column_name", cInfo.getNextTitle());
		values.put("and_play_url", cInfo.getAnd_play_url());
		values.put("isHD", cInfo.isHd()?1:0);
		values.put("pid", cInfo.getPid());
		values.put("epg_id", cInfo.getEpgId());
		values.put("play_cat_id", cInfo.getCatId());
		List<ChannleNowPlay> list = cInfo.getChannleNowPlays();
		if(!Utility.isEmpty(list)){
			ChannleNowPlay mChannleNowPlay = list.get(0);
			if(mChannleNowPlay!=null){
				values.put("play_url",mChannleNowPlay.getStyleImg());
				values.put("play_tag",mChannleNowPlay. getStyleTag());
			}else{
				values.put("play_url","");
				values.put("play_tag",-1);	
			}
		}else{
			values.put("play_url", "");
			values.put("play_tag",-1);	
		}
		
		return values;
	}
	/**
	 * Splits getTagId on commas and builds one AreaChannel per piece, each with the same area,
	 * channel id, custom flag, provider, control and sort. For example, "3,7" yields two inserts,
	 * and an empty tag string still yields one pass with an empty tag. Entries whose area id is 0
	 * or less are skipped.
	 */
	private void insertAreaChannel(ChannelInfo cInfo){
		if(cInfo!=null){
			int flag = cInfo.isCustomChannel()?1:-1;//判断是否自定义频道
			String provider = DataUtils.getProvider(mContext);
			String tagArr []=cInfo.getTagId().split(",");
			for (String tag : tagArr) {
				AreaChannel mAreaChannel= new AreaChannel(Integer.valueOf(cInfo.getAreaId()),
						Integer.valueOf(cInfo.getId()),
						Integer.valueOf(flag),tag,provider,cInfo.getControl(),cInfo.getSort());
				if(mBusinessAreaChannel!=null&&mAreaChannel.getAreaId()>0){
					mBusinessAreaChannel.insertAreaChannel(mAreaChannel);
				}
			}
		}
		
	}
	
	
	/**
	 * Unlike findObject, pCondition is appended directly after the table name, so it must supply
	 * its own WHERE keyword.
	 */
	public List<ChannelInfo> getListChannelInfo(final String pCondition) {
		String _SqlText ="SELECT * FROM "+TABLENAME+" ";
		if (!Utility.isEmpty(pCondition))
			_SqlText += pCondition;
		return getList(_SqlText);
	}

	public boolean insertChannelInfo(final ChannelInfo mChannelInfo) {
		final ContentValues _ContentValues = contentValue(mChannelInfo);
	
		// insert returns -1 on failure, which is also the row id of the first custom channel
		// (channel_id -1): a failure is told by insertOrThrow's exception
		try {
			final long _NewID = getDataBase().insertOrThrow(getTableNameAndPK()[0], null, _ContentValues);
			Log.e("_NewID", ""+_NewID);
			return true;
		} catch (SQLException e) {
			// A duplicate channel_id breaks the primary key, and that failure also ends up here
			// and returns false.
			Log.e("_NewID", e.getMessage());
			return false;
		}
	}
}
