package com.welmenix.base.params;

import android.app.Activity;

/**
 * What the loading dialog of a request shows: its text, text colour (a colour resource id, 0 for
 * none) and whether back cancels it, over the given activity.
 */
public class LoadingParams {

	public Activity activity;
	private String text;
	private int textColor;
	private boolean cancelable;

	public LoadingParams(Activity activity) {
		this.activity = activity;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getTextColor() {
		return textColor;
	}

	public boolean isCancelable() {
		return cancelable;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}
}
