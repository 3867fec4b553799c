/*
 * Collects a course review, made of a star score and text of at most 100 characters, and posts it
 * to "user/discuss" with the user's id and the "unionid" extra. Star taps set the score and
 * repaint the five stars, and the save button validates the text before sending. On success the
 * text is cleared, an empty BBSBean event is posted and the screen closes; on failure it stays
 * open with a message.
 */
package com.welmenix.android.coach;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.valtarex.student.R;
import com.welmenix.android.bean.BBSBean;
import com.welmenix.android.utils.Common;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.bean.BaseBean;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.util.YHAUtils;

import org.xutils.ex.HttpException;

public class CourseBBSActivity extends BaseActivity {

	private EditText etContent = null;
	private ImageView[] ivStar = null;
	private Button btnSave = null;
	
	/**
	 * Defaults to 5, so saving without tapping a star sends full marks; a tap replaces it with
	 * that star's tag.
	 */
	private int score = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Activity initialize() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.coursebbs);
		setCustomTitleBar(R.drawable.back, "", 0, "课程评论", 0, "");
		return this;
	}

	@Override
	protected void findViews() {
		etContent = (EditText) findViewById(R.id.bbsContent);
		// Each star's tag, not its place in this array, sets the score and decides which stars
		// light up.
		ivStar = new ImageView[] { (ImageView) findViewById(R.id.star_01),
				(ImageView) findViewById(R.id.star_02),
				(ImageView) findViewById(R.id.star_03),
				(ImageView) findViewById(R.id.star_04),
				(ImageView) findViewById(R.id.star_05) };
		btnSave = (Button) findViewById(R.id.btnBbsSave);
	}

	@Override
	protected void initListener() {
		for (ImageView star : ivStar) {
			star.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tags must parse as integers; tapping a star tagged 3 sets score to 3,
					// highlights stars tagged 1 to 3 and resets those tagged 4 and 5.
					int tag = Integer.parseInt(v.getTag().toString());
					score = tag;
					for (ImageView _star : ivStar) {
						int _tag = Integer.parseInt(_star.getTag().toString());
						if (_tag <= tag) {
							_star.setBackgroundResource(R.drawable.star_big_selected);
						} else {
							_star.setBackgroundResource(R.drawable.star_big_def);
						}
					}
				}
			});
		}
		
		btnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String content = etContent.getText().toString();
				// Length is counted in chars of the untrimmed text: 100 characters are sent, 101
				// are refused.
				if(content.length() == 0){
					showToastText("评论内容不能为空!", 2);
				}else if(content.length() > 100){
					showToastText("评论内容长度最多100个文字!", 2);
				}else{
					BaseRequestParams params = new BaseRequestParams("user/discuss");
					params.addParamForKey("id", Common.getUserInfo().getId());
					params.addParamForKey("unionid", getIntent().getStringExtra("unionid"));
					params.addParamForKey("description", content);
					// The score goes out as a string, e.g. "5" when no star was tapped.
					params.addParamForKey("score", String.valueOf(score));
					HttpService.doPost(params, new RequestCallBack() {
						
						@Override
						public void onSuccess(String result) {
							BaseBean bb = YHAUtils.json2Bean(
									new TypeToken<BaseBean>() {
							}, result);
							
							try {
								if(bb.isSuccess()){
									showToastText("评论信息上传成功,感谢你的参与!", Toast.LENGTH_SHORT);
									etContent.setText("");
									// The empty BBSBean only signals that a review was posted;
									// subscribers receive it before this screen finishes.
									postEvent(new BBSBean());
									finish();
								}else{
									showToastText(bb.getAppmsg(), Toast.LENGTH_LONG);
								}
							} catch (Exception e) {
								YHExceptionHelper.getInstance(context).handler(e);
							}
						}
						
						@Override
						public void onLoading(long total, long current, boolean isUploading) {
							
						}
						
						@Override
						public LoadingParams onStart() {
							LoadingParams load = new LoadingParams(This);
							load.setCancelable(true);
							load.setText("加载中...");
							return load;
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							showToastText(msg, Toast.LENGTH_LONG);
							YHExceptionHelper.getInstance(context).handler(error);
						}
					});
				}
			}
		});
	}
}
