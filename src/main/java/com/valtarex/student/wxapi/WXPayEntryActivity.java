/*
 * Receives the WeChat SDK's callback for a payment, shows a toast-style message for the result,
 * and closes itself. Both onCreate and onNewIntent hand the current intent to the SDK handle,
 * which calls back into onResp. For a type-5 result, extData picks the lesson-fee or sign-up-fee
 * branch. On success the first posts OrderSuccessEvent on the default EventBus, and the second
 * opens SignSuccessActivity and closes the shared SignOrderActivity instance. Every path through
 * onResp ends in finish().
 */
package com.valtarex.student.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valtarex.student.R;
import com.welmenix.android.event.OrderSuccessEvent;
import com.welmenix.android.sign.SignOrderActivity;
import com.welmenix.android.sign.SignSuccessActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pelronor.android.util.ViewHelper;
import com.welmenix.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Created in onCreate, and onNewIntent uses it without a null check, so onCreate must have run
	 * first.
	 */
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replacing the stored intent keeps getIntent() in step with the result being handled now.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * Requests sent from WeChat into the app are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	/*
	 * extData : 1为课时费支付成功 其余为报名费支付
	 */
	@Override
	public void onResp(BaseResp resp) {
		// 5: WeChat pay response
		if (resp.getType() == 5) {
			// Type 5 responses are payment results, so this cast holds. -1 and any other code
			// than ERR_OK and ERR_USER_CANCEL show the retry message.
			PayResp pre = (PayResp) resp;
			// In this branch finish() runs once after whichever message was shown, while the
			// sign-up branch calls it in each case.
			if (pre.extData.equals("1")) {
				if (resp.errCode == -1) {
					ViewHelper.showLongMeessageButtom("支付未知错误,请重新支付!", this);
				} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
					ViewHelper.showLongMeessageButtom("本次支付已取消!", this);
				} else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
					ViewHelper.showLongMeessageButtom("课时费支付成功!", this);
					EventBus.getDefault().post(new OrderSuccessEvent());
				} else {
					ViewHelper.showLongMeessageButtom("支付未知错误,请重新支付!", this);
				}
				finish();
			} else {
				if (resp.errCode == -1) {
					ViewHelper.showLongMeessageButtom("支付未知错误,请重新支付!", this);
					finish();
				} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
					ViewHelper.showLongMeessageButtom("本次支付已取消!", this);
					finish();
				} else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
					ViewHelper.showLongMeessageButtom("报名费支付成功!", this);
					Intent intent = new Intent();
					intent.setClass(WXPayEntryActivity.this,
							SignSuccessActivity.class);
					startActivity(intent);
					// instince is static and is null when no order screen is registered. Finishing
					// it means back navigation from the success screen skips the order screen.
					if (SignOrderActivity.instince != null) {
						SignOrderActivity.instince.finish();
					}
					finish();
				} else {
					ViewHelper.showLongMeessageButtom("支付未知错误,请重新支付!", this);
					finish();
				}
			}

		} else {
			// Any response that is not a payment closes the screen without a message.
			finish();
		}
	}
}
