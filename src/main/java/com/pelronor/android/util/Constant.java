/*
 * Holds the app-wide configuration flags, server and storage paths, response field names and
 * status codes as compile-time constants. In the shown code, ViewHelper reads OK, ERROR and HINT
 * from here to choose a popup's background.
 */
package com.pelronor.android.util;

public class Constant {

	public static final boolean isDemo = false;
	/** 是否提交错误报告到服务器 */
	public static final boolean crashToServer = true;
	public static final boolean isLocal = false;
	public static final String crashToServerInterface = "user/uploadCrashReports";

	public static final boolean isCache = false;
	public static final boolean isDebug = true;

	/** 服务器地址 */
	public static final String httpIp = "student.school-app.example";
	/** 服务器端口 不带http */
	public static final String httpPort = "80";
	/** 服务路径 */
	public static final String httpRoot = "/front/services/";
	/** Cache缓存地址 */
	public static final String cacheDir = "/loveDrive/cache/";
	/** Sqlite数据库地址 */
	public static final String dbDir = "/valtarex/sqlite/";
	/** Sqlite数据库名字 */
	public static final String dbName = "valtarex.sqlite";
	/** 错误报告地址 */
	public static final String crashDir = "/valtarex/crash/";
	/** 是否保存错误报告到SD卡 */
	public static final boolean isSaveCrash = true;
	/**
	 * SharePreference Name
	 */
	public static final String PREFS_NAME = "com.valtarex.student.sharedpreferences";


	public static final long currRequestExpiry = 10000L;
	public static final int timeout = 60000;

	public static final boolean allowTransaction = true;
	/** 图片沙盒地址 */
	public static final String diskCachePath = "/valtarex/bitmap/";
	/** 图片内存缓存 */
	public static final boolean memoryCacheEnabled = false;
	/**
	 * Evaluates to 4,194,304 (4 × 1024 × 1024). The multiplication is done in int and stays well
	 * inside its range.
	 */
	public static final int MEMORYCACHESIZE = 1024 * 1024 * 4;
	/** 图片外存缓存 */
	public static final boolean diskCacheEnabled = true;
	/**
	 * Evaluates to 10,485,760 (10 × 1024 × 1024).
	 */
	public static final int DISKCACHESIZE = 1024 * 1024 * 10;

	public static final long DATACACHETIME = -1702967296L;

	/** APP访问返回字段属性 */
	public static final String APPCODE_KEY = "appcode";
	public static final String APPMSG_KEY = "appmsg";
	public static final String APPRESULT_KEY = "result";
	public static final String APPTOKEN = "token";

	/**
	 * Both codes are Strings rather than ints, so a match must be tested with equals, not ==.
	 */
	public static final String APPCODE_OK = "1";
	public static final String APPCODE_ERROR = "0";

	/** 版本返回相关号 */
	public static final String APK_VERSION_CODE = "appversion";
	public static final String APK_DOWNLOAD_URL = "url";
	public static final String APK_UPDATE_CONTENT = "content";
	public static final String APK_MINVERSION_CODE = "lowestversion";
	/** apk下载地址 */
	public static final String apkSavePath = "/download/student.apk";

	/**
	 * These are the flags for ViewHelper.yhaToast: OK picks the toast_ok background, ERROR picks
	 * toast_error and HINT picks loadingbg. Any other int leaves the layout's own background
	 * unchanged.
	 */
	public static final int OK = 0;
	public static final int ERROR = 1;
	public static final int HINT = 2;

	public static final int maxDownloadThread = 3;
}
