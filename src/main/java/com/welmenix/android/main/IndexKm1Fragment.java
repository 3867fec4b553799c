/*
 * Subject-one study tab with a link to the question bank, a button opening the side panel and a
 * button confirming that the subject one exam was passed. Confirming through the dialog posts the
 * student id; on success the cached user's st010 becomes "2", is saved and is posted as a UserBean
 * event, the type the home tab's handler takes. A rejected request shows the server message and
 * leaves the user unchanged.
 */
package com.welmenix.android.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtarex.student.R;
import com.welmenix.android.question.QuestionClassifyActivity;
import com.welmenix.android.user.bean.UserBean;
import com.welmenix.android.utils.Common;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseFragment;
import com.pelronor.android.bean.BaseBean;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.interf.IDialogListener;
import com.pelronor.android.util.ViewHelper;
import com.pelronor.android.util.YHAUtils;

import org.xutils.ex.HttpException;
import org.xutils.x;

public class IndexKm1Fragment extends BaseFragment {
	private LinearLayout rlBg = null;
	private LinearLayout leftBar = null;
	private TextView tvKm1 = null;
	private Button btnFinished = null;
	
	@Override
	protected void onCreated(Bundle savedInstanceState) {
	}
	
	@Override
	protected int setContentView() {
		return R.layout.indexkm1;
	}
	
	@Override
	protected void findViews(View view) {
		rlBg = (LinearLayout)view.findViewById(R.id.rlbg);
		leftBar = (LinearLayout) view.findViewById(R.id.leftBar);
		tvKm1 = (TextView) view.findViewById(R.id.tv_km1);
		btnFinished = (Button) view.findViewById(R.id.btnKm1Finished);
	}
	
	@Override
	protected void initListener() {
		rlBg.setOnTouchListener(new View.OnTouchListener() {//屏蔽下面界面的点击事件
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
				
		leftBar.setOnClickListener(new View.OnClickListener() {//滑动点击事件
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).openPanel();
			}
		});
		
		tvKm1.setOnClickListener(new View.OnClickListener() {//题库
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(This, QuestionClassifyActivity.class);
				startActivity(intent);
			}
		});
		
		btnFinished.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK dismisses the dialog before sending the request; cancel only dismisses it.
				ViewHelper.yhaDialog("提示：请确认科目一已考试通过？\n确认后您将进入科目二的学习", This, new IDialogListener() {
					
					@Override
					public void dialogOKListener(Dialog dialog, View view) {
						dialog.dismiss();
						km1Finished();
					}
					
					@Override
					public void dialogCancelListener(Dialog dialog, View view) {
						dialog.dismiss();
					}
				});
			}
		});
	}
	
	/**
	 * Needs a logged-in user, since getUserInfo().getId() is read directly. The loading dialog
	 * cannot be cancelled, so the user waits for the server's answer.
	 */
	private void km1Finished() {
		BaseRequestParams params = new BaseRequestParams("user/studentKm1Finished");
		params.addParamForKey("studentid", Common.getUserInfo().getId());
		HttpService.doPost(params, new RequestCallBack() {
			@Override
			public void onSuccess(String result) {
				BaseBean bb = YHAUtils.json2Bean(new TypeToken<BaseBean>() {}, result);
				if(bb.isSuccess()) {
					UserBean ub = Common.getUserInfo();
					// The user is saved before the event is posted, so the stored copy already
					// holds the new value when handlers run.
					ub.setSt010("2");
					Common.saveUserInfo(ub);
					postEvent(ub);
				} else {
					showToastText(bb.getAppmsg(), 1);
				}
			}
			
			@Override
			public LoadingParams onStart() {
				LoadingParams load = new LoadingParams(This);
				load.setCancelable(false);
				load.setText("系统正在确认中...");
				return load;
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToastText(msg, 1);
				// Uses the application context from x.app() rather than the fragment's.
				YHExceptionHelper.getInstance(x.app()).handler(error);
			}
		});
	}

}
