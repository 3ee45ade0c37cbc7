/*
 * Sends HTTP GET and POST requests through AndroidHttpClient and maps each reply into an
 * HttpBaseData, and downloads images from URLs. Each request method builds a new client, attaches
 * a credentials provider scoped to the URL's host and port, and executes the request. A 200
 * reply's body becomes the data; when Content-Encoding mentions gzip, the body goes through
 * switchByte first. A status of 300 or more takes the "error" field from a JSON body, and any
 * other status parses the whole body into HttpBaseData with JsonUtil. The image helpers rebuild
 * the URL by dropping the query and encoding the last path segment, then read the bytes with
 * readInputStream.
 */
package com.normetia.live.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.AndroidHttpClient;
import android.os.Environment;
import android.os.SystemClock;

import com.normetia.live.entities.HttpBaseData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络访问帮助类<br/>
 * 该类主要完成了,根据URL(类型:GET或POST), 网络请求和解析等
 * 
 */
public class HttpUtil {
	private final static String TAG = "HttpUtil";
	/**
	 * User agent passed to AndroidHttpClient.newInstance by every request method below.
	 */
	private final static String userAgent = "Mozilla/5.0 (Liunx; u; Android 2.2; en-us; ADR6200 Build/ERD79) AppleWebkie/530.17(Khtml,like GEcko) version/4.0 Mobile Safari/530.17";
	/**
	 * Realm given to the AuthScope in getMethod and both postMethod overloads, so these
	 * credentials only answer challenges for that realm.
	 */
	public final static String strRealm = "realm";
	/**
	 * Paired with password into the UsernamePasswordCredentials that the request methods register
	 * for the realm-scoped AuthScope.
	 */
	public final static String username = "USERNAME_PLACEHOLDER";
	public final static String password = "PASSWORD_PLACEHOLDER";

	/**
	 * 请求的URL为GET类型, 返回参数是自定义类
	 * 
	 * @param url
	 *            URL
	 * @return 自定义类类型
	 */
	public static HttpBaseData getMethod(String url) {

		// Returned as is when an exception is thrown before any setter runs, so callers may
		// receive an object with no code or data filled in.
		HttpBaseData baseData = new HttpBaseData();

		// A fresh client is created for each call and closed in finally, so no connection state
		// carries over between requests.
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance(userAgent);
		try {
			Log.i(TAG, "url1:" + url);
			URL urlObj = new URL(url);
			// URL.getPort returns -1 when the URL has no explicit port, and AuthScope treats a
			// negative port as matching any port.
			AuthScope scope = new AuthScope(urlObj.getHost(), urlObj.getPort(),
					strRealm);
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials(
					username, password);
			CredentialsProvider cp = new BasicCredentialsProvider();
			cp.setCredentials(scope, creds);
			HttpContext context = new BasicHttpContext();
			// The credentials reach the client only through this context, which is passed to
			// execute below.
			context.setAttribute(ClientContext.CREDS_PROVIDER, cp);
			/* 发出GET请求 */
			HttpGet httpGet = new HttpGet(url);
			// Lets the server compress the reply; the branch below chooses how to read the body
			// from the response's Content-Encoding header.
			httpGet.addHeader("accept-encoding", "gzip,deflate");
			long gzipstartTime0 = SystemClock.uptimeMillis();
			Log.i(TAG, "gzipstartTime0:" + gzipstartTime0);
			HttpResponse httpResponse = httpClient.execute(httpGet, context);
			/* 若状态码为200 ok */
			Log.i(TAG, httpResponse.getStatusLine().getStatusCode() + "");
			StatusLine statusLine = httpResponse.getStatusLine();
			HttpEntity entity = httpResponse.getEntity();
			// The status is recorded before branching. For a 1xx or non-200 2xx reply, baseData is
			// replaced with the object parsed at the JsonUtil call, whose fields come from the
			// JSON body.
			baseData.setCode(statusLine.getStatusCode());
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				// Plain-text path when the header is missing or its value lacks "gzip"; for
				// example a "deflate" reply is read here as text.
				if (Utility.isEmpty(entity.getContentEncoding())
						|| !entity.getContentEncoding().getValue()
								.contains("gzip")) {
					String data2 = "";
					long gzipstartTime3 = SystemClock.uptimeMillis();
					Log.i(TAG, "gzipstartTime3:" + gzipstartTime3);
					data2 = EntityUtils.toString(entity);
					long gzipstartTime4 = SystemClock.uptimeMillis();
					Log.i(TAG, "gzipstartTime4:" + gzipstartTime4);
					baseData.setData(data2);
				} else {
					long gzipstartTime1 = SystemClock.uptimeMillis();
					Log.i(TAG, "gzipstartTime1:" + gzipstartTime1);
					// switchByte swaps the two halves of these bytes before gunzipping, so the
					// server body is expected in that swapped layout; new String then uses the
					// platform default charset.
					byte[] data = EntityUtils.toByteArray(entity);
					strResult = new String(switchByte(data));
					long gzipstartTime2 = SystemClock.uptimeMillis();
					Log.i(TAG, "gzipstartTime2:" + gzipstartTime2);
					baseData.setData(strResult);

				}
			} else {
				// Error replies of 300 and above carry a JSON body. If the "error" key is missing,
				// getString throws JSONException, the generic catch logs it, and baseData keeps
				// only its code.
				if (statusLine.getStatusCode() >= 300) {
					Log.i(TAG, " statusLine.getStatusCode()"
							+ statusLine.getStatusCode());
					String data1 = null;
					Log.i(TAG, "data1:" + data1);
					data1 = EntityUtils.toString(entity, HTTP.UTF_8);
					Log.i(TAG, "data2:" + data1);
					JSONObject obj = new JSONObject(data1);
					baseData.setCode(statusLine.getStatusCode());
					baseData.setError(obj.getString("error"));

				} else {
					// Reached only for 1xx and non-200 2xx codes such as 201.
					String strResult = EntityUtils.toString(entity);
					baseData = JsonUtil.parseObjecta(strResult,
							HttpBaseData.class);
				}

			}
			Log.i(TAG, "baseData:" + baseData.getData());
		} catch (ClientProtocolException e) {
			Log.e(TAG, "" + e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, "" + e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, "" + e.getMessage());
		} finally {
			if (httpClient != null)
				httpClient.close();
		}
		return baseData;

	}

	/**
	 * 请求的URL为POST类型,返回参数是自定义类
	 * 
	 * @param url
	 *            URL
	 * @param params
	 *            HTTP请求参数
	 * @return 自定义类类型
	 */
	public static HttpBaseData postMethod(String url,
			List<NameValuePair> params) {
		// Same flow as getMethod, but the parameters are sent as a UTF-8 url-encoded form body and
		// the request adds no accept-encoding header.
		HttpBaseData baseData = new HttpBaseData();
		Log.i("url", "post URL:" + url);
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance(userAgent);
		try {
			URL urlObj = new URL(url);
			AuthScope scope = new AuthScope(urlObj.getHost(), urlObj.getPort(),
					strRealm);
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials(
					username, password);
			CredentialsProvider cp = new BasicCredentialsProvider();
			cp.setCredentials(scope, creds);
			HttpContext context = new BasicHttpContext();
			context.setAttribute(ClientContext.CREDS_PROVIDER, cp);
			/* 发出HTTP request */
			HttpPost httpPost = new HttpPost(url);
			/* 设置欲传递的参数 */
			HttpEntity httpEntity = new UrlEncodedFormEntity(params,
					HTTP.UTF_8);
			httpPost.setEntity(httpEntity);
			/* 取得HTTP response */
			HttpResponse httpResponse = httpClient
					.execute(httpPost, context);
			/* 若状态码为200 ok */
			Log.i("http get code", "" + httpResponse.getStatusLine().getStatusCode());
			StatusLine statusLine = httpResponse.getStatusLine();
			HttpEntity entity = httpResponse.getEntity();
			// Set before branching for the same reason as in getMethod; the JsonUtil branch below
			// replaces the whole object.
			baseData.setCode(httpResponse.getStatusLine().getStatusCode());
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				if (Utility.isEmpty(entity.getContentEncoding())
						|| !entity.getContentEncoding().getValue()
								.contains("gzip")) {
					 String data2 = "";
					 data2 =
					 EntityUtils.toString(entity);
					 baseData.setData(data2); }
				else {
					long gzipstartTime10 = SystemClock.uptimeMillis();
					Log.i(TAG, "gzipstartTime5:" + gzipstartTime10);
					byte[] data = EntityUtils.toByteArray(entity);
					strResult = new String(switchByte(data));
					long gzipstartTime2 = SystemClock.uptimeMillis();
					Log.i(TAG, "gzipstartTime6:" + gzipstartTime2);
					baseData.setData(strResult);
				}
			} else {
				// Unlike getMethod, the error body is read with the entity's declared charset or
				// the library default rather than an explicit UTF-8.
				if (statusLine.getStatusCode() >= 300) {
					String data1 = "";
					data1 = EntityUtils.toString(entity);
					JSONObject obj = new JSONObject(data1);
					baseData.setCode(statusLine.getStatusCode());
					baseData.setError(obj.getString("error"));
				} else {
					String data = "";
					data = EntityUtils.toString(entity);
					baseData = JsonUtil.parseObjecta(data,
							HttpBaseData.class);
				}

			}
		} catch (UnsupportedEncodingException e) {

		} catch (ClientProtocolException e) {
		} catch (IOException e) {

		} catch (Exception e) {
			// Only this catch logs; encoding, protocol and I/O failures return baseData without a
			// log line.
			Log.e(TAG, "" + e.getMessage());
		} finally {
			if (httpClient != null)
				httpClient.close();
		}
		return baseData;
	}

	/**
	 * 用于下载图片时, 读取输入流
	 * 
	 * @param inStream
	 *            输入流
	 * @return 二进制字节数组
	 * @throws Exception
	 */
	public static byte[] readInputStream(InputStream inStream) throws Exception {
		// Copies the stream in 4096-byte chunks until read returns -1. Both streams are closed
		// here, so the caller must not reuse inStream afterwards.
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
		}
		outSteam.close();
		inStream.close();
		return outSteam.toByteArray();
	}

	/**
	 * 缓存并返回一个Drawable.<br/>
	 * 该方法根据URL, 以网络方式下载图片, SD卡可用时将图片保存到指定文件夹, 然后转变为Drawable类型;
	 * SD卡不可用时返回null.
	 * 
	 * @param folder
	 *            图片文件存放的文件夹
	 * @param urlString
	 *            URL
	 * @return Drawable类型对象
	 */
	public static Drawable loadImageFromUrlWithStore(String folder,
			String urlString) {

		try {
			// Encoding and then decoding with the same charset gives back the input string. A null
			// urlString throws NullPointerException, which the catch below turns into a null
			// return.
			String newUrlString = URLDecoder.decode(
					URLEncoder.encode(urlString, "utf-8"), "utf-8");
			if (Utility.isEmpty(newUrlString))
				return null;
			/* 剥离参数 */
			if (newUrlString.indexOf("?") > 0)
				newUrlString = newUrlString.substring(0,
						newUrlString.indexOf("?"));
			/* 获取文件及编码 */
			String fileName = newUrlString.substring(newUrlString
					.lastIndexOf("/") + 1);
			String urlEncodeFileName = URLEncoder.encode(fileName);
			newUrlString = newUrlString.replace(fileName, urlEncodeFileName);
			/* 建立URL */
			URL newUrl = new URL(newUrlString);

			byte[] dataByte = readInputStream(newUrl.openStream());
			// decodeByteArray returns null for bytes that are not an image, and the compress call
			// below then throws into the catch.
			Bitmap bitmap = BitmapFactory.decodeByteArray(dataByte, 0,
					dataByte.length);

			/* SD卡可用的话 */
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 创建目录
				FileAccess.MakeDir(folder);
				// The folder string is joined directly to the hashed name, so folder must end with
				// a path separator. Equal file names from different URLs map to the same file.
				String fileAbsName = folder + MD5Encrypt.encryptStr(fileName);
				// 输出文件
				FileOutputStream fos = new FileOutputStream(fileAbsName);
				try {
					// PNG is lossless, so the quality value 100 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				} finally {
					fos.close();
				}
				// The drawable is built from the file just written instead of from the downloaded
				// bitmap.
				Bitmap img = BitmapFactory.decodeFile(fileAbsName);
				return new BitmapDrawable(img);
			}

		} catch (Exception e) {
			Log.e("download_img_err", e.toString());
		}

		// Reached when external storage is not mounted or any step above failed.
		return null;
	}

	/**
	 * 仅从网络中获取Drawable
	 * 
	 * @param urlString
	 *            URL
	 * @return Drawable类型对象
	 */
	public static Drawable loadImageFromUrl(String urlString) {
		URL m;
		InputStream i = null;
		try {
			String newUrlString = URLDecoder.decode(
					URLEncoder.encode(urlString, "utf-8"), "utf-8");
			/* 剥离参数 */
			if (newUrlString.indexOf("?") > 0)
				newUrlString = newUrlString.substring(0,
						newUrlString.indexOf("?"));
			/* 获取文件及编码 */
			String fileName = newUrlString.substring(newUrlString
					.lastIndexOf("/") + 1);
			String urlEncodeFileName = URLEncoder.encode(fileName);
			newUrlString = newUrlString.replace(fileName, urlEncodeFileName);
			/* 建立URL */
			m = new URL(newUrlString);
			// For image content, URL.getContent normally returns an InputStream. Any other content
			// type fails the cast, and the catch leaves i null.
			i = (InputStream) m.getContent();
		} catch (Exception e) {
			Log.e("There", e.toString());
		}
		// Runs after the catch, so it also runs when the download failed and i is still null.
		Drawable d = Drawable.createFromStream(i, "src");
		if (i != null) {
			try {
				i.close();
			} catch (IOException e) {
				Log.e("There", e.toString());
			}
		}
		return d;
	}

	/**
	 * 获取InputStream
	 * 
	 * @param urlString
	 *            URL
	 * @return 二进制字节数组
	 */
	public static byte[] getInputStreamloadImageFromUrl(String urlString)
			throws Exception {
		// Applies the same URL rewriting as the two image loaders. Unlike them it does not catch
		// exceptions, so failures reach the caller.
		String newUrlString = URLDecoder.decode(
				URLEncoder.encode(urlString, "utf-8"), "utf-8");
		/* 剥离参数 */
		if (newUrlString.indexOf("?") > 0)
			newUrlString = newUrlString.substring(0,
					newUrlString.indexOf("?"));
		/* 获取文件及编码 */
		String fileName = newUrlString.substring(newUrlString.lastIndexOf("/") + 1);
		String urlEncodeFileName = URLEncoder.encode(fileName);
		newUrlString = newUrlString.replace(fileName, urlEncodeFileName);
		/* 建立URL */

		URL newUrl = new URL(newUrlString);
		return HttpUtil.readInputStream(newUrl.openStream());
	}

	/**
	 * 交换数据的前后两半, 然后按gzip解压
	 */
	public static byte[] switchByte(byte[] data) throws IOException {
		// Example with length 5: the middle is 2, so bytes [a b c d e] become [c d e a b]. The
		// back part, which is the longer one for odd lengths, moves to the front.
		int cloumMiddle = data.length / 2;
		byte[] temp = new byte[data.length];
		byte[] temp2 = new byte[1024];
		System.arraycopy(data, cloumMiddle, temp, 0, data.length - cloumMiddle);
		System.arraycopy(data, 0, temp, data.length - cloumMiddle, cloumMiddle);
		// The swapped bytes must form a valid gzip stream, otherwise reading throws IOException to
		// the caller.
		InputStream inputStream = new GZIPInputStream(
				new ByteArrayInputStream(temp));
		ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
		int len = 0;
		// Decompresses in 1024-byte reads into an in-memory buffer, so the whole result is held in
		// memory.
		while ((len = inputStream.read(temp2, 0, 1024)) != -1)
			arrayOutputStream.write(temp2, 0, len);
		arrayOutputStream.close();
		inputStream.close();
		return arrayOutputStream.toByteArray();
	}

	/**
	 * Multipart variant of postMethod. It catches only IOException and JSONException, so runtime
	 * exceptions such as a malformed URL's parse errors from JsonUtil reach the caller.
	 */
	public static HttpBaseData postMethod(String url, MultipartEntity params) {
		HttpBaseData baseData = new HttpBaseData();
		Log.i("url", "post URL:" + url);
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance(userAgent);
		try {
			URL urlObj = new URL(url);
			AuthScope scope = new AuthScope(urlObj.getHost(), urlObj.getPort(),
					strRealm);
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials(
					username, password);
			CredentialsProvider cp = new BasicCredentialsProvider();
			cp.setCredentials(scope, creds);
			HttpContext context = new BasicHttpContext();
			context.setAttribute(ClientContext.CREDS_PROVIDER, cp);
			/* 发出HTTP request */
			HttpPost httpPost = new HttpPost(url);
			/* 设置欲传递的参数 */

			httpPost.setEntity(params);
			/* 取得HTTP response */
			HttpResponse httpResponse = httpClient
					.execute(httpPost, context);
			/* 若状态码为200 ok */
			Log.i("http get code", "" + httpResponse.getStatusLine().getStatusCode());
			StatusLine statusLine = httpResponse.getStatusLine();
			HttpEntity entity = httpResponse.getEntity();

			baseData.setCode(statusLine.getStatusCode());
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				if (Utility.isEmpty(entity.getContentEncoding())
						|| !entity.getContentEncoding().getValue()
								.contains("gzip")) {
					strResult = EntityUtils.toString(entity);
					baseData.setData(strResult);
				}else {
					byte[] data = EntityUtils.toByteArray(entity);
					strResult = new String(switchByte(data));
					baseData.setData(strResult);
					}
				} else {
					if (statusLine.getStatusCode() >= 300) {
						String data1 = EntityUtils.toString(entity);
						JSONObject obj = new JSONObject(data1);
						baseData.setCode(statusLine.getStatusCode());
						baseData.setError(obj.getString("error"));
					} else {
						String strResult = EntityUtils
								.toString(entity);
						// An empty body leaves baseData holding just the status code instead of
						// replacing it with a parsed object.
						if (!Utility.isEmpty(strResult))
							baseData = JsonUtil.parseObjecta(
									strResult, HttpBaseData.class);
					}
			}
		} catch (IOException e) {

			Log.i(TAG, "httpClient" + e.getMessage());
		} catch (JSONException e) {
			Log.i(TAG, "httpClient" + e.getMessage());

		} finally {
			if (httpClient != null)
				httpClient.close();
		}
		return baseData;
	}

	/**
	 * Returns the raw body string for a 200 reply, with no HttpBaseData wrapping and no switchByte
	 * decoding.
	 */
	public static String getThirdMethod(String url) {
		// Stays "{}" for non-200 statuses and for any caught exception, so callers can always
		// parse the result as a JSON object.
		String strResult = "{}";
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance(userAgent);
		try {
			Log.i(TAG, "getThirdMethod:url" + url);
			URL urlObj = new URL(url);
			AuthScope scope = new AuthScope(urlObj.getHost(), urlObj.getPort());
			CredentialsProvider cp = new BasicCredentialsProvider();
			cp.setCredentials(scope, null);
			HttpContext context = new BasicHttpContext();
			context.setAttribute(ClientContext.CREDS_PROVIDER, cp);
			/* 发出GET请求 */
			HttpGet httpGet = new HttpGet(url);
			httpGet.addHeader("accept-encoding", "gzip,deflate");
			HttpResponse httpResponse = httpClient.execute(httpGet);
			/* 若状态码为200 ok */
			Log.i(TAG, "" + httpResponse.getStatusLine().getStatusCode());
			StatusLine statusLine = httpResponse.getStatusLine();
			HttpEntity entity = httpResponse.getEntity();

			// Any status other than 200, including redirects and errors, falls through and returns
			// the default "{}".
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(entity);
				return strResult;
			}
		} catch (ClientProtocolException e) {
			Log.e(TAG, "" + e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, "" + e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, "" + e.getMessage());
		} finally {
			if (httpClient != null)
				httpClient.close();
		}
		return strResult;
	}
}
