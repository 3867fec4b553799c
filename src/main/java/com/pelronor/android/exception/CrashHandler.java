package com.pelronor.android.exception;

import android.content.Context;

/**
 * The default uncaught-exception handler: saves the report through YHExceptionHelper, then hands
 * the exception on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler previous;
	private Context context;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		YHExceptionHelper.getInstance(context).handler(ex);
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
