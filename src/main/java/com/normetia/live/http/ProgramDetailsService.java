package com.normetia.live.http;

import com.normetia.live.entities.ArticleList;
import com.normetia.live.entities.LanmuInfo;
import com.normetia.live.entities.ProgramComment;
import com.normetia.live.entities.ProgramDetails;
import com.normetia.live.entities.ProgramWeibo;
import com.normetia.live.entities.TaobaoAdver;
import com.normetia.live.exception.ChannelProgramException;

import java.util.List;

/**
 * size and page are Strings in most methods here; taobaoAdvertise alone takes them as ints.
 */
public interface ProgramDetailsService {
	/**
	 * 查询节目详情
	 * @param id
	 * @return
	 */
	public ProgramDetails getProgramDetailsById(int id,int proId,int columnId) throws ChannelProgramException;
	/**
	 * 节目评论
	 * @param id
	 * @param size 每页的数量默认为10
	 * @param type 评论类型0为所有，1为热门
	 * @return
	 */
	public List<ProgramComment> getListProgramComment(String id, String size, String page, String type)throws ChannelProgramException;
	/**
	 * 节目微博
	 * @param id
	 * @param size 每页的数量默认为10
	 * @param type 评论类型0为所有，1为热门
	 * @return
	 * @throws ChannelProgramException 
	 */
	public List<ProgramWeibo> getListProgramWeibo(String id, String size, String page,String type) throws ChannelProgramException;
	/**
	 * 主持人简介
	 * @param id
	 * @param size 每页的数量默认为10
	 * @return
	 * @throws ChannelProgramException 
	 */
	public List<ProgramComment> getListModeratorComments(String id, String size, String page) throws ChannelProgramException;
	/**
	 * Takes an int id, while the comment and weibo lookups take String ids.
	 */
	public LanmuInfo getLanmuInfo(int id) throws ChannelProgramException;
	/**
	 * 
	 * @param cid  频道id
	 * @param typeId  文章类型
	 * @param siteid 
	 * @param size 每页的数量默认为10
	 * @param page 页码
	 * @return
	 * @throws ChannelProgramException 
	 */
	public ArticleList getListArticle(String cid, String typeId,
			String siteid, String size, String page) throws ChannelProgramException;
	/**
	 * 
	 * @param cid  频道id
	 * @param programId 节目Id
	 * @param typeId  文章类型
	 * @param size 每页的数量默认为10
	 * @return
	 * @throws ChannelProgramException 
	 */
	public ArticleList getTvoListArticle(String cid,String programId, String typeId,
			 String size) throws ChannelProgramException;
	/**
	 * Unlike getListProgramWeibo, this has no type argument, so there is no choice between all and
	 * popular entries.
	 */
	public List<ProgramWeibo> getListTvoProgramWeibo(String id, String size, String page) throws ChannelProgramException;
	
	public List<TaobaoAdver> taobaoAdvertise(String id, int size, int page) throws ChannelProgramException;
	/**
	 * Returns a boolean for the post. The overload below adds programId as a fifth String, so the
	 * argument count picks the overload.
	 */
	public boolean sendProgramComment(String id, String uid, String content,
			String token) throws ChannelProgramException;
	public boolean sendProgramComment(String id, String uid, String content,
			String token, String programId) throws ChannelProgramException;
}
