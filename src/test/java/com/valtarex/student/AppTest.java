package com.valtarex.student;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelronor.android.rsa.RSAEncryptByPublicKey;
import com.pelronor.android.util.YHAUtils;
import com.welmenix.android.utils.Common;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.lang.reflect.Field;
import java.util.Scanner;
import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import org.xutils.x;

import server.StandInServer;

/**
 * Runs the app under Robolectric against the stand-in server, as the app's host would: the
 * settings point at the server, and the system's sticky connectivity broadcast is there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static StandInServer server;

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			server = StandInServer.start(0);
		}
		System.setProperty("student.serverUrl", server.baseUrl());
		System.setProperty("student.rsaPublicKey", server.publicKeyBase64());
	}

	@Before
	public void connectivity() throws ReflectiveOperationException {
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// xUtils keeps the Application of the first test that ran (x.Ext.init sets it once): point it at this test's.
		Field app = x.Ext.class.getDeclaredField("app");
		app.setAccessible(true);
		app.set(null, RuntimeEnvironment.getApplication());
	}

	/** Closes the screens a test left open: the app's EventBus is static and would still deliver to them. */
	@After
	public void closeScreens() {
		for (Stage stage : new Stage[] { Stage.RESUMED, Stage.PAUSED, Stage.STOPPED, Stage.STARTED, Stage.CREATED }) {
			for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
				InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
			}
		}
	}

	/** Runs the main looper until done holds (the server answers on another thread). */
	protected static void waitUntil(Callable<Boolean> done) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (done.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("timed out");
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/** The text of the latest toast that the app showed (its own toast views). */
	protected static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		return ((TextView) toast.getView().findViewById(R.id.toast_show_text)).getText().toString();
	}

	protected static void waitForToast(final String text) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Calls the server as the app does (RSA key parameter) and returns its reply. */
	protected static JsonObject call(String action, String... keyValues) {
		try {
			JsonObject request = new JsonObject();
			for (int i = 0; i < keyValues.length; i += 2) {
				request.addProperty(keyValues[i], keyValues[i + 1]);
			}
			if (Common.isLogin()) {
				request.addProperty("token", Common.getUserInfo().getToken());
			}
			String key = RSAEncryptByPublicKey.getInstance(server.publicKeyBase64()).encryptPublicRSA(request.toString());
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + action + "?key="
					+ URLEncoder.encode(key, "UTF-8")).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.close();
			InputStream in = c.getInputStream();
			String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			return JsonParser.parseString(reply).getAsJsonObject();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static int users = 0;

	/** Registers a new student and stores its login reply as the app's login does. */
	protected static String login() {
		String phone;
		synchronized (server.state()) {
			do { // an unused, valid (11-digit) number
				phone = "1380000" + String.format("%04d", ++users);
			} while (server.state().users.toString().contains("\"" + phone + "\""));
		}
		call("user/smscode", "username", phone, "texttype", "0");
		call("user/reg", "username", phone, "passwd", "abc135", "smscode", server.lastSmsCode(phone), "recommend", "");
		JsonObject reply = call("user/login", "username", phone, "passwd", "abc135", "os", "test");
		YHAUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), Common.USER_KEY, reply.toString());
		return phone;
	}
}
