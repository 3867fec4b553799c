/*
 * Shows the health-check instructions layout under a custom title bar, and sends a click on the
 * title bar's right button to the hospital map screen; initialize requests the custom title
 * feature before setting the content view, and initListener wires the button.
 */
package com.welmenix.android.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.valtarex.student.R;
import com.pelronor.android.base.BaseActivity;

public class HealthActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Activity initialize() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); //设置自定义标题栏
		setContentView(R.layout.health);
		setCustomTitleBar(R.drawable.back, "", 0, "体检说明", 0, "查看检验医院");
		return this;
	}
	@Override
	protected void findViews() {
		
	}

	@Override
	protected void initListener() {
		rightBarButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Opens HospitalActivity with an explicit intent that carries no extras.
				intent.setClass(This, HospitalActivity.class);
				startActivity(intent);				
			}
		});
	}

}
