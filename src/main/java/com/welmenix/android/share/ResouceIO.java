/*
 * Decodes a Bitmap from a classpath resource path using the class loader, then closes the stream
 * and ignores any close failure.
 */
package com.welmenix.android.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class ResouceIO {
	public static Bitmap creatBitmap(String resourcePath) {
		InputStream imageIS = ResouceIO.class.getClassLoader()
				.getResourceAsStream(resourcePath);
		Bitmap bitmap = BitmapFactory.decodeStream(imageIS);
		try {
			imageIS.close();
		} catch (Exception e) {
		}
		return bitmap;
	}
}
