/*
 * Drives the profile screen and its editor screens the way a user would, against the test server,
 * using the AppTest helpers and the next and waitFinished helpers from AccountJobsTest. Every test
 * logs in first and then opens UserInfoActivity. Most tests then reach an editor through next(),
 * act on it, and check three things: the profile label, the user info saved through Common, and
 * the server's record. The server record is read either directly or by logging in again. The
 * server state is a live object that the tests also change, so each direct read or write holds the
 * lock on server.state().
 */
package com.valtarex.student;

import static com.valtarex.student.AccountJobsTest.next;
import static com.valtarex.student.AccountJobsTest.waitFinished;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.welmenix.android.bean.AddressBean;
import com.welmenix.android.user.UpdUserInfoActivity;
import com.welmenix.android.user.UserAddrMapActivity;
import com.welmenix.android.user.UserInfoActivity;
import com.welmenix.android.user.UserMapActivity;
import com.welmenix.android.utils.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 11-17: the profile screen and its editors. */
public class ProfileJobsTest extends AppTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Polls through waitUntil because labels are filled in after a server reply rather than in
	 * onCreate. The comparison is text.equals(...), so the expected text must not be null.
	 */
	static void waitText(final Activity a, final int id, final String text) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		});
	}

	/** Taps OK in the app's confirm dialog. */
	static void confirm() {
		// Acts on the most recently shown dialog, so it must come after the click that opens the
		// dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
	}

	/**
	 * Looks up the server record by the id in the locally saved user info. The returned object is
	 * the server's own state, so callers use it inside synchronized(server.state()).
	 */
	static JsonObject serverUser() {
		return server.state().users.get(Common.getUserInfo().getId());
	}

	/**
	 * Logs in again with the password the tests use and returns the server's reply, so a test
	 * checks what the server stored rather than the local copy.
	 */
	static JsonObject relogin(String phone) {
		return call("user/login", "username", phone, "passwd", "abc135", "os", "t");
	}

	@Test
	public void profileShowsWhatTheServerHolds() {
		login();
		synchronized (server.state()) {
			serverUser().addProperty("ticket", "77");
		}
		Activity a = start(UserInfoActivity.class);
		// The label joins the server's ticket count with the saved cash, so it only matches once
		// the screen has refreshed the user info from the server.
		waitText(a, R.id.userTicket, "八戒币:77枚/现金:" + Common.getUserInfo().getCash() + "元");
		assertEquals("77", Common.getUserInfo().getTicket());
		assertEquals("未报名", text(a, R.id.user_state));
	}

	@Test
	public void avatarFromAlbumIsCroppedAndUploaded() throws Exception {
		login();
		// Writes a real 40x40 PNG into the cache directory so that the album pick can hand back a
		// file Uri the crop step can use.
		Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
		FileOutputStream out = new FileOutputStream(file);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Activity a = start(UserInfoActivity.class);
		click(a, R.id.user_iv_header);
		// Tapping the header opens a popup list. Item 0 is the choice that starts ACTION_PICK for
		// a result.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.popup_listview);
		list.performItemClick(null, 0, 0);
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Feeding back the picked file makes the screen start a crop request on that same Uri.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(Uri.fromFile(file), crop.intent.getData());
		// The crop result carries the bitmap under the "data" extra. The screen uploads it and
		// stores the path the server returns.
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		waitForToast("头像上传成功!");
		String icon = Common.getUserInfo().getIcon();
		assertTrue(icon.startsWith("icon/"));
		synchronized (server.state()) {
			assertTrue(server.state().files.get(icon).length > 0);
		}
	}

	@Test
	public void realNameIsSaved() {
		String phone = login();
		Activity info = start(UserInfoActivity.class);
		click(info, R.id.rlName);
		Activity a = next(info, UpdUserInfoActivity.class);
		// A one-character name is rejected locally with a toast and the editor stays open, so the
		// same screen can be typed into again.
		type(a, R.id.name, "张");
		click(a, R.id.Button_TitleBar_Right);
		assertEquals("学员姓名长度不正,请重新输入", toast());
		type(a, R.id.name, "张小明");
		click(a, R.id.Button_TitleBar_Right);
		// The editor only closes after the server accepts the name. The profile label is updated
		// in the still-open profile screen.
		waitFinished(a);
		assertEquals("学员姓名修改成功!", toast());
		assertEquals("张小明", text(info, R.id.user_name));
		assertEquals("张小明", relogin(phone).get("name").getAsString());
	}

	@Test
	public void phoneIsRebound() {
		login();
		Activity info = start(UserInfoActivity.class);
		click(info, R.id.rlPhone);
		Activity a = next(info, UpdUserInfoActivity.class);
		// This builds an 11-digit number whose last four digits change per run. For example, a
		// nanoTime of 123456789 gives 123456789 % 9000 = 3789, plus 1000 = 4789, so the number is
		// 13700004789.
		String phone = "1370000" + (System.nanoTime() % 9000 + 1000);
		// A three-digit number fails the phone check before anything is sent.
		type(a, R.id.phone, "137");
		click(a, R.id.Button_TitleBar_Right);
		assertEquals("手机号码输入不正确,请重新输入!", toast());
		type(a, R.id.phone, phone);
		click(a, R.id.btnAuthCode);
		waitForToast("验证码已发送到指定手机,请注意查收!");
		type(a, R.id.passwd, "abc135");
		// The code to type is the last SMS code the test server recorded for this phone.
		type(a, R.id.code, server.lastSmsCode(phone));
		click(a, R.id.Button_TitleBar_Right);
		waitFinished(a);
		assertEquals(phone, Common.getUserInfo().getUsername());
		assertEquals(phone, text(info, R.id.userPhone));
		// The new phone becomes the login name, and the unchanged password still works with it.
		assertEquals(phone, relogin(phone).get("username").getAsString());
	}

	@Test
	public void carTypeIsSavedUntilSignedUp() {
		login();
		Activity info = start(UserInfoActivity.class);
		click(info, R.id.rl_user_carType);
		Activity a = next(info, UpdUserInfoActivity.class);
		// The C2 choice is stored on the server as st006 = "2" and shown on the profile as "C2".
		click(a, R.id.c2);
		click(a, R.id.Button_TitleBar_Right);
		confirm();
		waitFinished(a);
		assertEquals("学习车型修改成功!", toast());
		assertEquals("C2", text(info, R.id.userSt006));
		synchronized (server.state()) {
			assertEquals("2", serverUser().get("st006").getAsString());
			// Setting state to "2" on the server marks the student as signed up. The title-bar
			// refresh then reloads the profile so the state label changes.
			serverUser().addProperty("state", "2");
		}
		click(info, R.id.titleBarRight);
		waitText(info, R.id.user_state, "已报名");
		click(info, R.id.rl_user_carType);
		// Once the student is signed up, the car-type row only shows a toast and opens no editor.
		assertEquals("您已报名,不能修改车型", toast());
	}

	@Test
	public void homeAddressComesFromTheMap() {
		String phone = login();
		Activity info = start(UserInfoActivity.class);
		click(info, R.id.rlAddress);
		Activity a = next(info, UserMapActivity.class);
		// An empty address field makes saving fail with a toast.
		type(a, R.id.mapAddress, "");
		click(a, R.id.Button_TitleBar_Right);
		assertEquals("未获取到设置的位置信息,请重新设置!", toast());
		// After the map click, the address field is expected to show this property's value. The
		// property is cleared only after the editor finishes, so a failure before that leaves it
		// set.
		System.setProperty("student.location.address", "示例市锦江区示例街8号");
		((MapView) a.findViewById(R.id.bmapView)).getMap().performMapClick(new LatLng(30.61, 104.05));
		waitText(a, R.id.mapAddress, "示例市锦江区示例街8号");
		click(a, R.id.Button_TitleBar_Right);
		waitFinished(a);
		System.clearProperty("student.location.address");
		assertEquals("示例市锦江区示例街8号", text(info, R.id.userAddress));
		JsonObject u = relogin(phone);
		assertEquals("示例市锦江区示例街8号", u.get("address").getAsString());
		// The latitude comes from the point that was clicked on the map.
		assertEquals("30.61", u.get("latitude").getAsString());
	}

	@Test
	public void practiceSiteIsPickedOnTheMap() {
		login();
		Activity info = start(UserInfoActivity.class);
		click(info, R.id.rl_st009);
		Activity a = next(info, UserAddrMapActivity.class);
		final BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
		// Waits until the practice sites loaded from the server appear as markers. This account
		// expects three of them.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return map.getMarkers().size() == 3;
			}
		});
		// Each marker carries its AddressBean under the "address" extra, and the info window must
		// show that site's name.
		AddressBean site = (AddressBean) map.getMarkers().get(0).getExtraInfo().getSerializable("address");
		map.performMarkerClick(map.getMarkers().get(0));
		assertEquals(site.getName(), ((TextView) map.getInfoWindow().getView().findViewById(R.id.idx_map_address)).getText());
		// Clicking the info window asks for confirmation. The screen stays open until the server
		// replies.
		map.performInfoWindowClick();
		confirm();
		assertFalse(a.isFinishing());
		waitFinished(a);
		assertEquals("练车地点修改成功!", toast());
		assertEquals(site.getName(), Common.getUserInfo().getSt009text());
		synchronized (server.state()) {
			// The server stores the site id as st009, while the local user info keeps the site's
			// name.
			assertEquals(site.getId(), serverUser().get("st009").getAsString());
		}
	}
}
