/*
 * Caller hooks driven by HttpService.doPost; onStart returns LoadingParams to show a dialog, or
 * null for none.
 */
package com.welmenix.base.callback.http;

import com.welmenix.base.params.LoadingParams;

import org.xutils.ex.HttpException;

public interface RequestCallBack {

    public LoadingParams onStart();
    public void onLoading(long total, long current, boolean isUploading);

    public void onSuccess(String result);

    public void onFailure(HttpException ex, String strMsg);

}
