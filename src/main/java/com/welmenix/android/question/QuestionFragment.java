/*
 * Shows one multiple-choice question page. onCreate restores the question and its 1-based position
 * from the arguments and registers on the default EventBus. onCreateView loads the answer options
 * from the questionanswer table, shows the correct letter and explanation when the
 * "question_explain_exp" preference is set, and wires click handlers. A click marks the pick right
 * or wrong, removes the question from or adds it to the error table, posts events, and then
 * disables every option. QuestionCollectEvent saves or removes a copy in the collect table, and
 * QuestionStateEvent reapplies the explanation preference through the ViewHolder tagged on layout.
 */
package com.welmenix.android.question;

import android.annotation.SuppressLint;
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
import com.welmenix.android.question.bean.QuestionAnswerTable;
import com.welmenix.android.question.bean.QuestionCollectEvent;
import com.welmenix.android.question.bean.QuestionCollectTable;
import com.welmenix.android.question.bean.QuestionErrorEvent;
import com.welmenix.android.question.bean.QuestionErrorTable;
import com.welmenix.android.question.bean.QuestionNextEvent;
import com.welmenix.android.question.bean.QuestionNotificationEvent;
import com.welmenix.android.question.bean.QuestionStateEvent;
import com.welmenix.android.question.bean.QuestionTable;
import com.welmenix.base.params.BaseImageOptions;
import com.welmenix.base.service.BitmapService;
import com.welmenix.base.service.DBService;
import com.welmenix.greenrobot.event.EventBus;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.util.YHAUtils;

import java.util.List;

import org.xutils.ex.DbException;

public final class QuestionFragment extends Fragment {
	/**
	 * Set by the constructor, then reassigned from the arguments in onCreate; every later method
	 * reads it.
	 */
	private QuestionTable questionTable = null;
	/**
	 * Letter for each option row by index; when row i's answer has isright "1", right[i] is shown
	 * as the correct answer.
	 */
	private String right[] = { "A", "B", "C", "D" };
	/**
	 * 1-based number shown in the title; events carry the 0-based index, so comparisons use
	 * position - 1.
	 */
	private int position = 0;
	/**
	 * Root view built in onCreateView; its tag holds the ViewHolder that the QuestionStateEvent
	 * handler reads.
	 */
	private View layout=null;
	// The system rebuilds a page after a rotation or a restore through this constructor; onCreate
	// then takes the question and position back from the arguments.
	public QuestionFragment() {
	}

	/**
	 * Turns the 0-based page index into a 1-based position and stores both values in the
	 * arguments, so a page rebuilt by the system gets the same data. Example: index 0 gives
	 * position 1 and the title "1、...".
	 */
	public QuestionFragment(QuestionTable qt, int position) {
		this.questionTable = qt;
		this.position = position + 1;
		Bundle args = new Bundle();
		args.putSerializable("question", qt);
		args.putInt("position", this.position);
		setArguments(args);
	}

	/**
	 * Reads questionTable, so it needs the constructor or onCreate to have set it.
	 */
	public int getQuestionId() {
		return this.questionTable.getId();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overwrites the fields even when the constructor already set them, so both creation paths
		// end in the same state.
		questionTable = (QuestionTable) getArguments().getSerializable("question");
		position = getArguments().getInt("position");
		// Needed for the onEventMainThread methods to receive posts; undone in onDestroy.
		EventBus.getDefault().register(this);
		// Only the first question posts, sending index 0 (position 1 minus 1).
		if (position == 1) {
			// 通知activity当前是第一题
			EventBus.getDefault().post(new QuestionNotificationEvent(position-1));
		}
	}
	/**
	 * Needs onCreateView to have run, because it reads the ViewHolder from layout's tag.
	 */
	public void onEventMainThread(QuestionStateEvent qse){
		boolean isExp = YHAUtils.getSharedPreferencesBoolean(this.getActivity().getApplicationContext(), "question_explain_exp", false);
		ViewHolder vh=(ViewHolder) layout.getTag();
		vh.llAnswer.setVisibility(isExp ? View.VISIBLE:View.GONE);
	}
	/**
	 * EventBus回调 处理收藏题
	 * 
	 * @param qce
	 */
	public void onEventMainThread(QuestionCollectEvent qce) {
		// 只处理本页（类型"1"）对应位置的题
		if (qce.getType().equals("1") && qce.getIndex() == position - 1) {
			// The collect row is looked up by the question's own id, so both tables share ids.
			try {
				QuestionCollectTable qct = DBService
						.getDbManager().findById(
								QuestionCollectTable.class,
								questionTable.getId());
				if (qce.isCollect()) {
					// Saves only when no row exists, so repeated collect events never duplicate
					// it; the fields copy the question.
					if (qct == null) {
						qct = new QuestionCollectTable();
						qct.setAnswerexplain(questionTable
								.getAnswerexplain());
						qct.setCitys(questionTable.getCitys());
						qct.setId(questionTable.getId());
						qct.setImgnum(questionTable.getImgnum());
						qct.setResource(questionTable.getResource());
						qct.setTag(questionTable.getTag());
						qct.setTitle(questionTable.getTitle());
						qct.setType(questionTable.getType());
						DBService.getDbManager().save(qct);
					}
				} else {// 不收藏从数据库删除
					// Uncollecting a question that was never saved does nothing.
					if (qct != null) {
						DBService.getDbManager().delete(qct);
					}
				}
			} catch (DbException e) {
				YHExceptionHelper.getInstance(this.getActivity()).handler(e);
			}
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, which is why the InflateParams lint warning is suppressed.
		layout = inflater.inflate(R.layout.questionfragment,
				null);

		TextView tvTitle = (TextView) layout.findViewById(R.id.q_title);
		LinearLayout llImg = (LinearLayout) layout.findViewById(R.id.q_img);
		ImageView ivImg = (ImageView) layout.findViewById(R.id.q_iv_img);

		// Four fixed rows; row i matches the i-th answer in query order and the letter right[i].
		final LinearLayout[] llItem = new LinearLayout[] {
				(LinearLayout) layout.findViewById(R.id.q_ll_item_01),
				(LinearLayout) layout.findViewById(R.id.q_ll_item_02),
				(LinearLayout) layout.findViewById(R.id.q_ll_item_03),
				(LinearLayout) layout.findViewById(R.id.q_ll_item_04) };
		final ImageView[] ivItem = new ImageView[] {
				(ImageView) layout.findViewById(R.id.q_iv_item_01),
				(ImageView) layout.findViewById(R.id.q_iv_item_02),
				(ImageView) layout.findViewById(R.id.q_iv_item_03),
				(ImageView) layout.findViewById(R.id.q_iv_item_04) };
		final TextView[] tvItem = new TextView[] {
				(TextView) layout.findViewById(R.id.q_tv_item_01),
				(TextView) layout.findViewById(R.id.q_tv_item_02),
				(TextView) layout.findViewById(R.id.q_tv_item_03),
				(TextView) layout.findViewById(R.id.q_tv_item_04) };
		
		final LinearLayout llAnswer = (LinearLayout) layout
				.findViewById(R.id.q_ll_answer);
		TextView tvAnswer = (TextView) layout.findViewById(R.id.q_tv_answer);
		TextView tvExplain = (TextView) layout.findViewById(R.id.q_tv_explain);

		// Example: position 3 gives "3、" followed by the title.
		tvTitle.setText(position + "、" + questionTable.getTitle());
		// The image shows only when imgnum is above 0 and resource is non-empty; resource is split
		// on commas and only the first entry is bound, with q_img_fail passed as the fallback.
		if (questionTable.getImgnum() > 0
				&& !TextUtils.isEmpty(questionTable.getResource())) {
			llImg.setVisibility(View.VISIBLE);
			BitmapService.bind(ivImg,
					questionTable.getResource().split(",")[0],
					BaseImageOptions.headerOptions(R.drawable.q_img_fail));
		}

		// Stays empty when no answer has isright "1" or the query fails, leaving the answer text
		// blank.
		String isRight = "";
		try {
			List<QuestionAnswerTable> listAnswer = DBService
					.getDbManager().selector(QuestionAnswerTable.class)
					.where("qid", "=", questionTable.getId()).findAll();
			// Only rows that receive an answer are made visible here; the listener loop below uses
			// that visibility to pick which rows are clickable.
			for (int i = 0; i < listAnswer.size(); i++) {
				Holder holder = new Holder();
				QuestionAnswerTable at = listAnswer.get(i);
				llItem[i].setVisibility(View.VISIBLE);

				// The Holder carries the correctness flag and row index to the click listener
				// through the view tag.
				holder.isRight = at.getIsright();
				holder.index = i;
				llItem[i].setTag(holder);

				ivItem[i].setBackgroundResource(R.drawable.q_item_null_0
						+ i);
				tvItem[i].setText(at.getItem());

				// If several answers are marked "1", the last one wins.
				if (at.getIsright().equals("1")) {
					isRight = right[i];
				}
			}
		} catch (DbException e) {
			YHExceptionHelper.getInstance(inflater.getContext()).handler(e);
		}
		// The preference defaults to false, so the answer block is hidden unless it was turned on.
		boolean isExp = YHAUtils.getSharedPreferencesBoolean(inflater.getContext(), "question_explain_exp", false);
		llAnswer.setVisibility(isExp ? View.VISIBLE:View.GONE);
		tvAnswer.setText(isRight);
		ViewHolder vh=new ViewHolder();
		vh.llAnswer=llAnswer;
		tvExplain.setText("题目解析："
				+ questionTable.getAnswerexplain());

		for (LinearLayout ll : llItem) {
			if (ll.getVisibility() == View.VISIBLE) {
				ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Holder holder = (Holder) view.getTag();
						// Correct pick: show the right mark, post QuestionNextEvent("1"), and
						// remove the question from the error table, posting QuestionErrorEvent
						// only when a row was actually deleted.
						if (holder.isRight.equals("1")) {// 正确
							ivItem[holder.index]
									.setBackgroundResource(R.drawable.q_item_right);
							EventBus.getDefault().post(new QuestionNextEvent("1"));
							// 判断是否在错题列表，如果有就删除
							try {
								QuestionErrorTable qet = DBService
										.getDbManager().findById(
												QuestionErrorTable.class,
												questionTable.getId());
								if (qet != null) {
									DBService.getDbManager().delete(qet);
									EventBus.getDefault().post(
											new QuestionErrorEvent());
								}
							} catch (Exception e) {
								YHExceptionHelper.getInstance(getActivity().getApplicationContext())
										.handler(e);
							}
						} else {// 错误
							// Wrong pick: always reveal the answer block, whatever the preference,
							// and add the question to the error table if it is absent, posting
							// QuestionErrorEvent only on a new save.
							ivItem[holder.index]
									.setBackgroundResource(R.drawable.q_item_error);
							llAnswer.setVisibility(View.VISIBLE);
							// 判断是否有错题，如果没有就将这个添加到错题中
							try {
								QuestionErrorTable qet = DBService
										.getDbManager().findById(
												QuestionErrorTable.class,
												questionTable.getId());
								if (qet == null) {
									qet = new QuestionErrorTable();
									qet.setId(questionTable.getId());
									qet.setCitys(questionTable.getCitys());
									qet.setAnswerexplain(questionTable
											.getAnswerexplain());
									qet.setImgnum(questionTable.getImgnum());
									qet.setResource(questionTable
											.getResource());
									qet.setTag(questionTable.getTag());
									qet.setTitle(questionTable.getTitle());
									qet.setType(questionTable.getType());
									DBService.getDbManager().save(qet);
									EventBus.getDefault().post(
											new QuestionErrorEvent());
								}
							} catch (DbException e) {
								YHExceptionHelper.getInstance(getActivity().getApplicationContext())
								.handler(e);
							}
						}
						// The chosen option's text is recoloured whether it was right or wrong.
						tvItem[holder.index].setTextColor(getActivity()
								.getResources().getColor(R.color.cal_orange));
						// Clears every listener so only the first tap on a page counts.
						for (LinearLayout ll : llItem) {
							if (ll.getVisibility() == View.VISIBLE) {
								ll.setOnClickListener(null);
							}
						}
					}
				});
			}
		}
		// Set last; the QuestionStateEvent handler relies on this tag.
		layout.setTag(vh);
		return layout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreate so a destroyed page stops receiving events.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Keeps the answer block reachable from the layout's tag after onCreateView returns.
	 */
	private class ViewHolder{
		LinearLayout llAnswer;
	}
	/**
	 * Per-row data attached to each option row's tag for the click listener.
	 */
	private class Holder {
		String isRight;
		int index;
	}
}
