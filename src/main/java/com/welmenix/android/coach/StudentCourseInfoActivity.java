/*
 * Shows one booking, passed in as the "courseBean" extra: its date, coach, phone, address and a
 * state label, and decides which actions are open. For a not-started booking whose feestate is
 * "1", it reveals a cancel button. Confirming the dialog posts user/studentCourseReturnfee; on
 * success it opens the refund screen, posts an OrderSuccessEvent and closes. For states 8, 9 and
 * 11 it calls getPl, which asks user/mydiscuss whether the booking can still be reviewed. If it
 * can, a button to CourseBBSActivity appears; otherwise the first stored review is shown, and a
 * BBSBean event re-runs getPl.
 */
package com.welmenix.android.coach;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtarex.student.R;
import com.welmenix.android.bean.BBSBean;
import com.welmenix.android.bean.BBSEntryBean;
import com.welmenix.android.bean.CourseBean;
import com.welmenix.android.event.OrderSuccessEvent;
import com.welmenix.android.user.StudentReturnFeeActivity;
import com.welmenix.android.utils.Common;
import com.welmenix.android.widget.CoachStarView;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.bean.BaseBean;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.interf.IDialogListener;
import com.pelronor.android.util.ViewHelper;
import com.pelronor.android.util.YHAUtils;

import java.util.List;

import org.xutils.ex.HttpException;

/**
 * 我的预约 执行具体界面
 */
public class StudentCourseInfoActivity extends BaseActivity {

	private TextView tvDate = null;
	private TextView tvCoachName = null;
	private TextView tvPhone = null;
	private TextView tvAddr = null;
	private TextView tvState = null;
	private CoachStarView star = null;
	private TextView tvContent = null;
	private ImageView ivPl = null;
	private Button btnCancel = null;
	/**
	 * The booking read from the intent in onCreate. getPl, the button listeners and
	 * courseReturnFee all read its unionid, id or suborderid, so it must be set before any of them
	 * run.
	 */
	private CourseBean cb = null;
	private LinearLayout llPlContent = null;
	private TextView tvTime = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view fields are used right after super.onCreate, so they must be bound by then. Both
		// review areas stay hidden until getPl's reply decides which one to show.
		llPlContent.setVisibility(View.GONE);
		ivPl.setVisibility(View.GONE);
		cb = (CourseBean) getIntent().getSerializableExtra("courseBean");
		// The date and time are joined by an ideographic (full-width) space, not the plain space
		// used in the list rows.
		tvDate.setText(cb.getSy001() + "　" + cb.getSy002text());
		tvCoachName.setText(cb.getName());
		tvPhone.setText(cb.getPhone());
		tvAddr.setText(cb.getAddress());
		// As in the list, a coursestate of "0" means cancelled. In that case the cancel button is
		// left as laid out and no review lookup is made.
		if (cb.getCoursestate().equals("0")) {
			tvState.setText("已取消");
		} else {
			int state = Integer.parseInt(cb.getState());
			switch (state) {
			case 4:
				tvState.setTextColor(Color.parseColor("#f36240"));
				tvState.setText("未开始");
				// 判断是否可以取消课程
				if (cb.getFeestate().equals("1")) {
					// The cancel button is revealed only for state 4 with feestate "1". Any other
					// feestate leaves it as the layout has it.
					btnCancel.setVisibility(View.VISIBLE);
				}
				break;
			case 5:
				tvState.setText("已取消");
				btnCancel.setVisibility(View.GONE);
				break;
			case 7:
				tvState.setText("已取消");
				btnCancel.setVisibility(View.GONE);
				break;
			case 8:
				tvState.setText("未上课");
				btnCancel.setVisibility(View.GONE);
				// Only states 8, 9 and 11 fetch review information. States 4, 5 and 7 and the
				// default case never call getPl.
				getPl();
				break;
			case 9:
				tvState.setTextColor(getResources().getColor(R.color.cal_green));
				tvState.setText("已完成");
				btnCancel.setVisibility(View.GONE);
				getPl();
				break;
			case 11:
				tvState.setTextColor(getResources().getColor(R.color.cal_green));
				tvState.setText("进行中");
				btnCancel.setVisibility(View.GONE);
				getPl();
				break;
			default:
				// An unlisted state reads completed in green but changes neither the cancel button
				// nor the review areas.
				tvState.setTextColor(getResources().getColor(R.color.cal_green));
				tvState.setText("已完成");
				break;
			}
		}
	}

	private void getPl() {
		// 上网去得到评论信息，同时判断是否可以评论
		BaseRequestParams params = new BaseRequestParams("user/mydiscuss");
		// The request sends the user id and the booking's unionid.
		params.addParamForKey("id", Common.getUserInfo().getId());
		params.addParamForKey("unionid", cb.getUnionid());
		HttpService.doPost(params, new RequestCallBack() {

			@Override
			public LoadingParams onStart() {
				LoadingParams load = new LoadingParams(This);
				load.setCancelable(true);
				load.setText("加载中...");
				return load;
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(String result) {
				BBSEntryBean<List<BBSBean>> bb = YHAUtils.json2Bean(
						new TypeToken<BBSEntryBean<List<BBSBean>>>() {
						}, result);
				try {
					if (bb.isSuccess()) {
						// When candiscuss is "1", only the review button is shown and the
						// stored-review area stays hidden.
						if (bb.getCandiscuss().equals("1")) {
							// 显示评论按钮
							llPlContent.setVisibility(View.GONE);
							ivPl.setVisibility(View.VISIBLE);
						} else {
							// Both areas are hidden first. The stored-review area is shown only
							// when the first result has a non-empty score.
							ivPl.setVisibility(View.GONE);
							llPlContent.setVisibility(View.GONE);
							// 不能评论了，显示评价结果
							if (bb.getResult() != null
									&& bb.getResult().size() > 0) {
								BBSBean bs = bb.getResult().get(0);
								if (bs.getScore() != null
										&& !bs.getScore().equals("")) {
									llPlContent.setVisibility(View.VISIBLE);
									// The score string is parsed as a float and rounded to whole
									// stars: "3.5" gives 4 and "4.4" gives 4. A non-numeric score
									// throws, and the catch below handles it.
									star.setStar(Math.round(Float.parseFloat(bs
											.getScore())));
									tvContent.setText(bs.getDescription());
									tvTime.setText(bs.getCommtime());
								}
							}
						}
					} else {
						showToastText(bb.getAppmsg(), Toast.LENGTH_LONG);
					}
				} catch (Exception e) {
					// The catch also covers a null candiscuss or a null result element, which
					// would otherwise end the callback with an exception.
					YHExceptionHelper.getInstance(context).handler(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToastText(msg, Toast.LENGTH_LONG);
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
	}

	@Override
	protected Activity initialize() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.studentcourseinfo);
		setCustomTitleBar(R.drawable.back, "", 0, "预约详情", 0, "");
		return this;
	}

	@Override
	protected void findViews() {
		tvDate = (TextView) findViewById(R.id.sci_date);
		tvCoachName = (TextView) findViewById(R.id.sci_coach);
		tvPhone = (TextView) findViewById(R.id.sci_tel);
		tvAddr = (TextView) findViewById(R.id.sci_addr);
		tvState = (TextView) findViewById(R.id.sci_state);
		star = (CoachStarView) findViewById(R.id.my_star);
		tvContent = (TextView) findViewById(R.id.my_content);
		ivPl = (ImageView) findViewById(R.id.ivPl);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		llPlContent = (LinearLayout) findViewById(R.id.ll_pl_content);
		tvTime = (TextView) findViewById(R.id.plTime);
	}

	@Override
	protected void initListener() {
		ivPl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(This, CourseBBSActivity.class);
				// The review screen receives only the booking's unionid.
				intent.putExtra("unionid", cb.getUnionid());
				startActivity(intent);
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHelper
						.yhaDialog(
								"提示：\n确定要取消该课程预约吗？,\n24小时外取消的课程我们会全额退款到你的支付宝帐户",
								This, new IDialogListener() {
									@Override
									public void dialogOKListener(Dialog dialog,
											View view) {
										// The dialog is dismissed before the refund request
										// starts. Choosing cancel only dismisses it.
										dialog.dismiss();
										courseReturnFee();
									}

									@Override
									public void dialogCancelListener(
											Dialog dialog, View view) {
										dialog.dismiss();
									}
								});
			}
		});
	}

	// 退款申请
	private void courseReturnFee() {
		BaseRequestParams params = new BaseRequestParams(
				"user/studentCourseReturnfee");
		// The refund request sends the student id, the booking id as syllabusid and suborderid as
		// orderid.
		params.addParamForKey("studentid", Common.getUserInfo().getId());
		params.addParamForKey("syllabusid", cb.getId());
		params.addParamForKey("orderid", cb.getSuborderid());
		HttpService.doPost(params, new RequestCallBack() {

			@Override
			public LoadingParams onStart() {
				LoadingParams load = new LoadingParams(This);
				// This loading dialog cannot be cancelled, so the cancellation request cannot be
				// dismissed while it is running.
				load.setCancelable(false);
				load.setText("课程取消中...");
				return load;
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(String result) {
				try {
					BaseBean bb = YHAUtils.json2Bean(
							new TypeToken<BaseBean>() {
							}, result);
					if (bb.isSuccess()) {
						showToastText(bb.getAppmsg(), Toast.LENGTH_SHORT);
						// 跳转到退款界面
						Intent intent = new Intent();
						intent.setClass(This, StudentReturnFeeActivity.class);
						startActivity(intent);
						// The OrderSuccessEvent is posted after the refund screen is started.
						// finish() then removes this detail screen, so its stale state is not
						// shown again.
						postEvent(new OrderSuccessEvent()); // 发送通知
						finish();
					} else {
						// A failure flag keeps the screen open and shows the server's message.
						showToastText(bb.getAppmsg(), Toast.LENGTH_LONG);
					}
				} catch (Exception e) {
					YHExceptionHelper.getInstance(context).handler(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToastText(msg, Toast.LENGTH_LONG);
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
	}
	
	// 接收到了评论信息发布成功,重新刷新一下数据
	public void onEventMainThread(BBSBean b) {
		// Re-running getPl when a BBSBean event arrives lets a review that was just posted replace
		// the review button with the stored score, text and time.
		getPl();
	}
}
