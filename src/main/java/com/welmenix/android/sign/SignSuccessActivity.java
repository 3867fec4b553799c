/*
 * Shows the result of a sign-up payment. onCreate posts the current user's id to
 * "user/signbespeak". When the reply succeeds, its state picks the status image and the section to
 * reveal, and the order number, payment time and two paid amounts are filled in. The views it
 * writes to are looked up in findViews. A StudentEventBean is posted right after the request is
 * sent, without waiting for the reply.
 */
package com.welmenix.android.sign;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtarex.student.R;
import com.welmenix.android.bean.SignStateBean;
import com.welmenix.android.user.bean.StudentEventBean;
import com.welmenix.android.utils.Common;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.util.YHAUtils;

import org.xutils.ex.HttpException;

public class SignSuccessActivity extends BaseActivity {

	/**
	 * View references filled in by findViews; they stay null until it runs.
	 */
	private LinearLayout llPay  = null;
	private LinearLayout llSign  = null;
	private TextView tvOrderno  = null;
	private TextView tvTime  = null;
	private TextView tvMoney  = null;
	private ImageView ivState  = null;
	
	/**
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseRequestParams params = new BaseRequestParams("user/signbespeak");
        params.addParamForKey("id", Common.getUserInfo().getId());
        
        HttpService.doPost(params, new RequestCallBack(){
	            public LoadingParams onStart() {
	            	LoadingParams load = new LoadingParams(This);
	            	load.setCancelable(true);
	            	load.setText("加载中...");
					return load;
	            }
	
	            public void onLoading(long total, long current, boolean isUploading) {
	            	
	            }
	
	            public void onSuccess(String result) {
	            	SignStateBean bb = YHAUtils.json2Bean(new TypeToken<SignStateBean>(){}, result);
	            	try{
		            	if(bb.isSuccess()){
		            		// State "3" reveals the sign-up section and retitles the page. State
		            		// "4" sets the payment image and reveals the payment section. Any
		            		// other state changes neither but still fills the order fields below.
		            		// A null state throws in equals, so the catch skips all of the text
		            		// updates.
		            		if(bb.getState().equals("3")){
		            			llSign.setVisibility(View.VISIBLE);
		            			title.setText("报名成功");
		            			ivState.setBackgroundResource(R.drawable.sign_ed);
		            		}
		            		else if(bb.getState().equals("4")){
		            			ivState.setBackgroundResource(R.drawable.sign_pay);
		            			llPay.setVisibility(View.VISIBLE);
		            		}
			            	tvOrderno.setText("订单编号："+bb.getId());
			            	tvTime.setText("支付时间："+bb.getPaycomtime());
			            	// The cash amount comes from getOr001 and the second amount from
			            	// getOr006, each printed as received.
			            	tvMoney.setText("现金支付：￥"+bb.getOr001()+"　八戒币支付："+bb.getOr006()+"枚");
		            	}else{
		            		showToastText(bb.getAppmsg(),1);
		            	}
	            	}catch(Exception e){
						YHExceptionHelper.getInstance(context).handler(e);
					}
	            }
	
	            public void onFailure(HttpException error, String msg) {
	            	showToastText(msg,1);
					YHExceptionHelper.getInstance(context).handler(error);
	            }
	       });
        
        // Posted as soon as the request is sent, whatever its outcome.
        postEvent(new StudentEventBean());
        
	}
	

	@Override
	protected Activity initialize() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.signsuccess);
		setCustomTitleBar(R.drawable.back,"",0,"报名支付成功",0,"");
		return this;
	}
	
	@Override
	protected void initListener() {
		
	}

	
	@Override
	protected void findViews() {
		llPay = (LinearLayout) findViewById(R.id.ll_pay);
		llSign = (LinearLayout) findViewById(R.id.ll_sign);
		tvOrderno = (TextView) findViewById(R.id.orderno);
		tvTime = (TextView) findViewById(R.id.ordertime);
		tvMoney = (TextView) findViewById(R.id.ordermoney);
		ivState = (ImageView) findViewById(R.id.payState);
	}
}
