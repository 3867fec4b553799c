package com.welmenix.android.sign;

import android.app.Activity;
import android.view.Window;

import com.valtarex.student.R;
import com.pelronor.android.base.BaseActivity;

/**
 * The open sign-up order: awaits the sign-up fee or the exam results.
 */
public class SignOrderActivity extends BaseActivity {

	/** The open order screen, which the fee's payment result closes. */
	public static SignOrderActivity instince = null;

	@Override
	protected Activity initialize() {
		instince = this;
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.signorder);
		setCustomTitleBar(R.drawable.back, "", 0, "报名订单", 0, "");
		return this;
	}

	@Override
	protected void findViews() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instince = null;
	}
}
