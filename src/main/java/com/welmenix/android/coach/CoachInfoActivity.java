/*
 * Shows one coach's profile, passed in through intent extras, and pages through that coach's
 * reviews from "user/coachBBS" into a pull-to-refresh list. onCreate fills the views that
 * findViews bound and then loads the first page. Each successful response either advances the
 * shared page counter or, on a short page, disables pulling. A later pull at the list's end calls
 * initEval again with the updated page. The book button sends the user to login or profile
 * completion first, and only a complete profile reaches the booking branch, which posts the coach
 * as an event.
 */
package com.welmenix.android.coach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtarex.student.R;
import com.welmenix.android.bean.CoachBean;
import com.welmenix.android.bean.EvalBean;
import com.welmenix.android.user.LoginActivity;
import com.welmenix.android.user.UpdUserInfoActivity;
import com.welmenix.android.utils.Common;
import com.welmenix.android.widget.CircleImageView;
import com.welmenix.android.widget.CoachInfoStarView;
import com.welmenix.android.widget.CoachStarView;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseImageOptions;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.BitmapService;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.bean.DefaultBean;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.util.DateUtil;
import com.pelronor.android.util.YHAUtils;

import java.util.List;

import org.xutils.ex.HttpException;

/**
 * 教练信息
 */
public class CoachInfoActivity extends BaseActivity {

	private LinearLayout leftBar = null;
	private CircleImageView header = null;
	private TextView tvCoachName = null;// 教练姓名
	private TextView tvSex = null;// 教练性别
	private TextView tvAge = null;// 教练年龄
	private CoachInfoStarView star = null;// 教练星级
	private TextView tvServercnt = null;// 教练带教服务人数
	private TextView tvCoachNo = null;// 教练工号
	private TextView tvCarType = null;// 教练车型
	private TextView tvCoachEval = null;// 教练评价
	private Button btnSub = null;// 下单
	/**
	 * Coach taken from the "coachBean" extra: onCreate displays it, initEval sends its id, and the
	 * book button forwards it.
	 */
	private CoachBean cb = null;

	private PullToRefreshListView lv = null;
	/**
	 * Created by the first successful page and extended through addList by every later one.
	 */
	private EvalAdapter adapter = null;
	/**
	 * The page number of this screen's reviews; onCreate resets it.
	 */
	private int page = 1;
	/**
	 * Rows per request, kept as a string for the request parameter and parsed back to an int to
	 * detect the last page.
	 */
	private static final String pageSize = "10";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view fields used below are assigned only in findViews, so they must already be bound
		// when this returns.
		super.onCreate(savedInstanceState);
		String fileAccessPath = getIntent().getStringExtra("fileAccessPath");
		cb = (CoachBean) getIntent().getSerializableExtra("coachBean");
		BitmapService.bind(header, fileAccessPath + cb.getIcon(),
				BaseImageOptions.headerOptions(R.drawable.defcoach));
		String idCard = cb.getIdcard();
		// If normalizing the ID throws, the error is reported and the raw ID from the bean is used
		// for the age below.
		try {
			idCard = YHAUtils.getFixedPersonIDCode(idCard);
		} catch (Exception e) {
			YHExceptionHelper.getInstance(context).handler(e);
		}
		tvCoachName.setText(cb.getName());
		// Age is the current four-digit year minus the four characters at indexes 6 to 9 of the
		// ID, plus one; e.g. if those digits are 30 less than the current year, the label reads
		// 31岁. The ID needs at least 10 characters, all digits in that range.
		tvAge.setText((Integer.parseInt(DateUtil.getCurrentTime("yyyy"))
				- Integer.parseInt(idCard.substring(6, 10)) + 1)
				+ "岁");
		// Only "1" shows 男; any other non-null value shows 女.
		tvSex.setText(cb.getSex().equals("1") ? "男" : "女");
		// The star string is parsed as a float and rounded half up to whole stars, e.g. "3.5"
		// gives 4 and "3.4" gives 3.
		star.setStar(Math.round(Float.parseFloat(cb.getStar())));
		tvServercnt.setText(cb.getServercnt() + "次");
		tvCoachNo.setText(cb.getCarno());
		tvCarType.setText(cb.getCo006text());
		tvCoachEval.setText(cb.getEvaluate());
		// 每个教练的评价都从第一页开始加载
		page = 1;
		initEval();
		lv.setMode(Mode.PULL_FROM_END);
	}

	/**
	 * Requests the page held in the page field for the current coach; the success callback decides
	 * whether page moves on, so repeated calls walk forward one page per successful full response.
	 */
	private void initEval() {
		BaseRequestParams params = new BaseRequestParams("user/coachBBS");
		params.addParamForKey("coachid", cb.getId());
		params.addParamForKey("rows", pageSize);
		params.addParamForKey("page", String.valueOf(page));
		HttpService.doPost(params, new RequestCallBack() {

			@Override
			public void onSuccess(String result) {
				// Ends the pull animation before parsing, so it stops whether the response
				// succeeds or not.
				lv.onRefreshComplete();
				DefaultBean<List<EvalBean>> db = YHAUtils.json2Bean(
						new TypeToken<DefaultBean<List<EvalBean>>>() {
						}, result);
				try {
					if (db.isSuccess()) {
						// A page shorter than pageSize, including an empty one, is the last:
						// pulling is disabled and page stays put. E.g. 10 rows on page 1 make the
						// next pull ask for page 2, while 7 rows stop further loads.
						if (db.getResult().size() < Integer
								.parseInt(pageSize)) {
							lv.setMode(Mode.DISABLED);
						} else {
							page++;
						}
						// The first page's list becomes the adapter's own backing list, and later
						// pages are appended into it.
						if (adapter == null) {
							adapter = new EvalAdapter(context,
									db.getResult());
							lv.setAdapter(adapter);
						}else{
							adapter.addList(db.getResult());
						}
					} else {
						// A server-reported failure leaves page unchanged, so the next pull asks
						// for the same page again.
						showToastText(db.getAppmsg(), Toast.LENGTH_LONG);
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
				if (page != 1) {//第一页显示加载进度框，其他页通过pullToRefreshView显示刷新动画。
					return null;
				}
				return load;
			}

			// Like a server error, a transport failure leaves page as it was.
			@Override
			public void onFailure(HttpException error, String msg) {
				lv.onRefreshComplete();
				showToastText(msg, Toast.LENGTH_LONG);
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
	}

	@Override
	protected Activity initialize() {
		// The no-title feature has to be requested before setContentView, since Android rejects
		// window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.coachinfo);
		return this;
	}

	@Override
	protected void findViews() {
		leftBar = (LinearLayout) findViewById(R.id.titleBarLeft);
		header = (CircleImageView) findViewById(R.id.coach_iv_header);
		tvCoachName = (TextView) findViewById(R.id.coachName);
		tvSex = (TextView) findViewById(R.id.coachSex);
		tvAge = (TextView) findViewById(R.id.coachAge);
		star = (CoachInfoStarView) findViewById(R.id.coach_star);
		tvServercnt = (TextView) findViewById(R.id.coach_servercnt);
		tvCoachNo = (TextView) findViewById(R.id.coach_no);
		tvCarType = (TextView) findViewById(R.id.coach_carType);
		tvCoachEval = (TextView) findViewById(R.id.coach_eval);
		btnSub = (Button) findViewById(R.id.coachBtnSub);
		lv = (PullToRefreshListView) findViewById(R.id.eval_listview);
	}

	@Override
	protected void initListener() {
		lv.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the pull header with the current date and time in abbreviated form, then
				// fetches the next page.
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				initEval();
			}
		});

		leftBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnSub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: no login opens LoginActivity; an empty name opens the
				// profile editor with type "1"; an empty St006 opens it with type "3"; each passes
				// the current, empty value.
				if (!Common.isLogin()) {
					Intent intent = new Intent();
					intent.setClass(This, LoginActivity.class);
					startActivity(intent);
				}else if(TextUtils.isEmpty(Common.getUserInfo().getName())){
					Intent intent = new Intent();
					intent.setClass(This, UpdUserInfoActivity.class);
					intent.putExtra("type", "1");
					intent.putExtra("value", Common.getUserInfo().getName());
					startActivity(intent);
				}else if(TextUtils.isEmpty(Common.getUserInfo().getSt006())){
					Intent intent = new Intent();
					intent.setClass(This, UpdUserInfoActivity.class);
					intent.putExtra("type", "3");
					intent.putExtra("value", Common.getUserInfo().getSt006());
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(This, CourseSubActivity.class);
					intent.putExtra("coachBean", cb);
					// Subscribers receive the coach; the booking screen starts unless an open one
					// (which opened the change list) takes the new coach.
					postEvent(cb);//cb发送给消息事件的订阅者
					if(null == CoachListActivity.instance || CoachListActivity.instance.isFinishing())
						startActivity(intent);
					// In change mode, which the coach list always requests, both this screen and
					// the open coach list are finished after the event is posted.
					if(getIntent().hasExtra("isChange") && getIntent().getBooleanExtra("isChange", false)){
						finish();
						if(null != CoachListActivity.instance){
							CoachListActivity.instance.finish();
						}
						
					}
				}
			}
		});
	}

	/**
	 * Appends later pages into the list it was built with, so the first response's list must
	 * accept addAll.
	 */
	private class EvalAdapter extends BaseAdapter {
		private Context context = null;
		private List<EvalBean> list = null;

		public EvalAdapter(Context context, List<EvalBean> list) {
			this.context = context;
			this.list = list;
		}

		public void addList(List<EvalBean> list) {
			// A null page is ignored and no redraw is requested.
			if(null != list){
				this.list.addAll(list);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return list.size();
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
			// Rows are recycled through the ViewHolder kept in each view's tag, so findViewById
			// runs only when a row is first inflated.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.coachinfo_item, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) convertView.findViewById(R.id.studentName);
				holder.tvTime = (TextView) convertView.findViewById(R.id.eval_time);
				holder.star = (CoachStarView) convertView
						.findViewById(R.id.eval_star);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.eval_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			EvalBean eb = list.get(position);
			// Reviewer names are masked: null or empty shows 匿名, otherwise only the first
			// character followed by "**" is shown.
			if(eb.getName() == null || eb.getName().equals("")){
				holder.tvName.setText("匿名");
			}else{
				holder.tvName.setText(eb.getName().substring(0, 1) + "**");
			}
			
			holder.tvTime.setText(eb.getTime());
			// Score is rounded half up like the coach's star rating, e.g. "4.5" shows 5 stars.
			holder.star.setStar(Math.round(Float.parseFloat(eb.getScore())));
			holder.tvContent.setText(eb.getContent());
			return convertView;
		}
	}

	/**
	 * Caches one row's child views and is stored as that row's tag.
	 */
	private class ViewHolder {
		TextView tvName = null;
		TextView tvTime = null;
		CoachStarView star = null;
		TextView tvContent = null;
	}

}
