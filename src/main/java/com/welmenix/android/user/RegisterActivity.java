/*
 * Drives a student sign-up screen: it checks phone, password, confirmation, SMS code and the
 * agreement checkbox on the device, posts the form to user/reg, and on success logs in with the
 * same credentials through user/login. The SMS-code button and the handler share state through the
 * button's tag. The tag holds the remaining countdown seconds, or 120 when a new code may be
 * requested. A successful code request starts the countdown by sending one message, and each
 * handled message reschedules itself a second later until the tag reaches 0. onDestroy drops any
 * pending message so the chain stops with the activity.
 */
package com.welmenix.android.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.pelronor.android.bean.BaseBean;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.util.YHAUtils;

import org.xutils.ex.HttpException;

public class RegisterActivity extends BaseActivity {

    private EditText etPhone = null;
    /**
     * Each of the four clear icons is shown only while its paired field has text; the watchers in
     * initListener keep that in step.
     */
    private ImageView ivPhoneDel = null;
    private EditText etPasswd = null;
    private ImageView ivPasswdDel = null;
    private EditText etPasswd2 = null;
    private ImageView ivPasswd2Del = null;
    private EditText etRecommend = null;
    private ImageView ivRecommend = null;
    private EditText etCode = null;
    /**
     * Its tag carries the countdown state read by the code-request listener and by handler, so it
     * must be non-null and its text must parse as an integer.
     */
    private Button btnCode = null;
    private CheckBox cbProtocol = null;
    /**
     * Tapping this label only flips cbProtocol, giving the checkbox a larger touch target.
     */
    private TextView tvProtocol = null;
    /**
     * Tapping this label opens ProtocolActivity and leaves the checkbox unchanged.
     */
    private TextView tvProt = null;

    private Button btnRegister = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected Activity initialize() {
        // Android requires requestWindowFeature before setContentView and throws if a feature is
        // requested after content is added; the custom title bar can only be set once both have
        // run.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.register);
        setCustomTitleBar(R.drawable.back, "", 0, "学员注册", 0, "");
        return this;
    }

    @Override
    protected void findViews() {
        // Each cast assumes the layout declares that view type for the id; a different type would
        // throw ClassCastException here.
        etPhone = (EditText) findViewById(R.id.phone);
        ivPhoneDel = (ImageView) findViewById(R.id.phone_del);
        etPasswd = (EditText) findViewById(R.id.password);
        ivPasswdDel = (ImageView) findViewById(R.id.password_del);
        etPasswd2 = (EditText) findViewById(R.id.password2);
        ivPasswd2Del = (ImageView) findViewById(R.id.password_del2);
        etRecommend = (EditText) findViewById(R.id.recommendCode);
        ivRecommend = (ImageView) findViewById(R.id.recommend_del);
        etCode = (EditText) findViewById(R.id.code);
        btnCode = (Button) findViewById(R.id.btnAuthCode);

        cbProtocol = (CheckBox) findViewById(R.id.cb_protocol);
        tvProtocol = (TextView) findViewById(R.id.tvProtocol);
        tvProt = (TextView) findViewById(R.id.tv_protocol);

        btnRegister = (Button) findViewById(R.id.btnRegister);
    }

    @Override
    protected void initListener() {
        tvProt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(This, ProtocolActivity.class);
                startActivity(intent);
            }
        });

        tvProtocol.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cbProtocol.setChecked(!cbProtocol.isChecked());
            }
        });

        // The four watchers behave the same way. afterTextChanged hides the icon with GONE when
        // the field is empty, which frees its space, and shows it otherwise. This also runs after
        // the icon itself clears the field.
        etPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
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
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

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
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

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

        etRecommend.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text.length() == 0) {
                    ivRecommend.setVisibility(View.GONE);
                } else {
                    ivRecommend.setVisibility(View.VISIBLE);
                }
            }
        });

        // setText("") fires the watcher above, which then hides this same icon.
        ivPhoneDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                etPhone.setText("");
            }
        });

        ivPasswdDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                etPasswd.setText("");
            }
        });

        ivPasswd2Del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                etPasswd2.setText("");

            }
        });

        ivRecommend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                etRecommend.setText("");
            }
        });

        btnCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // toString turns both a string tag and an Integer tag set by setTag into text such
                // as "120", so the equals check below works for either.
                String tag = btnCode.getTag()
                                    .toString(); // 试图获取tag的值

                String phone = etPhone.getText()
                                      .toString();
                // Only the length is checked, so any 11 characters pass. While a countdown runs
                // the tag is not "120", and a tap with a valid number then does nothing and shows
                // no toast.
                if (phone.length() != 11) {
                    showToastText("请输入正确的手机号码!", 2);
                } else if (tag.equals("120")) { // 判断当前可以获取
                    BaseRequestParams params = new BaseRequestParams("user/smscode");
                    params.addParamForKey("username", phone);
                    params.addParamForKey("texttype", "0");
                    HttpService.doPost(params, new RequestCallBack() {
                        @Override
                        public LoadingParams onStart() {
                            LoadingParams load = new LoadingParams(This);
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
                                // The handler reads the tag, which is still 120 at this point, so
                                // the first tick shows 119 seconds.
                                handler.sendEmptyMessage(0);
                            } else {
                                showToastText(bb.getAppmsg(), 1);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            showToastText(msg, 1);
                            // The server message is shown first; the exception helper then
                            // receives the raw error.
                            YHExceptionHelper.getInstance(context).handler(error);
                        }
                    });
                }
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = etPhone.getText()
                                      .toString();
                String passwd = etPasswd.getText()
                                        .toString();
                String passwd2 = etPasswd2.getText()
                                          .toString();
                String recommend = etRecommend.getText()
                                              .toString();
                String code = etCode.getText()
                                    .toString();
                // Checks run in a fixed order and stop at the first failure with a toast: phone
                // exactly 11 characters, password at least 6, both passwords equal, not flagged by
                // equalStr, not flagged by either ordered-numeric check, SMS code exactly 6
                // characters, agreement checked.
                if (!phone.equals("") && phone.length() == 11) {
                    if (passwd.length() < 6) {
                        showToastText("密码位数不能小于6位", 2);
                    } else {
                        if (!passwd.equals(passwd2)) {
                            showToastText("两次密码输入不一致,请重新设置!", 2);
                        } else {
                            if (YHAUtils.equalStr(passwd)) {
                                showToastText("密码不能为相同数字或者字母!", 2);
                            } else if (YHAUtils.isOrderNumeric(passwd) || YHAUtils
                                    .isOrderNumeric_(passwd)) {
                                showToastText("密码不能是连续的数字!", 2);
                            } else {
                                if (code.length() != 6) {
                                    showToastText("验证码位数不正确!", 2);
                                } else if (!cbProtocol.isChecked()) {
                                    showToastText("请仔细阅读用户协议并同意才能注册!", 2);
                                } else {
                                    // The recommend code is always sent, as an empty string when
                                    // the field is blank.
                                    BaseRequestParams params = new BaseRequestParams("user/reg");
                                    params.addParamForKey("username", phone);
                                    params.addParamForKey("passwd", passwd);
                                    params.addParamForKey("smscode", code);
                                    params.addParamForKey("recommend", recommend);
                                    HttpService
                                            .doPost(params,
                                                    new RequestCallBack() {
                                                        @Override
                                                        public LoadingParams onStart() {
                                                            LoadingParams load = new LoadingParams(This);
                                                            load.setCancelable(false);
                                                            load.setText("用户注册中...");
                                                            return load;
                                                        }

                                                        @Override
                                                        public void onLoading(long total, long current, boolean isUploading) {

                                                        }

                                                        @Override
                                                        public void onSuccess(String result) {
                                                            BaseBean bb = YHAUtils
                                                                    .json2Bean(new TypeToken<BaseBean>() {
                                                                    }, result);
                                                            if (bb.isSuccess()) {
                                                                showToastText("恭喜你,注册成功!", 0);
                                                                etPhone.setText("");
                                                                etPasswd.setText("");
                                                                etPasswd2.setText("");
                                                                etRecommend.setText("");
                                                                etCode.setText("");
                                                                // Setting the tag to 0 makes the next pending
                                                                // handler tick fall into its reset branch, so a
                                                                // running countdown ends early with tag 120 and the
                                                                // default label.
                                                                btnCode.setTag(0);
                                                                // phone and passwd were read into locals before the
                                                                // fields were cleared, so login gets the values that
                                                                // were just registered.
                                                                login(phone, passwd);
                                                            } else {
                                                                showToastText(
                                                                        bb.getAppmsg(),
                                                                        1
                                                                );
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(HttpException error, String msg) {
                                                            showToastText(msg, 1);
                                                            YHExceptionHelper.getInstance(
                                                                    context).handler(error);
                                                        }
                                                    }
                                    );
                                }
                            }
                        }
                    }
                } else {
                    showToastText("请输入正确的手机号码", 2);
                }
            }
        });

    }

    /**
     * Each tick reads the remaining seconds from the tag. Starting at 120, the first tick shows
     * "119s后重新获取", stores 119 and schedules the next tick in 1000 ms. The tick that reads 1 shows
     * 0s and stores 0. The tick after that stores 120 and restores the label, so a full cycle
     * lasts about 120 seconds. The what value of the message is never checked.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            String s = btnCode.getTag()
                              .toString();
            int i = Integer.parseInt(s);
            if (i > 0) {
                btnCode.setText((i - 1) + "s后重新获取");
                // Re-reading the tag gives the same value as i, so the tag drops by exactly one
                // per tick.
                i = Integer.parseInt(btnCode.getTag()
                                            .toString()) - 1;
                btnCode.setTag(i);
                handler.sendEmptyMessageDelayed(1, 1000);
            } else {
                btnCode.setTag(120);
                btnCode.setText("获取验证码");
            }
        }
    };

    /**
     * Passing a null token removes every pending message and breaks the self-rescheduling chain,
     * so no tick runs against btnCode after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        // The countdown ends with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Logs in with the registered credentials and sends the device model as os. On success the raw
     * response JSON, not the parsed bean, is stored under "userkey" in shared preferences. The
     * current user info is then posted as an event, any open LoginActivity is finished so back
     * does not return to it, push binding runs, and this screen closes.
     */
    private void login(String sName, String sPass) {
        BaseRequestParams params = new BaseRequestParams("user/login");
        params.addParamForKey("username", sName);
        params.addParamForKey("passwd", sPass);
        params.addParamForKey("os", android.os.Build.MODEL);
        HttpService.doPost(params, new RequestCallBack() {
            @Override
            public LoadingParams onStart() {
                LoadingParams load = new LoadingParams(This);
                // Unlike the code and register requests, this loading dialog can be dismissed.
                load.setCancelable(true);
                load.setText("登录中...");
                return load;
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(String result) {
                UserBean loginBean = YHAUtils
                        .json2Bean(new TypeToken<UserBean>() {
                        }, result);
                // Any exception thrown while handling a successful response goes to the exception
                // helper instead of escaping the callback.
                try {
                    if (loginBean.isSuccess()) {
                        YHAUtils.setSharedPreferences(This, "userkey", result);
                        postEvent(Common.getUserInfo());
                        if (LoginActivity.instance != null) {
                            LoginActivity.instance.finish();
                        }
                        PushManger.bindBaiduPush(context);
                        finish();
                    } else {
                        // On a rejected login the user stays on this screen with the form already
                        // cleared.
                        showToastText(loginBean.getAppmsg(), 1);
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

}
