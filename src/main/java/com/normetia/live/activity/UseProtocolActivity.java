/*
 * Shows the usage protocol as HTML. A copy cached in the app's private file is shown first, and a
 * background thread refreshes that cache from the user service. The worker thread never touches
 * views; it hands text to mHandler, which hides the loading layout and renders the text. A
 * downloaded copy is displayed only when nothing was cached; otherwise it just replaces the file
 * for the next opening.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.http.UserService;
import com.normetia.live.http.impl.UserServiceImpl;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class UseProtocolActivity extends Activity {

	private LinearLayout loading_layout;
	private TextView showContent;
	private Message message;
	
	/**
	 * Text read from the cache file in onCreate. It is an empty string when the file is missing or
	 * unreadable, and that empty value is what makes the loading layout show.
	 */
	private String protocol; //用户本地的协议

	// 文件名
	private static final String FILENAME = "protocol.txt";

	public static final int SHOWCONTENT = 1;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.use_protocol);
		initWeiget();
		protocol = readFromProtocol();

		if(!Utility.isEmpty(protocol)) {
			Utility.goneView(loading_layout);
			showContent.setText(Html.fromHtml(protocol));
		} else {
			Utility.showView(loading_layout);
		}
		new Thread() {
			public void run() {
				message = new Message();
				try {
					UserService userServiceImpl = new UserServiceImpl(UseProtocolActivity.this);
					String userProtrol = userServiceImpl.getUseProtrol();
					writeToProtocol(userProtrol);
					message.what = SHOWCONTENT;
					message.obj = userProtrol;
					// The fresh text has already been written to the cache above, but it is shown
					// now only when nothing was cached. If a cached copy is already on screen, the
					// new text appears on the next opening.
					if(Utility.isEmpty(protocol)) {
						mHandler.sendMessage(message);
					}
					
				} catch (Exception e) {// 展示最基本的协议
					message.what = SHOWCONTENT;
					if(!Utility.isEmpty(protocol)) {
						message.obj = protocol;
					} else {
						message.obj = "暂无数据";
					}
					mHandler.sendMessage(message);
				}
			}

		}.start();
	}
	
	private void initWeiget() {
		showContent = (TextView) findViewById(R.id.show_content);
		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
	}

	/**
	 * 从本地文件中读取协议内容
	 */
	private String readFromProtocol() {
		// 打开文件输入流
		String content = new String();
		try {
			FileInputStream inStream = openFileInput(FILENAME);
			byte[] buffer = new byte[1024];
			int len = -1;
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			Log.e("inStream", "" + inStream);
			byte[] data = outStream.toByteArray();// 文件的二进制数据
			outStream.close();
			inStream.close();
			// Decoded with the platform default charset, the same one writeToProtocol uses for
			// getBytes, so the round trip matches.
			return new String(data);

		} catch (Exception e) {
			Log.e("exception", "读取文件出错");
			return content;
		}
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may update
	 * the views that the worker thread must not.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOWCONTENT:
				String content = (String) msg.obj;
				Utility.goneView(loading_layout);
				showContent.setText(Html.fromHtml(content));
				break;
			}
		}
	};

	/**
	 * 协议内容写入文件中
	 * 
	 * @param content
	 */
	private void writeToProtocol(String content) {
		try {
			// MODE_PRIVATE replaces any earlier content of the file rather than appending to it.
			FileOutputStream fos = openFileOutput(FILENAME, MODE_PRIVATE);
			byte[] buffer = new byte[1024];
			int len = -1;
			ByteArrayInputStream putStream = new ByteArrayInputStream(
					content.getBytes());
			while ((len = putStream.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			putStream.close();
			fos.close();

		} catch (Exception e) {
			Log.e("exception", "写入文件出错");
		}

	}

}
