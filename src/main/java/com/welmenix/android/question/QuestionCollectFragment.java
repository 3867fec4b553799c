/*
 * Renders one question page: a numbered title, an optional first image, up to four options loaded
 * from the answer table by question id, and an answer panel. Tapping an option marks it right or
 * wrong and locks every option. A right answer removes the question from the wrong-answer table
 * and posts QuestionNextEvent("2") so the activity turns the page; a wrong one adds it there and
 * reveals the panel, and QuestionErrorEvent is posted whenever that table changes. Between
 * onCreate and onDestroy the fragment is registered on the EventBus. It answers QuestionStateEvent
 * by re-reading the shared flag, and QuestionCollectEvent by saving or deleting its question in
 * the favourites table and then posting CollectEvent.
 */
package com.welmenix.android.question;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtarex.student.R;
import com.welmenix.android.question.bean.CollectEvent;
import com.welmenix.android.question.bean.QuestionAnswerTable;
import com.welmenix.android.question.bean.QuestionCollectEvent;
import com.welmenix.android.question.bean.QuestionCollectTable;
import com.welmenix.android.question.bean.QuestionErrorEvent;
import com.welmenix.android.question.bean.QuestionErrorTable;
import com.welmenix.android.question.bean.QuestionNextEvent;
import com.welmenix.android.question.bean.QuestionStateEvent;
import com.welmenix.base.params.BaseImageOptions;
import com.welmenix.base.service.BitmapService;
import com.welmenix.base.service.DBService;
import com.welmenix.greenrobot.event.EventBus;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.util.YHAUtils;

import java.util.List;

import org.xutils.ex.DbException;

public final class QuestionCollectFragment extends Fragment {

	private QuestionCollectTable questionTable = null;
	/**
	 * Answer letters by option slot: the slot whose row is marked right gives the letter shown as
	 * the answer.
	 */
	private String[] right = new String[] { "A", "B", "C", "D" };
	/**
	 * One-based page number, used in the title and compared with the zero-based index carried by
	 * collect events.
	 */
	private int position = 0;
	/**
	 * Root view; its tag holds the ViewHolder that the QuestionStateEvent handler needs.
	 */
	private View layout = null;

	// The system rebuilds a page after a rotation or a restore through this constructor; onCreate
	// then takes the question and position back from the arguments.
	public QuestionCollectFragment() {
	}

	public QuestionCollectFragment(QuestionCollectTable qt, int position) {
		questionTable = qt;
		// Pager item 0 becomes page 1, so the title reads "1、" followed by the question.
		this.position = position + 1;// 位置从零开始
		Bundle args = new Bundle();
		// Both values go into the arguments so onCreate reads the same data whether the page was
		// built here or rebuilt by the system.
		args.putSerializable("question", qt);
		args.putInt("position", this.position);
		setArguments(args);
	}

	public int getQuestionId() {
		return questionTable.getId();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		questionTable = (QuestionCollectTable) getArguments().getSerializable("question");
		position = getArguments().getInt("position");
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	/**
	 * 监听正确答案和解析事件 更改完成通知
	 * @param qse
	 */
	public void onEventMainThread(QuestionStateEvent qse) {
		// Reads the flag the activity stored just before posting this event.
		boolean isExp = YHAUtils.getSharedPreferencesBoolean(this.getActivity().getApplicationContext(), "question_explain_exp", false);
		ViewHolder vh = (ViewHolder) layout.getTag();
		vh.llAnswer.setVisibility(isExp ? View.VISIBLE : View.GONE);
	}

	/**
	 * 监听收藏题库事件 更改完成通知
	 * @param qce
	 */
	public void onEventMainThread(QuestionCollectEvent qce) {
		// Type "2" events come from the activity and target one page: the page numbered 3 acts
		// only on index 2. Events of any other type apply to every registered page.
		if (!qce.getType().equals("2") || qce.getIndex() == position - 1) {
			try {
				QuestionCollectTable qct = DBService.getDbManager().findById(QuestionCollectTable.class, questionTable.getId());
				// Writes only on a real change: save when asked to collect and no row exists,
				// delete when asked to uncollect and one does. CollectEvent is posted either way.
				if (qce.isCollect() && qct == null) {
					// 保存到本地
					qct = new QuestionCollectTable();
					qct.setAnswerexplain(questionTable.getAnswerexplain());
					qct.setCitys(questionTable.getCitys());
					qct.setId(questionTable.getId());
					qct.setImgnum(questionTable.getImgnum());
					qct.setResource(questionTable.getResource());
					qct.setTag(questionTable.getTag());
					qct.setTitle(questionTable.getTitle());
					qct.setType(questionTable.getType());
					DBService.getDbManager().save(qct);
				} else if (!qce.isCollect() && qct != null) {
					// 删除本地
					DBService.getDbManager().delete(qct);
				}
				// 通知收藏状态改变
				EventBus.getDefault().post(new CollectEvent(questionTable.getId()));
			} catch (DbException e) {
				YHExceptionHelper.getInstance(getActivity()).handler(e);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the pager attaches the returned view itself.
		layout = inflater.inflate(R.layout.questionfragment, null);
		TextView tvTitle = (TextView) layout.findViewById(R.id.q_title);
		LinearLayout llImg = (LinearLayout) layout.findViewById(R.id.q_img);
		ImageView ivImg = (ImageView) layout.findViewById(R.id.q_iv_img);
		final LinearLayout[] llItem = { (LinearLayout) layout.findViewById(R.id.q_ll_item_01), (LinearLayout) layout.findViewById(R.id.q_ll_item_02), (LinearLayout) layout.findViewById(R.id.q_ll_item_03),
				(LinearLayout) layout.findViewById(R.id.q_ll_item_04) };
		final ImageView[] ivItem = { (ImageView) layout.findViewById(R.id.q_iv_item_01), (ImageView) layout.findViewById(R.id.q_iv_item_02), (ImageView) layout.findViewById(R.id.q_iv_item_03),
				(ImageView) layout.findViewById(R.id.q_iv_item_04) };
		final TextView[] tvItem = { (TextView) layout.findViewById(R.id.q_tv_item_01), (TextView) layout.findViewById(R.id.q_tv_item_02), (TextView) layout.findViewById(R.id.q_tv_item_03),
				(TextView) layout.findViewById(R.id.q_tv_item_04) };
		final LinearLayout llAnswer = (LinearLayout) layout.findViewById(R.id.q_ll_answer);
		TextView tvAnswer = (TextView) layout.findViewById(R.id.q_tv_answer);
		TextView tvExplain = (TextView) layout.findViewById(R.id.q_tv_explain);
		tvTitle.setText(position + "、" + questionTable.getTitle());
		// 图片
		if (questionTable.getImgnum() > 0 && !TextUtils.isEmpty(questionTable.resource)) {
			llImg.setVisibility(View.VISIBLE);
			// Only the first comma-separated name is loaded: for "a.png,b.png" only "a.png" is
			// bound.
			BitmapService.bind(ivImg, questionTable.getResource().split(",")[0], BaseImageOptions.headerOptions(R.drawable.q_img_fail));
		}
		// Stays empty when no option is marked right, leaving the answer text blank.
		String isRight = "";
		// 选项
		try {
			List<QuestionAnswerTable> listAnswer = DBService.getDbManager().selector(QuestionAnswerTable.class).where("qid", "=", questionTable.getId()).findAll();
			// Rows fill the four fixed slots in the order returned; only the filled slots are made
			// visible, and the listener loop below relies on that.
			for (int i = 0; i < listAnswer.size(); i++) {
				Holder holder = new Holder();
				QuestionAnswerTable at = listAnswer.get(i);
				llItem[i].setVisibility(View.VISIBLE);
				// The Holder carries rightness and slot index to the click listener through the
				// view tag.
				holder.isRight = at.getIsright();
				holder.index = i;
				llItem[i].setTag(holder);
				// 选项图标资源按顺序连续排列
				ivItem[i].setBackgroundResource(R.drawable.q_item_01 + i);
				tvItem[i].setText(at.getItem());
				// If the third row is marked "1" the answer shows "C"; when several rows are
				// marked, the last one wins.
				if (at.getIsright().equals("1")) {
					isRight = right[i];
				}
			}
		} catch (DbException e1) {
			YHExceptionHelper.getInstance(inflater.getContext()).handler(e1);
		}
		// 获取配置文件，显示控制答案和解析
		boolean isExp = YHAUtils.getSharedPreferencesBoolean(inflater.getContext(), "question_explain_exp", false);
		llAnswer.setVisibility(isExp ? View.VISIBLE : View.GONE);
		tvAnswer.setText(isRight);
		ViewHolder vh = new ViewHolder();
		// Kept for the QuestionStateEvent handler, which reaches it through the layout tag set
		// before returning.
		vh.llAnswer = llAnswer;
		tvExplain.setText("题目解析：" + questionTable.getAnswerexplain());
		// 答案选择事件
		for (LinearLayout ll : llItem) {
			if (ll.getVisibility() == View.VISIBLE) {
				ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// 设置答案选择状态
						Holder holder = (Holder) view.getTag();
						if (holder.isRight.equals("1")) {
							ivItem[holder.index].setBackgroundResource(R.drawable.q_item_right);
							// 下一题
							EventBus.getDefault().post(new QuestionNextEvent("2"));
							// 错题库，移除本题
							try {
								// The row is deleted, and QuestionErrorEvent posted, only when the
								// question was in the wrong-answer table.
								QuestionErrorTable qet = DBService.getDbManager().findById(QuestionErrorTable.class, questionTable.getId());
								if (qet != null) {
									DBService.getDbManager().delete(qet);
									// 发送错题库更新事件
									EventBus.getDefault().post(new QuestionErrorEvent());
								}
							} catch (Exception e) {
								YHExceptionHelper.getInstance(getActivity().getApplicationContext()).handler(e);
							}
						} else {
							ivItem[holder.index].setBackgroundResource(R.drawable.q_item_error);
							// A wrong choice reveals the answer panel whatever the shared flag
							// says.
							llAnswer.setVisibility(View.VISIBLE);
							// 保存本地
							try {
								QuestionErrorTable qet = DBService.getDbManager().findById(QuestionErrorTable.class, questionTable.getId());
								// Saved only once per question id, copying the fields so the
								// wrong-answer list can later be turned back into pages.
								if (qet == null) {
									// 保存到本地
									qet = new QuestionErrorTable();
									qet.setId(questionTable.getId());
									qet.setCitys(questionTable.getCitys());
									qet.setAnswerexplain(questionTable.getAnswerexplain());
									qet.setImgnum(questionTable.getImgnum());
									qet.setResource(questionTable.getResource());
									qet.setTag(questionTable.getTag());
									qet.setTitle(questionTable.getTitle());
									qet.setType(questionTable.getType());
									DBService.getDbManager().save(qet);
									// 发送错题库更新事件
									EventBus.getDefault().post(new QuestionErrorEvent());
								}
							} catch (DbException e) {
								YHExceptionHelper.getInstance(getActivity().getApplicationContext()).handler(e);
							}
						}
						// 设置答案选项字体颜色，清除所有的监听事件
						tvItem[holder.index].setTextColor(getActivity().getResources().getColor(R.color.cal_orange));
						for (LinearLayout ll : llItem) {
							if (ll.getVisibility() == View.VISIBLE) {
								ll.setOnClickListener(null);
							}
						}
					}
				});
			}
		}
		layout.setTag(vh);
		return layout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops event delivery once the fragment is destroyed.
		EventBus.getDefault().unregister(this);
	}

	private class Holder {
		/**
		 * "1" marks the right option, as stored in the answer table.
		 */
		String isRight;
		int index;
	}

	private class ViewHolder {
		LinearLayout llAnswer;
	}
}
