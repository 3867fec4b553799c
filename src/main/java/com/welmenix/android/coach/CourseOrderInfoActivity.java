/*
 * Shows one course order fetched by the order number passed in the launching Intent, and lets the
 * student cancel it or pay for it. loadOrderInfo fills the header, the course list and the pay
 * buttons from the server reply; for states 1 and 5 it also starts a once-per-second countdown
 * driven by handler, which keeps its elapsed seconds in the tag of tvCountDown. Cancelling or
 * paying sends a request through HttpService. Each success posts an OrderSuccessEvent; cancel and
 * server-completed payments then call loadOrderInfo again, while Alipay SDK results reach the main
 * thread through mHandler. onResume and onDestroy clear pending countdown messages so only one
 * ticking loop exists.
 */
package com.welmenix.android.coach;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.valtarex.student.R;
import com.welmenix.android.bean.CourseBean;
import com.welmenix.android.bean.OrderInfoBean;
import com.welmenix.android.bean.pay.AlipayBean;
import com.welmenix.android.bean.pay.AlipayResult;
import com.welmenix.android.bean.pay.WXPayBean;
import com.welmenix.android.event.OrderSuccessEvent;
import com.welmenix.android.utils.Common;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.bean.BaseBean;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.interf.IDialogListener;
import com.pelronor.android.util.ViewHelper;
import com.pelronor.android.util.YHAUtils;

import java.net.URLEncoder;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.x;

public class CourseOrderInfoActivity extends BaseActivity {
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDI6d306Q8fIfCOaTXyiUeJHkrIvYISRcc73s3vF1ZT7XN8RNPwJxo8pWaJMmvyTn9N4HQ632qJBVHf8sxHi/fEsraprwCtzvzQETrNRwVxLO5jVmRGi60j8Ue1efIlzPXV9je9mkjzOmdssymZkh2QhUrCmZYI/FCEa3/cNMW0QIDAQAB";
	private ListView lv = null;
	/**
	 * Its tag holds the elapsed seconds of the payment window as an Integer, read and incremented
	 * by handler and formatted by countDown.
	 */
	private TextView tvCountDown = null;
	private ImageView ivOrderState = null;
	private TextView tvOrderNo = null;
	private TextView tvOrderDate = null;
	private TextView tvSumMoney = null;
	/**
	 * Its tag holds the raw payable amount string from the server, which the pay button and the
	 * cashier popup read back.
	 */
	private TextView tvPayMoney = null;
	private Button btnCancel = null;
	private Button btnPay = null;
	private LinearLayout llBtn = null;
	/**
	 * WeChat SDK entry point, used by the cashier popup to check payment support and by wxpayOrder
	 * to send the payment request.
	 */
	private IWXAPI api = null;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Dropping queued ticks before reloading keeps a returning activity from running two
		// countdown loops at once.
		handler.removeMessages(0);
		loadOrderInfo();
	}

	@Override
	protected void onDestroy() {
		// Stops the self-rescheduling countdown so no message reaches views of a destroyed
		// activity.
		handler.removeMessages(0);
		super.onDestroy();
	}

	/**
	 * Fetches the order for the current student and the Intent's "orderno", then rebuilds every
	 * view from the reply; it runs on each resume and after every successful cancel or
	 * server-completed payment.
	 */
	private void loadOrderInfo() {
		BaseRequestParams params = new BaseRequestParams("user/getCourseOrderInfo");
		params.addParamForKey("studentid", Common.getUserInfo().getId());
		params.addParamForKey("orderno", getIntent().getStringExtra("orderno"));
		HttpService.doPost(params, new RequestCallBack() {
			@Override
			public LoadingParams onStart() {
				LoadingParams load = new LoadingParams(This);
				load.setCancelable(false);
				load.setText("加载中...");
				return load;
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(String result) {
				OrderInfoBean<List<CourseBean>> oib = YHAUtils.json2Bean(new TypeToken<OrderInfoBean<List<CourseBean>>>(){}, result);
				try {
					if (oib.isSuccess()) {
						// The reloaded state replaces any countdown still ticking from before.
						handler.removeMessages(0);
						// A non-numeric state throws here and goes to the catch block, leaving the
						// views as they were.
						int state = Integer.parseInt(oib.getState());
						switch (state) {
						// States 1 and 5 show the cancel and pay buttons and start the countdown;
						// states 2, 3, 4 and 6 hide the buttons with their own image; any other
						// state leaves the image and buttons untouched.
						case 1:
							ivOrderState.setBackgroundResource(R.drawable.order_dfk);
							llBtn.setVisibility(View.VISIBLE);
							// The server countdown, less two, becomes the starting elapsed value;
							// for example "100" stores 98, so the first tick shows 1800 - 98 =
							// 1702 seconds as "00:28:22".
							tvCountDown.setTag(Integer.parseInt(oib.getCountdown()) - 2);
							handler.sendEmptyMessage(0);
							break;
						case 2:
							ivOrderState.setBackgroundResource(R.drawable.order_yqx);
							llBtn.setVisibility(View.GONE);
							break;
						case 3:
							ivOrderState.setBackgroundResource(R.drawable.order_jycg);
							llBtn.setVisibility(View.GONE);
							break;
						case 4:
							ivOrderState.setBackgroundResource(R.drawable.order_ygq);
							llBtn.setVisibility(View.GONE);
							break;
						case 5:
							ivOrderState.setBackgroundResource(R.drawable.order_dfk);
							llBtn.setVisibility(View.VISIBLE);
							tvCountDown.setTag(Integer.parseInt(oib.getCountdown()) - 2);
							handler.sendEmptyMessage(0);
							break;
						case 6:
							ivOrderState.setBackgroundResource(R.drawable.order_fail);
							llBtn.setVisibility(View.GONE);
							break;
						default:
							break;
						}
						tvOrderNo.setText("订单编号：" + getIntent().getStringExtra("orderno"));
						tvOrderDate.setText("订单时间：" + oib.getOrdertime());
						tvSumMoney.setText("合计支付金额：￥" + oib.getSu001() + "　(使用平台八戒币" + oib.getSu003() + "枚)");
						tvPayMoney.setText("￥" + oib.getSu002());
						// The unformatted amount is kept separately because the pay button
						// compares it with the string "0".
						tvPayMoney.setTag(oib.getSu002());
						// The adapter gets the order state as a string so each row can decide
						// whether to show its cancel-booking text.
						OrderInfoApapter adapter = new OrderInfoApapter(context, oib.getResult(), oib.getState());
						lv.setAdapter(adapter);
					} else {
						// A reply that is not a success only shows the server message, so the
						// previous contents stay on screen.
						showToastText(oib.getAppmsg(), 1);
					}
				} catch (Exception e) {
					YHExceptionHelper.getInstance(context).handler(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToastText(msg, 1);
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Seeds the countdown tag so handler can parse it even before an order has loaded.
		tvCountDown.setTag(0);
		api = WXAPIFactory.createWXAPI(x.app(), "YOUR_WECHAT_APP_ID");
	}

	@Override
	protected Activity initialize() {
		// Android requires the custom title feature to be requested before setContentView, so this
		// order must stay.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.courseorderinfo);
		setCustomTitleBar(R.drawable.back, "", 0, "订单详情", 0, "");
		return this;
	}

	@Override
	protected void findViews() {
		lv = (ListView) this.findViewById(R.id.orderinfo_listview);
		tvCountDown = (TextView) this.findViewById(R.id.dateCountDown);
		ivOrderState = (ImageView) this.findViewById(R.id.orderState);
		tvOrderNo = (TextView) this.findViewById(R.id.orderno);
		tvOrderDate = (TextView) this.findViewById(R.id.orderDate);
		tvSumMoney = (TextView) this.findViewById(R.id.sumMoney);
		tvPayMoney = (TextView) this.findViewById(R.id.payMoney);
		btnCancel = (Button) this.findViewById(R.id.btnCancel);
		btnPay = (Button) this.findViewById(R.id.btnPay);
		llBtn = (LinearLayout) this.findViewById(R.id.ll_btn);
	}

	@Override
	protected void initListener() {
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling needs confirmation; only the OK button calls cancelOrder, and both
				// buttons dismiss the dialog.
				ViewHelper.yhaDialog("订单取消确认!\r\n确认取消该订单吗？", This, new IDialogListener() {
					@Override
					public void dialogOKListener(Dialog dialog, View view) {
						dialog.dismiss();
						cancelOrder();
					}

					@Override
					public void dialogCancelListener(Dialog dialog, View view) {
						dialog.dismiss();
					}
				});
			}
		});
		
		btnPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An amount of exactly "0" skips the cashier and goes straight to alipayOrder
				// after a confirmation; any other text, including "0.00", opens the cashier popup.
				if (tvPayMoney.getTag() != null && tvPayMoney.getTag().toString().equals("0")) {
					ViewHelper.yhaDialog("订单支付确认!\r\n确认支付该订单吗？", This, new IDialogListener(){
						@Override
						public void dialogOKListener(Dialog dialog, View view) {
							dialog.dismiss();
							alipayOrder();
						}

						@Override
						public void dialogCancelListener(Dialog dialog, View view) {
							dialog.dismiss();
						}
					});
				} else {
					popupBottomWindowForCashier();
				}
			}
		});
	}
	
	private void popupBottomWindowForCashier() {
		try {
			LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
			final View menuView = mLayoutInflater.inflate(R.layout.cashierorder, null, true);
			// A full-screen focusable popup, so the area above the cashier panel can catch taps
			// that close it.
			final PopupWindow popupWindow = new PopupWindow(menuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			// 0x99 alpha over black dims the screen behind the cashier panel.
			ColorDrawable dw = new ColorDrawable(0x99000000);
			popupWindow.setBackgroundDrawable(dw);
			popupWindow.setAnimationStyle(R.style.PopupAnimationBottom);
			popupWindow.showAtLocation(btnPay, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			popupWindow.update();
			
			menuView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// A touch released above the top edge of the cashier panel counts as a tap
					// outside it and closes the popup.
					int height = menuView.findViewById(R.id.cashier_ll).getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							popupWindow.dismiss();
						}
					}
					// Consuming every touch keeps taps from passing through the full-screen popup
					// to the activity below.
					return true;
				}
			});
			
			TextView tvMoney = (TextView) menuView.findViewById(R.id.money);
			// The popup shows the same raw amount the pay button checked.
			tvMoney.setText("￥" + tvPayMoney.getTag().toString());
			LinearLayout llAlipay = (LinearLayout) menuView.findViewById(R.id.ll_alipay);
			LinearLayout llWXpay  = (LinearLayout) menuView.findViewById(R.id.ll_wxpay);
			
			llAlipay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					alipayOrder();
				}
			});
			
			llWXpay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// minimum WeChat API level that supports payment
					boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
					if (!isPaySupported) {
						showToastText("很抱歉,该终端不支持微信支付,请先绑定微信支付功能", 1);
					} else {
						wxpayOrder();
					}
				}
			});
		} catch (Exception e) {
			YHExceptionHelper.getInstance(context).handler(e);
		}
	}
	
	private void wxpayOrder() {
		BaseRequestParams params = new BaseRequestParams("pay/getWXPayOrderInfo");
		params.addParamForKey("studentid", Common.getUserInfo().getId());
		params.addParamForKey("orderno", getIntent().getStringExtra("orderno"));
		HttpService.doPost(params, new RequestCallBack() {
			@Override
			public LoadingParams onStart() {
				LoadingParams load = new LoadingParams(This);
				load.setCancelable(false);
				load.setText("加载中...");
				return load;
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(String result) {
				WXPayBean pay = YHAUtils.json2Bean(new TypeToken<WXPayBean>(){}, result);
				try {
					if (pay.isSuccess()) {
						// Paytype "9" means the server settled the order itself, so the app only
						// reports success and reloads; paytype "5" goes on to the WeChat checks,
						// and any other paytype does nothing.
						if (pay.getPaytype().equals("9")) {
							showToastText("恭喜您!订单支付成功!", 0);
							postEvent(new OrderSuccessEvent());//订单操作成功事件
							loadOrderInfo();
						} else if (pay.getPaytype().equals("5")) {
							// The communication code is checked before the business result code,
							// so each failure shows its own server message.
							if (!pay.getReturn_code().equals("SUCCESS")) {
								showToastText(pay.getReturn_msg(), 1);
							} else if (!pay.getResult_code().equals("SUCCESS")) {
								showToastText(pay.getErr_code_des(), 1);
							} else {
								PayReq req = new PayReq();
								req.appId = pay.getAppid();
								req.partnerId = pay.getMch_id();
								req.prepayId = pay.getPrepay_id();
								req.nonceStr = pay.getNonce_str();
								req.timeStamp = pay.getTimestamp();
								req.packageValue = pay.getPackageValue();
								req.sign = pay.getSign();
								req.extData = "1";
								// The app id is registered right before sending so the SDK can
								// route the request even if registration was not done earlier.
								api.registerApp("YOUR_WECHAT_APP_ID");
								api.sendReq(req);
							}
						}
					} else {
						showToastText(pay.getAppmsg(), 1);
					}
				} catch (Exception e) {
					YHExceptionHelper.getInstance(context).handler(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToastText(msg, 1);
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
	}
	
	/**
	 * Created on the main thread with the activity, so results posted from the Alipay worker
	 * thread are handled where Toasts can be shown.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				AlipayResult payResult = new AlipayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// "9000" shows success and posts an OrderSuccessEvent; "8000" shows that the
				// result is still being confirmed, "6001" shows a cancellation, and every other
				// status shows a failure.
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
					postEvent(new OrderSuccessEvent());//订单操作成功事件
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else if (TextUtils.equals(resultStatus, "6001")) {
						Toast.makeText(context, "取消支付", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Requests Alipay order data; paytype "9" means the server already completed payment, paytype
	 * "1" hands signed order data to the Alipay SDK, and other paytypes do nothing.
	 */
	private void alipayOrder() {
		BaseRequestParams params = new BaseRequestParams("pay/getAlipayOrderInfo");
		params.addParamForKey("studentid", Common.getUserInfo().getId());
		params.addParamForKey("orderno", getIntent().getStringExtra("orderno"));
		HttpService.doPost(params, new RequestCallBack() {
			@Override
			public LoadingParams onStart() {
				LoadingParams load = new LoadingParams(This);
				load.setCancelable(false);
				load.setText("加载中...");
				return load;
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(String result) {
				AlipayBean pay = YHAUtils.json2Bean(new TypeToken<AlipayBean>(){}, result);
				try {
					if (pay.isSuccess()) {
						if (pay.getPaytype().equals("9")) {
							showToastText("恭喜您!订单支付成功!", 0);
							postEvent(new OrderSuccessEvent());//订单操作成功事件
							loadOrderInfo();
						} else if (pay.getPaytype().equals("1")) {
							// The payment string is the server's order info plus the URL-encoded
							// signature in quotes and the sign_type fragment from getSignType,
							// joined by "&".
							final String payInfo = pay.getOrderInfo() + "&sign=\"" + URLEncoder.encode(pay.getSignOrderNo(), "UTF-8") + "\"&" + getSignType();
							Runnable payRunnable = new Runnable() {
								@Override
								public void run() {
									PayTask alipay = new PayTask(This);
									String result = alipay.pay(payInfo);
									Message msg = new Message();
									msg.what = SDK_PAY_FLAG;
									msg.obj = result;
									mHandler.sendMessage(msg);
								}
							};
							// PayTask.pay runs on a new thread rather than the main thread; its
							// result comes back through mHandler tagged SDK_PAY_FLAG.
							Thread payThread = new Thread(payRunnable);
							payThread.start();
						}
					} else {
						showToastText(pay.getAppmsg(), 1);
					}
				} catch (Exception e) {
					YHExceptionHelper.getInstance(context).handler(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToastText(msg, 1);
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
	}
	
	/**
	 * Fixed fragment appended last to the Alipay payment string built in alipayOrder.
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Asks the server to cancel the order; on success it posts an OrderSuccessEvent and reloads
	 * the order so the new state and buttons show.
	 */
	private void cancelOrder() {
		BaseRequestParams params = new BaseRequestParams("user/studentCancelOrderInfo");
		params.addParamForKey("studentid", Common.getUserInfo().getId());
		params.addParamForKey("orderno", getIntent().getStringExtra("orderno"));
		HttpService.doPost(params, new RequestCallBack() {
			@Override
			public LoadingParams onStart() {
				LoadingParams load = new LoadingParams(This);
				load.setCancelable(false);
				load.setText("加载中...");
				return load;
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(String result) {
				BaseBean bb = YHAUtils.json2Bean(new TypeToken<BaseBean>(){}, result);
				try {
					if (bb.isSuccess()) {
						showToastText("订单取消成功!", 0);
						postEvent(new OrderSuccessEvent());//订单操作成功事件
						loadOrderInfo();
					} else {
						showToastText(bb.getAppmsg(), 1);
					}
				} catch (Exception e) {
					YHExceptionHelper.getInstance(context).handler(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToastText(msg, 1);
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
	}

	/**
	 * Adapter for the order's course rows; it reads the list it was given and keeps the order
	 * state string for the per-row check.
	 */
	private class OrderInfoApapter extends BaseAdapter {
		private Context context = null;
		private List<CourseBean> list = null;
		private String payState = null;
		
		public OrderInfoApapter(Context context, List<CourseBean> list, String payState) {
			this.context = context;
			this.list = list;
			this.payState = payState;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call and convertView is not reused.
			View view = LayoutInflater.from(context).inflate(R.layout.courseorderinfo_item, null);
			TextView tvCoachName = (TextView) view.findViewById(R.id.coachName);
			TextView tvCourseState = (TextView) view.findViewById(R.id.course_state);
			TextView tvLearnDate = (TextView) view.findViewById(R.id.learnDate);
			TextView tvLearnAddr = (TextView) view.findViewById(R.id.learnAddr);
			TextView tvPrice = (TextView) view.findViewById(R.id.coursePrice);
			
			CourseBean cb = list.get(position);
			tvCoachName.setText(cb.getName());
			tvLearnDate.setText(cb.getSy001() + "　" + cb.getSy002text());
			tvLearnAddr.setText(cb.getAddress());
			tvPrice.setText("￥" + cb.getPrice());
			
			// Only rows with course state "0" inside an order of state "3" get the cancel-booking
			// text; other rows keep the text from the layout.
			if (payState.equals("3") && cb.getState().equals("0")) {//已支付订单取消预约按钮判断
				tvCourseState.setText("取消预约");
			}
			return view;
		}
	}

	/**
	 * Runs the payment-window countdown: each tick shows the remaining time, adds one to the
	 * elapsed tag and schedules itself one second later until 1800 seconds have passed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The tag is the only state between ticks, so anything that stores a non-integer there
			// makes this parse throw.
			int countDown = Integer.parseInt(tvCountDown.getTag().toString());
			if (countDown < 1800) {
				tvCountDown.setText("剩余" + countDown(countDown));
				tvCountDown.setTag(++countDown);
				handler.sendEmptyMessageDelayed(0, 1000);
			} else {
				// When the window runs out, the expired-order image replaces the current one, the
				// buttons are hidden and the tag resets to 0, ending the loop.
				ivOrderState.setBackgroundResource(R.drawable.order_ygq);
				llBtn.setVisibility(View.GONE);
				tvCountDown.setTag(0);
			}
		}
	};

	/**
	 * Formats the time left of an 1800-second window as "00:MM:SS"; for example sec 1750 leaves 50
	 * seconds, giving "00:00:50", and sec 0 gives "00:30:00".
	 */
	private String countDown(int sec) {
		String d = "00:";
		int t = 1800 - sec;
		// Zero or negative time left falls through to the all-zero text instead of producing
		// negative minutes.
		if (t > 0) {
			int m = t / 60;
			int s = t % 60;
			if (m < 10) {
				d += "0" + m + ":";
			} else {
				d += m + ":";
			}
			if (s < 10) {
				d += "0" + s;
			} else {
				d += s;
			}
		} else {
			d = "00:00:00";
		}
		return d;
	}

}
