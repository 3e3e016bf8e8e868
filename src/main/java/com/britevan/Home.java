/*
 * Main menu screen. onCreate sets the ArcGIS client id, gets the global analytics tracker from
 * MovilidadBogotaApp, sends a screen view and fills two grids through HomeAdapter from parallel
 * image and text arrays. Clicks on a grid need a network connection. Each position sets a tracker
 * screen name, sends a hit and starts the matching activity, and position 5 of the first grid
 * opens an external app or its store page. Analytics start and stop are reported in onStart and
 * onStop, and back asks before leaving.
 */
package com.britevan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.esri.android.runtime.ArcGISRuntime;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.britevan.adapter.HomeAdapter;
import com.britevan.util.Preferencias;
import com.britevan.util.Util;

public class Home extends Activity {
	/**
	 * Parallel to textosMovilidad: index i gives grid position i, and the click switch maps that
	 * same position to a screen, so reordering one array means reordering the other and the
	 * switch.
	 */
	private int[] imagenesMovilidad = { R.drawable.sitp, R.drawable.bicicletas, R.drawable.taxis, R.drawable.infraestructura, R.drawable.consulta, R.drawable.yoreportotransito};
	private int[] imagenesMovilidad2 = { R.drawable.sugerencias, R.drawable.zonascargue };
	/**
	 * Each row holds a title and an empty second string, both passed to HomeAdapter.
	 */
	private String[][] textosMovilidad = { { "SITP", "" }, { "Bicicletas", "" }, { "Taxis", "" }, { "Infraestructura", "" }, { "Consultas", "" }, { "Yo reporto tránsito", "" }};
	private String[][] textosMovilidad2 = { { "Sugerencias", "" }, { "Zonas de cargue", "" }};
	private Util util = new Util(this);
	/**
	 * Shared by onCreate and the click listeners; each navigation sets a screen name on it and
	 * then sends an app view hit.
	 */
	public Tracker t;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The ArcGIS client id is set before super.onCreate and before the layout is inflated.
		ArcGISRuntime.setClientId(getString(R.string.license_id));
		super.onCreate(savedInstanceState);
		MovilidadBogotaApp application = (MovilidadBogotaApp) getApplication();
		t = application.getTracker(MovilidadBogotaApp.TrackerName.GLOBAL_TRACKER);
		t.setScreenName("Home_");
		t.send(new HitBuilders.AppViewBuilder().build());
		setContentView(R.layout.activity_home);

		GridView gridviewTransporte = (GridView) findViewById(R.id.gridviewTransporte);
		GridView gridviewMovilidad = (GridView) findViewById(R.id.gridviewMovilidad);
		GridView gridviewMovilidad2 = (GridView) findViewById(R.id.gridviewMovilidad2);

		// Adapter errors are printed and ignored, so a grid can stay empty while its click
		// listener is still attached.
		try {
			gridviewMovilidad.setAdapter(new HomeAdapter(this, imagenesMovilidad,
					textosMovilidad));
			gridviewMovilidad2.setAdapter(new HomeAdapter(this, imagenesMovilidad2,
					textosMovilidad2));
		} catch (Exception e) {
			e.printStackTrace();
			}

		gridviewMovilidad.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
				// When offline, a dialog is shown instead, and no analytics hit is sent.
				if (util.isOnline()) {
					Intent i;
					switch (position) {
						case 0:
							t.setScreenName("SITP");
							t.send(new HitBuilders.AppViewBuilder().build());
	
							i = new Intent(getApplicationContext(),
							Sitp.class);
							startActivity(i);
						break;
						case 1:
							t.setScreenName("Bicicletas");
							t.send(new HitBuilders.AppViewBuilder()
							.build());
							i = new Intent(Home.this, Bicicletas.class);
							startActivity(i);
							break;
						case 2:
	
							t.setScreenName("Taxis");
							t.send(new HitBuilders.AppViewBuilder()
							.build());
							i = new Intent(Home.this, Taxis.class);
							startActivity(i);
							break;
						case 3:
	
							t.setScreenName("Infraestructura");
							t.send(new HitBuilders.AppViewBuilder()
							.build());
							i = new Intent(Home.this, Infraestructura.class);
							startActivity(i);
							break;
						case 4:
	
							t.setScreenName("Consultas");
							t.send(new HitBuilders.AppViewBuilder()
							.build());
							i = new Intent(Home.this, Consultas.class);
							startActivity(i);
							break;
						case 5:
							t.setScreenName("Aplicación Helios_");
							t.send(new HitBuilders.AppViewBuilder()
							.build());
							// getLaunchIntentForPackage returns null when the app is not
							// installed. In that case a market URI for the same package is opened
							// instead. Both intents get FLAG_ACTIVITY_NEW_TASK.
							i = getPackageManager().getLaunchIntentForPackage("com.worldsensing.bitcarrier.bogota");
							if(i != null){
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(i);
							}else {
								  i = new Intent(Intent.ACTION_VIEW);
					              i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					              i.setData(Uri.parse("market://details?id=com.worldsensing.bitcarrier.bogota"));
					              startActivity(i);
							}
							break;
	
						default:
						break;
						}
					} else {
						// util.isOnline is called here without a context, unlike the static
						// Util.isOnline(this) used in Exceptuados.
						util.dialog(
						getString(R.string.msj_dialog_no_red),
						getString(R.string.aceptar));
					}
				}
			});
		
		gridviewMovilidad2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
				if (util.isOnline()) {
					Intent i;
					switch (position) {
						case 0:
							t.setScreenName("Sugerencias_");
							t.send(new HitBuilders.AppViewBuilder()
							.build());
	
							i = new Intent(Home.this, Sugerencias.class);
							startActivity(i);
							break;
						case 1:
							t.setScreenName("Cargue_");
							t.send(new HitBuilders.AppViewBuilder().build());
							i = new Intent(Home.this, ZonasCargue.class);
							startActivity(i);
							break;
	
						default:
						break;
						}
					} else {
						util.dialog(
						getString(R.string.msj_dialog_no_red),
						getString(R.string.aceptar));
						}
					}
				});

		}


	public void verMapaArcgis(View v) {
		Intent i = new Intent(this, MapaArcgis.class);
		i.putExtra("capa","0");
		startActivity(i);
	}
	//SubMenu Opciones
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Reuses the menu_paradero_bus menu for this screen.
		getMenuInflater().inflate(R.menu.menu_paradero_bus, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i;
		// Unlike FiltroComparendo, unknown item ids are not passed to the superclass; every item
		// returns true.
		switch (item.getItemId()) {
			case R.id.action_preferencias:
				i = new Intent(Home.this, Preferencias.class);
				startActivity(i);
				break;
			case R.id.action_politicas:
					SharedPreferences pref = PreferenceManager
							.getDefaultSharedPreferences(Home.this);
					SharedPreferences.Editor editor =
							pref.edit();
					editor.putBoolean("verpyp", true);
					// commit writes the "verpyp" flag synchronously before the privacy screen
					// opens.
					editor.commit();
					i = new Intent(this, PoliticasPrivacidad.class);
					i.putExtra("cerrar",true);
					startActivity(i);
					break;
			case R.id.action_login:
				i = new Intent(Home.this, Login.class);
				startActivity(i);
				break;
			default:
			break;
		}
		return true;
	}

	@Override
	protected void onStart() {
		// reportActivityStart here is paired with reportActivityStop in onStop, so the analytics
		// library sees when this screen starts and stops.
		super.onStart();
		// Report activity start
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Report activity stop
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
	@Override
	public void onBackPressed() {
		// Back shows a confirmation dialog instead of closing the screen directly.
		util.dialogSalirOpciones("¿Desea salir de la aplicación?", "Aceptar", "Cancelar");
	}
}
