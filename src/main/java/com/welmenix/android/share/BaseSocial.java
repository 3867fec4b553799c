/*
 * Abstract base for share channels: each subclass supplies an event id, a display name, an
 * availability check in onPrepare and the send itself in postShare. A single SocialListener, set
 * through setListener, receives the outcomes. The forwarding methods and onActivityResult pass
 * events to it only when it is non-null. Helpers write the app icon to a temp PNG file for
 * channels that need a local image path, and fetch image bytes from either a URL or a file. Nested
 * static classes hold each channel's keys and event ids.
 */
package com.welmenix.android.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Log;

import com.valtarex.student.R;

import java.io.File;
import java.io.FileOutputStream;

// 分享组件对外的公共接口，以及对对应的配置

@SuppressLint("NewApi")
public abstract class BaseSocial {

    /**
     * Only results carrying this code are handled by the base onActivityResult; results with any
     * other code are ignored there.
     */
    public static final int REQUEST_CODE = 41101;
    /**
     * Pixel threshold for thumbnails: WXSocial keeps halving an image until either side drops
     * below this value.
     */
    protected static final int THUMB_SIZE = 400;

    /**
     * Null until setListener is called; every forwarding method checks for null, so events that
     * arrive earlier are dropped.
     */
    protected SocialListener mSocialListener;

    /**
     * The activity is not used here; subclasses use their own copy to create SDK clients.
     */
    public BaseSocial(final Activity activity) {
    }

    // event id
    public abstract String event();

    // 显示名称
    public abstract String name(Context context);

    public void onComplete() {
        if (null != mSocialListener) {
            mSocialListener.onComplete();
        }
    }

    public void onCancel() {
        if (null != mSocialListener) {
            mSocialListener.onCancel();
        }
    }

    public void onError(String msg) {
        if (null != mSocialListener) {
            mSocialListener.onError(msg);
        }
    }

    /**
     * For example, resultCode RESULT_OK gives onComplete, while RESULT_CANCELED or any other value
     * gives onCancel. QqSocial and WXSocial replace this behaviour.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE == requestCode) {
            if (null != mSocialListener) {
                if (Activity.RESULT_OK == resultCode) {
                    mSocialListener.onComplete();
                } else {
                    mSocialListener.onCancel();
                }
            }
        }
    }

    /**
     * Empty hook for channels that receive their result through a new intent rather than
     * onActivityResult.
     */
    public void onNewIntent(final Activity activity, Intent intent) {
    }

    // 是否可用
    public abstract boolean onPrepare(final Activity activity);

    // 分享
    public abstract void postShare(final Activity activity,
                                   String title,
                                   String content,
                                   String url,
                                   String image);

    /**
     * Returns the absolute path of a PNG copy of the app icon, or null if the icon is not a
     * BitmapDrawable (the cast throws), has no bitmap, or cannot be written. All exceptions are
     * swallowed.
     */
    protected String getIconFilePath(final Activity activity) {
        File out = getOutputFile(activity, "icon.png");
        try {
            BitmapDrawable bitmapDrawable =
                    (BitmapDrawable) activity.getApplicationInfo().loadIcon(activity.getPackageManager());
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (null != bitmap) {
                FileOutputStream fos = new FileOutputStream(out);
                // PNG is lossless, so the quality value of 90 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG,
                                90,
                                fos);
                fos.close();

                // Every call writes to the same icon.png, replacing the previous copy.
                return out.getAbsolutePath();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Prefers the app-specific external "temp" directory. If that is null, for example when
     * storage is unavailable, it falls back to <external storage>/<package>/temp. The result of
     * mkdirs is not checked, so a failure only shows up when the file is opened.
     */
    private File getOutputFile(final Activity activity, String name) {

        File out = activity.getExternalFilesDir("temp");
        if (null == out) {
            out = new File(Environment.getExternalStorageDirectory() + File.separator
                                   + activity.getPackageName() + File.separator + "temp");
        }
        if (!out.exists()) {
            out.mkdirs();
        }
        Log.d("Social", "out: " + out.getAbsolutePath());
        out = new File(out, name);
        Log.d("Social", "out: " + out.getAbsolutePath());
        return out;
    }

    /**
     * Decodes the launcher drawable and marks it opaque; any exception makes the method return
     * null.
     */
    protected Bitmap getIconBitmap(final Activity activity) {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
                                                         R.drawable.ic_launcher);
            bitmap.setHasAlpha(false);

            if (null != bitmap) {
                return bitmap;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获得图片数据：http(s) 地址从网络下载，否则读取本地文件
     * 
     * @param uri
     * @param callback
     */
    protected void getImageData(String uri, final Util.INetWorkImgCallback callback) {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            Util.getHtmlByteArray(uri, callback);
        } else {
            callback.callBack(Util.readFromFile(uri, 0, -1));
        }
    }

    /**
     * Replaces any earlier listener; passing null turns callbacks off.
     */
    public void setListener(SocialListener listener) {
        mSocialListener = listener;
    }

    public static interface SocialListener {
        void onComplete();

        void onCancel();

        void onError(String message);
    }

    /**
     * These fields are mutable statics, so values read in constructors, such as WX.APP_KEY in
     * WXSocial, must be assigned before a channel is created.
     */
    public static class WX {
        public static String APP_KEY = "YOUR_WX_APP_ID";
        public static String EVENT = "2350_share_weixin_success";
        /**
         * This field holds the same value as EVENT, so WXSocial.event() reports one id for both
         * scenes.
         */
        public static String EVENT_TIMELINE = "2350_share_weixin_success";
    }

    public static class QQ {
        public static String APP_KEY = "YOUR_QQ_APP_ID";
        public static String APP_SECRET = "YOUR_QQ_APP_SECRET";

        public static String EVENT = "2450_share_qq_success";
        public static String EVENT_QZONE = "2450_share_qq_success";
    }

    public static class WB {
        public static String APP_KEY = "YOUR_WB_APP_KEY";
        public static String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
        public static String SCOPE = "";
        public static String EVENT = "2400_share_sinaweibo_success";
    }

    public static class TX {
        public static long APP_KEY = 0L;
        public static String APP_SECRET = "YOUR_TX_APP_SECRET";
        public static String EVENT = "2550_invite_weixin_success";
    }

    public static class SMS {
        public static String EVENT = "2500_share_SMS_success";
    }

}
