/*
 * Turns incoming message codes into showContent calls on the registered HandlerServer, which must
 * be set before any handled message arrives. Codes 255 and 1003 are both reported as status 255,
 * and unknown codes are ignored.
 */
package com.normetia.live.services.bluetooth;

import android.os.Handler;
import android.os.Message;

import com.normetia.live.Contants;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

/**
 * 关于控制的handler 类
 */
public class ControlHandler extends Handler{
	
	public static final int ANGDA_GETED_MESSAGE =0;	//获取到数据
	public static final int ANGDA_TIME_OUT =255;	 //超时
	
	private HandlerServer handlerServer;
	
	/**
	 * 设置Handler监听器
	 * @param handlerServer
	 */
	public void setHandlerServer(HandlerServer handlerServer) {
		this.handlerServer = handlerServer;
	}

	public   interface HandlerServer{
		
		/**
		 * 显示的接口
		 * @param status
		 */
		
		public void showContent(int status,Object object);
		
		
	}
	
	@Override
	public void handleMessage(Message msg) {
		Log.i("wave", "ControlHandler:msg.what"+msg.what);
		
		switch (msg.what) {
		case ANGDA_GETED_MESSAGE:
			byte[] readBuf = (byte[]) msg.obj;
			//转化成字符串
			Contants.dataByte = Utility.byte2Str(readBuf);
			handlerServer.showContent(0, null);
			break;
		case 1:
		    handlerServer.showContent(1, null);
			break;
		case 2:
			byte[] readBuff = (byte[]) msg.obj;
			handlerServer.showContent(2, readBuff);
			break;
			
		case 5:
			handlerServer.showContent(5, null);
			break;
			
		case ANGDA_TIME_OUT:
		case 1003: 
			//回调显示超时界面
			handlerServer.showContent(255, null);
			break;
			
		case 1002:
			// Here the payload is already a string, so it is stored as is and also passed on.
			Contants.dataByte =  (String) msg.obj;
			handlerServer.showContent(1002, msg.obj);
			break;

		default:
			break;
		}


	}
	
}
