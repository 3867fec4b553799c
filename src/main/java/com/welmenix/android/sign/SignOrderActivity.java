/*
 * Shows the student's open sign-up order and starts paying its fee through WeChat. onCreate loads
 * the order from user/getSignOrderInfo and keeps its number in orderno. The pay button sends that
 * number to pay/getWXPayOrderInfo; the reply either reports the fee as paid, which opens
 * SignSuccessActivity, or carries the fields of a PayReq that is sent through api. A site picked
 * on the map screen arrives as an AddressBean event, is saved on the server, then in the stored
 * user. instince holds this screen from initialize until onDestroy.
 */
package com.welmenix.android.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtarex.student.R;
import com.welmenix.android.bean.AddressBean;
import com.welmenix.android.bean.SignBean;
import com.welmenix.android.bean.pay.WXPayBean;
import com.welmenix.android.user.bean.UserBean;
import com.welmenix.android.utils.Common;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.bean.BaseBean;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.util.YHAUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.xutils.ex.HttpException;

/**
 * The open sign-up order: awaits the sign-up fee or the exam results.
 */
public class SignOrderActivity extends BaseActivity {

	/** The open order screen, which the fee's payment result closes. */
	public static SignOrderActivity instince = null;

	/**
	 * Set in findViews. tvOrderno, tvInfo and tvTuition are filled only from the order reply, and
	 * tvAddr from the stored st009text or after a site is saved.
	 */
	private TextView tvOrderno = null;
	private TextView tvInfo = null;
	private TextView tvAddr = null;
	private TextView tvTuition = null;
	private RelativeLayout rlAddr = null;
	private RelativeLayout rlNotice = null;
	private Button btnPay = null;
	/**
	 * Created in onCreate and used only when a pay reply has paytype "5".
	 */
	private IWXAPI api = null;
	/** 报名费订单号(ap001) */
	private String orderno = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built before any request so that wxpaySign's reply can use it; registerApp later takes
		// the appid from that reply.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// tvAddr starts null and is set only in findViews, so findViews must have run before this
		// line. The stored site name shows at once, and the order reply never changes it.
		tvAddr.setText(Common.getUserInfo().getSt009text());
		BaseRequestParams params = new BaseRequestParams("user/getSignOrderInfo");
		params.addParamForKey("id", Common.getUserInfo().getId());
		HttpService.doPost(params, new RequestCallBack() {

			@Override
			public LoadingParams onStart() {
				// This load may be cancelled; the pay request's dialog may not.
				LoadingParams load = new LoadingParams(This);
				load.setCancelable(true);
				load.setText("加载中...");
				return load;
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(String result) {
				SignBean sb = YHAUtils.json2Bean(new TypeToken<SignBean>() {
				}, result);
				if (sb.isSuccess()) {
					// wxpaySign sends whatever orderno holds when the button is tapped, and that
					// is null until this line runs.
					orderno = sb.getAp001();
					tvOrderno.setText("订单编号：" + orderno);
					// The three order fields are joined by full-width spaces.
					tvInfo.setText(sb.getName() + "　" + sb.getModlename() + "　" + sb.getPo008name());
					tvTuition.setText("报名费：￥" + sb.getAp003());
				} else {
					// On a refused reply the server's appmsg is shown and the text views keep
					// their layout text.
					showToastText(sb.getAppmsg(), Toast.LENGTH_LONG);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToastText(msg, Toast.LENGTH_LONG);
				// The error is also passed to YHExceptionHelper, the helper CrashHandler uses to
				// save reports.
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
	}

	@Override
	protected Activity initialize() {
		instince = this;
		// Android requires requestWindowFeature to come before setContentView, so this order must
		// stay.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.signorder);
		setCustomTitleBar(R.drawable.back, "", 0, "报名订单", 0, "");
		return this;
	}

	@Override
	protected void findViews() {
		tvOrderno = (TextView) findViewById(R.id.orderno);
		tvInfo = (TextView) findViewById(R.id.studentName);
		tvAddr = (TextView) findViewById(R.id.learnAddr);
		tvTuition = (TextView) findViewById(R.id.sign_tuition);
		rlAddr = (RelativeLayout) findViewById(R.id.rl_addr);
		rlNotice = (RelativeLayout) findViewById(R.id.rl_notice);
		btnPay = (Button) findViewById(R.id.btnPay);
	}

	@Override
	protected void initListener() {
		rlAddr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(This, SignMapActivity.class));
			}
		});
		rlNotice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(This, SignNoticeActivity.class));
			}
		});
		btnPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wxpaySign();
			}
		});
	}

	/**
	 * SignMapActivity选择的练车点,保存为学员的练车点(st009)
	 */
	public void onEventMainThread(final AddressBean ab) {
		BaseRequestParams params = new BaseRequestParams("user/updateStuInfo");
		params.addParamForKey("id", Common.getUserInfo().getId());
		// Only the AddressBean's id is sent; its name is kept locally, and only once the server
		// accepts.
		params.addParamForKey("st009", ab.getId());
		HttpService.doPost(params, new RequestCallBack() {

			@Override
			public LoadingParams onStart() {
				LoadingParams load = new LoadingParams(This);
				load.setCancelable(true);
				load.setText("学员信息保存中...");
				return load;
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(String result) {
				BaseBean bb = YHAUtils.json2Bean(new TypeToken<BaseBean>() {
				}, result);
				// Nothing changes locally on a refused reply; on success the label and the stored
				// user's st009 and st009text are updated together.
				if (bb.isSuccess()) {
					tvAddr.setText(ab.getName());
					UserBean ub = Common.getUserInfo();
					ub.setSt009(ab.getId());
					ub.setSt009text(ab.getName());
					// The user is saved before it is posted, so a receiver that reads
					// Common.getUserInfo already sees the new site.
					Common.saveUserInfo(ub);
					postEvent(ub);
				} else {
					showToastText(bb.getAppmsg(), Toast.LENGTH_LONG);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToastText(msg, Toast.LENGTH_LONG);
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
	}

	/**
	 * 微信支付报名费: paytype "9" 已支付, "5" 调起微信(extData "2" 为报名费)
	 */
	private void wxpaySign() {
		BaseRequestParams params = new BaseRequestParams("pay/getWXPayOrderInfo");
		params.addParamForKey("studentid", Common.getUserInfo().getId());
		params.addParamForKey("orderno", orderno);
		HttpService.doPost(params, new RequestCallBack() {

			@Override
			public LoadingParams onStart() {
				LoadingParams load = new LoadingParams(This);
				// The dialog cannot be dismissed while the pay order is fetched.
				load.setCancelable(false);
				load.setText("加载中...");
				return load;
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(String result) {
				WXPayBean pay = YHAUtils.json2Bean(new TypeToken<WXPayBean>() {
				}, result);
				// Only paytype "9" and "5" act; any other paytype on a successful reply does
				// nothing.
				if (!pay.isSuccess()) {
					showToastText(pay.getAppmsg(), Toast.LENGTH_LONG);
				} else if ("9".equals(pay.getPaytype())) {
					startActivity(new Intent(This, SignSuccessActivity.class));
					// The fee is already paid, so this screen is replaced by the success screen.
					finish();
				} else if ("5".equals(pay.getPaytype())) {
					PayReq req = new PayReq();
					req.appId = pay.getAppid();
					// The reply's fields are copied one to one; mch_id becomes partnerId.
					req.partnerId = pay.getMch_id();
					req.prepayId = pay.getPrepay_id();
					req.nonceStr = pay.getNonce_str();
					req.timeStamp = pay.getTimestamp();
					req.packageValue = pay.getPackageValue();
					req.sign = pay.getSign();
					req.extData = "2";
					// The app is registered with the appid of each reply just before sendReq.
					api.registerApp(pay.getAppid());
					api.sendReq(req);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToastText(msg, Toast.LENGTH_LONG);
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so that the static field does not keep a destroyed screen.
		instince = null;
	}
}
