/*
 * Drives the launcher, the main screen, the update check, the back key and crash-report upload
 * through Robolectric, checking each step against the test server and the app's stored
 * preferences. Each test sets up state first, through login(), signUp(), preferences or direct
 * server calls, then starts an activity and reads what it started. It reads that with next() or
 * launch(), and it finds dialogs with dialog(). login() must run before signUp(), because signUp()
 * reads the logged-in user from Common. getNextStartedActivity consumes the intent it returns, so
 * each started screen can be read only once.
 */
package com.valtarex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.util.Constant;
import com.pelronor.android.util.DateUtil;
import com.pelronor.android.util.FileHelper;
import com.pelronor.android.util.YHAUtils;
import com.pelronor.android.util.YHAVersionManager;
import com.welmenix.android.coach.StudentCourseActivity;
import com.welmenix.android.coach.StudentOrderActivity;
import com.welmenix.android.guide.GuideActivity;
import com.welmenix.android.main.IndexHomeFragment;
import com.welmenix.android.main.IndexKm1Fragment;
import com.welmenix.android.main.IndexMapActivity;
import com.welmenix.android.main.IndexSignFragment;
import com.welmenix.android.main.MainActivity;
import com.welmenix.android.main.WelcomeActivity;
import com.welmenix.android.question.QuestionClassifyActivity;
import com.welmenix.android.sign.InformactionActivity;
import com.welmenix.android.user.AboutActivity;
import com.welmenix.android.user.ExperienceActivity;
import com.welmenix.android.user.LoginActivity;
import com.welmenix.android.user.SettingActivity;
import com.welmenix.android.user.ShareActivity;
import com.welmenix.android.user.StudentReturnFeeActivity;
import com.welmenix.android.user.UserInfoActivity;
import com.welmenix.android.utils.Common;
import com.welmenix.android.widget.IndexView;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.concurrent.Callable;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** Jobs 1-4, 6 and 7: the launcher, the main screen with its menu and tabs, the update check, the back key. */
public class StartJobsTest extends AppTest {

	@Test
	public void launchGuideAndVersionReset() {
		login();
		Common.setQVersion("3");
		// The last assertion of this test shows the launcher rewrites laster_version to 1, so
		// storing 1 here makes the first launch look like a repeat run of the same build, which
		// goes straight to MainActivity and keeps the login and bank version.
		YHAUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "laster_version", 1);
		YHAUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "first_guide_key", false);
		assertEquals(MainActivity.class.getName(), launch());
		assertTrue(Common.isLogin());
		assertEquals("3", Common.getQVersion());

		// a stored version code other than this build's: guide again, logged out, bank version cleared
		YHAUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "laster_version", 0);
		// With laster_version 0 the launcher sees a different build: it shows the guide again,
		// logs out, clears the question-bank version and stores this build's code 1.
		assertEquals(GuideActivity.class.getName(), launch());
		assertFalse(Common.isLogin());
		assertEquals("", Common.getQVersion());
		assertEquals(1, YHAUtils.getSharedPreferencesInt(RuntimeEnvironment.getApplication(), "laster_version", 0));
	}

	/** Back within the launcher's 3 s: its timer opens no screen once it is gone. */
	@Test
	public void launcherLeftBeforeItsTimer() throws Exception {
		// setup() takes the launcher through create, start and resume, so its timer is already
		// pending when back is pressed.
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		welcome.get().onBackPressed();
		welcome.pause().stop().destroy();
		// Sleeping 3.5 s passes the 3 s timer, and the idle() after it runs anything it posted, so
		// the null check proves the destroyed launcher started nothing.
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(welcome.get()).getNextStartedActivity());
	}

	@Test
	public void mainScreenAndMenu() {
		// No login has happened yet, so every menu entry below must lead to LoginActivity.
		MainActivity main = start(MainActivity.class);
		assertTrue(pane(main) instanceof IndexHomeFragment);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login).getVisibility());
		// Both passes use the same entries array, so screens must list the target for entries[i]
		// at the same index i.
		int[] entries = { R.id.menu_iv_header, R.id.menu_sub, R.id.menu_fee, R.id.menu_order, R.id.menu_message };
		for (int id : entries) {
			click(main, id);
			assertEquals(LoginActivity.class.getName(), next(main));
		}

		String phone = login();
		signUp();
		final MainActivity main2 = start(MainActivity.class);
		// The home pane is replaced by IndexKm1Fragment only after the signed-up user's state has
		// loaded, so the menu is read after that.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pane(main2) instanceof IndexKm1Fragment;
			}
		});
		assertEquals(phone, text(main2, R.id.menu_username));
		assertEquals("匿名", text(main2, R.id.menu_name));
		assertEquals("已报名", text(main2, R.id.user_state));
		Class<?>[] screens = { UserInfoActivity.class, StudentCourseActivity.class, StudentReturnFeeActivity.class,
				StudentOrderActivity.class, ShareActivity.class };
		for (int i = 0; i < entries.length; i++) {
			click(main2, entries[i]);
			assertEquals(screens[i].getName(), next(main2));
		}
		click(main2, R.id.menu_setting);
		assertEquals(SettingActivity.class.getName(), next(main2));
	}

	@Test
	public void homeTab() {
		login();
		String ground;
		// The server's state is read under its own monitor, as the other readers in this class do.
		synchronized (server.state()) {
			ground = server.state().grounds.get(0).get("id").getAsString();
		}
		// Books a trial lesson for tomorrow at the first ground; tastetime passes the two hours 9
		// and 13 as a comma list.
		call("taste/addTaste", "studentid", Common.getUserInfo().getId(), "tastedate", LocalDate.now().plusDays(1).toString(),
				"tastetime", "9,13", "addressid", ground);
		call("user/updateStuInfo", "id", Common.getUserInfo().getId(), "name", "张三");
		call("user/signbespeak", "id", Common.getUserInfo().getId());
		final MainActivity main = start(MainActivity.class);
		// Both home tiles fill in asynchronously, so the wait is for both of them before their
		// states are read.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				IndexView sign = (IndexView) main.findViewById(R.id.idx_home_iv_sign);
				return sign.isAdd() && ((IndexView) main.findViewById(R.id.idx_home_iv_free)).isAdd();
			}
		});
		// Sign-up was requested but never marked paid, so the sign tile reports "1"; signUp()
		// below marks the order paid, which gives "2".
		assertEquals("1", ((IndexView) main.findViewById(R.id.idx_home_iv_sign)).getState());
		assertEquals(call("app/getApplyNumber").get("applyNumber").getAsString(),
				YHAUtils.getSharedPreferencesString(main, "applynumber", ""));
		// The tiles and screens arrays are paired by index, so tiles[i] must open screens[i].
		int[] tiles = { R.id.idx_home_id_price, R.id.idx_home_id_gps, R.id.idx_home_id_free, R.id.idx_home_id_sign, R.id.idx_home_id_help };
		Class<?>[] screens = { QuestionClassifyActivity.class, IndexMapActivity.class, ExperienceActivity.class, InformactionActivity.class,
				AboutActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			click(main, tiles[i]);
			assertEquals(screens[i].getName(), next(main));
		}
	}

	/** Job 3: a banner view recycled from entry 1 (the partner page) opens nothing for the other entries. */
	@Test
	public void bannerViewRecycledFromPartnerEntry() {
		MainActivity main = start(MainActivity.class);
		ViewPager banner = (ViewPager) main.findViewById(R.id.indexHome_viewPager);
		// The banner starts at entry 0; moving to entries 1 to 4 without animation, and idling
		// after each move, makes the pager build and recycle its page views.
		for (int i = 1; i <= 4; i++) {
			banner.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Every child still attached is clicked, including the view recycled from entry 1, and
		// none of them may start an activity.
		for (int i = 0; i < banner.getChildCount(); i++) {
			banner.getChildAt(i).performClick();
		}
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void subjectOnePassed() {
		login();
		signUp();
		final MainActivity main = start(MainActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pane(main) instanceof IndexKm1Fragment;
			}
		});
		click(main, R.id.tv_km1);
		assertEquals(QuestionClassifyActivity.class.getName(), next(main));
		click(main, R.id.btnKm1Finished);
		// Confirming that subject one has passed sets the user's st010 to "2", and that swaps the
		// pane to IndexSignFragment.
		click(dialog("提示：请确认科目一已考试通过？"), R.id.btn_confirm);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pane(main) instanceof IndexSignFragment;
			}
		});
		assertEquals("2", Common.getUserInfo().getSt010());
	}

	@Test
	public void updateCheckAndDownload() throws Exception {
		MainActivity main = start(MainActivity.class);
		// The update offer appears on its own when the main screen starts; external storage is not
		// mounted at this point.
		Dialog offer = dialog("软件版本更新提示：\r\n1. 修复已知问题\n2. 优化学车预约体验");
		assertEquals(View.VISIBLE, offer.findViewById(R.id.btn_cancle).getVisibility());
		click(offer, R.id.btn_cancle);
		PopupWindow noCard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("未检测到外置存储设备,不能下载更新!", ((TextView) noCard.getContentView().findViewById(R.id.toast_show_text)).getText().toString());
		noCard.dismiss();
		assertFalse(main.isFinishing());
		// version_key holds today's date as yyyyMMdd once the offer has been handled, which marks
		// the check done for today.
		assertEquals(DateUtil.getCurrentTime("yyyyMMdd"), YHAUtils.getSharedPreferencesString(RuntimeEnvironment.getApplication(), "version_key", ""));

		// With storage mounted, the second attempt from the settings screen downloads the package
		// and starts its installer.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final SettingActivity setting = start(SettingActivity.class);
		click(setting, R.id.ll_version);
		click(dialog("软件版本更新提示："), R.id.btn_confirm);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(setting).peekNextStartedActivity() != null;
			}
		});
		Intent install = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(Environment.getExternalStorageDirectory(), "download/student.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("Placeholder package"));
		// After starting the installer, the app kills its own process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void failedUpdateDownloadGoesOn() {
		// A one-element array lets the lambda set a flag that the wait below can read.
		final boolean[] goesOn = { false };
		// The URL names a package the server does not serve; the test passes only if the callback
		// still runs after the failed download.
		YHAVersionManager.getInstance(start(SettingActivity.class), "http://127.0.0.1:" + server.port() + "/download/none.apk", "", false)
				.checkVersion(0, () -> goesOn[0] = true);
		click(dialog("软件版本更新提示："), R.id.btn_confirm);
		waitUntil(() -> goesOn[0]);
	}

	@Test
	public void deleteImagesWithoutPictureFolder() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A plain file is created under the storage root before the call; the test passes as long
		// as deleteImages returns without throwing.
		new File(Environment.getExternalStorageDirectory(), "nhpatient").createNewFile();
		FileHelper.deleteImages();
	}

	@Test
	public void backOpensMenuThenAsksToExit() {
		MainActivity main = start(MainActivity.class);
		// The first back press opens the left menu and leaves the activity running; the second one
		// brings up the exit confirmation.
		back(main);
		assertEquals(View.VISIBLE, main.findViewById(R.id.leftfragment).getVisibility());
		assertFalse(main.isFinishing());
		back(main);
		click(dialog("确定要退出应用程序吗？"), R.id.btn_confirm);
		assertTrue(main.isFinishing());
	}

	/** Job 48: a report saved by an earlier run reaches the server at the next start and is deleted; a refused one stays. */
	@Test
	public void crashReportsSentAtNextStart() throws Exception {
		// The handler saves the report under Constant.crashDir, where exactly one file is
		// expected.
		YHExceptionHelper.getInstance(RuntimeEnvironment.getApplication()).handler(new IllegalStateException("earlier run's crash"));
		final File[] saved = new File(Environment.getExternalStorageDirectory(), Constant.crashDir).listFiles();
		assertEquals(1, saved.length);
		File refused = new File(saved[0].getParentFile(), "crash-0.log");
		// An empty report file sits beside the real one; the server refuses it, so it must still
		// exist after the upload.
		assertTrue(refused.createNewFile()); // no text: the server refuses it
		launch();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The saved report is deleted only once the server has accepted it, so its
				// disappearance marks the upload done.
				return !saved[0].exists();
			}
		});
		boolean received = false;
		synchronized (server.state()) {
			for (JsonObject report : server.state().crashReports) {
				// The OR across all received reports passes if any one of them holds the thrown
				// exception's text.
				received |= report.get("content").getAsString().contains("IllegalStateException: earlier run's crash");
			}
		}
		assertTrue(received);
		assertTrue(refused.exists());
	}

	/** Starts the launcher, lets its 3 s timer run and answers the screen it starts. */
	private static String launch() {
		final Activity welcome = start(WelcomeActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return welcome.isFinishing();
			}
		});
		// Reads the activity the launcher started once it finished; which one it is depends on the
		// stored guide and version preferences.
		return next(welcome);
	}

	/** The student gives a name, signs up and the fee is paid: state "2". */
	private static void signUp() {
		String id = Common.getUserInfo().getId();
		call("user/updateStuInfo", "id", id, "name", "张三");
		// The order id returned by signbespeak is marked paid, which moves the student to state
		// "2".
		server.markPaid(call("user/signbespeak", "id", id).get("id").getAsString());
	}

	private static Fragment pane(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.rightfragment);
	}

	private static String next(Activity activity) {
		// The intent is consumed, so a second call returns the next one; with no started activity
		// the call throws.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void back(Activity activity) {
		// Back is sent as a down and up pair, so handlers on either edge of the key see it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Waits for the app's dialog whose message starts with text. */
	private static Dialog dialog(final String text) {
		final Dialog[] found = new Dialog[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					TextView message = (TextView) d.findViewById(R.id.tv_message);
					// Any shown dialog whose message starts with text matches, and the last one in
					// the list wins; dialogs without tv_message are skipped.
					if (d.isShowing() && message != null && message.getText().toString().startsWith(text)) {
						found[0] = d;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		// Idling the main looper runs whatever the click posted before the caller checks its
		// effects.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
