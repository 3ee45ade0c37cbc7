/*
 * Stores program weibo entries through SQLiteDALProgramWeibo and merges downloaded lists into it
 * without adding duplicates. Entries are matched on the topic_id column as a quoted string.
 * synchronyDataToDB checks each item with isExistProgramWeiboByWeiboId inside one transaction,
 * holding the static _writeLock, so syncs from all instances run one at a time.
 */
package com.normetia.live.services.business;

import android.content.Context;

import com.normetia.live.dal.SQLiteDALProgramWeibo;
import com.normetia.live.entities.ProgramWeibo;
import com.normetia.live.utils.Utility;

import java.util.List;

public class BusinessProgramWeibo  extends BusinessBase{
    /**
     * Static, so one lock is shared by every instance; only synchronyDataToDB synchronizes on it.
     */
    public final static byte[] _writeLock = new byte[0];	
	private SQLiteDALProgramWeibo mSqLiteDALProgramWeibo;
	public BusinessProgramWeibo(Context pContext) {
		super(pContext);
		mSqLiteDALProgramWeibo = new SQLiteDALProgramWeibo(pContext);	
	}
	
	public boolean insertProgramWeibo(ProgramWeibo pInfo) {
        boolean _result = mSqLiteDALProgramWeibo.insertProgramWeibo(pInfo);
        return _result;
    }
    
    public List<ProgramWeibo> getProgramWeiboList(String pCondition){
        return mSqLiteDALProgramWeibo.getProgramWeibo(pCondition);
    }
    
    public ProgramWeibo getProgramWeibo(int pWeiboId){
        // The int id is compared to topic_id as a quoted string literal.
        String pCondition=" AND topic_id = '" + pWeiboId+"'";
        List<ProgramWeibo> _list = getProgramWeiboList(pCondition);
        // Returns the first match, or null when the list is null or empty.
        return _list!=null && _list.size()>0 ? _list.get(0):null;
    }
   
    
    public boolean isExistProgramWeiboByWeiboId(String pWeiboId){
        String _condition = "";

        if (!Utility.isEmpty(pWeiboId)){
            // The id is escaped before it is quoted. An empty id adds no filter, so the check is
            // true whenever any row exists.
            _condition += " AND topic_id = '" + escapeSqlString(pWeiboId)+"'";
        }

        List<ProgramWeibo> _List = mSqLiteDALProgramWeibo.getProgramWeibo(_condition);

        return _List.size() > 0;
    }
    
    /*
     * 
     * 根据分页查询 获取newsList 数据
     */
    public List<ProgramWeibo> getProgramWeiboListByPage(int pageIndex, int pageSize)
	{
		// Pages start at 1: page 2 with size 10 gives offset 10 and the limit string 10,10.
		String limit = String.valueOf((pageIndex-1) * pageSize)+","+String.valueOf(pageSize);
		List<ProgramWeibo> list = mSqLiteDALProgramWeibo.getListByWhere(limit,null,null);
		return list;
	}
    
		/* 
		 * 同步微博数据到数据库中，已存在的不再插入
		 */
		public void synchronyDataToDB(List<ProgramWeibo> newsList)
		{		
			if (!Utility.isEmpty(newsList))
			{
				synchronized(_writeLock){
					try
					{
						mSqLiteDALProgramWeibo.beginTransaction();
						
						int len=newsList.size();
						for(int i=0;i<len;i++)
						{
							// Items are matched by topic id, not by getId as in the comment sync.
							String newsId=newsList.get(i).getTopicId();
							
							boolean isExist=isExistProgramWeiboByWeiboId(newsId);
							if(!isExist)
							{
							mSqLiteDALProgramWeibo.insertProgramWeibo(newsList.get(i));
							}
						}
						// Reached only after every item is handled. An exception skips this line,
						// still reaches endTransaction through finally, and propagates to the
						// caller.
						mSqLiteDALProgramWeibo.setTransactionSuccessful();
					}
					finally
					{
						mSqLiteDALProgramWeibo.endTransaction();
					}
				}

			}
		}

    // 单引号转义，使参数保持在 SQL 字符串字面量内
    private static String escapeSqlString(String value) {
        // For example, it's becomes it''s; null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }
}
