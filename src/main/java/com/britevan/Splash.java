/*
 * Launcher screen. On the first start (pref ejecutaSincronizacion, true by default) it runs the
 * sync chain of asyntask/, which writes its progress into the three texts, then opens Home and
 * finishes this screen; later starts go straight to Home.
 */
package com.britevan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.britevan.asyntask.WSparaderosSincroniza;

public class Splash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		if (pref.getBoolean("ejecutaSincronizacion", true)) {
			new WSparaderosSincroniza(this).execute("");
		} else {
			startActivity(new Intent(this, Home.class));
			finish();
		}
	}
}
