/*
 * Handler base that passes every delivered message to the subclass's message() after the default
 * handling.
 */
package com.pelronor.android.base;

import android.os.Handler;
import android.os.Message;

 public abstract class YHAHandler extends Handler {
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		message(msg);
	}
	
	public abstract void message(Message msg);
}
