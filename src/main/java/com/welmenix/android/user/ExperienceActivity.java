/*
 * A screen where a student applies for a free practice-drive trial, views it, or gives it up.
 * onCreate builds the fixed list of hourly slots and calls getExpInfo, which posts to
 * taste/getTaste and switches on the returned state. Each state shows or hides the hint panels,
 * fills the fields and sets btnExp's tag to "0" (submit) or "1" (cancel). The address picker, the
 * date dialog and the slot popup each write display text and a tag into their TextView, and
 * saveExpInfo reads those tags. Both saveExpInfo and cancelExpInfo call getExpInfo again on
 * success, so the layout follows the new server state.
 */
package com.welmenix.android.user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtarex.student.R;
import com.welmenix.android.event.ExperAddrEvent;
import com.welmenix.android.user.bean.StudentEventBean;
import com.welmenix.android.user.bean.TasteBean;
import com.welmenix.android.utils.Common;
import com.welmenix.android.widget.CircleImageView;
import com.welmenix.android.widget.MultiGridView;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseImageOptions;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.BitmapService;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.bean.BaseBean;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.interf.IDialogListener;
import com.pelronor.android.util.ViewHelper;
import com.pelronor.android.util.YHAUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.ex.HttpException;

/**
 * 练车体验设置
 * 
 */
public class ExperienceActivity extends BaseActivity{

	/**
	 * Each row is paired with a TextView, and the TextView's tag holds the value that gets
	 * submitted: tvAddr holds the address id, tvDate holds "yyyy-MM-dd" and tvTime holds
	 * comma-joined hour ids.
	 */
	private RelativeLayout rlAddr = null;
	private TextView tvAddr = null;
	private RelativeLayout rlDate = null;
	private TextView tvDate = null;
	private RelativeLayout rlTime = null;
	private TextView tvTime = null;
	
	/**
	 * The slot list is shared by the popup adapter and the selection logic; because the same
	 * objects are reused, checked marks survive closing and reopening the popup.
	 */
	private List<ExpCourseBean> list = null;
	
	/**
	 * These panels are shown or hidden per server state in getExpInfo.
	 */
	private LinearLayout llHint1 = null;
	private LinearLayout llHint2 = null;
	private LinearLayout llHint3 = null;
	private LinearLayout llHint4 = null;
	private RelativeLayout rlBtn = null;
	private Button btnExp = null;
	
	private CircleImageView civ = null;
	private TextView tvCoachName = null;
	private TextView tvCourseDate = null;
	private TextView tvCourseTime = null;
	private TextView tvCoachTel = null;
	private TextView tvCoachAddr = null;
	private TextView tvHint = null;
	/**
	 * Id of the existing application, set for states 0 to 3 and sent by cancelExpInfo; it stays ""
	 * when the student has never applied.
	 */
	private String expId = "";
	
	/**
	 * Receives the address chosen in ExperienceMapActivity; the id goes into the tag that
	 * saveExpInfo checks and submits, and the name is only shown.
	 */
	public void onEventMainThread(ExperAddrEvent e){
		tvAddr.setTag(e.getId());
		tvAddr.setText(e.getAddrName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new ArrayList<ExpCourseBean>();
		// Hours 9 to 17 with 12 skipped give eight slots: 09:00, 10:00, 11:00, 13:00 through
		// 17:00; the id is the unpadded hour, for example "9".
		for(int i=9; i<18; i++){
			if(i == 12) continue;
			ExpCourseBean ecb = new ExpCourseBean();
			ecb.time = (i < 10)? "0" + i + ":00" : i + ":00";
			ecb.isChecked = false;
			ecb.id = String.valueOf(i);
			list.add(ecb);
		}
		getExpInfo();
	}
	
	/**
	 * Loads the student's trial record and drives the whole layout from its state; it is also the
	 * refresh step after a save or cancel.
	 */
	private void getExpInfo(){
		BaseRequestParams params = new BaseRequestParams("taste/getTaste");
		params.addParamForKey("studentid", Common.getUserInfo().getId());
		HttpService.doPost(params, new RequestCallBack(){

			@Override
			public void onSuccess(String result) {
				TasteBean tb = YHAUtils.json2Bean(new TypeToken<TasteBean>(){}, result);
				// Parse failures inside this block, such as a non-numeric state or time, go to the
				// exception helper instead of crashing.
				try{
					if(tb.isSuccess()){
						postEvent(new StudentEventBean());
						String state = tb.getState();
						StringBuffer sb = new StringBuffer();
						// A state outside -1 to 3 matches no case, so the current layout is left
						// unchanged.
						switch(Integer.parseInt(state)){
							case -1://从未申请过
								llHint1.setVisibility(View.GONE);
								llHint2.setVisibility(View.VISIBLE);
								llHint3.setVisibility(View.GONE);
								llHint4.setVisibility(View.VISIBLE);
								rlBtn.setVisibility(View.VISIBLE);
								btnExp.setTag("0");
								btnExp.setText("马上体验");
								break;
							case 0://申请但未分配教练
								expId = tb.getId();
								llHint1.setVisibility(View.VISIBLE);
								llHint2.setVisibility(View.GONE);
								llHint3.setVisibility(View.GONE);
								llHint4.setVisibility(View.VISIBLE);
								rlBtn.setVisibility(View.VISIBLE);
								btnExp.setText("取消体验");
								btnExp.setTag("1");
								tvAddr.setText(tb.getAddress());
								tvDate.setText(tb.getTastedate());
								// tastetime is a comma list of hours; for example "9,14" becomes
								// "09:00,14:00," and the trailing comma is then removed.
								String[] stemp = tb.getTastetime().split(",");
								for(String s : stemp){
									int i = Integer.parseInt(s);
									sb.append((i < 10)? "0" + i + ":00" : i + ":00").append(",");
								}
								tvTime.setText(sb.deleteCharAt(sb.length() - 1));
								// Removing the listeners freezes the fields, since an application
								// already exists.
								rlAddr.setOnClickListener(null);
								rlDate.setOnClickListener(null);
								rlTime.setOnClickListener(null);
								break;
							case 1://已分配教练(未上课)
								expId = tb.getId();
								llHint1.setVisibility(View.VISIBLE);
								llHint2.setVisibility(View.GONE);
								llHint3.setVisibility(View.VISIBLE);
								llHint4.setVisibility(View.GONE);
								rlBtn.setVisibility(View.VISIBLE);
								tvHint.setText("我的体验教练信息");
								btnExp.setText("取消体验");
								btnExp.setTag("1");
								setCourseInfo(tb);
								break;
							case 2://已上课
								expId = tb.getId();
								llHint1.setVisibility(View.VISIBLE);
								llHint2.setVisibility(View.GONE);
								llHint3.setVisibility(View.VISIBLE);
								llHint4.setVisibility(View.GONE);
								rlBtn.setVisibility(View.GONE);
								tvHint.setText("体验已完成");
								btnExp.setText("取消体验");
								btnExp.setTag("1");
								setCourseInfo(tb);
								break;
							// The coach panel is filled only if a coach was assigned before the
							// trial was given up.
							case 3://已放弃练车
								expId = tb.getId();
								llHint1.setVisibility(View.VISIBLE);
								llHint2.setVisibility(View.GONE);
								llHint4.setVisibility(View.GONE);
								rlBtn.setVisibility(View.GONE);
								tvHint.setText("你放弃了平台免费练车体验");
								btnExp.setText("取消体验");
								btnExp.setTag("1");
								if(tb.getCoachid() == null || tb.getCoachid().equals("")){
									llHint3.setVisibility(View.GONE);
								}else{
									llHint3.setVisibility(View.VISIBLE);
									setCourseInfo(tb);
								}
								break;
						}
					}else{
						showToastText(tb.getAppmsg(), 1);
					}
				}catch(Exception e){
					YHExceptionHelper.getInstance(context).handler(e);
				}
			}
			
			@Override
			public LoadingParams onStart(){
				// Cancelable, unlike the save and cancel requests, which hold the loading screen
				// until they finish.
				LoadingParams load = new LoadingParams(This);
				load.setCancelable(true);
				load.setText("加载中...");
				return load;
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading){
			}
			
			@Override
			public void onFailure(HttpException error, String msg){
				showToastText(msg, 1);
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
	}
	
	/**
	 * Fills the coach card from the single booked hour in tastetime2. For example, j = 14 gives
	 * "14:00", the label 下午 and "14:00~14:45"; hours below 12 get 上午 and 18 or later get 晚上. The
	 * top address shows addressname, while the coach card shows address.
	 */
	private void setCourseInfo(TasteBean tb){
		tvAddr.setText(tb.getAddressname());
		tvDate.setText(tb.getTastedate());
		int j = Integer.parseInt(tb.getTastetime2());
		tvTime.setText((j < 10)? "0" + j + ":00" : j + ":00");
		BitmapService.bind(civ, 
				Common.getUserInfo().getHttpUrl() + tb.getCoachicon(), 
				BaseImageOptions.headerOptions(R.drawable.defcoach));
		tvCoachName.setText(tb.getCoachname());
		tvCourseDate.setText(tb.getTastedate()+"　" + ((j < 12)? "上午" : 
			(j >= 12 && j < 18)? "下午" : "晚上"));
		tvCourseTime.setText((j < 10? "0" + j : "" + j)+":00~"+(j < 10? "0" + j : "" + j)+":45");
		tvCoachTel.setText(tb.getCoachtel());
		tvCoachAddr.setText(tb.getAddress());
		
		rlAddr.setOnClickListener(null);
		rlDate.setOnClickListener(null);
		rlTime.setOnClickListener(null);
	}
	
	@Override
	protected Activity initialize() {
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); // 顶部显示布局
		setContentView(R.layout.experience);
		setCustomTitleBar(R.drawable.back, "", 0, "学员练车体验设置", 0, "");
		return this;
	}

	@Override
	protected void findViews() {
		rlAddr = (RelativeLayout) findViewById(R.id.rlAddr);
		tvAddr = (TextView) findViewById(R.id.exp_addr);
		
		rlDate = (RelativeLayout) findViewById(R.id.rlDate);
		tvDate = (TextView) findViewById(R.id.exp_date);
		
		rlTime = (RelativeLayout) findViewById(R.id.rlTime);
		tvTime = (TextView) findViewById(R.id.exp_time);
		
		tvHint = (TextView) findViewById(R.id.tvHint);
		llHint1 = (LinearLayout) findViewById(R.id.ll_hint1);
		llHint2 = (LinearLayout) findViewById(R.id.ll_hint2);
		llHint3 = (LinearLayout) findViewById(R.id.ll_hint3);
		llHint4 = (LinearLayout) findViewById(R.id.ll_hint4);
		
		rlBtn = (RelativeLayout) findViewById(R.id.rlBtn);
		btnExp = (Button) findViewById(R.id.btnExp);
		
		civ = (CircleImageView) findViewById(R.id.coach_iv_header);
		tvCoachName = (TextView) findViewById(R.id.coachName);
		tvCourseDate = (TextView) findViewById(R.id.order_date);
		tvCourseTime = (TextView) findViewById(R.id.order_time);
		tvCoachTel = (TextView) findViewById(R.id.exp_tel);
		tvCoachAddr = (TextView) findViewById(R.id.order_addr);
	}

	@Override
	protected void initListener() {
		// Opens the map picker; the chosen address comes back as an ExperAddrEvent, not as an
		// activity result.
		rlAddr.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(This, ExperienceMapActivity.class);
				startActivity(intent);
			}
			
		});
		
		rlDate.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The dialog opens on today's date.
				Calendar  c = Calendar.getInstance();
		        int mYear = c.get(Calendar.YEAR);
		        int mMonth = c.get(Calendar.MONTH);
		        int mDay = c.get(Calendar.DAY_OF_MONTH);
		        new DatePickerDialog(This, new DatePickerDialog.OnDateSetListener() {
		            public void onDateSet(DatePicker view, int year, int monthOfYear,
		                    int dayOfMonth) {
		                String month = "";
		                String s = "";
		                // DatePicker months are zero-based, so one is added and single digits are
		                // zero-padded; monthOfYear 2 with day 5 gives month "03" and day "05".
		                if(monthOfYear+1 < 10){
		                	month = "0" + (monthOfYear+1);
		                }else{
		                	month = "" + (monthOfYear+1);
		                }
		                if(dayOfMonth < 10){
		                	s = "0" + dayOfMonth;
		                }else{
		                	s = "" + dayOfMonth;
		                }
		                tvDate.setText(year + "-" + month + "-" + s);
		                // The tag is set only here, so a date shown from the server in state 0
		                // does not count as picked for saveExpInfo.
		                tvDate.setTag(year + "-" + month + "-" + s);
		            }
		        }, mYear, mMonth, mDay).show();
			}
			
		});
		
		rlTime.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				popupCourseWindow();
			}
			
		});
		
		btnExp.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The tag is set by getExpInfo: "0" means submit a new application and anything
				// else means give it up.
				final String tag = v.getTag().toString();
				String title = (tag.equals("0"))? "提示：\n确定提交您的练车体验信息吗?" : 
														"提示：\n确定要放弃练车体验吗?\n一但取消将无法再次申请免费体验";
				// Nothing is sent until the user confirms in the dialog; cancel only closes it.
				ViewHelper.yhaDialog(title, This, new IDialogListener() {
					
					@Override
					public void dialogOKListener(Dialog dialog, View view) {
						dialog.dismiss();
						if(tag.toString().equals("0")){//提交申请
							saveExpInfo();
						}else{//取消申请
							cancelExpInfo();
						}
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
	 * Sends the application id to taste/giveupTaste, then reloads the state so the layout switches
	 * to the given-up view.
	 */
	private void cancelExpInfo(){
		BaseRequestParams params = new BaseRequestParams("taste/giveupTaste");
		params.addParamForKey("studentid", Common.getUserInfo().getId());
		params.addParamForKey("id", expId);
		HttpService.doPost(params, new RequestCallBack(){

			@Override
			public void onSuccess(String result) {
				try{
					BaseBean bb = YHAUtils.json2Bean(new TypeToken<BaseBean>(){}, result);
					if(bb.isSuccess()){
						showToastText("您的体验信息已取消", 2);
						getExpInfo();
					}else{
						showToastText(bb.getAppmsg(), 1);
					}
				}catch(Exception e){
					YHExceptionHelper.getInstance(context).handler(e);
				}
			}
			
			@Override
			public LoadingParams onStart(){
				LoadingParams load = new LoadingParams(This);
				load.setCancelable(false);
				load.setText("体验信息取消中...");
				return load;
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading){
			}
			
			@Override
			public void onFailure(HttpException error, String msg){
				showToastText(msg, 1);
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
	}
	
	/**
	 * Checks the tags in order: address, then date, then time, and stops at the first missing one
	 * with a toast. The time tag can be an empty string after every slot is unchecked, which is
	 * why its length is also checked.
	 */
	private void saveExpInfo(){
		final Object oAddr = tvAddr.getTag();
		final Object oDate = tvDate.getTag();
		final Object oTime = tvTime.getTag();
		
		if(oAddr == null){
			showToastText("请选择练车点", 2);
		}else if(oDate == null){
			showToastText("请选择练车日期", 2);
		}else if(oTime == null || oTime.toString().length() == 0){
			showToastText("请选择练车时间段", 2);
		}else{
			BaseRequestParams params = new BaseRequestParams("taste/addTaste");
			params.addParamForKey("studentid", Common.getUserInfo().getId());
			// The date and time are sent as the tag strings: "yyyy-MM-dd" and comma-joined hour
			// ids such as "10,14".
			params.addParamForKey("tastedate", oDate.toString());
			params.addParamForKey("tastetime", oTime.toString());
			params.addParamForKey("addressid", oAddr.toString());
			HttpService.doPost(params, new RequestCallBack(){

				@Override
				public void onSuccess(String result) {
					try{
						BaseBean bb = YHAUtils.json2Bean(new TypeToken<BaseBean>(){}, result);
						if(bb.isSuccess()){
							showToastText("您的体验信息提交成功!", 2);
							getExpInfo();
						}else{
							showToastText(bb.getAppmsg(), 1);
						}
					}catch(Exception e){
						YHExceptionHelper.getInstance(context).handler(e);
					}
				}
				
				@Override
				public LoadingParams onStart(){
					LoadingParams load = new LoadingParams(This);
					load.setCancelable(false);
					load.setText("信息提交中...");
					return load;
				}
				
				@Override
				public void onLoading(long total, long current, boolean isUploading){
				}
				
				@Override
				public void onFailure(HttpException error, String msg){
					showToastText(msg, 1);
					YHExceptionHelper.getInstance(context).handler(error);
				}
			});
		}
	}
	
	/**
	 * Shows the slot grid in a full-screen popup with a translucent dark background, anchored at
	 * the bottom of the screen.
	 */
	private void popupCourseWindow(){
		try{
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View menuView = layoutInflater.inflate(R.layout.exp_popu, null, true);
			final MultiGridView gv = (MultiGridView) menuView.findViewById(R.id.gridView_time);
			final PopupWindow popupWindow = new PopupWindow(menuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			ColorDrawable dw = new ColorDrawable(0x99000000);
			popupWindow.setBackgroundDrawable(dw);
			popupWindow.setAnimationStyle(R.style.PopupAnimationBottom);
			popupWindow.showAtLocation(rlDate, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			popupWindow.update();
			// Lifting a finger anywhere above the top of the grid closes the popup; returning true
			// consumes every touch on the backdrop.
			menuView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int height = gv.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							popupWindow.dismiss();
						}
					}
					return true;
				}

			});
			
			// A new adapter is made over the same list, so slots checked in earlier openings show
			// as checked again.
			CourseAdapter adapter = new CourseAdapter(context, list);
			gv.setAdapter(adapter);
			
			gv.setOnItemClickListener(new OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tapped row's tick is toggled directly, without rebuilding the adapter.
					ExpCourseBean ecb = (ExpCourseBean) parent.getItemAtPosition(position);
					
					ImageView iv = (ImageView) view.findViewById(R.id.iv_selected);
					if(ecb.isChecked){
						ecb.isChecked = false;
						iv.setVisibility(View.INVISIBLE);
						StringBuffer sb = new StringBuffer();
						StringBuffer sbKey = new StringBuffer();
						// The text and tag are rebuilt from the whole list in list order, not in
						// click order; with 10 and 14 checked this gives "10:00,14:00" and
						// "10,14".
						for(ExpCourseBean _ecb : list){
							if(_ecb.isChecked){
								sb.append(_ecb.time).append(",");
								sbKey.append(_ecb.id).append(",");
							}
						}
						// If nothing is left checked, the tag becomes "" so saveExpInfo still
						// rejects it.
						if(sb.length() == 0){
							tvTime.setText("");
							tvTime.setTag("");
						}else{
							tvTime.setText(sb.deleteCharAt(sb.length()-1));
							tvTime.setTag(sbKey.deleteCharAt(sbKey.length()-1));
						}
					}else{
						// Counts the slots already checked; a fifth one is refused before it is
						// marked.
						int k = 0;
						for(ExpCourseBean _ecb : list){
							if(_ecb.isChecked)  k++;
						}
						
						if(k >= 4){
							showToastText("最多可设置4个时间段", 2);
							return;
						}
						ecb.isChecked = true;
						iv.setVisibility(View.VISIBLE);
						StringBuffer sb = new StringBuffer();
						StringBuffer sbKey = new StringBuffer();
						for(ExpCourseBean _ecb : list){
							if(_ecb.isChecked){
								sb.append(_ecb.time).append(",");
								sbKey.append(_ecb.id).append(",");
							}
						}
						if(sb.length() == 0){
							tvTime.setText("");
							tvTime.setTag("");
						}else{
							tvTime.setText(sb.deleteCharAt(sb.length()-1));
							tvTime.setTag(sbKey.deleteCharAt(sbKey.length()-1));
						}
					}
				}
				
			});
			
		}catch(Exception e){
			YHExceptionHelper.getInstance(context).handler(e);
		}
	}
	
	/**
	 * Lists the slots in the grid and shows the tick for each checked one; it inflates a new row
	 * view on every call rather than reusing convertView.
	 */
	private class CourseAdapter extends BaseAdapter{
		
		private List<ExpCourseBean> list = null;
		private Context context;

		public CourseAdapter(Context context, List<ExpCourseBean> list){
			this.context = context;
			this.list = list;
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
			// The position doubles as the id; the click handler reads the bean through
			// getItemAtPosition instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.exp_time, null);
			TextView tv = (TextView) view.findViewById(R.id.couser_date);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_selected);
			ExpCourseBean ecb = list.get(position);
			
			tv.setText(ecb.time);
			if(ecb.isChecked){
				iv.setVisibility(View.VISIBLE);
			}else{
				iv.setVisibility(View.INVISIBLE);
			}
			return view;
		}
		
	}
	
	/**
	 * One hourly slot: time is the padded label shown to the user, id is the unpadded hour sent to
	 * the server, and isChecked is the selection state shared between the adapter and the click
	 * handler.
	 */
	private class ExpCourseBean{
		public String time;
		public boolean isChecked;
		public String id;
	}
	
	
}
