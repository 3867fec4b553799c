/*
 * Static helpers keep app settings in shared preferences under the string keys declared at the top
 * of the class. The current user is stored as JSON under USER_KEY. saveUserInfo writes it,
 * getUserInfo parses it back, and isLogin checks its id. logout overwrites the entry with an empty
 * UserBean's JSON rather than removing the key.
 */
package com.welmenix.android.utils;

import android.text.TextUtils;

import com.welmenix.android.user.bean.UserBean;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.YHAApplication;
import com.pelronor.android.util.YHAUtils;

public class Common {
	public static final String FIRST_GUIDE_KEY = "first_guide_key";
	public static final String USER_KEY = "userkey";
	public static final String LASTER_VERSION = "laster_version";
	public static final String QVERSION = "qversion";
	public static final String SET_KEY = "setKey";
	public static final String APPLYNUMBER = "applynumber";
	public static final String QUESTION_EXPLAIN_EXP = "question_explain_exp";
	public final static String VERSION_KEY = "version_key";

	public static boolean isLogin() {
		// When nothing has been saved, the stored text falls back to "{}", which carries no id, so
		// this reports false.
		return !TextUtils.isEmpty(getUserInfo().getId());
	}

	/**
	 * 获取本地用户信息
	 */
	public static UserBean getUserInfo() {
		String user = YHAUtils.getSharedPreferencesString(
				YHAApplication.getInstance().getApplicationContext(),
				USER_KEY, "{}");
		return YHAUtils.json2Bean(
				new TypeToken<UserBean>() {
				}, user);
	}

	/**
	 * 获取题库版本
	 */
	public static String getQVersion() {
		// Returns an empty string until setQVersion has stored a value.
		return YHAUtils.getSharedPreferencesString(YHAApplication.getInstance().getApplicationContext(), QVERSION, "");
	}

	/**
	 * 设置题库版本
	 */
	public static void setQVersion(String version) {
		YHAUtils.setSharedPreferences(YHAApplication.getInstance().getApplicationContext(), QVERSION, version);
	}

	/**
	 * 保存用户信息
	 *
	 * @param loginBean
	 */
	public static void saveUserInfo(UserBean loginBean) {
		YHAUtils.setSharedPreferences(YHAApplication.getInstance().getApplicationContext(), USER_KEY,
				YHAUtils.bean2Json(loginBean));
	}

	/**
	 * 登出
	 */
	public static void logout() {
		// The key is kept and filled with a fresh bean, so isLogin afterwards depends on a new
		// UserBean carrying no id.
		YHAUtils.setSharedPreferences(YHAApplication.getInstance().getApplicationContext(),
				USER_KEY,
				YHAUtils.bean2Json(new UserBean()));

	}

}
