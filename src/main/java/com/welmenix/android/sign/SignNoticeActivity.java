/*
 * Shows the sign-up notice page: initialize sets its layout and a custom title bar with a back
 * icon, and the other hooks add nothing.
 */
package com.welmenix.android.sign;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.valtarex.student.R;
import com.pelronor.android.base.BaseActivity;

public class SignNoticeActivity extends BaseActivity {

	
	/**
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	

	@Override
	protected Activity initialize() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.signnotice);
		setCustomTitleBar(R.drawable.back,"",0,"报名须知",0,"");
		return this;
	}
	
	@Override
	protected void initListener() {
		
	}

	
	@Override
	protected void findViews() {
		
	}
	
}
