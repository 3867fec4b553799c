/*
 * Share channel built on the QQ SDK: the constructor creates a Tencent client from QQ.APP_KEY.
 * postShare fills a Bundle with title, summary, target URL, image and req_type, then doShare adds
 * cflag and calls shareToQQ. The SDK reports its result through onActivityResult, which must be
 * forwarded to mTencent so that the IUiListener fires and relays the outcome to the
 * SocialListener.
 */
package com.welmenix.android.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QqSocial extends BaseSocial {
	/**
	 * Protected so that QzoneSocial can reuse the same client.
	 */
	protected Tencent mTencent;

	public QqSocial(Activity activity) {
		super(activity);
		mTencent = Tencent.createInstance(QQ.APP_KEY,
				activity.getApplicationContext());
	}

	@Override
	public String name(Context context) {
		return "QQ";
	}

	@Override
	public String event() {
		return QQ.EVENT;
	}

	@Override
	public boolean onPrepare(Activity activity) {
		return com.tencent.open.utils.Util.isMobileQQSupportShare(activity);
	}

	@Override
	public void postShare(final Activity activity, String title,
			String content, String url, String image) {
		Bundle params = new Bundle();
		params.putString("appName", activity
				.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());

		// Null or empty fields are left out instead of being sent as empty strings.
		if (!TextUtils.isEmpty(title)) {
			params.putString("title", title);
		}
		if (!TextUtils.isEmpty(content)) {
			params.putString("summary", content);
		}
		if (!TextUtils.isEmpty(url)) {
			params.putString("targetUrl", url);
		}

		// With no image, the icon file is used if it could be written. A value starting with
		// "http" (which also matches https) goes under imageUrl; any other value goes under
		// imageLocalUrl. For example, "/sdcard/a.png" is sent as a local path.
		if (TextUtils.isEmpty(image)) {
			String localPath = getIconFilePath(activity);
			if (null != localPath) {
				params.putString("imageLocalUrl", localPath);
			}

		} else {
			if (image.startsWith("http")) {
				params.putString("imageUrl", image);
			} else {
				params.putString("imageLocalUrl", image);
			}
		}
		params.putInt("req_type", 1);

		doShare(activity, params);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != mTencent) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	protected IUiListener getDefaultUiListener(final Activity activity) {
		return new IUiListener() {

			@Override
			public void onError(UiError e) {
				if (null != mSocialListener) {
					mSocialListener.onError(e.errorMessage);
				}
			}

			@Override
			public void onCancel() {
				if (null != mSocialListener) {
					mSocialListener.onCancel();
				}
			}

			@Override
			public void onComplete(Object value) {
				// If the payload is not valid JSON, the exception is printed and the
				// SocialListener gets no callback.
				try {
					doComplete(new JSONObject(value.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Hook for subclasses; the default implementation ignores the JSON values.
			protected void doComplete(JSONObject values) {
				if (null != mSocialListener) {
					mSocialListener.onComplete();
				}
			}
		};
	}

	protected void doShare(final Activity activity, Bundle params) {
		// Added to every bundle sent through doShare, right before the share call, together with a
		// new listener.
		params.putInt("cflag", 2);
		mTencent.shareToQQ(activity, params, getDefaultUiListener(activity));
	}

}
