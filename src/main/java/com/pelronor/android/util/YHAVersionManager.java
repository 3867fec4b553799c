/*
 * Compares a supplied version code with the installed one and, when they differ, runs an update
 * flow: a prompt dialog, a download with a progress dialog, then a hand-off of the downloaded
 * package to the system installer. One shared instance holds the activity, download url, message
 * and enforcement flag, and getInstance overwrites them on every call. The dialog and download
 * callbacks read these fields only when they fire, so they see whatever the latest getInstance
 * call set. When enforcement is set, the caller's callback is never run from cancel or error
 * paths.
 */
package com.pelronor.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.valtarex.student.R;
import com.welmenix.base.callback.DownloadCallback;
import com.welmenix.base.service.HttpService;
import com.pelronor.android.interf.IDialogListener;
import com.pelronor.android.interf.IVersionManagerCallBack;

import java.io.File;

import org.xutils.common.Callback;

public class YHAVersionManager {
	private static YHAVersionManager instance = null;
	private Activity context = null;
	private String url = "";
	private String message = "";
	private boolean enforcement = false;
	private Callback.Cancelable cancelable = null;

	private YHAVersionManager(String url, String message, boolean flag) {
		super();
		this.url = url;
		this.message = message;
		this.enforcement = flag;
	}

	public static YHAVersionManager getInstance(Activity actvity, String url,
			String msg, boolean flag) {
		if (instance == null) {
			instance = new YHAVersionManager(url, msg, flag);
		}
		// Fields are reassigned even when the instance already exists, so the constructor
		// arguments only matter on the first call.
		instance.context = actvity;
		instance.url = url;
		instance.message = msg;
		instance.enforcement = flag;
		return instance;
	}

	public void checkVersion(int versionCode,final IVersionManagerCallBack callBack) {
		// Equal codes mean no update is needed and the callback runs at once, with no dialog.
		if (versionCode == YHAUtils.getAppVersionCode(context)) {
			callBack.callBack();
		} else {
			// Missing external storage only shows a toast; the update prompt is still shown
			// afterwards.
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				ViewHelper.yhaToast(context.getWindow().getDecorView(), "未检测到外置存储设备,不能下载更新!", Constant.ERROR, context);
			}

			ViewHelper.yhaDialog("软件版本更新提示：\r\n"
					+ message
					+ (enforcement ? "\n当前版本必须强制升级,否则会影响到您的使用!" : ""),
					context, new IDialogListener() {

						@Override
						public void dialogOKListener(Dialog dialog, View view) {
							dialog.dismiss();
							// The handle is kept in a field so the progress dialog's cancel button
							// can stop this download.
							cancelable = HttpService.defaultDownload(
									url, Constant.apkSavePath,
									new DownloadCallback() {

										@Override
										public void onStarted() {
											AlertDialog.Builder builder = new AlertDialog.Builder(
													context);
											builder.setTitle("软件版本更新中...");
											builder.setCancelable(false);
											View v = LayoutInflater.from(
													context).inflate(
													R.layout.yha_version, null);
											mProgress = (ProgressBar) v
													.findViewById(R.id.progress);
											builder.setView(v);
											// Only optional updates get a cancel button; since the
											// dialog is also non-cancelable, an enforced update
											// leaves the user no way out of it.
											if (!enforcement) {
												builder.setNegativeButton(
														"取消",
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.dismiss();
																if (cancelable != null) {
																	cancelable
																			.cancel();
																}
																if (!enforcement) {
																	callBack.callBack();
																}
															}
														});
											}
											downloadDialog = builder.create();
											downloadDialog.show();
										}

										@Override
										public void onSuccess(File result) {
											downloadDialog.dismiss();
											installApk(result
													.getAbsolutePath());
										}

										@Override
										public void onLoading(long total,
												long current,
												boolean isUploading) {
											// For example, 512 of 2048 bytes gives 0.25 * 100 = 25
											// percent.
											int progress = (int) (((float) current / (float) total) * 100);
											mProgress.setProgress(progress);
										}

										@Override
										public void onError(Throwable ex,
												boolean isOnCallback) {
											downloadDialog.dismiss();
											ViewHelper.yhaToast(context.getWindow()
													.getDecorView(),
													ex.getMessage(), Constant.ERROR, context
															.getApplicationContext());
											if (!enforcement) {
												callBack.callBack();
											}
										}

										@Override
										public void cancel() {
											downloadDialog.dismiss();
										}
									});
						}

						@Override
						public void dialogCancelListener(Dialog dialog,
								View view) {
							dialog.dismiss();
							if (!enforcement) {
								callBack.callBack();
							}
						}
					}, !enforcement, enforcement);
		}
	}

	/**
	 * Both are set in onStarted and read by the later download callbacks, which rely on onStarted
	 * having run first.
	 */
	private Dialog downloadDialog;
	private ProgressBar mProgress;

	private void installApk(String apkPath) {
		File apkfile = new File(apkPath);
		// A missing file makes installation silently do nothing.
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A file URI with the package-archive MIME type asks the system to open its package
		// installer.
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(i);
		// The app process is ended right after launching the installer.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
