/*
 * Shows one coach's bookable lesson slots and collects the student's picks before ordering. The
 * coach header is filled from a CoachBean. Then user/getCoachCourse fetches the date strip, and
 * drawing its first item auto-selects that date. Selecting a date calls
 * user/getCoachCourseForDate, and the slots it returns are split by hour into morning, afternoon
 * and night grids. Tapping a bookable slot toggles it in selectedCourseMap, with at most 4 slots
 * per date, and calculation() refreshes the count and total price. The order button hands the
 * picks to CourseOrderActivity. Two events reset the screen: a CoachBean reloads everything, and
 * an OrderSuccessEvent reloads the current date.
 */
package com.welmenix.android.coach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtarex.student.R;
import com.welmenix.android.bean.CoachBean;
import com.welmenix.android.bean.CourseBean;
import com.welmenix.android.event.OrderSuccessEvent;
import com.welmenix.android.utils.Common;
import com.welmenix.android.widget.CircleImageView;
import com.welmenix.android.widget.CoachInfoStarSmallView;
import com.welmenix.android.widget.HorizontalListView;
import com.welmenix.android.widget.MultiGridView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.HttpException;

public class CourseSubActivity extends BaseActivity{
	private LinearLayout leftBar = null;
	private LinearLayout rightBar = null;
	private HorizontalListView lv = null;
	private CoachBean cb = null;
	private CircleImageView header = null;
	private TextView tvName = null;
	private CoachInfoStarSmallView star = null;
	private TextView tvCarType = null;
	private TextView tvServerCnt = null;
	
	/**
	 * Date-strip item views cached by position, so a highlighted date view keeps its state when
	 * the strip redraws. It is cleared whenever the coach's dates are reloaded.
	 */
	private Map<Integer, View> mapView = new HashMap<Integer, View>();
	/**
	 * Slot views cached by position, one map per grid. The first view built for a position is the
	 * one shown and clicked, so each map is cleared before new lists are bound.
	 */
	private Map<Integer, View> mapViewAM = new HashMap<Integer, View>();
	private Map<Integer, View> mapViewPM = new HashMap<Integer, View>();
	private Map<Integer, View> mapViewNight = new HashMap<Integer, View>();
	/**
	 * Chosen slots keyed by course id. It is not cleared when switching dates, so picks from
	 * several dates add up. It is emptied on a coach reload or a successful order.
	 */
	private HashMap<String, CourseBean> selectedCourseMap = new HashMap<String, CourseBean>();
	private MultiGridView gvAM = null;
	private LinearLayout llAM = null;
	private MultiGridView gvPM = null;
	private LinearLayout llPM = null;
	private MultiGridView gvNight = null;
	private LinearLayout llNIGHT = null;
	private View lineAm = null;
	private View linePm = null;
	
	private TextView tvNumber = null;
	private TextView tvPrice = null;
	private Button btnOrder = null;
	
	/**
	 * The last coach and date queried, kept so an OrderSuccessEvent can refresh the same date.
	 */
	private String coachid = "";
	private String sy001 = "";
	
	/**
	 * Section type passed to CourseAdapter; it picks which view cache that adapter fills.
	 */
	private static final int AM = 0;
	private static final int PM = 1;
	private static final int NIGHT = 2;
	
	private LinearLayout llNodata = null;
	
	/**
	 * The date-strip view currently highlighted. Null means no date is chosen yet, which lets the
	 * first strip item auto-select itself.
	 */
	private View befSelected = null;
	private CourseDateAdapter adapter = null;
	
	/**
	 * Receiving a coach swaps the shown coach and rebuilds the whole screen for it.
	 */
	public void onEventMainThread(CoachBean cb){
		this.cb = cb;
		getCoachCourse();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cb = (CoachBean) this.getIntent().getSerializableExtra("coachBean");
		// getCoachCourse uses rightBar, header and the other views, so they must already be
		// assigned by the time super.onCreate returns.
		getCoachCourse();
	}
	
	/**
	 * Resets every piece of selection state before loading. Because befSelected and mapView are
	 * cleared, the next draw of strip position 0 triggers a fresh date query.
	 */
	private void getCoachCourse(){
		befSelected = null;
		selectedCourseMap.clear();
		mapView.clear();
		if(adapter != null){
			adapter.clear();
		}
		clearAllCourse();
		// The change-coach button is shown only to a logged-in user whose state is "2"; everyone
		// else gets it hidden.
		if(Common.isLogin() && Common.getUserInfo().getState().equals("2")){
			if(Common.getUserInfo().getStudenttype().equals("2")){
				rightBar.setVisibility(View.VISIBLE);
			}else{
				rightBar.setVisibility(View.VISIBLE);
			}
		}else{
			rightBar.setVisibility(View.GONE);
		}
		BitmapService.bind(header, Common.getUserInfo().getHttpUrl() + cb.getIcon(), BaseImageOptions.headerOptions(R.drawable.defcoach));
		tvName.setText(cb.getName());
		// Rounds the rating string to whole stars; for example "4.6" becomes 5.
		star.setStar(Math.round(Float.parseFloat(cb.getStar()))); //教练评分
		tvCarType.setText(cb.getCo006text());
		tvServerCnt.setText(cb.getServercnt() + " 人/次");
		//获取教练课程日期列表
		final BaseRequestParams params = new BaseRequestParams("user/getCoachCourseForDate");
		params.addParamForKey("coachid", cb.getId());
		// The server's sy005 parameter is filled from the user's st006, the same field that later
		// selects which price column is shown.
		params.addParamForKey("sy005", Common.getUserInfo().getSt006());
		params.addParamForKey("st009", Common.getUserInfo().getSt009());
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
				DefaultBean<List<CourseBean>> db = YHAUtils.json2Bean(new TypeToken<DefaultBean<List<CourseBean>>>(){}, result);
				try {
					if(db.isSuccess()){
						// The first response creates the adapter. Later responses replace its list
						// contents in place, because addList clears the list and then adds the new
						// items.
						if(adapter == null){
							adapter = new CourseDateAdapter(context, db.getResult());
							lv.setAdapter(adapter);
						}else{
							adapter.addList(db.getResult());
						}
					}else{
						showToastText(db.getAppmsg(), Toast.LENGTH_LONG);
					}
				} catch (Exception e) {
					YHExceptionHelper.getInstance(context).handler(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				//网络异常						
				showToastText(msg, Toast.LENGTH_LONG);
				YHExceptionHelper.getInstance(context).handler(error);
			}
			
		});
	}
	
	@Override
	protected Activity initialize() {
		// The window feature has to be requested before setContentView, which is why these two
		// calls come in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.coursesub);
		return this;
	}

	@Override
	protected void findViews() {
		leftBar = (LinearLayout) findViewById(R.id.titleBarLeft);
		rightBar = (LinearLayout) findViewById(R.id.titleBarRight);
		lv = (HorizontalListView) findViewById(R.id.coursesub_date);
		header = (CircleImageView) findViewById(R.id.coach_iv_header);
		tvName = (TextView) findViewById(R.id.coachName);
		star = (CoachInfoStarSmallView) findViewById(R.id.coach_star);
		tvCarType = (TextView) findViewById(R.id.carType);
		tvServerCnt = (TextView) findViewById(R.id.servercnt);
		gvAM = (MultiGridView) findViewById(R.id.gridView_AM);
		llAM = (LinearLayout) findViewById(R.id.ll_am);
		gvPM = (MultiGridView) findViewById(R.id.gridView_PM);
		llPM = (LinearLayout) findViewById(R.id.ll_pm);
		gvNight = (MultiGridView) findViewById(R.id.gridView_NIGHT);
		llNIGHT = (LinearLayout) findViewById(R.id.ll_night);
		lineAm = findViewById(R.id.view_am);
		linePm = findViewById(R.id.view_pm);
		tvNumber = (TextView) findViewById(R.id.courseNum);
		tvPrice = (TextView) findViewById(R.id.coursePrice);
		btnOrder = (Button) findViewById(R.id.btn_course_order_verify);
		llNodata = (LinearLayout) findViewById(R.id.app_nodata);
	}

	@Override
	protected void initListener() {

		btnOrder.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				//跳转到订单确认
				if(selectedCourseMap.size() != 0){
					// The values are copied into an ArrayList so the whole selection can travel as
					// one Serializable intent extra.
					ArrayList<CourseBean> selectedCourseBean = new ArrayList<CourseBean>();
					for(Map.Entry<String, CourseBean> entry : selectedCourseMap.entrySet()){
						selectedCourseBean.add(entry.getValue());
					}
					Intent intent = new Intent();
					intent.setClass(This, CourseOrderActivity.class);
					intent.putExtra("selectedCourseBean", selectedCourseBean);
					// Passes on the fileAccessPath extra this screen was started with.
					intent.putExtra("fileAccessPath", getIntent().getStringExtra("fileAccessPath"));
					intent.putExtra("coachBean", cb);
					startActivity(intent);
				}else{
					showToastText("请至少选择一个课程进行预约", 2);
				}
			}
		});
		
		// Only slots tagged as bookable (hasChecked, set for state 1) toggle. Tapping any other
		// slot changes nothing but still recalculates the totals.
		gvAM.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//点击判断是否以预定, 判断是否处于已选中状态, 如果未选中设置为已选中, 且call计算方法
				//如果已选中则设置为未选中, 且call计算方法 
				GridViewItem gvi = (GridViewItem) view.getTag();
				CourseBean cb = (CourseBean) parent.getItemAtPosition(position);
				ImageView iv = (ImageView) view.findViewById(R.id.course_selected);
				if(gvi.hasChecked){
					if(gvi.isChecked){
						//设置为未选中
						iv.setVisibility(View.INVISIBLE);
						gvi.isChecked = false;	
						if(selectedCourseMap.containsKey(cb.getId())){
							selectedCourseMap.remove(cb.getId());			
						}
					}else{
						//每天最多可以预约4节课
						int i = 0;
						for(CourseBean cbb : selectedCourseMap.values()){
							if(cbb.getSy001().equals(cb.getSy001())){
								i++;
							}
						}
						if(i == 4){
							showToastText("同一天最多只能选择4个课时进行预约", 2);
							return;
						}else{
							//设置为已选中
							iv.setVisibility(View.VISIBLE);
							gvi.isChecked = true;	
							if(!selectedCourseMap.containsKey(cb.getId())){
								selectedCourseMap.put(cb.getId(), cb);
							}
						}
					}
				}
				calculation();
			}
		});
		
		// Same toggle and per-date limit as the morning grid, applied to afternoon slots.
		gvPM.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//点击判断是否以预定, 判断是否处于已选中状态, 如果未选中设置为已选中, 且call计算方法
				//如果已选中则设置为未选中, 且call计算方法 
				GridViewItem gvi = (GridViewItem) view.getTag();
				CourseBean cb = (CourseBean) parent.getItemAtPosition(position);
				ImageView iv = (ImageView) view.findViewById(R.id.course_selected);
				if(gvi.hasChecked){
					if(gvi.isChecked){
						//设置为未选中
						iv.setVisibility(View.INVISIBLE);
						gvi.isChecked = false;	
						if(selectedCourseMap.containsKey(cb.getId())){
							selectedCourseMap.remove(cb.getId());			
						}
					}else{
						//每天最多可以预约4节课
						int i = 0;
						for(CourseBean cbb : selectedCourseMap.values()){
							if(cbb.getSy001().equals(cb.getSy001())){
								i++;
							}
						}
						if(i == 4){
							showToastText("同一天最多只能选择4个课时进行预约", 2);
							return;
						}else{
							//设置为已选中
							iv.setVisibility(View.VISIBLE);
							gvi.isChecked = true;	
							if(!selectedCourseMap.containsKey(cb.getId())){
								selectedCourseMap.put(cb.getId(), cb);
							}
						}
					}
				}
				calculation();
			}
		});
		
		// Same toggle and per-date limit as the morning grid, applied to night slots.
		gvNight.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//点击判断是否以预定, 判断是否处于已选中状态, 如果未选中设置为已选中, 且call计算方法
				//如果已选中则设置为未选中, 且call计算方法 
				GridViewItem gvi = (GridViewItem) view.getTag();
				CourseBean cb = (CourseBean) parent.getItemAtPosition(position);
				ImageView iv = (ImageView) view.findViewById(R.id.course_selected);
				if(gvi.hasChecked){
					if(gvi.isChecked){
						//设置为未选中
						iv.setVisibility(View.INVISIBLE);
						gvi.isChecked = false;	
						if(selectedCourseMap.containsKey(cb.getId())){
							selectedCourseMap.remove(cb.getId());			
						}
					}else{
						//每天最多可以预约4节课
						int i = 0;
						for(CourseBean cbb : selectedCourseMap.values()){
							if(cbb.getSy001().equals(cb.getSy001())){
								i++;
							}
						}
						if(i == 4){
							showToastText("同一天最多只能选择4个课时进行预约", 2);
							return;
						}else{
							//设置为已选中
							iv.setVisibility(View.VISIBLE);
							gvi.isChecked = true;	
							if(!selectedCourseMap.containsKey(cb.getId())){
								selectedCourseMap.put(cb.getId(), cb);
							}
						}
					}
				}
				calculation();
			}
		});
		
		leftBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Highlights the tapped date and greys out the previous one if it was a different view. It
		// then always re-queries that date's slots, even when the same date is tapped again.
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CourseBean cb = (CourseBean) parent.getItemAtPosition(position);
				if(befSelected != null || befSelected != view){
					View vv = view.findViewById(R.id.course_date_selected);
					TextView tv = (TextView) view.findViewById(R.id.couser_date);
					vv.setVisibility(View.VISIBLE);
					tv.setTextColor(getResources().getColor(R.color.theme_text_color));
					if(befSelected != null && befSelected != view){
						//本次选择与上次不是一个
						View befVv = befSelected.findViewById(R.id.course_date_selected);
						TextView befTv =  (TextView) befSelected.findViewById(R.id.couser_date);
						befVv.setVisibility(View.INVISIBLE);
						befTv.setTextColor(getResources().getColor(R.color.theme_text_gray_color));
					}
				}
				befSelected = view;
				//根据日期 query数据库
				queryCourseForDate(cb.getCoachid(), cb.getSy001());
			}
		});
		
		rightBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(This, CoachListActivity.class);
				intent.putExtra("isChange", true);
				intent.putExtra("studentid", Common.getUserInfo().getId());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Empties all three grids and hides their sections and dividers, so slots from the previous
	 * date vanish while a new request is running. It shows the no-data panel until a response says
	 * otherwise. It also refreshes the totals from whatever is still selected.
	 */
	private void clearAllCourse(){
		//清空上午、下午、晚上的课程列表
		llNodata.setVisibility(View.VISIBLE);
		// In getCoachCourse the selection is cleared before this call, so the labels read 0
		// courses and 0 in total.
		calculation();
		List<CourseBean> listAM = new ArrayList<CourseBean>();
		List<CourseBean> listPM = new ArrayList<CourseBean>();
		List<CourseBean> listNight = new ArrayList<CourseBean>();
		mapViewAM.clear();
		mapViewPM.clear();
		mapViewNight.clear();
		CourseAdapter adapter = null;
		// The lists were just created, so they are always empty and each grid gets an empty
		// adapter.
		if(listAM.size() == 0){
			adapter = new CourseAdapter(context, listAM, AM);
			llAM.setVisibility(View.GONE);
			gvAM.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		
		if(listPM.size() == 0){
			adapter = new CourseAdapter(context, listPM, PM);
			llPM.setVisibility(View.GONE);
			gvPM.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		
		adapter = new CourseAdapter(context, listNight, NIGHT);
		llNIGHT.setVisibility(View.GONE);
		lineAm.setVisibility(View.GONE);
		linePm.setVisibility(View.GONE);
		gvNight.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Stores coachid and sy001 first so an order-success refresh can repeat this exact query. It
	 * clears the grids before the request goes out.
	 */
	private void queryCourseForDate(String coachid, String sy001){
		this.coachid = coachid;
		this.sy001 = sy001;
		clearAllCourse();
		BaseRequestParams params = new BaseRequestParams("user/getCoachCourse");
		params.addParamForKey("coachid", coachid);
		params.addParamForKey("sy001", sy001);
		params.addParamForKey("sy005", Common.getUserInfo().getSt006());
		params.addParamForKey("st009", Common.getUserInfo().getSt009());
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
				DefaultBean<List<CourseBean>> db = YHAUtils.json2Bean(new TypeToken<DefaultBean<List<CourseBean>>>(){}, result);
				try {
					if(db.isSuccess()){
						List<CourseBean> listAM = new ArrayList<CourseBean>();
						List<CourseBean> listPM = new ArrayList<CourseBean>();
						List<CourseBean> listNight = new ArrayList<CourseBean>();
						mapViewAM.clear();
						mapViewPM.clear();
						mapViewNight.clear();
						for(CourseBean cb : db.getResult()){
							// The sy002 value is the slot's starting hour. A non-numeric value
							// throws, and the catch below passes the error to YHExceptionHelper.
							int sy002 = Integer.parseInt(cb.getSy002());
							//0-12上午 12-18下午 18-24晚上
							if(sy002 < 12){
								listAM.add(cb);
							}else if(sy002 >= 12 && sy002 < 18){
								listPM.add(cb);
							}else{
								listNight.add(cb);
							}
						}
						
						CourseAdapter adapter = null;
						// Stays true only when all three lists are empty; in that case the no-data
						// panel is shown.
						boolean isShow = true;
						if(listAM.size() > 0){
							adapter = new CourseAdapter(context, listAM, AM);
							llAM.setVisibility(View.VISIBLE);
							if(listPM.size() > 0 || listNight.size() > 0){
								// The divider below the morning section appears only if some later
								// section also has slots.
								lineAm.setVisibility(View.VISIBLE);
							}
							isShow = false;
							gvAM.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
						
						if(listPM.size() > 0){
							adapter = new CourseAdapter(context, listPM, PM);
							llPM.setVisibility(View.VISIBLE);
							// The divider below the afternoon section appears only if night slots
							// follow.
							if(listNight.size() > 0){
								linePm.setVisibility(View.VISIBLE);
							}
							isShow = false;
							gvPM.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
						
						if(listNight.size() > 0){
							adapter = new CourseAdapter(context, listNight, NIGHT);
							llNIGHT.setVisibility(View.VISIBLE);
							isShow = false;
							gvNight.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
						
						if(isShow){
							llNodata.setVisibility(View.VISIBLE);
						}else{
							llNodata.setVisibility(View.GONE);
						}
					}else{
						showToastText(db.getAppmsg(), Toast.LENGTH_LONG);
					}
				} catch (Exception e) {
					YHExceptionHelper.getInstance(context).handler(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				//网络异常						
				showToastText(msg, Toast.LENGTH_LONG);
				YHExceptionHelper.getInstance(context).handler(error);
			}
			
		});
	}
	
	/**
	 * After an order succeeds, the selection is dropped and the same date is reloaded, so newly
	 * booked slots show their updated state.
	 */
	public void onEventMainThread(OrderSuccessEvent event){
		selectedCourseMap.clear();
		queryCourseForDate(coachid, sy001);
	}
	
	/**
	 * Adds up the prices of every selected slot. Users whose st006 is "1" pay sy003 and all others
	 * pay sy008, matching the price each slot shows. For example, two picks with sy003 "120" and
	 * "150" give 270 for an st006 "1" user. An empty selection shows 0 courses and 0 in total.
	 */
	private void calculation(){
		int price = 0;
		String st006 = Common.getUserInfo().getSt006();
		for(Map.Entry<String, CourseBean> entry : selectedCourseMap.entrySet()){
			CourseBean cb = entry.getValue();
			if(st006.equals("1")){
				price += Integer.parseInt(cb.getSy003());
			}else{
				price += Integer.parseInt(cb.getSy008());
			}
		}
		tvNumber.setText(getHtmlForNumber(String.valueOf(selectedCourseMap.size())));
		tvPrice.setText(getHtmlForPrice(String.valueOf(price)));
	}
	
	/**
	 * Places the number in the highlight colour between two dark labels. The text is inserted
	 * without escaping, so only numeric strings are passed in.
	 */
	private static Spanned getHtmlForNumber(String text) {
		return Html.fromHtml("<font color=#1d1d26>已选择</font>"
				+ "<font color=#f89b4c>" + text + "</font>"
				+ "<font color=#1d1d26>课时</font>");
	}

	/**
	 * Same layout as the count label, used for the total amount.
	 */
	private static Spanned getHtmlForPrice(String text) {
		return Html.fromHtml("<font color=#1d1d26>合计金额</font>"
				+ "<font color=#f89b4c>" + text + "</font>"
				+ "<font color=#1d1d26>元</font>");
	}
	
	/**
	 * 课程详细信息
	 */
	private class CourseAdapter extends BaseAdapter{
		/**
		 * The slots for one section of the chosen date.
		 */
		private List<CourseBean> list = null;
		/**
		 * One of AM, PM or NIGHT; it picks which view cache this adapter fills.
		 */
		private int type = 0;
		private Context context;
		
		public CourseAdapter(Context context, List<CourseBean> list, int type){
			this.context = context;
			this.list = list;
			this.type = type;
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
			CourseBean cb = list.get(position);
			int d = Integer.parseInt(cb.getSy002());
			int state = Integer.parseInt(cb.getState());
			View view = LayoutInflater.from(context).inflate(R.layout.course_item, null);
			TextView tv = (TextView)view.findViewById(R.id.tv_course_sub);
			TextView tvPrice = (TextView) view.findViewById(R.id.tv_course_price);
			TextView tvState = (TextView) view.findViewById(R.id.tv_course_state);
			ImageView iv = (ImageView) view.findViewById(R.id.course_selected);
			// Pads single-digit hours, so 8 shows as "08:00" and 14 shows as "14:00".
			tv.setText(d < 10 ? "0" + d + ":00" : d + ":00");
			if(Common.getUserInfo().getSt006().equals("1")){
				tvPrice.setText(cb.getSy003() + " 元");
			}else{
				tvPrice.setText(cb.getSy008() + " 元");
			}
			GridViewItem gvi = new GridViewItem();
			view.setTag(gvi);
			switch(state){
			// State 1 is the only bookable state. A slot already in the selection, for example one
			// picked before switching dates and coming back, is drawn with its tick showing.
			case 1:
				//可预约
				view.setBackgroundResource(R.drawable.course_kyy);
				gvi.hasChecked= true;
				if(selectedCourseMap.containsKey(cb.getId())){
					gvi.isChecked = true;	
					iv.setVisibility(View.VISIBLE);
				}
				view.setTag(gvi);
				break;
			// States 3 through 11 are drawn as unavailable, and each removes the slot from the
			// selection. A slot that was picked and has since been taken no longer counts toward
			// the order. A state not listed here gets no background or label and cannot be
			// toggled.
			case 3:
				view.setBackgroundResource(R.drawable.course_ygq);
				tvState.setVisibility(View.VISIBLE);
				tvState.setTextColor(getResources().getColor(R.color.cal_orange));
				tvState.setText("【已预约】");
				view.setTag(gvi);
				if(selectedCourseMap.containsKey(cb.getId())){
					selectedCourseMap.remove(cb.getId());			
				}
				break;
			case 4:
				//已预约
				view.setBackgroundResource(R.drawable.course_ygq);
				tvState.setVisibility(View.VISIBLE);
				tvState.setTextColor(getResources().getColor(R.color.cal_orange));
				tvState.setText("【已预约】");
				view.setTag(gvi);
				if(selectedCourseMap.containsKey(cb.getId())){
					selectedCourseMap.remove(cb.getId());			
				}
				break;
			case 5:
				view.setBackgroundResource(R.drawable.course_ygq);
				tvState.setVisibility(View.VISIBLE);
				tvState.setTextColor(getResources().getColor(R.color.cal_orange));
				tvState.setText("【已预约】");
				view.setTag(gvi);
				if(selectedCourseMap.containsKey(cb.getId())){
					selectedCourseMap.remove(cb.getId());			
				}
				break;
			case 6:
				view.setBackgroundResource(R.drawable.course_ygq);
				tvState.setVisibility(View.VISIBLE);
				tvState.setTextColor(getResources().getColor(R.color.cal_orange));
				tvState.setText("【已预约】");
				view.setTag(gvi);
				if(selectedCourseMap.containsKey(cb.getId())){
					selectedCourseMap.remove(cb.getId());			
				}
				break;
			// The cancelled label keeps the default text colour, unlike the booked label.
			case 7:
				//已取消
				view.setBackgroundResource(R.drawable.course_ygq);
				tvState.setVisibility(View.VISIBLE);
				tvState.setText("【已取消】");
				view.setTag(gvi);
				if(selectedCourseMap.containsKey(cb.getId())){
					selectedCourseMap.remove(cb.getId());			
				}
				break;
			case 8:
				view.setBackgroundResource(R.drawable.course_ygq);
				tvState.setVisibility(View.VISIBLE);
				tvState.setTextColor(getResources().getColor(R.color.cal_orange));
				tvState.setText("【已预约】");
				view.setTag(gvi);
				if(selectedCourseMap.containsKey(cb.getId())){
					selectedCourseMap.remove(cb.getId());			
				}
				break;
			case 9:
				view.setBackgroundResource(R.drawable.course_ygq);
				tvState.setVisibility(View.VISIBLE);
				tvState.setTextColor(getResources().getColor(R.color.cal_orange));
				tvState.setText("【已预约】");
				view.setTag(gvi);
				if(selectedCourseMap.containsKey(cb.getId())){
					selectedCourseMap.remove(cb.getId());			
				}
				break;
			// The expired label also keeps the default text colour.
			case 10:
				//已过期
				view.setBackgroundResource(R.drawable.course_ygq);
				tvState.setVisibility(View.VISIBLE);
				tvState.setText("【已过期】");
				view.setTag(gvi);
				if(selectedCourseMap.containsKey(cb.getId())){
					selectedCourseMap.remove(cb.getId());			
				}
				break;
			case 11:
				view.setBackgroundResource(R.drawable.course_ygq);
				tvState.setVisibility(View.VISIBLE);
				tvState.setTextColor(getResources().getColor(R.color.cal_orange));
				tvState.setText("【已预约】");
				view.setTag(gvi);
				if(selectedCourseMap.containsKey(cb.getId())){
					selectedCourseMap.remove(cb.getId());			
				}
				break;
			}
			// The first view built for each position is kept and returned. Click handlers read its
			// tag and change its tick, so that view's state lives across redraws.
			View keptView = null;
			switch(type){
			case NIGHT:
				if(!mapViewNight.containsKey(position)){
					mapViewNight.put(position, view);
				}
				keptView = mapViewNight.get(position);
				break;
			case PM:	
				if(!mapViewPM.containsKey(position)){
					mapViewPM.put(position, view);
				}
				keptView = mapViewPM.get(position);
				break;
			case AM:	
				if(!mapViewAM.containsKey(position)){
					mapViewAM.put(position, view);
				}
				keptView = mapViewAM.get(position);
				break;
			}
			return keptView;
		}
	}
	
	/**
	 * 课程日期列表
	 */
	private class CourseDateAdapter extends BaseAdapter{
		private Context context = null;
		private List<CourseBean> list = null;
		
		/**
		 * Shows the no-data panel when the date list is null or empty, and hides it otherwise.
		 */
		public CourseDateAdapter(Context context, List<CourseBean> list){
			this.context = context;
			this.list = list;
			if(list == null || list.size() == 0){
				llNodata.setVisibility(View.VISIBLE);
			}else{
				llNodata.setVisibility(View.GONE);
			}
		}
		
		/**
		 * Replaces the contents in place, keeping the same list object. Nothing changes if no list
		 * was supplied at construction.
		 */
		public void addList(List<CourseBean> list){
			if(this.list != null){
				this.list.clear();
				this.list.addAll(list);
				notifyDataSetChanged();
			}
		}
		
		public void clear(){
			if(list != null){
				list.clear();
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			// A null list is treated as having no dates.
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
			if(!mapView.containsKey(position)){
				View view = LayoutInflater.from(context).inflate(R.layout.course_date_item, null);
				TextView tvDate = (TextView)view.findViewById(R.id.couser_date);
				tvDate.setText(list.get(position).getSy001());
				mapView.put(position, view);
				// When position 0 is first drawn and no date is chosen, that date is highlighted
				// and queried as if tapped. This is how the slot grids fill after a load without
				// any user action.
				if(position == 0 && befSelected == null){
					CourseBean cb = list.get(position);
					if(befSelected != null || befSelected != view){
						View vv = view.findViewById(R.id.course_date_selected);
						TextView tv = (TextView) view.findViewById(R.id.couser_date);
						vv.setVisibility(View.VISIBLE);
						tv.setTextColor(getResources().getColor(R.color.theme_text_color));
						if(befSelected != null && befSelected != view){
							//本次选择与上次不是一个
							View befVv = befSelected.findViewById(R.id.course_date_selected);
							TextView befTv =  (TextView) befSelected.findViewById(R.id.couser_date);
							befVv.setVisibility(View.INVISIBLE);
							befTv.setTextColor(getResources().getColor(R.color.theme_text_gray_color));
						}
					}
					befSelected = view;
					//根据日期 query数据库
					queryCourseForDate(cb.getCoachid(), cb.getSy001());
				}
			}
			return mapView.get(position);
		}
	}
	
	/**
	 * The tag on each slot view. hasChecked marks a bookable slot (state 1), and isChecked says
	 * whether it is currently selected.
	 */
	private class GridViewItem{
		private boolean isChecked = false;
		private boolean hasChecked = false;
	}
}
