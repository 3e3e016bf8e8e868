/*
 * Fetches route data from the URL given to execute, turns the JSON response into a
 * GsonRutasSincroniza with Gson, and passes it to WSrutasInsertaBD. WSbusesInsertaBD starts this
 * task once bus rows are stored. The parsed object is kept in a field between doInBackground and
 * onPostExecute. The string returned by doInBackground decides whether the chain continues or the
 * activity ends with an error toast.
 */
package com.britevan.asyntask;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.britevan.R;
import com.britevan.gson.GsonRutasSincroniza;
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

public class WSRutasSincroniza extends AsyncTask<String, Integer, String>   {

	TextView tvMensaje;
	private Activity mActivity;
	Util u;
	GsonRutasSincroniza listaSincronizacion;
	public WSRutasSincroniza(Activity parent) {
		mActivity =parent;
		u=new Util(mActivity);
	}

	protected void onPreExecute() {
		tvMensaje=(TextView) mActivity.findViewById(R.id.textViewSplashMensaje3);
		tvMensaje.setText(mActivity.getString(R.string.msj_dialog_consultando_rutas));
	}



	protected void onProgressUpdate(Integer... valores) {

	}

	/**
	 * There are three outcomes: -100 for a request that threw or did not answer 200, -200 when
	 * Gson produced null, and 100 when a parsed list is ready; both errors show the same message.
	 */
	protected void onPostExecute(String msg) {
		if(msg.equals("-100")){
			Toast.makeText(mActivity,mActivity.getString(R.string.error_load_rutas), Toast.LENGTH_LONG).show();
			mActivity.finish();
		}else if(msg.equals("-200")){
			Toast.makeText(mActivity,mActivity.getString(R.string.error_load_rutas), Toast.LENGTH_LONG).show();
			mActivity.finish();
		}else if(msg.equals("100")){
			
			// The insert task receives the parsed object directly and is built only on the 100
			// path, where the field is non-null.
			WSrutasInsertaBD p = new WSrutasInsertaBD(mActivity,listaSincronizacion);
			p.execute("");
					
		}


	}


	protected String doInBackground(String... urls) {
		String msg = null;
		try {
			// Preloaded failure code, replaced only after a 200 response has been parsed.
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
					listaSincronizacion = new Gson().fromJson(reader, GsonRutasSincroniza.class);
				} finally {
					// Closed whether or not Gson succeeds.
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
