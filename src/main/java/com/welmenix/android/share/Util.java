package com.welmenix.android.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pelronor.android.util.ViewHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;

/**
 * Helpers of the share screens: image bytes from the network or a file, and the note that a
 * client app is missing.
 */
public final class Util {

	public interface INetWorkImgCallback {
		void callBack(byte[] byteArrayValue);
	}

	/** Downloads url off the main thread and hands the bytes (null on failure) to the main thread. */
	public static void getHtmlByteArray(final String url, final INetWorkImgCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] data = null;
				try {
					InputStream in = new URL(url).openStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					in.close();
					data = out.toByteArray();
				} catch (Exception e) {
					data = null;
				}
				final byte[] result = data;
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.callBack(result);
					}
				});
			}
		}).start();
	}

	/** Reads len bytes from offset of the file at path (-1: to its end); null when it can't. */
	public static byte[] readFromFile(String path, int offset, int len) {
		try {
			RandomAccessFile file = new RandomAccessFile(path, "r");
			int length = len == -1 ? (int) file.length() - offset : len;
			byte[] data = new byte[length];
			file.seek(offset);
			file.readFully(data);
			file.close();
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	public static void missClient(Activity activity, String name) {
		ViewHelper.showLongMeessageButtom("您还未安装" + name + "客户端", activity);
	}
}
