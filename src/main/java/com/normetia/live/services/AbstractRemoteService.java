/*
 * Base class for the remote services. A subclass passes a URL and a result class, and
 * getInterfaceResult fetches it with a GET and builds that class from the body. Server errors and
 * parse failures both become ChannelProgramException. mContext is kept for subclasses and for the
 * error text.
 */
package com.normetia.live.services;

import android.content.Context;

import com.normetia.live.R;
import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.entities.InterfaceResult;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.CommonParse;
import com.normetia.live.utils.HttpUtil;
import com.normetia.live.utils.Utility;

/**
 * 远程接口服务的基类: GET请求并把返回的json解析成InterfaceResult的子类.
 */
public abstract class AbstractRemoteService {
	private static final String TAG = "AbstractRemoteService";
	protected Context mContext;

	public AbstractRemoteService(Context ctx) {
		this.mContext = ctx;
	}

	/**
	 * @return 解析结果, 没有返回数据时为null
	 * @throws ChannelProgramException 服务器返回错误或json无法解析
	 */
	@SuppressWarnings("unchecked")
	protected InterfaceResult getInterfaceResult(String url, Class<? extends InterfaceResult> classOfT)
			throws ChannelProgramException {
		HttpBaseData mHttpBaseData = HttpUtil.getMethod(url);
		// When there is no response at all the result is null rather than an exception, so callers
		// must check for null as well as catch.
		if (mHttpBaseData == null) {
			return null;
		}
		if (mHttpBaseData.getCode() != 200) {
			throw new ChannelProgramException(TAG, url, mHttpBaseData);
		}
		if (Utility.isEmpty(mHttpBaseData.getData())) {
			return null;
		}
		try {
			// The cast is unchecked because CommonParse is typed with the base class, but the
			// object it builds is of classOfT.
			return new CommonParse<InterfaceResult>().instance(mHttpBaseData.getData(),
					(Class<InterfaceResult>) classOfT);
		} catch (Exception e) {
			throw new ChannelProgramException(mContext.getResources().getString(R.string.error_json_resolving), e);
		}
	}
}
