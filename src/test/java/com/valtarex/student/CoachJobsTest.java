/*
 * End-to-end Robolectric tests of the lessons tab, the practice-ground map, coach lists and
 * profiles, lesson booking, orders and payment, lessons taken, refunds and reviews, run against
 * the test server. Helpers put the student into known states. student() edits the server's user
 * record and logs in again, so the login reply the app stores carries the new fields. signedUp()
 * adds the fields of a signed-up student, and book() places an order by direct server calls.
 * Screens are opened from the intents earlier screens started, so each test follows the app's own
 * navigation. Waits poll the main looper because replies arrive on another thread.
 */
package com.valtarex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelronor.android.util.YHAUtils;
import com.welmenix.android.bean.AddressBean;
import com.welmenix.android.bean.CoachBean;
import com.welmenix.android.coach.CoachInfoActivity;
import com.welmenix.android.coach.CoachListActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valtarex.student.wxapi.WXPayEntryActivity;
import com.welmenix.android.coach.CourseBBSActivity;
import com.welmenix.android.coach.CourseOrderActivity;
import com.welmenix.android.coach.CourseOrderInfoActivity;
import com.welmenix.android.coach.CourseSubActivity;
import com.welmenix.android.coach.StudentCourseActivity;
import com.welmenix.android.coach.StudentCourseInfoActivity;
import com.welmenix.android.coach.StudentOrderActivity;
import com.welmenix.android.main.IndexMapActivity;
import com.welmenix.android.main.MainActivity;
import com.welmenix.android.user.LoginActivity;
import com.welmenix.android.user.StudentReturnFeeActivity;
import com.welmenix.android.user.UpdUserInfoActivity;
import com.welmenix.android.utils.Common;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 34-44: lessons tab, practice-ground map, coaches, booking, orders and payment, my lessons, refunds and reviews. */
public class CoachJobsTest extends AppTest {

	/**
	 * A null intent starts the screen with the default intent AppTest builds for its class.
	 */
	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		return intent == null ? start(type) : start(type, intent);
	}

	/** A logged-in student whose server record also holds the given fields, stored as the app stores its login reply. */
	protected static void student(String... kv) {
		// login() stores its reply first, so Common.getUserInfo() below already returns this new
		// user's id. That id is the key of the server record being edited.
		String phone = login();
		synchronized (server.state()) {
			JsonObject u = server.state().users.get(Common.getUserInfo().getId());
			// kv alternates keys and values, e.g. ("st006", "1", "state", "2"). addProperty
			// replaces a key that is already present.
			for (int i = 0; i < kv.length; i += 2) {
				u.addProperty(kv[i], kv[i + 1]);
			}
		}
		// Logging in again refreshes the app's stored copy. Without it the app would keep the
		// record as it was before the edit.
		JsonObject reply = call("user/login", "username", phone, "passwd", "abc135", "os", "test");
		YHAUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), Common.USER_KEY, reply.toString());
	}

	/**
	 * Unlike AccountJobsTest.next, this only pops the intent: it does not check the class or start
	 * the screen, and it returns null when nothing was started.
	 */
	protected static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps row i of a list or grid as the user does. */
	protected static void tapRow(AdapterView<?> list, int i) {
		// The row view comes from the adapter, because a row that was never laid out has no child
		// to pass. Position and id are both i. Idling afterwards runs whatever the click posted.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Presses btn_confirm on the most recently shown dialog, then runs what that posted.
	 */
	protected static void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mapShowsGroundsAndListsTheirCoaches() {
		final IndexMapActivity map = open(IndexMapActivity.class, null);
		final BaiduMap bm = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// The server reports three grounds. Each becomes a marker whose extra info holds its
		// AddressBean under "address".
		waitUntil(() -> bm.getMarkers().size() == 3);
		Marker south = null;
		for (Marker m : bm.getMarkers()) {
			// Finds the ground with id "1" by its bean rather than by marker order.
			if (((AddressBean) m.getExtraInfo().getSerializable("address")).getId().equals("1")) {
				south = m;
			}
		}
		// Clicking the marker shows an info window with the ground's name and its distance in
		// whole metres.
		bm.performMarkerClick(south);
		View pop = bm.getInfoWindow().getView();
		assertEquals("城南训练场", ((TextView) pop.findViewById(R.id.idx_map_address)).getText().toString());
		assertTrue(((TextView) pop.findViewById(R.id.idx_map_distance)).getText().toString().matches("当前距离:\\d+m"));
		// Tapping the window opens the coach list for that ground.
		bm.performInfoWindowClick();
		Intent toList = next(map);
		assertEquals(CoachListActivity.class.getName(), toList.getComponent().getClassName());

		final CoachListActivity list = open(CoachListActivity.class, toList);
		final ListView lv = (ListView) list.findViewById(R.id.coach_listview);
		waitUntil(() -> lv.getAdapter() != null);
		// That ground has two coaches. Row 0 shows the coach's name and address.
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("王建国", ((TextView) row.findViewById(R.id.coach_username)).getText().toString());
		assertEquals("示例市高新区示例路1号", ((TextView) row.findViewById(R.id.coach_address)).getText().toString());
		tapRow(lv, 1);
		Intent toCoach = next(list);
		assertEquals(CoachInfoActivity.class.getName(), toCoach.getComponent().getClassName());
		// The profile intent carries a fileAccessPath that points at the local server the test
		// runs.
		assertTrue(toCoach.getStringExtra("fileAccessPath").startsWith("http://127.0.0.1:"));

		// Offline, the map asks for the network.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// With the active network cleared, the map toasts as soon as it starts, with no waiting.
		open(IndexMapActivity.class, null);
		assertEquals("请连接网络", toast());
	}

	@Test
	public void coachProfilePagesReviewsAndBooks() {
		synchronized (server.state()) {
			// Adds eleven reviews for coach 2, which the test then expects to total 12, so the
			// list runs past one page of ten. The dates cycle through i % 9 + 1: days 01 to 09,
			// then 01 and 02 for i = 9 and 10.
			for (int i = 0; i < 11; i++) {
				JsonObject v = new JsonObject();
				v.addProperty("coachid", "2");
				v.addProperty("name", "钱同学");
				v.addProperty("time", "2016-04-0" + (i % 9 + 1) + " 08:00:00");
				v.addProperty("score", "4.0");
				v.addProperty("content", "好评" + i);
				server.state().reviews.add(v);
			}
		}
		final CoachListActivity list = open(CoachListActivity.class, null);
		final ListView rows = (ListView) list.findViewById(R.id.coach_listview);
		waitUntil(() -> rows.getAdapter() != null);
		// Row 1 of the unfiltered list is coach 2. The profile shows the coach's name and sex.
		tapRow(rows, 1);
		final CoachInfoActivity info = open(CoachInfoActivity.class, next(list));
		assertEquals("陈丽", text(info, R.id.coachName));
		assertEquals("女", text(info, R.id.coachSex));
		final PullToRefreshListView ptr = (PullToRefreshListView) info.findViewById(R.id.eval_listview);
		final ListView lv = ptr.getRefreshableView();
		// The first page holds ten reviews. reviews() returns -1 until an adapter is set, so this
		// wait cannot pass early.
		waitUntil(() -> reviews(lv) == 10);
		pullUp(ptr);
		waitUntil(() -> reviews(lv) == 12);
		// After the last page loads, the screen turns pulling off.
		assertEquals(PullToRefreshListView.Mode.DISABLED, ptr.getMode());

		// Booking needs a login first, so the tap opens LoginActivity.
		click(info, R.id.coachBtnSub);
		assertEquals(LoginActivity.class.getName(), next(info).getComponent().getClassName());
		// Logged in but with no name, the tap asks for it through UpdUserInfoActivity with type
		// "1".
		student();
		click(info, R.id.coachBtnSub);
		Intent name = next(info);
		assertEquals(UpdUserInfoActivity.class.getName(), name.getComponent().getClassName());
		assertEquals("1", name.getStringExtra("type"));
		// With a name and st006 "1", the tap opens CourseSubActivity for coach 2, and the profile
		// screen finishes.
		student("name", "张三", "st006", "1");
		click(info, R.id.coachBtnSub);
		Intent sub = next(info);
		assertEquals(CourseSubActivity.class.getName(), sub.getComponent().getClassName());
		assertEquals("2", ((CoachBean) sub.getSerializableExtra("coachBean")).getId());
		assertTrue(info.isFinishing());
	}

	/** What a pull up past the list's end does: the refresh listener the screen set on the list. */
	@SuppressWarnings("unchecked")
	private static void pullUp(PullToRefreshListView ptr) {
		try {
			// The private listener field is read by reflection, and onRefresh is called directly
			// without any gesture.
			Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
			f.setAccessible(true);
			((PullToRefreshBase.OnRefreshListener<ListView>) f.get(ptr)).onRefresh(ptr);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static int reviews(ListView lv) {
		// Counts only data rows: header and footer views such as the pull-to-refresh loader are
		// subtracted. It is -1 while there is no adapter.
		return lv.getAdapter() == null ? -1 : lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** A student who has signed up and passed subject one (the lessons tab), car type C1 at ground 1. */
	protected static void signedUp(String... kv) {
		// The ten signed-up fields go first and the caller's pairs after. student() applies them
		// in order, so a caller's key overrides a default: signedUp("coachid", "") ends with an
		// empty coachid.
		String[] all = new String[kv.length + 10];
		System.arraycopy(new String[] { "name", "张三", "st006", "1", "st009", "1", "state", "2", "st010", "2" }, 0, all, 0, 10);
		System.arraycopy(kv, 0, all, 10, kv.length);
		student(all);
	}

	/** Books the first n free lessons of a coach by direct server calls, as the order screen sends them; the order number. */
	protected static String book(String coach, int n, String coins) {
		StringBuilder ids = new StringBuilder();
		// Walks the coach's bookable dates for sy005 "1" and st009 "1", then the slots of each
		// date.
		for (JsonElement d : call("user/getCoachCourseForDate", "coachid", coach, "sy005", "1", "st009", "1").getAsJsonArray("result")) {
			String date = d.getAsJsonObject().get("sy001").getAsString();
			for (JsonElement e : call("user/getCoachCourse", "coachid", coach, "sy001", date, "sy005", "1", "st009", "1").getAsJsonArray("result")) {
				// Takes slots in state "1" until n are chosen, building a comma-terminated list
				// such as "12,13,". If fewer are free, the order gets only those found.
				if (n > 0 && e.getAsJsonObject().get("state").getAsString().equals("1")) {
					ids.append(e.getAsJsonObject().get("id").getAsString()).append(",");
					n--;
				}
			}
		}
		// ticket is the number of coins to apply. The reply's orderno identifies the unpaid order.
		return call("user/studentSubCourseOrder", "studentid", Common.getUserInfo().getId(), "syllabusids", ids.toString(), "ticket", coins,
				"ignore", "0").get("orderno").getAsString();
	}

	protected static CoachBean coach(String id) {
		// The first entry of the coach's info, mapped onto CoachBean field by field by Gson.
		return new Gson().fromJson(call("user/getCoachInfo", "coachid", id).getAsJsonArray("result").get(0), CoachBean.class);
	}

	@Test
	public void lessonsTabShowsPaidLessons() {
		signedUp();
		MainActivity main = open(MainActivity.class, null);
		final View none = main.findViewById(R.id.app_nodata);
		// With no paid lessons, the tab shows its no-data view.
		waitUntil(() -> none.getVisibility() == View.VISIBLE);

		// A one-lesson order with coach 3, marked paid on the server, shows as a card after the
		// tab is reopened. pageCount reads "/1" for a single card.
		server.markPaid(book("3", 1, "0"));
		main = open(MainActivity.class, null);
		final View cards = main.findViewById(R.id.cardView);
		waitUntil(() -> cards.findViewById(R.id.textView1) != null);
		assertEquals("教练：张伟", ((TextView) cards.findViewById(R.id.textView1)).getText().toString());
		assertEquals("/1", ((TextView) cards.findViewById(R.id.pageCount)).getText().toString());

		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// Clearing the network and sending a plain connectivity broadcast reaches the open tab,
		// which toasts at once.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请设置网络", toast());
	}

	@Test
	public void bookWithMyCoach() {
		signedUp();
		MainActivity main = open(MainActivity.class, null);
		click(main, R.id.rightBar);
		Intent choose = next(main);
		assertEquals(CoachListActivity.class.getName(), choose.getComponent().getClassName());
		// With no coach stored for this student, rightBar opens the coach list and passes the
		// student's id.
		assertEquals(Common.getUserInfo().getId(), choose.getStringExtra("studentid"));

		// Storing coach id "2" under the student's id makes the same tap fetch that coach and open
		// booking. The fetch is a server call, hence the wait for the intent.
		YHAUtils.setSharedPreferences(main, Common.getUserInfo().getId(), "2");
		click(main, R.id.rightBar);
		final MainActivity m = main;
		waitUntil(() -> shadowOf(m).peekNextStartedActivity() != null);
		Intent sub = next(main);
		assertEquals(CourseSubActivity.class.getName(), sub.getComponent().getClassName());
		assertEquals("陈丽", ((CoachBean) sub.getSerializableExtra("coachBean")).getName());

		signedUp("studenttype", "2", "coachid", "");
		click(main, R.id.rightBar);
		// After logging in again as type "2" with an empty coachid, the tap only toasts, even
		// though the preference still holds "2".
		assertEquals("平台还未给您安排合适的教练,请稍后!", toast());
	}

	@Test
	public void pickUpToFourSlotsADayThenChangeCoach() {
		signedUp();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CourseSubActivity.class);
		in.putExtra("coachBean", coach("1"));
		final CourseSubActivity sub = open(CourseSubActivity.class, in);
		final GridView am = (GridView) sub.findViewById(R.id.gridView_AM), pm = (GridView) sub.findViewById(R.id.gridView_PM);
		// Coach 1 offers three morning and three afternoon slots.
		waitUntil(() -> am.getAdapter().getCount() == 3 && pm.getAdapter().getCount() == 3);
		tapRow(am, 0);
		tapRow(am, 1);
		tapRow(am, 2);
		tapRow(pm, 0);
		// Four picks at a total of 480 put each lesson at 120. A fifth pick on the same day is
		// refused with a toast.
		assertEquals("已选择4课时", text(sub, R.id.courseNum));
		assertEquals("合计金额480元", text(sub, R.id.coursePrice));
		tapRow(pm, 1);
		assertEquals("同一天最多只能选择4个课时进行预约", toast());
		click(sub, R.id.btn_course_order_verify);
		Intent order = next(sub);
		assertEquals(CourseOrderActivity.class.getName(), order.getComponent().getClassName());
		// All four chosen slots travel to the order screen in the intent.
		assertEquals(4, ((List<?>) order.getSerializableExtra("selectedCourseBean")).size());

		// Change coach: the list and the coach's page close, and this screen shows the new coach.
		click(sub, R.id.titleBarRight);
		// titleBarRight opened the coach list for changing coach.
		final CoachListActivity list = open(CoachListActivity.class, next(sub));
		final ListView rows = (ListView) list.findViewById(R.id.coach_listview);
		waitUntil(() -> rows.getAdapter() != null);
		tapRow(rows, 1);
		CoachInfoActivity info = open(CoachInfoActivity.class, next(list));
		click(info, R.id.coachBtnSub);
		// Choosing from there starts nothing new: the list and the profile both finish, and the
		// booking screen, still open, shows the new coach.
		assertNull(next(info));
		assertTrue(info.isFinishing() && list.isFinishing());
		assertEquals("陈丽", text(sub, R.id.coachName));
	}

	@Test
	public void confirmOrderUsingCoins() {
		signedUp();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CourseSubActivity.class);
		in.putExtra("coachBean", coach("2"));
		final CourseSubActivity sub = open(CourseSubActivity.class, in);
		final GridView am = (GridView) sub.findViewById(R.id.gridView_AM);
		waitUntil(() -> am.getAdapter().getCount() == 3);
		tapRow(am, 0);
		tapRow(am, 1);
		click(sub, R.id.btn_course_order_verify);
		final CourseOrderActivity order = open(CourseOrderActivity.class, next(sub));
		// The screen fills in 60 coins from the student's balance. Two lessons cost 240; less 60,
		// that leaves 180 to pay, and the balance falls from 100 to 40.
		waitUntil(() -> text(order, R.id.et_number).equals("60"));
		assertEquals("合计支付金额：￥240　(使用平台八戒币60枚)", text(order, R.id.sumMoney));
		assertEquals("　￥180", text(order, R.id.payMoney));
		click(order, R.id.btnOrderCommit);
		// Committing asks for confirmation. Order info opens once the server has created the
		// order.
		confirmDialog();
		waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
		Intent info = next(order);
		assertEquals(CourseOrderInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("180", call("user/getCourseOrderInfo", "studentid", Common.getUserInfo().getId(), "orderno", info.getStringExtra("orderno"))
				.get("su002").getAsString());
		assertEquals("40", call("user/getStudentTicket", "studentid", Common.getUserInfo().getId()).get("ticket").getAsString());
		// The coach id is stored under the student id: the same preference bookWithMyCoach sets by
		// hand.
		assertEquals("2", YHAUtils.getSharedPreferencesString(order, Common.getUserInfo().getId(), ""));
		// The booking screen reloads on the order: the two slots are taken.
		waitUntil(() -> ((TextView) am.getAdapter().getView(0, null, am).findViewById(R.id.tv_course_state)).getText().toString().equals("【已预约】"));

		// Emptying the user's ticket field on the server makes a reopened order screen fail with
		// an error toast.
		synchronized (server.state()) {
			server.state().users.get(Common.getUserInfo().getId()).addProperty("ticket", "");
		}
		in = new Intent(order.getIntent());
		open(CourseOrderActivity.class, in);
		waitForToast("无效的学员信息!");
	}

	@Test
	public void orderDetailsAndCancel() {
		signedUp();
		// Two lessons with 30 coins: 240 in total and 210 to pay.
		String no = book("3", 2, "30");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CourseOrderInfoActivity.class);
		in.putExtra("orderno", no);
		final CourseOrderInfoActivity info = open(CourseOrderInfoActivity.class, in);
		final ListView lv = (ListView) info.findViewById(R.id.orderinfo_listview);
		waitUntil(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("订单编号：" + no, text(info, R.id.orderno));
		assertEquals("合计支付金额：￥240　(使用平台八戒币30枚)", text(info, R.id.sumMoney));
		assertEquals("￥210", text(info, R.id.payMoney));
		// An unpaid order counts down from 30 minutes. The pattern allows 30:0x or 29:xx for
		// seconds already gone.
		assertTrue(text(info, R.id.dateCountDown).matches("剩余00:(30:0\\d|29:\\d\\d)"));
		click(info, R.id.btnCancel);
		confirmDialog();
		waitForToast("订单取消成功!");
		// Once cancelled, the action buttons hide after the reload.
		waitUntil(() -> info.findViewById(R.id.ll_btn).getVisibility() == View.GONE);
		// The cancelled order's countdown stops with the reload.
		String left = text(info, R.id.dateCountDown);
		// Advancing the looper clock by the full 1800 seconds must leave the text unchanged.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1800));
		assertEquals(left, text(info, R.id.dateCountDown));
		// The 30 coins come back, so the balance is at 100 again.
		assertEquals("100", call("user/getStudentTicket", "studentid", Common.getUserInfo().getId()).get("ticket").getAsString());
	}

	@Test
	public void payForLessons() {
		signedUp();
		String no = book("3", 1, "0");
		// The order list is opened first and kept open. It must update later without being
		// reopened.
		final StudentOrderActivity orders = open(StudentOrderActivity.class, null);
		final ListView rows = (ListView) orders.findViewById(R.id.course_order_listview);
		waitUntil(() -> rows.getAdapter() != null);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CourseOrderInfoActivity.class);
		in.putExtra("orderno", no);
		final CourseOrderInfoActivity info = open(CourseOrderInfoActivity.class, in);
		waitUntil(() -> info.findViewById(R.id.ll_btn).getVisibility() == View.VISIBLE);
		try {
			click(info, R.id.btnPay);
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_alipay).performClick();
			// The ll_alipay route ends in a cancel toast. It is read as a plain text toast because
			// toast() expects the app's own layout.
			waitUntil(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));

			// payErrCode on WXAPIFactory sets the result that the WXPayEntryActivity route
			// reports; 0 is success here. The finally block puts back the user-cancel value for
			// other tests.
			WXAPIFactory.payErrCode = 0;
			click(info, R.id.btnPay);
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_wxpay).performClick();
			waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			// The pay screen was started from the application context, so the intent is read from
			// the application's shadow.
			Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
			// The server marks the order paid before the entry screen opens, and the screen then
			// toasts success.
			server.markPaid(no);
			open(WXPayEntryActivity.class, wx);
			assertEquals("课时费支付成功!", toast());
			// The paid order shows in the open order list.
			waitUntil(() -> ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.orderState)).getText().toString().equals("支付完成"));
		} finally {
			WXAPIFactory.payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		}
	}

	@Test
	public void myOrdersGroupLessonsByOrder() {
		signedUp();
		StudentOrderActivity orders = open(StudentOrderActivity.class, null);
		final View none = orders.findViewById(R.id.app_nodata);
		waitUntil(() -> none.getVisibility() == View.VISIBLE);
		String no = book("3", 2, "0");
		orders = open(StudentOrderActivity.class, null);
		final ListView rows = (ListView) orders.findViewById(R.id.course_order_listview);
		waitUntil(() -> rows.getAdapter() != null);
		// Two lessons from one order form a single row. It is unpaid, at 240, with one goods child
		// per lesson.
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("未支付", ((TextView) row.findViewById(R.id.orderState)).getText().toString());
		assertEquals("￥240", ((TextView) row.findViewById(R.id.orderMoney)).getText().toString());
		assertEquals(2, ((ViewGroup) row.findViewById(R.id.orderGoods)).getChildCount());
		tapRow(rows, 0);
		// Tapping the row passes that order number on.
		assertEquals(no, next(orders).getStringExtra("orderno"));
	}

	@Test
	public void myLessonsAndRefund() {
		signedUp();
		server.markPaid(book("3", 1, "0"));
		final StudentCourseActivity mine = open(StudentCourseActivity.class, null);
		final ListView rows = (ListView) mine.findViewById(R.id.course_sub_listview);
		waitUntil(() -> rows.getAdapter() != null);
		View row = rows.getAdapter().getView(0, null, rows);
		// A paid future lesson shows as not started, with coach 3's name.
		assertEquals("未开始", ((TextView) row.findViewById(R.id.courseState)).getText().toString());
		assertEquals("张伟", ((TextView) row.findViewById(R.id.coach_name)).getText().toString());
		tapRow(rows, 0);
		final StudentCourseInfoActivity info = open(StudentCourseInfoActivity.class, next(mine));
		click(info, R.id.btnCancel);
		confirmDialog();
		waitForToast("退费申请已提交,请等待处理");
		// Cancelling a paid lesson files a refund. After confirming, the refund screen opens and
		// the server holds one refund record.
		assertEquals(StudentReturnFeeActivity.class.getName(), next(info).getComponent().getClassName());
		assertEquals(1, call("user/getStudentReturnFeeInfo", "studentid", Common.getUserInfo().getId()).getAsJsonArray("result").size());
		click(mine, R.id.finished);
		// The finished tab then lists the lesson as cancelled.
		waitUntil(() -> rows.getAdapter().getCount() == 1
				&& ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.courseState)).getText().toString().equals("已取消"));
	}

	@Test
	public void reviewAPastLesson() {
		signedUp();
		String no = book("3", 1, "0");
		server.markPaid(no);
		synchronized (server.state()) {
			// Moves the order's slots to yesterday so the lesson counts as past. Bookings and
			// slots are matched by slot id under the server's lock.
			for (JsonObject b : server.state().bookings) {
				if (b.get("orderno").getAsString().equals(no)) {
					for (JsonObject sl : server.state().slots) {
						if (sl.get("id").equals(b.get("slotid"))) {
							sl.addProperty("sy001", LocalDate.now().minusDays(1).toString());
						}
					}
				}
			}
		}
		final StudentCourseActivity mine = open(StudentCourseActivity.class, null);
		final ListView rows = (ListView) mine.findViewById(R.id.course_sub_listview);
		waitUntil(() -> rows.getAdapter() != null); // the upcoming tab's list, loaded first
		click(mine, R.id.finished);
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		tapRow(rows, 0);
		final StudentCourseInfoActivity info = open(StudentCourseInfoActivity.class, next(mine));
		// The review icon becomes visible once the past lesson's info has loaded.
		waitUntil(() -> info.findViewById(R.id.ivPl).getVisibility() == View.VISIBLE);
		click(info, R.id.ivPl);
		CourseBBSActivity bbs = open(CourseBBSActivity.class, next(info));
		click(bbs, R.id.btnBbsSave);
		// An empty review is refused at once.
		assertEquals("评论内容不能为空!", toast());
		type(bbs, R.id.bbsContent, "准时,讲解细致");
		// star_04 sets four stars, which the server stores as score "4.0".
		click(bbs, R.id.star_04);
		click(bbs, R.id.btnBbsSave);
		waitForToast("评论信息上传成功,感谢你的参与!");
		// On success the info screen shows the student's own review.
		waitUntil(() -> info.findViewById(R.id.ll_pl_content).getVisibility() == View.VISIBLE);
		assertEquals("准时,讲解细致", text(info, R.id.my_content));
		// The newest review comes first in the coach's list.
		JsonObject first = call("user/coachBBS", "coachid", "3", "rows", "10", "page", "1").getAsJsonArray("result").get(0).getAsJsonObject();
		assertEquals("准时,讲解细致", first.get("content").getAsString());
		assertEquals("4.0", first.get("score").getAsString());
	}
}
