package com.valtarex.student;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ScreensTest extends AppTest {

	@Test
	public void everyDeclaredScreenOpens() throws Exception {
		login();
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.valtarex.student", PackageManager.GET_ACTIVITIES).activities;
		StringBuilder failed = new StringBuilder();
		for (ActivityInfo info : activities) {
			try {
				Activity a = start(Class.forName(info.name).asSubclass(Activity.class));
				System.out.println("OPENED " + info.name);
			} catch (Throwable t) {
				failed.append(info.name).append(": ").append(t).append('\n');
				t.printStackTrace();
			}
		}
		System.out.println("FAILED:\n" + failed);
		assertTrue(failed.toString(), failed.length() == 0);
	}
}
