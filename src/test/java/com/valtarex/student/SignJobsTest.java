/*
 * Covers the sign-up flow: the document screens and the consultation call, the hospital and
 * practice-point maps, starting a sign-up, the order screen, and payment. student() prepares a
 * logged-in account with a name and can also create the sign-up order through the server API. A
 * test sets WXAPIFactory.payErrCode to choose the payment outcome, and unpaid() sets it back after
 * each test. The payment result screen is started by hand with the intent the app started.
 */
package com.valtarex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valtarex.student.wxapi.WXPayEntryActivity;
import com.welmenix.android.sign.HealthActivity;
import com.welmenix.android.sign.HospitalActivity;
import com.welmenix.android.sign.InformactionActivity;
import com.welmenix.android.sign.LiveActivity;
import com.welmenix.android.sign.PhotoActivity;
import com.welmenix.android.sign.SignMapActivity;
import com.welmenix.android.sign.SignNoticeActivity;
import com.welmenix.android.sign.SignOrderActivity;
import com.welmenix.android.sign.SignSuccessActivity;
import com.welmenix.android.user.UpdUserInfoActivity;
import com.welmenix.android.user.bean.UserBean;
import com.welmenix.android.utils.Common;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SignJobsTest extends AppTest {

	@After
	public void unpaid() {
		// Runs after every test, so a test that set a paid result cannot leave it for the next
		// one.
		WXAPIFactory.payErrCode = -2;
	}

	/** Logs a new student in with a real name; returns the sign-up order number if asked to sign up. */
	private static String student(boolean signUp) {
		login();
		UserBean ub = Common.getUserInfo();
		// The name is set both on the server and in the saved user info, so screens that check for
		// a real name pass without using the editor.
		call("user/updateStuInfo", "id", ub.getId(), "name", "张三");
		ub.setName("张三");
		Common.saveUserInfo(ub);
		// The server's reply to signbespeak holds the new order's id.
		return signUp ? call("user/signbespeak", "id", ub.getId()).get("id").getAsString() : null;
	}

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static Intent nextOfApp() {
		// The payment request is started from the application, so it is read from the
		// application's shadow rather than the activity's.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static BaiduMap markersOf(Activity a) {
		final BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !map.getMarkers().isEmpty();
			}
		});
		return map;
	}

	@Test
	public void documentsAndConsultation() {
		InformactionActivity a = start(InformactionActivity.class);
		click(a, R.id.rl_health);
		assertEquals(HealthActivity.class.getName(), next(a).getComponent().getClassName());
		click(a, R.id.rl_photo);
		assertEquals(PhotoActivity.class.getName(), next(a).getComponent().getClassName());
		click(a, R.id.rl_live);
		assertEquals(LiveActivity.class.getName(), next(a).getComponent().getClassName());
		click(a, R.id.btnConsult);
		// Confirming the dialog starts an ACTION_CALL to the consultation number.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		Intent call = next(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02800000000", call.getDataString());
	}

	@Test
	public void hospitalMap() {
		HealthActivity h = start(HealthActivity.class);
		click(h, R.id.Button_TitleBar_Right);
		HospitalActivity a = start(HospitalActivity.class, next(h));
		BaiduMap map = markersOf(a);
		map.performMarkerClick(map.getMarkers().get(0));
		View pop = map.getInfoWindow().getView();
		assertTrue(((TextView) pop.findViewById(R.id.hos_name)).getText().length() > 0);
		assertTrue(((TextView) pop.findViewById(R.id.hos_tel)).getText().toString().startsWith("电话："));
	}

	@Test
	public void startSignUpNeedsRealName() {
		login();
		InformactionActivity a = start(InformactionActivity.class);
		click(a, R.id.btnSign);
		Intent upd = next(a);
		assertEquals(UpdUserInfoActivity.class.getName(), upd.getComponent().getClassName());
		// Without a real name, the sign-up button opens the user editor with type "1".
		assertEquals("1", upd.getStringExtra("type"));

		student(false);
		final InformactionActivity b = start(InformactionActivity.class);
		click(b, R.id.btnSign);
		// With a name, the screen asks the server first, so the test waits until an activity is
		// started.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(b).peekNextStartedActivity() != null;
			}
		});
		assertEquals(SignOrderActivity.class.getName(), next(b).getComponent().getClassName());
	}

	@Test
	public void signOrderNoticeAndPayment() {
		String orderno = student(true);
		final SignOrderActivity a = start(SignOrderActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.sign_tuition).equals("报名费：￥3000");
			}
		});
		assertEquals("订单编号：" + orderno, text(a, R.id.orderno));
		click(a, R.id.rl_notice);
		assertEquals(SignNoticeActivity.class.getName(), next(a).getComponent().getClassName());

		// the stand-in answers unpaid: the order stays open
		nextOfApp();
		click(a, R.id.btnPay);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		// With payErrCode at -2, the result screen reports a cancellation and the order screen
		// stays open.
		start(WXPayEntryActivity.class, nextOfApp());
		assertEquals("本次支付已取消!", toast());
		assertTrue(!a.isFinishing());

		WXAPIFactory.payErrCode = 0;
		click(a, R.id.btnPay);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		// The server must hold the order as paid before the result screen reports success;
		// markPaid returns true when it can do so.
		assertTrue(server.markPaid(orderno));
		WXPayEntryActivity w = start(WXPayEntryActivity.class, nextOfApp());
		assertEquals("报名费支付成功!", toast());
		// A successful payment closes the order screen, and the result screen starts the success
		// screen.
		assertTrue(a.isFinishing());

		final SignSuccessActivity s = start(SignSuccessActivity.class, next(w));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The payment section is shown only after the order details have loaded.
				return s.findViewById(R.id.ll_pay).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("订单编号：" + orderno, text(s, R.id.orderno));
		assertEquals("现金支付：￥3000　八戒币支付：0枚", text(s, R.id.ordermoney));
	}

	@Test
	public void signUpPracticePoint() {
		student(true);
		final SignOrderActivity a = start(SignOrderActivity.class);
		click(a, R.id.rl_addr);
		SignMapActivity m = start(SignMapActivity.class, next(a));
		BaiduMap map = markersOf(m);
		map.performMarkerClick(map.getMarkers().get(0));
		final String name = ((TextView) map.getInfoWindow().getView().findViewById(R.id.idx_map_address)).getText().toString();
		// Clicking the info window picks the point and closes the map screen at once. The order
		// screen fills in the address later, so the test waits for it.
		map.performInfoWindowClick();
		assertTrue(m.isFinishing());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.learnAddr).equals(name);
			}
		});
		assertEquals(name, Common.getUserInfo().getSt009text());
	}
}
