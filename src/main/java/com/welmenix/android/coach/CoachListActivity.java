/*
 * Fetches coaches from "user/getCoachAndAddress", filtered by the chosen address or by a student
 * id, and lists them with an empty-state view. Tapping a row opens CoachInfoActivity in change
 * mode with the image path prefix from the response. When opened with "isChange" true, the
 * activity publishes itself in the static instance so the info screen can close it after a
 * booking, and onDestroy withdraws it. initialize must run before onCreate's request, because it
 * loads the address bean that the request and the rows read.
 */
package com.welmenix.android.coach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.welmenix.android.bean.AddressBean;
import com.welmenix.android.bean.CoachBaseBean;
import com.welmenix.android.bean.CoachBean;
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
import com.pelronor.android.util.YHAUtils;

import java.util.List;

import org.xutils.ex.HttpException;

public class CoachListActivity extends BaseActivity {
	/**
	 * Loaded in initialize from the "address" extra; onCreate and getView read it only when that
	 * extra is present.
	 */
	private AddressBean ab = null;
	private ListView lv = null;
	private CoachListAdapter adapter = null;
	private LinearLayout llNodata = null;
	/**
	 * Set only when opened in change mode, so CoachInfoActivity can close this list after a new
	 * coach is booked; cleared when this list is destroyed.
	 */
	public static CoachListActivity instance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BaseRequestParams params = new BaseRequestParams("user/getCoachAndAddress");
		// An address takes precedence over a student id when both extras exist; with neither, the
		// request carries no filter parameter.
		if(getIntent().hasExtra("address")){
			params.addParamForKey("addressid", ab.getId());
		}else if(getIntent().hasExtra("studentid")){
			params.addParamForKey("studentid", getIntent().getStringExtra("studentid"));
		}
		if(getIntent().hasExtra("isChange") && getIntent().getBooleanExtra("isChange", false)){
			instance = this;
		}
		HttpService.doPost(params, new RequestCallBack() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String result) {
				CoachBaseBean<List<CoachBean>> cbb = YHAUtils.json2Bean(
						new TypeToken<CoachBaseBean<List<CoachBean>>>() {
						}, result);

				try {
					if (cbb.isSuccess()) {
						// Each success builds a new adapter, whose constructor also switches the
						// empty-state view, and keeps the response's file path prefix for images
						// and for the detail screen.
						adapter = new CoachListAdapter(context,
								cbb.getResult(),cbb.getFileAccessPath());
						lv.setAdapter(adapter);
					} else {
						showToastText(cbb.getAppmsg(), Toast.LENGTH_LONG);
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
				return load;
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// No adapter is built on failure, so the list stays empty and llNodata is left as
				// it was.
				showToastText(msg, Toast.LENGTH_LONG);
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
	}
	

	@Override
	protected void onDestroy() {
		// Cleared only if this object is still the published one, so a newer change-mode list that
		// replaced it keeps its reference.
		if(instance == this){
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected Activity initialize() {
		// The custom title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.coachlist);
		String title = "可预约教练列表";
		// The fixed title is replaced by the address name when an address was passed in.
		if(getIntent().hasExtra("address")){
			ab = (AddressBean) getIntent().getSerializableExtra("address");
			title = ab.getName();
		}
		setCustomTitleBar(R.drawable.back, "", 0, title, 0, "");
		return this;
	}

	@Override
	protected void findViews() {
		lv = (ListView) findViewById(R.id.coach_listview);
		llNodata = (LinearLayout) findViewById(R.id.app_nodata);
	}

	@Override
	protected void initListener() {
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's coach comes from the adapter; the info screen is always opened with
				// "isChange" true, whatever mode this list was opened in.
				CoachBean cb = (CoachBean) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(This, CoachInfoActivity.class);
				intent.putExtra("coachBean", cb);
				intent.putExtra("isChange", true);
				intent.putExtra("fileAccessPath", adapter.fileAccessPath);
				startActivity(intent);
			}
		});
	}

	private class CoachListAdapter extends BaseAdapter{
		private Context context = null;
		private List<CoachBean> list = null;
		private String fileAccessPath = null;
		
		public CoachListAdapter(Context context, List<CoachBean> list, String fileAccessPath){
			this.context = context;
			this.list = list;
			this.fileAccessPath = fileAccessPath;
			// Toggles the empty-state view as a side effect of construction; a null list shows the
			// empty view and counts as no rows.
			if(list == null || list.size() == 0){
				llNodata.setVisibility(View.VISIBLE);
			}else{
				llNodata.setVisibility(View.GONE);
			}
		}
		
		@Override
		public int getCount() {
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
			// A new row is inflated on every call and convertView is not reused, so each row is
			// bound from scratch.
			View view = LayoutInflater.from(context).inflate(R.layout.coachlist_item, null);
			CircleImageView civ = (CircleImageView) view.findViewById(R.id.coach_iv_header);
			TextView tvName = (TextView) view.findViewById(R.id.coach_username);
			TextView tvServer = (TextView) view.findViewById(R.id.coach_server);
			CoachStarView star = (CoachStarView) view.findViewById(R.id.coach_star);
			TextView tvAddress = (TextView) view.findViewById(R.id.coach_address);
			CoachBean cb = list.get(position);
			// Image URL is the response's path prefix followed by the coach's icon path.
			BitmapService.bind(civ, fileAccessPath + cb.getIcon(), BaseImageOptions.headerOptions(R.drawable.defcoach));
			tvName.setText(cb.getName());
			tvServer.setText("服务人/次:" + cb.getServercnt());
			// Star string rounded half up to whole stars, e.g. "2.5" gives 3.
			star.setStar(Math.round(Float.parseFloat(cb.getStar())));
			// With an address filter every row shows that chosen address; otherwise each row shows
			// the coach's own.
			if(getIntent().hasExtra("address")){
				tvAddress.setText(ab.getAddress());
			}else{
				tvAddress.setText(cb.getAddress());
			}
			
			return view;
		}

	}
}
