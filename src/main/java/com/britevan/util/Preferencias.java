package com.britevan.util;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.britevan.R;

/**
 * Preferencias de la aplicación: ejecutaSincronizacion pide volver a sincronizar los datos del
 * SITP (la sincronización la deja en false al terminar).
 */
public class Preferencias extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferencias);
	}
}
