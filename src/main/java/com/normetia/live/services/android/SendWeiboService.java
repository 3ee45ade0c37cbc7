/*
 * Started service that posts one comment to up to three destinations at once and shows one
 * combined toast. onStart reads the intent extras, resets the send table and the completion flags,
 * then calls sendWeibo. The row-0 upload runs on its own thread, Sina goes through the SDK's
 * callback API, and QQ runs on a second thread. Each sender writes a status into aSend and posts a
 * message, so processResult runs on the main thread through mHandler. Each also sets its
 * completion flag, may delete the picture, and calls stopService, which stops the service once all
 * three flags are true.
 */
package com.normetia.live.services.android;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.normetia.live.Contants;
import com.normetia.live.RequestUrl;
import com.normetia.live.entities.QQWeiboKey;
import com.normetia.live.entities.WeiboKey;
import com.normetia.live.exception.ChannelProgramException;
import com.normetia.live.http.ProgramDetailsService;
import com.normetia.live.http.impl.ProgramDetailsServiceImpl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.UiUtility;
import com.normetia.live.utils.Utility;
import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 发送微博服务
 * 
 */
public class SendWeiboService extends Service{
	
	
	private String TAG = SendWeiboService.class.getName();
	private ProgramDetailsService mProgramDetailsService;
	private boolean isSendSina = false;
	private boolean isSendQQ = false;
	
	/**
	 * Completion flags are separate from the aSend statuses: a platform that is not chosen is
	 * marked complete at once by sendWeibo, so the stop check can pass.
	 */
	private boolean sendSinaWeiboCompleted = false;
	private boolean sendQQWeiboCompleted = false;
	private boolean sendYaokanCompleted = false;
	
	private String programId;
	private String content;
	private String filePath;
	private String lanmuID;
	private boolean isCapture =false;
	
	/**
	 * Message codes for mHandler; all three lead to the same processResult call.
	 */
	private final int SEND_YAOKAN = 0x01;
	private final int SEND_SINA = 0x02;
	private final int SEND_QQ = 0x03;
	
	/**是否发送: 1->yes 0->no, 名称, 发送状态(0->未结束 1->失败 2->成功)**/
	String[][] aSend = {
	{"1","遥看","0"},
	{"0","新浪","0"},
	{"0","腾讯","0"}
	};
	
	
	/**
	 * 创建属性值
	 */
	public SendWeiboService(){
		mProgramDetailsService = new ProgramDetailsServiceImpl(this);
	}
	
	/** 处理结果
	 * 
	 */
	public  void processResult(){
		// Counts only rows marked "1" in column 0. Example: row 0 succeeds, Sina fails and QQ is
		// off. That gives 2 sent, 1 success and 1 failure, so neither total matches and the
		// partial toast names "新浪".
		String fails = "";
		int iSendTotal = 0;
		int iTotal_Suc = 0;
		int iTotal_Fail = 0;
		     for(int i=0;i<aSend.length;i++){
		         if (aSend[i][0].equals("1")){ // 有发送
		             iSendTotal += 1;
		             
		             // Returns while any enabled row is still pending, so the toast appears once,
		             // after the last result.
		             if (aSend[i][2].equals("0")){ // 0->未结束
		                 return;
		             } else if(aSend[i][2].equals("1")){ // 1->发送失败
		                 iTotal_Fail += 1;
		                 if ("".equals(fails)){
		                     fails = aSend[i][1];
		                 } else {
		                     fails += ", "+aSend[i][1];
		                 }
		                 
		             } else if(aSend[i][2].equals("2")){ //发送成功
		                 iTotal_Suc += 1;
		             }
		         }
		     }//end for
		     
		     if (iSendTotal==iTotal_Suc) { //全部成功
		    	UiUtility.showToast(this, "发布成功"); 
		    } else if (iSendTotal==iTotal_Fail){ //全部失败
		        UiUtility.showToast(this, "发布失败");
		    } else {//部分失败 
		    	UiUtility.showToast(this, fails+"微博发送失败"); 
		    }
		
	}
	

	/**(non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate(){
		super.onCreate();
	}
	
	/**(non-Javadoc)
	 * @see android.app.Service#onStart(android.content.Intent, int)
	 */
	@Override
	public void onStart(Intent intent, int startId){
		super.onStart(intent, startId);
		// A null intent gives the service nothing to send, so this start request is stopped at
		// once.
		if (intent == null) {
			stopSelf(startId);
			return;
		}
		programId = intent.getStringExtra("programId");
		content = intent.getStringExtra("content");
		filePath = intent.getStringExtra("filePath");
		// A missing extra counts as false, so only row 0 is sent.
		isSendSina = intent.getBooleanExtra("sendSina", false);
		isSendQQ = intent.getBooleanExtra("sendQQ", false);
		isCapture = intent.getBooleanExtra("isCapture", false);
		lanmuID = intent.getStringExtra("lanmuId");
		// The Yaokan row is always enabled by the table's initial value. The other two rows, every
		// status and every completion flag are set again for each start request.
		aSend[1][0] = isSendSina ? "1" : "0";//新浪发布，设为有发送
		aSend[2][0] = isSendQQ ? "1" : "0";//腾讯发布，设为有发送
		// Without this reset, statuses from an earlier request would let processResult report too
		// early.
		for (int i = 0; i < aSend.length; i++) { aSend[i][2] = "0"; }
		sendYaokanCompleted = false;
		sendSinaWeiboCompleted = false;
		sendQQWeiboCompleted = false;
		
		Log.d(TAG, "SendWeiboService " + "programId:" + programId
				+ " content:" + content + " filePath:" + filePath
				+ "isSendSina:" + isSendSina + "isSendQQ:" + isSendQQ+ "isCapture: " + isCapture);
  
		sendWeibo();
	}
	
	/**(non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent){
		// Binding is not supported; the service only works through start requests.
		return null;
	}
	
	/**
	 * 发送微博
	 */
	private void sendWeibo(){
		
		// Row 0 is always sent. A platform that is not chosen is marked complete here so
		// stopService can still be satisfied.
		sendYaokan();
		
		if(isSendSina){
			//发送新浪微博
			sendSinaWeibo();
		}
		else{
			sendSinaWeiboCompleted = true;
		}
		
		if(isSendQQ){
			//发送腾讯微博
			sendQQWeibo();
		}
		else{
			sendQQWeiboCompleted = true;
		}
	}
	
	/**
	 * 发布遥看的评论
	 */
	private void sendYaokan(){
		// The cookie is read on the calling thread before the worker starts.
		Map<String, Object> oauth = DataUtils.getSuncamOauth(this);
		final String cookId = (String)oauth.get("cookie_auth");
		new Thread(){
			public void run(){
					try {
						boolean result = false;
						if(Utility.isEmpty(filePath)){
							//没有附图
							 result = mProgramDetailsService.sendProgramComment(programId,lanmuID,cookId,content);
						}else{
							//带附图
							 result = mProgramDetailsService.sendProgramComment(programId,lanmuID,cookId,content,filePath);
						}
						if(true == result){
							Log.e("发微博","成功 programId:"+programId+" lanmuId:" + lanmuID);
							// On success the row is marked "2" and the broadcast
							// "suncam.update.weibo" is sent after the result message.
							aSend[0][2]="2";
							sendMessage(SEND_YAOKAN);
							//发送更新广播
							Intent intent = new Intent("suncam.update.weibo");
							sendBroadcast(intent);
						}else{
							aSend[0][2]="1";
							sendMessage(SEND_YAOKAN);
						}
						
					} catch (ChannelProgramException e) {
						aSend[0][2]="1";
						sendMessage(SEND_YAOKAN);
					} finally {
						// Runs in finally, so the completion flag and the stop check happen
						// whatever the outcome. The picture is only considered for deletion when
						// another platform also used it.
						sendYaokanCompleted = true;
						if (isSendSina || isSendQQ) {
							deleteFileByPath(filePath, sendSinaWeiboCompleted && sendQQWeiboCompleted);
						}
						stopService(sendYaokanCompleted, sendSinaWeiboCompleted, sendQQWeiboCompleted);
					}
				
			}
		}.start();
	}
	
	/**
	 * 发送新浪的微博
	 */
	private void sendSinaWeibo(){
		HashMap<String, Object> hashMap = DataUtils.getSinaOauth(this);
		String access_token = (String) hashMap.get(WeiboKey.ACCESS_TOKEN);
		String expires_in = (String) hashMap.get(WeiboKey.EXPIRES_IN);
		Oauth2AccessToken mTokenAccess = new Oauth2AccessToken(access_token,expires_in);
		StatusesAPI api = new StatusesAPI(mTokenAccess);
		Log.d(TAG, "filePath:" + filePath);
		// An empty filePath posts text only; otherwise the picture at filePath is uploaded with
		// the text.
		if(Utility.isEmpty(filePath)){
			//没有附图
			api.update(content, "0", "0", new SinaRequestListener());
		}else{
			//带附图
			api.upload(content,filePath, "0", "0", new SinaRequestListener());
		}
	}
	
	/**
	 * Every callback does the same steps: set the Sina flag, delete the picture if QQ is done,
	 * record "2" or "1", post SEND_SINA and check whether to stop.
	 */
	class SinaRequestListener implements RequestListener{

		@Override
		public void onComplete(String response) {
			sendSinaWeiboCompleted = true;
			deleteFileByPath(filePath, sendQQWeiboCompleted);
			aSend[1][2]="2";
			sendMessage(SEND_SINA);
			stopService(sendYaokanCompleted, sendSinaWeiboCompleted, sendQQWeiboCompleted);
		}

		@Override
		public void onError(WeiboException error) {
				sendSinaWeiboCompleted = true;
				deleteFileByPath(filePath, sendQQWeiboCompleted);
				Log.i(TAG, error.getMessage() + "");
				aSend[1][2]="1";
				sendMessage(SEND_SINA);
				stopService(sendYaokanCompleted, sendSinaWeiboCompleted, sendQQWeiboCompleted);
		}

		@Override
		public void onIOException(IOException exception) {
			sendSinaWeiboCompleted = true;
			deleteFileByPath(filePath, sendQQWeiboCompleted);
			Log.i(TAG, exception.getMessage() + "");
			aSend[1][2]="1";
			sendMessage(SEND_SINA);
			stopService(sendYaokanCompleted, sendSinaWeiboCompleted, sendQQWeiboCompleted);
		
		}
		
	}
	
	/**
	 * 发送腾讯的微博
	 */
	private void sendQQWeibo(){
		// Builds an OAuth2 object from the app's client settings and the stored access token and
		// openid.
		final OAuthV2 oAuth = new OAuthV2(RequestUrl.TENCENT_CALL_BACK);
		oAuth.setClientId(Contants.TENCENT_OAUTH_CONSUME_KEY);
		oAuth.setClientSecret(Contants.TENCENT_OAUTH_CONSUMER_SECRET);
		HashMap<String, Object> hashMap = DataUtils.getQQOauth(this);
		String access_token = (String) hashMap.get(WeiboKey.ACCESS_TOKEN);
		String openId = (String) hashMap.get(QQWeiboKey.OPEN_ID);
		oAuth.setAccessToken(access_token);
		oAuth.setOpenid(openId);
		new Thread(){
			@Override
			public void run() {
				TAPI tAPI= new TAPI("2.a");
				try {
					String response = null;
					if(Utility.isEmpty(filePath)){
						//没有附图
						response = tAPI.add(oAuth,"json", content, "127.0.0.1");
					}
					else{
						//带附图
						response = tAPI.addPic(oAuth, "json", content, "127.0.0.1", filePath);
					}
					Log.i(TAG, response + "");
					aSend[2][2]="2";
					sendMessage(SEND_QQ);
				} catch (Exception e) {
					Log.i(TAG, "send tnerent Weibo:" + e.getMessage());
					aSend[2][2]="1";
					sendMessage(SEND_QQ);
				} finally{
					sendQQWeiboCompleted = true;
					deleteFileByPath(filePath, sendSinaWeiboCompleted);
					stopService(sendYaokanCompleted, sendSinaWeiboCompleted, sendQQWeiboCompleted);
				}
				tAPI.shutdownConnection();
			};
		}.start();
	}

	/**
	 * Created as a field, so the Handler binds to the thread that builds the service, and results
	 * from the worker threads are handled there.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
				switch (msg.what) {
					case SEND_YAOKAN:
						processResult();
						break;
					case SEND_SINA:
						processResult();
						break;
					case SEND_QQ:
						processResult();
						break;
		
				default:
					break;
				}
		};
	};
	/**
	 * 发送mHandler消息
	 * @param code
	 */
	public void sendMessage(int code){
		Message msg = mHandler.obtainMessage();
		msg.what = code;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * 根据路径进行文件删除
	 */
	private void deleteFileByPath(String delImgPath,boolean isSend){
		// The picture is deleted only if it is flagged isCapture, the Yaokan upload has finished and
		// the other platforms, given by isSend, have already finished. That way the last sender to
		// finish removes it.
		if(!Utility.isEmpty(delImgPath)){
			File file = new File(delImgPath);
		 
			if(isSend && sendYaokanCompleted){
				if(isCapture){
				if (file.exists()){
					file.delete();}
				}
			}
			
		}
	}
	
	/**
	 * 停止服务
	 * @param sendYaokanCompleted sendSinaWeiboCompleted sendQQWeiboCompleted
	 */
	public void stopService(boolean sendYaokanCompleted, boolean sendSinaWeiboCompleted, boolean sendQQWeiboCompleted){
		// stopSelf() with no start id stops the service even if newer start requests are pending.
		if(sendYaokanCompleted && sendSinaWeiboCompleted && sendQQWeiboCompleted){
			this.stopSelf();
		}
	}

}
