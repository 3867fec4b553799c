/*
 * Wraps xUtils HTTP for the app. doPost turns BaseRequestParams into the encrypted query and posts
 * it with an anonymous callback. That callback shows an optional loading dialog, forwards
 * progress, response text and failures to the caller's RequestCallBack, and closes the dialog on
 * each outcome. Both methods store the returned Cancelable in their callback after starting, so
 * later cancel paths can reach the running request.
 */
package com.welmenix.base.service;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.welmenix.base.callback.BaseProgressCallback;
import com.welmenix.base.callback.DownloadCallback;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.callback.http.ResponseInfo;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.util.ViewHelper;
import com.pelronor.android.util.YHAUtils;

import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpService {
	
	/**
	 * 表单POST
	 * @param requestParams
	 * @param requestCallBack
	 * @return
	 */
	public static Callback.Cancelable doPost(BaseRequestParams requestParams, final RequestCallBack requestCallBack){
		
		if(requestParams!=null){
			// Encrypts the collected pairs into the key parameter; this has to happen before post
			// builds the request.
			requestParams.toParams();
		}
		
		BaseProgressCallback<ResponseInfo> baseProgressCallback = new BaseProgressCallback<ResponseInfo>() {

			//通用弹出框
			private Dialog loadingDialog = null;

			public void onWaiting() {}

			public void onStarted() {
				// A null LoadingParams means no dialog and no connectivity warning.
				final LoadingParams loadParams = requestCallBack.onStart();
				if (loadParams != null) {
					loadingDialog = ViewHelper.yhaSmallDialog2(
							loadParams.getText(), loadParams.getTextColor(),
							loadParams.activity);
					loadingDialog.setCancelable(loadParams.isCancelable());
					loadingDialog.setCanceledOnTouchOutside(false);
					loadingDialog.show();
					loadingDialog
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									// Relies on the handle that setCancelable stores after post
									// returns.
									getCancelable().cancel();
								}
							});
					
					// Only shows a message; the request is not stopped.
					if (!YHAUtils.isConnection(x.app())) {
						ViewHelper
								.showLongMeessageCenter("请先打开网络连接...",x.app());
					}
				}
			}

			public void onLoading(long total, long current, boolean isDownloading) {
				requestCallBack.onLoading(total, current, isDownloading);
			}

			public void onSuccess(ResponseInfo result) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				requestCallBack.onSuccess(result.getResult());
			}

			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				// Every error reaches onFailure with the same user message. HttpExceptions pass
				// through unchanged, other errors are wrapped with code 0 and their message, and
				// only errors that are neither HTTP nor unknown-host also go to the exception
				// helper.
				if(ex instanceof HttpException){
					HttpException httpEx = (HttpException)ex;
					requestCallBack.onFailure(httpEx,"您的网络好像出了点问题哟!");
				}else if(ex instanceof UnknownHostException){
					requestCallBack.onFailure(new HttpException(0, ex.getMessage()),"您的网络好像出了点问题哟!");
				}else{
					requestCallBack.onFailure(new HttpException(0, ex.getMessage()),"您的网络好像出了点问题哟!");
					YHExceptionHelper.getInstance(x.app()).handler(ex);
				}
			}

			public void onCancelled(
					org.xutils.common.Callback.CancelledException cex) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			public void onFinished() {
				// Closes the dialog on any path that reaches onFinished, whatever ran before.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
			@Override
			public void cancel() {
				setCancel(true);
			}

			@Override
			public boolean isCancelled() {
				return isCancel();
			}
		};

		Callback.Cancelable cancelable = x.http().post(requestParams, baseProgressCallback);
		
		// Stored after post returns, so the dialog's cancel listener can reach the request.
		baseProgressCallback.setCancelable(cancelable);
		
		return cancelable;
	}
	
	
	/**
	 * 默认下载
	 * @param url 下载地址
	 * @param saveFilePath 保存路径
	 * @param callback 回调
	 * @return
	 */
	public static Callback.Cancelable defaultDownload(String url,String saveFilePath,DownloadCallback callback) {
		RequestParams params = new RequestParams(url);
		params.setAutoResume(true);
		params.setAutoRename(true);
		// saveFilePath is appended to the external storage root with no separator, so it should
		// start with '/'; for example, /Download/a.apk becomes <root>/Download/a.apk.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath()+saveFilePath;
		params.setSaveFilePath(path);
		params.setCancelFast(true);
		Callback.Cancelable c = x.http().get(params,callback);
		callback.setCancelable(c);
		return c;
	}
}
