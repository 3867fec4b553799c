/*
 * Hosts the main screen: a sliding panel layout whose right-hand area holds one of three
 * fragments, chosen from the cached user's login and enrollment state. On creation it runs a
 * server version check at most once per day. It rebuilds the right fragment whenever a UserBean
 * arrives, and handles the back key so the first press opens the panel and a later press asks
 * before finishing.
 */
package com.welmenix.android.main;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.valtarex.student.R;
import com.welmenix.android.user.bean.CheckVersionBean;
import com.welmenix.android.user.bean.UserBean;
import com.welmenix.android.utils.Common;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.interf.IDialogListener;
import com.pelronor.android.interf.IVersionManagerCallBack;
import com.pelronor.android.util.DateUtil;
import com.pelronor.android.util.ViewHelper;
import com.pelronor.android.util.YHAUtils;
import com.pelronor.android.util.YHAVersionManager;
import com.pelronor.android.widget.BOCSlidePanleLayout;

import org.xutils.ex.HttpException;

public class MainActivity extends BaseActivity {
	
	/**
	 * Set in findViews; openPanel and closePanel do nothing while it is still null.
	 */
	private BOCSlidePanleLayout panle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Holds the last day, as yyyyMMdd, on which a check found the client above the minimum
		// version; any other value, including the default, triggers a new check.
		String day = YHAUtils.getSharedPreferencesString(context, "version_key", "");
		if(!day.equals(DateUtil.getCurrentTime("yyyyMMdd"))){
			checkAppVersion();
		}
		
		initFragment();
	}
	
	private void checkAppVersion(){
		BaseRequestParams params = new BaseRequestParams("app/appversion");
		
		HttpService.doPost(params, new RequestCallBack() {
			@Override
			public LoadingParams onStart() {
				LoadingParams load = new LoadingParams(This);
				load.setCancelable(true);
				load.setText("系统版本检查中...");
				return null;
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
			@Override
			public void onSuccess(String result) {
				try{
					CheckVersionBean version = YHAUtils.json2Bean(new TypeToken<CheckVersionBean>() {}, result);
					
					if(version.isSuccess()){
						// The day is recorded only when the installed code is strictly above the
						// minimum, so a client at or below it is checked again on every launch;
						// e.g. installed 5 with minimum 5 records nothing.
						if(getAppVersionCode() > version.getMinVersion()){
							YHAUtils.setSharedPreferences(context, "version_key", DateUtil.getCurrentTime("yyyyMMdd"));
						}
						
						if(getAppVersionCode() < version.getVersion()){
							// Reached only when the server has a newer version; the last argument
							// is true when the installed code is at or below the minimum.
							YHAVersionManager manager = YHAVersionManager.getInstance(This, 
										version.getUrl(), 
										version.getDetial(), getAppVersionCode() <= version.getMinVersion());
							
							manager.checkVersion(version.getVersion(), new IVersionManagerCallBack() {
								
								@Override
								public void callBack() {
									
								}
							});
						}
					}

				}catch(Exception e){
					YHExceptionHelper.getInstance(context).handler(e);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				showToastText(msg, Toast.LENGTH_LONG);
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
	}

	public void onEventMainThread(UserBean ub){
		initFragment();
	}
	
	/**
	 * Every non-home branch needs a logged-in user with state "2": an empty or "1" st010 selects
	 * IndexKm1Fragment, and "2" or "3" selects IndexSignFragment. For example, state "2" with
	 * st010 "3" reaches the second branch; anything else, including a logged-out user, gets
	 * IndexHomeFragment.
	 */
	private void initFragment(){
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		
		UserBean ub = Common.getUserInfo();

		if(Common.isLogin() && ub.getState().equals("2") && (TextUtils.isEmpty(ub.getSt010()) || ub.getSt010().equals("1"))){
			transaction.replace(R.id.rightfragment, new IndexKm1Fragment());
		}else if(Common.isLogin() && ub.getState().equals("2") && (TextUtils.isEmpty(ub.getSt010()) || ub.getSt010().equals("2") || ub.getSt010().equals("3"))){
			transaction.replace(R.id.rightfragment, new IndexSignFragment());
		}else{
			transaction.replace(R.id.rightfragment, new IndexHomeFragment());
		}
		
		// A UserBean event can arrive after the activity state is saved, where a plain commit
		// would throw IllegalStateException.
		transaction.commitAllowingStateLoss();
	}
	
	@Override
	protected Activity initialize() {
		// Must precede setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.main);
		
		return this;
	}

	@Override
	protected void findViews() {
		panle = (BOCSlidePanleLayout)findViewById(R.id.slidingpanellayout);
	}

	@Override
	protected void initListener() {
		
	}
	
	public void openPanel(){
		if(panle != null){
			if(!panle.isOpen()){
				panle.openPane();
			}
		}
	}
	
	public void closePanel(){
		if(panle != null){
			if(panle.isOpen()){
				panle.closePane();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if(!panle.isOpen()){
					openPanel();
				}else{
					ViewHelper.yhaDialog("确定要退出应用程序吗？", This, new IDialogListener() {
						
						@Override
						public void dialogOKListener(Dialog dialog, View v) {
							dialog.dismiss();
							This.finish();
						}
						
						@Override
						public void dialogCancelListener(Dialog dialog, View v) {
							dialog.dismiss();
						}
					});
				}
				// The back key is consumed in both branches, so the default handling never
				// finishes the activity directly.
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
