/*
 * Stores the downloaded stops in the local paraderos table on a background thread, then starts the
 * bus download through WSbusesSincroniza. It receives the parsed list from WSparaderosSincroniza.
 * doInBackground inserts rows in one transaction and publishes a percentage after each feature.
 * onProgressUpdate writes it to the first splash message, and onPostExecute follows once
 * doInBackground returns.
 */
package com.britevan.asyntask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.widget.TextView;

import com.britevan.Home;
import com.britevan.R;
import com.britevan.gson.GsonParaderosAttributes;
import com.britevan.gson.GsonParaderosSincroniza;
import com.britevan.sql.Conexion;
import com.britevan.util.Util;

public class WSparaderosInsertaBD extends AsyncTask<String, Float, Integer> {

	private Activity mActivity;
	TextView tvMensaje;
	Util u;
	GsonParaderosSincroniza listaSincronizacion;

	/**
	 * resultSincro must be non-null, since doInBackground reads its features without a check.
	 */
	public WSparaderosInsertaBD(Activity parent, GsonParaderosSincroniza resultSincro) {
		mActivity = parent;
		u = new Util(mActivity);
		listaSincronizacion = resultSincro;
	}

	protected void onPreExecute() {
		tvMensaje = (TextView) mActivity
				.findViewById(R.id.textViewSplashMensaje1);
		tvMensaje.setText(mActivity.getString(R.string.msj_dialog_actualizando));
	}

	@SuppressLint("ResourceAsColor")
	protected void onProgressUpdate(Float... valores) {

		tvMensaje.setText("Actualizando Paraderos " + valores[0].intValue()
				+ "% de 100%");
		// Reaching 100 replaces the progress text with the step-one message in green, which
		// happens only when the loop runs through every feature.
		if (valores[0].intValue() == 100) {
			tvMensaje.setText(mActivity.getString(R.string.msj_dialog_paso1));
			tvMensaje.setTextColor(mActivity.getResources().getColor(
					R.color.verde));
		}

	}

	protected void onPostExecute(Integer result) {
		WSbusesSincroniza ps = new WSbusesSincroniza(mActivity);
		// The bus query asks for every record with OBJECTID greater than zero; outfields, geometry
		// flag and response type come from resources.
		String url = mActivity.getString(R.string.url_bus)
				+ mActivity.getString(R.string.url_bus_get_outfields) + "&"
				+ mActivity.getString(R.string.url_bus_get_returngeometry)
				+ "&where=OBJECTID+" + u.convertirURL(">0") + "&"
				+ mActivity.getString(R.string.url_bus_get_type);
		ps.execute(url);
	}


	protected Integer doInBackground(String... params) {
		Conexion con = new Conexion(mActivity);

		if (listaSincronizacion.features != null
				&& listaSincronizacion.features.length > 0) {
			// Any exception is caught, the transaction ended and the database closed, and
			// onPostExecute still moves on to the bus download.
			try {
				con.trucarParaderos();
				SQLiteDatabase sampleDB = con.getDb();

				String sql = "INSERT INTO paraderos "
						+ "(id,troncal_id,nombre,lat,lon,direccion)"
						+ "  VALUES " + "(?,?,?,?,?,?" + ");";

				SQLiteStatement stmt = sampleDB.compileStatement(sql);
				sampleDB.beginTransaction();
				int x = 0;
				for (GsonParaderosAttributes atr : listaSincronizacion.features) {
					stmt.clearBindings();
					// A feature without a stop id is skipped but still counted; every other one is inserted.
					if (atr.attributes.STOP_ID != null) {
					stmt.bindString(1, atr.attributes.STOP_ID);
					// troncal_id is always written as an empty string.
					stmt.bindString(2, "");
					// The name falls back to "No registra" when absent.
					if (atr.attributes.STOP_NAME != null) {

						stmt.bindString(3, atr.attributes.STOP_NAME);
					} else {
						stmt.bindString(3, "No registra");
					}

					// Coordinates are stored as their String.valueOf text.
					stmt.bindString(4, String.valueOf(atr.attributes.STOP_LAT));

					stmt.bindString(5, String.valueOf(atr.attributes.STOP_LON));

					// The direccion column reuses the stop name, with the same fallback.
					if (atr.attributes.STOP_NAME != null) {

						stmt.bindString(6, atr.attributes.STOP_NAME);
					} else {
						stmt.bindString(6, "No registra");
					}

					stmt.execute();
					}
					x++;
					// Integer percentage: with 4 features the values are 25, 50, 75 and 100.
					publishProgress((float) ((x * 100) / listaSincronizacion.features.length));
				}
				stmt.close();
				sampleDB.setTransactionSuccessful();
				sampleDB.endTransaction();
				sampleDB.close();
			} catch (Exception ex) {
				ex.toString();
				// When the failure happens inside the open transaction, no success mark was set,
				// so endTransaction rolls back the inserts made so far.
				if (con.getDb().inTransaction()) {
					con.getDb().endTransaction();
				}
				con.getDb().close();
			}

		}
		return 1;
	}

	/**
	 * Opens Home and finishes this activity, so it leaves the back stack.
	 */
	public void cambiarActividad() {
		Intent mainIntent = new Intent().setClass(mActivity, Home.class);
		mActivity.startActivity(mainIntent);
		mActivity.finish();
	}
}
