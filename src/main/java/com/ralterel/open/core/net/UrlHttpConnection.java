package com.ralterel.open.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralterel.open.core.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs one request over HttpURLConnection. States: 4 HTTP 200 with its body, 5 any other status or
 * a failed request, 7 no connected network (no request is made).
 */
public class UrlHttpConnection {
	private Context mContext;
	private volatile HttpURLConnection mConnection;
	private volatile boolean mCanceled;

	public static class Result {
		private int mState;
		private byte[] mResult;

		public Result(int state, byte[] result) {
			mState = state;
			mResult = result;
		}

		public int getState() {
			return mState;
		}

		public byte[] getResult() {
			return mResult;
		}
	}

	public UrlHttpConnection(Context context) {
		mContext = context;
	}

	public Result connect(String url, HashMap<String, String> headers, int timeOut) {
		return connect(url, null, headers, timeOut);
	}

	/**
	 * content goes out as a POST body; null sends a GET. timeOut is in milliseconds, 0 for no limit.
	 */
	public Result connect(String url, byte[] content, HashMap<String, String> headers, int timeOut) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null || !activeNetInfo.isConnected())
			return new Result(7, null);
		try {
			mConnection = (HttpURLConnection) new URL(url).openConnection();
			mConnection.setConnectTimeout(timeOut);
			mConnection.setReadTimeout(timeOut);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet())
					mConnection.setRequestProperty(header.getKey(), header.getValue());
			}
			if (content != null) {
				mConnection.setDoOutput(true);
				OutputStream out = mConnection.getOutputStream();
				out.write(content);
				out.close();
			}
			if (mConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return new Result(5, null);
			InputStream in = mConnection.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int length = 0;
			while ((length = in.read(buf)) > 0) {
				bos.write(buf, 0, length);
			}
			in.close();
			return new Result(4, bos.toByteArray());
		} catch (Exception e) {
			MyLog.w("UrlHttpConnection", "connect error " + e);
			return new Result(5, null);
		}
	}

	public void cancel() {
		mCanceled = true;
		if (mConnection != null)
			mConnection.disconnect();
	}

	public boolean isCanceled() {
		return mCanceled;
	}
}
