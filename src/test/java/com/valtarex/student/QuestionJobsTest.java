/*
 * Exercises the question-bank screens. On first open, the chapter list downloads the bank into the
 * database; on later opens with the same version, it reads the chapters back. The practice screen
 * pages through a chapter's questions in a ViewPager. The error book and the collection book are
 * built from their own tables, and the tests count rows in the DBService database to check the
 * stored results. Helpers capture the intent a chapter tap starts, rebuild screens as a rotation
 * does, and find pages by their numbered title rather than by child index. Taps idle the main
 * looper so posted work runs before the assertions.
 */
package com.valtarex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelronor.android.util.YHAUtils;
import com.welmenix.android.main.MainActivity;
import com.welmenix.android.question.QuestionActivity;
import com.welmenix.android.question.QuestionClassifyActivity;
import com.welmenix.android.question.QuestionCollectActivity;
import com.welmenix.android.question.bean.QuestionCollectTable;
import com.welmenix.android.question.bean.QuestionErrorTable;
import com.welmenix.android.question.bean.QuestionTable;
import com.welmenix.android.utils.Common;
import com.welmenix.base.service.DBService;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class QuestionJobsTest extends AppTest {

	/** Opens the chapter list and waits until the bank is listed (downloaded or read back). */
	private static QuestionClassifyActivity chapters() {
		// The adapter is only set once the bank has been downloaded or read back, so a non-null
		// adapter means the list is ready.
		final QuestionClassifyActivity a = start(QuestionClassifyActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.getExpandableListAdapter() != null;
			}
		});
		return a;
	}

	/** Taps chapter row n of the list and returns the intent it started. */
	private static Intent chapter(QuestionClassifyActivity a, int n) {
		ExpandableListView list = a.getExpandableListView();
		// Passes n as both position and id. The intent returned is null when the tap starts
		// nothing.
		list.performItemClick(list.getChildAt(n), n, n);
		return shadowOf(a).getNextStartedActivity();
	}

	private static Activity practice() {
		// Row 0 of the list is a subject heading, so row 1 is the first chapter.
		Intent chapter = chapter(chapters(), 1);
		return start(QuestionActivity.class, chapter);
	}

	/** Starts the screen and has the system rebuild it, as a rotation does. */
	private static <T extends Activity> T rotated(Class<T> type, Intent intent) {
		// The returned instance is the one created by recreate(), not the first one. Idling lets
		// work it posted run.
		T a = Robolectric.buildActivity(type, intent).setup().recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** The pager page whose title is numbered n. */
	private static View page(Activity a, int n) {
		ViewGroup pager = (ViewGroup) a.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The number is followed by the title separator, so n = 1 matches a title starting
			// "1、" but not one starting "11、".
			if (text(pager.getChildAt(i), R.id.q_title).startsWith(n + "、")) {
				return pager.getChildAt(i);
			}
		}
		// A ViewPager keeps only the pages near the current one attached, so a distant page is not
		// found.
		throw new AssertionError("no page " + n);
	}

	private static void tap(View v, int id) {
		v.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The bottom bar (its ids repeat in the pages). */
	private static View bar(Activity a) {
		// Looking the id up on the activity finds the bar's copy. The tap then searches only
		// inside that bar.
		return (View) a.findViewById(R.id.q_ll_collect).getParent();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static <T> int rows(Class<T> table) throws Exception {
		List<T> list = DBService.getDbManager().findAll(table);
		// A null result from findAll is counted as an empty table.
		return list == null ? 0 : list.size();
	}

	@Test
	public void bankDownloadedAndChaptersListed() throws Exception {
		Activity home = start(MainActivity.class);
		click(home, R.id.idx_home_id_price);
		assertEquals(QuestionClassifyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		QuestionClassifyActivity a = chapters();
		assertEquals("1", Common.getQVersion());
		// The first download stores version "1" and six questions.
		assertEquals(6, rows(QuestionTable.class));
		ExpandableListView list = a.getExpandableListView();
		assertEquals("科目一：理论考试", text(list.getChildAt(0), R.id.qc_title));
		assertEquals("3题", text(list.getChildAt(1), R.id.qc_two_number));
		Intent intent = chapter(a, 1);
		assertEquals(QuestionActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("11,", intent.getStringExtra("tag"));
		assertEquals("道路交通安全法律、法规和规章", intent.getStringExtra("title"));
		// The same version again: the chapters are read back from the database.
		a = chapters();
		assertEquals(4, a.getExpandableListView().getCount());
		// The chapter in row 3 has no questions stored, so the tap only shows a toast.
		assertNull(chapter(a, 3));
		assertEquals("该章节还未下载题库", toast());
	}

	@Test
	public void chapterPractised() throws Exception {
		Activity a = practice();
		assertEquals("道路交通安全法律、法规和规章", ((TextView) a.findViewById(R.id.TextView_TitleBar_Title)).getText().toString());
		assertEquals("1、机动车驾驶人应当随身携带驾驶证。", text(page(a, 1), R.id.q_title));
		tap(page(a, 1), R.id.q_ll_item_01);
		// A right answer on page 1 moves the pager on after a delay; 600 ms of idling lets it
		// reach index 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.GONE, page(a, 2).findViewById(R.id.q_ll_answer).getVisibility());
		// A wrong answer on page 2 keeps the pager there, reveals the answer, raises the error
		// count to 1 and adds one error row.
		tap(page(a, 2), R.id.q_ll_item_02);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, page(a, 2).findViewById(R.id.q_ll_answer).getVisibility());
		assertEquals("A", text(page(a, 2), R.id.q_tv_answer));
		assertEquals("1", text(a, R.id.q_tv_error));
		assertEquals(1, rows(QuestionErrorTable.class));
		// The bar's answer toggle is saved as a preference, and later pages then show their
		// answers open.
		tap(bar(a), R.id.q_ll_answer);
		assertTrue(YHAUtils.getSharedPreferencesBoolean(a, "question_explain_exp", false));
		assertEquals(View.VISIBLE, page(a, 3).findViewById(R.id.q_ll_answer).getVisibility());
		// The EventBus log is printed as the failure message if any entry was written.
		assertTrue(ShadowLog.getLogsForTag("EventBus").toString(), ShadowLog.getLogsForTag("EventBus").isEmpty());
	}

	/** A rotation rebuilds the practice and error-book screens: their pages keep their questions. */
	@Test
	public void pagesRebuiltOnRotation() throws Exception {
		Activity a = rotated(QuestionActivity.class, chapter(chapters(), 1));
		assertEquals("1、机动车驾驶人应当随身携带驾驶证。", text(page(a, 1), R.id.q_title));
		tap(page(a, 1), R.id.q_ll_item_02);
		tap(bar(a), R.id.q_ll_collect);
		assertEquals(1, rows(QuestionCollectTable.class));
		a = rotated(QuestionCollectActivity.class, new Intent(a, QuestionCollectActivity.class).putExtra("type", "2"));
		assertEquals("1、机动车驾驶人应当随身携带驾驶证。", text(page(a, 1), R.id.q_title));
	}

	@Test
	public void collectionAndErrorBook() throws Exception {
		Activity a = practice();
		tap(page(a, 1), R.id.q_ll_item_02);
		click(a, R.id.q_ll_error);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals("2", intent.getStringExtra("type"));
		Activity errors = start(QuestionCollectActivity.class, intent);
		assertEquals("我的错题题库", text(errors, R.id.TextView_TitleBar_Title));
		assertEquals("1/1", text(errors, R.id.q_tv_error));
		tap(bar(errors), R.id.q_ll_collect);
		assertEquals(1, rows(QuestionCollectTable.class));
		// Answering correctly in the error book removes the question. The practice screen's error
		// counter drops to 0 as well.
		tap(page(errors, 1), R.id.q_ll_item_01);
		assertEquals(0, rows(QuestionErrorTable.class));
		assertEquals("0", text(a, R.id.q_tv_error));

		a.findViewById(R.id.Button_TitleBar_Right).performClick();
		intent = shadowOf(a).getNextStartedActivity();
		Activity collection = start(QuestionCollectActivity.class, intent);
		assertEquals("我的收藏题库", text(collection, R.id.TextView_TitleBar_Title));
		assertEquals("1、机动车驾驶人应当随身携带驾驶证。", text(page(collection, 1), R.id.q_title));
		// Removing the mark from the practice bar empties the table, so a fresh collection screen
		// shows its no-data text.
		tap(bar(a), R.id.q_ll_collect);
		assertEquals(0, rows(QuestionCollectTable.class));
		collection = start(QuestionCollectActivity.class, intent);
		assertEquals("暂无收藏记录", text(collection, R.id.nodata_text));
	}

	/**
	 * Searches from the decor view, so views in the title bar are found as well as those in the
	 * content.
	 */
	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}
}
