/*
 * Maintains the per-area channel table for the provider given by DataUtils.getProvider, keeping
 * each channel's channel_sort and control numbers in step when channels are moved or renumbered.
 * Most methods build a WHERE string from the area id, provider, label and channel id, then pass it
 * with a ContentValues from the DAL's updateSort or updateControl to updateAreaChannel. The
 * list-based control methods also write the new number into each ChannelInfo, so the caller's list
 * matches the table. The bulk insert runs in one transaction and skips rows that already exist.
 */
package com.normetia.live.services.business;

import android.content.ContentValues;
import android.content.Context;

import com.normetia.live.dal.SQLiteDALAreaChannel;
import com.normetia.live.entities.AreaChannel;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.util.List;

public class BusinessAreaChannel  extends BusinessBase{
	/**
	 * Every read and write goes through this DAL, including the raw execSQL call and the
	 * transaction.
	 */
	private final SQLiteDALAreaChannel mSqLiteDALAreaChannel;
	/**
	 * Used only to read the current provider for each condition.
	 */
	private Context mContext;
	public BusinessAreaChannel(Context pContext) {
		super(pContext);
		mSqLiteDALAreaChannel = new SQLiteDALAreaChannel(pContext);
		mContext = pContext;
	}
	
	public boolean insertAreaChannel(AreaChannel pInfo) {
        boolean _result = mSqLiteDALAreaChannel.insertAreaChannel(pInfo);
        return _result;
    }
    
    public boolean updateAreaChannelByID(AreaChannel pAreaChannel) {
        String _condition = " id = " + pAreaChannel.getId();
        boolean _result = mSqLiteDALAreaChannel.updateAreaChannel(_condition, pAreaChannel);
        return _result;
    }
    
    /**
     * 修改控制号
     */
    public boolean updateControl(AreaChannel areaChannel){
    	// The DAL builds the values from the entity; only the condition is built here, keyed on
    	// area, channel and provider together.
    	ContentValues mContentValues = mSqLiteDALAreaChannel.updateControl(areaChannel);
    	String sql=" area_id = "+areaChannel.getAreaId()+" and channel_id = "+areaChannel.getChannelId()+" and provider = '"+areaChannel.getProvider()+"'";
    	return mSqLiteDALAreaChannel.updateAreaChannel(sql, mContentValues);
    }
    
    /**
     * 将 newIndex 到 oldIndex 之前的频道排序号加一
     */
    public void updateSortAddOne(int area_id,int tagId,int oldIndex,int newIndex,List<AreaChannel> mAreaChannel){
    	String provider= DataUtils.getProvider(mContext);
    	if(!Utility.isEmpty(mAreaChannel)){
    		int size=mAreaChannel.size();
    		// Shifts list positions newIndex through oldIndex - 1 down one place. Example:
    		// newIndex 1 and oldIndex 4 update positions 1, 2 and 3, which frees index 1 for the
    		// channel being moved.
    		if(size > oldIndex){
    			for(int i=newIndex;i<oldIndex;i++){
    				AreaChannel areaChannel = mAreaChannel.get(i);
    				String sql=" area_id = "+area_id+" and provider = '"+provider+"' and label = "+tagId+" and channel_id = "+areaChannel.getChannelId();
    				// The new value comes from the sort stored in the list, not from the row, so
    				// the list must match the table when this runs.
    				int sort=areaChannel.getChannel_sort()+1;
    				mSqLiteDALAreaChannel.updateAreaChannel(sql, mSqLiteDALAreaChannel.updateSort(sort));
    			}
    		}
    	}
    }
    /**
     * 从 cFrom 开始依次设置频道控制号
     */
    public void updateControlAddOne(int cFrom,int area_id,List<ChannelInfo> mChannelInfo){
    	String provider= DataUtils.getProvider(mContext);
    	if(!Utility.isEmpty(mChannelInfo)){
    		// Numbers channels consecutively in list order: with cFrom 5, three channels get 5, 6
    		// and 7, both in the objects and in the table.
    		for(ChannelInfo channelInfo : mChannelInfo){
    			String sql=" area_id = "+area_id+" and provider = '"+provider+"' and channel_id = "+channelInfo.getId();
    			channelInfo.setControl(cFrom);
    			// The result r is only logged; a failed update does not stop the loop.
    			boolean r = mSqLiteDALAreaChannel.updateAreaChannel(sql,mSqLiteDALAreaChannel.updateControl(cFrom));
    			Log.e("@@@","加一 "+channelInfo.getName()+" control="+cFrom+" SQL:"+sql+" R:"+r);
    			cFrom++;
    		}
    	}
    }
    
    /**
     * 频道偏移控制号
     */
    public void updateControlSubOne(int offset,int area_id,List<ChannelInfo> mChannelInfo){
    	String provider= DataUtils.getProvider(mContext);
    	if(!Utility.isEmpty(mChannelInfo)){
    		for(ChannelInfo channelInfo : mChannelInfo){
    			String sql=" area_id = "+area_id+" and provider = '"+provider+"' and channel_id = "+channelInfo.getId();
    			int control = channelInfo.getControl();
    			// A control of 0 or less is kept as it is; others move by offset, so 7 with offset
    			// -2 becomes 5. Every channel is written back either way.
    			if(control>0){
    				control = control+offset;
    			}
    			channelInfo.setControl(control);
    			boolean r = mSqLiteDALAreaChannel.updateAreaChannel(sql,mSqLiteDALAreaChannel.updateControl(control));
    			Log.e("@@@","偏移 "+ offset+channelInfo.getName()+" control="+control+" SQL:"+sql+" R:"+r);
    		}
    	}
    	
    }
    
    /**
     * 该地区该标签下所有频道排序号加一
     */
    public void updateSortAddOne(int area_id ,int tagId){
		String provider= DataUtils.getProvider(mContext);
		// A single raw statement shifts every channel under this area, provider and label, using
		// the value already in the table instead of any list.
		String sql="update live_area_channel set channel_sort = channel_sort+1 where  area_id = "+area_id+" and provider = '"+provider+"' and label = "+tagId;
		mSqLiteDALAreaChannel.getDataBase().execSQL(sql);
    }
    
    /**
     * 将 oldIndex 之后到 newIndex 的频道排序号减一
     */
    public void updateSortSubtractOne(int area_id,int tagId,int oldIndex,int newIndex,List<AreaChannel> mAreaChannel){
    	String provider= DataUtils.getProvider(mContext);
    	if(!Utility.isEmpty(mAreaChannel)){
    		int size = mAreaChannel.size();
    		if(size >= newIndex){
    			// Walks positions oldIndex + 1 through newIndex inclusive and moves each one place
    			// up: oldIndex 1 and newIndex 3 give positions 2 and 3 their stored sort minus
    			// one.
    			for(int i=oldIndex+1;i<=newIndex;i++){
    				AreaChannel areaChannel = mAreaChannel.get(i);
    				String sql=" area_id = "+area_id+" and provider = '"+provider+"' and label = "+tagId+" and channel_id = "+areaChannel.getChannelId();
    				int sort=areaChannel.getChannel_sort()-1;
    				mSqLiteDALAreaChannel.updateAreaChannel(sql, mSqLiteDALAreaChannel.updateSort(sort));
    			}
    		}
    	}
    }
    /**
     * 频道控制号减一
     */
    public void updateControlSubtract(int area_id,List<ChannelInfo> mChannelInfo){
    	String provider= DataUtils.getProvider(mContext);
    	if(!Utility.isEmpty(mChannelInfo)){
    		for(ChannelInfo channelInfo : mChannelInfo){
    			String sql=" area_id = "+area_id+" and provider = '"+provider+"' and channel_id = "+channelInfo.getId();
    			int control = channelInfo.getControl();
    			Log.i("@@@","--->"+control);
    			// Unlike updateControlSubOne, there is no lower bound here: a control of 0 becomes
    			// -1.
    			control=control-1;
    			Log.e("@@@","===>"+control);
    			channelInfo.setControl(control);
    			mSqLiteDALAreaChannel.updateAreaChannel(sql,mSqLiteDALAreaChannel.updateControl(control));
    		}
    	}
    }
    
    /**
     * 根据地区ID和标签查询
     */
    public List<AreaChannel> getAreaChannelByIdAndSort(int areaId,int tagId){
    	String provider= DataUtils.getProvider(mContext);
    	// The join keeps only area channels whose channel_id also appears in live_local_channel,
    	// ordered by channel_sort ascending.
    	String sql = "select lac.* from live_local_channel llc,live_area_channel lac where llc.channel_id = lac.channel_id AND lac.area_id="+areaId+" and lac.provider = '"+provider+"' and lac.label = "+tagId+" order by  lac.channel_sort asc";
    	String s=" AND area_id="+areaId+" and provider = '"+ provider+"' and label = "+tagId+" order by channel_sort asc";
        return mSqLiteDALAreaChannel.getList(sql);
    }
    
    /**
     * 根据地区ID查询
     */
    public List<AreaChannel> getAreaChannelByIdAndSort(int areaId){
    	String provider= DataUtils.getProvider(mContext);
    	// Same join and order as the overload above, but without the label filter.
    	String sql = "select lac.* from live_local_channel llc,live_area_channel lac where llc.channel_id = lac.channel_id AND lac.area_id="+areaId+" and lac.provider = '"+provider+"' order by  lac.channel_sort asc";
    	String s=" AND area_id="+areaId+" and provider = '"+ provider+" order by channel_sort asc";
    	return mSqLiteDALAreaChannel.getList(sql);
    }
    
    
    
    /**
     * 根据id和标签查询
     */
    public AreaChannel getAreaChannelByIdAndSort(int areaId,int tagId,int channelId){
    	String provider= DataUtils.getProvider(mContext);
    	String condition=" AND area_id="+areaId+" and provider = '"+ provider+"' and label = "+tagId+" and channel_id = "+channelId;
    	return getAreaChannelList(condition).get(0);
    }
    
    /**
     * 修改频道的排序号
     */
    public boolean updateSortAddOne(int area_id,int channelId ,int sort){
        String provider= DataUtils.getProvider(mContext);
    	// Unlike the list-based overloads, this sets an absolute sort for one channel and does not
    	// filter by label.
    	String sql=" area_id = "+area_id+" and provider = '"+provider+"' and channel_id = "+channelId;
        return mSqLiteDALAreaChannel.updateAreaChannel(sql, mSqLiteDALAreaChannel.updateSort(sort));
    }
    
    public List<AreaChannel> getAreaChannelList(String pCondition) {
        return mSqLiteDALAreaChannel.getAreaChannel(pCondition);
    }
    
    public AreaChannel getAreaChannel(String pRcID) {
        List<AreaChannel> _List = mSqLiteDALAreaChannel.getAreaChannel(" and id = " + pRcID);
        // Null both when no row matches and when several rows do.
        return _List.size() == 1 ? _List.get(0) : null;
    }
    
    public void insertAreaChannel(List<AreaChannel> pList){
		 if (!Utility.isEmpty(pList)) {
        	 // All inserts share one transaction: setTransactionSuccessful is reached only when
        	 // the loop finishes without an exception, and endTransaction in finally then ends the
        	 // transaction for the whole batch. An exception is only logged.
        	 mSqLiteDALAreaChannel.getDataBase().beginTransaction();
          	try{
		          for(AreaChannel areaChannel : pList){
		        	  // Each item is looked up by area, channel and provider first, so calling
		        	  // this again does not add duplicate rows.
		        	  if(Utility.isEmpty(getAreaChannelByAreaIdAndChannelId(areaChannel))){//判断是否存在
		        		  insertAreaChannel(areaChannel);  
		        	  }
		          }
		          mSqLiteDALAreaChannel.getDataBase().setTransactionSuccessful();
          	}catch(Exception e){
                  Log.i("insert AreaChannel", e.getMessage());
          	}finally{
          		mSqLiteDALAreaChannel.getDataBase().endTransaction();
          	}
       }
	}

	public AreaChannel getAreaChannelByAreaIdAndChannelId(AreaChannel areaChannel){
		// Returns null when the entity, its area id or its channel id is empty, or when no row
		// matches.
		if(!Utility.isEmpty(areaChannel)&&!Utility.isEmpty(areaChannel.getAreaId())&&!Utility.isEmpty(areaChannel.getChannelId())) {
			String provider= DataUtils.getProvider(mContext);
			String condition=" AND area_id="+areaChannel.getAreaId()+" AND channel_id="+areaChannel.getChannelId()+" and provider = '"+ provider+"'";
			List<AreaChannel> listAreaChannels = getAreaChannelList(condition);
			if(!Utility.isEmpty(listAreaChannels)){
				return listAreaChannels.get(0);
			}
		}
		return null;
	}

	public AreaChannel getAreaChannelByAreaIdAndChannelId(int areaId,int channelId){
		
		String provider= DataUtils.getProvider(mContext);
		String condition=" AND area_id="+areaId+" AND channel_id="+channelId+" and provider = '"+ provider+"'";
		List<AreaChannel> listAreaChannels = getAreaChannelList(condition);
		if(!Utility.isEmpty(listAreaChannels)){
			return listAreaChannels.get(0);
		}
		return null;
	}
	
	/**
	 * Counts by loading every matching row; returns 0 when there are none.
	 */
	public int getAreaChannelByAreaIdCount(int areaId){
		String provider= DataUtils.getProvider(mContext);
		String condition=" AND area_id="+areaId+" and provider = '"+ provider+"'";
		List<AreaChannel> listAreaChannels = getAreaChannelList(condition);
		if(!Utility.isEmpty(listAreaChannels)){
			return listAreaChannels.size();
		}
		return 0;
	}
	
	public List<AreaChannel> findAreaChannelByAreaIdAndIsCustom(int areaId,int isCustom){
		// This query and findByAreadId do not filter by provider, so they return rows for every
		// provider.
		String condition=" AND area_id="+areaId+" AND is_custom_channel="+isCustom;
		return getAreaChannelList(condition);
	}
	
	public List<AreaChannel> findByAreadId(int areaId){
		String condition=" and area_id="+areaId;
		return getAreaChannelList(condition);
	}

}
