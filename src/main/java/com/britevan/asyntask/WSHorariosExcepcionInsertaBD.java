/*
 * Loads the features of an already parsed download into the HorariosExcepcion table, then opens
 * Home. In doInBackground it calls trucarHorariosExcepcion and then inserts, inside one
 * transaction with one compiled statement, each feature whose six attributes are all present.
 * Progress is published per feature, whether that feature was inserted or skipped.
 * onProgressUpdate writes the percentage to the splash text view found in onPreExecute.
 * onPostExecute clears the ejecutaSincronizacion preference, starts Home and finishes this
 * Activity.
 */
package com.britevan.asyntask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.britevan.Home;
import com.britevan.R;
import com.britevan.gson.GsonHorariosExcepcionAttributes;
import com.britevan.gson.GsonHorariosExcepcionSincroniza;
import com.britevan.sql.Conexion;
import com.britevan.util.Util;

public class WSHorariosExcepcionInsertaBD extends AsyncTask<String, Float, Integer>{
	Util u;
	TextView tvMensaje;
	private Activity mActivity;
	GsonHorariosExcepcionSincroniza listaSincronizacion;
	
	public WSHorariosExcepcionInsertaBD(Activity activity,GsonHorariosExcepcionSincroniza listaSincronizacion) {
		mActivity = activity;
		u=new Util(activity);
		this.listaSincronizacion = listaSincronizacion;
	}
	
	@Override
	protected void onPreExecute() {
		// tvMensaje must be found here, before any progress update uses it; onPreExecute runs on
		// the UI thread before doInBackground starts.
		tvMensaje = (TextView)mActivity.findViewById(R.id.textViewSplashMensaje3);
		tvMensaje.setText(mActivity.getString(R.string.msj_dialog_actualizando));
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onProgressUpdate(Float... values) {
		tvMensaje.setText("Actualizando Horarios " + values[0].intValue() + "% de 100%");
		// Once the count reaches 100, the percentage text is replaced by the step-2 message in
		// green.
		if(values[0].intValue() == 100){
			tvMensaje.setText(mActivity.getString(R.string.msj_dialog_paso2));
			tvMensaje.setTextColor(mActivity.getResources().getColor(R.color.verde));
		}			
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mActivity);
		SharedPreferences.Editor editor = pref.edit();
		// The flag is stored as false even when nothing was inserted; commit writes it
		// synchronously before the Activity changes.
		editor.putBoolean("ejecutaSincronizacion", false);
		editor.commit();
		cambiarActividad();
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		Conexion con= new Conexion(mActivity);
		
		// With a null or empty features array nothing is touched in the database, but
		// onPostExecute still runs and Home is opened.
		if(listaSincronizacion.features != null 
				&& listaSincronizacion.features.length > 0){
			con.trucarHorariosExcepcion();
			
			SQLiteDatabase sampleDB = null;
		    String sql = "INSERT INTO HorariosExcepcion (nombre,hora_inicio,hora_fin,servicio,fecha,excepcion) "+ " VALUES (?,?,?,?,?,?);";
		    
		    sampleDB = con.getDb();
		    SQLiteStatement statement = sampleDB.compileStatement(sql);
		    // All inserts share one transaction, so they are committed together at
		    // setTransactionSuccessful and endTransaction.
		    sampleDB.beginTransaction();
		            
		    int x=0;
			for(GsonHorariosExcepcionAttributes atr : listaSincronizacion.features){
				// Resets the previous row's bound values before this row is bound.
				statement.clearBindings();
				if(atr.attributes.MÍNDEDEPARTURE_TIME != null
						&& atr.attributes.MÁXDEARRIVAL_TIME != null
						&& atr.attributes.ROUTE_SHORT_NAME != null
						&& atr.attributes.SERVICE_ID != null
						&& atr.attributes.DATE_ != null
						&& atr.attributes.EXCEPTION_TYPE != null){
					// The bind indexes follow the column order of the INSERT: nombre, hora_inicio,
					// hora_fin, servicio, fecha, excepcion.
					statement.bindString(1, atr.attributes.ROUTE_SHORT_NAME);
					statement.bindString(2, atr.attributes.MÁXDEARRIVAL_TIME);
					statement.bindString(3, atr.attributes.MÍNDEDEPARTURE_TIME);
					statement.bindString(4, atr.attributes.SERVICE_ID);
					statement.bindString(5, atr.attributes.DATE_);
					statement.bindString(6, atr.attributes.EXCEPTION_TYPE);
					statement.execute();					
					// The percentage is computed in integer math before the float cast, so it is
					// truncated: 1 of 3 features gives 33, and 3 of 3 gives 100. The last feature
					// always yields exactly 100.
					publishProgress((float)(++x *100/listaSincronizacion.features.length));
				}else{
					publishProgress((float)(++x *100/listaSincronizacion.features.length));
				}
			}
			statement.close();
			sampleDB.setTransactionSuccessful();
	        sampleDB.endTransaction();
	        sampleDB.close();
		}
		// The result is always 1, and onPostExecute does not read it.
		return 1;
	}
	
	public void cambiarActividad(){
		Intent mainIntent = new Intent(mActivity, Home.class);
		mActivity.startActivity(mainIntent);		
		mActivity.finish();
	}
}
