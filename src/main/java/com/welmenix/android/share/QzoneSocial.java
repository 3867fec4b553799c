/*
 * Variant that posts through shareToQzone. It reuses the client, the UI listener, onPrepare and
 * onActivityResult from QqSocial. Unlike the parent, it skips doShare and so sets no cflag.
 */
package com.welmenix.android.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public class QzoneSocial extends QqSocial {
	public QzoneSocial(Activity activity) {
		super(activity);
	}
	
	@Override
	public String name(Context context) {
		return "QQ空间";
	}
	
	@Override
	public String event() {
		return QQ.EVENT_QZONE;
	}
	
	@Override
	public void postShare(Activity activity,
		                      String title,
		                      String content,
		                      String url,
		                      String image) {
		Bundle params = new Bundle();
		// Unlike QqSocial, these fields are added even when they are null or empty.
		params.putString("title", title);
		params.putString("summary", content);
		params.putString("targetUrl", url);
		params.putString("appName", activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
		ArrayList<String> imageUrls = new ArrayList<String>();

		// The list holds at most one entry and is empty when no image was given and the icon could
		// not be written. A given image is passed on unchanged, whether it is a URL or a path.
		if (TextUtils.isEmpty(image)) {
			String localPath = getIconFilePath(activity);
			if (null != localPath) {
				imageUrls.add(localPath);
			}
		} else {
			imageUrls.add(image);
		}
		
		params.putStringArrayList("imageUrl", imageUrls);
		params.putInt("req_type", 1);
		
		mTencent.shareToQzone(activity, params, getDefaultUiListener(activity));
		Log.d("Social", "open");
	}
	
}
