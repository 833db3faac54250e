/*
 * Stores and reads three string settings (headers, user group and user preference) through the
 * setString and getString helpers it inherits. Each getter returns "" until its value has been
 * set.
 */
package com.ralterel.open.core.net;

import android.content.Context;

import com.ralterel.open.core.share_preference.BaseSharePreference;

public class CorePefrerenceData extends BaseSharePreference {
	
	private static final String HEADERS = "headers";
	private static final String  USER_GROUP = "user_group";
	private static final String  USER_PREFERENCE = "user_preference";
	
	public static void setHeaders(Context context, String value) {
		setString(context, HEADERS, value);
	}

	public static String getHeaders(Context context) {
		return getString(context, HEADERS, "");
	}
	
	public static void setUserGroup(Context context, String value ) {
		setString(context, USER_GROUP, value );
	}

	public static String getUserGroup(Context context) {
		return getString(context, USER_GROUP, "");
	}
	
	public static void setUserPreference(Context context, String value ) {
		setString(context, USER_PREFERENCE, value );
	}

	public static String getUserPreference(Context context) {
		return getString(context, USER_PREFERENCE, "");
	}
	
}
