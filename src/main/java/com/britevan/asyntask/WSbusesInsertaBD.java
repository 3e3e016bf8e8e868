/*
 * Writes the downloaded bus list into the local buses table on a background thread, then starts
 * the route download through WSRutasSincroniza. doInBackground inserts each complete feature
 * inside a single transaction and publishes a whole-number percentage after every feature.
 * onProgressUpdate shows it in the second splash message and switches to the step-two text in
 * green at 100. onPostExecute runs after doInBackground however many rows were written.
 */
package com.britevan.asyntask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.widget.TextView;

import com.britevan.R;
import com.britevan.gson.GsonBusesAttributes;
import com.britevan.gson.GsonBusesSincroniza;
import com.britevan.sql.Conexion;
import com.britevan.util.Util;

public class WSbusesInsertaBD extends AsyncTask<String, Float, Integer> {

	private Activity mActivity;
	TextView tvMensaje;
	Util u;
	GsonBusesSincroniza listaSincronizacion;

	public WSbusesInsertaBD(Activity parent, GsonBusesSincroniza resultSincro) {
		mActivity = parent;
		u = new Util(mActivity);
		listaSincronizacion = resultSincro;
	}

	protected void onPreExecute() {
		tvMensaje = (TextView) mActivity
				.findViewById(R.id.textViewSplashMensaje2);
		tvMensaje.setText(mActivity.getString(R.string.msj_dialog_actualizando));
	}

	@SuppressLint("ResourceAsColor")
	protected void onProgressUpdate(Float... valores) {

		tvMensaje.setText("Actualizando Buses " + valores[0].intValue()
				+ "% de 100%");
		if (valores[0].intValue() == 100) {
			tvMensaje.setText(mActivity.getString(R.string.msj_dialog_paso2));
			tvMensaje.setTextColor(mActivity.getResources().getColor(
					R.color.verde));
		}

	}

	protected void onPostExecute(Integer result) {
		WSRutasSincroniza ps = new WSRutasSincroniza(mActivity);
		// The route query is built from resource pieces and selects every record with OBJECTID
		// greater than zero.
		String url = mActivity.getString(R.string.url_ruta)
				+ mActivity.getString(R.string.url_ruta_get_outfields) + "&"
				+ mActivity.getString(R.string.url_ruta_get_returngeometry)
				+ "&where=OBJECTID+" + u.convertirURL(">0") + "&"
				+ mActivity.getString(R.string.url_ruta_get_type);
		ps.execute(url);
	}


	protected Integer doInBackground(String... params) {
		Conexion con = new Conexion(mActivity);

		// Null or empty features skip all database work, but the route download still starts
		// afterward.
		if (listaSincronizacion.features != null
				&& listaSincronizacion.features.length > 0) {
			con.trucarBuses();
			SQLiteDatabase sampleDB = con.getDb();

			String sql = "INSERT INTO buses "
					+ "(id,tipo_id,nombre,destino,horarios,color,forma_id)"
					+ "  VALUES " + "(?,?,?,?,?,?,?" + ");";

			SQLiteStatement stmt = sampleDB.compileStatement(sql);
			sampleDB.beginTransaction();
			int x = 0;
			for (GsonBusesAttributes atr : listaSincronizacion.features) {
				stmt.clearBindings();

				// A feature is inserted only when all five strings are present and AGENCY_ID is
				// non-zero; otherwise it only advances the counter.
				if (atr.attributes.ROUTE_ID != null
						&& atr.attributes.AGENCY_ID != 0
						&& atr.attributes.ROUTE_SHORT_NAME != null
						&& atr.attributes.TRIP_HEADSIGN != null
						&& atr.attributes.ROUTE_COLOR != null
						&& atr.attributes.SHAPE_ID != null) {

					stmt.bindString(1, atr.attributes.ROUTE_ID);
					// The numeric agency id is stored as text, so 3 becomes "3".
					stmt.bindString(2, Integer.toString(atr.attributes.AGENCY_ID));
					stmt.bindString(3, atr.attributes.ROUTE_SHORT_NAME);
					stmt.bindString(4, atr.attributes.TRIP_HEADSIGN);
					// The horarios column is always written as an empty string here.
					stmt.bindString(5, "");
					// The color gets a leading #, so FF0000 is stored as #FF0000.
					stmt.bindString(6, "#" + atr.attributes.ROUTE_COLOR);
					stmt.bindString(7, atr.attributes.SHAPE_ID);
					stmt.execute();
					x++;
					// The percentage uses integer division, so feature 7 of 8 gives 87 and the
					// last one gives 100.
					publishProgress((float) ((x * 100) / listaSincronizacion.features.length));
				} else {
					x++;
					publishProgress((float) ((x * 100) / listaSincronizacion.features.length));
				}
			}
			stmt.close();
			// Commits all rows together; endTransaction without this call would discard them.
			sampleDB.setTransactionSuccessful();
			sampleDB.endTransaction();
			sampleDB.close();
		}
		return 1;
	}
}
