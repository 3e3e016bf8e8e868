/*
 * Lets the user pick an origin and a destination from Places autocomplete suggestions, then opens
 * directions between them in Google Maps. Choosing a suggestion stores the place and starts a task
 * that downloads its details by reference. That task's onPostExecute hands the JSON to
 * setLocation, and the search later reads the result through getLat and getLng. Focus listeners
 * drop typed text that no longer matches the chosen place. The two place fields are shared by the
 * listeners and the tasks, all on the UI thread.
 */
package com.britevan.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.britevan.R;
import com.britevan.adapter.PlacesAutoCompleteAdapter;
import com.britevan.util.Places;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class RutasGMaps extends Activity {
	private AutoCompleteTextView autoCompViewDestination;
	private AutoCompleteTextView autoCompViewOrigin;
	/**
	 * Each place is set when a suggestion is chosen and reset to null when its field's text stops
	 * matching it. validate treats a null getLat as details not yet delivered.
	 */
	private Places destination, origin;

	/**
	 * Only the latest task for each field is kept, and a new selection starts another task without
	 * cancelling the previous one.
	 */
	private PlaceDestinationTask placeDestinationTask;
	private PlaceOriginTask placeOriginTask;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_rutas_gmaps);
		autoCompViewDestination = (AutoCompleteTextView) findViewById(R.id.autocompletedestination);
		autoCompViewDestination.setAdapter(new PlacesAutoCompleteAdapter(this,
				R.layout.list_item_places));
		autoCompViewDestination
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						// Retrieve the selected Place from the Adapter
						destination = ((PlacesAutoCompleteAdapter) adapterView
								.getAdapter()).getPlace(position);
						// Details are fetched asynchronously; the coordinates are set on
						// destination only once the task finishes, and the search waits for them.
						placeDestinationTask = new PlaceDestinationTask();
						placeDestinationTask.execute(destination.getReference());
					}
				});

		autoCompViewOrigin = (AutoCompleteTextView) findViewById(R.id.autocompleteorigin);
		autoCompViewOrigin.setAdapter(new PlacesAutoCompleteAdapter(this,
				R.layout.list_item_places));
		autoCompViewOrigin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Retrieve the selected Place from the Adapter
				origin = ((PlacesAutoCompleteAdapter) adapterView.getAdapter())
						.getPlace(position);
				placeOriginTask = new PlaceOriginTask();
				placeOriginTask.execute(origin.getReference());
			}
		});

		autoCompViewOrigin
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						// When the field loses focus, text with no chosen place, or text edited
						// after a choice so that it differs from the place's description, is
						// flagged and cleared. A stale place is dropped.
						if (!hasFocus) {
							if (origin == null) {
								autoCompViewOrigin.setError("Ubicacion invalida");
								autoCompViewOrigin.setText("");
							} else if (!origin.getDescription().equals(
									autoCompViewOrigin.getText().toString())) {
								autoCompViewOrigin.setError("Ubicacion invalida");
								autoCompViewOrigin.setText("");
								origin = null;
							}
						}
					}
				});

		autoCompViewDestination
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							if (destination == null) {
								autoCompViewDestination
										.setError("Ubicacion invalida");
								autoCompViewDestination.setText("");
							} else if (!destination.getDescription().equals(
									autoCompViewDestination.getText()
											.toString())) {
								autoCompViewDestination
										.setError("Ubicacion invalida");
								autoCompViewDestination.setText("");
								destination = null;
							}
						}
					}
				});

		Button BtnSearch = (Button) findViewById(R.id.BtnSearch);
		BtnSearch.setFocusable(true);
		BtnSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Clearing focus first fires the listener of whichever field is focused, so text
				// that does not match a chosen place is cleared before validate checks it.
				autoCompViewDestination.clearFocus();
				autoCompViewOrigin.clearFocus();

				if (validate()) {
					// The four %s slots take the origin and destination coordinates as lat,lng
					// pairs. The rest of the path is passed unchanged.
					String url = String.format(
							"https://www.google.es/maps/dir/%s,%s/%s,%s/data=!4m4!4m3!1m0!1m0!3e3",
							origin.getLat(), origin.getLng(),
							destination.getLat(), destination.getLng());
					// When the Maps app is installed the intent goes straight to its MapsActivity.
					// Otherwise the same URL goes to whatever app handles ACTION_VIEW for it.
					boolean installed = appInstalledOrNot("com.google.android.apps.maps");
					if (installed) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						intent.setClassName("com.google.android.apps.maps",
								"com.google.android.maps.MapsActivity");
						startActivity(intent);
					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
					}
				}
			}

			// Checks in order and stops at the first failure: empty origin text, empty destination
			// text, origin without coordinates, destination without coordinates. An empty field
			// gets focus, and missing coordinates get an error.
			private boolean validate() {
				boolean valid = false;
				if (autoCompViewOrigin.getEditableText().toString()
						.equals("")) {
					autoCompViewOrigin.requestFocus();
				} else if (autoCompViewDestination.getEditableText().toString()
						.equals("")) {
					autoCompViewDestination.requestFocus();
				} else if (origin.getLat() == null) {
					// The place details have not arrived, or could not be fetched.
					autoCompViewOrigin.setError("Ubicacion invalida");
				} else if (destination.getLat() == null) {
					autoCompViewDestination.setError("Ubicacion invalida");
				} else {
					valid = true;
				}
				return valid;
			}
		});
	}

	/** A method to download json data from url */
	private String downloadUrl(String strUrl) throws IOException {
		// data is assigned only after the whole body is read, so any failure returns the empty
		// string instead of a partial body.
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(strUrl);

			// Creating an http connection to communcate with url
			urlConnection = (HttpURLConnection) url.openConnection();

			// Connecting to url
			urlConnection.connect();

			// Reading data from url
			iStream = urlConnection.getInputStream();

			BufferedReader br = new BufferedReader(new InputStreamReader(
					iStream));

			StringBuffer sb = new StringBuffer();

			String line = "";
			while ((line = br.readLine()) != null) {
				// readLine drops line breaks and they are not added back, so the body comes back
				// as one line.
				sb.append(line);
			}

			data = sb.toString();

			br.close();

		} catch (Exception e) {
		} finally {
			// The stream and the connection are released whether or not reading succeeded.
			if (iStream != null) {
				iStream.close();
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return data;
	}

	/** A class, to download Google Places */
	private class PlaceOriginTask extends AsyncTask<String, Void, String> {
		/**
		 * Requests the place details by reference with language=es. Failures give an empty string,
		 * since downloadUrl and the catch below swallow them.
		 */
		protected String doInBackground(String... place) {
			// For storing data from web service
			String data = "";

			String key = "key="
					+ getString(R.string.key_places_maps);
			String reference = "reference=" + place[0];
			String sensor = "sensor=false";
			String lenguaje = "language=es";
			// Building the parameters to the web service
			String parameters = reference + "&" + sensor + "&" + lenguaje
					+ "&" + key;

			String output = "json";

			// Building the url to the web service
			String url = getString(R.string.url_mapas_google)+ output + "?"+ parameters;

			try {
				// Fetching the data from we service
				data = downloadUrl(url);
			} catch (Exception e) {
			}
			return data;
		}

		/**
		 * origin is checked because the focus listener may have cleared it while the request ran.
		 * Exceptions from setLocation are printed and swallowed.
		 */
		protected void onPostExecute(String result) {
			try {
				super.onPostExecute(result);
				if (origin != null) {
					origin.setLocation(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class PlaceDestinationTask extends AsyncTask<String, Void, String> {
		/**
		 * Sends the same request as PlaceOriginTask except that no language parameter is sent.
		 * Download errors are logged under the tag Background Task.
		 */
		protected String doInBackground(String... place) {
			// For storing data from web service
			String data = "";
			String key = "key="
					+ getString(R.string.key_places_maps);

			String reference = "reference=" + place[0];
			String sensor = "sensor=false";

			// Building the parameters to the web service
			String parameters = reference + "&" + sensor + "&" + key;

			String output = "json";

			// Building the url to the web service
			String url = getString(R.string.url_mapas_google)
					+ output + "?" + parameters;

			try {
				// Fetching the place details by reference
				data = downloadUrl(url);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return data;
		}

		/**
		 * The response goes to whatever destination is current when the task finishes.
		 */
		protected void onPostExecute(String result) {
			try {
				super.onPostExecute(result);
				if (destination != null) {
					destination.setLocation(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * getPackageInfo throws NameNotFoundException when the package is not installed, which is the
	 * false case.
	 */
	private boolean appInstalledOrNot(String packageName) {
		PackageManager packageManager = getPackageManager();
		boolean app_installed = false;
		try {
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
}
