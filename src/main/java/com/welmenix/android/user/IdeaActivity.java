/*
 * Sends user feedback typed into one text box when the title bar's right button is tapped. Empty
 * text is refused locally. Otherwise the text is posted to user/advise with the current user's id,
 * the device model and the app version, and a successful reply clears the box and closes the
 * screen.
 */
package com.welmenix.android.user;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;

import com.valtarex.student.R;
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

/**
 * 意见反馈
 */
public class IdeaActivity extends BaseActivity {

	private EditText etIdea = null;

	@Override
	protected Activity initialize() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.idea);
		setCustomTitleBar(R.drawable.back, "", 0, "意见反馈", 0, "保存");
		return this;
	}

	@Override
	protected void findViews() {
		etIdea = (EditText) findViewById(R.id.idea);
	}

	@Override
	protected void initListener() {
		rightBarButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String s = etIdea.getText().toString();
				// Only length zero is refused, so text made only of spaces is still sent.
				if (s.length() == 0)
					showToastText("请输入你的意见或建议", 2);
				else {
					BaseRequestParams params = new BaseRequestParams("user/advise");
					// Common.getUserInfo() has to return a user here; its id identifies the
					// sender.
					params.addParamForKey("id", Common.getUserInfo().getId());
					params.addParamForKey("usertype", "1");
					params.addParamForKey("advisetype", "1");
					params.addParamForKey("apptype", "0");
					// Build.MODEL is the device's model name, sent in the mobile field.
					params.addParamForKey("mobile", Build.MODEL);
					params.addParamForKey("appversion", getAppVersionName());
					params.addParamForKey("content", s);
					HttpService.doPost(params, new RequestCallBack() {

						@Override
						public LoadingParams onStart() {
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
							BaseBean bb = YHAUtils.json2Bean(new TypeToken<BaseBean>() {
							}, result);
							try {
								if (bb.isSuccess()) {
									showToastText("信息上传成功,感谢你的参与!", 0);
									etIdea.setText("");
									finish();
								} else
									showToastText(bb.getAppmsg(), 1);
							} catch (Exception e) {
								YHExceptionHelper.getInstance(context).handler(e);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							showToastText(msg, 1);
							// Failures show the message and pass the error to the shared handler,
							// leaving the typed text in place so the user can tap again to resend.
							YHExceptionHelper.getInstance(context).handler(error);
						}
					});
				}
			}
		});
	}
}
