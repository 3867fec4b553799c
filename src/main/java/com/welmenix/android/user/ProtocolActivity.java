/*
 * Displays the service agreement page in a WebView. onCreate builds the address from scheme, host,
 * port and page path, loads it, and installs a WebViewClient so that links the user follows open
 * in the same view.
 */
package com.welmenix.android.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valtarex.student.R;
import com.pelronor.android.base.BaseActivity;

/**
 * 服务协议
 */
public class ProtocolActivity extends BaseActivity{
	
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder url = new StringBuilder();
		// Host, port and path are joined as plain text with no encoding, and the port is written
		// out explicitly.
		url.append("http://").append("portal.example").append(":").append("80");
		url.append("/front/agreement.html");
		webView.loadUrl(url.toString());
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the clicked URL here and returning true keeps navigation inside this
				// WebView instead of handing the link to another app.
				view.loadUrl(url);
				return true;
			}});
	}

	@Override
	protected Activity initialize() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.protocol);
		setCustomTitleBar(R.drawable.back, "", 0, "服务协议", 0, "");
		return this;
	}

	@Override
	protected void findViews() {
		webView = (WebView)findViewById(R.id.webView);
	}

	@Override
	protected void initListener() {
	}
	
}
