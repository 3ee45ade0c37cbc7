/*
 * Loads one article by id. The id fills the "{article_id}" slot of the article URL, and the GET
 * response is parsed from JSON into an Article when the code is 200. Any other code, or a JSON
 * syntax error, becomes a ChannelProgramException, and the context is used only to read the
 * localized parse-error message.
 */
package com.normetia.live.http.impl;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.normetia.live.R;
import com.normetia.live.RequestUrl;
import com.normetia.live.entities.Article;
import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ArticleService;
import com.normetia.live.utils.HttpUtil;
import com.normetia.live.utils.JsonUtil;
import com.normetia.live.utils.Log;

import java.lang.reflect.Type;

public class ArticleServiceImpl implements ArticleService {
    private static final String TAG = "ArticleServiceImpl";
    private Context mContext;


    public ArticleServiceImpl(Context pContext) {
        this.mContext = pContext;
    }

    @Override
    public Article getListAreaById(String cid) throws ChannelProgramException {
        // This empty Article is never returned as it is, because the 200 path overwrites it with
        // the parse result and every other path throws.
        Article Article = new Article();
        HttpBaseData mHttpBaseData;
        Log.e("mHttpBaseData.getData()",   RequestUrl.PROGRAM_ARTICLE.replace(
                "{article_id}", cid));
        mHttpBaseData = HttpUtil.getMethod(RequestUrl.PROGRAM_ARTICLE.replace(
                "{article_id}", cid));
        if (mHttpBaseData.getCode() == 200) {
            try {
                Type type = new TypeToken<Article>() {
                }.getType();
                 Article = JsonUtil.parseObjecta(mHttpBaseData.getData(), type);
            } catch (JsonSyntaxException e) {
                throw new ChannelProgramException(mContext.getResources()
                        .getString(R.string.error_json_resolving), e);
            }
            return Article;

        } else {
            Log.e("mHttpBaseData",  mHttpBaseData+"");
            // The exception is built from the whole response together with the label "article".
            throw new ChannelProgramException(TAG, "article", mHttpBaseData);
        }

    }
}
