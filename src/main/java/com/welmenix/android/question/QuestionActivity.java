/*
 * Shows the question rows whose tag column equals the intent's "tag" extra, one QuestionFragment
 * per pager page, under a bar with an explanation toggle, a collect button and an error-list entry
 * with a count. The activity and its fragments talk through events: postEvent sends them and the
 * onEventMainThread methods receive them. Fragments report collect changes and ask to advance, and
 * the activity announces explanation toggles and collect clicks. The collect button's drawable,
 * colour and its "1"/"0" tag all mirror whether the current question id has a QuestionCollectTable
 * row, and the click handler reads that tag to choose the next state.
 */
package com.welmenix.android.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtarex.student.R;
import com.welmenix.android.question.bean.CollectEvent;
import com.welmenix.android.question.bean.QuestionCollectEvent;
import com.welmenix.android.question.bean.QuestionCollectTable;
import com.welmenix.android.question.bean.QuestionErrorEvent;
import com.welmenix.android.question.bean.QuestionErrorTable;
import com.welmenix.android.question.bean.QuestionNextEvent;
import com.welmenix.android.question.bean.QuestionNotificationEvent;
import com.welmenix.android.question.bean.QuestionStateEvent;
import com.welmenix.android.question.bean.QuestionTable;
import com.welmenix.base.service.DBService;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.util.YHAUtils;

import java.util.List;

import org.xutils.ex.DbException;

public class QuestionActivity extends BaseActivity {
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
	
	@Override
	protected Activity initialize() {
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.question);
		setCustomTitleBar(R.drawable.back, "", 0, "科目一理论学习", 0, "我的收藏");
		return this;
	}
	
	@Override
	protected void findViews() {
		mPager = (ViewPager) findViewById(R.id.pager);
		llAnswer = (LinearLayout) findViewById(R.id.q_ll_answer);
		ivAnswer = (ImageView) findViewById(R.id.q_iv_answer);
		tvAnswer = (TextView) findViewById(R.id.q_tv_answer);
		llCollect = (LinearLayout) findViewById(R.id.q_ll_collect);
		ivCollect = (ImageView) findViewById(R.id.q_iv_collect);
		tvCollect = (TextView) findViewById(R.id.q_tv_collect);
		llError = (LinearLayout) findViewById(R.id.q_ll_error);
		tvError = (TextView) findViewById(R.id.q_tv_error);
	}
	
	@Override
	protected void initListener() {
		llError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The title bar's right button opens the same activity with type "1", so this
				// extra is the only thing that tells the two entry points apart.
				intent.setClass(This, QuestionCollectActivity.class);
				intent.putExtra("type", "2");
				startActivity(intent);
			}
		});
		
		rightBarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(This, QuestionCollectActivity.class);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});

		llAnswer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the stored flag, which reads as false when never set; setAnswerState
				// repaints this button and QuestionStateEvent tells the subscribed fragments to
				// show or hide explanations.
				boolean isExp = YHAUtils.getSharedPreferencesBoolean(context, "question_explain_exp", false);
				YHAUtils.setSharedPreferences(context, "question_explain_exp", !isExp);
				setAnswerState();
				postEvent(new QuestionStateEvent());
			}
		});
		llCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tag "1" marks a question not in the collect table. So a click on "1" calls
				// setCollectState(false), which paints the collected look, sets tag "0" and posts
				// a collect request; a click on "0" undoes it.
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
				// Reads the collect state by the id of the row at the new position rather than
				// through currentFragment.
				setMyCollectState(adapter.getPostionItem(position).getId());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first: mPager and title are only assigned during it, through
		// findViews and the title-bar setup.
		super.onCreate(savedInstanceState);
		try {
			// Matches the tag column exactly, and QuestionClassifyActivity builds the extra as a
			// class id plus a trailing comma. On a DbException the adapter stays null and the
			// pager is left without pages.
			List<QuestionTable> listQuestion = DBService.getDbManager().selector(QuestionTable.class).where("tag", "=", getIntent().getStringExtra("tag")).findAll();
			adapter = new QuestionFragmentAdapter(getSupportFragmentManager(), listQuestion);
			mPager.setAdapter(adapter);
			title.setText(getIntent().getStringExtra("title"));
		} catch (DbException e) {
			YHExceptionHelper.getInstance(context).handler(e);
		}

		setAnswerState();
		// The error count is filled by the QuestionErrorEvent handler below, which counts the
		// QuestionErrorTable rows.
		postEvent(new QuestionErrorEvent());
	}

	/**
	 * A screen the system rebuilt (rotation, restore) gets no event from its first page, whose
	 * onCreate ran before this activity joined EventBus, so the collect button is set here for the
	 * page the pager shows again.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		setMyCollectState(adapter.getPostionItem(mPager.getCurrentItem()).getId());
	}

	public void onEventMainThread(QuestionStateEvent qse) {
		setAnswerState();
	}

	public void onEventMainThread(CollectEvent ce) {
		// Compares with the fragment the pager last made primary, so a collect change reported for
		// any other page leaves the button alone.
		int id = adapter.currentFragment.getQuestionId();
		if (ce.getqId() == id) {
			setMyCollectState();
		}
	}

	public void onEventMainThread(QuestionNextEvent qne) {
		if (qne.getType().equals("1")) {
			// The Handler is built on the main thread inside onEventMainThread, so the page change
			// runs there 500 ms later. On the last page ViewPager clamps the index and nothing
			// moves.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
				}
			}.sendEmptyMessageDelayed(1, 500);
		}
	}

	public void onEventMainThread(QuestionErrorEvent qee) {
		try {
			List<QuestionErrorTable> list = DBService.getDbManager().findAll(QuestionErrorTable.class);
			// A null result from findAll is shown as 0.
			tvError.setText(String.valueOf(list == null ? 0 : list.size()));
		} catch (DbException e) {
			YHExceptionHelper.getInstance(context).handler(e);
		}
	}

	public void onEventMainThread(QuestionNotificationEvent qne) {
		setMyCollectState();
	}

	/**
	 * A true flag gives the disabled drawable and gray text; false gives the enabled drawable and
	 * orange text.
	 */
	private void setAnswerState() {
		boolean isExp = YHAUtils.getSharedPreferencesBoolean(context, "question_explain_exp",
				false);
		if (isExp) {
			ivAnswer.setBackgroundResource(R.drawable.q_answer_disable);
			tvAnswer.setTextColor(getResources().getColor(
					R.color.theme_text_gray_color));
		} else {
			ivAnswer.setBackgroundResource(R.drawable.q_answer_enable);
			tvAnswer.setTextColor(getResources().getColor(R.color.cal_orange));
		}
	}

	/**
	 * Uses the id of adapter.currentFragment, which the adapter sets in setPrimaryItem. A row
	 * found by that primary key means the question is collected.
	 */
	private void setMyCollectState() {
		int id = adapter.currentFragment.getQuestionId();
		try {
			QuestionCollectTable qct = DBService.getDbManager().findById(QuestionCollectTable.class, id);
			if (qct != null) {
				ivCollect.setBackgroundResource(R.drawable.q_collect_disable);
				tvCollect.setTextColor(getResources().getColor(
						R.color.theme_text_gray_color));
				ivCollect.setTag("0");
			} else {
				ivCollect.setBackgroundResource(R.drawable.q_collect_enable);
				tvCollect.setTextColor(getResources().getColor(
						R.color.cal_orange));
				ivCollect.setTag("1");
			}
		} catch (Exception e) {
			YHExceptionHelper.getInstance(context).handler(e);
		}
	}

	private void setMyCollectState(int qId) {
		try {
			QuestionCollectTable qct = DBService.getDbManager().findById(QuestionCollectTable.class, qId);
			if (qct != null) {
				ivCollect.setBackgroundResource(R.drawable.q_collect_disable);
				tvCollect.setTextColor(getResources().getColor(
						R.color.theme_text_gray_color));
				ivCollect.setTag("0");
			} else {
				ivCollect.setBackgroundResource(R.drawable.q_collect_enable);
				tvCollect.setTextColor(getResources().getColor(
						R.color.cal_orange));
				ivCollect.setTag("1");
			}
		} catch (Exception e) {
			YHExceptionHelper.getInstance(context).handler(e);
		}
	}

	/**
	 * Here b is true for "not collected" and false for "collected". The event carries !b, the
	 * pager index rather than the question id, and "1". For example, a click on tag "1" gives b
	 * false and posts (true, current index, "1").
	 */
	private void setCollectState(boolean b) {
		if (b) {
			ivCollect.setBackgroundResource(R.drawable.q_collect_enable);
			tvCollect.setTextColor(getResources().getColor(R.color.cal_orange));
			ivCollect.setTag("1");
		} else {
			ivCollect.setBackgroundResource(R.drawable.q_collect_disable);
			tvCollect.setTextColor(getResources().getColor(
					R.color.theme_text_gray_color));
			ivCollect.setTag("0");
		}
		postEvent(new QuestionCollectEvent(!b, mPager.getCurrentItem(), "1"));
	}

	/**
	 * Tracks the page the pager treats as primary in currentFragment, so event handlers can ask
	 * which question is on screen.
	 */
	class QuestionFragmentAdapter extends FragmentStatePagerAdapter {
		private List<QuestionTable> list = null;
		public QuestionFragment currentFragment;
		public QuestionFragmentAdapter(FragmentManager fm, List<QuestionTable> list) {
			super(fm);
			this.list = list;
		}
		
		public QuestionTable getPostionItem(int position) {
			return list.get(position);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			// ViewPager calls this whenever the page it treats as current settles, which keeps
			// currentFragment pointing at the visible question.
			currentFragment = (QuestionFragment) object;
			super.setPrimaryItem(container, position, object);
		}
		
		@Override
		public Fragment getItem(int position) {
			// Makes a new fragment on each call; the state adapter rebuilds pages this way after
			// dropping them.
			return new QuestionFragment(list.get(position), position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}
}
