package com.prisanex.fruitwallpaper.wallpaperhd;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Confirmation screen opened after an apply or a save: shows the text stored under "skin".
 */
public class phuket extends Activity {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		TextView message = new TextView(this);
		message.setText(getSharedPreferences("craigslist", MODE_PRIVATE).getString("skin", ""));
		setContentView(message);
	}
}
