/*
 * Builds the app's short-lived UI from app layouts: loading dialogs, custom toasts, toast-style
 * popups and a confirm dialog. The toasts and popups share the yha_toast layouts. The popup
 * variants choose their background from the Constant.OK, ERROR and HINT flags. They differ in
 * where they anchor and in what dismissal does, which ranges from simply closing to finishing the
 * activity and notifying an IToastListener. The loading-dialog builders return their dialog
 * without showing it, while yhaDialog shows itself and hands button clicks to an IDialogListener.
 */
package com.pelronor.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valtarex.student.R;
import com.pelronor.android.interf.IDialogListener;
import com.pelronor.android.interf.IToastListener;

public class ViewHelper {

    /**
     * Returns the dialog without showing it; the caller shows and dismisses it. A null or empty
     * text keeps the layout's default label. textcolor is a color resource id, and 0 means keep
     * the layout's color.
     */
    public static Dialog yhaSmallDialog(String text, int textcolor,
                                        Activity activity) {
        View menuView = View.inflate(activity.getApplicationContext(),
                R.layout.yha_loadingdialog, null);
        TextView tv = (TextView) menuView.findViewById(R.id.loading_text);
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        }
        if (textcolor != 0) {
            tv.setTextColor(activity.getApplicationContext().getResources()
                    .getColor(textcolor));
        }
        Dialog smallDialog = new Dialog(activity, R.style.YHASelectorDialog);
        smallDialog.setContentView(menuView);
        return smallDialog;
    }

    public static Dialog yhaSmallDialog2(String text, int textcolor,
                                         Activity activity) {
        // Shows only the fixed content of its layout, and the caller must show the returned
        // dialog.
        View menuView = View.inflate(activity.getApplicationContext(),
                R.layout.yha_loadingdialog2, null);
        Dialog smallDialog = new Dialog(activity, R.style.YHASelectorDialog);
        smallDialog.setContentView(menuView);
        return smallDialog;
    }

    /**
     * Builds the toast without setting a duration or gravity, so each show method sets both before
     * calling show.
     */
    private static Toast getCusToastView(String text, Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.yha_toast2, null);
        TextView msg = (TextView) v.findViewById(R.id.toast_show_text);
        msg.setText(text);
        Toast toast = new Toast(context);
        toast.setView(v);
        return toast;
    }

    private static Toast getCusToastView2(String text, Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.yha_toast, null);
        // The error background is set on the root view here and overrides whatever yha_toast
        // defines.
        v.setBackgroundResource(R.drawable.toast_error);
        TextView msg = (TextView) v.findViewById(R.id.toast_show_text);
        msg.setText(text);
        Toast toast = new Toast(context);
        toast.setView(v);
        return toast;
    }

    public static void showLongMeessageCenter(String text, Context context) {
        Toast toast = getCusToastView(text, context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showLongMeessageButtom(String text, Context context) {
        Toast toast = getCusToastView(text, context);
        toast.setDuration(Toast.LENGTH_LONG);
        // With BOTTOM gravity, the y offset lifts the toast DensityUtil.dip2px(context, 10) pixels
        // above the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, DensityUtil.dip2px(context, 10));
        toast.show();
    }

    public static void showLongErrorMeessageButtom(String text, Context context) {
        Toast toast = getCusToastView2(text, context);
        toast.setDuration(Toast.LENGTH_LONG);
        // Shown centered rather than at the bottom, with the error background from
        // getCusToastView2.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * @param flag background: Constant.OK, Constant.ERROR or Constant.HINT
     */
    public static void yhaToast(View v, String text, int flag, Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.yha_toast, null, true);
        // The final false makes the popup non-focusable, so the activity underneath keeps key
        // focus while the popup is showing.
        final PopupWindow popupWindow = new PopupWindow(popupView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        TextView tv = (TextView) popupView.findViewById(R.id.toast_show_text);
        LinearLayout ll = (LinearLayout) popupView.findViewById(R.id.toast_ll);
        tv.setText(text);
        // A flag other than OK, ERROR or HINT leaves the layout's own background in place.
        if (flag == Constant.OK) {
            ll.setBackgroundResource(R.drawable.toast_ok);
        } else if (flag == Constant.ERROR) {
            ll.setBackgroundResource(R.drawable.toast_error);
        } else if (flag == Constant.HINT) {
            ll.setBackgroundResource(R.drawable.loadingbg);
        }
        popupView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the popup closes it, and this check turns a tap on an already dismissed
                // popup into a no-op.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // A non-null background lets the popup receive the outside touches enabled above and close
        // on them.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.YHAPopupAnimation);
        // With a null anchor nothing is shown, and the update() call that follows has no visible
        // effect.
        if (v != null) {
            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        }
        popupWindow.update();
    }

    /**
     * Toast popup that finishes the activity when dismissed
     */
    public static void yhaToast(View v, String text, final Activity activity,
                                int flag) {
        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getApplicationContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.yha_toast, null, true);
        final PopupWindow popupWindow = new PopupWindow(popupView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        TextView tv = (TextView) popupView.findViewById(R.id.toast_show_text);
        LinearLayout ll = (LinearLayout) popupView.findViewById(R.id.toast_ll);

        if (flag == Constant.OK) {
            ll.setBackgroundResource(R.drawable.toast_ok);
        } else if (flag == Constant.ERROR) {
            ll.setBackgroundResource(R.drawable.toast_error);
        } else if (flag == Constant.HINT) {
            ll.setBackgroundResource(R.drawable.loadingbg);
        }
        popupView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Every dismissal, whether by tap or by outside touch, finishes the activity. If the
        // anchor is null the popup never shows, so this path never finishes the activity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                activity.finish();
            }
        });
        tv.setText(text);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.YHAPopupAnimation);
        if (v != null) {
            // Unlike the other overloads, this one is placed below the anchor view instead of
            // centered in its window.
            popupWindow.showAsDropDown(v, 0, 0);
        }
        popupWindow.update();
    }

    /**
     * Same popup as the overload above, except that it is centered and calls target before the
     * activity finishes.
     */
    public static void yhaToast(View v, String text, final Activity activity,
                                int flag, final IToastListener target) {
        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getApplicationContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.yha_toast, null, true);
        final PopupWindow popupWindow = new PopupWindow(popupView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        TextView tv = (TextView) popupView.findViewById(R.id.toast_show_text);
        LinearLayout ll = (LinearLayout) popupView.findViewById(R.id.toast_ll);

        if (flag == Constant.OK) {
            ll.setBackgroundResource(R.drawable.toast_ok);
        } else if (flag == Constant.ERROR) {
            ll.setBackgroundResource(R.drawable.toast_error);
        } else if (flag == Constant.HINT) {
            ll.setBackgroundResource(R.drawable.loadingbg);
        }
        popupView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // target must not be null, because it is called on every dismissal. It runs before
                // finish(), so the listener works while the activity is still alive.
                target.onFinished();
                activity.finish();
            }
        });
        tv.setText(text);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.YHAPopupAnimation);
        if (v != null) {
            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        }
        popupWindow.update();
    }

    /**
     * Shows a full-width message dialog with cancel and confirm buttons. The optional isCancel[0]
     * sets whether back cancels the dialog; leaving it out keeps the Dialog default. isCancel[1]
     * set to true hides the cancel button and its divider, leaving one button. For example,
     * yhaDialog(msg, a, l, false, true) gives a one-button prompt that back cannot cancel.
     */
    public static void yhaDialog(String text, final Activity activity,
                                 final IDialogListener listener, boolean... isCancel) {
        final Dialog dlg = new Dialog(activity, R.style.YHADialog);

        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getApplicationContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

        View v = layoutInflater.inflate(R.layout.yha_dialog, null);
        TextView msg = (TextView) v.findViewById(R.id.tv_message);
        ImageButton left = (ImageButton) v.findViewById(R.id.btn_cancle);
        ImageButton right = (ImageButton) v.findViewById(R.id.btn_confirm);
        ImageView ivSplit = (ImageView) v.findViewById(R.id.btn_split);
        msg.setText(text);
        dlg.setContentView(v);
        dlg.setCanceledOnTouchOutside(false);
        if (isCancel.length > 0) {
            dlg.setCancelable(isCancel[0]);
        }
        // The length check lets callers pass only the first flag without causing an index error.
        if (isCancel.length > 1 && isCancel[1]) {
            ivSplit.setVisibility(View.GONE);
            left.setVisibility(View.GONE);
        }

        // 设置window属性
        Window dialogWindow = dlg.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        // Display.getWidth gives the screen width in pixels, so the dialog spans the whole screen
        // width while its height is left unchanged.
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        dialogWindow.setAttributes(p);

        // The buttons never close the dialog themselves: the listener receives dlg and must
        // dismiss it. With a null listener both buttons do nothing. Touching outside never cancels
        // the dialog because of setCanceledOnTouchOutside(false).
        if (listener != null) {
            left.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.dialogCancelListener(dlg, v);
                }
            });
        }
        if (listener != null) {
            right.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.dialogOKListener(dlg, v);
                }
            });
        }

        dlg.show();
    }

}
