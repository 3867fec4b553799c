/*
 * Base for file-download callbacks. The tracker and intercept hooks that take a request only log
 * its URI; onError also logs the exception message, and the before/after hooks also log the
 * response code. The argument-less onWaiting and onFinished do nothing, onCancelled logs the
 * cancellation message, and isCancelled is fixed at false. That leaves onStarted, onLoading,
 * onSuccess, onError and cancel to subclasses.
 */
package com.welmenix.base.callback;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.http.app.RequestInterceptListener;
import org.xutils.http.app.RequestTracker;
import org.xutils.http.request.UriRequest;

public abstract class DownloadCallback implements Callback.CommonCallback<File>,
	Callback.ProgressCallback<File>,Callback.Cancelable,RequestTracker, RequestInterceptListener {

	/**
	 * Filled by setCancelable; HttpService.defaultDownload stores the handle from starting the
	 * download here.
	 */
	private Callback.Cancelable cancelable=null;

	public Callback.Cancelable getCancelable() {
		return cancelable;
	}

	public DownloadCallback setCancelable(Callback.Cancelable cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public void onWaiting() {
		
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {
		LogUtil.w(cex.getMessage());
	}
	@Override
	public void onFinished() {
		
	}
	
	@Override
	public void onWaiting(RequestParams request) {
		LogUtil.w("-----onWaiting" + request.getUri());
	}

	@Override
	public void onStart(RequestParams request) {
		LogUtil.w("-----onStart" + request.getUri());
	}

	@Override
	public void onRequestCreated(UriRequest request) {
		LogUtil.w("-----onRequestCreated" +request.getRequestUri());
	}

	@Override
	public void onCache(UriRequest request, Object result) {
		LogUtil.w("-----onCache" + request.getRequestUri());
	}

	@Override
	public void onSuccess(UriRequest request, Object result) {
		LogUtil.w("-----onSuccess" + request.getRequestUri());
	}

	@Override
	public void onCancelled(UriRequest request) {
		LogUtil.w("-----onCancelled" + request.getRequestUri());
	}

	@Override
	public void onError(UriRequest request, Throwable ex, boolean isOnCallback) {
		LogUtil.w("-----onError" + request.getRequestUri()+ex.getMessage());
	}

	@Override
	public void onFinished(UriRequest request) {
		LogUtil.w("-----onFinished" + request.getRequestUri());
	}

	@Override
	public void beforeRequest(UriRequest request) throws Throwable {
		LogUtil.w(request.getResponseCode()+"---beforeRequest:" + request.getRequestUri());
	}

	@Override
	public void afterRequest(UriRequest request) throws Throwable {
		LogUtil.w(request.getResponseCode()+"---afterRequest:" + request.getRequestUri());
	}
}
