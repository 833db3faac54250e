/*
 * Runs one HTTP request through UrlHttpConnection on a background thread and hands its numeric
 * result state to a TaskListener on the UI thread. setListener and setTimeOut must be called
 * before execute(url, body[, headers]), because doInBackground reads the timeout and onPostExecute
 * reads the listener. onCancelled cancels the connection so that no callback follows. The class
 * also offers static gzip compress and decompress helpers.
 */
package com.ralterel.open.core.net;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;

import com.ralterel.open.core.MyLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpParams;

public class NetConnectTask extends AsyncTask<Object, Void, UrlHttpConnection.Result> {
	public static final String TAG = "NetConnectTask";
	
	public static final boolean LOCAL_PROTOCOL = true ;
	public static final String LOCAL_URL_SK = "localService_sk" ;

	private Context mContext;
	UrlHttpConnection huc;
	TaskListener mTaskListener;

	public interface TaskListener {
		void onPostExecute(byte[] bytes);

		void onNetworkingError();

		void onNoNetworking();
	}

	public NetConnectTask(Context context) {
		super();

		mContext = context;
	}

	/**
	 * Passed unchanged to whichever connect call is made, and stays 0 unless setTimeOut is called.
	 */
	public int timeOut;

	@Override
	protected UrlHttpConnection.Result doInBackground(Object... params) {
		UrlHttpConnection.Result result = null;
		// params[0] is the URL and params[1] must exist. A String body is encoded below, and
		// anything else is cast to byte[], so a null body results in a request with no body.
		String url = (String) params[0];

		String contentStr = null;
		byte[] content = null;
		if (params[1] instanceof String)
			contentStr = (String) params[1];
		else
			content = (byte[]) params[1];

		HashMap<String, String> headerMap = null;
		// A third argument is used only when it is a Map, and it must really be a HashMap or the
		// cast throws. Otherwise the default headers from NetHeadUtils are sent.
		if (params.length > 2) {
			if (params[2] instanceof Map)
				headerMap = (HashMap<String, String>) params[2];
			else
				headerMap = NetHeadUtils.getSendHeader(mContext);
		} else {
			headerMap = NetHeadUtils.getSendHeader(mContext);
		}

		// A null URL returns state 5 before any connection is created, which leaves huc null.
		if (url == null) {
			return new UrlHttpConnection.Result(5, null);
		}

		huc = new UrlHttpConnection(mContext);

		int states;
		byte[] receive = null;
		byte[] contentBytes = null;

		// A String body goes out as UTF-8; if encoding fails, contentBytes stays null and, with
		// content also null, the request is sent with no body.
		if (contentStr != null) {
			try {
				contentBytes = contentStr.getBytes("UTF-8");
			} catch (Exception e) {
				MyLog.d(TAG, "doInBackground encode error");
				e.printStackTrace();
			}
		}

		if (contentBytes != null) {
			result = huc.connect(url, contentBytes, headerMap, timeOut);
		} else if (content != null) {
			result = huc.connect(url, content, headerMap, timeOut);
		} else {
			result = huc.connect(url, headerMap, timeOut);
		}
		// A missing result is treated as state 5.
		states = result == null ? 5 : result.getState();
		if( result != null) receive = result.getResult() ;
		// state 4 is success; an empty body counts as an error
		if (states == 4) {
			if (receive == null || receive.length == 0) {
				return new UrlHttpConnection.Result(5, null);
			}
		}

		return new UrlHttpConnection.Result(states, receive);
	}

	/**
	 * On a mobile connection, reads the proxy column of the preferred APN and sets it as the
	 * default proxy on port 80. Any exception is printed and swallowed, including the one thrown
	 * when there is no active network, and the cursor is closed in finally.
	 */
	private void configApn(Context context, HttpParams params) {
		Cursor mCursor = null;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

				Uri uri = Uri.parse("content://telephony/carriers/preferapn");

				mCursor = context.getContentResolver().query(uri, null, null,
						null, null);

				if (mCursor != null) {

					// If the cursor has no rows, getString throws, the exception is caught, and
					// proxyStr stays null, so no proxy is set.
					mCursor.moveToNext();

					String proxyStr = null;
					try {
						proxyStr = mCursor.getString(mCursor
								.getColumnIndex("proxy"));
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (proxyStr != null && proxyStr.trim().length() > 0) {
						HttpHost proxy = new HttpHost(proxyStr, 80);
						params.setParameter(ConnRoutePNames.DEFAULT_PROXY,
								proxy);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null)
				mCursor.close();
		}
	}

	@Override
	protected void onPostExecute(UrlHttpConnection.Result result) {
		if (result != null) {
			// The body is logged as text decoded with the platform default charset.
			if (result.getResult() != null)
				MyLog.d(TAG, "onPostExecute states:" + result + "  ,result state = " + new String(result.getResult()));
			try {
				// No callback runs once the connection is cancelled, nor for states other than 4,
				// 5, 7 and 10; a null URL leaves huc null and reaches onNetworkingError.
				if (mTaskListener != null && (huc == null || !huc.isCanceled())) {
					switch (result.getState()) {
					case 4:
						mTaskListener.onPostExecute(result.getResult());
						break;
					case 5:
						mTaskListener.onNetworkingError();
						break;
					case 7:
						mTaskListener.onNoNetworking();
						break;
					case 10:
						mTaskListener.onNoNetworking();
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onPostExecute(result);

	}

	/**
	 * 解压缩
	 */
	public static byte[] decompress(byte[] data) throws IOException {
		ByteArrayInputStream bin = new ByteArrayInputStream(data);
		GZIPInputStream gis = new GZIPInputStream(bin);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int length = 0;
		while ((length = gis.read(buf)) > 0) {
			bos.write(buf, 0, length);
		}
		return bos.toByteArray();
	}

	/**
	 * 压缩
	 */
	public static byte[] compress(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(data);
		// Closing writes the gzip trailer, so the bytes must be taken after this line or the
		// output would be incomplete.
		gzip.close();
		return out.toByteArray();
	}

	@Override
	public void onCancelled() {
		MyLog.d(TAG, "onCancelled protocol task cancel");
		if (huc != null)
			huc.cancel();
		this.cancel(true);
	}

	/**
	 * With no listener set, results are logged but no callback runs.
	 */
	public void setListener(TaskListener taskListener) {
		mTaskListener = taskListener;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

}
