package com.ralterel.open.core.net;

import android.content.Context;

import com.ralterel.open.core.MyLog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class NetHeadUtils {

	/**
	 * The headers stored by CorePefrerenceData.setHeaders as a JSON object of name to value; an
	 * empty map when nothing is stored or the text is no JSON object.
	 */
	public static HashMap<String, String> getSendHeader(Context context) {
		HashMap<String, String> headers = new HashMap<String, String>();
		try {
			JSONObject jo = new JSONObject(CorePefrerenceData.getHeaders(context));
			Iterator<String> it = jo.keys();
			while (it.hasNext()) {
				String key = it.next();
				headers.put(key, jo.getString(key));
			}
		} catch (Exception e) {
			MyLog.d("NetHeadUtils", "no stored headers");
		}
		return headers;
	}
}
