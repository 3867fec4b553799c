/*
 * Student login screen: a username and password form, where each field's clear icon shows only
 * while that field has text, plus links to the forgot-password and registration screens. Tapping
 * login first checks that both fields are non-empty. It then posts them, with the device model, to
 * user/login. On a successful reply the raw JSON is stored under "userkey", the user info from
 * Common is posted as an event, Baidu push is bound and the screen finishes. A static field keeps
 * the most recently created instance.
 */
package com.welmenix.android.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtarex.student.R;
import com.welmenix.android.push.PushManger;
import com.welmenix.android.user.bean.UserBean;
import com.welmenix.android.utils.Common;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.util.YHAUtils;

import org.xutils.ex.HttpException;

/**
 * 学员登陆
 */
public class LoginActivity extends BaseActivity{
	
	/**
	 * Assigned in onCreate to the latest LoginActivity so other classes can reach it; nothing in
	 * this class resets it, so it still points at the activity after finish().
	 */
	public static LoginActivity instance = null;
	
	private EditText etUsername = null;
	private ImageView ivUsernameDel = null;
	private EditText etPassword = null;
	private ImageView ivPasswordDel = null;
	private Button btnLogin = null;
	private TextView tvForget = null;
	private TextView tvRegister = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	protected Activity initialize() {
		// The custom title feature has to be requested before setContentView; Android throws if a
		// window feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.login);
		setCustomTitleBar(R.drawable.back, "", 0, "学员登录", 0, "");
		return this;
	}

	@Override
	protected void findViews() {
		etUsername = (EditText)findViewById(R.id.username);
		ivUsernameDel = (ImageView)findViewById(R.id.username_del);
		etPassword = (EditText)findViewById(R.id.password);
		ivPasswordDel = (ImageView)findViewById(R.id.password_del);
		btnLogin = (Button)findViewById(R.id.btnLogin);
		tvForget = (TextView)findViewById(R.id.forget);
		tvRegister = (TextView)findViewById(R.id.userRegister);
	}

	@Override
	protected void initListener() {
		tvForget.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(This, ForgetActivity.class);
				startActivity(intent);
			}
		});
		// Each watcher toggles only its own clear icon: empty text hides it with GONE, so it takes
		// no space, and any character shows it. For example, typing one digit makes it visible and
		// deleting that digit hides it again.
		etUsername.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if (text.length() == 0) {
					ivUsernameDel.setVisibility(View.GONE);
				} else {
					ivUsernameDel.setVisibility(View.VISIBLE);
				}
			}
		});
		etPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if (text.length() == 0) {
					ivPasswordDel.setVisibility(View.GONE);
				} else {
					ivPasswordDel.setVisibility(View.VISIBLE);
				}
			}
		});
		ivUsernameDel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text fires the username watcher, which then hides this same icon.
				etUsername.setText("");
			}
		});
		ivPasswordDel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// As with the username, the password watcher reacts to this empty text and hides
				// the icon.
				etPassword.setText("");
			}
		});
		btnLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String sName = etUsername.getText().toString();
				String sPass = etPassword.getText().toString();
				// Only an exact empty string is rejected; a name made of spaces passes the check
				// and is sent unchanged.
				if (sName.equals("")) {
					showToastText("请输入登录手机号码!", 2);
				} else if (sPass.equals("")) {
					showToastText("请输入登录密码!", 2);
				} else {
					// The form sends three keys: username, passwd and os, where os carries
					// Build.MODEL (the device model string, not the OS version).
					BaseRequestParams params = new BaseRequestParams("user/login");
					params.addParamForKey("username", sName);
					params.addParamForKey("passwd", sPass);
					params.addParamForKey("os", Build.MODEL);
					HttpService.doPost(params, new RequestCallBack() {
						@Override
						public LoadingParams onStart() {
							// The loading dialog can be cancelled by the user while the request
							// runs.
							LoadingParams load = new LoadingParams(This);
							load.setCancelable(true);
							load.setText("登录中...");
							return load;
						}
						@Override
						public void onLoading(long total, long current, boolean isUploading) {}
						@Override
						public void onSuccess(String result) {
							// If parsing yields null, the isSuccess call below throws
							// NullPointerException, and the catch passes it to the exception
							// helper instead of letting it crash the callback.
							UserBean loginBean = YHAUtils.json2Bean(new TypeToken<UserBean>(){},result);
							try {
								if (loginBean.isSuccess()) {
									// The whole unparsed JSON is saved, not the bean, and it is
									// written before the event is posted and push is bound.
									YHAUtils.setSharedPreferences(This, "userkey", result);
									postEvent(Common.getUserInfo());
									//绑定百度推送
									PushManger.bindBaiduPush(context);
									// Closing the screen returns to whichever screen opened login;
									// no explicit navigation is done.
									finish();
								} else {
									// The server answered but refused the login, so its appmsg
									// text is shown and the screen stays open.
									showToastText(loginBean.getAppmsg(), Toast.LENGTH_LONG);
								}
							} catch (Exception e) {
								YHExceptionHelper.getInstance(context).handler(e);
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							// Network or HTTP failure: the message is shown, and the error is also
							// passed to the exception helper, unlike the failure paths in
							// MessageActivity.
							showToastText(msg, Toast.LENGTH_LONG);
							YHExceptionHelper.getInstance(context).handler(error);
						}
					});
				}
			}
		});
		tvRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(This, RegisterActivity.class);
				startActivity(intent);
			}
		});
	}

}
