/*
 * Shows the residence permit instructions layout under a custom title bar with a back icon; it
 * looks up no views and sets no listeners.
 */
package com.welmenix.android.sign;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.valtarex.student.R;
import com.pelronor.android.base.BaseActivity;

public class LiveActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Activity initialize() {
		// Android requires the custom title feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); //设置自定义标题栏
		setContentView(R.layout.live);
		setCustomTitleBar(R.drawable.back, "", 0, "居住证办理说明", 0, "");
		return this;
	}
	@Override
	protected void findViews() {
		
	}

	@Override
	protected void initListener() {
	}

}
