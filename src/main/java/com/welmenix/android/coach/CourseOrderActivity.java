/*
 * Builds an order-confirmation screen for the courses and coach passed in the launching Intent,
 * lists the courses, and lets the student spend part of a ticket balance against the total before
 * submitting. onCreate sums course prices into sumPrice, then checks cbTicket, whose listener
 * fetches the balance from "user/getStudentTicket" and caps the amount in etNumber. The minus/plus
 * buttons and row deletion adjust that amount, and every change goes through statistics, which
 * writes the totals and stores the ticket count in payMoney's tag. setOrder posts the course ids
 * and that tag to "user/studentSubCourseOrder" and opens the order details on success.
 */
package com.welmenix.android.coach;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtarex.student.R;
import com.welmenix.android.bean.CoachBean;
import com.welmenix.android.bean.CourseBean;
import com.welmenix.android.bean.StudentOrderBean;
import com.welmenix.android.bean.StudentTicketBean;
import com.welmenix.android.event.OrderSuccessEvent;
import com.welmenix.android.utils.Common;
import com.welmenix.android.widget.CircleImageView;
import com.welmenix.android.widget.CoachStarView;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseImageOptions;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.BitmapService;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.interf.IDialogListener;
import com.pelronor.android.util.ViewHelper;
import com.pelronor.android.util.YHAUtils;

import java.util.ArrayList;

import org.xutils.ex.HttpException;

public class CourseOrderActivity extends BaseActivity {

	/**
	 * Shows the selected courses through OrderApatper; its backing list is the same one setOrder
	 * reads the course ids from.
	 */
	private ListView lv = null; 
	private String fileAccessPath = "";
	/**
	 * Coach taken from the Intent; every row's avatar, name and star rating come from this one
	 * object, not from the row's course.
	 */
	private CoachBean cb = null;
	/**
	 * Shared between the listeners and setOrder: its count drives the per-course ticket cap and
	 * its list becomes the submitted course ids.
	 */
	private OrderApatper adapter = null;
	private CheckBox cbTicket = null;
	private TextView tvTicket = null;
	private LinearLayout llTicket = null;
	private LinearLayout llLose = null;
	private LinearLayout llAdd = null;
	private EditText etNumber = null;
	private TextView tvHisTicket = null;
	private TextView sumMoney = null;
	private TextView payMoney = null;
	/**
	 * Ticket balance last returned by the server; it is 0 until the balance request succeeds, so
	 * the plus button stays capped at 0 before then.
	 */
	private int ticket = 0;
	/**
	 * Sum of the listed course prices (sy003 or sy008, chosen by st006); recomputed whenever a row
	 * is deleted.
	 */
	private int sumPrice = 0;
	private RelativeLayout rlDesc = null;
	private Button btnCommit = null;
	private LinearLayout ll_bottom = null;
	private int maxTicket = 0; // 每节课程最多可用八戒币数

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The body below uses lv, sumMoney, payMoney and the other views right after this call, so
		// they must already be bound by then.
		super.onCreate(savedInstanceState);

		ArrayList<CourseBean> list = (ArrayList<CourseBean>) this.getIntent().getSerializableExtra("selectedCourseBean");
		this.cb = (CoachBean) this.getIntent().getSerializableExtra("coachBean");
		adapter = new OrderApatper(list, this.context);
		lv.setAdapter(adapter);
		String st006 = Common.getUserInfo().getSt006();
		// An empty po005 falls back to a cap of 30 tickets per course; a non-numeric value would
		// make parseInt throw here.
		if(TextUtils.isEmpty(Common.getUserInfo().getPo005()))
			maxTicket=30;
		else
			maxTicket = Integer.parseInt(Common.getUserInfo().getPo005());
		// With st006 "1" the sy003 price is summed, otherwise sy008; for example sy003 values 100
		// and 80 give sumPrice 180.
		for (CourseBean _cb : list) {
			if(st006.equals("1"))
				sumPrice += Integer.parseInt(_cb.getSy003());
			else
				sumPrice += Integer.parseInt(_cb.getSy008());
		}
		sumMoney.setText("合计支付金额："+"￥"+sumPrice);
		payMoney.setText("　￥"+sumPrice);
		// The tag carries the ticket count that setOrder submits; 0 means no tickets are used.
		payMoney.setTag(0);
		// A free order hides the bottom order_bottom section.
		if(sumPrice == 0)
			this.rlDesc.setVisibility(View.GONE);
		// Done last so sumPrice and maxTicket are set before the ticket listener computes its
		// caps.
		this.cbTicket.setChecked(true);
	}
	
	/**
	 * Sets the window feature before setContentView, which Android requires for a custom title.
	 */
	@Override
	protected Activity initialize() {
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); // 自定义标题栏
		setContentView(R.layout.courseorder);
		this.setCustomTitleBar(R.drawable.back, "", 0, "订单确认", 0, "");
		return this;
	}

	@Override
	protected void findViews() {
		this.lv = (ListView) this.findViewById(R.id.coach_listview);
		this.cbTicket = (CheckBox) this.findViewById(R.id.cb_ticket);
		this.tvTicket = (TextView) this.findViewById(R.id.tv_ticket);
		this.llTicket = (LinearLayout) this.findViewById(R.id.ll_ticket);
		this.llLose = (LinearLayout) this.findViewById(R.id.ll_lose);
		this.llAdd = (LinearLayout) this.findViewById(R.id.ll_add);
		this.etNumber = (EditText) this.findViewById(R.id.et_number);
		this.tvHisTicket = (TextView) this.findViewById(R.id.tvTicket);
		this.sumMoney = (TextView) this.findViewById(R.id.sumMoney);
		this.payMoney = (TextView) this.findViewById(R.id.payMoney);
		this.rlDesc = (RelativeLayout) this.findViewById(R.id.order_bottom);
		this.btnCommit = (Button) this.findViewById(R.id.btnOrderCommit);
		this.ll_bottom = (LinearLayout) this.findViewById(R.id.co_ll_bottom);
	}

	@Override
	protected void initListener() {
		// Checking fetches the balance and applies it; unchecking hides the ticket row and resets
		// the totals and tag to the undiscounted price.
		this.cbTicket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					BaseRequestParams params = new BaseRequestParams("user/getStudentTicket");
					params.addParamForKey("studentid", Common.getUserInfo().getId());
					HttpService.doPost(params, new RequestCallBack() {
						@Override
						public LoadingParams onStart() {
							LoadingParams load = new LoadingParams(This);
							load.setCancelable(true);
							load.setText("加载中...");
							return load;
						}
						
						@Override
						public void onLoading(long total, long current,boolean isUploading) {
							
						}

						@Override
						public void onSuccess(String result) {
							// The parsed bean is used inside the try, so a parse result that
							// breaks the checks ends up in the exception handler.
							StudentTicketBean stb = YHAUtils.json2Bean(new TypeToken<StudentTicketBean>(){}, result);
							try {
								if (stb.isSuccess()) {
									if (stb.getTicket() == null || stb.getTicket().equals("")) {
										showToastText("无效的学员信息!", Toast.LENGTH_LONG);
									} else {
										// Type "1" students are capped at courses times maxTicket;
										// for example 3 courses with maxTicket 30 cap at 90, so a
										// balance of 120 puts 90 in the field and 40 puts 40.
										if(Common.getUserInfo().getStudenttype().equals("1")){
											llTicket.setVisibility(View.VISIBLE);
											tvHisTicket.setText("剩余八戒币"+stb.getTicket()+"枚");
											ticket = Integer.parseInt(stb.getTicket());
											llLose.setBackgroundResource(R.drawable.ticket_lose_enable);
											llAdd.setBackgroundResource(R.drawable.ticket_add_enable);
											// With a zero balance both buttons are disabled and
											// the field shows 0; in every other case the plus
											// button starts disabled because the field begins at
											// the cap.
											if(ticket == 0){
												llLose.setBackgroundResource(R.drawable.ticket_lose_disable);
												llAdd.setBackgroundResource(R.drawable.ticket_add_disable);
												etNumber.setText("0");
											}else if(ticket <= adapter.getCount()*maxTicket){
												etNumber.setText(String.valueOf(ticket));
												llAdd.setBackgroundResource(R.drawable.ticket_add_disable);
											}else if(ticket > adapter.getCount()*maxTicket){
												etNumber.setText(String.valueOf(adapter.getCount()*maxTicket));
												llAdd.setBackgroundResource(R.drawable.ticket_add_disable);
											}
											// Reads the value just written back from the field so
											// the totals match what the user sees.
											statistics(Integer.parseInt(etNumber.getText().toString()));
										}else if(Common.getUserInfo().getStudenttype().equals("2")){
											llTicket.setVisibility(View.VISIBLE);
											tvHisTicket.setText("剩余八戒币"+stb.getTicket()+"枚");
											ticket = Integer.parseInt(stb.getTicket());
											llLose.setBackgroundResource(R.drawable.ticket_lose_enable);
											llAdd.setBackgroundResource(R.drawable.ticket_add_enable);
											if(ticket == 0){
												llLose.setBackgroundResource(R.drawable.ticket_lose_disable);
												llAdd.setBackgroundResource(R.drawable.ticket_add_disable);
												etNumber.setText("0");
											}else if(ticket <= sumPrice){
												etNumber.setText(String.valueOf(ticket));
												llAdd.setBackgroundResource(R.drawable.ticket_add_disable);
											}else if(ticket > sumPrice){
												etNumber.setText(String.valueOf(sumPrice));
												llAdd.setBackgroundResource(R.drawable.ticket_add_disable);
											}
											statistics(Integer.parseInt(etNumber.getText().toString()));
										}else{
											showToastText("无效的学员信息", Toast.LENGTH_LONG);
										}
									}
								} else {
									showToastText(stb.getAppmsg(), Toast.LENGTH_LONG);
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
				}else{
					llTicket.setVisibility(View.INVISIBLE);
					sumMoney.setText("合计支付金额："+"￥"+sumPrice);
					payMoney.setText("　￥"+sumPrice);
					payMoney.setTag(0);
				}
			}
		});
		this.tvTicket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label toggles the checkbox, which runs the same checked-change listener.
				cbTicket.setChecked(!cbTicket.isChecked());
			}
		});
		this.llLose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps the amount down by one and clamps at 0; from 0 the result is -1, which
				// still shows 0 and disables minus.
				int _ticket = Integer.parseInt(etNumber.getText().toString())-1;
				if(_ticket <= 0){
					v.setBackgroundResource(R.drawable.ticket_lose_disable);
					etNumber.setText(String.valueOf(0));
				}else{
					v.setBackgroundResource(R.drawable.ticket_lose_enable);
					etNumber.setText(String.valueOf(_ticket));
				}
				// Re-enables plus only when the new amount is below the cap for the student type.
				if(Common.getUserInfo().getStudenttype().equals("1")){
					if(_ticket < adapter.getCount()*maxTicket)
						llAdd.setBackgroundResource(R.drawable.ticket_add_enable);
				}else{
					if(_ticket < sumPrice)
						llAdd.setBackgroundResource(R.drawable.ticket_add_enable);
				}
				statistics(Integer.parseInt(etNumber.getText().toString()));
			}
		});
		this.llAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps up by one, stopping at the smaller of balance and cap; for example balance
				// 5, cap 90 and field 4 give 5, which reaches the balance, so plus is disabled and
				// the field shows min(5, 90) = 5.
				if(Common.getUserInfo().getStudenttype().equals("1")){
					int _ticket = Integer.parseInt(etNumber.getText().toString())+1;
					if(_ticket >= ticket || _ticket >= adapter.getCount()*maxTicket){
						v.setBackgroundResource(R.drawable.ticket_add_disable);
						etNumber.setText(String.valueOf(ticket>adapter.getCount()*maxTicket?adapter.getCount()*maxTicket:ticket));
					}else{
						v.setBackgroundResource(R.drawable.ticket_add_enable);
						etNumber.setText(String.valueOf(_ticket));
					}
					if(_ticket > 0)
						llLose.setBackgroundResource(R.drawable.ticket_lose_enable);
				}else{
					int _ticket = Integer.parseInt(etNumber.getText().toString())+1;
					if(_ticket >= ticket || _ticket >= sumPrice){
						v.setBackgroundResource(R.drawable.ticket_add_disable);
						etNumber.setText(String.valueOf(ticket>sumPrice?sumPrice:ticket));
					}else{
						v.setBackgroundResource(R.drawable.ticket_add_enable);
						etNumber.setText(String.valueOf(_ticket));
					}
					if(_ticket > 0)
						llLose.setBackgroundResource(R.drawable.ticket_lose_enable);
				}
				statistics(Integer.parseInt(etNumber.getText().toString()));
			}
		});
		this.btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order is submitted only after the user confirms in the dialog; cancelling
				// just closes it.
				ViewHelper.yhaDialog("订单确认!\r\n确认选择以上课程进行预约吗？", This, new IDialogListener() {
					@Override
					public void dialogOKListener(Dialog dialog, View view) {
						dialog.dismiss();
						setOrder();
					}
					@Override
					public void dialogCancelListener(Dialog dialog, View view) {
						dialog.dismiss();
					}
				});
			}
		});
	}
	
	/**
	 * Submits the listed courses with the ticket count from payMoney's tag, so statistics or the
	 * reset branches must have set the tag first.
	 */
	private void setOrder(){
		StringBuffer sb = new StringBuffer();
		// Each id is followed by a comma, so ids 12 and 15 are sent as "12,15,".
		for(CourseBean cb : adapter.list){
			sb.append(cb.getId()).append(",");
		}
		BaseRequestParams params = new BaseRequestParams("user/studentSubCourseOrder");
		params.addParamForKey("studentid", Common.getUserInfo().getId());
		params.addParamForKey("syllabusids", sb.toString());
		params.addParamForKey("ticket", payMoney.getTag().toString());
		// Always sends "0" for ignore.
		params.addParamForKey("ignore", "0");
		HttpService.doPost(params, new RequestCallBack() {
			@Override
			public LoadingParams onStart() {
				LoadingParams load = new LoadingParams(This);
				// The loading dialog cannot be cancelled, so the user cannot leave while the order
				// is being created.
				load.setCancelable(false);
				load.setText("订单生成中...");
				return load;
			}
			
			@Override
			public void onLoading(long total, long current,boolean isUploading) {
				
			}

			@Override
			public void onSuccess(String result) {
				StudentOrderBean sob = YHAUtils.json2Bean(new TypeToken<StudentOrderBean>(){}, result);
				try {
					if(sob.isSuccess()){
						// Other screens are notified before this one finishes.
						postEvent(new OrderSuccessEvent());
						Intent intent = new Intent();
						intent.setClass(This,CourseOrderInfoActivity.class);
						intent.putExtra("orderno", sob.getOrderno());
						// Stores the first course's coach id under the student's id; this assumes
						// the list still has at least one course.
						YHAUtils.setSharedPreferences(context, Common.getUserInfo().getId(), adapter.list.get(0).getCoachid());
						startActivity(intent);
						// Finishing removes this screen so Back does not return to an order that
						// was already placed.
						finish();
					}else
						showToastText(sob.getAppmsg(), Toast.LENGTH_LONG);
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
	
	/**
	 * The parameter shadows the balance field; the payable amount is sumPrice minus it, for
	 * example 180 - 50 = 130, and the tag records 50 for setOrder.
	 */
	private void statistics(int ticket){
		this.sumMoney.setText("合计支付金额："+"￥"+this.sumPrice+"　(使用平台八戒币"+ticket+"枚)");
		this.payMoney.setText("　￥"+(this.sumPrice-ticket));
		this.payMoney.setTag(ticket);
	}
	
	/**
	 * Wraps the course list from the Intent directly, so removals here change what setOrder
	 * submits.
	 */
	private class OrderApatper extends BaseAdapter{

		private ArrayList<CourseBean> list = null;
		private Context context = null;
		
		public OrderApatper(ArrayList<CourseBean> list,Context context){
			this.list = list;
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(null==convertView){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(this.context).inflate(R.layout.courseorder_item, null);
				holder.header = (CircleImageView) convertView.findViewById(R.id.coach_iv_header);
				holder.ivDel = (ImageView) convertView.findViewById(R.id.order_del);
				holder.tvName = (TextView) convertView.findViewById(R.id.coachName);
				holder.star = (CoachStarView) convertView.findViewById(R.id.coach_star);
				holder.tvDate = (TextView) convertView.findViewById(R.id.order_date);
				holder.tvTime = (TextView) convertView.findViewById(R.id.order_time);
				holder.tvAddr = (TextView) convertView.findViewById(R.id.order_addr);
				holder.tvMoney = (TextView) convertView.findViewById(R.id.order_money);
				convertView.setTag(holder);
			}
			else
				holder = (ViewHolder)convertView.getTag();
			final CourseBean course = this.list.get(position);
			BitmapService.bind(holder.header,Common.getUserInfo().getHttpUrl()+cb.getIcon(), BaseImageOptions.headerOptions(R.drawable.defcoach));
			holder.tvName.setText(cb.getName());
			// Star rating is parsed as a float and rounded; for example "4.6" shows 5 stars.
			holder.star.setStar(Math.round(Float.parseFloat(cb.getStar())));
			// sy002 is read as an hour: below 12 labels the slot 上午, 12 to 17 下午, and 18 or later
			// 晚上; for example 14 gives 下午.
			int sy002 = Integer.parseInt(course.getSy002());
			holder.tvDate.setText(course.getSy001()+"　"+(sy002 < 12 ? "上午": ((sy002 >= 12&&sy002 <18) ? "下午" : "晚上")));
			holder.tvTime.setText(course.getSy002text());
			holder.tvAddr.setText(course.getAddress());
			// Picks the same price field as the sumPrice calculation so the row and the total
			// agree.
			if(Common.getUserInfo().getSt006().equals("1"))
				holder.tvMoney.setText("￥"+course.getSy003());
			else
				holder.tvMoney.setText("￥"+course.getSy008());
			// Uses the position captured when the row was bound, and refreshes the list right
			// after removing the row.
			holder.ivDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					list.remove(position);
					adapter.notifyDataSetChanged();
					// Rebuilds the total from the remaining courses, then repeats the cap logic
					// against the stored balance, so the field resets to the capped balance rather
					// than keeping the user's last amount.
					sumPrice = 0;
					for(CourseBean _cb : list){
						if(Common.getUserInfo().getSt006().equals("1"))
							sumPrice += Integer.parseInt(_cb.getSy003());
						else
							sumPrice += Integer.parseInt(_cb.getSy008());
					}
					if(cbTicket.isChecked()){
						llLose.setBackgroundResource(R.drawable.ticket_lose_enable);
						llAdd.setBackgroundResource(R.drawable.ticket_add_enable);
						if(Common.getUserInfo().getStudenttype().equals("1")){
							if(ticket == 0){
								llLose.setBackgroundResource(R.drawable.ticket_lose_disable);
								llAdd.setBackgroundResource(R.drawable.ticket_add_disable);
								etNumber.setText("0");
							}else if(ticket <= adapter.getCount()*maxTicket){
								etNumber.setText(String.valueOf(ticket));
								llAdd.setBackgroundResource(R.drawable.ticket_add_disable);
							}else if(ticket > adapter.getCount()*maxTicket){
								etNumber.setText(String.valueOf(adapter.getCount()*maxTicket));
								llAdd.setBackgroundResource(R.drawable.ticket_add_disable);
							}
						}else{
							if(ticket == 0){
								llLose.setBackgroundResource(R.drawable.ticket_lose_disable);
								llAdd.setBackgroundResource(R.drawable.ticket_add_disable);
								etNumber.setText("0");
							}else if(ticket <= sumPrice){
								etNumber.setText(String.valueOf(ticket));
								llAdd.setBackgroundResource(R.drawable.ticket_add_disable);
							}else if(ticket > sumPrice){
								etNumber.setText(String.valueOf(sumPrice));
								llAdd.setBackgroundResource(R.drawable.ticket_add_disable);
							}
						}
						// Only runs while tickets are enabled; otherwise the totals and tag are
						// reset to the undiscounted price.
						statistics(Integer.parseInt(etNumber.getText().toString()));
					}else{
						sumMoney.setText("合计支付金额："+"￥"+sumPrice);
						payMoney.setText("　￥"+sumPrice);
						payMoney.setTag(0);
					}
					// Hides the bottom section once the remaining courses are free or the list is
					// empty; it is never shown again here.
					if(sumPrice == 0)
						rlDesc.setVisibility(View.GONE);
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Holds the row's child views in convertView's tag so recycled rows skip findViewById.
	 */
	private class ViewHolder{
		public CircleImageView header = null;
		public ImageView ivDel = null;
		public TextView tvName = null;
		public CoachStarView star = null;
		public TextView tvDate = null;
		public TextView tvTime = null;
		public TextView tvMoney = null;
		public TextView tvAddr = null;
	}
}
