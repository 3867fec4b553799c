/*
 * Lets the user start a share from one button. A click posts "user/getShareParams", and a
 * successful reply supplies the dialog title, text, link, image and three platform keys.
 * startShare writes those keys into the static BaseSocial.WB, QQ and WX fields, then opens
 * SocialActivity with the other values as extras, so the keys are set before SocialActivity checks
 * them. A failed request, or a reply whose success flag is false, only shows a toast.
 */
package com.welmenix.android.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.valtarex.student.R;
import com.welmenix.android.share.BaseSocial;
import com.welmenix.android.user.bean.ShareParamsBean;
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

public class ShareActivity extends BaseActivity {
	private Button btnShare = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Activity initialize() {
		// requestWindowFeature has to run before setContentView, or the custom title feature
		// cannot be applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.share);
		setCustomTitleBar(R.drawable.back, "", 0, "分享并获得红包", 0, "");
		return this;
	}

	@Override
	protected void findViews() {
		btnShare = (Button) findViewById(R.id.btnShare);
	}

	@Override
	protected void initListener() {
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseRequestParams params = new BaseRequestParams(
						"user/getShareParams");
				HttpService.doPost(params, new RequestCallBack() {

					@Override
					public LoadingParams onStart() {
						// The loading dialog returned here is cancelable, so the user can dismiss
						// it while the request runs.
						LoadingParams load = new LoadingParams(This);
						load.setCancelable(true);
						load.setText("加载中...");
						return load;
					}

					@Override
					public void onSuccess(String result) {
						// Parsing runs outside the try block, so only failures from reading spb
						// onward are caught and passed to the exception helper.
						ShareParamsBean spb = YHAUtils.json2Bean(
								new TypeToken<ShareParamsBean>() {
								}, result);
						try {
							if (spb.isSuccess()) {
								startShare(This, spb.getDialogTitle(),
										spb.getTitle(), spb.getContent(),
										spb.getUrl(), spb.getImage(), spb
												.getSinaKey(), spb.getWxKey(),
										spb.getQqKey());

							} else {
								showToastText(spb.getAppmsg(), 1);
							}
						} catch (Exception e) {
							YHExceptionHelper.getInstance(context)
									.handler(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToastText(msg, 1);
						YHExceptionHelper.getInstance(context).handler(
								error);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}
				});
			}
		});
	}

	public void startShare(Activity activity, String dialogTitle,
			String title, String content, String url, String image,
			String wbKey, String wxKey, String qqKey) {
		// These keys are static, so they stay set for later SocialActivity instances, where an
		// empty key keeps that platform's button closed.
		BaseSocial.WB.APP_KEY = wbKey;
		BaseSocial.QQ.APP_KEY = qqKey;
		BaseSocial.WX.APP_KEY = wxKey;
		Intent shareIntent = new Intent(activity, SocialActivity.class);
		shareIntent.putExtra(SocialActivity.SHARE_TITLE, title);
		shareIntent.putExtra(SocialActivity.SHARE_CONTENT, content);
		// The user's getSt007 value becomes a path segment: url "a" and value "7" give "a/7", and
		// SocialActivity then adds a per-platform query such as "?t=3".
		shareIntent.putExtra(SocialActivity.SHARE_URL, url + "/"
				+ Common.getUserInfo().getSt007());
		shareIntent.putExtra(SocialActivity.SHARE_IMAGE_URL, image);
		shareIntent.putExtra(SocialActivity.SOCIAL_TITLE, dialogTitle);
		activity.startActivity(shareIntent);
	}
}
