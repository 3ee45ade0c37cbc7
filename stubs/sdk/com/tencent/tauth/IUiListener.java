package com.tencent.tauth;

import org.json.JSONObject;

/**
 * Stand-in for the Tencent (QQ) login SDK's listener.
 */
public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError e);

	void onCancel();
}
