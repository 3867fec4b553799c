/*
 * Contact screen where six rows each do one thing: place a phone call after a confirm dialog, copy
 * an account name or a group number to the clipboard with a toast, open the help or cost screen,
 * or open a website. initialize sets the window feature, layout and title, and findViews binds the
 * rows. initListener then attaches one click handler per row, so it needs findViews to have filled
 * the row fields first. No state is shared between the handlers.
 */
package com.welmenix.android.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;

import com.valtarex.student.R;
import com.welmenix.android.main.CostActivity;
import com.welmenix.android.main.HelpActivity;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.interf.IDialogListener;
import com.pelronor.android.util.ViewHelper;

/**
 * @description : 关于我们界面显示
 */
@SuppressLint("NewApi")
public class AboutActivity extends BaseActivity {

    /**
     * Rows from the about layout. Each is set in findViews and gets exactly one click handler in
     * initListener, so each stays null until findViews has run.
     */
    private RelativeLayout rl01 = null;
    private RelativeLayout rl02 = null;
    private RelativeLayout rl03 = null;
    private RelativeLayout rl04 = null;
    private RelativeLayout rl05 = null;
    private RelativeLayout rl06 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Activity initialize() {
        // Android only accepts requestWindowFeature before content is set, so this call has to
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.about);
        setCustomTitleBar(R.drawable.back, "", 0, "咨询我们", 0, "");
        return this;
    }

    @Override
    protected void findViews() {
        rl01 = (RelativeLayout)findViewById(R.id.about_rl_01);
        rl02 = (RelativeLayout)findViewById(R.id.about_rl_02);
        rl03 = (RelativeLayout)findViewById(R.id.about_rl_03);
        rl04 = (RelativeLayout)findViewById(R.id.about_rl_04);
        rl05 = (RelativeLayout)findViewById(R.id.about_rl_05);
        rl06 = (RelativeLayout)findViewById(R.id.about_rl_06);
    }

    @Override
    protected void initListener() {
        // ACTION_CALL starts dialing at once instead of opening the dialer, so the confirm dialog
        // is the only step before the call. Cancel just dismisses it.
        rl01.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.yhaDialog("在线咨询提示：\r\n示例驾培平台报名咨询时间为08:00~20:00\r\n确认拨打电话进行咨询吗？", This, new IDialogListener() {
                    @Override
                    public void dialogOKListener(Dialog dialog, View view) {
                        dialog.dismiss();
                        Uri uri1 = Uri.parse("tel:02800000000");
                        Intent it1 = new Intent(Intent.ACTION_CALL, uri1);
                        startActivity(it1);
                    }
                    @Override
                    public void dialogCancelListener(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
        rl02.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the public account name so the user can paste it into a search in the
                // messaging app. The toast tells them where to look.
                copy("examplepublicaccount", context);
                showToastText("微信公众号已复制到剪切板,请登录微信进行查找", 2);
            }
        });
        rl03.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                copy("100000000", context);
                showToastText("QQ群号已复制到剪切板,请登录QQ进行查找", 2);
            }
        });
        rl04.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(This, HelpActivity.class);
                startActivity(intent);
            }
        });
        // ACTION_VIEW on an http URI lets the system pick a browser to open the site.
        rl05.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.drivingschool.example");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });
        rl06.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(This, CostActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Puts content on the system clipboard as plain text, replacing whatever was there. Used by
     * the two copy rows with the activity context.
     */
    public void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
    }
}
