/*
 * Prepares a user for sign-up. Three rows open the health, photo and residence permit instruction
 * screens, a consult button offers to phone a fixed number, and the sign button routes the user by
 * login and name state. onCreate starts a location client that has GPS turned off and reports an
 * address every 20 seconds into bdLocation. The sign request attaches that latest fix when one
 * exists, and the server's sign state then picks the next screen. onDestroy stops the client.
 */
package com.welmenix.android.sign;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valtarex.student.R;
import com.welmenix.android.bean.SignStateBean;
import com.welmenix.android.user.LoginActivity;
import com.welmenix.android.user.UpdUserInfoActivity;
import com.welmenix.android.utils.Common;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.interf.IDialogListener;
import com.pelronor.android.util.ViewHelper;
import com.pelronor.android.util.YHAUtils;

import org.xutils.ex.HttpException;

public class InformactionActivity extends BaseActivity {

	private Button btnConsult = null;
	private Button btnSign = null;

	private RelativeLayout rlHealth = null;
	private RelativeLayout rlPhoto = null;
	private RelativeLayout rlLive = null;
	
	/**
	 * Scan interval in milliseconds: 20000 ms gives one fix every 20 seconds.
	 */
	private static final int UPDATE_TIME = 20000; // 更新定位时间
	private LocationClient locationClient = null; // 定位监听服务
	/**
	 * Latest non-null fix; it stays null until the first one arrives, and until then the sign
	 * request leaves out the location fields.
	 */
	private BDLocation bdLocation = null; // 定位返回的地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 开启监听
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null report keeps the previous fix instead of clearing it.
				if (location != null)
					bdLocation = location;
			}

		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);// 关闭GPS
		// The address is requested because the sign request sends getAddrStr along with the
		// coordinates.
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setProdName("com.valtarex.com");
		option.setScanSpan(UPDATE_TIME);
		locationClient.setLocOption(option);
		locationClient.start();

	}

	@Override
	protected Activity initialize() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); // 设置自定义标题栏
		setContentView(R.layout.informaction);
		setCustomTitleBar(R.drawable.back, "", 0, "报名资料准备", 0, "");
		return this;
	}

	@Override
	protected void findViews() {
		btnConsult = (Button) findViewById(R.id.btnConsult);
		btnSign = (Button) findViewById(R.id.btnSign);
		rlHealth = (RelativeLayout) findViewById(R.id.rl_health);
		rlPhoto = (RelativeLayout) findViewById(R.id.rl_photo);
		rlLive = (RelativeLayout) findViewById(R.id.rl_live);
	}

	@Override
	protected void initListener() {
		//在线咨询
		btnConsult.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The call is placed only on OK; cancel just closes the dialog.
				ViewHelper.yhaDialog("在线咨询提示：\r\n示例驾校平台报名咨询时间为08:00~20:00\r\n确认拨打电话进行咨询吗？", This,
						new IDialogListener() {
					
					@Override
					public void dialogOKListener(Dialog dialog, View view) {
						dialog.dismiss();
						// ACTION_CALL dials straight away instead of opening the dialer, and
						// Android requires the CALL_PHONE permission for it.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:02800000000"));
						startActivity(intent);
					}
					
					@Override
					public void dialogCancelListener(Dialog dialog,
							View view) {
						dialog.dismiss();				
					}
				});
			}
		});
		//体检说明
		rlHealth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(This, HealthActivity.class);
				startActivity(intent);				
			}
		});
		//照片说明
		rlPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(This, PhotoActivity.class);
				startActivity(intent);				
			}
		});
		//居住证说明
		rlLive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(This, LiveActivity.class);
				startActivity(intent);				
			}
		});
		//报名
		btnSign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A user who is not logged in goes to LoginActivity, and the name is checked only
				// after login.
				if (!Common.isLogin()) {
					Intent intent = new Intent();
					intent.setClass(This, LoginActivity.class);
					startActivity(intent);
				} else {
					// A null or empty name counts as not yet real-name registered.
					if (Common.getUserInfo().getName() == null || Common.getUserInfo().getName().equals("")) {
						// 如果用户没有实名制
						// 跳转至修改信息
						Intent intent = new Intent();
						intent.setClass(This, UpdUserInfoActivity.class);
						intent.putExtra("type", "1");// 实名制
						// This branch runs only for a null or empty name, so value is always null
						// or "".
						intent.putExtra("value", Common.getUserInfo().getName());
						startActivity(intent);
					} else {
						//检索是否报名或者已经报名成功了
						BaseRequestParams params = new BaseRequestParams("user/signbespeak");
						// Only the user id is always sent; coordinates and address are added only
						// once a fix has arrived.
						params.addParamForKey("id", Common.getUserInfo().getId());
						if(bdLocation !=null){
							params.addParamForKey("latitude",
									String.valueOf(bdLocation.getLatitude()));
							params.addParamForKey("longitude",
									String.valueOf(bdLocation.getLongitude()));
							params.addParamForKey("address", bdLocation.getAddrStr());
						}
						HttpService.doPost(params, new RequestCallBack() {

							@Override
							public LoadingParams onStart() {
								LoadingParams load = new LoadingParams(This);
								load.setCancelable(true);
								load.setText("加载中...");
								return load;
							}

							@Override
							public void onLoading(long total, long current, boolean isUploading) {
							}

							@Override
							public void onSuccess(String result) {
								SignStateBean bb = YHAUtils.json2Bean(new TypeToken<SignStateBean>() {
								}, result);
								try {
									// Inside the try, a null state makes equals throw, and the
									// exception goes to the helper.
									if (bb.isSuccess()) {
										Intent intent = new Intent();
										// States "3" and "4" open the success screen; any other
										// state, "1" for example, opens the order screen.
										if (bb.getState().equals("3") || bb.getState().equals("4")) {
											// 跳转至已报名成功界面
											intent.setClass(This, SignSuccessActivity.class);
										} else {
											// 跳转至待支付，和待录入成绩界面
											intent.setClass(This, SignOrderActivity.class);
										}
										startActivity(intent);
									} else {
										// An unsuccessful response shows the server's message and
										// opens no screen.
										showToastText(bb.getAppmsg(), Toast.LENGTH_LONG);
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
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client is stopped and released only if it was started.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
			locationClient = null;
		}
	}
}
