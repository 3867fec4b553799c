/*
 * Help guide screen that loads a fixed help page into a WebView and keeps every link the user
 * follows inside that same WebView rather than handing it to another app.
 */
package com.welmenix.android.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valtarex.student.R;
import com.pelronor.android.base.BaseActivity;

/**
 * 学车指南
 */
public class HelpActivity extends BaseActivity {
	
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// webView must already be assigned by findViews at this point, or loadUrl throws a
		// NullPointerException.
		StringBuilder url = new StringBuilder();
        url.append("http://").append("app.example").append(":").append("80");
        url.append("/front/help.html");
		webView.loadUrl(url.toString());
		// Returning true tells the WebView not to handle the navigation itself, so view.loadUrl
		// reloads the target here instead.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	protected Activity initialize() {
		// The custom title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
        setContentView(R.layout.help);
		setCustomTitleBar(R.drawable.back, "", 0, "八戒学车指南", 0, "");
		return this;
	}

	@Override
	protected void findViews() {
		webView=(WebView)findViewById(R.id.webView);
	}

	@Override
	protected void initListener() {
	}

	
	
}
