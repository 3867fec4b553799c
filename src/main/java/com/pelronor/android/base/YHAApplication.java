/*
 * Application subclass that stores itself in a static field during onCreate, so getInstance()
 * returns null before then. It initialises xUtils with debug off, the crash handler and the Baidu
 * map SDK. It also holds one settable Handler that the whole app can share.
 */
package com.pelronor.android.base;

import android.app.Application;
import android.os.Handler;

import com.baidu.mapapi.SDKInitializer;
import com.pelronor.android.exception.CrashHandler;

import org.xutils.x;

 public class YHAApplication extends Application {

	private static YHAApplication mInstance = null;
	private Handler handler;//整个应用程序的消息处理者

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance =this;
		x.Ext.init(this);
		x.Ext.setDebug(false);
		CrashHandler crashHandler = CrashHandler.getInstance();  
        crashHandler.init(this.getApplicationContext());  
        SDKInitializer.initialize(this);
	}
	
	/**
	 * 获取应用程序单例
	 * @return
	 */
	public static YHAApplication getInstance(){
		return mInstance;
	}
	
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

}
