/*
 * Lists the student's messages in a swipeable list, where each row can be deleted by swiping.
 * onCreate attaches a swipe-menu creator that gives every row one delete item, then posts
 * user/getUserMessage for the current user. On success a MessageAdapter wraps the returned list
 * and sets the no-data placeholder. Tapping a row opens MessageDetalActivity with the MessageBean
 * as an extra. The delete item posts user/delUserMessage and removes the row from the adapter only
 * after the server confirms.
 */
package com.welmenix.android.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtarex.student.R;
import com.welmenix.android.user.bean.MessageBean;
import com.welmenix.android.utils.Common;
import com.welmenix.android.widget.SwipeMenu;
import com.welmenix.android.widget.SwipeMenuCreator;
import com.welmenix.android.widget.SwipeMenuItem;
import com.welmenix.android.widget.SwipeMenuListView;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.bean.BaseBean;
import com.pelronor.android.bean.DefaultBean;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.util.DensityUtil;
import com.pelronor.android.util.YHAUtils;

import java.util.List;

import org.xutils.ex.HttpException;

/**
 * 我的消息
 */
public class MessageActivity extends BaseActivity{
	
	/**
	 * Bound in findViews; onCreate uses it right after super.onCreate, so the views must already
	 * be bound by then.
	 */
	private SwipeMenuListView lv = null;
	/**
	 * Stays null until the first list load succeeds; the delete handler reads rows through it.
	 */
	private MessageAdapter adapter = null;
	/**
	 * The adapter's constructor and its remove method switch this no-data view on and off.
	 */
	private LinearLayout llNodata = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every row gets the same single menu item, so the item index in onMenuItemClick is always
		// 0. The item has a fixed background colour, a width of 90 passed through
		// DensityUtil.dip2px, and a delete icon.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
		    @Override
		    public void create(SwipeMenu menu) {
		        SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
		        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		        deleteItem.setWidth(DensityUtil.dip2px(context, 90.0F));
		        deleteItem.setIcon(R.drawable.ic_delete);
		        menu.addMenuItem(deleteItem);
		    }
		};
		lv.setMenuCreator(creator);
		final BaseRequestParams params = new BaseRequestParams("user/getUserMessage");
		// The query is keyed by the id of the user returned from Common.getUserInfo, which this
		// screen expects to be present.
		params.addParamForKey("studentid", Common.getUserInfo().getId());
		// Only page 1, with up to 200 rows, is requested; this screen never asks for a second
		// page.
		params.addParamForKey("rows", "200");
		params.addParamForKey("page", "1");
		HttpService.doPost(params, new RequestCallBack() {
			@Override
			public LoadingParams onStart() {
				LoadingParams load = new LoadingParams(This);
				load.setCancelable(true);
				load.setText("加载中...");
				return load;
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {}
			@Override
			public void onSuccess(String result) {
				DefaultBean<List<MessageBean>> db = YHAUtils.json2Bean(new TypeToken<DefaultBean<List<MessageBean>>>(){},result);
				try {
					if (db.isSuccess()) {
						// A fresh adapter is built on each load, and its constructor sets the
						// placeholder, so an empty or null result shows the no-data view.
						adapter = new MessageAdapter(context,db.getResult());
						lv.setAdapter(adapter);
					} else {
						showToastText(db.getAppmsg(), Toast.LENGTH_LONG);
					}
				} catch (Exception e) {
					YHExceptionHelper.getInstance(context).handler(e);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// Failures here only show a toast; nothing is passed to the exception helper.
				showToastText(msg, Toast.LENGTH_LONG);
			}
		});
	}

	@Override
	protected Activity initialize() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.message);
		setCustomTitleBar(R.drawable.back, "", 0, "我的消息", 0, "");
		return this;
	}

	@Override
	protected void findViews() {
		lv = (SwipeMenuListView)findViewById(R.id.message_listview);
		llNodata = (LinearLayout)findViewById(R.id.app_nodata);
	}

	@Override
	protected void initListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// getItemAtPosition goes through the adapter's getItem, so this is the bean for
				// that row. It travels as a Serializable extra, which MessageDetalActivity reads
				// back with getSerializableExtra.
				MessageBean mb = (MessageBean)parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(This, MessageDetalActivity.class);
				intent.putExtra("message", mb);
				startActivity(intent);
			}
		});
		lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu,
					int index) {
				BaseRequestParams params = new BaseRequestParams("user/delUserMessage");
				// The bean is looked up before the request is sent because its id is the key the
				// server deletes by.
				MessageBean mb = (MessageBean)adapter.getItem(position);
				params.addParamForKey("studentid", Common.getUserInfo().getId());
				params.addParamForKey("id", mb.getId());
				HttpService.doPost(params, new RequestCallBack() {
					@Override
					public LoadingParams onStart() {
						LoadingParams load = new LoadingParams(This);
						load.setCancelable(true);
						load.setText("删除中...");
						return load;
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {}
					@Override
					public void onSuccess(String result) {
						BaseBean db = YHAUtils.json2Bean(new TypeToken<BaseBean>(){},result);
						try {
							if (db.isSuccess()) {
								// Removal uses the index captured at swipe time. For example,
								// deleting row 2 of 5 leaves 4 rows, with the old rows 3 and 4
								// moving up to 2 and 3.
								adapter.remove(position);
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
				return false;
			}
		});
	}
	
	/**
	 * Adapter over the fetched MessageBean list; it also controls the placeholder's visibility.
	 */
	private class MessageAdapter extends BaseAdapter{
		
		private Context context = null;
		private List<MessageBean> list = null;
		public MessageAdapter(Context context,List<MessageBean> list){
			this.context = context;
			this.list = list;
			// Placeholder visibility is set here; remove shows it again once the last row goes.
			if (list == null || list.size() == 0) {
				llNodata.setVisibility(View.VISIBLE);
			} else {
				llNodata.setVisibility(View.GONE);
			}
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the ListView shows nothing instead of throwing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, so ids shift after a row is removed.
			return position;
		}
		
		public void remove(int position){
			list.remove(position);
			if (list.size() == 0) {
				llNodata.setVisibility(View.VISIBLE);
			}
			// Notifying after the change makes the list redraw with the shifted rows.
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated and their holder is attached only when no recycled view is
			// offered; a recycled view already carries its holder in its tag.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.message_item, null);
				ViewHolder vh = new ViewHolder();
				vh.tvName = (TextView)convertView.findViewById(R.id.msg_name);
				vh.tvTime = (TextView)convertView.findViewById(R.id.msg_time);
				vh.tvTitle = (TextView)convertView.findViewById(R.id.msg_title);
				convertView.setTag(vh);
			}
			MessageBean mb = list.get(position);
			ViewHolder holder = (ViewHolder)convertView.getTag();
			holder.tvName.setText(mb.getName());
			holder.tvTime.setText(mb.getPublishtime());
			holder.tvTitle.setText(mb.getTitle());
			return convertView;
		}
		
	}
	/**
	 * Caches the three text views of a row so recycled rows skip findViewById.
	 */
	private class ViewHolder{
		TextView tvName = null;
		TextView tvTime = null;
		TextView tvTitle = null;
	}
}
