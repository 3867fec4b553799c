// Stand-in for the WeChat SDK's WXAPIFactory and the WeChat app behind it. sendReq keeps each
// request in `sent` and answers, on the main thread, by starting <package>.wxapi.WXPayEntryActivity
// (payment) or <package>.wxapi.WXEntryActivity (share) with the answer in the intent's extras;
// handleIntent turns those extras back into a response. A payment answers payErrCode, which is
// "cancelled by user" unless a test sets it to 0 (paid); a share answers 0 (done).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

	/** Error code of every payment answer; only tests change it. */
	public static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

	/** Every request sent, oldest first. */
	public static final List<BaseReq> sent = new ArrayList<BaseReq>();

	private static final String EXTRA_TYPE = "wxstandin.type";
	private static final String EXTRA_ERR_CODE = "wxstandin.errCode";
	private static final String EXTRA_EXT_DATA = "wxstandin.extData";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandIn(context.getApplicationContext());
	}

	private static class StandIn implements IWXAPI {
		private final Context context;
		private final Handler handler = new Handler(Looper.getMainLooper());

		StandIn(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			return 570425345;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			sent.add(req);
			final Intent intent = new Intent();
			if (req instanceof PayReq) {
				intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra(EXTRA_TYPE, new PayResp().getType());
				intent.putExtra(EXTRA_ERR_CODE, payErrCode);
				intent.putExtra(EXTRA_EXT_DATA, ((PayReq) req).extData);
			} else {
				intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
				intent.putExtra(EXTRA_TYPE, new SendMessageToWX.Resp().getType());
				intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			handler.post(new Runnable() {
				@Override
				public void run() {
					context.startActivity(intent);
				}
			});
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
				return false;
			}
			BaseResp resp;
			if (intent.getIntExtra(EXTRA_TYPE, 0) == new PayResp().getType()) {
				PayResp payResp = new PayResp();
				payResp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
				resp = payResp;
			} else {
				resp = new SendMessageToWX.Resp();
			}
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			handler.onResp(resp);
			return true;
		}
	}
}
