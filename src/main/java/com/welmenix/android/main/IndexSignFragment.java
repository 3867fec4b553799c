/*
 * Shows the student's courses as a stack of cards and decides where the right title-bar button
 * leads. Whenever the network is reported available, and whenever an OrderSuccessEvent arrives,
 * initData posts user/mycourses with finished=0 and installs a fresh card adapter, or shows the
 * no-data layout when the list is empty. The right button first requires the profile field st006,
 * then picks a coach id from shared preferences or the user record by student type, fetches that
 * coach and opens CourseSubActivity with it. MyCardAdapter reports an effectively endless count
 * and maps each position back onto the list by remainder.
 */
package com.welmenix.android.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtarex.student.R;
import com.welmenix.android.bean.CoachBean;
import com.welmenix.android.bean.CourseBean;
import com.welmenix.android.coach.CoachListActivity;
import com.welmenix.android.coach.CourseSubActivity;
import com.welmenix.android.event.OrderSuccessEvent;
import com.welmenix.android.user.UpdUserInfoActivity;
import com.welmenix.android.user.bean.UserBean;
import com.welmenix.android.utils.Common;
import com.welmenix.android.widget.CardView;
import com.welmenix.android.widget.CircleImageView;
import com.welmenix.android.widget.CoachStarView;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseImageOptions;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.BitmapService;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseFragment;
import com.pelronor.android.bean.DefaultBean;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.interf.INetworkChangeReceive;
import com.pelronor.android.util.DensityUtil;
import com.pelronor.android.util.YHAUtils;

import java.util.List;

import org.xutils.ex.HttpException;

public class IndexSignFragment extends BaseFragment
								implements CardView.OnCardClickListener{
	
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.R.color.transparent);
	private LinearLayout rlBg = null;
	private CardView cardView = null;
	private LinearLayout leftBar = null;
	private TextView rightBar = null;
	private LinearLayout llNodata = null;
	
	/**
	 * Called with an OrderSuccessEvent; reloads the course list from the server.
	 */
	public void onEventMainThread(OrderSuccessEvent ose) {
		initData();
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// Cards are spaced 20dp apart, converted to pixels for the screen density.
		cardView.setItemSpace(DensityUtil.convertDpToPixelInt(context, 20));
		
		registerNetworkChangeReceiver(new INetworkChangeReceive() {
			
			@Override
			public void isAvailable(boolean isAvailable, int networkType) {
				if (isAvailable) {
					initData();
				} else {
					showToastText("请设置网络", 2);
				}
			}
		});
	}
	
	private void initData() {
		BaseRequestParams params = new BaseRequestParams(
				"user/mycourses");
		// Common.getUserInfo() must already hold the logged-in user, whose id selects the courses;
		// finished=0 is sent as the filter.
		params.addParamForKey("id", Common.getUserInfo().getId());
		params.addParamForKey("finished", "0");
		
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
				DefaultBean<List<CourseBean>> db = YHAUtils.json2Bean(
						new TypeToken<DefaultBean<List<CourseBean>>>(){},
						result);
				if (db.isSuccess()) {
					// A new adapter is built on every load rather than reusing the previous one.
					MyCardAdapter adapter = new MyCardAdapter(context);
					if (db.getResult().size() > 0) {
						llNodata.setVisibility(View.GONE);
						adapter.addAll(db.getResult());
						// At most three cards are stacked visibly: 5 courses give 3, 2 courses
						// give 2.
						cardView.setMaxVisibleCount(db.getResult().size() > 3 ? 3 : db.getResult().size());
						cardView.setAdapter(adapter);
					} else {
						llNodata.setVisibility(View.VISIBLE);
						cardView.setAdapter(adapter);
					}
				} else {
					showToastText(db.getAppmsg(), Toast.LENGTH_LONG);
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
	protected int setContentView() {
		return R.layout.indexsign;
	}

	@Override
	protected void findViews(View view) {
		leftBar = (LinearLayout) view.findViewById(R.id.leftBar);
		rightBar = (TextView) view.findViewById(R.id.rightBar);
		rlBg = (LinearLayout) view.findViewById(R.id.rlbg);
		cardView = (CardView) view.findViewById(R.id.cardView);
		
		llNodata = (LinearLayout) view.findViewById(R.id.app_nodata);
	}

	@Override
	protected void initListener() {
		// The hosting activity must be a MainActivity, since the left bar casts to it to open its
		// panel.
		leftBar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).openPanel();
			}
		});
		
		rlBg.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch on the background, so touches stop here and
				// reach no view behind it.
				return true;
			}
		});
		
		rightBar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A missing or empty st006 sends the user to UpdUserInfoActivity with type 3 and
				// the current value instead of running the coach lookup.
				if (Common.getUserInfo().getSt006() == null
						|| Common.getUserInfo().getSt006().equals("")) {
					Intent intent = new Intent();
					intent.setClass(This, UpdUserInfoActivity.class);
					intent.putExtra("type", "3");
					intent.putExtra("value", 
							Common.getUserInfo().getSt006());
					startActivity(intent);
				} else {
					UserBean ub = Common.getUserInfo();
					// The coach id saved in shared preferences under the user's id is the default
					// choice; empty means none was saved.
					String coachId = YHAUtils.getSharedPreferencesString(context, ub.getId(), "");
					
					Intent intent = new Intent();
					//判断是否存在教练
					if (TextUtils.isEmpty(coachId) && ub.getStudenttype().equals("1")) {
						//进入教练选择界面
						intent.setClass(This, CoachListActivity.class);
						intent.putExtra("studentid", Common.getUserInfo().getId());
						startActivity(intent);
					} else {
						// A type 2 student with no coach id, or coach id 0, only gets a toast and
						// no request.
						if (ub.getStudenttype().equals("2") && 
								(TextUtils.isEmpty(ub.getCoachid()) || 
										ub.getCoachid().equals("0"))) {
							showToastText("平台还未给您安排合适的教练,请稍后!", 2);
						} else {
							// Type 2 students use the coach id from their user record; others keep
							// the saved one, so a type 1 student with saved id 12 sends coachid
							// 12.
							if (ub.getStudenttype().equals("2") && 
									!TextUtils.isEmpty(ub.getCoachid())) {
								coachId = ub.getCoachid();
							}
							BaseRequestParams params = new BaseRequestParams("user/getCoachInfo");
							params.addParamForKey("coachid", coachId);
							HttpService.doPost(params, new RequestCallBack() {
								
								@Override
								public LoadingParams onStart() {
									LoadingParams load = new LoadingParams(This);
									// Unlike the list load, this loading dialog cannot be
									// cancelled.
									load.setCancelable(false);
									load.setText("加载中...");
									return load;
								}
								
								@Override
								public void onLoading(long total, long current, boolean isUploading) {
									
								}
						
								@Override
								public void onSuccess(String result) {
									DefaultBean<List<CoachBean>> db = YHAUtils.json2Bean(
											new TypeToken<DefaultBean<List<CoachBean>>>(){},
											result);
									try {
										if (db.isSuccess()) {
											// Only the first returned coach is used: it is posted
											// as an event and passed to CourseSubActivity as
											// coachBean; an empty result does nothing.
											if (db.getResult() != null && db.getResult().size() > 0) {
												Intent intent = new Intent();
												intent.setClass(This, CourseSubActivity.class);
												intent.putExtra("coachBean", db.getResult().get(0));
												// 发消息
									    		 postEvent(db.getResult().get(0));
												startActivity(intent);
											}
										} else {
											showToastText(db.getAppmsg(), Toast.LENGTH_LONG);
										}
									} catch (Exception e) {
										YHExceptionHelper.getInstance(context).handler(e);
									}
								}
								
								@Override
								public void onFailure(HttpException error, String msg) {
									showToastText(msg, Toast.LENGTH_LONG);
								}
							});
						}
					}
				}
			}
		});
		
		cardView.setOnCardClickListener(this);
	}

	@Override
	public void onCardClick(View view, int position) {
		
	}
	
	public class MyCardAdapter extends CardAdapter<CourseBean> {

		public MyCardAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			// Integer.MAX_VALUE lets the cards cycle without end; getCardView wraps each position
			// back into the real list.
			return Integer.MAX_VALUE;
		}

		@Override
		protected View getCardView(int position, View convertView, ViewGroup parent) {
			// A view is inflated only when no recycled one is supplied.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.indexsign_item, parent, false);
			}
			CircleImageView header = (CircleImageView) convertView.findViewById(R.id.index_iv_header);
			TextView tv = (TextView) convertView.findViewById(R.id.textView1);
			CoachStarView star = (CoachStarView) convertView.findViewById(R.id.coach_star);
			TextView phone = (TextView) convertView.findViewById(R.id.coach_phone);
			TextView date = (TextView) convertView.findViewById(R.id.subDate);
			TextView time = (TextView) convertView.findViewById(R.id.subTime);
			TextView address = (TextView) convertView.findViewById(R.id.address);
			
			TextView page = (TextView) convertView.findViewById(R.id.page);
			TextView pageCount = (TextView) convertView.findViewById(R.id.pageCount);
			
			// With 3 courses, position 7 maps to 7 % 3 = 1, the second course.
			CourseBean cb = getItem(position % getListSize());
			
			// The icon path is appended to the user's base HTTP URL, with defcoach as the fallback
			// image.
			BitmapService.bind(header,
					Common.getUserInfo().getHttpUrl() + cb.getIcon(),
					BaseImageOptions.headerOptions(R.drawable.defcoach));
			
			tv.setText("教练：" + cb.getName());
			// Star is a decimal string rounded to whole stars: 3.5 becomes 4, 3.4 becomes 3.
			star.setStar(Math.round(Float.parseFloat(cb.getStar())));
			phone.setText("电话：" + cb.getPhone());
			// sy002 is parsed as an integer and bucketed: below 12 shows 上午, 12 to 17 shows 下午, 18
			// and above shows 晚上; for example 14 gives 下午.
			int sy002 = Integer.parseInt(cb.getSy002());
			date.setText(cb.getSy001() + "　" + (sy002 < 12 ? "上午" :
						   					  ((sy002 >= 12 && sy002 < 18) ? "下午" : "晚上")));
			time.setText(cb.getSy002text());
			address.setText(cb.getAddress());
			
			// Page numbers are 1-based within the real list: position 7 with 3 courses shows 2 and
			// /3.
			page.setText(String.valueOf(position % getListSize() + 1));
			pageCount.setText("/" + getListSize());
			return convertView;
		}
	}
}
