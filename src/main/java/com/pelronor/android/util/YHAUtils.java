/*
 * Stateless static helpers; every preference method reads or writes the one private file named by
 * Constant.PREFS_NAME, and all JSON passes through one shared Gson.
 */
package com.pelronor.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Shared helpers: preferences, JSON, app version, connectivity and input rules.
 */
public final class YHAUtils {

	/**
	 * A single Gson is reused; Gson instances are thread-safe.
	 */
	private static final Gson GSON = new Gson();

	/**
	 * The TypeToken keeps generic arguments, so new TypeToken<DefaultBean<List<AddressBean>>>(){}
	 * yields a result list of AddressBean, not raw maps.
	 */
	public static <T> T json2Bean(TypeToken<T> type, String json) {
		return GSON.fromJson(json, type.getType());
	}

	public static String bean2Json(Object bean) {
		return GSON.toJson(bean);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getSharedPreferencesString(Context context, String key, String def) {
		return prefs(context).getString(key, def);
	}

	public static boolean getSharedPreferencesBoolean(Context context, String key, boolean def) {
		return prefs(context).getBoolean(key, def);
	}

	public static int getSharedPreferencesInt(Context context, String key, int def) {
		return prefs(context).getInt(key, def);
	}

	public static void setSharedPreferences(Context context, String key, String value) {
		// commit writes synchronously before returning; its boolean result is ignored here and in
		// the two overloads below.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void setSharedPreferences(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void setSharedPreferences(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	/**
	 * The checked NameNotFoundException is wrapped as IllegalStateException, so callers of the
	 * version getters need no try block.
	 */
	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static int getAppVersionCode(Context context) {
		return packageInfo(context).versionCode;
	}

	public static String getAppVersionName(Context context) {
		return packageInfo(context).versionName;
	}

	public static boolean isConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/** Every character the same, as 111111 or aaaaaa. */
	public static boolean equalStr(String str) {
		// The empty string gives false, since (.) needs one character; "a" gives true.
		return str.matches("^(.)\\1*$");
	}

	/** Digits rising by one, as 123456. */
	public static boolean isOrderNumeric(String str) {
		return isStep(str, 1);
	}

	/** Digits falling by one, as 654321. */
	public static boolean isOrderNumeric_(String str) {
		return isStep(str, -1);
	}

	private static boolean isStep(String str, int step) {
		// Empty or non-digit input is false; a single digit such as "5" passes both step checks.
		if (!str.matches("\\d+")) {
			return false;
		}
		for (int i = 1; i < str.length(); i++) {
			// Adjacent characters are compared by code difference, so "7890" fails at '0' - '9' =
			// -9; there is no wrap from 9 to 0.
			if (str.charAt(i) - str.charAt(i - 1) != step) {
				return false;
			}
		}
		return true;
	}

	/** Turns a 15-digit identity card number into its 18-digit form; an 18-digit one stays. */
	public static String getFixedPersonIDCode(String id) throws Exception {
		// Any 18-character string is returned as is, without checking its digits.
		if (id.length() == 18) {
			return id;
		}
		if (!id.matches("\\d{15}")) {
			throw new Exception("身份证号码格式不正确: " + id);
		}
		// Inserting "19" after the first six digits makes the 17-digit body.
		String body = id.substring(0, 6) + "19" + id.substring(6);
		int[] weight = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (body.charAt(i) - '0') * weight[i];
		}
		// Example: 110105491231002 becomes body 11010519491231002; the weighted sum is 167, 167 %
		// 11 = 2, and charAt(2) is 'X', giving 11010519491231002X.
		return body + "10X98765432".charAt(sum % 11);
	}
}
