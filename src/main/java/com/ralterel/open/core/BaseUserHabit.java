/*
 * Keeps per-day usage counters and comma-joined string lists in one of two multi-process
 * SharedPreferences files, under keys of the form yyyyMMdd_key. Which file is used depends on the
 * kind of Context passed in. countAllData merges both files and regroups the entries by day into a
 * JSON string, and clearCountData empties both files.
 */
package com.ralterel.open.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户习惯收集的类
 * 数据收集的规则为 Map<date,<String,Long>> 具体的每一项统计依靠项目决定
 * 简单的次数统计用 public static void setUserCount(Context context, String key) 接口吧，如果是具体的数据，用
 * public static void setUserCount(Context context, String key , long value)接口吧
 * 比如说，我们统计某次事件的停留时间等信息。可以利用value 来保存停留时间信息
*/
public class BaseUserHabit {

	/**
	 * Written when the caller passes an Activity.
	 */
	static String PREFS_NAME = "usrerhabit_preference";
	/**
	 * Written when the caller passes any other non-application Context, such as a Service.
	 */
	static String PREFS2_NAME = "usrerhabit2_preference";
	
	/**
	 * An Application context fails the check below because getApplicationContext() returns that
	 * same object, so every write or read that goes through here throws IllegalArgumentException
	 * for it. clearCountData and getAllPreferencesMap open both files directly and accept any
	 * Context.
	 */
	private static SharedPreferences getAppPreferences(Context context) {
		if( context instanceof Activity) {
			return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
		} else if( context.getApplicationContext() != context) {
			return context.getApplicationContext().getSharedPreferences(PREFS2_NAME, Context.MODE_MULTI_PROCESS);
		} else {
			MyLog.i("ydy", "*********error params");
			throw new IllegalArgumentException(" getAppPreferences error params input," +
					"please check setUserCount(...) input");
		}
	}

	public static void setUserCount(Context context, String key){
		// Adds one to today's count for the key.
		setUserCount(context,key,1L);
	}
	public static void setUserCount(Context context, String key , long value){
		
		// The day comes from the device's default time zone, so a key "open" is stored as the
		// eight-digit day, an underscore and "open".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date(System.currentTimeMillis()));
		SharedPreferences.Editor er = getPreferenceEditor(context);
		// The value is added to the stored total for today, so a stored 3 plus value 1 becomes 4,
		// and a missing key starts at 0.
		long count = getUserCount(context, date+"_"+key,0);
		er.putLong(date+"_"+key ,count+value);
		er.commit();
	}
	
	/**
	 * Appends to today's comma-joined list, so a stored "a" plus "b" becomes "a,b". A value that
	 * itself contains a comma is later split into separate entries by countAllData.
	 */
	public static void setUserCount(Context context,String key , String value){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date(System.currentTimeMillis()));
		SharedPreferences.Editor er = getPreferenceEditor(context);
		String list = getUserCount(context, date+"_"+key,"");
		StringBuffer sb = new StringBuffer();
		// An empty stored string means nothing has been recorded yet, which avoids a leading
		// comma.
		if(!list.equals("")){
			sb.append(list);
			sb.append(",");
		}
		er.putString(date+"_"+key ,sb.append(value).toString());
		er.commit();
	}
	/**
	 * The int default is widened to long for getLong.
	 */
	private static long getUserCount(Context context, String key,int defValue) {
		return getAppPreferences(context).getLong(key, defValue);
	}
	private static String getUserCount(Context context, String key,String defValue) {
		return getAppPreferences(context).getString(key, defValue);
	}

	private static void setString(Context context, String key, String value) {
		SharedPreferences.Editor er = getPreferenceEditor(context);
		er.putString(key, value);
		er.commit();
	}

	@SuppressWarnings("deprecation")
	public static void clearCountData(Context context) {
		context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS).edit().clear().commit();
		context.getApplicationContext().getSharedPreferences(PREFS2_NAME, Context.MODE_MULTI_PROCESS).edit().clear().commit();
	}
	
	@SuppressWarnings("unused")
	private static String getString(Context context, String key, String defValue) {
		return getAppPreferences(context).getString(key, defValue);
	}

	private static SharedPreferences.Editor getPreferenceEditor(Context context) {
		SharedPreferences pref = getAppPreferences(context);
		SharedPreferences.Editor er = pref.edit();
		return er;
	}

	// Merges the second preference file into the first: counts are summed, strings joined with ","
	private static Map<String, Object> getAllPreferencesMap(Context context) {
		Map<String, Object> prefs = (Map<String, Object>) context.getApplicationContext().getSharedPreferences(PREFS_NAME,Context.MODE_MULTI_PROCESS).getAll();
		// The merged result is built inside the map returned for the first file. Keys found only
		// in the second file are copied over, so a count of 3 in the first file and 2 in the
		// second becomes 5.
		Map<String, Object> prefs2 = (Map<String, Object>) context.getApplicationContext().getSharedPreferences(PREFS2_NAME,Context.MODE_MULTI_PROCESS).getAll();
		Iterator<String> it = prefs2.keySet().iterator();
		while(it.hasNext()){
			String key = it.next();
			if( prefs.containsKey(key)){
				Object value = prefs.get(key);
				Object value2 = prefs2.get(key);
				MyLog.i("ydy2", "getAllPreferencesMap !!!!! key=="+key);
				if( value instanceof Long){
					MyLog.i("ydy2", "getAllPreferencesMap !!!!! key=="+key+" value=="+(((Long)value).longValue()+((Long)value2).longValue()));
					prefs.put(key, ((Long)value).longValue()+((Long)value2).longValue()); 
				} else if( value instanceof String){
					String string = (String)value ;
					String string2 = (String)value2 ;
					prefs.put(key, string+","+string2);
				}
			} else {
				MyLog.i("ydy2", "getAllPreferencesMap key=="+key);
				prefs.put(key, prefs2.get(key));
			}
		}
		return prefs;
	}
	/**
	 * Produces JSON shaped as {"day":{"name":count or ["v1","v2"]}}, reading both files and
	 * leaving them unchanged.
	 */
	public static String countAllData(Context context){
		MyLog.i("ydy2", "*****countAllData start");
		Map<String, Object> all = getAllPreferencesMap(context);
		Iterator<String> it = all.keySet().iterator();
		JSONObject allData = new JSONObject();
		String date = "" ;
		while(it.hasNext()){
			String key = it.next();
			Object o = all.get(key);
			try {
				int index = key.indexOf('_');
				// Keys with no underscore, or with one at position 0, are skipped. Keys are split
				// at the first underscore, so "day_a_b" becomes name "a_b" under "day".
				if( index < 1) continue ;
				String d = key.substring(0, index);
				if( !date.equals(d)){
					date = d ;
				}
				JSONObject jo;
				// Reuses the day's existing object when one exists, so entries of the same day
				// gather in one object whatever order the keys come in.
				if( date.equals("") || allData.isNull(date)){
					jo = new JSONObject();
				} else {
					jo = allData.getJSONObject(date);
				}
				MyLog.i("ydy2", "date=="+d+" key=="+key);
				if( o instanceof Long){
					jo.put(key.substring(index+1), ((Long)o).longValue());
				} else if( o instanceof String){
					String s = (String)o;
					// A list "a,b" becomes ["a","b"].
					String []array = s.split(",");
					JSONArray jsary = new JSONArray();
					if(array!=null && array.length>0){
						for(int i=0;i<array.length;i++){
							jsary.put(array[i]);
						}
						jo.put(key.substring(index+1), jsary);
					}
				}
				allData.put(date,jo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		MyLog.i("ydy2", "*****countAllData=="+allData.toString());
		return allData.toString();
	}

}
