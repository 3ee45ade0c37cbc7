/*
 * Implements the channel-information service by combining remote HTTP calls with local
 * SQLite-backed storage. Network methods fill a RequestUrl template by replacing placeholders such
 * as {area_id}, fetch it with HttpUtil and parse the JSON body into entities. A null response
 * yields null, a status other than 200 raises ChannelProgramException, and a JsonSyntaxException
 * is rethrown as ChannelProgramException with a localized message. Some fetched channel lists are
 * merged with local records so that channels already stored are flagged. Local methods delegate to
 * ChannelInfoBusiness or to SQLiteDALColumnRecommend; both are built once in the constructor and
 * shared by every call.
 */
package com.normetia.live.http.impl;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.RequestUrl;
import com.normetia.live.dal.SQLiteDALColumnRecommend;
import com.normetia.live.entities.Area;
import com.normetia.live.entities.ChannelCategory;
import com.normetia.live.entities.ChannelInfo;
import com.normetia.live.entities.Guessing;
import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.entities.Operators;
import com.normetia.live.entities.RecommendPlayProgramInfo;
import com.normetia.live.entities.SystemInit;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.entities.TvOption;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ChannelInfoBusinessManage;
import com.normetia.live.services.business.ChannelInfoBusiness;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.HttpUtil;
import com.normetia.live.utils.JsonUtil;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.SdcWithReadWrite;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChannelInfoBusinessManageImpl implements ChannelInfoBusinessManage{
	/**
	 * Local channel store; every database-backed method delegates to it, and getListChannelInfos
	 * uses it to look up local copies of fetched channels.
	 */
	private ChannelInfoBusiness mChannelInfoBusiness;
	/**
	 * Context used for string resources, assets, stored area and provider lookups, and the
	 * recent-channel broadcast.
	 */
	private Context mContext;
	
	/**
	 * Storage for recommended programs, queried with the SQL fragments built in the
	 * column-recommend methods near the end of the class.
	 */
	private SQLiteDALColumnRecommend columnRecommend;
	private final static String TAG="ChannelInfoBusinessManageImpl";
	/**
	 * Both helpers are created from the same context here, so a Context must be available when
	 * this object is built; nothing is created lazily later.
	 */
	public ChannelInfoBusinessManageImpl(Context cxt) {
		mContext=cxt;
		
		mChannelInfoBusiness=new ChannelInfoBusiness(cxt);
		
		columnRecommend = new SQLiteDALColumnRecommend(mContext);
	}
	/**
	 *  根据AreaId查询属于这个区域的所有频道信息
	 */
	
	@Override
	public List<ChannelInfo> requestByAreaIdChannelInfo(int area_id,String pdate,String provider)
			throws ChannelProgramException{

		// When MENULIMIT is positive the caller's area and provider are ignored and replaced by
		// fixed resource values; sub_areaid must parse as an integer or Integer.parseInt throws
		// NumberFormatException.
		if(Contants.MENULIMIT>0)
		{
			 provider=mContext.getResources().getString(R.string.sub_customize_provider);
			 area_id=Integer.parseInt(mContext.getResources().getString(R.string.sub_areaid));
		}
		Log.e("url",""+RequestUrl.CHANNEL_AREA_INFO.replace("{area_id}", ""+area_id).replace("{pdate}", pdate).replace("{provider}", provider));
		// Placeholders are filled by plain string replacement: area_id 12 turns "{area_id}" into
		// "12", while pdate and provider are inserted exactly as passed.
		HttpBaseData mHttpBaseData=HttpUtil.getMethod(RequestUrl.CHANNEL_AREA_INFO.replace("{area_id}", ""+area_id).replace("{pdate}", pdate).replace("{provider}", provider));
		return getChannelInfoList(mHttpBaseData);
	}
/**
 * 获取数据后返回值,进行数据处理
 * @param mHttpBaseData
 * @return
 * @throws ChannelProgramException
 */
	private List<ChannelInfo> getChannelInfoList(HttpBaseData mHttpBaseData)
			throws ChannelProgramException {
		List<ChannelInfo> channelInfos;
		// A missing response is reported as null rather than as an exception, so callers of this
		// helper must handle both null and ChannelProgramException.
		if(mHttpBaseData==null)
			return null;
		// Any status other than 200 is raised with the whole response attached, before the body is
		// looked at.
		if(mHttpBaseData.getCode()!=200){
			throw new ChannelProgramException("ChannelInfoBusinessManageImpl", "register", mHttpBaseData);
		}else{
			
			try {
				// The anonymous TypeToken subclass keeps the generic element type, so the JSON
				// array is parsed into ChannelInfo objects rather than untyped maps.
				Type type=new TypeToken<List<ChannelInfo>>(){}.getType();
			
				channelInfos=JsonUtil.parseObjecta(mHttpBaseData.getData(),type);
			} catch (JsonSyntaxException e) {
				// Wrapping the parse error means callers only catch ChannelProgramException for
				// both HTTP and parsing failures.
				throw new ChannelProgramException(mContext.getResources().getString(R.string.error_json_resolving), e);
			}
		}
		return channelInfos;
	}
	/**
	 * 请求节目分类信息
	 */
	@Override
	public List<ChannelCategory> requestChannelCategory()
			throws ChannelProgramException {
		HttpBaseData mHttpBaseData=HttpUtil.getMethod(RequestUrl.CHANNEL_CATEGORY);
		List<ChannelCategory> channelCategories;
		if(mHttpBaseData==null)
			return null;
		if(mHttpBaseData.getCode()!=200){
			throw new ChannelProgramException("ChannelInfoBusinessManageImpl", "register", mHttpBaseData);
		}else{
			try {
				Type type=new TypeToken<List<ChannelCategory>>(){}.getType();
				channelCategories=JsonUtil.parseObjecta(mHttpBaseData.getData(),type);
			} catch (JsonSyntaxException e) {
				throw new ChannelProgramException(mContext.getResources().getString(R.string.error_json_resolving), e);
			}
		}
		// Unlike getChannelInfoList, a null parse result becomes an empty list here; null is still
		// returned when there was no response at all.
		if(channelCategories==null)
			channelCategories = new ArrayList<ChannelCategory>();
		return channelCategories;
	}
/**
 * 根据分类标签节目栏目信息
 */
	@Override
	public List<ChannelInfo> requestByCategoryIdFindChannel(int categoryId,int areaId)
			throws ChannelProgramException {
		HttpBaseData mHttpBaseData=HttpUtil.getMethod(RequestUrl.CATEGORY_CHANNEL_INFO.replace("{category}", ""+categoryId).replace("{areaId}", ""+areaId));
		List<ChannelInfo> channelInfos=getChannelInfoList(mHttpBaseData);
		// A null result becomes an empty list; otherwise getListChannelInfos changes the
		// ChannelInfo objects in place, which is why its return value is not needed.
		if(channelInfos==null){
			channelInfos =new ArrayList<ChannelInfo>();
		} else {
			getListChannelInfos(channelInfos);
		}
		return channelInfos;
	}
	/**
	 * 根据关键字搜索节目
	 */
	@Override
	public List<ChannelInfo> requestByKeywordFindChannel(String keyword)
			throws ChannelProgramException {
		// The area id falls back to 0 when no area is stored.
		Area mArea=DataUtils.findArea(mContext);
		int areaId=0;
		if(mArea!=null)
			areaId=mArea.getId();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("keyword", keyword));
		nameValuePairs.add(new BasicNameValuePair("area_id", ""+areaId));
		// Keyword and area are sent as POST form pairs, so the keyword is not placed into a URL
		// template.
		HttpBaseData mHttpBaseData=HttpUtil.postMethod(RequestUrl.SEARCH_CHANNEL_INFO,nameValuePairs);
		List<ChannelInfo> channelInfos=getChannelInfoList(mHttpBaseData);
		if(channelInfos==null){
			channelInfos =new ArrayList<ChannelInfo>();
		} else {
			getListChannelInfos(channelInfos);
		}
		return channelInfos;
	}
	/**
	 * 根据Id频道
	 */
	@Override
	public ChannelInfo channelInfoById(String cId)throws ChannelProgramException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("cid", cId));
		HttpBaseData mHttpBaseData=HttpUtil.postMethod(RequestUrl.CHANNEL_INFO_BYID,nameValuePairs);
		List<ChannelInfo> channelInfos=getChannelInfoList(mHttpBaseData);
		// Both a null and an empty list give null; otherwise only the first channel of the
		// response is returned, even if the server sends several.
		if(Utility.isEmpty(channelInfos))
			return null;
		ChannelInfo channelInfo=channelInfos.get(0);
		return channelInfo;
	}
	
	/**
	 * 根据Id频道
	 */
	@Override
	public List<ChannelInfo> requestChannelInfoById(String cId)throws ChannelProgramException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("cid", cId));
		HttpBaseData mHttpBaseData=HttpUtil.postMethod(RequestUrl.CHANNEL_INFO_BYID,nameValuePairs);
		// Unlike channelInfoById, the whole parsed list is returned, and it is null when there was
		// no response.
		List<ChannelInfo> channelInfo=getChannelInfoList(mHttpBaseData);
		return channelInfo;
	}
	/**
	 * 根据id找到播放路由
	 */
	@Override
	public List<Operators> requestChannelInfoByIdOperators(int cId) throws ChannelProgramException {
		List<Operators> mOperators=null;
		Log.e("url",""+RequestUrl.CHANNEL_INFO_BYID_OPERATORS.replace("{cId}", ""+cId));
		// Follows the same null, status and parse steps as getChannelInfoList, but parses the body
		// into a list of Operators.
		HttpBaseData mHttpBaseData=HttpUtil.getMethod(RequestUrl.CHANNEL_INFO_BYID_OPERATORS.replace("{cId}", ""+cId));
		if(mHttpBaseData==null)
			return null;
		if(mHttpBaseData.getCode()!=200){
			throw new ChannelProgramException("ChannelInfoBusinessManageImpl", "register", mHttpBaseData);
		}else{
			try {
				Type type=new TypeToken<List<Operators>>(){}.getType();
				mOperators=JsonUtil.parseObjecta(mHttpBaseData.getData(),type);
			} catch (JsonSyntaxException e) {
				throw new ChannelProgramException(mContext.getResources().getString(R.string.error_json_resolving), e);
			}
		}
		return mOperators;
	}
	@Override
	public SystemInit requestSystemInit() throws ChannelProgramException {
		SystemInit init=null;
		HttpBaseData mHttpBaseData=HttpUtil.getMethod(RequestUrl.SYS_TIME);
		if(mHttpBaseData==null)
			return null;
		if(mHttpBaseData.getCode()!=200){
			throw new ChannelProgramException("ChannelInfoBusinessManageImpl", "register", mHttpBaseData);
		}else{
			try {
				// excludeFieldsWithoutExposeAnnotation makes Gson fill only SystemInit fields
				// marked @Expose; every other field keeps its default value.
				GsonBuilder mGsonBuilder=new GsonBuilder();
				mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
				Gson mGson=mGsonBuilder.create();
				init=mGson.fromJson(mHttpBaseData.getData(), SystemInit.class);
			} catch (JsonSyntaxException e) {
				throw new ChannelProgramException(mContext.getResources().getString(R.string.error_json_resolving), e);
			}
		}
		return init;
	}
	@Override
	public SystemInit requestSystemAbort(String appUid)
			throws ChannelProgramException {
		SystemInit init=null;
		// The app uid is inserted into {appid} as given, then the response goes through the same
		// null, status and Expose-only parsing as requestSystemInit.
		String abortURL=RequestUrl.APP_ABORT.replace("{appid}", appUid);
		HttpBaseData mHttpBaseData=HttpUtil.getMethod(abortURL);
		if(mHttpBaseData==null)
			return null;
		if(mHttpBaseData.getCode()!=200){
			throw new ChannelProgramException("ChannelInfoBusinessManageImpl", "register", mHttpBaseData);
		}else{
			try {
				GsonBuilder mGsonBuilder=new GsonBuilder();
				mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
				Gson mGson=mGsonBuilder.create();
				init=mGson.fromJson(mHttpBaseData.getData(), SystemInit.class);
			} catch (JsonSyntaxException e) {
				throw new ChannelProgramException(mContext.getResources().getString(R.string.error_json_resolving), e);
			}
		}
		return init;
	}
	//现在播放的频道
	@Override
	public List<ChannelInfo> requestNowPlayChannle(int catId, int areaId,
			int imgType, String pDate,String provider) throws ChannelProgramException {
		// Five placeholders are filled in turn; pDate and provider are inserted as given, and the
		// result goes through getChannelInfoList.
		String canelEd=RequestUrl.CHANNLE_STYLE.replace("{catId}", ""+catId).replace("{areaId}", ""+areaId).replace("{imgType}", ""+imgType).replace("{pDate}", pDate).replace("{provider}", provider);
		HttpBaseData mHttpBaseData=HttpUtil.getMethod(canelEd);
		return getChannelInfoList(mHttpBaseData);
	}
	//现在现成的类型
	@Override
	public List<TagInfo> requestNowPlayClass() throws ChannelProgramException {
		List<TagInfo> mTagInfo=null;
		HttpBaseData mHttpBaseData=HttpUtil.getMethod(RequestUrl.CHANNLE_NOW_PLAY_CLASS);
		if(mHttpBaseData==null)
			return null;
		if(mHttpBaseData.getCode()!=200){
			throw new ChannelProgramException("ChannelInfoBusinessManageImpl", "register", mHttpBaseData);
		}else{
			try {
				Type type=new TypeToken<List<TagInfo>>(){}.getType();
				mTagInfo=JsonUtil.parseObjecta(mHttpBaseData.getData(),type);
			} catch (JsonSyntaxException e) {
				throw new ChannelProgramException(mContext.getResources().getString(R.string.error_json_resolving), e);
			}
		}
		return mTagInfo;
	}
	
	@Override
	public List<Guessing> requestGuessing() throws ChannelProgramException {
		List<Guessing> mGuessing=null;
		Area mArea=DataUtils.findArea(mContext);
		// Utility.LoadConfigPars is called before any Contants value below is read.
		Utility.LoadConfigPars(mContext);
		int form=1;
		// form starts at 1; APP_VERSION 0 or 40 keeps 1, 20 sets it to 0, and any other version
		// also keeps 1.
		if(Contants.APP_VERSION==0||Contants.APP_VERSION==40)
			form=1;
		else if(Contants.APP_VERSION==20)
			form=0;
		int cid =0,areaId=0;
		String provider="";
		// For APP_VERSION 20 the channel id, provider and area come from resources and Contants;
		// otherwise cid stays 0, the provider comes from DataUtils and the area from the stored
		// Area, or 0 when none is stored.
		if(Contants.APP_VERSION==20) 
		{//自定义
			cid =	Utility.CInt(mContext.getResources().getString(R.string.sub_channel_id), 0);
			provider=Contants.SUB_PROVIDE;
			areaId=Contants.SUB_AREAID;
		}
		else
		{
			provider=DataUtils.getProvider(mContext);
			if(mArea!=null)
				areaId=mArea.getId();
		}
		Log.i("wave"," requestGuessing: areaId:"+areaId+" provider:"+provider+" dataProvider"+DataUtils.getProvider(mContext));
		Log.e("互动竞猜",""+RequestUrl.GUESSING.replace("{cid}",""+cid ).replace("{form}", ""+form).replace("{aid}", areaId+"").replace("{provider}", provider));
		// The same four replacements as the log line above build the request URL, e.g. cid 0, form
		// 1 and area 12 give "{cid}"→"0", "{form}"→"1", "{aid}"→"12".
		HttpBaseData mHttpBaseData=HttpUtil.getMethod(RequestUrl.GUESSING.replace("{cid}",""+cid ).replace("{form}", ""+form).replace("{aid}", areaId+"").replace("{provider}", provider));
		if(mHttpBaseData==null)
			return null;
		if(mHttpBaseData.getCode()!=200){
			throw new ChannelProgramException("ChannelInfoBusinessManageImpl", "register", mHttpBaseData);
		}else{
			try {
				Type type=new TypeToken<List<Guessing>>(){}.getType();
				mGuessing=JsonUtil.parseObjecta(mHttpBaseData.getData(),type);
			} catch (JsonSyntaxException e) {
				throw new ChannelProgramException(mContext.getResources().getString(R.string.error_json_resolving), e);
			}
		}
		return mGuessing;
	}
	@Override
	public List<TagInfo> requestTVOptionTag() throws ChannelProgramException {
		List<TagInfo> mTagInfo=null;
		// Same null, status and parse steps as requestNowPlayClass, against the TV option tag
		// template.
		HttpBaseData mHttpBaseData=HttpUtil.getMethod(RequestUrl.TV_OPTION_TAG);
		if(mHttpBaseData==null)
			return null;
		if(mHttpBaseData.getCode()!=200){
			throw new ChannelProgramException("ChannelInfoBusinessManageImpl", "register", mHttpBaseData);
		}else{
			try {
				Type type=new TypeToken<List<TagInfo>>(){}.getType();
				mTagInfo=JsonUtil.parseObjecta(mHttpBaseData.getData(),type);
			} catch (JsonSyntaxException e) {
				throw new ChannelProgramException(mContext.getResources().getString(R.string.error_json_resolving), e);
			}
		}
		return mTagInfo;
	}
	
	//节目单
	@Override
	public List<TvOption> requestTVOption(int hot,int catId,int tagId,int imgType,int page, int pageSize) throws ChannelProgramException {
		List<TvOption> mTvOption=null;
		// The filled URL is also the cache key for both local stores below, so two calls with
		// identical parameters share one cached entry.
		String url=RequestUrl.TV_OPTION_PROGRAM.replace("{hot}", ""+hot).replace("{catId}", ""+catId).replace("{imgType}", ""+imgType).replace("{tagId}", ""+tagId).replace("{page}", ""+page).replace("{pagesize}", ""+pageSize);
		HttpBaseData mHttpBaseData=null;
		String data=null;
		SdcWithReadWrite mSdcWithReadWrite=new SdcWithReadWrite();
		// With an SD card the JSON is read from a file keyed by the URL when present, otherwise
		// fetched and written there; the shown code makes no expiry check, so once cached the
		// stored text is returned for that URL.
		boolean isSdcExite=mSdcWithReadWrite.isSdcExite();
		if(isSdcExite)
		{
			mSdcWithReadWrite.setPath(SdcWithReadWrite.EnumImageType.json);
			boolean isJsonExite= mSdcWithReadWrite.isImagesExists(url);
			if(isJsonExite)
			{
				data=mSdcWithReadWrite.readerData(url);
			}
			else
			{
				mHttpBaseData=HttpUtil.getMethod(url);
				// A null response returns before anything is written, and a non-200 status throws,
				// so only successful bodies reach the cache.
				if(mHttpBaseData==null)
					return null;
				else{
					if(mHttpBaseData.getCode()!=200){
						throw new ChannelProgramException("ChannelInfoBusinessManageImpl", "register", mHttpBaseData);
					}
				}
				data=mHttpBaseData.getData();
				mSdcWithReadWrite.writerData(url, data);
			}
			mTvOption=jsonData(data);
			
		}else{
			// Without an SD card the text is cached through DataUtils under the same URL key; an
			// empty value there means nothing is cached yet.
			data=DataUtils.getTVOptionFiles(mContext,url);
			if(Utility.isEmpty(data)){
				mHttpBaseData=HttpUtil.getMethod(url);
				if(mHttpBaseData==null)
					return null;
				else{
					if(mHttpBaseData.getCode()!=200){
						throw new ChannelProgramException("ChannelInfoBusinessManageImpl", "register", mHttpBaseData);
					}
				}
				data=mHttpBaseData.getData();
				DataUtils.setTVOptionFiles(mContext,url,data);
				mTvOption=jsonData(data);
			}else{
				mTvOption=jsonData(data);
			}
			
		}
		
		return mTvOption;
	}

	/**
	 * Shared TvOption parser for cached and fetched text; a JSON error becomes
	 * ChannelProgramException, so a corrupt cached entry throws on every read of that URL.
	 */
	private List<TvOption> jsonData(String data){
		List<TvOption> mTvOption=null;
		try {
			Type type=new TypeToken<List<TvOption>>(){}.getType();
			mTvOption=JsonUtil.parseObjecta(data,type);
		} catch (JsonSyntaxException e) {
			throw new ChannelProgramException(mContext.getResources().getString(R.string.error_json_resolving), e);
		}
		return mTvOption;
	}
	@Override
	public List<TvOption> requestTVOptionSearch(String keyword, int imgType,
			int page, int pageSize) throws ChannelProgramException {
		List<TvOption> mTvOption=null;
		// The keyword is inserted as given and the body is parsed through jsonData; this search
		// result is not cached.
		HttpBaseData mHttpBaseData=HttpUtil.getMethod(RequestUrl.TV_OPTION_SEARCH.replace("{keyword}", keyword).replace("{imgType}", ""+imgType).replace("{page}", ""+page).replace("{pageSize}", ""+pageSize));
		if(mHttpBaseData==null)
			return null;
		if(mHttpBaseData.getCode()!=200){
			throw new ChannelProgramException("ChannelInfoBusinessManageImpl", "register", mHttpBaseData);
		}else{
			mTvOption=jsonData(mHttpBaseData.getData());
		}
		return mTvOption;
	}
	@Override
	public List<RecommendPlayProgramInfo> requestHotProgram(int cid, int catid,
			int form) throws ChannelProgramException {
		List<RecommendPlayProgramInfo> mGuessing=null;
		Area mArea=DataUtils.findArea(mContext);
		Utility.LoadConfigPars(mContext);
		String provider;
		int areaId=0;
		// The provider and area are chosen as in requestGuessing: from Contants for APP_VERSION
		// 20, otherwise from DataUtils and the stored Area.
		if(Contants.APP_VERSION==20) 
		{
			provider=Contants.SUB_PROVIDE;
			areaId=Contants.SUB_AREAID;
		}
		else
		{
			provider=DataUtils.getProvider(mContext);
			if(mArea!=null)
				areaId=mArea.getId();
			// An area id of Integer.MAX_VALUE is treated as no area and sent as 0.
			if(areaId==Integer.MAX_VALUE)
				areaId=0;
		}
		
		Log.e("url",""+RequestUrl.HOT_PROGRAM.replace("{cid}",""+cid ).replace("{catid}", ""+catid).replace("{form}", ""+form).replace("{appid}", mContext.getString(R.string.app_uid) ).replace("{aid}", areaId+"").replace("{provider}", URLEncoder.encode(provider)));
		// Besides cid, catid and form, the request carries the app uid from resources in {appid}.
		HttpBaseData mHttpBaseData=HttpUtil.getMethod(RequestUrl.HOT_PROGRAM.replace("{cid}",""+cid ).replace("{catid}", ""+catid).replace("{form}", ""+form).replace("{appid}", mContext.getString(R.string.app_uid)).replace("{aid}", areaId+"").replace("{provider}", provider));
		if(mHttpBaseData==null)
			return null;
		if(mHttpBaseData.getCode()!=200){
			throw new ChannelProgramException("ChannelInfoBusinessManageImpl", "register", mHttpBaseData);
		}else{
			try {
				Type type=new TypeToken<List<RecommendPlayProgramInfo>>(){}.getType();
				mGuessing=JsonUtil.parseObjecta(mHttpBaseData.getData(),type);
			} catch (JsonSyntaxException e) {
				throw new ChannelProgramException(mContext.getResources().getString(R.string.error_json_resolving), e);
			}
		}
		return mGuessing;
	}
	
	/**
	 * For each fetched channel the local copy is looked up by id; when one exists the channel is
	 * marked as stored locally and a positive user-delete value is copied over, while channels
	 * with no local copy stay unchanged. An empty input returns a new empty list without touching
	 * the caller's list.
	 */
	private List<ChannelInfo> getListChannelInfos(List<ChannelInfo> channelInfos){
		
		if(Utility.isEmpty(channelInfos)){
			channelInfos=new ArrayList<ChannelInfo>();
			return channelInfos;
		}
		for (ChannelInfo channelInfo : channelInfos) {
			ChannelInfo cInfo=getExistChnnelInfoById(channelInfo.getId());
			// Channels with no local record are skipped.
			if(Utility.isEmpty(cInfo)){
				continue;
			}
			channelInfo.setExistLocal(true);
			int type=cInfo.getChannelUserDelete();
			// Only a positive local value is copied, so a local 0 never overwrites the value that
			// came from the server.
			if(type>0){
				channelInfo.setChannelUserDelete(type);
			}
		}
		return channelInfos;
	}
	
	
	/**
	 * Any exception from the lookup is logged and treated as no local record, so one failing
	 * lookup does not stop the merge loop.
	 */
	private ChannelInfo getExistChnnelInfoById(int channelId){
		ChannelInfo info=null;
		try {
			info=mChannelInfoBusiness.findByChannelIdOrAreaId(channelId);

		} catch (Exception e) {
			Log.i(TAG, "function : getExistChnnelInfoById"+e.getMessage());
		}
		return info;
	}

	@Override
	public void updateOrSvae(List<ChannelInfo> cInfos) {
		mChannelInfoBusiness.updateOrSvae(cInfos);
	}

	@Override
	public boolean restoreChannelData(List<ChannelInfo> cInfos) {
		return mChannelInfoBusiness.restoreChannelData(cInfos);
	}

	@Override
	public void updateOrSavaProgress(int id,ChannelInfo cInfo) {
		mChannelInfoBusiness.updateOrSavaProgress(id, cInfo);
	}
	/**
	 * Parameterized where clause; the channel id is bound to the "?" as a string argument.
	 */
	private final static String SQL_DELETE_CHANNELID_WHERE = "channel_id = ?";
	@Override
	public void delete(int id) {
		mChannelInfoBusiness.delete(SQL_DELETE_CHANNELID_WHERE, new String[]{id+""});
		
	}
	@Override
	public List<ChannelInfo> getChannelInfosByAreaId(int isCustom,int isHide) {
		return mChannelInfoBusiness.findChannelInfosByAreaId(isCustom, isHide);
	}
	@Override
	public boolean isChannelInfosByAreaId(int isCustom) {
		// Checks only non-hidden channels (isHide 0) and reports whether at least one exists.
		List<ChannelInfo> cInfos=getChannelInfosByAreaId(isCustom, 0);
		return !Utility.isEmpty(cInfos);
	}
	@Override
	public Set<ChannelInfo> getAreaChannelByAreaId(int custom) {
		
		return mChannelInfoBusiness.findAreaChannelByAreaId(custom);
	}
	@Override
	public boolean isAreaChannelByAreaId(int custom) {
		// True when the stored set for this custom flag is not empty.
		Set<ChannelInfo> cInfos=getAreaChannelByAreaId(custom);
		return !Utility.isEmpty(cInfos);
	}
	
	@Override
	public void remoteControlChannelSave(Set<ChannelInfo> cInfos) {
		
		if(Utility.isEmpty(cInfos))
			return ;
		for (ChannelInfo cInfo: cInfos) {
		}
	}
	@Override
	public ChannelInfo getByIdChannelInfo(int id) {
		return mChannelInfoBusiness.findByid(id);
	}
	@Override
	public void updateAreaSort(int id,int sort ) {
		mChannelInfoBusiness.updateAreaSort(id, sort);
		
	}
	@Override
	public int hideChannel(int channelId,int areaId) {
		// Returns whatever updateHideChannel of the user-custom-channel table reports.
		return mChannelInfoBusiness.getSQLiteDALUserCustomChannel().updateHideChannel(channelId, areaId);
		
	}
	@Override
	public List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(int isCustom,int isHide,int type) {
		return mChannelInfoBusiness.findHomeChannleByAreaIdAndType(type);
	}
	@Override
	public List<ChannelInfo> getChannelInfosPlay(int playTag) {
		
		return mChannelInfoBusiness.findHomePlay(playTag);
	}
	@Override
	public List<ChannelInfo> getChannelInfosPlay() {
		
		return mChannelInfoBusiness.findHomePlay();
	}
	@Override
	public List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(int isHide,
			int type) {
		
		return mChannelInfoBusiness.findHomeChannelByAreaIdAndLoveOr(type);
	}
	@Override
	public List<ChannelInfo> getEditChannleByAreaIdAndType(int type) {
		return mChannelInfoBusiness.findEditChannleByAreaIdAndType(type);
	}
	@Override
	public List<ChannelInfo> findEditChannleAll() {
		return mChannelInfoBusiness.findEditChannleAll();
	}
	@Override
	public List<ChannelInfo> getAreaChaanle() {
		return mChannelInfoBusiness.findAreaChaanle();
	}
	
	@Override
	public List<ChannelInfo> getAreaChannelDiffTime(String dateTime){
		return mChannelInfoBusiness.findAreaChannelDiffTime(dateTime);
	}
	

	@Override
	public int changeLove(int channelId, boolean flag) {
		return mChannelInfoBusiness.changeLove(channelId, flag);
		
	}
	
	
	@Override
	public void changeRecent(int channelId) {
		
		mChannelInfoBusiness.changeRecent(channelId);
		// The broadcast is sent after the store update, so receivers read the new recent list; it
		// is skipped when the context is empty.
		if(!Utility.isEmpty(mContext))
		{
			Intent intent=new Intent();
			intent.setAction("com.normetia.live.channel.update_recent");
			mContext.sendBroadcast(intent);
		}
		
	}
	@Override
	public List<ChannelInfo> getChannelIfoByids(int isCustom, int isHide,
			int type,String ids) {
		List<ChannelInfo> cInfos=new ArrayList<ChannelInfo>();
		// An empty ids string returns an empty list without any lookup.
		if(Utility.isEmpty(ids))
			return cInfos;
		// "3,7" gives two lookups, cid 3 then cid 7; each result is added even when it is null, so
		// the list keeps one entry per id in input order.
		String[] id=ids.split(",");
		try {
			for(String s:id)
			{
				
				int cid=Utility.CInt(s, 0);
				cInfos.add( getfindChannelInfoByAreaIdAndCustomTypeByCid(isCustom, isHide, type, cid));
			}
		} catch (NumberFormatException e) {
			cInfos=null;
		}
		return cInfos;
	}
	@Override
	public ChannelInfo getfindChannelInfoByAreaIdAndCustomTypeByCid(
			int isCustom, int isHide, int type, int cid) {
		return mChannelInfoBusiness.findChannelInfoByAreaIdAndCustomTypeByCid(isCustom, isHide, type, cid);
		
	}
	@Override
	public List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(
			int isCustom, int isHide, String type) {
		return mChannelInfoBusiness.findHomeChannleByAreaIdAndType();
	}
	
	@Override
	public List<ChannelInfo> getLocalChannelData() throws IOException,JsonSyntaxException {
		
		// Reads the bundled asset values/def_channel.json line by line and joins the lines without
		// separators, which is harmless for JSON whose whitespace does not matter.
		AssetManager mAssetManager = mContext.getAssets();
		StringBuffer buffer = new StringBuffer();
		InputStream in = mAssetManager
				.open("values/def_channel.json");
		InputStreamReader inStream = new InputStreamReader(in);
		BufferedReader buff = new BufferedReader(inStream);
		String data = null;

		// IOException from opening or reading propagates to the caller.
		while ((data = buff.readLine()) != null) {
			buffer.append(data);
		}
		buff.close();
		inStream.close();
		in.close();
		List<ChannelInfo> infos = null;
			Type type = new TypeToken<List<ChannelInfo>>() {
			}.getType();
			String josnData = buffer.toString();
			// Unlike the network methods, a JsonSyntaxException here propagates unwrapped, as the
			// signature declares.
			infos = JsonUtil.parseObjecta(josnData, type);
		return infos;
	}
	
	@Override
	public List<RecommendPlayProgramInfo> getColumnRecommend(int tagId) {
		String sql;
		// A negative tagId selects every recommendation ordered by display descending; otherwise
		// tag_id LIKE '%5%' matches any tag_id text containing those digits, so tag 5 also matches
		// 15 or 52.
		if(tagId<0){
			sql = "order by display desc";
		}else{
			sql = "where tag_id like '%"+tagId+"%' order by display desc";
		}
		List<RecommendPlayProgramInfo> rInfos= columnRecommend.getColumnRecommend(sql);
		Log.e("rInfos", "rInfos:"+rInfos);
			return rInfos;
	}
	@Override
	public List<RecommendPlayProgramInfo> getDisplayColumnRecommend(int tagId) {
		String sql;
		if(tagId<0){
			// Same tag filter, but only rows with display=1 and no ordering clause.
			sql = " where display=1";
		}else{
			sql = "where tag_id like '%"+tagId+"%' and display=1 ";
		}
		return columnRecommend.getColumnRecommend(sql);
	}
	
	@Override
	public void updateColumnRecommend(
			List<RecommendPlayProgramInfo> rplayProgramInfos) {
		// Each incoming recommendation is matched by lanmu_id: with no stored row it is inserted,
		// an equal stored row is left alone, and a differing one is updated through the stored id.
		for (RecommendPlayProgramInfo rePlayProgramInfo : rplayProgramInfos) {
			String sql ="";
			sql = "where lanmu_id ="+rePlayProgramInfo.getLanmuId();
			List<RecommendPlayProgramInfo> _tempInfo = columnRecommend.getColumnRecommend(sql);
			try{
				if(!Utility.isEmpty(_tempInfo)){
					RecommendPlayProgramInfo _reInfo = _tempInfo.get(0);
					if(!_reInfo.equals(rePlayProgramInfo))
					{
							// When the datetime is unchanged the stored display and newsType are
							// kept; when it differs only the id is kept, so the server's display
							// and newsType replace the stored ones.
							if(rePlayProgramInfo.getDatetime().equals(_reInfo.getDatetime())){
								rePlayProgramInfo.setId(_reInfo.getId());
								rePlayProgramInfo.setDisplay(_reInfo.getDisplay());
								rePlayProgramInfo.setNewsType(_reInfo.getNewsType());
							}else{
								rePlayProgramInfo.setId(_reInfo.getId());
							}
							String sql_text = "id="+_reInfo.getId();
							
							columnRecommend.updateColumnRecommend(sql_text, rePlayProgramInfo);
					}
				
					
				}else{
					columnRecommend.insertColumnRecommend(rePlayProgramInfo);
				}
			}catch (Exception e) {
				Log.i(TAG, "updateColumnRecommend: clumnId:"+rePlayProgramInfo.getChannelId()+"CatId:"+rePlayProgramInfo.getCatId()+e.getMessage());
			}
		}
	}
	@Override
	public List<RecommendPlayProgramInfo> getAllColRecommend() {
		// Passes null as the SQL fragment instead of a where or order clause.
		return columnRecommend.getColumnRecommend(null);
	}
	
	@Override
	public boolean deleteColRecommend(int id) {
		// For id 5 the fragment is " and id = 5", which is passed to deleteColumnRecommend and
		// decides the returned boolean.
		String sql = " and id = "+id;
		return columnRecommend.deleteColumnRecommend(sql);
	}

}
