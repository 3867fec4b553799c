/*
 * Splash screen: shows the app version name, sends earlier crash reports, and after a three-second
 * timer decides where to go. A version change since the last launch resets the guide flag, clears
 * QVersion and logs the user out. The guide then opens, or MainActivity for a returning user, with
 * push bound only when logged in.
 */
package com.welmenix.android.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.valtarex.student.R;
import com.welmenix.android.guide.GuideActivity;
import com.welmenix.android.push.PushManger;
import com.welmenix.android.utils.Common;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.util.YHAUtils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity {

	private TextView tvVersion = null;
	private Timer timer = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		
		tvVersion = (TextView)findViewById(R.id.wel_version);
		tvVersion.setText(YHAUtils.getAppVersionName(getApplicationContext()) + "版本");
		
		YHExceptionHelper.getInstance(getApplicationContext()).sendPreviousReportsToServer();
		
		timer = new Timer();
		// The task runs on the Timer's own thread, not the UI thread. onDestroy cancels it, so a
		// splash screen left within the 3 seconds opens nothing, and the thread ends.
		timer.schedule(new MainTask(), new Date(System.currentTimeMillis() + 3000));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	private class MainTask extends TimerTask{
		@Override
		public void run() {
			onStartLoginUI();
		}
	}
	
	public void onStartLoginUI(){
		YHExceptionHelper.getInstance(getApplicationContext()).sendPreviousReportsToServer();
		
		int lastVersion = YHAUtils.getSharedPreferencesInt(getApplicationContext(), "laster_version", 0);
		// 0 is the default when no version has been stored, as on the first run; e.g. stored 5 and
		// installed 6 also takes this branch, which forces the guide again.
		if(lastVersion == 0 || lastVersion != YHAUtils.getAppVersionCode(getApplicationContext())){
			YHAUtils.setSharedPreferences(getApplicationContext(), "first_guide_key", true);
			YHAUtils.setSharedPreferences(getApplicationContext(), "laster_version", YHAUtils.getAppVersionCode(getApplicationContext()));
			Common.setQVersion("");
			Common.logout();
		}
		
		// Defaults to true, so the guide also shows if the key was never written.
		boolean isFirst = YHAUtils.getSharedPreferencesBoolean(getApplicationContext(), "first_guide_key", true);

		if(isFirst){
			Intent intent = new Intent(getApplicationContext(), GuideActivity.class);
			startActivity(intent);
			// Calling finish() after each startActivity removes the splash screen from the back
			// stack.
			finish();
		}else{
			if(Common.isLogin()){
				PushManger.bindBaiduPush(getApplicationContext());
			}

			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
