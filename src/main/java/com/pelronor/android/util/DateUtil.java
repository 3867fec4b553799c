/*
 * Formats now with a SimpleDateFormat pattern under Locale.CHINA, building a new formatter per
 * call.
 */
package com.pelronor.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

	public static String getCurrentTime(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}
}
