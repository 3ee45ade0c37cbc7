/*
 * Loads and posts TV program data over HTTP (details, comments, articles, weibo posts, ad items,
 * lanmu info) and turns each JSON response into entity objects. Each method fills the placeholders
 * of a RequestUrl template with String.replace and calls HttpUtil for a GET or POST. It then
 * branches on the HttpBaseData code: 200 means the data is parsed with JsonUtil and a Gson
 * TypeToken. In several methods 10001 means an empty result, and any other code throws
 * ChannelProgramException. The Context held in mContext supplies string resources and is passed to
 * DataUtils when weibo data is stored.
 */
package com.normetia.live.http.impl;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.normetia.live.R;
import com.normetia.live.RequestUrl;
import com.normetia.live.entities.ArticleList;
import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.entities.LanmuInfo;
import com.normetia.live.entities.ProgramComment;
import com.normetia.live.entities.ProgramDetails;
import com.normetia.live.entities.ProgramWeibo;
import com.normetia.live.entities.ProgramWeiboList;
import com.normetia.live.entities.TaobaoAdver;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ProgramDetailsService;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.HttpUtil;
import com.normetia.live.utils.JsonUtil;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class ProgramDetailsServiceImpl implements ProgramDetailsService {
	/**
	 * Serves both as the log tag and as the first argument of every ChannelProgramException built
	 * from a failed response.
	 */
	private static final String tag = "ProgramDetailsServiceImpl";
	/**
	 * Read for the app id string, the JSON error message and weibo storage; it stays null when the
	 * no-argument constructor is used.
	 */
	private Context mContext;
	
	/**
	 * Leaves mContext null, while getProgramDetailsById reads a resource from it on every call,
	 * and other methods read it on JSON errors or when storing weibo data.
	 */
	public ProgramDetailsServiceImpl() {
	}

	public ProgramDetailsServiceImpl(Context pContext) {
		mContext = pContext;
	}

	@Override
	public ProgramDetails getProgramDetailsById(int programId,int cid,int lanmu_id) throws ChannelProgramException {
		// Each placeholder gets the decimal text of its int, so programId 42 turns {epg_id} into
		// "42"; the app id comes from the R.string.app_uid resource.
		HttpBaseData hb = HttpUtil.getMethod(RequestUrl.CHANEEL_PROGRAM_DETAILS.replace("{epg_id}", programId+"").
				replace("{cid}", cid+"").replace("{lanmu_id}",lanmu_id+"").replace("{app_id}", mContext.getResources().getString(R.string.app_uid)));
		ProgramDetails pd = null;
		// Code 200 parses the body, code 10001 skips parsing and returns the initial null, and
		// every other code throws; callers must treat null as "no details".
		if (hb.getCode() == 200) {
			try {
				// The anonymous TypeToken subclass records the target type at runtime so JsonUtil
				// can hand it to Gson.
				Type pagedatatype = new TypeToken<ProgramDetails>() {
				}.getType();
				pd = (ProgramDetails) JsonUtil.parseObjecta(hb.getData(),
						pagedatatype);
			} catch (JsonSyntaxException jse) {
				// Malformed JSON is rethrown as ChannelProgramException with the localized
				// parse-error message, keeping the Gson exception as cause.
				throw new ChannelProgramException(mContext.getResources()
						.getString(R.string.error_json_resolving), jse);
			}
		} else if (hb.getCode() != 10001) {
			throw new ChannelProgramException(tag, "get program Details failed",
					hb);
		}
		return pd;
	}

	@Override
	public boolean sendProgramComment(String programId,String lanmuId, String cookieId,
			String content) throws ChannelProgramException {
		// A cookieId that Utility.isEmpty reports as empty becomes "", which is what replaces
		// {uid} in the URL below.
		if(Utility.isEmpty(cookieId)){
			cookieId = "";
		}
		// Form fields sent in the POST body; type is always "1", and the user id travels only in
		// the URL.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pid", programId));
		params.add(new BasicNameValuePair("type", "1"));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("lanmu_id", lanmuId));
		// This string is only written to the log; the real request is the POST below with params
		// as its body.
		Log.e("发微博", "post send Url weibo:"+RequestUrl.SEND_COMMENT + "&uid=" + cookieId +
					"&pid="+programId+ "&type=1" + "&content=" +content+"&lanmu_id"+lanmuId);
			HttpBaseData hb = HttpUtil.postMethod(RequestUrl.SEND_COMMENT.replace("{uid}", cookieId), params);
			Log.i(tag, "send code: " + hb.getCode() + " request Data"
					+ hb.getData());
			// Only code 200 yields true; every other code throws, so this overload never returns
			// false.
			if (hb.getCode() == 200) {
				return true;
			} else {
				throw new ChannelProgramException(tag, "send Comment", hb);
			}
		}

	@Override
	public boolean sendProgramComment(String programId, String lanmuId,String cookieId,
			String content, String filePath) throws ChannelProgramException {
		if(Utility.isEmpty(cookieId)){
			cookieId = "";
		}
		// The image post uses a multipart body. Only content is encoded explicitly as UTF-8; the
		// other text parts use StringBody's default charset.
		MultipartEntity mulentity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		// The FileBody wraps the path here; the file itself is read when the entity is written
		// during the POST.
		FileBody filebody = new FileBody(new File(filePath));
		try {
			mulentity.addPart("pid", new StringBody(programId));
			mulentity.addPart("type", new StringBody("1"));
			mulentity.addPart("content", new StringBody(content, Charset.forName("UTF-8")));
			mulentity.addPart("weibo_img", filebody);
			mulentity.addPart("lanmu_id", new StringBody(lanmuId));
						Log.e("发微博", "post Yaokan:"+RequestUrl.SEND_COMMENT +
								"&uid=" + cookieId + "&pid="+programId +
								 "&type=0" + "&content=" +content +"filePath:"+filePath);
			HttpBaseData hb = HttpUtil.postMethod(
					RequestUrl.SEND_COMMENT.replace("{uid}", cookieId), mulentity);
			// As in the text-only overload, 200 gives true and any other code throws.
			if (hb.getCode() == 200) {
				return true;
			} else {
				throw new ChannelProgramException(tag, "send Comment", hb);
			}
		} catch (UnsupportedEncodingException e) {
			// StringBody constructors can throw UnsupportedEncodingException; it is only logged,
			// and the method falls through to false, its only false path.
			Log.i(tag, e.getMessage() + "");
		}
		return false;
	}
	
	@Override	
	public List<ProgramComment> getListProgramComment(String programId,String lanmuID, String pageNum,
			String pageSize) throws ChannelProgramException {
		
		// The page number and size are passed through as strings without any range check.
		HttpBaseData hb = HttpUtil.getMethod(
				RequestUrl.PROGRAM_COMMENT.replace("{program_id}", programId+"").
				replace("{page_num}", pageNum).replace("{page_size}",pageSize).
				replace("{lanmu_id}", lanmuID));
		Log.i(tag, hb.getCode() + "");
		// Starts as an empty list so that every non-throwing path returns a non-null list.
		List<ProgramComment> curListProComment = new ArrayList<ProgramComment>();
		if (hb.getCode() == 200) {
			try {
				Type pagedatatype = new TypeToken<List<ProgramComment>>() {
				}.getType();
				List<ProgramComment> backListProComment = (List<ProgramComment>) JsonUtil
						.parseObjecta(hb.getData(), pagedatatype);
				// A null parse result becomes an empty list.
				if (backListProComment == null) {
					backListProComment = new ArrayList<ProgramComment>();
				}
				curListProComment = backListProComment;
			} catch (JsonSyntaxException jse) {
				throw new ChannelProgramException(mContext.getResources()
						.getString(R.string.error_json_resolving), jse);
			}
		} else if (hb.getCode() == 10001) {
			// Code 10001 means no comments: the caller gets an empty list instead of an exception.
			List<ProgramComment> backListProComment = new ArrayList<ProgramComment>();
			curListProComment = backListProComment;
		} else {
			throw new ChannelProgramException(tag,
					"get program comment", hb);
		}
		return curListProComment;
	}
	@Override
	public List<ProgramComment> getListModeratorComments(String programId,
			String pageNum, String pageSize) throws ChannelProgramException {
		return null;
	}
	
	@Override
	public ArticleList getListArticle(String programId, String articleType,
			String page, String pageSize, String lanmuID) throws ChannelProgramException {
		// There is no 10001 branch here, so any code other than 200 throws.
		HttpBaseData hb = HttpUtil.getMethod(RequestUrl.PROGRAM_ARTICLE_LIST.replace("{epg_id}"
				, programId).replace("{page_no}", page).replace("{page_size}",pageSize).
				replace("{lanmu_id}", lanmuID));
		if(hb.getCode() == 200) {
			try {
				Log.i(tag, hb.getData());
				Type pagedatatype = new TypeToken<ArticleList>() {
				}.getType();
				// The parse result is returned as is; there is no null replacement as in the
				// comment list.
				return (ArticleList) JsonUtil.parseObjecta(hb.getData(),
						pagedatatype);
			}catch (JsonSyntaxException jse) {
				throw new ChannelProgramException(mContext.getResources()
						.getString(R.string.error_json_resolving), jse);
			}
		} else {
			throw new ChannelProgramException(tag,
					"get program Article", hb);
		}
	}
	@Override	
	public List<ProgramWeibo> getListProgramWeibo(String programId, String pageNum,
			String pageSize,String lanmuID) throws ChannelProgramException {
		
		HttpBaseData hb = HttpUtil.getMethod(
				RequestUrl.PROGRAM_WEIBO.replace("{epg_id}", programId+"")
				.replace("{page_num}", pageNum)
				.replace("{page_size}",pageSize).replace("{lanmu_id}", lanmuID));
		Log.i(tag, hb.getCode() + "");
		// Both defaults apply when the code is 10001; on 200 they are replaced by the parsed
		// values.
		List<ProgramWeibo> cur_ptogram_data = new ArrayList<ProgramWeibo>();
		ProgramWeiboList pwl = new ProgramWeiboList();
		if (hb.getCode() == 200) {
			try {
				Type pagedatatype = new TypeToken<ProgramWeiboList>() {
				}.getType();
				pwl = (ProgramWeiboList) JsonUtil
						.parseObjecta(hb.getData(), pagedatatype);
				Log.i("wave", pwl.toString());
				// The list inside the ProgramWeiboList wrapper is what the caller receives.
				List<ProgramWeibo> back_ptogram_data = pwl.getProgramWeibos();
				if (back_ptogram_data == null) {
					back_ptogram_data = new ArrayList<ProgramWeibo>();
				}else{
					// The whole wrapper is stored through DataUtils only when it carries a
					// non-null list; an absent list stores nothing.
					DataUtils.storeTencentSearchCondition(mContext, pwl);
				}
				cur_ptogram_data = back_ptogram_data;
			} catch (JsonSyntaxException jse) {
				throw new ChannelProgramException(mContext.getResources()
						.getString(R.string.error_json_resolving), jse);
			}
		} else if (hb.getCode() == 10001) {
			// Code 10001 means no weibo posts for this program, answered with an empty list.
			List<ProgramWeibo> back_ptogram_data = new ArrayList<ProgramWeibo>();
			cur_ptogram_data = back_ptogram_data;
		} else {
			throw new ChannelProgramException(tag,
					"get program Weibo", hb);
		}
		return cur_ptogram_data;
	}
	
	@Override
	public List<TaobaoAdver> taobaoAdvertise(String epgId,int cid,int size)throws ChannelProgramException{
		// The size argument fills the {width} placeholder, and cid is inserted as decimal text.
		HttpBaseData hb = HttpUtil.getMethod(RequestUrl.TAOBAO_ADVERTISE.replace("{epg_id}",epgId)
				.replace("{cid}", cid+"").replace("{width}", size+""));
		if (hb.getCode() == 200) {
			try {
				Type pagedatatype = new TypeToken<List<TaobaoAdver>>() {
				}.getType();
				List<TaobaoAdver> taList = (List<TaobaoAdver>) JsonUtil
						.parseObjecta(hb.getData(), pagedatatype);
				// Utility.isEmpty is applied to the parsed list, and an empty result is swapped
				// for a new ArrayList before returning.
				if(Utility.isEmpty(taList)){
					taList = new ArrayList<TaobaoAdver>();
				}
				return taList;
			} catch (JsonSyntaxException jse) {
				throw new ChannelProgramException(mContext.getResources()
						.getString(R.string.error_json_resolving), jse);
			}
		} else {
			throw new ChannelProgramException(tag,
					"get program Article", hb);
		}
	}
	
	@Override	
	public List<ProgramWeibo> getListTvoProgramWeibo(String programId, String pageNum,
			String pageSize) throws ChannelProgramException {
		// Same flow as getListProgramWeibo, but with the TVO template, which uses {ep_id} and no
		// lanmu id.
		HttpBaseData hb = HttpUtil.getMethod(
				RequestUrl.TVO_PROGRAM_WEIBO.replace("{ep_id}", programId+"")
				.replace("{page_num}", pageNum)
				.replace("{page_size}",pageSize));
		// The URL is rebuilt here only for logging; it matches the one requested above.
		Log.e("网址", ""+ RequestUrl.TVO_PROGRAM_WEIBO.replace("{ep_id}", programId+"")
				.replace("{page_num}", pageNum)
				.replace("{page_size}",pageSize));
		Log.i(tag, hb.getCode() + "");
		List<ProgramWeibo> cur_ptogram_data = new ArrayList<ProgramWeibo>();
		ProgramWeiboList pwl = new ProgramWeiboList();
		// On 200 the wrapper is parsed, and a non-null list triggers DataUtils storage as in
		// getListProgramWeibo.
		if (hb.getCode() == 200) {
			try {
				Type pagedatatype = new TypeToken<ProgramWeiboList>() {
				}.getType();
				pwl = (ProgramWeiboList) JsonUtil
						.parseObjecta(hb.getData(), pagedatatype);
				Log.i("wave", pwl.toString());
				List<ProgramWeibo> back_ptogram_data = pwl.getProgramWeibos();
				if (back_ptogram_data == null) {
					back_ptogram_data = new ArrayList<ProgramWeibo>();
				} else {
					DataUtils.storeTencentSearchCondition(mContext, pwl);
				}
				cur_ptogram_data = back_ptogram_data;
			} catch (JsonSyntaxException jse) {
				throw new ChannelProgramException(mContext.getResources()
						.getString(R.string.error_json_resolving), jse);
			}
		} else if (hb.getCode() == 10001) {
			// Code 10001 again yields an empty list instead of an exception.
			List<ProgramWeibo> back_ptogram_data = new ArrayList<ProgramWeibo>();
			cur_ptogram_data = back_ptogram_data;
		} else {
			throw new ChannelProgramException(tag,
					"get program Weibo", hb);
		}
		return cur_ptogram_data;
	}
	
	@Override
	public ArticleList getTvoListArticle(String programId, String arcticleType,
			String page, String pageSize) throws ChannelProgramException {
		// TVO variant of getListArticle: it fills only {ep_id}, {page_no} and {page_size}.
		HttpBaseData hb = HttpUtil.getMethod(RequestUrl.TVO_PROGRAM_ARTICLE_LIST.replace("{ep_id}"
				, programId).replace("{page_no}", page).replace("{page_size}",pageSize));
		// Any code other than 200 throws; a parsed ArticleList is returned without a null check.
		if(hb.getCode() == 200) {
			try {
				Log.i(tag, hb.getData());
				Type pagedatatype = new TypeToken<ArticleList>() {
				}.getType();
				return (ArticleList) JsonUtil.parseObjecta(hb.getData(),
						pagedatatype);
			}catch (JsonSyntaxException jse) {
				throw new ChannelProgramException(mContext.getResources()
						.getString(R.string.error_json_resolving), jse);
			}
		} else {
			throw new ChannelProgramException(tag,
					"get program Article", hb);
		}
	}
	
	@Override
	public LanmuInfo getLanmuInfo(int lid)throws ChannelProgramException {
		
		// The request URL is logged before the call with lid as its decimal text.
		Log.e("url", RequestUrl.LANMMU_INFO.replace("{lid}",
				String.valueOf(lid)) + "");
		HttpBaseData mHttpBaseData = HttpUtil.getMethod(RequestUrl.LANMMU_INFO.replace("{lid}",
				String.valueOf(lid)));
		// This default is either overwritten by the parse result or abandoned by the throw, so it
		// is never what callers receive.
		LanmuInfo mLanmuInfo = new LanmuInfo();

		if (200 == mHttpBaseData.getCode()) {
			try {
				Type pagedatatype = new TypeToken<LanmuInfo>() {
				}.getType();
				mLanmuInfo = (LanmuInfo) JsonUtil.parseObjecta(
						mHttpBaseData.getData(), pagedatatype);
				return mLanmuInfo;
			} catch (Exception jse) {
				throw new ChannelProgramException(mContext.getResources()
						.getString(R.string.error_json_resolving), jse);
			}
		} else {
			// The response object is logged before the failure is raised, so the code and data
			// appear in the log.
			Log.e("mHttpBaseData", "" + mHttpBaseData);
			throw new ChannelProgramException(tag, "playProgramInfo",
					mHttpBaseData);
		}
	}
}
