/*
 * Share channel that sends webpage messages through the IWXAPI client. mScene is copied into every
 * request and also selects the event id. onPrepare registers the app only when the client is
 * installed and supports the API. Without an image, postShare sends at once. With an image, it
 * fetches the bytes with getImageData, shrinks them to a JPEG thumbnail and sends from the
 * callback.
 */
package com.welmenix.android.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WXSocial extends BaseSocial {

	private IWXAPI mIWXAPI;
	/**
	 * A value of 0 makes event() return WX.EVENT; any other value returns EVENT_TIMELINE.
	 */
	private int mScene;

	public WXSocial(final Activity activity, int scene) {
		super(activity);
		mScene = scene;
		mIWXAPI = WXAPIFactory.createWXAPI(activity, WX.APP_KEY);
	}

	@Override
	public String name(Context context) {
		return "微信";
	}

	@Override
	public String event() {
		return 0 == mScene ? WX.EVENT : WX.EVENT_TIMELINE;
	}

	@Override
	public boolean onPrepare(Activity activity) {
		boolean installed = (mIWXAPI.isWXAppInstalled() && mIWXAPI
				.isWXAppSupportAPI());
		// registerApp is attempted only when both checks pass; otherwise the method returns false.
		return installed ? mIWXAPI.registerApp(WX.APP_KEY) : false;
	}
	
	/**
	 * This empty override replaces the base handling, so activity results do not reach the
	 * listener through this class.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	

	@Override
	public void postShare(final Activity activity, String title,
			String content, String url, String image) {
		final WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		final WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;

		// With no image, the message is sent without a thumbnail.
		if (TextUtils.isEmpty(image)) {
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Builds a request id from the current time in milliseconds.
			req.transaction = "wx_" + System.currentTimeMillis();
			req.message = msg;
			req.scene = mScene;
			mIWXAPI.sendReq(req);
		} else {
			getImageData(image, new Util.INetWorkImgCallback() {
				@Override
				public void callBack(final byte[] byteArrayValue) {
					// If the bytes are null, nothing is sent at all.
					if (null != byteArrayValue) {

						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;

						// 获取缩放级别
						BitmapFactory.decodeByteArray(byteArrayValue, 0,
								byteArrayValue.length, options);
						// This first pass reads only the image size; if the size cannot be read,
						// the message is sent without a thumbnail.
						if ((options.mCancel) || (options.outWidth == -1)
								|| (options.outHeight == -1)) {
							SendMessageToWX.Req req = new SendMessageToWX.Req();
							req.transaction = "wx_" + System.currentTimeMillis();
							req.message = msg;
							req.scene = mScene;
							mIWXAPI.sendReq(req);
							return;
						}
						int originalWidth = options.outWidth;
						int originalHeight = options.outHeight;// 原始大小
						int inSampleSize = 1;
						// Halves while both sides are at least 400. For example, 1000x800 becomes
						// 500x400 (sample 2), then 250x200 (sample 4), and the loop stops. An
						// image of 600x300 keeps sample 1.
						while ((originalWidth >= THUMB_SIZE) && (originalHeight >= THUMB_SIZE)) {
							originalWidth = originalWidth / 2;
							originalHeight = originalHeight / 2;
							inSampleSize *= 2;
						}
						// 生成缩略图
						options.inJustDecodeBounds = false;
						options.inPurgeable = true;
						options.inInputShareable = true;
						options.inDither = false;
						options.inSampleSize = inSampleSize;// 该值被其调整为2的幂次方
						Bitmap thumbBmp = BitmapFactory.decodeByteArray(
								byteArrayValue, 0, byteArrayValue.length,
								options);

						ByteArrayOutputStream baos = new ByteArrayOutputStream();

						// Encoded as JPEG at quality 90; the bitmap is recycled afterwards because
						// only the bytes are needed.
						thumbBmp.compress(Bitmap.CompressFormat.JPEG, 90,
								baos);
						thumbBmp.recycle();
						byte[] thumb = baos.toByteArray();
						if (null != thumb) {
							msg.thumbData = thumb;
						}
						
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = "wx_" + System.currentTimeMillis();
						req.message = msg;
						req.scene = mScene;
						mIWXAPI.sendReq(req);

					}
				}
			});

		}

	}
}
