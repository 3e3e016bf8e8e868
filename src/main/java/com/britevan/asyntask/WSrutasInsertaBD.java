/*
 * Writes the route and stop rows of an already downloaded synchronization result into the local
 * rutas table on a background thread, showing percentage progress in a splash-screen TextView.
 * onPreExecute finds the message view, doInBackground calls con.trucarRutas() and then inserts
 * every complete row inside one transaction, publishing progress as it goes, and onProgressUpdate
 * turns each value into text. onPostExecute then starts the next step, a WSHorariosSincroniza
 * download. The activity given to the constructor must have textViewSplashMensaje3 in its layout.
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
import com.britevan.gson.GsonRutasAttributes;
import com.britevan.gson.GsonRutasSincroniza;
import com.britevan.sql.Conexion;
import com.britevan.util.Util;

/**
 * The task's String parameters are ignored, because its input is the GsonRutasSincroniza passed to
 * the constructor. Progress is a whole percentage, and onPostExecute never reads the Integer
 * result.
 */
public class WSrutasInsertaBD extends AsyncTask<String, Float, Integer> {
	private Activity  mActivity;
	
	Util u;
	GsonRutasSincroniza listaSincronizacion;
	TextView tvMensaje;
	

	public WSrutasInsertaBD(Activity mActivity, GsonRutasSincroniza listaSincronizacion) {
	       this.mActivity 			  = mActivity;		       
	       u = new Util(mActivity);
	       this.listaSincronizacion =listaSincronizacion;
	       
	}
	
	@Override
	protected void onPreExecute() {
		// This runs on the UI thread before doInBackground, so tvMensaje is set before any
		// progress update uses it.
		tvMensaje = (TextView) mActivity.findViewById(R.id.textViewSplashMensaje3);
		tvMensaje.setText(mActivity.getString(R.string.msj_dialog_actualizando));
	}
	
	@Override
	@SuppressLint("ResourceAsColor")
	protected void onProgressUpdate(Float... values) {
		// values[0] already holds a whole number. When it reaches 100, which happens only on the
		// last row, the text is replaced by the step-three message in green.
		tvMensaje.setText("Actualizando Rutas "+values[0].intValue()+"% de "+100+"%");
		if (values[0].intValue()==100) {
			tvMensaje.setText(mActivity.getString(R.string.msj_dialog_paso3));
			tvMensaje.setTextColor(mActivity.getResources().getColor(R.color.verde));
		}
	}
	
	@Override
	protected void onPostExecute(Integer result) {
	
		
		
		/***Inicia Descarga horarios**************************************************************************/
		WSHorariosSincroniza ps = new WSHorariosSincroniza(mActivity);
        // onPostExecute runs whatever doInBackground returned, so the schedule download starts
        // even when no route was written. Its where clause asks for OBJECTID above zero,
        // URL-encoded by Util.convertirURL.
        String urlHorarios = mActivity.getString(R.string.url_horarios);
        String urlOutfields = mActivity.getString(R.string.url_horarios_get_outfields);
        String urlGeometry = mActivity.getString(R.string.url_horarios_get_returngeometry);					
		String url = urlHorarios+urlOutfields+"&"+urlGeometry+"&where=OBJECTID+"+Util.convertirURL(">0")+"&"+mActivity.getString(R.string.url_horarios_get_type);
		ps.execute(new String[]{url});
		/***Fin Descarga horarios*****************************************************************************/
	}

	@Override
	protected Integer doInBackground(String... arg0) {
		Conexion con =new Conexion(mActivity);
		int x=0;
		
		// When features is null or empty, nothing is written and con.trucarRutas() is not called,
		// yet the task still returns 1.
		if(listaSincronizacion.features!=null){
			if (listaSincronizacion.features.length>0) {
				con.trucarRutas();
				 SQLiteDatabase sampleDB = con.getDb();
	             String sql = "INSERT INTO rutas (buses_id,paraderos_id,orden,stop,forma_id)  VALUES (?,?,?,?,?);";
	             SQLiteStatement statement = sampleDB.compileStatement(sql);
	             // All inserts share one compiled statement and one transaction, so the rows are
	             // committed together instead of one commit per row.
	             sampleDB.beginTransaction();
	             for (GsonRutasAttributes  atr : listaSincronizacion.features) {

	                 
	                 statement.clearBindings();
	                 // Rows missing the route, stop or shape id are skipped but still counted.
	                 if (atr.attributes.ROUTE_ID != null && atr.attributes.STOP_ID != null && atr.attributes.SHAPE_ID != null) {
	                 statement.bindString(1,atr.attributes.ROUTE_ID);
	                 statement.bindString(2,atr.attributes.STOP_ID);
	                 // STOP_SEQUENCE is stored in orden as its decimal text, and the stop column
	                 // always gets "SI".
	                 statement.bindString(3,Integer.toString(atr.attributes.STOP_SEQUENCE));
	                 statement.bindString(4,"SI");
	                 statement.bindString(5,atr.attributes.SHAPE_ID);
	                 statement.execute();
	                 }
	                 x++;
	                 // The division is done in integers before the float cast. With 3 features x
	                 // gives 33, 66, then 100, so 100 is published only for the final row, whether
	                 // or not that row was inserted.
	                 publishProgress((float) (x*100/listaSincronizacion.features.length));
	             }
	             statement.close();
	             // The transaction is marked successful before endTransaction so the inserts are
	             // committed, and the database is closed after that.
	             sampleDB.setTransactionSuccessful();
	             sampleDB.endTransaction();
	             sampleDB.close();			
			}
		}//fin if grande
		
		return 1;

	}
	
	/**
	 * Starts Home and finishes the current activity, so going back does not return to it.
	 */
	public void cambiarActividad(){
		Intent mainIntent = new Intent(mActivity, Home.class);
		mActivity.startActivity(mainIntent);
		mActivity.finish();
	}



}
