/*
 * Binds or unbinds a payout account, confirmed by an SMS code sent to the logged-in user's phone.
 * onCreate reads an optional account extra, and if one is present the screen switches to unbind
 * mode with locked fields. The code button posts an SMS request and then drives a countdown
 * through the handler, using the button's tag as its state. The bind button validates input, asks
 * for confirmation, and then calls bindAccount or unBindAccount depending on the mode. Both calls
 * post an empty AccountBean event and close the screen on success.
 */
package com.welmenix.android.user;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.valtarex.student.R;
import com.welmenix.android.user.bean.AccountBean;
import com.welmenix.android.utils.Common;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.bean.BaseBean;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.interf.IDialogListener;
import com.pelronor.android.util.ViewHelper;
import com.pelronor.android.util.YHAUtils;

import org.xutils.ex.HttpException;

/**
 * @description : 支付宝账号绑定界面
 */
public class BindAccountActivity extends BaseActivity { 
	
	private EditText etAccountName = null;
	private EditText etAccount = null;
	private EditText etCode = null;
	private Button btnCode = null;
	private Button btnBind = null;	

	/**
	 * Account handed in by the caller. When it is non-null the screen is in unbind mode; this is
	 * read in onCreate and again when the bind button is confirmed.
	 */
	private AccountBean ab = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views are used right after super.onCreate, so they must already be bound by then. In
		// unbind mode the existing name and account are shown read-only and the button turns into
		// an unbind button.
		if(getIntent().hasExtra("account")) {
			ab = (AccountBean)getIntent().getSerializableExtra("account");
		}
		if(ab != null) {
			etAccountName.setText(ab.getAccountname());
			etAccountName.setFocusable(false);
			etAccountName.setFocusableInTouchMode(false);
			etAccount.setText(ab.getAccount());
			etAccount.setFocusable(false);
			etAccount.setFocusableInTouchMode(false);
			btnBind.setText("解除绑定");
		}
	}

	@Override
	protected Activity initialize() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.bindaccount);
		setCustomTitleBar(R.drawable.back, "", 0, "支付宝帐号绑定/解绑", 0, "");
		return this;
	}

	@Override
	protected void findViews() {
		etAccountName = (EditText) findViewById(R.id.account_name);
		etAccount = (EditText) findViewById(R.id.et_account);
		etCode = (EditText) findViewById(R.id.code);
		btnCode = (Button) findViewById(R.id.btnAuthCode);
		btnBind = (Button) findViewById(R.id.btnBind);
	}

	@Override
	protected void initListener() {
		// 验证码
		btnCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag holds the countdown state. "120" means idle, and any other value means a
				// countdown is running, so taps during the countdown send nothing.
				String tag = btnCode.getTag().toString();
				final String phone = Common.getUserInfo().getUsername();
				// Only an 11-character username is treated as a phone number; anything else stops
				// here before any request is made.
				if(phone.length() != 11) {
					showToastText("未获取到当前用户的手机号,请到用户中心去绑定!", 2);
					return;
				}
				if(tag.equals("120")) {
					BaseRequestParams params = new BaseRequestParams("user/smscode");
					params.addParamForKey("username", phone);
					params.addParamForKey("texttype", "7");
					HttpService.doPost(params, new RequestCallBack() {
						@Override
						public LoadingParams onStart() {
							LoadingParams load = new LoadingParams(This);
							load.setCancelable(false);
							load.setText("正在获取验证码...");
							return load;
						}
						@Override
						public void onLoading(long total, long current, boolean isUploading) {}
						@Override
						public void onSuccess(String result) {
							BaseBean bb = YHAUtils.json2Bean(
									new TypeToken<BaseBean>() {}, result);
							if(bb.isSuccess()) {
								showToastText("验证码已发送到指定手机,请注意查收!", 2);
								// Starts the countdown. The handler ignores the message code and
								// reads only the button tag.
								handler.sendEmptyMessage(0);
							}else {
								showToastText(bb.getAppmsg(), 1);
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							showToastText(msg, 1);
							YHExceptionHelper.getInstance(context).handler(error);
						}
					});
				}
			}
		});
		// 申请绑定
		btnBind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String code = etCode.getText().toString();
				final String name = etAccountName.getText().toString();
				final String account = etAccount.getText().toString();
				// The checks run in order, and the first failure shows its toast and stops: the
				// code must be exactly 6 characters, the name 2 to 32 and the account 4 to 64. For
				// example, the code 12345 is rejected before any dialog appears. The prefilled
				// fields in unbind mode go through the same checks.
				if(code.length() != 6) {
					showToastText("验证码位数不正确!", 2);
				}else if(TextUtils.isEmpty(name) || name.length() < 2 || name.length() > 32) {
					showToastText("请输入正确的帐号姓名!", 2);
				}else if(TextUtils.isEmpty(account) || account.length() < 4 || account.length() > 64 ) {
					showToastText("请输入正确的支付宝帐号!", 2);
				}else {
					String title = "确定绑定该支付宝帐号进行提现吗？";
					if(ab != null) {
						title = "确定解除绑定该帐号吗？";
					}
					ViewHelper.yhaDialog(title, This, new IDialogListener() {
						
						@Override
						public void dialogOKListener(Dialog dialog, View view) {
							dialog.dismiss();
							// The mode is read again at confirm time. Unbinding sends the stored
							// id and the code; binding sends the typed name, account and code.
							if(ab != null) {
								unBindAccount(ab.getId(), code);
							}else {
								bindAccount(name, account, code);
							}
						}
						
						@Override
						public void dialogCancelListener(Dialog dialog, View view) {
							dialog.dismiss();
						}
					});	
				}
			}
		});
	}

	
	/**
	 * Posts the binding with the current student id. On success an empty AccountBean is posted as
	 * an event and the screen finishes; if the server refuses, its appmsg is shown and the screen
	 * stays open.
	 */
	private void bindAccount(String name, String account, String code) {
		BaseRequestParams params = new BaseRequestParams("user/bindaccount");
		params.addParamForKey("studentid", Common.getUserInfo().getId());
		params.addParamForKey("account", account);
		params.addParamForKey("accountname", name);
		params.addParamForKey("smscode", code);
		HttpService.doPost(params, new RequestCallBack() {
			@Override
			public LoadingParams onStart() {
				LoadingParams load = new LoadingParams(This);
				load.setCancelable(false);
				load.setText("帐号绑定中...");
				return load;
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {}
			@Override
			public void onSuccess(String result) {
				BaseBean bb = YHAUtils.json2Bean(
						new TypeToken<BaseBean>() {}, result);
				if(bb.isSuccess()) {
					showToastText("支付宝帐号绑定成功", 0);
					postEvent(new AccountBean());
					finish();
				}else {
					showToastText(bb.getAppmsg(), 1);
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
	 * Identifies the binding only by its id plus the SMS code; the name and account are not sent.
	 */
	private void unBindAccount(String id, String smscode) {
		BaseRequestParams params = new BaseRequestParams("user/unbindaccount");
		params.addParamForKey("studentid", Common.getUserInfo().getId());
		params.addParamForKey("id", id);
		params.addParamForKey("smscode", smscode);
		HttpService.doPost(params, new RequestCallBack() {
			@Override
			public LoadingParams onStart() {
				LoadingParams load = new LoadingParams(This);
				load.setCancelable(false);
				load.setText("帐号解除绑定中...");
				return load;
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {}
			@Override
			public void onSuccess(String result) {
				BaseBean bb = YHAUtils.json2Bean(
						new TypeToken<BaseBean>() {}, result);
				if(bb.isSuccess()) {
					showToastText("支付宝帐号解除绑定成功", 0);
					postEvent(new AccountBean());
					finish();
				}else {
					showToastText(bb.getAppmsg(), 1);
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
	 * Moves the countdown one step per message, with the tag as the seconds left. Starting from
	 * 120, the first message shows 119s and each later one, 1000 ms apart, lowers the count until
	 * the tag reaches 0. The message after that resets the button.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int tag = Integer.parseInt(btnCode.getTag().toString());
			if(tag > 0) {
				btnCode.setText(--tag + "s后重新获取");
				btnCode.setTag(tag);
				handler.sendEmptyMessageDelayed(1, 1000);
			}else {
				// This stores the Integer 120, whose toString matches the click handler's "120"
				// check, so sending is allowed again.
				btnCode.setTag(120);
				btnCode.setText("获取验证码");
			}
		}
	};

	@Override
	protected void onDestroy() {
		// The countdown ends with the screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
