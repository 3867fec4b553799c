/*
 * Turns a Throwable into a logged stack trace and, when Constant.isSaveCrash is set, a separate
 * file under Constant.crashDir on external storage. CrashHandler calls handler from its
 * uncaught-exception hook. sendPreviousReportsToServer lists that same directory and posts each
 * file as a content parameter. One instance per process holds the application context.
 */
package com.pelronor.android.exception;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.pelronor.android.bean.BaseBean;
import com.pelronor.android.util.Constant;
import com.pelronor.android.util.YHAUtils;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.HttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;

import org.xutils.ex.HttpException;

/**
 * Handles an exception: logs it and saves it as a crash report, which
 * sendPreviousReportsToServer later posts to Constant.crashToServerInterface, deleting each one the
 * server accepts (appcode "1"); a refused or unsent report stays for the next start.
 */
public class YHExceptionHelper {

	private static final String TAG = "YHExceptionHelper";
	private static YHExceptionHelper instance = null;
	private final Context context;

	private YHExceptionHelper(Context context) {
		// The application context is kept instead of the caller's, so this long-lived singleton
		// does not hold on to an Activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so two threads cannot create two instances; the context passed on any later
	 * call is ignored.
	 */
	public static synchronized YHExceptionHelper getInstance(Context context) {
		if (instance == null) {
			instance = new YHExceptionHelper(context);
		}
		return instance;
	}

	private static File crashDir() {
		return new File(Environment.getExternalStorageDirectory(), Constant.crashDir);
	}

	public void handler(Throwable ex) {
		StringWriter sw = new StringWriter();
		// The whole trace, causes included, goes into one string that serves both the log and the
		// file.
		ex.printStackTrace(new PrintWriter(sw));
		Log.e(TAG, sw.toString());
		// Logging happens even when saving is switched off.
		if (!Constant.isSaveCrash) {
			return;
		}
		File dir = crashDir();
		try {
			// The mkdirs result is not checked; a missing directory shows up as an exception when
			// the stream opens, which is caught below.
			dir.mkdirs();
			// A millisecond timestamp in the name keeps successive reports in separate files.
			FileOutputStream out = new FileOutputStream(new File(dir, "crash-" + System.currentTimeMillis() + ".log"));
			out.write(sw.toString().getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			Log.e(TAG, "crash report not saved", e);
		}
	}

	public void sendPreviousReportsToServer() {
		File[] reports = crashDir().listFiles();
		// listFiles returns null when the directory does not exist, so with no saved crash nothing
		// is sent.
		if (!Constant.crashToServer || reports == null) {
			return;
		}
		for (final File report : reports) {
			BaseRequestParams params = new BaseRequestParams(Constant.crashToServerInterface);
			try {
				params.addParamForKey("content", new String(Files.readAllBytes(report.toPath()), "UTF-8"));
			} catch (Exception e) {
				// A report that cannot be read is skipped and left on disk.
				continue;
			}
			// One asynchronous post per file, so replies may arrive in any order; report is final
			// so the callback can delete its own file.
			HttpService.doPost(params, new RequestCallBack() {

				@Override
				public LoadingParams onStart() {
					return null;
				}

				@Override
				public void onSuccess(String result) {
					if (YHAUtils.json2Bean(new TypeToken<BaseBean>() {
					}, result).isSuccess()) {
						report.delete();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}
			});
		}
	}
}
