/*
 * Runs the student withdrawal screen: it loads the bound payout account and the withdrawal
 * history, sends an SMS code on request, and submits a withdrawal once local checks pass. onCreate
 * starts two POST requests whose callbacks fill the account label and the list. The account
 * label's tag holds the current AccountBean; it gates submission and is handed to the binding
 * screen. The code button's tag holds the countdown seconds, shared by its click listener and the
 * handler, with 120 meaning idle. A successful withdrawal clears the inputs, posts an AccountBean
 * event that onEventMainThread answers by reloading the account, and reloads the history.
 */
package com.welmenix.android.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtarex.student.R;
import com.welmenix.android.user.bean.AccountBean;
import com.welmenix.android.user.bean.CashpayBean;
import com.welmenix.android.utils.Common;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.bean.BaseBean;
import com.pelronor.android.bean.DefaultBean;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.interf.IDialogListener;
import com.pelronor.android.util.ViewHelper;
import com.pelronor.android.util.YHAUtils;

import java.util.List;

import org.xutils.ex.HttpException;

/**学员提现管理界面*/
public class CashPayActivity extends BaseActivity{
	private EditText etCode=null;
	private Button btnCode=null;
	private Button btnPay=null;
	private EditText etCash=null;
	private TextView tvAlipayAccount=null;
	private RelativeLayout rlAccount=null;
	private ListView lv=null;
	private LinearLayout llNodata=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views used below must already be bound once super.onCreate returns, because this
		// method never looks them up itself.
		super.onCreate(savedInstanceState);
		getStudentAccount();
		getStudentCashPayInfo();
		// The hint shows the cached user balance; it is set again after the history loads.
		etCash.setHint("本次最大提现金额"+Common.getUserInfo().getCash()+"元");
	}
	
	/**
	 * Any AccountBean event, including the empty one posted after a successful withdrawal,
	 * triggers a fresh account fetch.
	 */
	public void onEventMainThread(AccountBean ab){
		getStudentAccount();
	}

	@Override
	protected Activity initialize() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.cashpay);
		setCustomTitleBar(R.drawable.back, "", 0, "提现申请", 0, "");
		return this;
	}

	@Override
	protected void findViews() {
		etCode=(EditText) findViewById(R.id.code);
		btnCode=(Button) findViewById(R.id.btnAuthCode);
		btnPay=(Button) findViewById(R.id.btnPay);
		etCash=(EditText) findViewById(R.id.et_money);
		tvAlipayAccount=(TextView) findViewById(R.id.cashpay_account_alipay);
		rlAccount=(RelativeLayout) findViewById(R.id.rlAccount);
		lv=(ListView) findViewById(R.id.cash_listview);
		llNodata=(LinearLayout) findViewById(R.id.app_nodata);
	}

	@Override
	protected void initListener() {
//		跳转到绑定提现账号界面
		rlAccount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(This, BindAccountActivity.class);
				// With a bound account the binding screen gets it as the "account" extra; without
				// one it opens with no extra.
				if(tvAlipayAccount.getTag()!=null){
					intent.putExtra("account", (AccountBean)tvAlipayAccount.getTag());
				}
				startActivity(intent);
			}
		});
//		手机验证码的获取
		btnCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is "120" only when no countdown is running, so clicks during a countdown
				// do nothing.
				String tag=btnCode.getTag().toString();
				final String phone=Common.getUserInfo().getUsername();
				// The username serves as the phone number, and anything other than 11 characters
				// is refused before any request.
				if(phone.length()!=11){
					showToastText("未获取到当前用户的手机号,请到用户中心去绑定!", 2);				
				}else{
					if(tag.equals("120")){
						BaseRequestParams brp = new BaseRequestParams("user/smscode");
						brp.addParamForKey("username", phone);
						brp.addParamForKey("texttype", "8");
						HttpService.doPost(brp, new RequestCallBack() {
							@Override
							public LoadingParams onStart() {
								LoadingParams load = new LoadingParams(This);
								load.setCancelable(false);
								load.setText("正在获取验证码...");
								return load;
							}
							
							@Override
							public void onLoading(long total, long current, boolean isUploading) {
								
							}
							
							@Override
							public void onSuccess(String result) {
								BaseBean bb = YHAUtils.json2Bean(new TypeToken<BaseBean>() {}, result);
								if(bb.isSuccess()){
									showToastText("验证码已发送到指定手机,请注意查收!", 2);
									// Starts the countdown; each handled message lowers the tag by
									// one.
									handler.sendEmptyMessage(0);
								}else{
									showToastText(bb.getAppmsg(), Toast.LENGTH_LONG);
								}
							}
							
							@Override
							public void onFailure(HttpException error, String msg) {
								showToastText(msg, Toast.LENGTH_LONG);
								YHExceptionHelper.getInstance(context).handler(error);
							}
						});
					}
				}
			}
		});
//		学员申请提现
		btnPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(tvAlipayAccount.getTag()==null){
					showToastText("请先去绑定您提现的支付宝帐号!", 2);
				}else{
					final AccountBean ab=(AccountBean) tvAlipayAccount.getTag();
					final String cash=etCash.getText().toString();
					// The length check rejects amounts of four or more characters before parsing,
					// so "1000" fails here and at most 999 can pass.
					if(TextUtils.isEmpty(cash)||cash.length()>3){
						showToastText("您申请的提现金额不合法!", 2);
					}else{
						try {
							// Only whole numbers pass: "12.5" or a non-numeric balance throws and
							// lands in the catch. If the balance is "50", an input of "60" is
							// rejected by the comparison.
							int cp=Integer.parseInt(cash);
							int cc=Integer.parseInt(Common.getUserInfo().getCash());
							if(cp>cc){
								showToastText("您申请的提现金额不合法!", 2);
								return;
							}
						} catch (Exception e) {
							showToastText("您申请的提现金额不合法!", 2);
							return;
						}
						final String code=etCode.getText().toString();
						// The SMS code must be exactly 6 characters; its content is not checked
						// locally.
						if(code.length()!=6){
							showToastText("验证码位数不正确!", 2);
						}else{
							// Nothing is sent until the user confirms, and the account, amount and
							// code captured above are the values submitted.
							ViewHelper.yhaDialog("提示：确认申请提现吗？\n你的提现金额为："+cash+"元", This, new IDialogListener() {
								@Override
								public void dialogOKListener(Dialog dialog, View view) {
									dialog.dismiss();
									applyForCash(ab.getId(), cash, code);
								}
								@Override
								public void dialogCancelListener(Dialog dialog, View view) {
									dialog.dismiss();
								}
							});
						}
					}
				}
			}
		});
	}

	/**验证码按钮倒计时，tag中保存剩余秒数*/
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Worked trace: the first message turns 120 into 119 with "119s后重新获取", then a message
			// follows every second. At tag 1 the text shows 0s and the tag becomes 0, and the next
			// message restores 120 and the original label. The message's what value is ignored.
			int tag=Integer.parseInt(btnCode.getTag().toString());
			if(tag>0){
				btnCode.setText(--tag+"s后重新获取");
				btnCode.setTag(tag);
				handler.sendEmptyMessageDelayed(1, 1000);
			}else{
				btnCode.setTag(120);
				btnCode.setText("获取验证码");
			}
		}
	};
	
// 	获取学员绑定的支付宝帐号
	private void getStudentAccount() {
		// Sends no parameters of its own.
		BaseRequestParams params=new BaseRequestParams("user/myaccount");
		HttpService.doPost(params, new RequestCallBack() {
			@Override
			public LoadingParams onStart() {
				LoadingParams load=new LoadingParams(This);
				load.setCancelable(false);
				load.setText("正在获取您绑定的支付宝帐号...");
				return load;
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			@SuppressWarnings("serial")
			@Override
			public void onSuccess(String result) {
				DefaultBean<List<AccountBean>> ab=YHAUtils.json2Bean(new TypeToken<DefaultBean<List<AccountBean>>>(){}, result);
				if(ab.isSuccess()){
					// Only the first returned account is shown and stored. An empty list clears
					// the tag, which blocks withdrawals until an account is bound.
					if(ab.getResult().size()>0){
						AccountBean account=ab.getResult().get(0);
						tvAlipayAccount.setText(account.getAccount()+"("+account.getAccountname()+")");
						tvAlipayAccount.setTag(account);
					}else{
						tvAlipayAccount.setText("");
						tvAlipayAccount.setTag(null);
					}
				}else{
					showToastText(ab.getAppmsg(), Toast.LENGTH_LONG);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				showToastText(msg, Toast.LENGTH_LONG);
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
	}
	
//	获取学员的提现信息
	private void getStudentCashPayInfo() {
		BaseRequestParams rp = new BaseRequestParams("user/getStudentCashpayInfo");
		// Requests the history for the logged-in student's id.
		rp.addParamForKey("studentid", Common.getUserInfo().getId());
		HttpService.doPost(rp, new RequestCallBack() {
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
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			@SuppressWarnings("serial")
			@Override
			public void onSuccess(String result) {
				DefaultBean<List<CashpayBean>> wb = YHAUtils.json2Bean(new TypeToken<DefaultBean<List<CashpayBean>>>() {}, result);
				try {
					if(wb.isSuccess()){
						// A new adapter is built on each load, and its constructor toggles the
						// no-data layout.
						CashPayAdapter adapter=new CashPayAdapter(context,wb.getResult());
						lv.setAdapter(adapter);
						// Refreshes the hint from cached user info, not from this response.
						etCash.setHint("本次最大提现金额"+Common.getUserInfo().getCash()+"元");
					}else{
						showToastText(wb.getAppmsg(), Toast.LENGTH_LONG);
					}
				} catch (Exception e) {
					// Exceptions thrown while handling the response, for example in adapter setup,
					// go to the shared exception helper instead of crashing the callback.
					YHExceptionHelper.getInstance(context).handler(e);
				}
			}
		});
	}
	
//	申请提现
	private void applyForCash(String accountId,String cash,String smsCode){
		// Sends the student id, amount, account id and SMS code; the server decides the outcome.
		BaseRequestParams rp = new BaseRequestParams("user/getcash");
		rp.addParamForKey("studentid", Common.getUserInfo().getId());
		rp.addParamForKey("cash",cash);
		rp.addParamForKey("id",accountId);
		rp.addParamForKey("smscode",smsCode);
		
		HttpService.doPost(rp, new RequestCallBack() {
			@Override
			public LoadingParams onStart() {
				LoadingParams load = new LoadingParams(This);
				load.setCancelable(false);
				load.setText("提现申请中...");
				return load;
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				showToastText(msg, Toast.LENGTH_LONG);
				YHExceptionHelper.getInstance(context).handler(error);
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
			@SuppressWarnings("serial")
			@Override
			public void onSuccess(String result) {
				BaseBean bb = YHAUtils.json2Bean(new TypeToken<BaseBean>(){}, result);
				if(bb.isSuccess()){
					// The countdown is not reset here, so the code button keeps its current state.
					showToastText("提现申请成功,工作人员会在2个工作日内处理您的提现申请!", Toast.LENGTH_SHORT);
					etCode.setText("");
					etCash.setText("");
					postEvent(new AccountBean());
					// Reloads the history so the new request appears in the list.
					getStudentCashPayInfo();
				}else{
					showToastText(bb.getAppmsg(), Toast.LENGTH_LONG);
				}
			}
		});
	}
	/**列表适配器*/
	private class CashPayAdapter extends BaseAdapter{
		/**
		 * Contexts are used only to get a LayoutInflater for rows.
		 */
		private Context context=null;
		private List<CashpayBean> list=null;
		public CashPayAdapter(Context context,List<CashpayBean> list){
			this.context=context;
			this.list=list;
			// Side effect on the outer activity: the no-data layout is shown for a null or empty
			// list and hidden otherwise.
			if(list!=null&&list.size()>0){
				llNodata.setVisibility(View.GONE);
			}else{
				llNodata.setVisibility(View.VISIBLE);
			}
		}
		@Override
		public int getCount() {
			// A null list yields zero rows, so getItem and getView are not reached for it.
			return list==null?0:list.size();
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
			// Every row is inflated fresh and convertView is ignored, so no colour or text is
			// carried over from an earlier row.
			View view=LayoutInflater.from(context).inflate(R.layout.cashpay_item, null);
			TextView tvSource=(TextView) view.findViewById(R.id.cashsource);
			TextView tvCash=(TextView) view.findViewById(R.id.cash);
			TextView tvAccount=(TextView) view.findViewById(R.id.account);
			TextView tvAccountName=(TextView) view.findViewById(R.id.accountName);
			TextView tvState=(TextView) view.findViewById(R.id.accountState);
			TextView tvTime=(TextView) view.findViewById(R.id.accountTime);
			TextView tvRemark=(TextView) view.findViewById(R.id.accountRemark);
			CashpayBean cb=list.get(position);
			tvSource.setText(cb.getCashsourcetext());
			tvCash.setText(cb.getCash()+"元");
			tvAccount.setText(cb.getCardno());
			tvAccountName.setText(cb.getAccountname());
			tvRemark.setText(cb.getRemark());
			tvTime.setText(cb.getUpdtime());
			// States 0 to 3 get a fixed label, and only 2 and 3 change the colour. Any other
			// number keeps the layout's default text and colour.
			int state=Integer.parseInt(cb.getState());
			switch (state) {
			case 0:
				tvState.setText("申请转帐");
				break;
			case 1:
				tvState.setText("转账处理中");
				break;
			case 2:
				tvState.setText("转账成功");
				tvState.setTextColor(getResources().getColor(R.color.cal_green));
				break;
			case 3:
				tvState.setText("转账失败");
				tvState.setTextColor(getResources().getColor(R.color.cal_orange));
				break;
			default:
				break;
			}
			return view;
		}
	}
}
