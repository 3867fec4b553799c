/*
 * Resets a password by phone number and SMS code. The code button posts user/smscode and, on
 * success, starts a 120-second countdown driven by the Handler, which keeps the remaining seconds
 * in the button's tag. A new code can be requested only while the tag reads 120. The submit button
 * validates phone, password pair and code locally before posting user/resetPwd, and a successful
 * reset clears the form and finishes. Each text field shows its delete icon only while non-empty,
 * and tapping the icon clears the field.
 */
package com.welmenix.android.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.valtarex.student.R;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.bean.BaseBean;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.util.YHAUtils;

import org.xutils.ex.HttpException;

/**
 * 找回密码
 */
public class ForgetActivity extends BaseActivity {

	private EditText etPhone = null;
	private ImageView ivPhoneDel = null;
	private EditText etPasswd = null;
	private ImageView ivPasswdDel = null;
	private EditText etPasswd2 = null;
	private ImageView ivPasswd2Del = null;
	private EditText etCode = null;
	private Button btnCode = null;
	private Button btnRegister = null;

	// 验证码按钮倒计时,标签保存剩余秒数
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The tag may hold an Integer set by setTag, so it is turned into a string and parsed;
			// it has to hold a number, or parseInt throws.
			int tag = Integer.parseInt(btnCode.getTag().toString());
			// Trace: tag 120 gives text 119s and tag 119, rescheduling every second; at tag 1 the
			// text shows 0s and the tag becomes 0; the next tick resets the tag to 120 and
			// restores the label, ending the loop.
			if (tag > 0) {
				btnCode.setText(--tag + "s后重新获取");
				btnCode.setTag(tag);
				// Only this line keeps the countdown going, one tick per 1000ms.
				handler.sendEmptyMessageDelayed(1, 1000);
			} else {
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Activity initialize() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.forget);
		setCustomTitleBar(R.drawable.back, "", 0, "找回密码", 0, "");
		return this;
	}

	@Override
	protected void findViews() {
		etPhone = (EditText) findViewById(R.id.phone);
		ivPhoneDel = (ImageView) findViewById(R.id.phone_del);
		etPasswd = (EditText) findViewById(R.id.password);
		ivPasswdDel = (ImageView) findViewById(R.id.password_del);
		etPasswd2 = (EditText) findViewById(R.id.password2);
		ivPasswd2Del = (ImageView) findViewById(R.id.password_del2);
		etCode = (EditText) findViewById(R.id.code);
		btnCode = (Button) findViewById(R.id.btnAuthCode);
		btnRegister = (Button) findViewById(R.id.btnRegister);
	}

	@Override
	protected void initListener() {
		etPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// The delete icon is hidden exactly when the field is empty; the two password
				// fields below use the same rule.
				if (text.length() == 0) {
					ivPhoneDel.setVisibility(View.GONE);
				} else {
					ivPhoneDel.setVisibility(View.VISIBLE);
				}
			}
		});
		etPasswd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if (text.length() == 0) {
					ivPasswdDel.setVisibility(View.GONE);
				} else {
					ivPasswdDel.setVisibility(View.VISIBLE);
				}
			}
		});
		etPasswd2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if (text.length() == 0) {
					ivPasswd2Del.setVisibility(View.GONE);
				} else {
					ivPasswd2Del.setVisibility(View.VISIBLE);
				}
			}
		});
		ivPhoneDel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, which hides this icon again.
				etPhone.setText("");
			}
		});
		ivPasswdDel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				etPasswd.setText("");
			}
		});
		ivPasswd2Del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				etPasswd2.setText("");
			}
		});
		btnCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String tag = btnCode.getTag().toString();
				final String phone = etPhone.getText().toString();
				// Only the length is checked, so any 11-character input passes.
				if (phone.length() != 11) {
					showToastText("请输入正确的手机号码!", 2);
				} else {
					// Requests go out only while idle (tag "120"); taps during the countdown do
					// nothing and show no message.
					if (tag.equals("120")) {
						BaseRequestParams params = new BaseRequestParams("user/smscode");
						params.addParamForKey("username", phone);
						params.addParamForKey("texttype", "1");
						HttpService.doPost(params, new RequestCallBack() {

							@Override
							public LoadingParams onStart() {
								LoadingParams load = new LoadingParams(This);
								// Not cancelable, so the dialog stays until the request ends.
								load.setCancelable(false);
								load.setText("正在获取验证码...");
								return load;
							}

							@Override
							public void onLoading(long total, long current, boolean isUploading) {

							}

							@Override
							public void onSuccess(String result) {
								BaseBean bb = YHAUtils.json2Bean(new TypeToken<BaseBean>() {
								}, result);
								if (bb.isSuccess()) {
									showToastText("验证码已发送到指定手机,请注意查收!", 2);
									// Starts the countdown with what 0; handleMessage ignores the
									// what value, so this and the rescheduled what-1 messages are
									// handled alike.
									handler.sendEmptyMessage(0);
								} else
									showToastText(bb.getAppmsg(), 1);
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								showToastText(msg, 1);
								YHExceptionHelper.getInstance(context).handler(error);
							}
						});
					}
				}
			}
		});
		btnRegister.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = etPhone.getText().toString();
				String passwd = etPasswd.getText().toString();
				String passwd2 = etPasswd2.getText().toString();
				String code = etCode.getText().toString();
				// 判断数据是否为空
				if (phone.equals("") || phone.length() != 11) {
					showToastText("请输入正确的手机号码", 2);
				} else {
					// Checks run in this order and stop at the first failure: at least 6
					// characters, both entries equal, then YHAUtils.equalStr and the two ordering
					// checks, then a 6-character code.
					if (passwd.length() < 6) {
						showToastText("密码位数不能小于6位", 2);
					} else if (!passwd.equals(passwd2)) {
						showToastText("两次密码输入不一致,请重新设置!", 2);
					} else if (YHAUtils.equalStr(passwd)) {
						showToastText("密码不能为相同数字或者字母!", 2);
					} else if (YHAUtils.isOrderNumeric(passwd) || YHAUtils.isOrderNumeric_(passwd)) {
						showToastText("密码不能是连续的数字!", 2);
					} else if (code.length() != 6) {
						showToastText("验证码位数不正确!", 2);
					} else {
						// The SMS code is sent together with the new password; all local checks
						// have passed by this point.
						BaseRequestParams params = new BaseRequestParams("user/resetPwd");
						params.addParamForKey("username", phone);
						params.addParamForKey("passwd", passwd);
						params.addParamForKey("smscode", code);
						HttpService.doPost(params, new RequestCallBack() {

							@Override
							public LoadingParams onStart() {
								LoadingParams load = new LoadingParams(This);
								load.setCancelable(false);
								load.setText("密码重置中...");
								return load;
							}

							@Override
							public void onLoading(long total, long current, boolean isUploading) {

							}

							@Override
							public void onSuccess(String result) {
								BaseBean bb = YHAUtils.json2Bean(new TypeToken<BaseBean>() {
								}, result);
								if (bb.isSuccess()) {
									showToastText("密码重置成功,请重新登录!", 0);
									etPhone.setText("");
									etPasswd.setText("");
									etPasswd2.setText("");
									etCode.setText("");
									// Setting the tag to 0 makes any tick still pending restore
									// the idle 120 state instead of continuing the count.
									btnCode.setTag(0);
									finish();
								} else
									showToastText(bb.getAppmsg(), 1);
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								showToastText(msg, 1);
								YHExceptionHelper.getInstance(context).handler(error);
							}
						});
					}
				}
			}
		});
	}
}
