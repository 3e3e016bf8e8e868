/*
 * Starts the sync chain by downloading the stop list, parsing the JSON with Gson into a
 * GsonParaderosSincroniza, and passing it to WSparaderosInsertaBD. The insert tasks then chain on
 * to buses and then routes. Unlike the other download tasks here, this one builds its query URL
 * itself. doInBackground stores the parsed object in a field, onPostExecute reads it on the UI
 * thread, and either error code ends the activity with a toast.
 */
package com.britevan.asyntask;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.britevan.R;
import com.britevan.gson.GsonParaderosSincroniza;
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

public class WSparaderosSincroniza extends AsyncTask<String, Integer, String> {
	TextView tvMensaje;
	private Activity mActivity;
	Util u;
	GsonParaderosSincroniza listaSincronizacion;

	public WSparaderosSincroniza(Activity parent) {
		mActivity = parent;
		u = new Util(mActivity);
	}

	protected void onPreExecute() {
		tvMensaje = (TextView) mActivity
				.findViewById(R.id.textViewSplashMensaje1);
		tvMensaje.setText(mActivity
				.getString(R.string.msj_dialog_consultando_paraderos));
	}

	protected void onProgressUpdate(Integer... valores) {

	}

	/**
	 * -100 and -200 both show the stop error toast and finish the activity; doInBackground returns
	 * only these two codes or 100.
	 */
	protected void onPostExecute(String msg) {
		if (msg.equals("-100")) {
			Toast.makeText(mActivity,
					mActivity.getString(R.string.error_load_paradero),
					Toast.LENGTH_LONG).show();
			mActivity.finish();
		} else if (msg.equals("-200")) {
			Toast.makeText(mActivity,
					mActivity.getString(R.string.error_load_paradero),
					Toast.LENGTH_LONG).show();
			mActivity.finish();
		} else if (msg.equals("100")) {
			// Created only on success, so the list it receives is never null.
			WSparaderosInsertaBD p = new WSparaderosInsertaBD(mActivity,
					listaSincronizacion);
			p.execute("");
		}

	}

	protected String doInBackground(String... urls) {
		String msg = null;
		try {
			// Default result for exceptions and non-200 responses.
			msg = "-100";
			// The URL is built from resources; the passed parameters are ignored
			String SERVER_URL = mActivity.getString(R.string.url_paradero)
					+ mActivity.getString(R.string.url_paradero_get_outfields)
					+ "&"
					+ mActivity
							.getString(R.string.url_paradero_get_returngeometry)
					+ "&where=OBJECTID+" + u.convertirURL(">0") + "&"
					+ mActivity.getString(R.string.url_paradero_get_type);
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet request = new HttpGet(SERVER_URL);
			HttpResponse response = httpclient.execute(request);
			StatusLine status = response.getStatusLine();
			if (status.getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				InputStream instream = entity.getContent();
				Reader reader = new InputStreamReader(instream);
				try {
					listaSincronizacion = new Gson().fromJson(reader,
							GsonParaderosSincroniza.class);
				} finally {
					// Released in finally even if Gson throws; the exception then falls to the
					// empty catch.
					instream.close();
				}

				// The -200 code tells a null Gson result apart from a transport failure.
				if (listaSincronizacion == null) {
					msg = "-200";
				} else {
					msg = "100";
				}
			}

		} catch (Exception e) {

		}
		return msg;
	}

}
