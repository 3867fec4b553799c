/*
 * Base class for support-library fragments. onCreateView inflates the layout id that the subclass
 * returns from setContentView(). onActivityCreated then registers on the default EventBus and
 * stores the host activity, application and application context, before calling
 * findViews(getView()), initListener() and onCreated() in that order. This, context and
 * yhaApplication stay null until onActivityCreated, so the helpers that use them fail if called
 * earlier. An optional connectivity receiver is registered on the host activity and removed in
 * onDestroy.
 */
package com.pelronor.android.base;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valtarex.student.R;
import com.welmenix.broadcast.BocNetworkChangeReceiver;
import com.welmenix.greenrobot.event.EventBus;
import com.pelronor.android.interf.IDialogListener;
import com.pelronor.android.interf.INetworkChangeReceive;
import com.pelronor.android.util.ViewHelper;
import com.pelronor.android.util.YHAUtils;

 public abstract  class BaseFragment extends Fragment {

	/** 左边按钮 */
	protected Button leftBarButton = null;
	/** 右边按钮 */
	protected Button rightBarButton = null;
	/** 中间标题 */
	protected TextView title = null;

	/** 网络变化接收器 */
	private BocNetworkChangeReceiver networkChangeReceive = null;
	/** 页面对象 */
	protected Activity This = null;
	/** 存储整个应用程序要用到的变量 */
	protected YHAApplication yhaApplication = null;
	/**上下文对象*/
	protected Context context = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 设置view
	 * @return
	 */
	protected abstract int setContentView();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Passing false lets the fragment manager attach the returned view to the container
		// itself, which avoids adding it twice.
		return inflater.inflate(setContentView(), container, false);
	}
	
	/**
	 * 做相关的初始化配置
	 * @param savedInstanceState
	 */
	protected abstract void onCreated(Bundle savedInstanceState);
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The fragment is registered only once its activity exists, and stays on the bus until
		// onDestroy.
		EventBus.getDefault().register(this);
		
		This = getActivity();
		
		// The cast requires the host's application class to be YHAApplication or a subclass.
		yhaApplication = (YHAApplication) This.getApplication();
		
		context = This.getApplicationContext();
		
		// getView() returns the root inflated in onCreateView, so findViews searches the
		// fragment's own layout.
		findViews(getView());
		initListener();

		// onCreated runs last, after views and listeners are ready. It receives the same saved
		// state, which is null on first creation.
		onCreated(savedInstanceState);
	}

	/**
	 * 初始化view
	 */
	protected abstract void findViews(View view);
	
	/**
	 * 注册监听器
	 */
	protected abstract void initListener();


	/**
	 * 注册网络变化接受器
	 * @param callback
	 */
	protected void registerNetworkChangeReceiver(final INetworkChangeReceive callback){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver is stored so that onDestroy can unregister it from the same activity.
		networkChangeReceive = new BocNetworkChangeReceiver(){

			@Override
			public void networkChange(boolean isAvailable,int network) {
				//网络状态改变后执行
				callback.isAvailable(isAvailable, network);
			}
			
		};
		// The receiver is registered on the host activity rather than on the fragment, so it must
		// be unregistered through the same This.
		This.registerReceiver(networkChangeReceive,intentFilter);
	}

	/**
	 * 设置自定义标题
	 * 
	 * @param lefIcon
	 *            左边背景资源 R.drawable.icon
	 * @param left
	 *            左边文字 ""
	 * @param centerIcon
	 *            中间背景资源 R.drawable.icon
	 * @param center
	 *            中间文字 "title"
	 * @param rightIcon
	 *            右边背景资源 R.drawable.icon
	 * @param right
	 *            右边文字 ""
	 */
	protected void setCustomTitleBar(int lefIcon, String left, int centerIcon, String center, int rightIcon, String right) {
		// Lookups go through getView(), so the title bar views must be inside the fragment's own
		// layout. getView() is null before onCreateView returns.
		if (this.leftBarButton == null || this.rightBarButton == null || this.title == null) {
			this.leftBarButton = (Button) getView().findViewById(R.id.Button_TitleBar_Left);
			this.rightBarButton = (Button) getView().findViewById(R.id.Button_TitleBar_Right);
			this.title = (TextView) getView().findViewById(R.id.TextView_TitleBar_Title);
		}
		if (this.title != null) {
			this.title.setText(center);
			this.title.setBackgroundResource(centerIcon);
		}
		if (this.leftBarButton != null) {
			this.leftBarButton.setText(left);
			// A resource id of 0 removes the background.
			this.leftBarButton.setBackgroundResource(lefIcon);
		}
		if (this.rightBarButton != null) {
			this.rightBarButton.setText(right);
			this.rightBarButton.setBackgroundResource(rightIcon);
		}
		if (this.leftBarButton != null && (!TextUtils.isEmpty(left) || lefIcon != 0))
			this.leftBarButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// This ends the EventBus registration made in onActivityCreated.
		EventBus.getDefault().unregister(this);
		// The field is null unless registerNetworkChangeReceiver was called, in which case there
		// is nothing to unregister.
		if(networkChangeReceive != null){
			This.unregisterReceiver(networkChangeReceive);
		}
	}
	
	protected void postEvent(Object event){
		EventBus.getDefault().post(event);
	}
	
	/**
	 * 纯文本的toast
	 * @param text
	 * @param toastLength <br>
	 * 		0-Toast.LENGTH_SHORT <br>
	 * 		1-Toast.LENGTH_LONG <br>
	 * 		2-底部长文本<br>
	 * @param locationView 指向
	 */
	protected void showToastText(String text, int toastLength,View locationView) {
		// The length code and the application context go to ViewHelper unchanged.
		ViewHelper.yhaToast(locationView,text,toastLength,context);
	}
	
	/**
	 * 纯文本的toast：0、2-普通提示 1-错误提示
	 * @param text
	 * @param toastLength
	 */
	protected void showToastText(String text, int toastLength) {
		// Codes 0 and 2 show the normal bottom message and 1 the error variant. Other values show
		// nothing.
		if(toastLength == 2 || toastLength == 0){
			ViewHelper.showLongMeessageButtom(text, context);
		}else if(toastLength == 1){
			//底部显示
			ViewHelper.showLongErrorMeessageButtom(text, context);
		}
	}
	/**
	 * 显示提示框
	 * @param message
	 * @param dialogListener
	 */
	protected void showDialog(final String message,final IDialogListener dialogListener){
		// This is passed so that the dialog has the host activity as its owner.
		ViewHelper.yhaDialog(message,This,dialogListener);
	}
	
	/**
	 * 获取程序版本
	 * @return
	 */
	protected String getAppVersionName(){
		return YHAUtils.getAppVersionName(context);
	} 
	
	/**
	 * 返回网络连接成功与否
	 * @return
	 */
	protected boolean isConnection(){
		return YHAUtils.isConnection(context);
	}
	

	/**
	 * 获取屏幕宽度
	 * @return
	 */
	@SuppressWarnings("deprecation")
	protected int getScreenWidth(){
		// This calls getActivity() directly rather than using This, so it works whenever the
		// fragment is attached, even before onActivityCreated.
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The value is the display width in pixels. Display.getWidth is deprecated, which is why
		// the warning is suppressed.
		return display.getWidth();
	}
	
	/**
	 * 获取屏幕高度
	 * @return
	 */
	@SuppressWarnings("deprecation")
	protected int getScreenHeight(){
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The value is the display height in pixels, taken the same deprecated way.
		return display.getHeight();
	}
}
