/*
 * Stand-in for the AppRate library (com.tjeannin.apprate), which no registry here serves. It
 * keeps the library's calls that Menu makes: it counts launches and the first launch's date in
 * SharedPreferences and, once both minimums are reached, asks the user to rate the app.
 */
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRate implements DialogInterface.OnClickListener {
	static final String PREFS_NAME = "apprate_prefs";
	static final String KEY_LAUNCHES = "launch_count";
	static final String KEY_FIRST_LAUNCH = "first_launch";
	static final String KEY_DONT_SHOW = "dont_show_again";
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private final Activity hostActivity;
	private final SharedPreferences preferences;
	private long minDaysUntilPrompt = 0;
	private long minLaunchesUntilPrompt = 0;

	public AppRate(Activity hostActivity) {
		this.hostActivity = hostActivity;
		this.preferences = hostActivity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
	}

	public AppRate setMinDaysUntilPrompt(long minDaysUntilPrompt) {
		this.minDaysUntilPrompt = minDaysUntilPrompt;
		return this;
	}

	public AppRate setMinLaunchesUntilPrompt(long minLaunchesUntilPrompt) {
		this.minLaunchesUntilPrompt = minLaunchesUntilPrompt;
		return this;
	}

	// counts this launch and asks once both minimums are met
	public void init() {
		if (preferences.getBoolean(KEY_DONT_SHOW, false))
			return;
		long launches = preferences.getLong(KEY_LAUNCHES, 0) + 1;
		long now = System.currentTimeMillis();
		long firstLaunch = preferences.getLong(KEY_FIRST_LAUNCH, now);
		preferences.edit().putLong(KEY_LAUNCHES, launches).putLong(KEY_FIRST_LAUNCH, firstLaunch).commit();
		if (launches >= minLaunchesUntilPrompt && now - firstLaunch >= minDaysUntilPrompt * DAY_MILLIS)
			new AlertDialog.Builder(hostActivity)
					.setTitle("Rate this app")
					.setMessage("If you enjoy using this app, would you mind taking a moment to rate it?")
					.setPositiveButton("Rate", this)
					.setNeutralButton("Later", this)
					.setNegativeButton("No thanks", this)
					.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE)
			hostActivity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + hostActivity.getPackageName())));
		// Later asks again on the next launch; Rate and No thanks never again.
		if (which != DialogInterface.BUTTON_NEUTRAL)
			preferences.edit().putBoolean(KEY_DONT_SHOW, true).commit();
		dialog.dismiss();
	}
}
