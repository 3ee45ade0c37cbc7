/*
 * Stores program comments through SQLiteDALProgramComment and merges downloaded lists into it
 * without adding duplicates. Comments are matched on the c_id column. synchronyDataToDB runs
 * isExistProgramCommentByCommentId for each item inside one transaction, holding the static
 * _writeLock, so syncs from all instances run one at a time.
 */
package com.normetia.live.services.business;

import android.content.Context;

import com.normetia.live.dal.SQLiteDALProgramComment;
import com.normetia.live.entities.ProgramComment;
import com.normetia.live.utils.Utility;

import java.util.List;

public class BusinessProgramComment extends BusinessBase{
    /**
     * Static, so one lock is shared by every instance; only synchronyDataToDB synchronizes on it.
     */
    public final static byte[] _writeLock = new byte[0];	
	private SQLiteDALProgramComment mSqLiteDALProgramComment;
	public BusinessProgramComment(Context pContext) {
		super(pContext);
		mSqLiteDALProgramComment = new SQLiteDALProgramComment(pContext);	
	}
	
	public boolean insertProgramComment(ProgramComment pInfo) {
        boolean _result = mSqLiteDALProgramComment.insertProgramComment(pInfo);
        return _result;
    }
    
    public List<ProgramComment> getProgramCommentList(String pCondition){
        return mSqLiteDALProgramComment.getProgramComment(pCondition);
    }
    
    public ProgramComment getProgramComment(int pCommentId){
        String pCondition=" AND c_id = " + pCommentId;
        List<ProgramComment> _list = getProgramCommentList(pCondition);
        // Returns the first match, or null when the list is null or empty.
        return _list!=null && _list.size()>0 ? _list.get(0):null;
    }
   
    public boolean isExistProgramCommentByCommentId(Integer pCommentId){
        String _condition = "";

        // An empty id adds no filter, so the check becomes whether the table holds any comment at
        // all.
        if (!Utility.isEmpty(pCommentId)){
            _condition += " AND c_id = " + pCommentId;
        }

        List<ProgramComment> _List = mSqLiteDALProgramComment.getProgramComment(_condition);

        return _List.size() > 0;
    }
    
    /*
     * 
     * 根据分页查询 获取newsList 数据
     */
    public List<ProgramComment> getProgramCommentListByPage(int pageIndex, int pageSize)
	{
		// Pages start at 1: page 3 with size 20 gives offset 40 and the limit string 40,20.
		String limit = String.valueOf((pageIndex-1) * pageSize)+","+String.valueOf(pageSize);
		List<ProgramComment> list = mSqLiteDALProgramComment.getListByWhere(limit,null,null);
		return list;
	}
    
		/* 
		 * 同步评论数据到数据库中，已存在的不再插入
		 */
		public void synchronyDataToDB(List<ProgramComment> newsList)
		{		
			if (!Utility.isEmpty(newsList))
			{
				synchronized(_writeLock){
					try
					{
						mSqLiteDALProgramComment.beginTransaction();
						
						int len=newsList.size();
						for(int i=0;i<len;i++)
						{
							int newsId=newsList.get(i).getId();
							
							// Comments already stored under the same id are skipped; only new ones
							// are inserted.
							boolean isExist=isExistProgramCommentByCommentId(newsId);
							if(!isExist)
							{
								mSqLiteDALProgramComment.insertProgramComment(newsList.get(i));
							}
						}
						// Reached only after every item is handled. An exception skips this line,
						// still reaches endTransaction through finally, and propagates to the
						// caller because there is no catch.
						mSqLiteDALProgramComment.setTransactionSuccessful();
					}
					finally
					{
						mSqLiteDALProgramComment.endTransaction();
					}
				}

			}
		}
}
