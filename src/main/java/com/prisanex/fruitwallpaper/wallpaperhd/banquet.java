package com.prisanex.fruitwallpaper.wallpaperhd;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

/**
 * Shown before an interstitial: shows the "kusumesh" text for "crusade" milliseconds, then
 * finishes with RESULT_OK, which lets asphalt.onActivityResult show the ad. Left earlier, it gives no OK.
 */
public class banquet extends Activity {

	private final Handler handler = new Handler();
	private final Runnable done = new Runnable() {
		@Override
		public void run() {
			setResult(RESULT_OK);
			finish();
		}
	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		TextView message = new TextView(this);
		message.setText(getIntent().getStringExtra("kusumesh"));
		setContentView(message);
		handler.postDelayed(done, getIntent().getLongExtra("crusade", 0));
	}

	@Override
	protected void onStop() {
		handler.removeCallbacks(done);
		super.onStop();
	}
}
