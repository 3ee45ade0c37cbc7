/*
 * Holds every server endpoint address as a public static string, all built at class initialization
 * from one host name. Brace tokens such as {cid} or {pdate} are left in the text for callers to
 * fill in before a request. initBaseUrl reads a stored host through DataUtils.getUrlMd5, and
 * urlReplace then rewrites each listed address by plain text substitution before updating DOMAIN.
 * Call initBaseUrl before any address is read, or callers get the built-in host. The fields are
 * plain mutable statics with no locking, so the swap should finish before other threads read them.
 */
package com.normetia.live;

import android.content.Context;

import com.normetia.live.utils.DataUtils;

/**
 * Has only static state and static methods, so nothing creates an instance. Every address below is
 * a non-final field so that urlReplace can overwrite it at run time.
 */
public class RequestUrl {

	/**
	 * DOMAIN is both the host inside every address and the search text urlReplace looks for. It
	 * must always match the host actually embedded in the fields, or later substitutions find
	 * nothing.
	 */
	public static String DOMAIN = "www.remote-guide.example";

	/**
	 * Most addresses below are made by concatenating BASE_URL once, when the class initializes.
	 * Changing BASE_URL later does not reach them, which is why urlReplace rewrites each field on
	 * its own. For example, CHANNEL_INFO starts as BASE_URL followed by
	 * "?m=live&c=all&pn={page}&ps={pageSize}".
	 */
	public static String BASE_URL = "http://"+DOMAIN+"/mob2012/l.php";
	
	public static String CUST_URL = "http://"+DOMAIN+"/mobile.php";
	
	/**
	 * 频道节目信息接口（节目表）
	 */
	public static String CHANNEL_PROGRAM_DATA = BASE_URL
			+ "?m=live&c=epg_list&cid={channelid}&pdate={pdate}";

	/**
	 * 频道节目信息
	 */
	public static String LANMMU_INFO = BASE_URL + "?m=live&c=pgm_info&lid={lid}";

	/**
	 * 频道信息接口
	 */
	public static String CHANNEL_INFO = BASE_URL
			+ "?m=live&c=all&pn={page}&ps={pageSize}";

	/**
	 * 频道节目地区信息接口
	 */
	public static String CHANNEL_AREA_INFO = BASE_URL
			+ "?m=live&c=default&area_id={area_id}&pdate={pdate}&provider={provider}";

	/**
	 * 获取运营商
	 */
	public static String CHANNEL_INFO_BYID_OPERATORS = BASE_URL
			+ "?m=live&c=provider_list&area_id={cId}";
	

	/**
	 * 默认频道
	 */
	public static String CHANNEL_INFO_DEFAULT = BASE_URL
			+ "?m=live&c=default&area_id={areaId}";

	/**
	 * 频道信息接口
	 */
	public static String CHANNEL_INFO_BYID = BASE_URL + "?m=live&c=channel_info";

	/**
	 * 地区列表接口
	 */
	public static String AREA_LIST_INFO = BASE_URL
			+ "?m=live&c=area_list&aid={area_id}";

	/**
	 * 频道节目详情接口
	 */
	public static String CHANEEL_PROGRAM_DETAILS = BASE_URL
			+ "?m=live&c=pgm_details&epg_id={epg_id}&cid={cid}&lanmu_id={lanmu_id}&appid={app_id}";

	/**
	 * 密码登陆接口
	 */
	public static String USER_LOGIN = BASE_URL
			+ "?m=live&c=login&user={username}&pwd={password}&appid={appid}";

	/**
	 * 注册接口
	 */
	public static String USER_REGISTER = BASE_URL
			+ "?m=live&c=register&user={username}&pwd={password}&appid={appid}";

	/**
	 * 发送评论接口
	 */
	public static String SEND_COMMENT = BASE_URL
			+ "?m=live&c=send_comment&uid={uid}";

	/**
	 * 节目评论列表接口
	 */
	public static String PROGRAM_COMMENT = BASE_URL
			+ "?m=live&c=comment_list&pid={program_id}&pn={page_num}&ps={page_size}";

	/**
	 * 直播节目微博接口
	 */
	public static String PROGRAM_WEIBO = BASE_URL
			+ "?m=live&c=pgm_weibo&epg_id={epg_id}&pn={page_num}&ps={page_size}&lanmu_id={lanmu_id}";

	/**
	 * 点播节目微博接口
	 */
	public static String TVO_PROGRAM_WEIBO = BASE_URL
			+ "?m=vod&c=pgm_weibo&ep_id={ep_id}&pn={page_num}&ps={page_size}";

	/**
	 * 节目相关话题列表
	 */
	public static String PROGRAM_ARTICLE_LIST = BASE_URL
			+ "?m=live&c=article_list&epg_id={epg_id}&pn={page_no}&ps={page_size}&lanmu_id={lanmu_id}";

	/**
	 * 点播节目相关话题列表
	 */
	public static String TVO_PROGRAM_ARTICLE_LIST = BASE_URL
			+ "?m=vod&c=article_list&ep_id={ep_id}&pn={page_no}&ps={page_size}";

	/**
	 * 淘宝商广告接口： 其中width字段根据终端实际宽度设定
	 * 
	 */
	public static String TAOBAO_ADVERTISE = BASE_URL
			+ "?m=live&c=advertising&epg_id={epg_id}&cid={cid}&twidth={width}&type=android";

	/**
	 * 文章详情接口
	 */
	public static String PROGRAM_ARTICLE = BASE_URL
			+ "?m=live&c=article_details&cid={article_id}";

	/**
	 * 用户绑定微薄查询接口
	 */
	public static String USER_WEIBO_BINDING_URL = BASE_URL
			+ "?m=live&c=isexists&type={type}&user={user}";

	/**
	 * 用户绑定微博接口
	 */
	public static String BINDING_WEIBO_URL = BASE_URL
			+ "?m=live&c=binding&uid={uid}";

	/**
	 * 频道分类列表接口
	 */
	public static String CHANNEL_CATEGORY = BASE_URL
			+ "?m=live&c=category_list";

	/**
	 * 频道类别的列表接口
	 */
	public static String CATEGORY_CHANNEL_INFO = BASE_URL
			+ "?m=live&c=category_type&category={category}&area_id={areaId}";

	/**
	 * 频道搜索接口
	 */
	public static String SEARCH_CHANNEL_INFO = BASE_URL
			+ "?m=live&c=search_channel";

	/**
	 * 用户解绑接口
	 */
	public static String USER_WEIBO_UNBINDING_URL = BASE_URL
			+ "?m=live&c=unbinding&type={type}&uid={uid}";

	/**
	 * 用户遥控器列表接口
	 */
	public static String USER_REMOTE_CONTROL_LIST = BASE_URL
			+ "?m=live&c=control&uid={cookid}";

	/**
	 * 用户更新遥控器接口
	 */
	public static String USER_UPDATE_REMOTE_CONTROL = BASE_URL
			+ "?m=live&c=update_control&uid={cookid}";

	/**
	 * 按地区获取频道接口
	 */
	public static String AREA_CHANNEL_INFO = BASE_URL
			+ "?m=live&c=category_type&area_id={area_id}";

	/**
	 * 用户遥控器数据接口 area_control
	 */
	public static String USER_REMOTE_CONTROL_DATA = BASE_URL
			+ "?m=live&c=area_control&area_id={area_id}";

	/**
	 * 按照区域获取遥控器列表
	 */
	public static String AREA_REMOTE_CONTROL_LIST = BASE_URL
			+ "?m=live&c=area_control&area_id={area_id}&provider={provider}&rc_type={rc_type}&default={default}&dev_type={dev_type}&filter={filter}";

	/**
	 * 按照fname 遥控器列表接口
	 */
	public static String AREA_FANME_REMOTE_CONTROL_LIST = BASE_URL
			+ "?m=live&c=area_fname&area_id={area_id}&fname={fname}&rc_type={rc_type}&dev_type={dev_type}&filter={filter}";

	/**
	 * 按照地区获取遥控列表
	 */

	public static String REMOTE_CONTROL_LIST_BY_AREA = BASE_URL
			+ "?m=live&c=get_rc_command&area_id={area_id}";

	/**
	 * 遥控器详情
	 */
	public static String REMOTE_CONTROL_BY_ID = BASE_URL
			+ "?m=live&c=remote_details&rid={rc_id}&dev_type={dev_type}";

	/**
	 * 品牌列表获取
	 */
	public static String FNAME_LIST = BASE_URL
			+ "?m=live&c=fname_list&rc_type={rc_type}&dev_type={dev_type}";

	/**
	 * 系统时间
	 */
	public static String SYS_TIME = BASE_URL + "?m=live&c=init";

	/**
	 * 用户入口信息
	 */
	public static String USER_ENTRY_INFO_URL = BASE_URL
			+ "?m=live&c=user_info&uid={uid}&appid={appid}";

	/**
	 * 用户入口信息修改接口
	 */
	public static String USER_ENTRY_INFO_UPDATE_URL = BASE_URL
			+ "?m=live&c=update_userinfo&uid={cookid}";

	/**
	 * 应用主页轮播图片地址
	 */
	public static String APPLICATION_HOME_IMAGES = BASE_URL
			+ "?m=live&c=home_pic&ctype={terminal_type}&ps={size}&appid={appid}";
	/**
	 * 频道节目类型接口
	 */
	public static String CHANNLE_STYLE = BASE_URL
			+ "?m=live&c=curr_channel&itype={imgType}&cat_id={catId}&area_id={areaId}&pdate={pDate}&provider={provider}";
	/**
	 * 栏目分类接口
	 */
	public static String CHANNLE_NOW_PLAY_CLASS = BASE_URL
			+ "?m=live&c=lanmu_cats";

	/**
	 * 猜你喜欢列表
	 */
	public static String GUESSING = BASE_URL
			+ "?m=live&c=guess_config&cid={cid}&form={form}&aid={aid}&provider={provider}";
	/**
	 * 用户注册协议接口
	 */
	public static String USER_USE_PROTROL = BASE_URL + "?m=live&c=reg_agr";
	/**
	 * 猜你喜欢详情
	 */
	public static String GUESSING_DETAILS = "http://" + DOMAIN
			+ "/index.php?mod=live_view_ch&code=leg&l_id={l_id}&client=android&uid={uid}";

	/**
	 * 当前播放节目接口
	 */
	public static String CURRENT_PLAY_PROGRAM = BASE_URL
			+ "?m=live&c=curr_play_pgm&cid={cid}";

	/**
	 * 栏目推荐接口
	 */
	public static String COLUMNS_RECOMMEND = BASE_URL
			+ "?m=live&c=rec_lanmu&cid={cid}&catid={catid}&form={form}&appid={appid}";
	/**
	 * 热门节目接口
	 */
	public static String HOT_PROGRAM = COLUMNS_RECOMMEND + "&aid={aid}&provider={provider}";
	
	/**
	 * 根据直播节目的id获取频道ID
	 */
	public static String GET_CHANNEL_ID = BASE_URL
			+ "?m=live&c=pgm_info&lid={lid}";
	/**
	 * 节目详情接口
	 */
	public static String SHOW_DETAILS = BASE_URL
			+ "?m=vod&c=pgm_details&ep_id={ep_id}";

	// 新浪微博回调--动态域名
	public static String WEIBO_CALL_BACK = "http://" + DOMAIN
			+ "/index.php?mod=xwb&m=xwbAuth.authCallBack";
	// 腾讯微博回调-动态域名
	public static String TENCENT_CALL_BACK = "http://" + DOMAIN
			+ "/index.php?mod=qqwb&code=auth_callback";
	/**
	 * 剧集列表接口 （参数 节目期数，页面序号，每页数量）
	 */
	public static String OPTION_DETAILS = BASE_URL
			+ "?m=vod&c=paging&ep_id={epgId}&pnum={num}&pn={page}&ps={pageSize}";

	/**
	 * 电视点播类型列表接口
	 */
	public static String TV_OPTION_TAG = BASE_URL + "?m=vod&c=types";

	/**
	 * 电视点播节目列表接口
	 */
	public static String TV_OPTION_PROGRAM = BASE_URL
			+ "?m=vod&c=hot_pgm&hot={hot}&itype={imgType}&cat_id={catId}&tag_id={tagId}&pn={page}&ps={pagesize}";

	/**
	 * 电视点播搜索接口
	 */
	public static String TV_OPTION_SEARCH = BASE_URL
			+ "?m=vod&c=search_pgm&itype={imgType}&keyword={keyword}&pn={page}&ps={pageSize}";

	/**
	 * 查询所有遥控器类型
	 */
	public static String ALL_REMOTE_CONTROL_TYPE = BASE_URL
			+ "?m=live&c=be_rc_type";

	/**
	 * 点播播放接口
	 */
	public static String TV_PLAY_URL = BASE_URL
			+ "?m=vod&c=play_url&purl={url}?src=frbdaldjunest&vid={vid}&type={type}";

	// 应用信息接口
	public static String APP_ABORT = BASE_URL + "?m=live&c=appinfo&appid={appid}";

	// 设备引导
	public static String LEAD_DEVICE = BASE_URL
			+ "?m=help&p={p}&v={v}&t={t}";
	
	// 互动竞猜
	public static String INTERACT_GUESSING = CUST_URL
			+"?mod=interact&code=lgm&appid={appid}&l_id={l_id}&aid={aid}&provider={provider}&uid={uid}";
	
	//应用升级
	public static String APPLICATION_UPDATE_URL = "http://" + DOMAIN
			+ "/d{appid}";
	
	
	//获取图片地址
	public static String PHOTO = "http://"+DOMAIN+"/mobile.php?mod=photo&code=list_photo&app_id={app_id}";
	
	//获取明星主播图片地址
	public static String SIN_PHOTO = "http://"+DOMAIN+"/mob2012/l.php?m=live&c=star_anchor&appid={app_id}";
	
	//ugc上传
	public static String UGC_UPLOAD = BASE_URL
			+ "?m=live&c=upload_pgm&uid={uid}&file_name={file_name}";
	
	//ugc下载列表
	public static String UGC_DOWNLOAD = BASE_URL
			+ "?m=live&c=my_ugc&appid={appid}&uid={uid}";
	
	//ugc查询首页接口
	public static String UGC_LANMU = BASE_URL
			+ "?m=live&c=ugc_lanmu&appid={appid}";
	
	// 读取保存的域名，并替换各接口地址中的域名
	public static void initBaseUrl(Context context) {
		String newDomain = DataUtils.getUrlMd5(context);
		// Both branches call urlReplace. When the stored host equals DOMAIN, every replace call
		// maps DOMAIN to itself, so all fields and DOMAIN keep their current text.
		if (!newDomain.equals(DOMAIN)) {
			urlReplace(newDomain);
		}else{
			urlReplace(DOMAIN);
		}
	}

	/**
	 * Each line uses String.replace, which swaps every literal occurrence of DOMAIN, not a
	 * pattern. If the host text also appeared inside a query value, that copy would change too.
	 * Any new address field added above needs its own line here, or it keeps the host from class
	 * initialization.
	 */
	private static void urlReplace(String newDomain) {
		// Every line in this block searches for the same DOMAIN value, because DOMAIN is not
		// reassigned until the last statement. That is why the order of these lines among
		// themselves does not matter.
		CHANNEL_PROGRAM_DATA = CHANNEL_PROGRAM_DATA.replace(DOMAIN, newDomain);
		CHANNEL_INFO = CHANNEL_INFO.replace(DOMAIN, newDomain);
		CHANNEL_AREA_INFO = CHANNEL_AREA_INFO.replace(DOMAIN, newDomain);
		CHANNEL_INFO_DEFAULT = CHANNEL_INFO_DEFAULT.replace(DOMAIN, newDomain);
		CHANNEL_INFO_BYID = CHANNEL_INFO_BYID.replace(DOMAIN, newDomain);
		AREA_LIST_INFO = AREA_LIST_INFO.replace(DOMAIN, newDomain);
		CHANEEL_PROGRAM_DETAILS = CHANEEL_PROGRAM_DETAILS.replace(DOMAIN, newDomain);
		USER_LOGIN = USER_LOGIN.replace(DOMAIN, newDomain);
		USER_REGISTER = USER_REGISTER.replace(DOMAIN, newDomain);
		SEND_COMMENT = SEND_COMMENT.replace(DOMAIN, newDomain);
		PROGRAM_COMMENT = PROGRAM_COMMENT.replace(DOMAIN, newDomain);
		PROGRAM_WEIBO = PROGRAM_WEIBO.replace(DOMAIN, newDomain);
		PROGRAM_ARTICLE_LIST = PROGRAM_ARTICLE_LIST.replace(DOMAIN, newDomain);
		PROGRAM_ARTICLE = PROGRAM_ARTICLE.replace(DOMAIN, newDomain);
		USER_WEIBO_BINDING_URL = USER_WEIBO_BINDING_URL.replace(DOMAIN, newDomain);
		BINDING_WEIBO_URL = BINDING_WEIBO_URL.replace(DOMAIN, newDomain);
		CHANNEL_CATEGORY = CHANNEL_CATEGORY.replace(DOMAIN, newDomain);
		CATEGORY_CHANNEL_INFO = CATEGORY_CHANNEL_INFO.replace(DOMAIN, newDomain);
		SEARCH_CHANNEL_INFO = SEARCH_CHANNEL_INFO.replace(DOMAIN, newDomain);
		USER_WEIBO_UNBINDING_URL = USER_WEIBO_UNBINDING_URL.replace(DOMAIN, newDomain);
		USER_REMOTE_CONTROL_LIST = USER_REMOTE_CONTROL_LIST.replace(DOMAIN, newDomain);
		USER_UPDATE_REMOTE_CONTROL = USER_UPDATE_REMOTE_CONTROL.replace(DOMAIN, newDomain);
		AREA_CHANNEL_INFO = AREA_CHANNEL_INFO.replace(DOMAIN, newDomain);
		USER_REMOTE_CONTROL_DATA = USER_REMOTE_CONTROL_DATA.replace(DOMAIN, newDomain);
		AREA_REMOTE_CONTROL_LIST = AREA_REMOTE_CONTROL_LIST.replace(DOMAIN, newDomain);
		REMOTE_CONTROL_LIST_BY_AREA = REMOTE_CONTROL_LIST_BY_AREA.replace(DOMAIN, newDomain);
		REMOTE_CONTROL_BY_ID = REMOTE_CONTROL_BY_ID.replace(DOMAIN, newDomain);
		// SYS_TIME carries no placeholders, so after this line it is a complete address that
		// callers can request as is.
		SYS_TIME = SYS_TIME.replace(DOMAIN, newDomain);
		USER_ENTRY_INFO_URL = USER_ENTRY_INFO_URL.replace(DOMAIN, newDomain);
		USER_ENTRY_INFO_UPDATE_URL = USER_ENTRY_INFO_UPDATE_URL.replace(DOMAIN, newDomain);
		APPLICATION_HOME_IMAGES = APPLICATION_HOME_IMAGES.replace(DOMAIN, newDomain);
		CHANNLE_STYLE = CHANNLE_STYLE.replace(DOMAIN, newDomain);
		CHANNLE_NOW_PLAY_CLASS = CHANNLE_NOW_PLAY_CLASS.replace(DOMAIN, newDomain);
		GUESSING = GUESSING.replace(DOMAIN, newDomain);
		USER_USE_PROTROL = USER_USE_PROTROL.replace(DOMAIN, newDomain);
		CURRENT_PLAY_PROGRAM = CURRENT_PLAY_PROGRAM.replace(DOMAIN, newDomain);
		// COLUMNS_RECOMMEND and HOT_PROGRAM were separate strings from the start, since
		// HOT_PROGRAM was concatenated from COLUMNS_RECOMMEND's initial value. Each therefore
		// needs its own replace line; rewriting one does not update the other.
		COLUMNS_RECOMMEND = COLUMNS_RECOMMEND.replace(DOMAIN, newDomain);
		GET_CHANNEL_ID = GET_CHANNEL_ID.replace(DOMAIN, newDomain);
		// BASE_URL is rewritten here, in the middle of the block. No line after it reads BASE_URL,
		// and the derived addresses already hold their own copy of the host. Its position only
		// affects any code that builds new addresses from BASE_URL later.
		BASE_URL = BASE_URL.replace(DOMAIN, newDomain);
		GUESSING_DETAILS = GUESSING_DETAILS.replace(DOMAIN, newDomain);
		WEIBO_CALL_BACK = WEIBO_CALL_BACK.replace(DOMAIN, newDomain);
		TENCENT_CALL_BACK = TENCENT_CALL_BACK.replace(DOMAIN, newDomain);
		TV_OPTION_TAG = TV_OPTION_TAG.replace(DOMAIN, newDomain);
		TV_OPTION_PROGRAM = TV_OPTION_PROGRAM.replace(DOMAIN, newDomain);
		TV_OPTION_SEARCH = TV_OPTION_SEARCH.replace(DOMAIN, newDomain);
		SHOW_DETAILS = SHOW_DETAILS.replace(DOMAIN, newDomain);
		OPTION_DETAILS = OPTION_DETAILS.replace(DOMAIN, newDomain);
		ALL_REMOTE_CONTROL_TYPE = ALL_REMOTE_CONTROL_TYPE.replace(DOMAIN, newDomain);
		// TV_PLAY_URL contains a second "?" inside its query. The substitution only touches the
		// host text, so the rest of the template, including that second "?", is left as it is.
		TV_PLAY_URL = TV_PLAY_URL.replace(DOMAIN, newDomain);
		HOT_PROGRAM = HOT_PROGRAM.replace(DOMAIN, newDomain);
		FNAME_LIST = FNAME_LIST.replace(DOMAIN, newDomain);
		AREA_FANME_REMOTE_CONTROL_LIST = AREA_FANME_REMOTE_CONTROL_LIST.replace(DOMAIN, newDomain);
		TVO_PROGRAM_ARTICLE_LIST = TVO_PROGRAM_ARTICLE_LIST.replace(DOMAIN, newDomain);
		TAOBAO_ADVERTISE = TAOBAO_ADVERTISE.replace(DOMAIN, newDomain);
		CHANNEL_INFO_BYID_OPERATORS = CHANNEL_INFO_BYID_OPERATORS.replace(DOMAIN, newDomain);
		TVO_PROGRAM_WEIBO = TVO_PROGRAM_WEIBO.replace(DOMAIN, newDomain);
		APP_ABORT = APP_ABORT.replace(DOMAIN, newDomain);
		LEAD_DEVICE = LEAD_DEVICE.replace(DOMAIN, newDomain);
		// INTERACT_GUESSING was built from CUST_URL, but it still embeds the DOMAIN text, so
		// replacing DOMAIN moves it to the new host along with the others.
		INTERACT_GUESSING = INTERACT_GUESSING.replace(DOMAIN, newDomain);
		// The update address is just the host plus "/d{appid}". The app id is filled into the path
		// itself rather than into a query parameter.
		APPLICATION_UPDATE_URL = APPLICATION_UPDATE_URL.replace(DOMAIN, newDomain);
		PHOTO = PHOTO.replace(DOMAIN, newDomain);
		UGC_UPLOAD = UGC_UPLOAD.replace(DOMAIN, newDomain);
		UGC_DOWNLOAD = UGC_DOWNLOAD.replace(DOMAIN, newDomain);
		UGC_LANMU = UGC_LANMU.replace(DOMAIN, newDomain);
		LANMMU_INFO = LANMMU_INFO.replace(DOMAIN, newDomain);
		// SIN_PHOTO and PHOTO spell out their script paths in full instead of using BASE_URL or
		// CUST_URL. Only their host text is swapped here.
		SIN_PHOTO = SIN_PHOTO.replace(DOMAIN, newDomain);
		// DOMAIN must be updated last. If it changed earlier, the remaining replace calls would
		// search for the new host, find nothing, and leave those fields pointing at the old one.
		// Once this line runs, DOMAIN again names the host in every rewritten address, ready for
		// the next call.
		DOMAIN = newDomain;
	}


}
