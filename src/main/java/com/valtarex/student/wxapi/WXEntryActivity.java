/*
 * Activity the WeChat SDK hands its results to: onCreate and onNewIntent each pass their intent to
 * IWXAPI.handleIntent, which calls back onResp. onResp maps the error code to exactly one EventBus
 * event, ComplateEvent, CancelEvent or an ErrorEvent carrying errStr, then finishes the activity.
 */
package com.valtarex.student.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welmenix.android.event.CancelEvent;
import com.welmenix.android.event.ComplateEvent;
import com.welmenix.android.event.ErrorEvent;
import com.welmenix.android.share.BaseSocial;
import com.welmenix.greenrobot.event.EventBus;

/**
 * Receives WeChat's result of a share and hands it on to the share screen as an event.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API must exist before handleIntent here, and onNewIntent relies on it already being
		// set.
		api = WXAPIFactory.createWXAPI(this, BaseSocial.WX.APP_KEY);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent rather than the first one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			EventBus.getDefault().post(new ComplateEvent());
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			EventBus.getDefault().post(new CancelEvent());
		} else {
			ErrorEvent error = new ErrorEvent();
			error.e = resp.errStr;
			EventBus.getDefault().post(error);
		}
		// Finishing after every response keeps this activity from staying open once a result is
		// delivered.
		finish();
	}
}
