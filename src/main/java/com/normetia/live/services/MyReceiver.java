/*
 * Handles JPush broadcasts. The registration, unregistration, custom message and
 * notification-received actions are only logged. When the user taps a notification, its extras
 * JSON is read for a numeric push type and a content string. These are passed to forward, which
 * maps the type to a screen and starts it in a new task. Any exception while parsing the extras or
 * starting the screen is caught and logged, so the receiver returns normally.
 */
package com.normetia.live.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.normetia.live.activity.GuessingActivity;
import com.normetia.live.activity.SplashActivity;
import com.normetia.live.homenav.view.LiveFragmentActivity;
import com.normetia.live.news.view.NewsDetailsActivity;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	
	/**
	 * JSON key of the push type in the notification extras; its value may arrive as a string or a
	 * number.
	 */
	private String PUSH_KEY = "push_type";
	private String PUSH_VALUE = "content_id";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + bundle.toString());

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "接收Registration Id : " + regId);
			
		} else if(JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())){
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		    Log.d(TAG, "接收UnRegistration Id : " + regId);
		    
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "用户点击打开了通知");
			try{
				 // 获取notification extra
	            String extra = (String) bundle.get(JPushInterface.EXTRA_EXTRA);
	            JSONObject obj = new JSONObject(extra);
	            Object key = obj.get(PUSH_KEY);
	            int iKey = 0;
	            // Accepts the type as "3" or 3, both giving 3. Any other value type leaves iKey at
	            // 0, which forward maps to no screen.
	            if(key instanceof String){
	            	iKey = Integer.parseInt((String)key);
	            }else if(key instanceof Integer){
	            	iKey = ((Integer) key).intValue();
	            }
	            String value = obj.getString(PUSH_VALUE);
	            Log.i("wave", "push: key:" + iKey + " value:" + value);
	            
	            forward(context, iKey, value);
			}catch(Exception e){
				Log.e("wave", "exception:" + e.getMessage());
			}
		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Picks the target screen from the push type. Types 1 and 7 need a numeric value: type 1 with
	 * "42" opens news details with id 42. A non-numeric value throws NumberFormatException, which
	 * the caller catches. Types 2 and 3 pass the raw value as a url. Types 4, 5, 6 and 8 open the
	 * splash screen without the value. Any other type leaves intent null, so nothing starts.
	 */
	private void forward(Context ctx, int key, String value) {
		Intent intent = null;
		switch(key){
		case 1: // 新闻
			intent = new Intent(ctx, NewsDetailsActivity.class);
			intent.putExtra("id", Integer.parseInt(value));
			break;
		case 7: // 直播
			intent = new Intent(ctx, LiveFragmentActivity.class);
			intent.putExtra("id", Integer.parseInt(value));
			break;
		case 2:
		case 3: // 竞猜
			intent = new Intent(ctx, GuessingActivity.class);
			intent.putExtra("url", value);
			break;
		case 4:
		case 5:
		case 6:
		case 8:
			intent = new Intent(ctx, SplashActivity.class); 
			break;
		}
		
		if(!Utility.isEmpty(intent)){
			// Every launched screen gets forward=homepage, whatever the push type.
			intent.putExtra("forward", "homepage");
			// A receiver's context is not an activity, so the activity must be started in a new
			// task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		}
	}
	
}
