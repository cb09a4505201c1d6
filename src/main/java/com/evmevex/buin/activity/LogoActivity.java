/*
 * Shows the activity_splash layout for a fixed 3000 ms, then starts ZiceSplashActivity and
 * finishes itself. A static handler holds the delayed jump, and onDestroy clears all of its
 * pending messages.
 */
package com.evmevex.buin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import com.evmevex.crglib.core.ResourceUtil;

public class LogoActivity extends Activity {

	private static final int AD_TIME_OUT = 3000;

	/**
	 * Static, so every instance shares it; onDestroy's removeCallbacksAndMessages(null) drops
	 * everything queued on it, including the jump.
	 */
	static Handler handler = new Handler();

	private FrameLayout mSplashContainer;

	private Activity mCurAct = null;

	private boolean hasCallBack = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this,"activity_splash"));
		mSplashContainer = findViewById(ResourceUtil.getId(this,"splash_container"));

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				gotoMainActivity();
			}
		}, AD_TIME_OUT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	private void gotoMainActivity() {
		try{
			Intent intentMainActivity = new Intent(LogoActivity.this,ZiceSplashActivity.class);
			startActivity(intentMainActivity);
			mSplashContainer.removeAllViews();
			finish();
		}catch (Exception e){

		}

	}
}
