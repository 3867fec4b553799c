/*
 * Shows the question bank's chapters as an always-open two-level list and starts QuestionActivity
 * for a tapped sub-chapter. On create it posts "app/getQuestion"; the reply holds class, question
 * and answer rows plus a bank version. When no version is stored locally or it differs from the
 * reply, the database is dropped and SqliteSaveTask saves all three lists off the main thread,
 * then records the version. When the versions match, the stored class rows are shown, or saved
 * again first if none exist. initQuestionClassify folds the flat class rows into parent groups for
 * QCExpandAdapter.
 */
package com.welmenix.android.question;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtarex.student.R;
import com.welmenix.android.question.bean.MoreListBean;
import com.welmenix.android.question.bean.QuestionAnswerTable;
import com.welmenix.android.question.bean.QuestionClassTable;
import com.welmenix.android.question.bean.QuestionTable;
import com.welmenix.android.utils.Common;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.DBService;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.pelronor.android.base.BaseExpandableListActivity;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.util.ViewHelper;
import com.pelronor.android.util.YHAUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.ex.HttpException;

public class QuestionClassifyActivity extends BaseExpandableListActivity {
	private PullToRefreshExpandableListView expandlistView;
	
	@Override
	protected Activity initialize() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.questionclassify);
		setCustomTitleBar(R.drawable.back, "", 0, "科目一理论学习", 0, "");
		return this;
	}
	
	@Override
	protected void findViews() {
		expandlistView = (PullToRefreshExpandableListView) findViewById(R.id.expandlist);
	}

	@Override
	protected void initListener() {
		// Returning true swallows group taps, so groups cannot collapse; together with the
		// expanding notifyDataSetChanged override, every chapter stays open.
		expandlistView.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		expandlistView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The tapped row's tag is the ChildViewHolder filled in getChildView, so its id,
				// count and title are read without another lookup. A count of "0" means no
				// questions are stored for that chapter.
				QCExpandAdapter.ChildViewHolder cvh = (QCExpandAdapter.ChildViewHolder) v.getTag();
				if (cvh.number.equals("0")) {
					showToastText("该章节还未下载题库", 2);
				} else {
					Intent intent = new Intent();
					intent.setClass(This, QuestionActivity.class);
					// QuestionActivity matches this value exactly against the question tag column,
					// so the trailing comma is part of the key.
					intent.putExtra("tag", cvh.childId + ",");
					intent.putExtra("title", cvh.title);
					startActivity(intent);
				}
				return true;
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a pull from the end is enabled. No refresh listener is set here.
		expandlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		expandlistView.getRefreshableView().setGroupIndicator(null);
		getQuestionClassify();
	}
	
	private void getQuestionClassify() {
		BaseRequestParams params = new BaseRequestParams("app/getQuestion");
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
				MoreListBean<List<QuestionClassTable>, List<QuestionTable>, List<QuestionAnswerTable>> list = YHAUtils.json2Bean(new TypeToken<MoreListBean<List<QuestionClassTable>, List<QuestionTable>, List<QuestionAnswerTable>>>() {}, result);
				if (list.isSuccess()) {
					try {
						// TextUtils.isEmpty treats both null and "" as no stored version. With a
						// stored "3" and a reply of "4", the database is dropped and saved again.
						// With "4" and "4", the stored classes are shown, or saved if the table is
						// empty, without a drop.
						if (TextUtils.isEmpty(Common.getQVersion())) {
							// Dropping first means the save starts from empty tables rather than
							// inserting over the rows of an older bank.
							DBService.getDbManager().dropDb();
							new SqliteSaveTask().execute(list);
						} else {
							if (!Common.getQVersion().equals(list.getqVersion())) {
								DBService.getDbManager().dropDb();
								new SqliteSaveTask().execute(list);
							} else {
								List<QuestionClassTable> listQCT = DBService.getDbManager().findAll(QuestionClassTable.class);
								if (listQCT != null && listQCT.size() != 0) {
									initQuestionClassify(listQCT);
								} else {
									new SqliteSaveTask().execute(list);
								}
							}
						}
					} catch (DbException e) {
						YHExceptionHelper.getInstance(context).handler(e);
					}
				} else {
					showToastText(list.getAppmsg(), 1);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToastText(msg, 1);
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
	}

	/**
	 * Expects each parent row (parentid "-1") to be followed by its children, and keeps a child
	 * only if it names the most recent parent. A parent is added when the next parent appears, and
	 * once more after the loop. For example, rows A(-1), a1(A), a2(A), B(-1), b1(B) give A:[a1,a2]
	 * and B:[b1]; a row c(A) placed after B would be skipped.
	 */
	private void initQuestionClassify(List<QuestionClassTable> list) {
		List<ParentBean> listPb = new ArrayList<ParentBean>();
		List<QuestionClassTable> childList = null;
		ParentBean pb = null;
		for(QuestionClassTable qb : list) {
			if (qb.getParentid().equals("-1")) {
				if (pb != null && childList != null) {
					pb.setChildList(childList);
					listPb.add(pb);
				}
				pb = new ParentBean();
				pb.setId(qb.getId());
				pb.setParentid(qb.getParentid());
				pb.setTitle(qb.getTitle());
				pb.setqNumber(qb.getQnumber());
				childList = new ArrayList<QuestionClassTable>();
			} else {
				if (pb.getId().equals(qb.getParentid())) {
					childList.add(qb);
				}
			}
		}
		// The last parent has no following parent to trigger its add, so it is flushed here.
		if (pb != null && childList != null) {
			pb.setChildList(childList);
			listPb.add(pb);
		}

		QCExpandAdapter adapter = new QCExpandAdapter(listPb);
		// The adapter's notifyDataSetChanged override also expands the groups, which is why it is
		// called right after setting the adapter.
		setListAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 保存下载题库至数据库-异步任务
	 * @Title: SqliteSaveTask
	 */
	private class SqliteSaveTask extends AsyncTask<MoreListBean<List<QuestionClassTable>, List<QuestionTable>, List<QuestionAnswerTable>>, List<QuestionClassTable>, List<QuestionClassTable>> {
		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, so the list cannot be used while the bank is being
			// written.
			loadingDialog = ViewHelper.yhaSmallDialog2("", 0, This);
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
		}
		
		@Override
		protected List<QuestionClassTable> doInBackground(MoreListBean<List<QuestionClassTable>, List<QuestionTable>, List<QuestionAnswerTable>>... params) {
			MoreListBean<List<QuestionClassTable>, List<QuestionTable>, List<QuestionAnswerTable>> list = params[0];
			try {
				// Classes, questions and answers are saved in that order. The new version is
				// stored only after all three saves succeed, so a failed run keeps the old version
				// and a later load compares against it again.
				DBService.getDbManager().save(list.getResult());
				DBService.getDbManager().save(list.getQuestionList());
				DBService.getDbManager().save(list.getAnswerList());
				for(QuestionAnswerTable qat : list.getAnswerList()) {
					System.out.println("id=" + qat.getId());
					break;
				}
				Common.setQVersion(list.getqVersion());
			} catch (DbException e) {
				YHExceptionHelper.getInstance(context).handler(e);
				// Null tells onPostExecute that saving failed, so it shows the failure toast
				// instead of building the list.
				return null;
			}
			return list.getResult();
		}

		@Override
		protected void onPostExecute(List<QuestionClassTable> list) {
			// onPostExecute runs on the main thread, so it can close the dialog and set the
			// adapter directly.
			if (loadingDialog != null) {
				loadingDialog.cancel();
			}
			if (list != null) {
				initQuestionClassify(list);
			} else {
				showToastText("下载题库保存失败!", 1);
			}
		}
	}

	
	/**
	 * Shared by onPreExecute, which shows the dialog, and onPostExecute, which cancels it.
	 */
	private Dialog loadingDialog = null;
	
	/**
	 * One group of the list: a parent class row copied field by field, plus the child rows grouped
	 * under it.
	 */
	private class ParentBean {
		private String id;
		private String title;
		private String parentid;
		private List<QuestionClassTable> childList;
		private String qNumber;
		
		public String getqNumber() {
			return qNumber;
		}
		public void setqNumber(String qNumber) {
			this.qNumber = qNumber;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getParentid() {
			return parentid;
		}
		public void setParentid(String parentid) {
			this.parentid = parentid;
		}
		public List<QuestionClassTable> getChildList() {
			return childList;
		}
		public void setChildList(List<QuestionClassTable> childList) {
			this.childList = childList;
		}
	}
	// ExpandableList的适配器
	public class QCExpandAdapter extends BaseExpandableListAdapter {
		private List<ParentBean> oneList = null;
		private LayoutInflater inflater = null;

		public QCExpandAdapter(List<ParentBean> list) {
			oneList = list;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Expands groups after every data change, so chapters always show their sub-chapters.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			int groupCount = expandlistView.getRefreshableView().getCount();  
			for (int i = 0; i < groupCount; i++) {  
				expandlistView.getRefreshableView().expandGroup(i);  
			}  
		}

		@Override
		public QuestionClassTable getChild(int groupPosition, int childPosition) {
			return oneList.get(groupPosition).getChildList().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, which is why hasStableIds returns false.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View view, ViewGroup parent) {
			// Reuses a recycled row through its holder. The holder also carries the id, question
			// count and title that the activity's child click listener reads.
			final QuestionClassTable entity = getChild(groupPosition, childPosition);
			ChildViewHolder viewHolder = null;
			if (view != null) {
				viewHolder = (ChildViewHolder) view.getTag();
			} else {
				viewHolder = new ChildViewHolder();
				view = inflater.inflate(R.layout.questionclassify_two_item, null);
				viewHolder.iv = (ImageView) view.findViewById(R.id.qc_img);
				viewHolder.childTitle = (TextView) view.findViewById(R.id.qc_two_title);
				viewHolder.childNumber = (TextView) view.findViewById(R.id.qc_two_number);
				view.setTag(viewHolder);
			}
			// Cycles through q1 to q4; res/values/public.xml keeps their ids consecutive.
			viewHolder.iv.setBackgroundResource(R.drawable.q1 + (childPosition % 4));
			viewHolder.childTitle.setText(entity.getTitle());
			viewHolder.childNumber.setText(entity.getQnumber() + "题");
			viewHolder.childId = entity.getId();
			viewHolder.number = entity.getQnumber();
			// Keeps the text after the first full-width colon as the next screen's title, so a
			// title "A：B" gives "B".
			viewHolder.title = entity.title.split("：")[1];
			return view;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Returns 0 for a group index past the end and for a group whose child list is null.
			return groupPosition > (oneList.size()-1) ? 0 : ((oneList.get(groupPosition).getChildList() == null) ? 0 : oneList.get(groupPosition).getChildList().size());
		}

		@Override
		public Object getGroup(int groupPosition) {
			return oneList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return oneList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View view,
				ViewGroup parent) {
			GroupViewHolder holder = null;
			if (view == null) {
				view = inflater.inflate(R.layout.questionclassify_one_item, null);
				holder = new GroupViewHolder();
				holder.title = (TextView) view.findViewById(R.id.qc_title);
				view.setTag(holder);
			} else {
				holder = (GroupViewHolder) view.getTag();
			}
	        
			holder.title.setText(oneList.get(groupPosition).getTitle());
			return view;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		private class GroupViewHolder {
			public TextView title;
		}
		
		/**
		 * Public so the activity's child click listener can cast the row tag to it.
		 */
		public class ChildViewHolder {
			public ImageView iv;
			public TextView childTitle;
			public TextView childNumber;
			public String number;
			public String title;
			public String childId;
		}
	}
}
