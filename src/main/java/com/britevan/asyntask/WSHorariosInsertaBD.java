/*
 * Writes a parsed schedule download into the local Horarios table on a background thread, shows
 * percent progress in a splash text view, and then starts the schedule-exception download. The
 * caller passes in the parsed list. doInBackground inserts each feature that has the required
 * fields inside one transaction. onProgressUpdate renders each percentage, and onPostExecute
 * starts the next download once doInBackground returns, however many rows were written.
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
import com.britevan.gson.GsonHorariosAttributes;
import com.britevan.gson.GsonHorariosSincroniza;
import com.britevan.sql.Conexion;
import com.britevan.util.Util;

class WSHorariosInsertaBD extends AsyncTask<String, Float, Integer> {

	private Activity mActivity;
	TextView tvMensaje;
	Util u;
	/**
	 * Parsed response supplied by the constructor; doInBackground reads its features array and
	 * expects the object itself to be non-null.
	 */
	GsonHorariosSincroniza listaSincronizacion;

	public WSHorariosInsertaBD(Activity parent, GsonHorariosSincroniza lista) {
		mActivity = parent;
		u = new Util(mActivity);
		listaSincronizacion = lista;
	}

	protected void onPreExecute() {
		tvMensaje = (TextView) mActivity
				.findViewById(R.id.textViewSplashMensaje2);
		tvMensaje.setText(mActivity.getString(R.string.msj_dialog_actualizando));
	}

	@SuppressLint("ResourceAsColor")
	protected void onProgressUpdate(Float... valores) {

		// Values arrive as whole percentages cast to float, so intValue() loses nothing; at 100
		// the text is replaced by the step message in green.
		tvMensaje.setText("Actualizando Horarios " + valores[0].intValue()
				+ "% de 100%");
		if (valores[0].intValue() == 100) {
			tvMensaje.setText(mActivity.getString(R.string.msj_dialog_paso2));
			tvMensaje.setTextColor(mActivity.getResources().getColor(
					R.color.verde));

		}

	}

	protected void onPostExecute(Integer result) {
		WSHorariosExcepcionSincroniza ps = new WSHorariosExcepcionSincroniza(mActivity);
		// The query selects every record with OBJECTID greater than zero; the comparison text goes
		// through u.convertirURL before being appended.
		String url = mActivity.getString(R.string.url_horariosExcepcion)+mActivity.getString(R.string.url_horariosExcepcion_get_outfields)+"&"+mActivity.getString(R.string.url_horariosExcepcion_get_returngeometry)+"&where=OBJECTID+"+u.convertirURL(">0")+"&"+mActivity.getString(R.string.url_horariosExcepcion_get_type);
		ps.execute(url);
	}

	/**
	 * Opens Home and finishes the current activity, so going back does not return to it.
	 */
	public void cambiarActividad() {
		Intent mainIntent = new Intent().setClass(mActivity, Home.class);
		mActivity.startActivity(mainIntent);
		mActivity.finish();
	}

	@Override
	protected Integer doInBackground(String... params) {

		Conexion con = new Conexion(mActivity);
		// With a null or empty features array nothing is written and no progress is published, yet
		// 1 is still returned and onPostExecute still starts the next download.
		if (listaSincronizacion.features != null
				&& listaSincronizacion.features.length > 0) {
			con.trucarHorarios();
			SQLiteDatabase sampleDB = con.getDb();

			String sql = "INSERT INTO Horarios "
					+ "(nombre,hora_inicio,hora_fin,servicio,origen,destino" + ")"
					+ "  VALUES " + "(?,?,?,?,?,?" + ");";

			// One compiled statement is reused for every row, and all inserts run inside a single
			// transaction.
			SQLiteStatement stmt = sampleDB.compileStatement(sql);
			sampleDB.beginTransaction();
			int x = 0;
			for (GsonHorariosAttributes atr : listaSincronizacion.features) {
				stmt.clearBindings();
				// A row missing any of these four fields is skipped but still counted, so progress
				// still reaches 100.
				if (atr.attributes.MINDEARRIVAL_TIME != null && atr.attributes.MAXDEARRIVAL_TIME != null && atr.attributes.ROUTE_SHORT_NAME != null && atr.attributes.SERVICE_ID != null ) {
					stmt.bindString(1,atr.attributes.ROUTE_SHORT_NAME);  
					stmt.bindString(2, atr.attributes.MAXDEARRIVAL_TIME); 
					stmt.bindString(3, atr.attributes.MINDEARRIVAL_TIME);
					stmt.bindString(4, atr.attributes.SERVICE_ID);
					
					// A missing headsign is stored as an empty string rather than left unbound.
					if (atr.attributes.MINDETRIP_HEADSIGN!= null ) {
				
						stmt.bindString(5, atr.attributes.MINDETRIP_HEADSIGN);
					}else {
						stmt.bindString(5, "");
					}
					
					if (atr.attributes.MAXDETRIP_HEADSIGN != null ) {
		
						stmt.bindString(6, atr.attributes.MAXDETRIP_HEADSIGN);
					}else{
						stmt.bindString(6, "");
					}

					
					stmt.execute();

					x++;
					// The integer division happens before the cast: with 3 features the values are
					// 33, 66 and 100, and the last iteration always yields exactly 100.
					publishProgress((float) ((x * 100) / listaSincronizacion.features.length));


				}else {
					x++;
					publishProgress((float) ((x * 100) / listaSincronizacion.features.length));


				}
				
			}

			stmt.close();
			// Marking success before endTransaction makes the inserts commit; endTransaction
			// without this call rolls them all back.
			sampleDB.setTransactionSuccessful();
			sampleDB.endTransaction();
			sampleDB.close();
		}
		return 1;
	}
}
