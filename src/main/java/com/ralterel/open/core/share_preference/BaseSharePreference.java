package com.ralterel.open.core.share_preference;

import android.content.Context;
import android.content.SharedPreferences;

public class BaseSharePreference {

	static final String PREFS_NAME = "core_preference";

	protected static void setString(Context context, String key, String value) {
		SharedPreferences.Editor er = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		er.putString(key, value);
		er.commit();
	}

	protected static String getString(Context context, String key, String defValue) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}
}
