/*
 * Shows a share panel and runs one share at a time through a BaseSocial implementation. onCreate
 * applies optional extras for the background color, title text and the "more" button. onClick
 * picks the platform, checks its static app key and builds the tagged link; handleSocial then
 * checks the client, reads title, content and image from the launching intent, installs a listener
 * and calls postShare. Results come back through onActivityResult, onNewIntent or the
 * onEventMainThread handlers, which forward to the current baseSocial field, and each listener
 * callback finishes the activity.
 */
package com.welmenix.android.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtarex.student.R;
import com.welmenix.android.event.CallbackEvent;
import com.welmenix.android.event.CancelEvent;
import com.welmenix.android.event.ComplateEvent;
import com.welmenix.android.event.ErrorEvent;
import com.welmenix.android.share.BaseSocial;
import com.welmenix.android.share.QqSocial;
import com.welmenix.android.share.QzoneSocial;
import com.welmenix.android.share.Util;
import com.welmenix.android.share.WXSocial;
import com.pelronor.android.base.BaseActivity;

public class SocialActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These keys name the intent extras that ShareActivity fills and this class reads, so both
	 * sides must use these constants.
	 */
	public static final String SHARE_TITLE = "com.duowan.social.args.share_tile";
	public static final String SHARE_CONTENT = "com.duowan.social.args.share_content";
	public static final String SHARE_URL = "com.duowan.social.args.share_url";
	public static final String SHARE_IMAGE_URL = "com.duowan.social.args.image_url";
	public static final String SOCIAL_TITLE = "com.duowan.social.args.social_title";
	public static final String SOCIAL_ROOT_BG = "com.duowan.social.args.social_root_bg";
	public static final String SOCIAL_CONTRAINER_BG = "com.duowan.social.args.social_contrainer_bg";
	public final static String SOCIAL_MORE_TYPE = "com.duowan.social.args.social_more_type";

	public static final String TAG = "Social";

	private RelativeLayout root;
	private LinearLayout contrainer;
	private TextView title;
	private TextView wxcircle;
	private TextView wechat;
	private TextView qq;
	private TextView qzone;
	private TextView sina;
	private TextView more;

	/**
	 * Keeps the id of the last clicked platform view so onComplete can report it in the
	 * CallbackEvent.
	 */
	private int clickId;
	private String titleTxt;
	private BaseSocial baseSocial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = getIntent();
		// root, title and more are used below, so they must already be found before this code
		// runs, or these calls would throw.
		if (data != null) {
			if (data.hasExtra(SOCIAL_ROOT_BG)) {
				// Because hasExtra was checked first, the fallback color is used only when the
				// extra holds a non-int value.
				int bg = data.getIntExtra(SOCIAL_ROOT_BG, 0x99000000);
				root.setBackgroundColor(bg);
			}

			if (data.hasExtra(SOCIAL_TITLE)) {
				titleTxt = data.getStringExtra(SOCIAL_TITLE);
				// An empty title keeps the layout's text, but titleTxt is still stored: an extra
				// of "" makes later toasts read "成功" with no prefix, because only null falls back
				// to "分享".
				if (!TextUtils.isEmpty(titleTxt)) {
					title.setText(titleTxt);
				}
			}

			if (data.hasExtra(SOCIAL_MORE_TYPE)) {
				int id = data.getIntExtra(SOCIAL_MORE_TYPE, 0);
				// Only the value 1 swaps the icon and label; every value, including 0, is stored
				// as the view's tag.
				if (id == 1) {
					more.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.share_sms, 0, 0);
					more.setText("更多");
				}
				more.setTag(id);
			}
		}
	}

	@Override
	protected Activity initialize() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_dialog);
		return this;
	}

	@Override
	protected void findViews() {
		root = (RelativeLayout) findViewById(R.id.social_root);
		contrainer = (LinearLayout) findViewById(R.id.social_contrainer);
		title = (TextView) findViewById(R.id.social_title);
		wechat = (TextView) findViewById(R.id.socialize_wechat);
		wxcircle = (TextView) findViewById(R.id.socialize_wxcircle);
		qq = (TextView) findViewById(R.id.socialize_qq);
		qzone = (TextView) findViewById(R.id.socialize_qzone);
		sina = (TextView) findViewById(R.id.socialize_sina);
		more = (TextView) findViewById(R.id.socialize_more);
	}

	@Override
	protected void initListener() {
		wechat.setOnClickListener(this);
		wxcircle.setOnClickListener(this);
		qq.setOnClickListener(this);
		qzone.setOnClickListener(this);
		sina.setOnClickListener(this);
		more.setOnClickListener(this);
		// Tapping the area outside the panel closes the activity without sharing.
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// swallow clicks so tapping the panel does not close the dialog
		contrainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so a platform client that answers through an activity result can report back;
		// ignored when no share has been started.
		if (baseSocial != null)
			baseSocial.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (baseSocial != null)
			baseSocial.onNewIntent(this, intent);
		// The activity finishes after any new intent, even when no share is in progress.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		baseSocial = null;
	}

	@Override
	public void onClick(View v) {
		// Reset first, so a failed key check or a view matched by no branch leaves baseSocial null
		// and handleSocial returns without doing anything.
		baseSocial = null;
		String url = "";
		final int id = v.getId();
		clickId = id;
		Intent data = getIntent();
		if (id == R.id.socialize_wechat) {
			if (TextUtils.isEmpty(BaseSocial.WX.APP_KEY)) {
				showToastText("微信分享暂未开放,敬请期待!", 2);
				return;
			}
			// Each target adds its own query tag: WeChat "?t=3", circle "?t=2", QQ "?t=4", Qzone
			// "?t=5". For example, "a/7" becomes "a/7?t=3". A missing SHARE_URL extra gives
			// "null?t=3" through string concatenation.
			url = data.getStringExtra(SHARE_URL) + "?t=3";
			baseSocial = new WXSocial(this, 0);
		} else if (id == R.id.socialize_wxcircle) {
			if (TextUtils.isEmpty(BaseSocial.WX.APP_KEY)) {
				showToastText("微信分享暂未开放,敬请期待!", 2);
				return;
			}
			url = data.getStringExtra(SHARE_URL) + "?t=2";
			baseSocial = new WXSocial(this, 1);
		} else if (id == R.id.socialize_qq) {
			if (TextUtils.isEmpty(BaseSocial.QQ.APP_KEY)) {
				showToastText("QQ好友分享暂未开放,敬请期待!", 2);
				return;
			}
			url = data.getStringExtra(SHARE_URL) + "?t=4";
			baseSocial = new QqSocial(this);
		} else if (id == R.id.socialize_qzone) {
			if (TextUtils.isEmpty(BaseSocial.QQ.APP_KEY)) {
				showToastText("QQ空间分享暂未开放,敬请期待!", 2);
				return;
			}
			url = data.getStringExtra(SHARE_URL) + "?t=5";
			baseSocial = new QzoneSocial(this);
		} else if (id == R.id.socialize_sina) {
			if (TextUtils.isEmpty(BaseSocial.WB.APP_KEY)) {
				showToastText("微博分享暂未开放,敬请期待!", 2);
				return;
			}
		}
		handleSocial(baseSocial, url);
	}

	private void handleSocial(final BaseSocial baseSocial, String url) {
		if (baseSocial == null)
			return;
		// When onPrepare returns false, Util.missClient is called with the platform's name and no
		// share is sent.
		if (!baseSocial.onPrepare(this)) {
			Util.missClient(this, baseSocial.name(this));
			return;
		}
		final String toastTitle = (titleTxt == null ? "分享" : titleTxt);
		Intent data = getIntent();
		String title = data.getStringExtra(SHARE_TITLE);
		String content = data.getStringExtra(SHARE_CONTENT);
		String image = data.getStringExtra(SHARE_IMAGE_URL);
		// The share goes ahead if either title or content is present; only when both are missing
		// does it stop, with a toast built from toastTitle.
		if (title == null && content == null) {
			showToastText(String.format("%s还没有准备好...", toastTitle), 2);
			return;
		}

		baseSocial.setListener(new BaseSocial.SocialListener() {
			@Override
			public void onError(String e) {
				showToastText(String.format("启动错误(%s)", e), 2);
				finish();
			}

			@Override
			public void onComplete() {
				// Inside the listener, baseSocial is the captured parameter, not the field, so it
				// stays set even after onDestroy clears the field.
				if (baseSocial != null) {
					String event = baseSocial.event();
					// The success toast appears only when event() returns non-empty text, while
					// the CallbackEvent carrying clickId is posted on every completion.
					if (!TextUtils.isEmpty(event)) {
						showToastText(
								String.format("%s成功", toastTitle), 2);
					}
					CallbackEvent callbackEvent = new CallbackEvent();
					callbackEvent.id = clickId;
					postEvent(callbackEvent);
				}
				finish();
			}

			@Override
			public void onCancel() {
				showToastText(String.format("%s取消", toastTitle), 2);
				finish();
			}

		});

		// 开始分享
		baseSocial.postShare(this, title, content, url, image);
	}

	/**
	 * These handlers pass results delivered as events to the running share, and do nothing while
	 * the field is null.
	 */
	public void onEventMainThread(ComplateEvent event) {
		if (baseSocial != null)
			baseSocial.onComplete();
	}

	public void onEventMainThread(CancelEvent event) {
		if (baseSocial != null)
			baseSocial.onCancel();
	}

	public void onEventMainThread(ErrorEvent event) {
		if (baseSocial != null)
			baseSocial.onError(event.e);
	}

	public interface AuthListener {
		public void onComplete();
	}
}
