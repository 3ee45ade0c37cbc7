/*
 * Fetches the areas under one area id over HTTP and parses the JSON data into Area objects. The
 * other lookups (all provinces, areas of a province, an area by name or by id) go to a
 * BusinessArea built from the context. Only the Context constructor sets mContext and
 * mBusinessArea, so the delegating methods and the JSON error message depend on an instance built
 * that way.
 */
package com.normetia.live.http.impl;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.normetia.live.R;
import com.normetia.live.RequestUrl;
import com.normetia.live.entities.Area;
import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.AreaInfoService;
import com.normetia.live.services.business.BusinessArea;
import com.normetia.live.utils.HttpUtil;
import com.normetia.live.utils.JsonUtil;
import com.normetia.live.utils.Log;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 区域处理
 */
public class AreaInfoServiceImpl implements AreaInfoService {

    private static final String TAG = "AreaInfoServiceImpl";
    private Context mContext;
    private BusinessArea mBusinessArea;

    public AreaInfoServiceImpl() {
    }

    public AreaInfoServiceImpl(Context pContext) {
        this.mContext = pContext;
        mBusinessArea = new BusinessArea(mContext);
    }

    @Override
    public List<Area> getListAreaById(int areaId) throws ChannelProgramException {
        List<Area> list;
        // The int id is put into the URL as text, so 12 replaces "{area_id}" with "12".
        HttpBaseData hb = HttpUtil.getMethod(RequestUrl.AREA_LIST_INFO.replace("{area_id}", areaId + ""));
        Log.i(TAG, hb.getCode() + "");
        // Only code 200 is parsed. Any other code becomes a ChannelProgramException built from the
        // whole response and the fixed label "register".
        if (hb.getCode() == 200) {
            try {
                Type type = new TypeToken<List<Area>>() {
                }.getType();
                list = JsonUtil.parseObjecta(hb.getData(), type);
            } catch (JsonSyntaxException e) {
                // A malformed body becomes a ChannelProgramException whose message is the
                // localized error_json_resolving string, read through mContext.
                throw new ChannelProgramException(mContext.getResources()
                        .getString(R.string.error_json_resolving), e);
            }
        } else {
            throw new ChannelProgramException(TAG, "register", hb);
        }
        return list;
    }

    public List<Area> getAreaList() {
        return mBusinessArea.getListAllProvinceArea();
    }

    public List<Area> getListAreaByProvinceId(Integer provinceId) {
        return mBusinessArea.getListAreaByProvinceId(provinceId);
    }

    public Area getAreaByAreaName(String areaName) {
        return mBusinessArea.getAreaByAreaName(areaName);
    }

    public Area getAreaByID(int pid) {
        // BusinessArea takes the id as a string, so the int is turned into text before the lookup.
        return mBusinessArea.getAreaByID(pid + "");
    }

}
