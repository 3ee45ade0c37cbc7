/*
 * Runs account requests: login, two register variants, the starting images and the usage-agreement
 * text. Each one fills a RequestUrl template, issues a GET through HttpUtil, throws
 * ChannelProgramException on any non-200 code and parses the body with JsonUtil. The app_uid
 * string resource decides whether the login password is hashed and fills the {appid} placeholders.
 * Only the three-argument register URL-encodes its values, through encodeParam.
 */
package com.normetia.live.http.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.normetia.live.R;
import com.normetia.live.RequestUrl;
import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.entities.Image;
import com.normetia.live.entities.UserInfo;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.UserService;
import com.normetia.live.utils.HttpUtil;
import com.normetia.live.utils.JsonUtil;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.MD5Encrypt;
import com.normetia.live.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserServiceImpl implements UserService {
    /**
     * Used as the source label of every ChannelProgramException thrown here.
     */
    public final String tag = "userService";
    public Context mContext;

    public UserServiceImpl(Context pContext) {
        mContext = pContext;
    }

    @Override
    public UserInfo login(String username, String password) throws ChannelProgramException {
        String appId = mContext.getResources().getString(R.string.app_uid);
        // The password is hashed with MD5Encrypt unless the app id equals "nctv" ignoring case. In
        // that case it is sent exactly as typed.
        if (!"nctv".equalsIgnoreCase(appId)) {
            password = MD5Encrypt.encryptStr(password);
        }
        // The request URL carries the (possibly hashed) password, so the log line is built from a
        // separate replace chain without it.
        String url = RequestUrl.USER_LOGIN
                .replace("{username}", username)
                .replace("{password}", password)
                .replace("{appid}", appId);
        // the password stays out of the log
        Log.e("url", RequestUrl.USER_LOGIN
                .replace("{username}", username)
                .replace("{appid}", appId) + "");
        HttpBaseData hb = HttpUtil.getMethod(url);
        if (hb.getCode() != 200)
            throw new ChannelProgramException(tag, "login", hb);
        return JsonUtil.parseObjecta(hb.getData(), UserInfo.class);

    }

    @Override
    public UserInfo register(String nickName, String password, String email) throws ChannelProgramException {
        // Each value is URL-encoded as UTF-8 before substitution; for example, a space becomes "+"
        // and "@" becomes "%40".
        HttpBaseData hb = HttpUtil.getMethod(RequestUrl.USER_REGISTER
                .replace("{username}", encodeParam(nickName))
                .replace("{password}", encodeParam(password))
                .replace("{email}", encodeParam(email)));
        if (hb.getCode() != 200)
            throw new ChannelProgramException(tag, "register", hb);

        return JsonUtil.parseObjecta(hb.getData(), UserInfo.class);
    }

    @Override
    public List<Image> getStartingImages(String pageSize, String terminalType) throws ChannelProgramException {
        String appid = mContext.getResources().getString(R.string.app_uid);

        HttpBaseData hb = HttpUtil.getMethod(
                RequestUrl.APPLICATION_HOME_IMAGES
                        .replace("{terminal_type}", terminalType)
                        .replace("{size}", pageSize)
                        .replace("{appid}", appid)
        );
        List<Image> listImage = new ArrayList<Image>();
        if (hb.getCode() != 200)
            throw new ChannelProgramException(tag, "get starting image fails", hb);
        // The anonymous TypeToken subclass keeps the generic List<Image> type, so the parser can
        // build Image elements instead of plain maps.
        Type type = new TypeToken<List<Image>>() {
        }.getType();
        listImage = (List<Image>) JsonUtil.parseObjecta(hb.getData(), type);
        // Whatever Utility.isEmpty counts as empty is replaced by a new empty list, so a
        // successful call hands back a list object.
        if (Utility.isEmpty(listImage)) {
            listImage = new ArrayList<Image>();
        }
        return listImage;
    }

    @Override
    public UserInfo register(String nickName, String password) throws ChannelProgramException {
        // Unlike the three-argument variant, this one substitutes the raw name and password and
        // adds the app id, with no encoding or hashing.
        String appId = mContext.getResources().getString(R.string.app_uid);
        HttpBaseData hb = HttpUtil.getMethod(RequestUrl.USER_REGISTER
                .replace("{username}", nickName)
                .replace("{password}", password)
                .replace("{appid}", appId));
        if (hb.getCode() != 200)
            throw new ChannelProgramException(tag, "register", hb);

        return JsonUtil.parseObjecta(hb.getData(), UserInfo.class);
    }

    @Override
    public String getUseProtrol() throws ChannelProgramException {
        HttpBaseData hb = HttpUtil.getMethod(RequestUrl.USER_USE_PROTROL);
        if (hb.getCode() != 200)
            throw new ChannelProgramException(tag, "register", hb);
        HashMap<String, Object> hm = new HashMap<String, Object>();
        // The body is read as a map, and only its "content" entry is returned, cast to String.
        return (String) ((Map) JsonUtil.parseObjecta(hb.getData(), HashMap.class)).get("content");
    }

    /**
     * The Java platform always supports UTF-8, so the checked exception is not expected. It is
     * wrapped unchecked so that callers need no try block.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
