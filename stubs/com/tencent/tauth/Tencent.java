// Stand-in for the QQ SDK's Tencent: shareToQQ / shareToQzone keep the share's Bundle in `shared`
// and answer "done" to the listener on the main thread, with a JSON object {"ret":0}.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tencent {

	/** Every share's Bundle, oldest first. */
	public static final List<Bundle> shared = new ArrayList<Bundle>();

	private final Handler handler = new Handler(Looper.getMainLooper());

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	/** The stand-in answers through the listener, so activity results carry nothing for it. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void share(Bundle params, final IUiListener listener) {
		shared.add(params);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0)));
			}
		});
	}
}
