/*
 * Loads and lists the logged-in student's refund records. onCreate posts
 * "user/getStudentReturnFeeInfo" with the user's id as "studentid", parses the reply into a list
 * of FeeBean and hands it to StudentFeeAdapter, whose constructor toggles the no-data layout. Each
 * row shows the refund time, state, coach image and details, plus a processing note only while the
 * state is "1".
 */
package com.welmenix.android.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valtarex.student.R;
import com.welmenix.android.user.bean.FeeBean;
import com.welmenix.android.utils.Common;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseImageOptions;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.BitmapService;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.bean.DefaultBean;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.util.YHAUtils;

import java.util.List;

import org.xutils.ex.HttpException;

public class StudentReturnFeeActivity extends BaseActivity {

	private ListView lv = null;

	private LinearLayout llNodata = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseRequestParams params = new BaseRequestParams(
				"user/getStudentReturnFeeInfo");
		params.addParamForKey("studentid", Common.getUserInfo().getId());
		// The callback uses lv and llNodata, so those views must be found before the reply
		// arrives.
		HttpService.doPost(params, new RequestCallBack() {

			@Override
			public LoadingParams onStart() {
				LoadingParams load = new LoadingParams(This);
				load.setCancelable(true);
				load.setText("加载中...");
				return load;
			}

			@Override
			public void onSuccess(String result) {
				// Parsing runs outside the try block, so only errors from reading db onward, such
				// as a null db, reach the exception helper.
				DefaultBean<List<FeeBean>> db = YHAUtils.json2Bean(
						new TypeToken<DefaultBean<List<FeeBean>>>() {
						}, result);
				try {
					StudentFeeAdapter adapter = new StudentFeeAdapter(
							context, db.getResult());
					lv.setAdapter(adapter);
				} catch (Exception e) {
					YHExceptionHelper.getInstance(context).handler(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToastText(msg, 1);
				YHExceptionHelper.getInstance(context).handler(error);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});
	}

	@Override
	protected Activity initialize() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.studentfee);
		setCustomTitleBar(R.drawable.back, "", 0, "我的退款记录", 0, "");
		return this;
	}

	@Override
	protected void findViews() {
		lv = (ListView) findViewById(R.id.course_fee_listview);
		llNodata = (LinearLayout) findViewById(R.id.app_nodata);
	}

	@Override
	protected void initListener() {

	}

	private class StudentFeeAdapter extends BaseAdapter {

		private Context context = null;

		private List<FeeBean> list = null;

		public StudentFeeAdapter(Context context, List<FeeBean> list) {
			super();
			this.context = context;
			this.list = list;
			// Visibility is set once here, so the no-data layout reflects only the list given at
			// construction: a null or empty list shows it, and any other list hides it.
			if (list != null && list.size() != 0) {
				llNodata.setVisibility(View.GONE);
			} else {
				llNodata.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public int getCount() {

			// A null list counts as zero rows, so the ListView never asks getItem or getView for a
			// position in that case.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			LayoutInflater layoutInflater = LayoutInflater.from(context);

			View view = layoutInflater.inflate(R.layout.studentfee_item, null);

			TextView tvTime = (TextView) view.findViewById(R.id.feeTime);
			TextView tvState = (TextView) view.findViewById(R.id.courseState);

			ImageView ivHeader = (ImageView) view
					.findViewById(R.id.coach_iv_header);
			TextView tvDate = (TextView) view.findViewById(R.id.courseDate);
			TextView tvName = (TextView) view.findViewById(R.id.coach_name);
			TextView tvPhone = (TextView) view.findViewById(R.id.coach_phone);
			TextView tvMoney = (TextView) view.findViewById(R.id.fee_money);
			TextView tvTicket = (TextView) view.findViewById(R.id.fee_ticket);
			TextView tvDesc = (TextView) view.findViewById(R.id.fee_desc);

			LinearLayout llDesc = (LinearLayout) view.findViewById(R.id.ll_desc);

			FeeBean fb = list.get(position);
			tvTime.setText(fb.getReturntime());
			// Only state "1" means the refund is being processed; any other value is shown as a
			// completed refund.
			tvState.setText(fb.getState().equals("1") ? "退费处理中" : "退费成功");

			// The icon path is joined to the user's base HTTP URL by plain concatenation: base
			// "h/" and icon "i.png" give "h/i.png". defcoach is used as the header placeholder
			// image.
			BitmapService.bind(ivHeader, Common.getUserInfo().getHttpUrl()
					+ fb.getIcon(), BaseImageOptions.headerOptions(R.drawable.defcoach));

			Integer.parseInt(fb.getSy002());
			// The date line joins sy001 and sy002text with a single space.
			tvDate.setText(fb.getSy001() + " " + fb.getSy002text());
			tvName.setText(fb.getName());
			tvPhone.setText(fb.getTel());
			// For example, money "50" shows as "退现金：￥50".
			tvMoney.setText("退现金：￥" + fb.getMoney());
			tvTicket.setText("退八戒币：" + fb.getTicket() + "枚");
			// For state "1" the hint text is filled in; otherwise the whole hint row is hidden.
			// Each row is freshly inflated, so no visibility carries over from another record.
			if (fb.getState().equals("1")) {
				tvDesc.setText("提示：系统将在两个工作日内处理您的退费信息!");
			} else {
				llDesc.setVisibility(View.GONE);
			}

			return view;
		}
	}
}
