/*
 * Downloads the schedule list from the URL passed to execute, parses the JSON body with Gson into
 * a GsonHorariosSincroniza, and hands it to WSHorariosInsertaBD for storage. doInBackground keeps
 * the parsed object in a field and returns a status code string. On the UI thread, onPostExecute
 * reads that same field when the code is 100. For either error code it shows a toast and finishes
 * the activity.
 */
package com.britevan.asyntask;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.britevan.R;
import com.britevan.gson.GsonHorariosSincroniza;
import com.britevan.util.Util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WSHorariosSincroniza extends AsyncTask<String, Integer, String>   {

	TextView tvMensaje;
	private Activity mActivity;
	Util u;
	GsonHorariosSincroniza listaSincronizacion;
	public WSHorariosSincroniza(Activity parent) {
		mActivity =parent;
		u=new Util(mActivity);
	}

	protected void onPreExecute() {
		tvMensaje=(TextView) mActivity.findViewById(R.id.textViewSplashMensaje3);
		tvMensaje.setText(mActivity.getString(R.string.msj_dialog_consultando_horarios));
	}



	protected void onProgressUpdate(Integer... valores) {

	}

	protected void onPostExecute(String msg) {
		// msg is never null because doInBackground sets -100 before anything can throw; -100
		// covers an exception or a non-200 status, and -200 a null parse result.
		if(msg.equals("-100")){
			Toast.makeText(mActivity,mActivity.getString(R.string.error_load_horarios), Toast.LENGTH_LONG).show();
			mActivity.finish();
		}else if(msg.equals("-200")){
			Toast.makeText(mActivity,mActivity.getString(R.string.error_load_horarios), Toast.LENGTH_LONG).show();
			mActivity.finish();
		}else if(msg.equals("100")){
			WSHorariosInsertaBD p = new WSHorariosInsertaBD(mActivity,listaSincronizacion);
			p.execute("");
		}


	}


	protected String doInBackground(String... urls) {
		String msg = null;
		try {
			// Set first, so any failure below, including an exception swallowed by the empty
			// catch, is reported as -100.
			msg = "-100";
			String SERVER_URL = urls[0];
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet request = new HttpGet(SERVER_URL);
			HttpResponse response = httpclient.execute(request); 
			StatusLine status =response.getStatusLine();
			if(status.getStatusCode()==HttpStatus.SC_OK){
				HttpEntity entity = response.getEntity(); 
				InputStream instream = entity.getContent();
				Reader reader = new InputStreamReader(instream);

				try {
					listaSincronizacion = new Gson().fromJson(reader, GsonHorariosSincroniza.class);
				} finally {
					// Closing in finally releases the stream even when parsing throws; that
					// exception then reaches the outer catch and leaves -100.
					instream.close();
				}

				if(listaSincronizacion==null){
					msg = "-200";
				}else{
					msg = "100";
				}
			}

		} catch (Exception e) {

		}
		return msg;
	}

}
