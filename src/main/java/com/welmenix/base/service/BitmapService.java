package com.welmenix.base.service;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public final class BitmapService {

	public static void bind(ImageView view, String url, ImageOptions options) {
		x.image().bind(view, url, options);
	}

	/** Saves the bitmap as a JPEG in the app's cache and returns its absolute path. */
	public static String saveBitmap(Bitmap bitmap, String fileName) {
		File file = new File(x.app().getCacheDir(), fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return file.getAbsolutePath();
	}
}
