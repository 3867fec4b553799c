/*
 * Base for xUtils progress callbacks that also serve as request tracker and intercept listener.
 * Every tracker hook and the before/after intercept hooks only write a warning-level log line. The
 * result-typed callback methods and cancel/isCancelled are left to subclasses. It keeps a cancel
 * flag and the Cancelable handle returned when the request was started, so a subclass can report
 * cancellation or reach the running request.
 */
package com.welmenix.base.callback;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.http.app.RequestInterceptListener;
import org.xutils.http.app.RequestTracker;
import org.xutils.http.request.UriRequest;

public abstract class BaseProgressCallback<ResultType> implements
		Callback.ProgressCallback<ResultType>,Callback.Cancelable,
		RequestTracker,RequestInterceptListener {

	/**
	 * Null until setCancelable is called with the handle returned from starting the request.
	 */
	private Callback.Cancelable cancelable=null;
	private boolean cancel=false;

	public boolean isCancel() {
		return cancel;
	}
	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public Callback.Cancelable getCancelable() {
		return cancelable;
	}

	/**
	 * Returns this so the handle can be stored in a chained call.
	 */
	public BaseProgressCallback<ResultType> setCancelable(Callback.Cancelable cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	
	@Override
	public void onWaiting(RequestParams request) {
		LogUtil.w("-----onWaiting："+request.getUri());
	}
	
	@Override
	public void onStart(RequestParams request) {
		LogUtil.w("-----onStart："+request.getUri());
	}
	
	@Override
	public void onRequestCreated(UriRequest request) {
		LogUtil.w("-----onRequestCreated："+request.getRequestUri());
	}
	
	@Override
	public void onCache(UriRequest request, Object result) {
		LogUtil.w("-----onCache："+request.getRequestUri());
	}
	@Override
	public void onSuccess(UriRequest request, Object result) {
		LogUtil.w("-----onSuccess："+request.getRequestUri());
	}
	@Override
	public void onCancelled(UriRequest request) {
		LogUtil.w("-----onCancelled："+request.getRequestUri());
	}
	@Override
	public void onError(UriRequest request, Throwable ex, boolean isCallbackError) {
		LogUtil.w("-----onError："+ex.getMessage());
	}
	@Override
	public void onFinished(UriRequest request) {
		LogUtil.w("-----onFinished："+request.getRequestUri());
	}
	@Override
	public void beforeRequest(UriRequest request) throws Throwable {
		// The response code is printed ahead of the URI, here and in afterRequest.
		LogUtil.w(request.getResponseCode()+"---beforeRequest："+request.getRequestUri());
	}
	@Override
	public void afterRequest(UriRequest request) throws Throwable {
		LogUtil.w(request.getResponseCode()+"---afterRequest："+request.getRequestUri());
	}
}
