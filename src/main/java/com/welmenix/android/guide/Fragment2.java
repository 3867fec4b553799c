/*
 * Second guide page: returns the guide_page2 layout id from setContentView and adds no views,
 * listeners or setup of its own.
 */
package com.welmenix.android.guide;

import android.os.Bundle;
import android.view.View;

import com.valtarex.student.R;
import com.pelronor.android.base.BaseFragment;

public class Fragment2 extends BaseFragment{

	
	@Override
	protected int setContentView() {
		return R.layout.guide_page2;
	}

	@Override
	protected void findViews(View mainView) {
		
	}
	
	@Override
	protected void initListener() {
		
	}
	
	@Override
	protected void onCreated(Bundle savedInstanceState) {
		
	}
}
