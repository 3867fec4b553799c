/*
 * Tests the wallet, the Alipay account, withdrawal, refunds, sharing and the free trial lesson by
 * driving the activities and seeding the test server through call(). Each screen reached by a
 * click is opened with next(), which checks the started intent and then starts that activity.
 * Server work finishes asynchronously, so results are awaited with waitText, waitRows, waitUntil
 * or waitForToast, not read at once. The recorders WXAPIFactory.sent and Tencent.shared capture
 * outgoing share messages; sent is cleared before its own use.
 */
package com.valtarex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.valtarex.student.wxapi.WXEntryActivity;
import com.welmenix.android.main.MainActivity;
import com.welmenix.android.user.BindAccountActivity;
import com.welmenix.android.user.CashPayActivity;
import com.welmenix.android.user.ExperienceActivity;
import com.welmenix.android.user.ExperienceMapActivity;
import com.welmenix.android.user.ShareActivity;
import com.welmenix.android.user.SocialActivity;
import com.welmenix.android.user.StudentReturnFeeActivity;
import com.welmenix.android.user.UserInfoActivity;
import com.welmenix.android.user.WalletActivity;
import com.welmenix.android.utils.Common;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 22-27: wallet, Alipay account, withdrawal, refunds, sharing, free trial lesson. */
public class WalletShareTrialJobsTest extends AppTest {

	/** Starts the activity the given one started last (it must be of type). */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// The intent is consumed here, so the same started screen cannot be read twice.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Taps OK on the confirmation dialog just shown. */
	private static void confirm() {
		// Acts on the most recently shown dialog, so it must follow straight after the click that
		// opened the confirmation.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void waitText(final Activity a, final int id, final String text) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		});
	}

	private static void waitRows(final Activity a, final int id, final int rows) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListView lv = (ListView) a.findViewById(id);
				// The adapter stays null until the list's data arrives, so both checks are needed.
				return lv.getAdapter() != null && lv.getAdapter().getCount() == rows;
			}
		});
	}

	@Test
	public void walletShowsBalancesAndCashRecords() {
		login();
		UserInfoActivity info = start(UserInfoActivity.class);
		click(info, R.id.rl_wallet);
		Activity wallet = next(info, WalletActivity.class);
		assertEquals("50.00", text(wallet, R.id.tv_account));
		assertEquals("100.00", text(wallet, R.id.tv_balance));
		click(wallet, R.id.wallet_account);
		// The cash record list holds one row, and the "no data" view is hidden.
		waitRows(wallet, R.id.coachWallet_listview, 1);
		assertEquals(View.GONE, wallet.findViewById(R.id.app_nodata).getVisibility());
	}

	@Test
	public void bindAndUnbindAlipayAccount() {
		String phone = login();
		CashPayActivity cashPay = start(CashPayActivity.class);
		click(cashPay, R.id.rlAccount);
		Activity bind = next(cashPay, BindAccountActivity.class);
		click(bind, R.id.btnAuthCode);
		waitForToast("验证码已发送到指定手机,请注意查收!");
		type(bind, R.id.account_name, "张三");
		type(bind, R.id.et_account, "zhangsan@example.com");
		// The code the server last sent to this phone is read back, so the SMS request must come
		// first.
		type(bind, R.id.code, server.lastSmsCode(phone));
		click(bind, R.id.btnBind);
		confirm();
		waitForToast("支付宝帐号绑定成功");
		assertTrue(bind.isFinishing());
		// The bound account is shown as account(name), and after unbinding it is shown as empty
		// text.
		waitText(cashPay, R.id.cashpay_account_alipay, "zhangsan@example.com(张三)");

		click(cashPay, R.id.rlAccount);
		Activity unbind = next(cashPay, BindAccountActivity.class);
		// Because an account is now bound, the same screen opens in unbind mode.
		assertEquals("解除绑定", text(unbind, R.id.btnBind));
		click(unbind, R.id.btnAuthCode);
		waitForToast("验证码已发送到指定手机,请注意查收!");
		type(unbind, R.id.code, server.lastSmsCode(phone));
		click(unbind, R.id.btnBind);
		confirm();
		waitForToast("支付宝帐号解除绑定成功");
		waitText(cashPay, R.id.cashpay_account_alipay, "");
	}

	@Test
	public void withdrawCashLowersTheBalance() {
		String phone = login();
		String id = Common.getUserInfo().getId();
		// The SMS code and the account binding are made through the server API, so the UI test
		// starts with an Alipay account already bound.
		call("user/smscode", "username", phone, "texttype", "7");
		call("user/bindaccount", "studentid", id, "account", "a@example.com", "accountname", "张三", "smscode", server.lastSmsCode(phone));
		UserInfoActivity info = start(UserInfoActivity.class);
		click(info, R.id.rl_wallet);
		Activity wallet = next(info, WalletActivity.class);
		click(wallet, R.id.titleBarRight);
		CashPayActivity cashPay = next(wallet, CashPayActivity.class);
		waitText(cashPay, R.id.cashpay_account_alipay, "a@example.com(张三)");
		click(cashPay, R.id.btnAuthCode);
		waitForToast("验证码已发送到指定手机,请注意查收!");
		type(cashPay, R.id.code, server.lastSmsCode(phone));
		// 60 exceeds the withdrawable 50, so it is rejected at once; 20 is accepted, and the
		// user's cash then falls from 50 to 30.
		type(cashPay, R.id.et_money, "60");
		click(cashPay, R.id.btnPay);
		assertEquals("您申请的提现金额不合法!", toast());
		type(cashPay, R.id.et_money, "20");
		click(cashPay, R.id.btnPay);
		confirm();
		waitForToast("提现申请成功,工作人员会在2个工作日内处理您的提现申请!");
		waitRows(cashPay, R.id.cash_listview, 1);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "30".equals(Common.getUserInfo().getCash());
			}
		});
	}

	@Test
	public void refundsListThePendingRefund() {
		login();
		String id = Common.getUserInfo().getId();
		call("user/updateStuInfo", "id", id, "st006", "1");
		String slot = null;
		// Scans every coach's timetable for tomorrow and keeps the last slot whose state is "1";
		// if none is found, slot stays null.
		for (JsonObject c : server.state().coaches) {
			for (JsonElement e : call("user/getCoachCourse", "coachid", c.get("id").getAsString(), "sy001",
					LocalDate.now().plusDays(1).toString()).getAsJsonArray("result")) {
				if (e.getAsJsonObject().get("state").getAsString().equals("1")) slot = e.getAsJsonObject().get("id").getAsString();
			}
		}
		String no = call("user/studentSubCourseOrder", "studentid", id, "syllabusids", slot, "ticket", "0").get("orderno").getAsString();
		server.markPaid(no);
		// Asking for a refund on the paid order leaves it pending, which the refund list shows on
		// its row.
		call("user/studentCourseReturnfee", "studentid", id, "syllabusid", slot, "orderid", no);
		MainActivity main = start(MainActivity.class);
		click(main, R.id.menu_fee);
		Activity fee = next(main, StudentReturnFeeActivity.class);
		waitRows(fee, R.id.course_fee_listview, 1);
		ListView lv = (ListView) fee.findViewById(R.id.course_fee_listview);
		// Builds the first row straight from the adapter, so its state text can be read without
		// layout.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("退费处理中", ((TextView) row.findViewById(R.id.courseState)).getText().toString());
	}

	@Test
	public void shareToWeChatAndQq() {
		login();
		ShareActivity share = start(ShareActivity.class);
		click(share, R.id.btnShare);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(share).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(share).getNextStartedActivity();
		SocialActivity wx = start(SocialActivity.class, intent);
		// Cleared so that entry 0 below is the request made by this click.
		WXAPIFactory.sent.clear();
		click(wx, R.id.socialize_wxcircle);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !WXAPIFactory.sent.isEmpty();
			}
		});
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
		// A WeChat moments share sends a link ending /share/<st007>?t=2, and the QQ share below
		// ends with ?t=4.
		assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("/share/" + Common.getUserInfo().getSt007() + "?t=2"));
		shadowOf(Looper.getMainLooper()).idle();
		// The WeChat reply arrives as an intent started from the application; starting
		// WXEntryActivity with it delivers the result, which shows the success toast and finishes
		// the share screen.
		Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		start(WXEntryActivity.class, back);
		assertEquals("分享并获得红包成功", toast());
		assertTrue(wx.isFinishing());

		SocialActivity qq = start(SocialActivity.class, intent);
		click(qq, R.id.socialize_qq);
		assertEquals("分享并获得红包成功", toast());
		assertTrue(qq.isFinishing());
		// Checks the most recent entry, since earlier tests may have added others to the list.
		assertTrue(Tencent.shared.get(Tencent.shared.size() - 1).getString("targetUrl").endsWith("?t=4"));
	}

	@Test
	public void bookAndGiveUpTheFreeTrialLesson() {
		login();
		MainActivity main = start(MainActivity.class);
		click(main, R.id.idx_home_id_free);
		ExperienceActivity exp = next(main, ExperienceActivity.class);
		waitText(exp, R.id.btnExp, "马上体验");

		click(exp, R.id.rlAddr);
		ExperienceMapActivity map = next(exp, ExperienceMapActivity.class);
		final BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// Markers load asynchronously, so the test waits until at least one exists before
		// clicking.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !baiduMap.getMarkers().isEmpty();
			}
		});
		// Clicking a marker and then its info window picks that site, fills exp_addr and finishes
		// the map screen.
		baiduMap.performMarkerClick(baiduMap.getMarkers().get(0));
		baiduMap.performInfoWindowClick();
		shadowOf(Looper.getMainLooper()).idle();
		String site = text(exp, R.id.exp_addr);
		assertTrue(map.isFinishing() && !site.isEmpty());

		click(exp, R.id.rlDate);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(exp, R.id.rlTime);
		AdapterView<?> gv = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.gridView_time);
		// Grid items 0 and 4 together give the text "09:00,14:00".
		gv.performItemClick(gv.getAdapter().getView(0, null, gv), 0, 0);
		gv.performItemClick(gv.getAdapter().getView(4, null, gv), 4, 4);
		assertEquals("09:00,14:00", text(exp, R.id.exp_time));

		// After submitting, the same button flips to cancel, and a second press gives the trial
		// up, which hides the button row.
		click(exp, R.id.btnExp);
		confirm();
		waitForToast("您的体验信息提交成功!");
		waitText(exp, R.id.btnExp, "取消体验");
		assertEquals(LocalDate.now().toString(), text(exp, R.id.exp_date));
		assertEquals("09:00,14:00", text(exp, R.id.exp_time));
		assertEquals(site, text(exp, R.id.exp_addr));

		click(exp, R.id.btnExp);
		confirm();
		waitForToast("您的体验信息已取消");
		waitText(exp, R.id.tvHint, "你放弃了平台免费练车体验");
		assertEquals(View.GONE, exp.findViewById(R.id.rlBtn).getVisibility());
	}
}
