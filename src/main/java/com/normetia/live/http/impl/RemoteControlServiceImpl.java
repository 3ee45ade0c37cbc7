/*
 * Fetches and updates remote-control data over HTTP for the RemoteControlService interface. Each
 * query method fills placeholders such as {area_id}, {provider}, {rc_type} and {dev_type} in a
 * RequestUrl template and issues a GET through HttpUtil. On a 200 code it parses the data payload
 * with JsonUtil into RemoteControl lists, a single RemoteControl, a BrandnameRemoteControl or a
 * Brandname. Any other code is thrown as a ChannelProgramException carrying the response, and a
 * JsonSyntaxException is rethrown as one with the localized error_json_resolving message.
 * updateRemoteControl instead POSTs form pairs, and which fields it sends depends on
 * UiUtility.isYaokanLogin.
 */
package com.normetia.live.http.impl;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.RequestUrl;
import com.normetia.live.entities.Brandname;
import com.normetia.live.entities.BrandnameRemoteControl;
import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.entities.RemoteControl;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.RemoteControlService;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.HttpUtil;
import com.normetia.live.utils.JsonUtil;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 遥控器Service实现类
 */
public class RemoteControlServiceImpl implements RemoteControlService {

    /**
     * Used as the log tag and passed as the source name into every ChannelProgramException thrown
     * by the non-200 branches.
     */
    private final String TAG = "RemoteControlServiceImpl";

    /**
     * Read by the request methods for the stored city ID, provider, device type, Yaokan login
     * state and string resources.
     */
    private Context mContext;

    public RemoteControlServiceImpl(Context pContext) {
        mContext = pContext;
    }

    /**
     * 遥控器管理查询
     */
    @Override
    public List<RemoteControl> getListRemoteControl(String cookId) throws ChannelProgramException {

        // Starts empty and is replaced by the parsed list on success; the non-200 and
        // parse-failure paths throw instead of returning it.
        List<RemoteControl> mRemoteControls = new ArrayList<RemoteControl>();

        // Area and provider come from locally stored data, not from parameters; concatenating with
        // "" turns the city ID into the String that replace() expects.
        String areaId = DataUtils.getCityID(mContext) + "";
        String provider = DataUtils.getProvider(mContext);
        String devType = Utility.getDeviceType(mContext);

        // Fills the shared list template with rc_type 1 and default 0.
        // getRemoteControlByAreaIdProvider uses the same template with default 1 and
        // caller-supplied area and provider.
        HttpBaseData mHttpBaseData = HttpUtil.getMethod(RequestUrl.AREA_REMOTE_CONTROL_LIST.replace("{area_id}", ""
                + areaId).replace("{provider}", provider).replace("{rc_type}", "1").replace("{default}", "0").replace("{dev_type}",devType));

        // 服务器状态
        if (mHttpBaseData.getCode() == 200) {
            try {
                // The anonymous TypeToken subclass keeps the generic element type at runtime,
                // which erasure would otherwise drop, so the JSON array is parsed into
                // RemoteControl objects.
                Type type = new TypeToken<List<RemoteControl>>() {
                }.getType();
                mRemoteControls = JsonUtil.parseObjecta(mHttpBaseData.getData(), type);
            } catch (JsonSyntaxException e) {
                throw new ChannelProgramException(mContext.getResources().getString(R.string.error_json_resolving), e);
            }

        } else {
            throw new ChannelProgramException(TAG, "remotecontrol", mHttpBaseData);
        }
        return mRemoteControls;
    }

    /**
     * Same list query as getListRemoteControl but with the caller's area and provider and default
     * set to 1. Replacing {default} first makes no difference because the placeholders do not
     * overlap.
     */
    @Override
    public List<RemoteControl> getRemoteControlByAreaIdProvider(
            String areaId, String providerName) throws ChannelProgramException {
        List<RemoteControl> mRemoteControls = new ArrayList<RemoteControl>();

        String devType = Utility.getDeviceType(mContext);

        HttpBaseData mHttpBaseData = HttpUtil.getMethod(RequestUrl.AREA_REMOTE_CONTROL_LIST.replace("{default}", "1").replace("{area_id}", ""
                + areaId).replace("{provider}", providerName).replace("{rc_type}", "1").replace("{dev_type}",devType));

        if (mHttpBaseData.getCode() == 200) {
            try {
                Type type = new TypeToken<List<RemoteControl>>() {
                }.getType();
                mRemoteControls = JsonUtil.parseObjecta(mHttpBaseData.getData(), type);
            } catch (JsonSyntaxException e) {
                throw new ChannelProgramException(mContext.getResources().getString(R.string.error_json_resolving), e);
            }

        } else {
            throw new ChannelProgramException(TAG, "remotecontrol", mHttpBaseData);
        }
        return mRemoteControls;
    }

    /**
     * remote控制管理更新
     */
    @Override
    public boolean updateRemoteControl(String cookId, RemoteControl remoteControl, String rcCommand) throws ChannelProgramException {
        // Collects the form body in both branches below, followed by rid, rc_command and dev_type.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        HttpBaseData mHttpBaseData;
        
        String uploadRid = "";
        // With a Yaokan login, the server ID is preferred as the uploaded rid and the local rcId
        // is used when it is empty. For example, serverId "" and rcId "12" send rid=12. Only the
        // other branch adds the name, model and description fields.
        if(UiUtility.isYaokanLogin(mContext)){
        	Log.e(TAG,"eeeeee");
        	Log.e(TAG,"serverid:"+remoteControl.getServerId());
        	Log.e(TAG,"rcid"+remoteControl.getRcId());
        	if(!Utility.isEmpty(remoteControl.getServerId())){
        		uploadRid = remoteControl.getServerId();
        	}else{
        		uploadRid = remoteControl.getRcId();
        	}
        	
        	Log.e(TAG,"uploadRid:"+uploadRid);
        } else{
        	Log.e(TAG,"ffff");
        	uploadRid = remoteControl.getRcId();
        	
        	nameValuePairs.add(new BasicNameValuePair("rname", "" + remoteControl.getRcName()));
        	// Optional text fields are sent as "" when Utility.isEmpty reports them empty, while
        	// rname, ch_name and be_rc_type are concatenated with "", so a null value is sent as
        	// the text null.
        	nameValuePairs.add(new BasicNameValuePair("sb_name", (Utility.isEmpty(remoteControl.getRcSBName()) ? "" : remoteControl.getRcSBName())));
        	nameValuePairs.add(new BasicNameValuePair("ch_name", "" + remoteControl.getRcNameCH()));
        	nameValuePairs.add(new BasicNameValuePair("en_name", (Utility.isEmpty(remoteControl.getRcNameEN()) ? "" : remoteControl.getRcNameEN())));
        	nameValuePairs.add(new BasicNameValuePair("rmodel", (Utility.isEmpty(remoteControl.getRcModel()) ? "" : remoteControl.getRcModel())));
        	nameValuePairs.add(new BasicNameValuePair("be_rmodel", (Utility.isEmpty(remoteControl.getRcSBModel()) ? "" : remoteControl.getRcSBModel())));
        	nameValuePairs.add(new BasicNameValuePair("rdesc", (Utility.isEmpty(remoteControl.getRcDescription()) ? "" : remoteControl.getRcDescription())));
        	nameValuePairs.add(new BasicNameValuePair("be_rc_type", "" + remoteControl.getRcSBType()));
        	
        }
        
		// rid carries the value chosen in whichever branch ran above.
		nameValuePairs.add(new BasicNameValuePair("rid", "" + uploadRid));
		nameValuePairs.add(new BasicNameValuePair("rc_command", "" + rcCommand));
		nameValuePairs.add(new BasicNameValuePair("dev_type", "" + Utility.getDeviceType(mContext)));
        
        // cookId is used only to fill {cookid} in the update URL.
        mHttpBaseData = HttpUtil.postMethod(RequestUrl.USER_UPDATE_REMOTE_CONTROL.replace("{cookid}", cookId),nameValuePairs);

        Log.i(TAG, "sync remote control," + "syncId:" + remoteControl.getRcId() + " rcName:" + remoteControl.getRcName() + "remote deviceId:" + remoteControl.getRcId());

        // Success is reported only by returning true; every other code throws, so the method never
        // returns false.
        if (mHttpBaseData.getCode() == 200) {
            return true;
        } else {
            throw new ChannelProgramException(TAG, "sync remote control , syncid :" + remoteControl.getRcId(),
                    mHttpBaseData);
        }
    }

    
    /************************************ 公共管理遥控器  ************************************/
	@Override
	public List<RemoteControl> getListRemoteControlByAreaId(
			String areaId) throws ChannelProgramException {

		List<RemoteControl> mRemoteControls = new ArrayList<RemoteControl>();

		// Only {area_id} is filled here, with no provider, type or device type.
		HttpBaseData mHttpBaseData = HttpUtil.getMethod(RequestUrl.REMOTE_CONTROL_LIST_BY_AREA.replace("{area_id}", areaId));

		// 服务器状态
		if (mHttpBaseData.getCode() == 200) {
			try {
				Type type = new TypeToken<List<RemoteControl>>() {
				}.getType();
				mRemoteControls = JsonUtil.parseObjecta(
						mHttpBaseData.getData(), type);
			} catch (JsonSyntaxException e) {
				throw new ChannelProgramException(mContext.getResources()
						.getString(R.string.error_json_resolving), e);
			}

		} else {
			throw new ChannelProgramException(TAG, "remotecontrol",
					mHttpBaseData);
		}
		return mRemoteControls;
	}

	@Override
	public RemoteControl getListRemoteControlById(String remoteControlId) throws ChannelProgramException {

		// Replaced by the parsed object on success; the error paths throw.
		RemoteControl remoteControl = new RemoteControl();

		String devType = Utility.getDeviceType(mContext);
		// The rc_id and dev_type substitutions select a single control, and the payload is parsed
		// as one object rather than a list.
		String url = RequestUrl.REMOTE_CONTROL_BY_ID.replace("{rc_id}",
				remoteControlId).replace("{dev_type}", devType);
		Log.e("url", url);
		HttpBaseData mHttpBaseData = HttpUtil.getMethod(url);

		// 服务器状态
		if (mHttpBaseData.getCode() == 200) {
			try {
				Type type = new TypeToken<RemoteControl>() {
				}.getType();
				remoteControl = JsonUtil.parseObjecta(mHttpBaseData.getData(),
						type);
			} catch (JsonSyntaxException e) {
				throw new ChannelProgramException(mContext.getResources()
						.getString(R.string.error_json_resolving), e);
			}

		} else {
			throw new ChannelProgramException(TAG, "remotecontrol",
					mHttpBaseData);
		}
		return remoteControl;
	}

	@Override
	public List<RemoteControl> getListRemoteControlByAreaIdProviderTypeDefault(
			String areaId, String provider, String type, String defa, String filter)
			throws ChannelProgramException {
		// Starts empty and is replaced by the parsed list; the error paths throw.
		List<RemoteControl> mRemoteControls = new ArrayList<RemoteControl>();

		// When Contants.MENULIMIT is positive, the provider argument is ignored and the
		// sub_customize_provider string resource is sent instead. At 0 or below, the caller's
		// provider is used.
		String s = Contants.MENULIMIT>0?mContext.getResources().getString(R.string.sub_customize_provider):provider;

		String devType = Utility.getDeviceType(mContext);
		// type, defa and filter go into {rc_type}, {default} and {filter} verbatim; unlike the two
		// earlier list methods, this one also fills {filter}.
		String url = RequestUrl.AREA_REMOTE_CONTROL_LIST.replace("{area_id}",
				areaId).replace("{provider}", s).replace("{rc_type}", type)
				.replace("{default}", defa).replace("{dev_type}", devType).replace("{filter}", filter);

		Log.e("url", ""+url);
		HttpBaseData mHttpBaseData = HttpUtil.getMethod(url);

		if (mHttpBaseData.getCode() == 200) {
			try {
				Type types = new TypeToken<List<RemoteControl>>() {
				}.getType();
				mRemoteControls = JsonUtil.parseObjecta(
						mHttpBaseData.getData(), types);
			} catch (JsonSyntaxException e) {
				throw new ChannelProgramException(mContext.getResources()
						.getString(R.string.error_json_resolving), e);
			}

		} else {
			throw new ChannelProgramException(TAG, "remotecontrol",
					mHttpBaseData);
		}
		return mRemoteControls;
	}
	
	/** 公共遥控器型号 */
	@Override
	public BrandnameRemoteControl getListRemoteControlByAreaIdFnameType(
			String areaId, String fname, String type, String filter) throws ChannelProgramException {
		// Model list for one brand: fname selects the brand and the payload is parsed as a single
		// BrandnameRemoteControl wrapper, not a list.
		BrandnameRemoteControl mBrandnameRemoteControl = new BrandnameRemoteControl();

		String devType = Utility.getDeviceType(mContext);
		String url = RequestUrl.AREA_FANME_REMOTE_CONTROL_LIST.replace("{area_id}",
				areaId).replace("{fname}", fname).replace("{rc_type}", type)
				.replace("{dev_type}", devType).replace("{filter}", filter);

		Log.e("url", ""+url);
		HttpBaseData mHttpBaseData = HttpUtil.getMethod(url);

		if (mHttpBaseData.getCode() == 200) {
			try {
				Type types = new TypeToken<BrandnameRemoteControl>() {
				}.getType();
				mBrandnameRemoteControl = JsonUtil.parseObjecta(
						mHttpBaseData.getData(), types);
			} catch (JsonSyntaxException e) {
				throw new ChannelProgramException(mContext.getResources()
						.getString(R.string.error_json_resolving), e);
			}

		} else {
			throw new ChannelProgramException(TAG, "remotecontrol",
					mHttpBaseData);
		}
		return mBrandnameRemoteControl;
	}

	@Override
	public Brandname getBrandnameList(String type)
			throws ChannelProgramException {
		Brandname brandname = new Brandname();

		String devType = Utility.getDeviceType(mContext);
		// Builds the same URL as the request below so the logged URL matches the one requested.
		Log.i("url",""+RequestUrl.FNAME_LIST.replace("{rc_type}", type).replace("{dev_type}", devType));
		
		HttpBaseData mHttpBaseData = HttpUtil
				.getMethod(RequestUrl.FNAME_LIST.replace("{rc_type}", type).replace("{dev_type}", devType));

		if (mHttpBaseData.getCode() == 200) {
			try {
				Type types = new TypeToken<Brandname>() {
				}.getType();
				// Parsed as a single Brandname object filtered by rc_type and device type.
				brandname = JsonUtil.parseObjecta(mHttpBaseData.getData(),
						types);
			} catch (JsonSyntaxException e) {
				throw new ChannelProgramException(mContext.getResources()
						.getString(R.string.error_json_resolving), e);
			}

		} else {
			throw new ChannelProgramException(TAG, "remotecontrol",
					mHttpBaseData);
		}
		return brandname;
	}
}
