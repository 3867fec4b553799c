/*
 * Shows saved questions in a swipeable pager, one QuestionCollectFragment per page, taken from the
 * wrong-answer table or, when the "type" extra is "1", from the favourites table. The bottom bar
 * has two toggles. The answer toggle flips the shared "question_explain_exp" flag and posts
 * QuestionStateEvent, so every live page shows or hides its answer panel. The collect toggle keeps
 * its state as a "1"/"0" tag on ivCollect and posts QuestionCollectEvent aimed at the current
 * page. Page changes re-read the favourites table for that toggle and redraw the "current/total"
 * counter, and a QuestionNextEvent of type "2" moves the pager one page on after half a second.
 */
package com.welmenix.android.question;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtarex.student.R;
import com.welmenix.android.question.bean.QuestionCollectEvent;
import com.welmenix.android.question.bean.QuestionCollectTable;
import com.welmenix.android.question.bean.QuestionErrorTable;
import com.welmenix.android.question.bean.QuestionNextEvent;
import com.welmenix.android.question.bean.QuestionStateEvent;
import com.welmenix.base.service.DBService;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.util.YHAUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

public class QuestionCollectActivity extends BaseActivity {
	private ViewPager mPager = null;
	private QuestionFragmentAdapter adapter = null;
	private LinearLayout llAnswer = null;
	private ImageView ivAnswer = null;
	private TextView tvAnswer = null;
	private LinearLayout llCollect = null;
	private ImageView ivCollect = null;
	private TextView tvCollect = null;
	private LinearLayout llError = null;
	private TextView tvError = null;
	private LinearLayout llNodata = null;
	private TextView tvNodata = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The rest of onCreate uses title, mPager and the bar views directly, so they must already
		// be set up when super.onCreate returns.
		super.onCreate(savedInstanceState);
		// 转到我的错题过来的
		try {
			if (!getIntent().getStringExtra("type").equals("1")) {
				title.setText("我的错题题库");
				List<QuestionErrorTable> list = DBService.getDbManager().findAll(QuestionErrorTable.class);
				if (list == null || list.size() == 0) {
					llNodata.setVisibility(View.VISIBLE);
					tvNodata.setText("暂无错题记录");
					// With no pages the toggles have nothing to act on, so their listeners are
					// dropped and the early return also skips setAnswerState.
					llAnswer.setOnClickListener(null);
					llCollect.setOnClickListener(null);
					return;
				}
				// Wrong-answer rows are copied into QuestionCollectTable objects so the same
				// adapter and fragment can show them; keeping the id lets later favourites lookups
				// by id match.
				List<QuestionCollectTable> listQuestion = new ArrayList<QuestionCollectTable>();
				for (QuestionErrorTable qet : list) {
					QuestionCollectTable qct = new QuestionCollectTable();
					qct.setAnswerexplain(qet.getAnswerexplain());
					qct.setCitys(qet.getCitys());
					qct.setId(qet.getId());
					qct.setImgnum(qet.getImgnum());
					qct.setResource(qet.getResource());
					qct.setTag(qet.getTag());
					qct.setTitle(qet.getTitle());
					qct.setType(qet.getType());
					listQuestion.add(qct);
				}
				// 刷新数据源，更换fragment
				adapter = new QuestionFragmentAdapter(getSupportFragmentManager(), listQuestion);
				mPager.setAdapter(adapter);
				tvError.setText(getHtmlForCollect(1, listQuestion.size()));
				// The page-change listener does not report the page shown first, so the first
				// question's favourites state is looked up here by its id.
				QuestionCollectTable qct = DBService.getDbManager().findById(QuestionCollectTable.class, list.get(0).getId());
				if (qct != null) {
					ivCollect.setBackgroundResource(R.drawable.q_collect_disable);
					tvCollect.setTextColor(this.getResources().getColor(R.color.theme_text_gray_color));
					ivCollect.setTag("0");
				} else {
					ivCollect.setBackgroundResource(R.drawable.q_collect_enable);
					tvCollect.setTextColor(this.getResources().getColor(R.color.cal_orange));
					ivCollect.setTag("1");
				}
			} else {
				// 转到我的收藏过来的
				title.setText("我的收藏题库");
				List<QuestionCollectTable> listQuestion = DBService.getDbManager().findAll(QuestionCollectTable.class);
				if (listQuestion == null || listQuestion.size() == 0) {
					llNodata.setVisibility(View.VISIBLE);
					tvNodata.setText("暂无收藏记录");
					llAnswer.setOnClickListener(null);
					llCollect.setOnClickListener(null);
					return;
				}
				// 刷新数据源，更换fragment
				adapter = new QuestionFragmentAdapter(getSupportFragmentManager(), listQuestion);
				mPager.setAdapter(adapter);
				tvError.setText(getHtmlForCollect(1, listQuestion.size()));
				// In favourites mode every listed question is already stored, so the toggle starts
				// in the collected ("0") state without a lookup.
				ivCollect.setBackgroundResource(R.drawable.q_collect_disable);
				tvCollect.setTextColor(this.getResources().getColor(R.color.theme_text_gray_color));
				ivCollect.setTag("0");
			}
		} catch (DbException e) {
			// A database error is only reported; the pager keeps no adapter and the method goes on
			// to draw the answer toggle.
			YHExceptionHelper.getInstance(context).handler(e);
		}
		setAnswerState();
	}

	@Override
	protected Activity initialize() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.questioncollect);
		// The favourites title is only the default; onCreate replaces it according to the "type"
		// extra.
		setCustomTitleBar(R.drawable.back, "", 0, "我的收藏题库", 0, "");
		return this;
	}

	@Override
	protected void findViews() {
		mPager = (ViewPager) this.findViewById(R.id.pager);
		llAnswer = (LinearLayout) this.findViewById(R.id.q_ll_answer);
		ivAnswer = (ImageView) this.findViewById(R.id.q_iv_answer);
		tvAnswer = (TextView) this.findViewById(R.id.q_tv_answer);
		llCollect = (LinearLayout) this.findViewById(R.id.q_ll_collect);
		ivCollect = (ImageView) this.findViewById(R.id.q_iv_collect);
		tvCollect = (TextView) this.findViewById(R.id.q_tv_collect);
		llError = (LinearLayout) this.findViewById(R.id.q_ll_error);
		tvError = (TextView) this.findViewById(R.id.q_tv_error);
		llNodata = (LinearLayout) this.findViewById(R.id.app_nodata);
		tvNodata = (TextView) this.findViewById(R.id.nodata_text);
	}

	@Override
	protected void initListener() {
		llAnswer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 控制答案和解析的显示和隐藏，并且保存状态
				boolean isExp = YHAUtils.getSharedPreferencesBoolean(context, "question_explain_exp", false);
				// The preference is written before the event is posted because each fragment reads
				// the flag back from preferences in its handler.
				YHAUtils.setSharedPreferences(context, "question_explain_exp", !isExp);
				setAnswerState();
				postEvent(new QuestionStateEvent());
			}
		});
		llCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tag "1" means the question is not yet a favourite (orange icon), so the click
				// moves to the collected look; "0" moves back.
				if (((String) ivCollect.getTag()).equals("1")) {
					setCollectState(false);
				} else {
					setCollectState(true);
				}
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Only reached once pages exist, so the adapter is set and the position is within
				// its list.
				setMyCollectState(adapter.getPostionItem(position).getId());
				// Moving to the third of twelve pages passes 3 and 12, showing "3/12".
				tvError.setText(getHtmlForCollect(position + 1, mPager.getAdapter().getCount()));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 监听下一页事件
	 * @param qne
	 */
	public void onEventMainThread(QuestionNextEvent qne) {
		// Only type "2" turns the page; the 500 ms delay leaves the right-answer mark drawn by the
		// fragment on screen before the pager scrolls.
		if (qne.getType().equals("2")) {
			// 下一题，延时发送更新页卡组件事件
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
				}
			}.sendEmptyMessageDelayed(1, 500);
		}
	}

	/**
	 * Only redraws the bar button from the stored flag: true means the answers are showing, so the
	 * button is greyed, false means it is orange; fragments change their own panels.
	 */
	private void setAnswerState() {
		// 正确答案和解析事件
		boolean isExp = YHAUtils.getSharedPreferencesBoolean(context, "question_explain_exp", false);
		// 答案为true时，需要显示答案和解析（改变前状态）
		if (isExp) {
			ivAnswer.setBackgroundResource(R.drawable.q_answer_disable);
			tvAnswer.setTextColor(this.getResources().getColor(R.color.theme_text_gray_color));
		} else {
			ivAnswer.setBackgroundResource(R.drawable.q_answer_enable);
			tvAnswer.setTextColor(this.getResources().getColor(R.color.cal_orange));
		}
	}

	/**
	 * The argument picks the icon to draw and the event carries its opposite: drawing the
	 * collected (grey, "0") look sends isCollect true so the page saves the question, and drawing
	 * the orange "1" look sends false so it is deleted. The current item and type "2" make only
	 * that page act.
	 */
	private void setCollectState(boolean isCollect) {
		if (isCollect) {
			ivCollect.setBackgroundResource(R.drawable.q_collect_enable);
			tvCollect.setTextColor(this.getResources().getColor(R.color.cal_orange));
			ivCollect.setTag("1");
		} else {
			ivCollect.setBackgroundResource(R.drawable.q_collect_disable);
			tvCollect.setTextColor(this.getResources().getColor(R.color.theme_text_gray_color));
			ivCollect.setTag("0");
		}
		postEvent(new QuestionCollectEvent(!isCollect, mPager.getCurrentItem(), "2"));
	}

	/**
	 * Same mapping as the first page in onCreate: a stored row gives the grey "0" look, no row
	 * gives the orange "1" look. On any exception the toggle keeps its previous state.
	 */
	private void setMyCollectState(int qid) {
		// 收藏状态事件，刷新收藏状态
		try {
			QuestionCollectTable qct = DBService.getDbManager().findById(QuestionCollectTable.class, qid);
			if (qct != null) {
				ivCollect.setBackgroundResource(R.drawable.q_collect_disable);
				tvCollect.setTextColor(this.getResources().getColor(R.color.theme_text_gray_color));
				ivCollect.setTag("0");
			} else {
				ivCollect.setBackgroundResource(R.drawable.q_collect_enable);
				tvCollect.setTextColor(this.getResources().getColor(R.color.cal_orange));
				ivCollect.setTag("1");
			}
		} catch (Exception e) {
			YHExceptionHelper.getInstance(context).handler(e);
		}
	}

	private static Spanned getHtmlForCollect(int currItem, int sumItem) {
		// For (3, 12) this yields "3" in orange followed by "/12" in dark text.
		return Html.fromHtml("<font color=#f89b4c>" + currItem + "</font>/<font color=#1d1d26>" + sumItem + "</font>");
	}

	/**
	 * 分页器
	 */
	class QuestionFragmentAdapter extends FragmentStatePagerAdapter {
		/**
		 * The list shared with the activity; its order fixes page order and the index each
		 * fragment is built with.
		 */
		private List<QuestionCollectTable> list = null;
		public QuestionCollectFragment currentFragment;

		public QuestionFragmentAdapter(FragmentManager fm, List<QuestionCollectTable> list) {
			super(fm);
			this.list = list;
		}

		/**
		 * Position must lie between zero and getCount() minus one.
		 */
		public QuestionCollectTable getPostionItem(int position) {
			return list.get(position);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// Records the fragment the pager now treats as current before the superclass does its
			// own bookkeeping.
			currentFragment = (QuestionCollectFragment) object;
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public Fragment getItem(int position) {
			// A state pager may destroy off-screen pages and ask again here, so each call builds a
			// fresh fragment; the zero-based position is turned into the shown number by the
			// fragment.
			return new QuestionCollectFragment(list.get(position), position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

}
