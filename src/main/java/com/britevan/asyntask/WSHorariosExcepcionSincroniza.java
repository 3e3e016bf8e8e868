/*
 * Downloads the exception schedule as JSON from the URL passed as the first execute argument and
 * parses it with Gson into GsonHorariosExcepcionSincroniza. doInBackground returns a string code:
 * "100" when parsing produced an object, "-200" when Gson returned null, and "-100" otherwise. On
 * either error code onPostExecute shows a toast and finishes the Activity. On "100" it hands the
 * parsed object to WSHorariosExcepcionInsertaBD.
 */
package com.britevan.asyntask;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.britevan.R;
import com.britevan.gson.GsonHorariosExcepcionSincroniza;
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

public class WSHorariosExcepcionSincroniza extends AsyncTask<String, Integer, String> {
	Util u;
	TextView tvMensaje;
	GsonHorariosExcepcionSincroniza listaSincronizacion;

	private Activity mActivity;

	public WSHorariosExcepcionSincroniza(Activity activity) {
		mActivity = activity;
		u = new Util(activity);
	}

	@Override
	protected void onPreExecute() {
		// This is the same splash text view that WSHorariosExcepcionInsertaBD updates, so its
		// messages continue in the same place.
		tvMensaje = (TextView) mActivity
				.findViewById(R.id.textViewSplashMensaje3);
		tvMensaje.setText(mActivity
				.getString(R.string.msj_dialog_consultando_horarios));
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onPostExecute(String msg) {
		if (msg.equals("-100")) {
			Toast.makeText(mActivity,
					mActivity.getString(R.string.error_load_horarios),
					Toast.LENGTH_LONG).show();
			mActivity.finish();
		} else if (msg.equals("-200")) {
			Toast.makeText(mActivity,
					mActivity.getString(R.string.error_load_horarios),
					Toast.LENGTH_LONG).show();
			mActivity.finish();
		} else if (msg.equals("100")) {
			// The insert task takes over from here; its onPostExecute opens Home.
			WSHorariosExcepcionInsertaBD p = new WSHorariosExcepcionInsertaBD(
					mActivity, listaSincronizacion);
			p.execute("");
		}
	}

	@Override
	protected String doInBackground(String... params) {
		String msg = null;

		try {

			// Set first, so a non-200 status or any exception thrown later leaves the code at
			// "-100".
			msg = "-100"; // No se puede conectar a internet
			String SERVER_URL = params[0];
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet(SERVER_URL);
			HttpResponse response = client.execute(request);
			StatusLine statusLine = response.getStatusLine();

			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				InputStream instream = entity.getContent();
				Reader reader = new InputStreamReader(instream);

				try {
					listaSincronizacion = new Gson().fromJson(reader,
							GsonHorariosExcepcionSincroniza.class);
				} finally {
					// The stream is closed even if Gson throws; that exception then reaches the
					// outer catch, and msg stays "-100".
					instream.close();
				}
				// Gson returns null for an empty body, so an empty body gives "-200".
				if(listaSincronizacion == null){
					msg = "-200"; // Respuesta vacia
				}else{
					msg = "100"; // Conexion de internet exitosa and success
				}
			}
		} catch (Exception e) {
		}

		return msg;
	}

}
