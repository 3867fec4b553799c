/*
 * End-to-end Robolectric tests of the account screens against the test server: registering with an
 * SMS code, logging in, resetting a password, the settings and about pages, feedback, messages and
 * logging out. Each test drives real activities with AppTest's taps and typed text and follows
 * screen changes through the intents they start. It waits on the main looper for server replies.
 * It then checks both the UI (toasts, visibility, login state in Common) and the server, either
 * through its state under its lock or by calling its actions directly. Tests that need an existing
 * account create a fresh one with login().
 */
package com.valtarex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welmenix.android.main.CostActivity;
import com.welmenix.android.main.HelpActivity;
import com.welmenix.android.user.AboutActivity;
import com.welmenix.android.user.ForgetActivity;
import com.welmenix.android.user.IdeaActivity;
import com.welmenix.android.user.LoginActivity;
import com.welmenix.android.user.MessageActivity;
import com.welmenix.android.user.MessageDetalActivity;
import com.welmenix.android.user.ProtocolActivity;
import com.welmenix.android.user.RegisterActivity;
import com.welmenix.android.user.SettingActivity;
import com.welmenix.android.utils.Common;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 8-10 and 18-21: register, log in, forgotten password; settings, feedback, messages, log out. */
public class AccountJobsTest extends AppTest {

	/** Starts the screen that the last tap on from opened. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the oldest started intent not yet read, so each call consumes one. With nothing
		// started the intent is null and the next line throws; a different screen fails the class
		// check.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The new screen is built from that same intent, so any extras the tapping screen put on
		// it arrive.
		return start(type, intent);
	}

	/**
	 * Used after taps whose screen closes only once the server answers. It polls until finish()
	 * has been called on the activity.
	 */
	static void waitFinished(final Activity a) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	@Test
	public void registerWithSmsCodeThenLogsIn() {
		Common.logout();
		Activity login = start(LoginActivity.class);
		click(login, R.id.userRegister);
		RegisterActivity reg = next(login, RegisterActivity.class);
		click(reg, R.id.tv_protocol);
		// The protocol intent is consumed here so later next calls on reg see only newer intents.
		next(reg, ProtocolActivity.class);
		// The suffix comes from the clock, which keeps the number away from earlier runs. For
		// example, nanoTime 123456789 % 9000 = 3789, plus 1000 gives 4789, so the phone is
		// 13900004789.
		String phone = "1390000" + (System.nanoTime() % 9000 + 1000);
		type(reg, R.id.phone, phone);
		click(reg, R.id.btnAuthCode);
		// The code request is answered on another thread. Wait for the reply toast before asking
		// the server for the code it recorded for this number.
		waitForToast("验证码已发送到指定手机,请注意查收!");
		type(reg, R.id.password, "abc135");
		type(reg, R.id.password2, "abc135");
		type(reg, R.id.code, server.lastSmsCode(phone));
		// This toast is checked right after the tap without waiting: the missing agreement tick is
		// caught before any reply comes back.
		click(reg, R.id.btnRegister);
		assertEquals("请仔细阅读用户协议并同意才能注册!", toast());
		// tvProtocol is the agreement tick box, not the tv_protocol link tapped earlier.
		click(reg, R.id.tvProtocol);
		click(reg, R.id.btnRegister);
		// Success ends both the register and login screens. Common then holds the new user, with
		// state "1".
		waitFinished(reg);
		assertTrue(login.isFinishing());
		assertEquals(phone, Common.getUserInfo().getUsername());
		assertEquals("1", Common.getUserInfo().getState());
		// Logging out first keeps call() from adding a token. The two checks that follow test only
		// the stored password: a wrong one gives appcode "0" and the registered one "1".
		Common.logout();
		assertEquals("0", call("user/login", "username", phone, "passwd", "abc136", "os", "t").get("appcode").getAsString());
		assertEquals("1", call("user/login", "username", phone, "passwd", "abc135", "os", "t").get("appcode").getAsString());
	}

	@Test
	public void logInRefusesWrongPasswordTakesRight() {
		// This leaves a registered account with password abc135 and no session in the app.
		String phone = login();
		Common.logout();
		Activity a = start(LoginActivity.class);
		click(a, R.id.btnLogin);
		// An empty form is refused at once with a prompt for the phone number.
		assertEquals("请输入登录手机号码!", toast());
		type(a, R.id.username, phone);
		type(a, R.id.password, "abc999");
		click(a, R.id.btnLogin);
		// A wrong password is rejected by the server, so the toast is waited for, and the user
		// stays logged out.
		waitForToast("用户名或密码错误");
		assertFalse(Common.isLogin());
		type(a, R.id.password, "abc135");
		click(a, R.id.btnLogin);
		// A correct login closes the screen and stores the user in Common.
		waitFinished(a);
		assertEquals(phone, Common.getUserInfo().getUsername());
		assertTrue(Common.isLogin());
	}

	@Test
	public void forgottenPasswordIsReplaced() {
		String phone = login();
		Common.logout();
		Activity login = start(LoginActivity.class);
		click(login, R.id.forget);
		Activity a = next(login, ForgetActivity.class);
		type(a, R.id.phone, phone);
		click(a, R.id.btnAuthCode);
		waitForToast("验证码已发送到指定手机,请注意查收!");
		type(a, R.id.password, "xyz2");
		click(a, R.id.btnRegister);
		// A four-character password is refused at once; six is the minimum.
		assertEquals("密码位数不能小于6位", toast());
		type(a, R.id.password, "xyz246");
		// Both fields must match, and the code must be the one just sent to this phone.
		type(a, R.id.password2, "xyz246");
		type(a, R.id.code, server.lastSmsCode(phone));
		click(a, R.id.btnRegister);
		waitFinished(a);
		assertEquals("密码重置成功,请重新登录!", toast());
		// The server no longer accepts the old password and accepts the new one.
		assertEquals("0", call("user/login", "username", phone, "passwd", "abc135", "os", "t").get("appcode").getAsString());
		assertEquals("1", call("user/login", "username", phone, "passwd", "xyz246", "os", "t").get("appcode").getAsString());
	}

	@Test
	public void settingsAndInfoPages() {
		Common.logout();
		Activity set = start(SettingActivity.class);
		// Logged out, settings hides the logout button, and the feedback row sends the user to log
		// in instead.
		assertEquals(View.GONE, set.findViewById(R.id.btnLogout).getVisibility());
		click(set, R.id.ll_idea);
		next(set, LoginActivity.class);
		click(set, R.id.ll_about);
		Activity a = next(set, AboutActivity.class);
		click(a, R.id.about_rl_01);
		// The first about row asks for confirmation in a dialog. Confirming starts an ACTION_CALL
		// intent with a tel: URI.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:02800000000"), call.getData());
		click(a, R.id.about_rl_02);
		// The second and third rows copy a value to the clipboard; the third replaces what the
		// second copied.
		assertEquals("微信公众号已复制到剪切板,请登录微信进行查找", toast());
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("examplepublicaccount", clip.getText().toString());
		click(a, R.id.about_rl_03);
		assertEquals("100000000", clip.getText().toString());
		click(a, R.id.about_rl_04);
		// Row 4 opens help, row 5 opens a web page (checked only by its data URI), and row 6 opens
		// the cost page.
		next(a, HelpActivity.class);
		click(a, R.id.about_rl_05);
		assertEquals(Uri.parse("http://www.drivingschool.example"), shadowOf(a).getNextStartedActivity().getData());
		click(a, R.id.about_rl_06);
		next(a, CostActivity.class);
	}

	@Test
	public void feedbackIsSent() {
		login();
		Activity set = start(SettingActivity.class);
		click(set, R.id.ll_idea);
		Activity a = next(set, IdeaActivity.class);
		// Sending with empty text gives a prompt instead of a request.
		click(a, R.id.Button_TitleBar_Right);
		assertEquals("请输入你的意见或建议", toast());
		type(a, R.id.idea, "希望增加夜间课时");
		click(a, R.id.Button_TitleBar_Right);
		// The screen closes only after the server has accepted the feedback.
		waitFinished(a);
		assertEquals("信息上传成功,感谢你的参与!", toast());
		// The server's state is also used by the thread that answers requests, so it is read under
		// its lock. The last advice is the one just sent.
		synchronized (server.state()) {
			List<JsonObject> advices = server.state().advices;
			assertEquals("希望增加夜间课时", advices.get(advices.size() - 1).get("content").getAsString());
		}
	}

	@Test
	public void messagesOpenAndSwipeAway() {
		login();
		Activity set = start(SettingActivity.class);
		click(set, R.id.ll_message);
		Activity a = next(set, MessageActivity.class);
		final ListView lv = (ListView) a.findViewById(R.id.message_listview);
		// The list fills from the server's reply; wait until two rows are laid out.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getChildCount() == 2;
			}
		});
		String title = ((TextView) lv.getChildAt(0).findViewById(R.id.msg_title)).getText().toString();
		// Tapping row 0 opens the detail screen, which must show that row's title.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity detail = next(a, MessageDetalActivity.class);
		assertEquals(title, ((TextView) detail.findViewById(R.id.msgTitle)).getText().toString());
		View row = lv.getChildAt(0);
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A drag across the middle of row 0: it starts 10 px inside the right edge, crosses half
		// the width and ends 10 px from the left, all within 150 ms. This is the swipe that
		// reveals the row's menu as its first child.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, lv.getWidth() - 10, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, lv.getWidth() / 2f, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y, 0));
		ViewGroup menu = (ViewGroup) ((ViewGroup) row).getChildAt(0);
		assertEquals(View.VISIBLE, menu.getVisibility());
		// The menu's first button deletes the message. Once the server answers, the adapter drops
		// to one row.
		menu.getChildAt(0).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() == 1;
			}
		});
		// rows 200 on page 1 fetches every message in one reply. The one left must not be the
		// message that was opened and deleted.
		JsonArray left = call("user/getUserMessage", "studentid", Common.getUserInfo().getId(), "rows", "200", "page", "1").getAsJsonArray("result");
		assertEquals(1, left.size());
		assertFalse(title.equals(left.get(0).getAsJsonObject().get("title").getAsString()));
	}

	@Test
	public void logOut() {
		login();
		Activity set = start(SettingActivity.class);
		click(set, R.id.btnLogout);
		// Logout is checked right after the tap, without waiting: settings is finishing and Common
		// holds no login.
		assertTrue(set.isFinishing());
		assertFalse(Common.isLogin());
		// A newly opened settings screen hides the button again.
		assertEquals(View.GONE, start(SettingActivity.class).findViewById(R.id.btnLogout).getVisibility());
	}
}
