/*
 * Last guide page: its start button fades in over two seconds each time the page becomes visible
 * and is reset to transparent when the page is hidden. A tap at full opacity opens MainActivity,
 * stores false under "first_guide_key" and finishes the guide.
 */
package com.welmenix.android.guide;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valtarex.student.R;
import com.welmenix.android.main.MainActivity;
import com.nineoldandroids.animation.ObjectAnimator;
import com.pelronor.android.base.BaseFragment;
import com.pelronor.android.util.YHAUtils;

@SuppressLint("NewApi")
public class Fragment3 extends BaseFragment{
	
	private Button btn;
	private ObjectAnimator anim = null;
	
	@Override
	protected int setContentView() {
		return R.layout.guide_page3;
	}

	@Override
	protected void findViews(View mainView) {
		btn = (Button)mainView.findViewById(R.id.btnGuideStart);
	}
	
	@Override
	protected void initListener() {
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only once the fade has reached full opacity; taps while the button is
				// hidden or mid-fade do nothing.
				if(btn.getAlpha() == 1.0f){
					Intent intent = new Intent(getActivity(), MainActivity.class);
					startActivity(intent);
					// 向用户偏好中存储值，以后再启动此界面将不会再进入
                    YHAUtils.setSharedPreferences(getActivity().getApplicationContext(), "first_guide_key", false);
					getActivity().finish();
				}
			}
		});
	}
	
	@Override
	protected void onCreated(Bundle savedInstanceState) {
		
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint can arrive before findViews has set btn, so it is ignored until then.
		if(btn != null){
			anim = ObjectAnimator.ofFloat(btn, "alpha", 0.0f, 1.0f);
			if(isVisibleToUser){
				anim.setDuration(2000);
				anim.start();
			}else{
				if(anim != null){
					// Stops the running fade, and alpha back at 0 lets the next visit fade in
					// again.
					ObjectAnimator.clearAllAnimations();
					btn.setAlpha(0.0f);
				}
			}
		}
	}

}
