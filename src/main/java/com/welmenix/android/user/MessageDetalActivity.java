/*
 * Shows one message's title, publish time and description, read from the MessageBean that
 * MessageActivity puts in the "message" intent extra. findViews binds the views, and onCreate
 * fills them after super.onCreate. When the extra is absent, the views keep whatever the layout
 * gives them.
 */
package com.welmenix.android.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.valtarex.student.R;
import com.welmenix.android.user.bean.MessageBean;
import com.pelronor.android.base.BaseActivity;

/**
 * 消息详情
 */
public class MessageDetalActivity extends BaseActivity{
	
	private TextView tvTitle = null;
	private TextView tvTime = null;
	private TextView tvContent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().hasExtra("message")) {
			MessageBean mb = (MessageBean)getIntent().getSerializableExtra("message");
			tvTitle.setText(mb.getTitle());
			tvTime.setText(mb.getPublishtime());
			// Two full-width ideographic spaces indent the first line, as in Chinese paragraph
			// layout; a null description would appear as "null" after them through string
			// concatenation.
			tvContent.setText("　　"+mb.getDescription());
		}
	}
	
	@Override
	protected Activity initialize() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.messagedetal);
		setCustomTitleBar(R.drawable.back, "", 0, "消息详情", 0, "");
		return this;
	}

	@Override
	protected void findViews() {
		tvTitle = (TextView)findViewById(R.id.msgTitle);
		tvTime = (TextView)findViewById(R.id.msgTime);
		tvContent = (TextView)findViewById(R.id.msgDescription);
	}

	@Override
	protected void initListener() {
	}

}
