/*
 * Shows the student's wallet: a coupon total and a cash balance read from the cached user, plus
 * either the coupon rules or a list of cash records. Tapping the coupon row shows the rules.
 * Tapping the account row shows the list and fetches records from user/getStudentCashInfo, whose
 * result is wrapped in a new WalletAdapter. That adapter's constructor also decides whether the
 * empty-data view stays visible. The right title-bar button opens CashPayActivity.
 */
package com.welmenix.android.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtarex.student.R;
import com.welmenix.android.user.bean.CashBean;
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

import java.util.List;

import org.xutils.ex.HttpException;

/**
 * 我的钱包
 */
public class WalletActivity extends BaseActivity {

	private ListView lv = null;
	private TextView tvBalance = null;// 优惠券
	private TextView tvAccount = null;// 现金账户
	/**
	 * Empty-data view; the account tap shows it and WalletAdapter hides it again when records
	 * arrive.
	 */
	private LinearLayout llNodata = null;
	private LinearLayout leftBar = null;
	private LinearLayout rightBar = null;
	private LinearLayout ticket_desc = null;
	private RelativeLayout rlTicket = null;
	private RelativeLayout rlAccount = null;

	@Override
	protected void onResume() {
		super.onResume();
		// Read from the cached user on every resume, so returning from another screen redraws both
		// values; ".00" is appended as text, e.g. a ticket of 5 shows "5.00".
		tvBalance.setText(Common.getUserInfo().getTicket() + ".00");
		tvAccount.setText(Common.getUserInfo().getCash() + ".00");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Coupon rules are shown first; no records are fetched until the account row is tapped.
		ticket_desc.setVisibility(View.VISIBLE);// 初始显示优惠券规则
	}

	// 获取账户信息
	private void getAccount() {
		BaseRequestParams params = new BaseRequestParams("user/getStudentCashInfo");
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
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(String result) {
				// A null wb, or a failure while building the adapter, lands in the catch below.
				DefaultBean<List<CashBean>> wb = YHAUtils.json2Bean(new TypeToken<DefaultBean<List<CashBean>>>() {
				}, result);
				try {
					if (wb.isSuccess()) {
						// Each successful fetch replaces the adapter, and the new adapter's
						// constructor sets llNodata's visibility.
						WalletAdapter adapter = new WalletAdapter(context, wb.getResult());
						lv.setAdapter(adapter);
					} else {
						showToastText(wb.getAppmsg(), 1);
					}
				} catch (Exception e) {
					YHExceptionHelper.getInstance(context).handler(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToastText(msg, 1);
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
	}

	@Override
	protected Activity initialize() {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wallet);
		return this;
	}

	@Override
	protected void findViews() {
		lv = (ListView) findViewById(R.id.coachWallet_listview);
		tvBalance = (TextView) findViewById(R.id.tv_balance);
		tvAccount = (TextView) findViewById(R.id.tv_account);

		llNodata = (LinearLayout) findViewById(R.id.app_nodata);

		leftBar = (LinearLayout) findViewById(R.id.titleBarLeft);
		rightBar = (LinearLayout) findViewById(R.id.titleBarRight);

		ticket_desc = (LinearLayout) findViewById(R.id.ticket_desc);
		rlTicket = (RelativeLayout) findViewById(R.id.wallet_ticket);
		rlAccount = (RelativeLayout) findViewById(R.id.wallet_account);
	}

	@Override
	protected void initListener() {

		rlTicket.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {// 显示优惠券规则
				ticket_desc.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
				llNodata.setVisibility(View.GONE);
			}
		});

		rlAccount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {// 显示账户明细
				ticket_desc.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				// The empty view stays shown until a successful answer with records hides it; a
				// failed request leaves it visible.
				llNodata.setVisibility(View.VISIBLE);
				// Every tap sends a new request.
				getAccount();
			}
		});

		leftBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rightBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The activity reference This serves as the Intent's context.
				intent.setClass(This, CashPayActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 钱包listView适配器
	 */
	private class WalletAdapter extends BaseAdapter {
		private Context context = null;
		private List<CashBean> list = null;

		public WalletAdapter(Context context, List<CashBean> list) {
			this.context = context;
			this.list = list;
			// A null or empty list keeps the empty view visible; one or more records hide it.
			if (list != null && list.size() > 0) {
				llNodata.setVisibility(View.GONE);
			} else {
				llNodata.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the ListView shows nothing.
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
			// Each call inflates a new row and does not reuse convertView.
			convertView = LayoutInflater.from(context).inflate(R.layout.wallet_item, null);
			TextView tvSource = (TextView) convertView.findViewById(R.id.wallet_source);
			TextView tvCash = (TextView) convertView.findViewById(R.id.wallet_cash);
			TextView tvTime = (TextView) convertView.findViewById(R.id.wallet_time);
			TextView tvRemark = (TextView) convertView.findViewById(R.id.wallet_remark);

			CashBean cb = list.get(position);
			tvSource.setText(cb.getCashsourcetext());
			// The amount is prefixed with the yuan sign, e.g. a cash of 20 shows "￥20".
			tvCash.setText("￥" + cb.getCash());
			tvTime.setText(cb.getUpdtime());
			tvRemark.setText(cb.getRemark());
			return convertView;
		}
	}
}
