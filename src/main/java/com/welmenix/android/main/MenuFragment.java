/*
 * Drives the side menu: a header with avatar, name, phone and enrollment state, plus entries that
 * open other screens. On creation it first posts the cached user so the menu fills at once. For a
 * logged-in user it then fetches fresh dynamic fields from the server, merges them into the cached
 * user, saves it and posts it again. Each UserBean is rendered by onEventMainThread, which
 * switches between the logged-in and logged-out views, and most entries send a logged-out user to
 * LoginActivity instead of their target.
 */
package com.welmenix.android.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtarex.student.R;
import com.welmenix.android.coach.StudentCourseActivity;
import com.welmenix.android.coach.StudentOrderActivity;
import com.welmenix.android.user.LoginActivity;
import com.welmenix.android.user.SettingActivity;
import com.welmenix.android.user.ShareActivity;
import com.welmenix.android.user.StudentReturnFeeActivity;
import com.welmenix.android.user.UserInfoActivity;
import com.welmenix.android.user.bean.UserBean;
import com.welmenix.android.utils.Common;
import com.welmenix.android.widget.CircleImageView;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseImageOptions;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.BitmapService;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseFragment;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.util.YHAUtils;

import org.xutils.ex.HttpException;

public class MenuFragment extends BaseFragment {
	
	/**
	 * Each view field stays null until findViews runs, and onEventMainThread and initListener
	 * dereference them, so findViews has to come first.
	 */
	private CircleImageView header = null;
	private LinearLayout llName = null;
	private LinearLayout llState = null;
	private LinearLayout llLogin = null;
	private TextView tvName = null;
	private TextView tvPhone = null;
	private TextView tvState = null;
	private LinearLayout llSetting = null;
	private LinearLayout llOrder = null;
	private LinearLayout llSub = null;
	private LinearLayout llMessage = null;
	private LinearLayout llFee = null;
	
	/**
	 * Login status is read from Common rather than from the event, so ub only supplies display
	 * data; the avatar address is getHttpUrl() followed by getIcon().
	 */
	public void onEventMainThread(UserBean ub){
		if(Common.isLogin()){
			llLogin.setVisibility(View.GONE);
			llName.setVisibility(View.VISIBLE);
			llState.setVisibility(View.VISIBLE);
			BitmapService.bind(header, ub.getHttpUrl() + ub.getIcon(), 
					BaseImageOptions.headerOptions(R.drawable.defheader));
			
			// TextUtils.isEmpty also covers null, so a missing name shows the placeholder label
			// instead of a blank.
			if(TextUtils.isEmpty(ub.getName())){
				tvName.setText("匿名");
			}else{
				tvName.setText(ub.getName());
			}

			tvPhone.setText(ub.getUsername());
			// parseInt throws NumberFormatException for a non-numeric state, and values outside 1
			// to 4 match no case and leave the label's previous text.
			int state = Integer.parseInt(ub.getState());
			switch(state){
			case 1:
				tvState.setText("未报名");
				break;
			case 2:
				tvState.setText("已报名");
				break;
			case 3:
				tvState.setText("已注销");
				break;
			case 4:
				tvState.setText("考试通过");
				break;
			}
		}else{
			llLogin.setVisibility(View.VISIBLE);
			llName.setVisibility(View.GONE);
			llState.setVisibility(View.GONE);
			
			// Rebinds the header through the same default-header options used when logged in, but
			// without the user's icon path.
			BitmapService.bind(header, "", 
					BaseImageOptions.headerOptions(R.drawable.defheader));
		}
	}
	
	/**
	 * A logged-out user skips the request, and only the cached user is posted, so the view still
	 * redraws into its logged-out state.
	 */
	private void getStudentInfo(){
		if(Common.isLogin()){
			BaseRequestParams params = new BaseRequestParams("user/getStudentDynamicInfo");
			params.addParamForKey("id", Common.getUserInfo().getId());
			HttpService.doPost(params, new RequestCallBack() {
				@Override
				public LoadingParams onStart() {
					LoadingParams load = new LoadingParams(This);
					load.setCancelable(true);
					load.setText("更新中...");
					return load;
				}
				
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					
				}
				
				@Override
				public void onSuccess(String result) {
					UserBean ub = YHAUtils.json2Bean(new TypeToken<UserBean>(){}, result);
					
					try {
						// Only the listed fields are copied onto the cached user, and all others,
						// such as id, name and icon, keep their stored values. Saving before
						// posting means handlers that read Common.getUserInfo() see the merged
						// data.
						if(ub.isSuccess()){
							UserBean userBean = Common.getUserInfo();
							userBean.setTicket(ub.getTicket());
							userBean.setGrade(ub.getGrade());
							userBean.setSt001(ub.getSt001());
							userBean.setSt002(ub.getSt002());
							userBean.setSt005(ub.getSt005());
							userBean.setState(ub.getState());
							userBean.setSt006(ub.getSt006());
							userBean.setSt006name(ub.getSt006name());
							userBean.setSt009(ub.getSt009());
							userBean.setSt009text(ub.getSt009text());
							userBean.setCash(ub.getCash());
							Common.saveUserInfo(userBean);
							postEvent(userBean);
						}else{
							// On a server-side failure the cached user is left unchanged and the
							// server's message is shown.
							showToastText(ub.getAppmsg(), Toast.LENGTH_LONG);
						}
					} catch (Exception e) {
						YHExceptionHelper.getInstance(context).handler(e);
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					showToastText(msg, Toast.LENGTH_LONG);
					YHExceptionHelper.getInstance(context).handler(error);
				}
			});
		}else{
			postEvent(Common.getUserInfo());
		}
	}
	
	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// Posting before the request shows the cached data immediately; getStudentInfo posts again
		// once the server answers.
		postEvent(Common.getUserInfo());
		getStudentInfo();
	}

	@Override
	protected int setContentView() {
		return R.layout.menu;
	}

	@Override
	protected void findViews(View view) {
		header = (CircleImageView)view.findViewById(R.id.menu_iv_header);
		llName = (LinearLayout)view.findViewById(R.id.ll_name);
		llState = (LinearLayout)view.findViewById(R.id.ll_state);
		llLogin = (LinearLayout)view.findViewById(R.id.ll_login);
		tvName = (TextView)view.findViewById(R.id.menu_name);
		tvPhone = (TextView)view.findViewById(R.id.menu_username);
		tvState = (TextView)view.findViewById(R.id.user_state);
		llSetting = (LinearLayout)view.findViewById(R.id.menu_setting);
		llOrder = (LinearLayout)view.findViewById(R.id.menu_order);
		llSub = (LinearLayout)view.findViewById(R.id.menu_sub);
		llMessage = (LinearLayout)view.findViewById(R.id.menu_message);
		llFee = (LinearLayout)view.findViewById(R.id.menu_fee);
	}

	@Override
	protected void initListener() {
		// Login is checked at click time, so logging in or out while the menu stays open changes
		// the target without rebinding listeners.
		llMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Common.isLogin()){
					Intent intent = new Intent();
					intent.setClass(This, ShareActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(This, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		
		llFee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Common.isLogin()){
					Intent intent = new Intent();
					intent.setClass(This, StudentReturnFeeActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(This, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Common.isLogin()){
					Intent intent = new Intent();
					intent.setClass(This, UserInfoActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(This, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		
		// Settings is the only entry that opens its screen without a login check.
		llSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(This, SettingActivity.class);
				startActivity(intent);
			}
		});
		
		llOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The same login gate, written as one Intent whose target class is chosen before a
				// single startActivity.
				if(!Common.isLogin()){
					intent.setClass(This, LoginActivity.class);
				}else{
					intent.setClass(This, StudentOrderActivity.class);
				}
				
				startActivity(intent);
			}
		});
		
		llSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if(!Common.isLogin()){
					intent.setClass(This, LoginActivity.class);
				}else{
					intent.setClass(This, StudentCourseActivity.class);
				}
				
				startActivity(intent);
			}
		});
	}

}
