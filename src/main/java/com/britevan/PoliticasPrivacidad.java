package com.britevan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Muestra la política de privacidad; con el extra booleano "cerrar" en true muestra un botón que
 * la cierra.
 */
public class PoliticasPrivacidad extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_politicas_privacidad);

		Button btnCerrar = (Button) findViewById(R.id.btnCerrarPoliticas);
		if (getIntent().getBooleanExtra("cerrar", false)) {
			btnCerrar.setVisibility(View.VISIBLE);
		}
	}

	public void cerrar(View v) {
		finish();
	}
}
