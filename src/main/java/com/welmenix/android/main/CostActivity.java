/*
 * Fee introduction screen: initialize sets a custom title bar over the static cost layout and
 * returns this activity, and no views or listeners are wired.
 */
package com.welmenix.android.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.valtarex.student.R;
import com.pelronor.android.base.BaseActivity;

/**
 * 学车费用介绍
 */
public class CostActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Activity initialize() {
		// Android requires window features to be requested before setContentView adds content, so
		// this call has to stay first.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
        setContentView(R.layout.cost);
		setCustomTitleBar(R.drawable.back, "", 0, "学车费用介绍", 0, "");
		return this;
	}

	@Override
	protected void findViews() {
	}

	@Override
	protected void initListener() {
	}

	
	
}
