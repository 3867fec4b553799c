package com.valtarex.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelronor.android.util.YHAUtils;
import com.welmenix.android.guide.GuideActivity;
import com.welmenix.android.main.MainActivity;
import com.welmenix.android.main.WelcomeActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does, against the stand-in server: the launcher WelcomeActivity and its 3 s
 * timer, the guide on a first run, the main screen; then a later run (Welcome straight to the main
 * screen). Prints what the main screen shows and draws it to target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		System.out.println("First run:");
		launch();
		System.out.println("Later run:");
		final Activity main = launch();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !YHAUtils.getSharedPreferencesString(main, "applynumber", "").isEmpty();
			}
		});
		View decor = main.getWindow().getDecorView();
		StringBuilder shown = new StringBuilder();
		texts(decor, shown);
		System.out.println("Main screen shows:" + shown);
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/main-screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Drawn to target/main-screen.png");
	}

	/** Launches WelcomeActivity, lets its timer run and follows what it starts (on a first run the guide's third page) to MainActivity. */
	private static Activity launch() {
		final Activity welcome = start(WelcomeActivity.class);
		System.out.println("  WelcomeActivity: " + ((TextView) welcome.findViewById(R.id.wel_version)).getText());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return welcome.isFinishing();
			}
		});
		Intent next = shadowOf(welcome).getNextStartedActivity();
		if (next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
			Activity guide = start(GuideActivity.class, next);
			ViewPager pages = (ViewPager) guide.findViewById(R.id.guidePages);
			System.out.println("  GuideActivity: " + pages.getAdapter().getCount() + " pages");
			pages.setCurrentItem(2);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			click(guide, R.id.btnGuideStart);
			next = shadowOf(guide).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		System.out.println("  MainActivity");
		return start(MainActivity.class, next);
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
