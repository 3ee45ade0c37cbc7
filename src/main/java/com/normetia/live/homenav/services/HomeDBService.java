package com.normetia.live.homenav.services;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.normetia.live.homenav.dao.SQLiteDALHomeTagItem;
import com.normetia.live.homenav.entities.HomeTagItem;
import com.normetia.live.news.entities.TagItem;
import com.normetia.live.utils.JsonUtil;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HomeDBService {
	
	private SQLiteDALHomeTagItem sqlhomeTag;
	private String TAG = HomeDBService.class.getSimpleName();
     
	public HomeDBService(Context ctx) {
		super();
		sqlhomeTag = new SQLiteDALHomeTagItem(ctx);
	}
	
	public  SQLiteDALHomeTagItem getHomeTagItem(){
		
		return sqlhomeTag;
	}
	
	 
	/**
	 * Syncs the local tag table with a server list. Known tags, matched by type and value, keep
	 * their local id and order but take the server fields; their news columns keep the user's
	 * disp. New tags are appended after the current highest order. Local rows whose ids are not
	 * in the list are deleted. A null or empty list changes nothing.
	 */
	public void insertListItem(List<HomeTagItem> object) {
		if(!Utility.isEmpty(object)){
			Log.i(TAG, "insertListItem ");
			// New tags are numbered from this maximum. With a maximum of 6, two new tags get 7 and
			// 8.
			int sortedMax =  sqlhomeTag.getMaxSelectedHomeTag();
			StringBuffer existIds = new StringBuffer();
			for(int i=0;i<object.size();i++){
				HomeTagItem tagItem = object.get(i);
				HomeTagItem tempItem = sqlhomeTag.getHomeTagItemByID(tagItem.getTagType(), tagItem.getTagValue());
				if(!Utility.isEmpty(tempItem)){ //判断是否存在
					tempItem.setServerId(tagItem.getServerId());
					tempItem.setTagImg(tagItem.getTagImg());
					tempItem.setDatetime(tagItem.getDatetime());
					tempItem.setNewsType(getNewType(tagItem, tempItem));
					tempItem.setFunMenu(tagItem.getFunMenu());
					tempItem.setLanmuName(tagItem.getLanmuName());
					sqlhomeTag.updateHomeTag(tempItem);
				}else{  // 标签不是本地之前保存的，重置orderid
					sortedMax = sortedMax+1;
					tagItem.setOrderId(sortedMax);
					tempItem =  sqlhomeTag.insertHomeTagItem(tagItem);
				}
				// tempItem is the stored or newly inserted row, so this is the local id, not the
				// server id.
				existIds.append(tempItem.getId()+",");
			}
		   if(!Utility.isEmpty(existIds)){
			    // Drops the trailing comma. Ids 3 and 5 give " and id not in(3,5)".
			    String sql =" and id not in(" + existIds.deleteCharAt(existIds.length() - 1) + ")";
			    Log.i(TAG, "sql:" + sql);
			    sqlhomeTag.deleteHomeTagItem(sql);
		   }
		}
	}


	/**
	 * 合并两个标签的频道列表，匹配的频道取第二个标签中的项
	 */
	private String getNewType(HomeTagItem newDataSave, HomeTagItem newData) {
		String  newDataStr = newDataSave.getNewsType();
		String  newData_sever  = newData.getNewsType();
		List<TagItem> newDataSafe = (List<TagItem>) JsonUtil.parseObjecta(newDataStr,
				new TypeToken<List<TagItem>>() {
		}.getType());
		
		List<TagItem> newDataSEly = (List<TagItem>) JsonUtil.parseObjecta(newData_sever,
				new TypeToken<List<TagItem>>() {
		}.getType());
		
		String returnStr = "";
		List<TagItem> tempTagItem = new ArrayList<TagItem>();
		if(Utility.isEmpty(newDataSafe)){  //为空时返回空字符串
			return returnStr;
		}
		
		// Keeps the first list's order and length. Each entry is replaced by the equal entry from
		// the second list, or kept when none matches. For example, [A, B] merged with [B'] gives
		// [A, B']. If the second list is null or empty, the entry is kept.
		for (TagItem temp : newDataSafe) {
			if(Utility.isEmpty(newDataSEly)){
				tempTagItem.add(temp);
				continue;
			}
			for(int i=0;i<newDataSEly.size();i++){
				TagItem src = newDataSEly.get(i);
				if(temp.equals(src)){ //发现匹配数据
					tempTagItem.add(src);
					break;
				}
				if(i==newDataSEly.size()-1){
					tempTagItem.add(temp);
					break;
				}
			}
		}
		// On a JSON error, the empty string is returned.
		try {
			returnStr = JsonUtil.toJson(tempTagItem);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("wave","returnStr:"+returnStr);
		
		return returnStr;
	}

	
	 
	/**
	 * Sets each orderId to the item's position (0, 1, 2, ...) and saves it, so the list order
	 * becomes the stored order.
	 */
	public void updateListItem(List<HomeTagItem> tagList){
		if(!Utility.isEmpty(tagList)){
			for(int i=0;i<tagList.size();i++){
				HomeTagItem item = tagList.get(i);
				item.setOrderId(i);
				sqlhomeTag.updateHomeTag(item);
			}
		}
	}
	
}
