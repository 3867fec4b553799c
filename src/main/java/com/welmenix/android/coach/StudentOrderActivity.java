/*
 * Loads the current user's orders from the "user/myorders" endpoint and shows them as a list, one
 * row per order with its courses nested inside. onCreate and each OrderSuccessEvent delivered to
 * onEventMainThread call initList. Its success callback groups the flat result rows into OrderBean
 * objects, each holding a list of OrderCourseBean, and installs a fresh CourseOrderAdapter. The
 * adapter's constructor toggles the no-data view, and getView builds each course line through
 * addSubGoods. Tapping a row opens CourseOrderInfoActivity for that order. The callback writes to
 * lv and llNodata, so findViews must have set them before a response arrives.
 */
package com.welmenix.android.coach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtarex.student.R;
import com.welmenix.android.bean.OrderListBean;
import com.welmenix.android.event.OrderSuccessEvent;
import com.welmenix.android.utils.Common;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.bean.DefaultBean;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.util.YHAUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;

/** 
 * @desc 功能描述:订单页面
 */
public class StudentOrderActivity extends BaseActivity{
	/**
	 * Holds the order rows; each load replaces its adapter rather than updating the old one.
	 */
	private ListView lv = null;
	
	/**
	 * Shown or hidden by each new CourseOrderAdapter, depending on whether its list is empty.
	 */
	private LinearLayout llNodata = null;	// 无数据提示
	
	// 收到下单成功事件后刷新列表
	public void onEventMainThread(OrderSuccessEvent ose) {
		// Repeats the whole request, so the list is rebuilt from the server's data rather than
		// patched locally.
		initList();
	}
	
	// 获取订单列表数据信息
	private void initList(){
		BaseRequestParams params = new BaseRequestParams("user/myorders");
		// The request is keyed only by the logged-in user's id.
		params.addParamForKey("id", Common.getUserInfo().getId());
		HttpService.doPost(params, new RequestCallBack() {

			@Override    
			public LoadingParams onStart() {
				LoadingParams load= new LoadingParams(This);
				load.setCancelable(true);
				load.setText("加载中...");
				return load;
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}

			@Override
			public void onSuccess(String result) {
				// The anonymous TypeToken subclass keeps the generic type, so Gson can build a
				// List of OrderListBean inside the result wrapper.
				DefaultBean<List<OrderListBean>> db = YHAUtils.json2Bean(new TypeToken<DefaultBean<List<OrderListBean>>>(){}, result);
				if(db.isSuccess()){
					List<OrderBean> lob = new ArrayList<OrderBean>();
					// befId is the id of the previous row. Grouping relies on the rows of one
					// order arriving consecutively: ids A, A, B give two orders, A with two
					// courses and B with one, while A, B, A would give three entries.
					String befId = "";
					OrderBean ob = null;
					List<OrderCourseBean> lstOcb = null;
					// 同一订单的多条课程记录合并到一个OrderBean中
					for(OrderListBean olb: db.getResult()){
						if(!olb.getId().equals(befId)){
							befId = olb.getId();
							// An order is added to lob only when the next order starts; the last
							// one is added after the loop.
							if(ob != null && lstOcb!=null){
								ob.setListBean(lstOcb);
								lob.add(ob);
							}
							// 实例化一个OrderBean对象
							ob = new OrderBean();
							ob.setId(olb.getId());
							ob.setSu001(olb.getSu001());
					        ob.setSu002(olb.getSu002());
							ob.setSu003(olb.getSu003());
							ob.setOrdertime(olb.getOrdertime());
							ob.setState(olb.getState());
							lstOcb = new ArrayList<OrderCourseBean>();
						}
						OrderCourseBean ocb = new OrderCourseBean();
						ocb.setName(olb.getName());
						ocb.setSy001(olb.getSy001());
						ocb.setSy002(olb.getSy002());
						ocb.setSy002name(olb.getSy002name());
						ocb.setCoursestate(olb.getCoursestate());
						lstOcb.add(ocb);
					}
					// Adds the final group. With an empty result ob stays null, lob stays empty
					// and the adapter shows the no-data view.
					if(ob != null && lstOcb != null){
						ob.setListBean(lstOcb);
						lob.add(ob);
					}
					CourseOrderAdapter adapter = new CourseOrderAdapter(context, lob);
					lv.setAdapter(adapter);
				}else{
					// A response whose isSuccess is false shows the server's message and leaves
					// the previous adapter in place.
					showToastText(db.getAppmsg(), Toast.LENGTH_LONG);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToastText(msg, Toast.LENGTH_LONG);
				// Network or HTTP errors show the message and pass the exception to the shared
				// handler.
				YHExceptionHelper.getInstance(context).handler(error);
			}
			
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loads the list once on creation; the only other reload in this class comes from
		// OrderSuccessEvent.
		initList();
	}

	@Override
	protected Activity initialize() {
		 // The custom-title feature has to be requested before setContentView; Android throws if
		 // it is requested after content is set.
		 requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		 setContentView(R.layout.studentorder);
		 setCustomTitleBar(R.drawable.back, "", 0, "我的订单", 0, "");
		 return this;
	}

	@Override
	protected void findViews() {
		this.lv = (ListView)findViewById(R.id.course_order_listview);
		this.llNodata = (LinearLayout)findViewById(R.id.app_nodata);
	}
	
	/** 
	 * @desc 创建xml布局文件,生成view视图
	 * @param courseDesc 课程描述
	 * @return 课程描述视图
	 */
	private View addSubGoods(String courseDesc, String state, String payState){
		// Each course line is inflated fresh, so its state text starts from the layout default and
		// needs no reset. Only an order in state "3" (paid) with a course in state "0" gets the
		// changed label; any other pair keeps the default.
		View view = LayoutInflater.from(context).inflate(R.layout.studentorder_sub_item, null);
		TextView tvCourse = (TextView)view.findViewById(R.id.course_name);
		TextView tvState = (TextView)view.findViewById(R.id.course_state);
		// 订单状态为已付款时，课程状态为未开始改为取消预约
		if(payState.equals("3") && state.equals("0")){
			tvState.setText("取消预约");
		}
		tvCourse.setText(courseDesc);
		return view;
	}
	
	@Override
	protected void initListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition returns the adapter's getItem, which is an OrderBean.
				OrderBean ob = (OrderBean) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(This, CourseOrderInfoActivity.class);
				// The detail screen receives the order id under the key "orderno".
				intent.putExtra("orderno", ob.getId());
				startActivity(intent);
			}
		});
	}
	
	// 适配器
	private class CourseOrderAdapter extends BaseAdapter{
		
		/**
		 * Shadows the activity's context; rows are inflated with the one passed in.
		 */
		private Context context = null;
		private List<OrderBean> list = null;
		
		public CourseOrderAdapter(Context context, List<OrderBean> list){
			this.context = context;
			this.list = list;
			// Every new adapter sets the no-data view, so its visibility follows the most recent
			// load.
			if(list!=null && list.size()!=0){
				llNodata.setVisibility(View.GONE);
			}else{
				llNodata.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public int getCount() {
			// initList always passes a non-null list.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position doubles as the item id; rows have no stable ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// New rows cache their child views in a ViewHolder stored as the tag; recycled rows
			// reuse it.
			if(convertView == null){
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.studentorder_item, null);
				vh.tvOrderTime = (TextView)convertView.findViewById(R.id.orderTime);
				vh.tvOrderState = (TextView)convertView.findViewById(R.id.orderState);
				vh.llGoods = (LinearLayout)convertView.findViewById(R.id.orderGoods);
				vh.tvOrderMoney = (TextView)convertView.findViewById(R.id.orderMoney);
				convertView.setTag(vh);
			}
			vh = (ViewHolder)convertView.getTag();
			OrderBean ob = list.get(position);
			vh.tvOrderTime.setText(ob.getOrdertime());
			// A state that is not an integer string throws NumberFormatException here.
			int state = Integer.parseInt(ob.getState());
			// A recycled row starts again from the layout's grey; only some states colour it.
			vh.tvOrderState.setTextColor(Color.parseColor("#888888"));
			// States 1 and 5 show unpaid in orange-red, 3 shows payment complete in green, 2, 4
			// and 6 stay grey, and any other number is labelled as timed out.
			switch (state) {
			case 1:
				vh.tvOrderState.setTextColor(Color.parseColor("#f36240"));
				vh.tvOrderState.setText("未支付");
				break;
			case 2:
				vh.tvOrderState.setText("已取消");
				break;
			case 3:
				vh.tvOrderState.setTextColor(getResources().getColor(R.color.cal_green));
				vh.tvOrderState.setText("支付完成");
				break;
			case 4:
				vh.tvOrderState.setText("已超时");
				break;
			case 5:
				vh.tvOrderState.setTextColor(Color.parseColor("#f36240"));
				vh.tvOrderState.setText("未支付");
				break;
			case 6:
				vh.tvOrderState.setText("支付失败");
				break;
			default:
				vh.tvOrderState.setText("已超时");
				break;
			}
			// The amount is shown exactly as su001 arrives, after the ￥ sign.
			vh.tvOrderMoney.setText("￥" + ob.getSu001());
			// A recycled row still holds the previous order's course lines, so they are cleared
			// first.
			vh.llGoods.removeAllViews();
			for(OrderCourseBean ocb: ob.getListBean()){
					// The hour in sy002 picks the time-of-day word: below 12 is morning, 12 to 17
					// afternoon, 18 and up evening; "14" gives 下午. A non-integer value throws
					// NumberFormatException.
					int sy002 = Integer.parseInt(ocb.getSy002());
					String s = "";
					if(sy002 < 12){
						s = "上午 ";
					}else if(sy002 >= 12 && sy002 < 18){
						s = "下午 ";
					}else{
						s = "晚上 ";
					}
					// Line format: name, full-width space, date, space, time-of-day word with its
					// trailing space, then sy002name.
					String courseDesc = ocb.getName() + "　" + ocb.getSy001() + " " + s + ocb.getSy002name();
					vh.llGoods.addView(addSubGoods(courseDesc, ocb.getCoursestate(), ob.getState()));
			}
			return convertView;
		}
	}
	
	// 订单列表
	private class OrderBean {
		private String id; // 订单id
		private String su001; // 订单金额
		private String su002;
		private String su003;
		private String ordertime; // 订单日期
		private String state; // 订单状态
		/**
		 * Set by initList once all rows of the order have been read.
		 */
		private List<OrderCourseBean> listBean = null; // 课程信息列表
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
		
		public String getSu001() {
			return su001;
		}

		public void setSu001(String su001) {
			this.su001 = su001;
		}

		public String getSu002() {
			return su002;
		}

		public void setSu002(String su002) {
			this.su002 = su002;
		}

		public String getSu003() {
			return su003;
		}

		public void setSu003(String su003) {
			this.su003 = su003;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getOrdertime() {
			return ordertime;
		}

		public void setOrdertime(String ordertime) {
			this.ordertime = ordertime;
		}

		public List<OrderCourseBean> getListBean() {
			return listBean;
		}

		public void setListBean(List<OrderCourseBean> listBean) {
			this.listBean = listBean;
		}
	}
	
	// 订单中课程信息
	private class OrderCourseBean{
		private String coursestate; // 课程状态
		private String sy001; // 约课日期
		private String sy002; // 约课时间
		private String sy002name; // 约课时间段
		private String name;
		public String getCoursestate() {
			return coursestate;
		}
		public void setCoursestate(String coursestate) {
			this.coursestate = coursestate;
		}
		public String getSy002() {
			return sy002;
		}
		public void setSy002(String sy002) {
			this.sy002 = sy002;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getSy001() {
			return sy001;
		}
		public void setSy001(String sy001) {
			this.sy001 = sy001;
		}
		public String getSy002name() {
			return sy002name;
		}
		public void setSy002name(String sy002name) {
			this.sy002name = sy002name;
		}
	}
	
	/**
	 * Stored as each row view's tag so getView can skip repeated findViewById calls.
	 */
	private class ViewHolder{
	    TextView tvOrderTime;   // 订单时间
	    TextView tvOrderState;	// 订单状态
	    LinearLayout llGoods;	// 课程列表
	    TextView tvOrderMoney;	// 订单金额
	}

}
