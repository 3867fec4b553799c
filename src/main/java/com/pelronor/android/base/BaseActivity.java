/*
 * Base class for FragmentActivity screens. In onCreate it registers the activity on the default
 * EventBus and keeps the application context. It then takes the activity reference from
 * initialize() and calls findViews() and initListener(). Last, it passes either the saved state or
 * the launching intent's extras to getIntentData(). The This field set by initialize() is used by
 * the finishing toasts, showDialog and onDestroy, so it must not be null when they run. An
 * optional connectivity receiver is created on request and is unregistered in onDestroy, along
 * with the EventBus registration.
 */
package com.pelronor.android.base;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valtarex.student.R;
import com.welmenix.broadcast.BocNetworkChangeReceiver;
import com.welmenix.greenrobot.event.EventBus;
import com.pelronor.android.interf.IDialogListener;
import com.pelronor.android.interf.INetworkChangeReceive;
import com.pelronor.android.interf.IToastListener;
import com.pelronor.android.util.ViewHelper;
import com.pelronor.android.util.YHAUtils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

 public abstract class BaseActivity extends FragmentActivity {
	/** 左边按钮 */
	protected Button leftBarButton = null;
	/** 右边按钮 */
	protected Button rightBarButton = null;
	/** 中间标题 */
	protected TextView title = null;

	/** 上下文对象 */
	protected Context context = null;
	/** 页面对象 */
	protected Activity This = null;
	/** 存储整个应用程序要用到的变量 */
	protected YHAApplication yhaApplication = null;
	/** 网络变化接收器 */
	private BocNetworkChangeReceiver networkChangeReceive = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This registration is paired with the unregister call in onDestroy, so every created
		// instance stays on the bus until it is destroyed.
		EventBus.getDefault().register(this);
		// The application context, not the activity, is kept here. Toasts and YHAUtils lookups use
		// it, while This is used wherever an activity is needed.
		context = this.getApplicationContext();
		// Subclasses normally return this. The result becomes This, which later helpers
		// dereference without a null check.
		This = initialize();

		// findViews and initListener run before yhaApplication is assigned, so subclass code in
		// these hooks still sees it as null.
		findViews();
		initListener();

		// The cast assumes the manifest declares YHAApplication, or a subclass, as the application
		// class; any other class throws ClassCastException here.
		yhaApplication = (YHAApplication) this.getApplication();

		// On recreation the saved-state bundle replaces the intent extras. getIntentData must
		// therefore read keys that the subclass itself saved.
		if (savedInstanceState != null) {
			getIntentData(savedInstanceState);
		} else {
			// With no intent or no extras, getIntentData is never called.
			if (this.getIntent() == null || this.getIntent().getExtras() == null)
				return;

			Bundle bundle = this.getIntent().getExtras();
			if (bundle == null)
				return;

			getIntentData(bundle);
		}
	}

	/**
	 * 从intent中获取需要的数据
	 *
	 * @param savedInstanceState
	 */
	protected void getIntentData(Bundle savedInstanceState) {
	}

	/**
	 * 初始化这个activity
	 *
	 * @return
	 */
	protected abstract Activity initialize();

	/**
	 * 初始化view
	 */
	protected abstract void findViews();

	/**
	 * 注册监听器
	 */
	protected abstract void initListener();

	/**
	 * 注册网络变化接受器
	 *
	 * @param callback
	 */
	protected void registerNetworkChangeReceiver(final INetworkChangeReceive callback) {
		IntentFilter intentFilter = new IntentFilter();
		// Only connectivity-change broadcasts reach the receiver.
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver is kept in a field so that onDestroy can unregister it.
		networkChangeReceive = new BocNetworkChangeReceiver() {

			@Override
			public void networkChange(boolean isAvailable, int networkType) {
				// Both values are forwarded unchanged; callback must be non-null or each broadcast
				// throws.
				callback.isAvailable(isAvailable, networkType);
			}

		};
		// The receiver is registered on this activity. onDestroy unregisters it through This,
		// which is the same object when initialize() returns this.
		registerReceiver(networkChangeReceive, intentFilter);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	/**
	 * 延迟关闭当前页面
	 * 
	 * @param delay
	 */
	protected void closeWinLater(long delay) {
		// Each call starts a new Timer thread, and finish() runs on that thread rather than the UI
		// thread. For example, a delay of 2000 schedules it at the current time plus 2000 ms. A
		// zero or negative delay gives a past Date, which Timer runs at once.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				finish();
			}
		}, new Date(System.currentTimeMillis() + delay));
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
	protected final void setCustomTitleBar(int lefIcon, String left, int centerIcon, String center, int rightIcon, String right) {
		// Window.FEATURE_CUSTOM_TITLE only takes effect if the subclass requested that feature
		// before setting its content view.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.yha_titlebar);
		// The three views are cached after the first successful lookup. If any of them is still
		// null, all three are looked up again.
		if (this.leftBarButton == null || this.rightBarButton == null || this.title == null) {
			this.leftBarButton = (Button) findViewById(R.id.Button_TitleBar_Left);
			this.rightBarButton = (Button) findViewById(R.id.Button_TitleBar_Right);
			this.title = (TextView) findViewById(R.id.TextView_TitleBar_Title);
		}
		if (this.title != null) {
			this.title.setText(center);
			this.title.setBackgroundResource(centerIcon);
		}
		if (this.leftBarButton != null) {
			this.leftBarButton.setText(left);
			// A resource id of 0 removes the button's background instead of setting one.
			this.leftBarButton.setBackgroundResource(lefIcon);
		}
		if (this.rightBarButton != null) {
			this.rightBarButton.setText(right);
			this.rightBarButton.setBackgroundResource(rightIcon);
		}
		// The finish-on-click listener is attached only when the left button shows text or an
		// icon. For example, ("", 0) leaves it without a listener, while ("Back", 0) attaches it.
		if (this.leftBarButton != null && (!TextUtils.isEmpty(left) || lefIcon != 0))
			this.leftBarButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
	}

	/**
	 * 指向关闭界面的toast提示
	 * 
	 * @param text
	 *            toast的文本
	 * @param toastType
	 *            提示类型：0-正常提示 1-错误提示
	 * @param locationView
	 *            指向的控件 当控件不在当前的输入框界面上时应该用Activity.getWindow().
	 *            getDecorView()方法来获取根View当后退的时可能会出现空指针至尽力执行关闭当前
	 */
	protected void showAndFinishToastText(String text, int toastType, final View locationView) {
		ViewHelper.yhaToast(locationView, text, This, toastType);
	}

	/**
	 * 显示指定文本并且点击后finish
	 * 
	 * @param text
	 * @param toastType
	 */
	protected void showAndFinishToastText(String text, int toastType) {
		// With no anchor view given, the activity's decor view is used as the anchor.
		ViewHelper.yhaToast(This.getWindow().getDecorView(), text, This, toastType);
	}

	/**
	 * 指向关闭界面的toast提示
	 * 
	 * @param text
	 *            toast的文本
	 * @param toastType
	 *            提示类型：0-正常提示 1-错误提示
	 * @param locationView
	 *            指向的控件 当控件不在当前的输入框界面上时应该用Activity.getWindow().
	 *            getDecorView()方法来获取根View当后退的时可能会出现空指针至尽力执行关闭当前
	 */
	protected void showAndFinishToastText(String text, int toastType, final View locationView, IToastListener listener) {
		ViewHelper.yhaToast(locationView, text, This, toastType, listener);
	}

	/**
	 * 显示指定文本并且点击后finish
	 * 
	 * @param text
	 * @param toastType
	 */
	protected void showAndFinishToastText(String text, int toastType, IToastListener listener) {
		ViewHelper.yhaToast(This.getWindow().getDecorView(), text, This, toastType, listener);
	}

	/**
	 * 纯文本的toast
	 * 
	 * @param text
	 * @param toastLength
	 *            0-Toast.LENGTH_SHORT 1-Toast.LENGTH_LONG 2-底部长文本
	 * @param locationView
	 *            指向
	 */
	protected void showToastText(String text, int toastLength, View locationView) {
		// The length code is passed through to ViewHelper unchanged, together with the application
		// context.
		ViewHelper.yhaToast(locationView, text, toastLength, context);
	}

	/**
	 * 纯文本的toast：0、2-普通提示 1-错误提示
	 * 
	 * @param text
	 * @param toastLength
	 */
	protected void showToastText(String text, int toastLength) {
		// Codes 0 and 2 both show the normal bottom message and 1 shows the error variant. Any
		// other value shows nothing.
		if (toastLength == 2 || toastLength == 0) {
			ViewHelper.showLongMeessageButtom(text, context);
		} else if (toastLength == 1) {
			// 底部显示
			ViewHelper.showLongErrorMeessageButtom(text, context);
		}
	}

	/**
	 * 显示提示框
	 * 
	 * @param message
	 * @param dialogListener
	 */
	protected void showDialog(final String message, final IDialogListener dialogListener) {
		// This, not the application context, is passed because the dialog is attached to the
		// activity.
		ViewHelper.yhaDialog(message, This, dialogListener);
	}

	/**
	 * 获取程序版本
	 * 
	 * @return
	 */
	protected String getAppVersionName() {
		return YHAUtils.getAppVersionName(context);
	}

	/**
	 * 获取程序内部版本
	 * 
	 * @return
	 */
	protected int getAppVersionCode() {
		return YHAUtils.getAppVersionCode(context);
	}

	/**
	 * 返回网络连接成功与否
	 * 
	 * @return
	 */
	protected boolean isConnection() {
		return YHAUtils.isConnection(context);
	}

	protected void postEvent(Object event) {
		// The event goes to the default bus, so any registered subscriber for its type may receive
		// it, including other screens.
		EventBus.getDefault().post(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering after super.onDestroy() stops further event delivery to this destroyed
		// instance.
		EventBus.getDefault().unregister(this);
		// The field is null unless registerNetworkChangeReceiver was called, so nothing is
		// unregistered in that case.
		if (networkChangeReceive != null) {
			This.unregisterReceiver(networkChangeReceive);
		}
	}
}
