/*
 * Shows the settings screen with the installed version name, a logout button visible only when
 * logged in, and rows that run a version check or open the feedback, about and message screens.
 * The feedback and message rows send logged-out users to LoginActivity instead. The version row
 * posts to app/appversion, compares the server version code with the installed one, and hands any
 * difference to YHAVersionManager. Logout clears the session through Common, posts the resulting
 * user info as an event and closes the screen.
 */
package com.welmenix.android.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtarex.student.R;
import com.welmenix.android.user.bean.CheckVersionBean;
import com.welmenix.android.utils.Common;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.interf.IVersionManagerCallBack;
import com.pelronor.android.util.YHAUtils;
import com.pelronor.android.util.YHAVersionManager;

import org.xutils.ex.HttpException;

public class SettingActivity extends BaseActivity {

    private LinearLayout llIdea = null;
    private LinearLayout llAbout = null;
    private LinearLayout llVersion = null;
    private TextView version = null;  //版本号
    private Button btnLogout = null;
    private LinearLayout llMessage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are used right after super.onCreate returns, so the base setup must have
        // filled them by then.
        version.setText("当前版本号：V" + this.getAppVersionName());
        if (Common.isLogin()) {
            btnLogout.setVisibility(View.VISIBLE);
        } else {
            btnLogout.setVisibility(View.GONE);
        }

    }

    @Override
    protected Activity initialize() {
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.setting);
        setCustomTitleBar(R.drawable.back, "", 0, "更多", 0, "");
        return this;
    }

    @Override
    protected void findViews() {
        llIdea = (LinearLayout) findViewById(R.id.ll_idea);
        llAbout = (LinearLayout) findViewById(R.id.ll_about);
        llVersion = (LinearLayout) findViewById(R.id.ll_version);
        version = (TextView) findViewById(R.id.appVersion);
        btnLogout = (Button) findViewById(R.id.btnLogout);
        llMessage = (LinearLayout) findViewById(R.id.ll_message);
    }

    @Override
    protected void initListener() {
        llVersion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseRequestParams params = new BaseRequestParams("app/appversion");
                HttpService.doPost(params, new RequestCallBack() {
                    @Override
                    public LoadingParams onStart() {
                        LoadingParams load = new LoadingParams(This);
                        load.setCancelable(true);
                        load.setText("系统版本检查中...");
                        return load;
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            CheckVersionBean version = YHAUtils
                                    .json2Bean(
                                            new TypeToken<CheckVersionBean>() {
                                            }, result);
                            if (version.isSuccess()) {
                                // The test is equality, not greater-than. Any server code that
                                // differs from the installed one, including an older one, goes to
                                // the manager together with the server code.
                                if (version.getVersion() == SettingActivity.this
                                        .getAppVersionCode()) {
                                    showToastText("App已经是最新版本!", 2);
                                } else {
                                    YHAVersionManager manager = YHAVersionManager.getInstance(
                                            This,
                                            version.getUrl(),
                                            version.getDetial(),
                                            getAppVersionCode() <= version.getMinVersion() //是否强制更新
                                    );
                                    manager.checkVersion(version.getVersion(),
                                            new IVersionManagerCallBack() {

                                                // Nothing runs here, so the result of checkVersion
                                                // is left entirely to the manager.
                                                @Override
                                                public void callBack() {
                                                }
                                            });
                                }
                            } else {
                                showToastText(version.getAppmsg(), 1);
                            }
                        } catch (Exception e) {
                            // Parsing and manager errors are caught here, so a malformed response
                            // reaches the exception helper instead of escaping the callback.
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
        });

        llIdea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Feedback requires a session; a logged-out user is routed to LoginActivity
                // instead.
                if (!Common.isLogin()) {
                    intent.setClass(This, LoginActivity.class);
                } else {
                    intent.setClass(This, IdeaActivity.class);
                }
                startActivity(intent);
            }
        });

        llAbout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(This, AboutActivity.class);
                startActivity(intent);

            }
        });

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is cleared before the event is posted, so listeners receive the
                // logged-out user info.
                Common.logout();
                postEvent(Common.getUserInfo());
                finish();
            }
        });

        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login state is read on each tap, not cached, so a login made elsewhere takes
                // effect here.
                if (Common.isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(This, MessageActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(This, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

}
