/*
 * Shows the signed-in user's booked courses in a list, switched by two tabs between unfinished
 * ("0") and finished ("1") bookings. Each onResume and each tab tap posts user/mycourses with the
 * user id and the current finished flag. The reply is parsed into CourseBean items, and a fresh
 * CourseCourseAdapter is set on the list. selectedIndex is shared by the tab listeners and
 * onResume, so coming back to this screen reloads the tab last chosen. The adapter also shows or
 * hides the "no data" panel and fills each row; tapping a row opens StudentCourseInfoActivity with
 * that CourseBean.
 */
package com.welmenix.android.coach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtarex.student.R;
import com.welmenix.android.bean.CourseBean;
import com.welmenix.android.utils.Common;
import com.welmenix.android.widget.CircleImageView;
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

/**
 * 我的预约界面
 */
public class StudentCourseActivity extends BaseActivity {

	/**学生预约的课程，已学完的，还有没学完的**/
	private ListView lv = null;
	/**
	 * Base address taken from the user info in onCreate. Each course's icon path is appended to it
	 * to build the avatar URL.
	 */
	private String httpUrl = "";
	private TextView tvNoFinish = null;
	private TextView tvFinished = null;
	private LinearLayout llTag = null;
	private LinearLayout llNodata = null;
	/**
	 * Sent as the "finished" parameter: "0" for the unfinished tab, "1" for the finished one. It
	 * starts at "0", so the first load shows unfinished bookings.
	 */
	private String selectedIndex = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onResume runs after onCreate, so httpUrl is already set when the first request's rows
		// are built.
		httpUrl = Common.getUserInfo().getHttpUrl();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list each time the screen comes back,
		// for example after a booking is cancelled in the detail screen. The previously chosen tab
		// is kept.
		initData(selectedIndex);
	}

	private void initData(String type) {

		BaseRequestParams params = new BaseRequestParams("user/mycourses");
		params.addParamForKey("id", Common.getUserInfo().getId());
		params.addParamForKey("finished", type);
		HttpService.doPost(params, new RequestCallBack() {

			@Override
			public LoadingParams onStart() {
				LoadingParams load = new LoadingParams(This);
				// The loading dialog can be cancelled by the user.
				load.setCancelable(true);
				load.setText("加载中...");
				return load;
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(String result) {
				DefaultBean<List<CourseBean>> db = YHAUtils.json2Bean(
						new TypeToken<DefaultBean<List<CourseBean>>>() {
						}, result);
				// On success, a new adapter replaces the old one, and its constructor shows or
				// hides the no-data panel. On a failure flag, only the server's appmsg is shown
				// and the list keeps its previous rows.
				if (db.isSuccess()) {
					CourseCourseAdapter adapter = new CourseCourseAdapter(
							context, db.getResult(), httpUrl);
					lv.setAdapter(adapter);
				} else {
					showToastText(db.getAppmsg(), Toast.LENGTH_LONG);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A transport failure shows the message and then hands the exception to the shared
				// helper. The list is left unchanged.
				showToastText(msg, Toast.LENGTH_LONG);
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
	}

	@Override
	protected Activity initialize() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.studentcourse);
		setCustomTitleBar(R.drawable.back, "", 0, "我的预约", 0, "");
		return this;
	}

	@Override
	protected void findViews() {
		lv = (ListView) findViewById(R.id.course_sub_listview);
		tvNoFinish = (TextView) findViewById(R.id.noFinish);
		tvFinished = (TextView) findViewById(R.id.finished);
		llTag = (LinearLayout) findViewById(R.id.llTag);
		llNodata = (LinearLayout) findViewById(R.id.app_nodata);
	}

	@Override
	protected void initListener() {
		lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition returns the adapter's getItem, which is the CourseBean itself.
				// The detail screen reads it back under the same "courseBean" key with
				// getSerializableExtra.
				CourseBean cb = (CourseBean) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(This, StudentCourseInfoActivity.class);
				intent.putExtra("courseBean", cb);
				startActivity(intent);
			}
		});
		tvNoFinish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tab is stored before reloading so that a later onResume requests the same
				// tab. The text colours and the tab background are then swapped to mark the
				// selection.
				selectedIndex = "0";
				initData(selectedIndex);
				tvNoFinish.setTextColor(Color.WHITE);
				tvFinished.setTextColor(getResources().getColor(
						R.color.cal_orange));
				llTag.setBackgroundResource(R.drawable.sub_tab_ing);
			}
		});
		tvFinished.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedIndex = "1";
				initData(selectedIndex);
				tvFinished.setTextColor(Color.WHITE);
				tvNoFinish.setTextColor(getResources().getColor(
						R.color.cal_orange));
				llTag.setBackgroundResource(R.drawable.sub_tab_ed);
			}
		});
	}

	/**
	 * Builds one row per CourseBean. The constructor also toggles the activity's no-data panel: it
	 * is visible for a null or empty list and gone otherwise.
	 */
	private class CourseCourseAdapter extends BaseAdapter {
		private Context context = null;
		private List<CourseBean> list = null;
		private String httpUrl = "";

		public CourseCourseAdapter(Context context, List<CourseBean> list,
				String httpUrl) {
			this.context = context;
			this.list = list;
			this.httpUrl = httpUrl;
			// 显示暂无预约
			if (list == null || list.size() == 0) {
				llNodata.setVisibility(View.VISIBLE);
			} else {
				llNodata.setVisibility(View.GONE);
			}
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so a reply without a result shows an empty list
			// under the no-data panel.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated only when no recycled view is offered. The child views are cached
			// in a ViewHolder stored as the view's tag, so a reused row skips the findViewById
			// lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.studentcourse_item, null);
				holder.tvCourseDate = (TextView) convertView
						.findViewById(R.id.courseDate);
				holder.tvCourseState = (TextView) convertView
						.findViewById(R.id.courseState);
				holder.header = (CircleImageView) convertView
						.findViewById(R.id.coach_iv_header);
				holder.tvCoachName = (TextView) convertView
						.findViewById(R.id.coach_name);
				holder.tvCoachPhone = (TextView) convertView
						.findViewById(R.id.coach_phone);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CourseBean cb = list.get(position);
			// The date line is sy001 and sy002text joined by a single space.
			holder.tvCourseDate.setText(cb.getSy001() + " " + cb.getSy002text());
			// A recycled row starts again from the layout's grey; only some states colour it.
			holder.tvCourseState.setTextColor(Color.parseColor("#888888"));
			// A coursestate of "0" wins over state: the row reads cancelled in the grey set above,
			// and state is never parsed. Otherwise state must be numeric, or Integer.parseInt
			// throws.
			if (cb.getCoursestate().equals("0")) {
				holder.tvCourseState.setText("已取消");
			} else {
				int state = Integer.parseInt(cb.getState());
				// The state codes map to labels and colours: 4 is not started (#f36240), 5 and 7
				// are cancelled (grey), 8 is not attended (grey), 9 is completed (cal_green), and
				// 11 is in progress (#f36240). Any other value, for example 12, falls to default
				// and also reads completed in green.
				switch (state) {
				case 4:
					holder.tvCourseState.setTextColor(Color.parseColor("#f36240"));
					holder.tvCourseState.setText("未开始");
					break;
				case 5:
					holder.tvCourseState.setText("已取消");
					break;
				case 7:
					holder.tvCourseState.setText("已取消");
					break;
				case 8:
					holder.tvCourseState.setText("未上课");
					break;
				case 9:
					holder.tvCourseState.setTextColor(getResources().getColor(
							R.color.cal_green));
					holder.tvCourseState.setText("已完成");
					break;
				case 11:
					holder.tvCourseState.setTextColor(Color.parseColor("#f36240"));
					holder.tvCourseState.setText("进行中");
					break;
				default:
					holder.tvCourseState.setTextColor(getResources().getColor(
							R.color.cal_green));
					holder.tvCourseState.setText("已完成");
					break;
				}
			}
			// The avatar URL is httpUrl plus the icon path. The defcoach drawable is passed in the
			// header image options.
			BitmapService.bind(holder.header, httpUrl + cb.getIcon(),
					BaseImageOptions.headerOptions(R.drawable.defcoach));
			holder.tvCoachName.setText(cb.getName());
			holder.tvCoachPhone.setText(cb.getPhone());
			return convertView;
		}

		/**
		 * Holds a row's child views so recycled rows can be filled without new lookups.
		 */
		public class ViewHolder {
			TextView tvCourseDate;
			TextView tvCourseState;
			CircleImageView header = null;
			TextView tvCoachName;
			TextView tvCoachPhone;
		}
	}
}
