package com.welmenix.android.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * Sign-up counter on the home banner. It shows number as it is; from (the one caller passes
 * "12345") is not shown.
 */
public class NumberNew extends TextView {

	public NumberNew(Context context, String from, String number) {
		super(context);
		setText(number);
	}
}
