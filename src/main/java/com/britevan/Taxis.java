/*
 * Shows the taxi menu as two grids of tiles and turns a tile tap into a screen change. Each grid
 * gets a HomeAdapter built from an image array and a matching label array. Every tap first asks
 * util whether the device is online; if not, it shows the no-network dialog and opens nothing. The
 * first grid opens the map with a layer extra or the taxi lookup. The second grid starts a ZXing
 * QR scan, whose result comes back in onActivityResult and is passed on to TarifaPorQR.
 */
package com.britevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.zxing.integration.android.IntentIntegrator;
import com.britevan.adapter.HomeAdapter;
import com.britevan.util.Util;

public class Taxis extends Activity {
	
	/**
	 * Index i here and in textosTaxis is the tile at grid position i, and the click switch relies
	 * on that, so reordering one array without the other changes what a tile opens.
	 */
	private int[] imagenesTaxis = {
			R.drawable.zonasamarillas,
			R.drawable.tarjeta_control
	};
	
	/**
	 * One row per tile; the second string of each pair is empty here.
	 */
	private String[][] textosTaxis = {
		{"Zonas amarillas", ""},
		{"Consultar taxis", ""}
	};
	/**
	 * The second grid holds a single tile, so position 0 is the only case its listener needs.
	 */
	private int[] imagenesTaxis1 = {
			R.drawable.consulta_qr
	};
	
	private String[][] textosTaxis1 = {
		{"Consulta de Tarifa", ""}
	};
	
	public Tracker t;
	private Util util = new Util(this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
                // The tracker is fetched before the listeners are set, since every navigation
                // below calls t.
                t = ((MovilidadBogotaApp) getApplication()).getTracker(
                        MovilidadBogotaApp.TrackerName.GLOBAL_TRACKER); //realizamos la conexion con la propiedad global declarada con el nombre de la clase principal
		setContentView(R.layout.activity_taxis);
		GridView gridviewtaxis = (GridView) findViewById(R.id.gridviewtaxis);
		GridView gridviewtaxis1 = (GridView) findViewById(R.id.gridviewtaxis1);
		
		// An adapter failure is printed and swallowed, so the activity keeps running with that
		// grid empty.
		try {
			gridviewtaxis.setAdapter(new HomeAdapter(this, imagenesTaxis, textosTaxis));
			gridviewtaxis1.setAdapter(new HomeAdapter(this, imagenesTaxis1, textosTaxis1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		gridviewtaxis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			// One field reused by every tap; each case builds a fresh Intent into it before
			// starting it.
			private Intent intent;
			
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				try {
					
					if (!util.isOnline()) {
						util.dialog(
								getString(R.string.msj_dialog_no_red),
								getString(R.string.aceptar));
					} else {
						// Example: tapping the second tile, "Consultar taxis", gives position 1
						// and opens ConsultarTaxi; position 0 opens the map with "capa" set to
						// "6".
						switch (position) {
						case 0:
							// setScreenName stays on the tracker for later hits, and the AppView
							// hit sent next records this screen.
							t.setScreenName("Zonas Amarillas");
							t.send(new HitBuilders.AppViewBuilder().build());
							intent = new Intent(Taxis.this, MapaArcgis.class);
							intent.putExtra("capa","6");
							startActivity(intent);
							break;
						case 1:
							t.setScreenName("Consultar Taxi");
							t.send(new HitBuilders.AppViewBuilder().build());
							intent = new Intent(Taxis.this, ConsultarTaxi.class);
							startActivity(intent);
							break;
						}
					}
				} catch (Exception excepcion) {
					excepcion.printStackTrace();
				}
			}
		});
		
		gridviewtaxis1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				try {
					
					if (!util.isOnline()) {
						util.dialog(
								getString(R.string.msj_dialog_no_red),
								getString(R.string.aceptar));
					} else {
						switch (position) {
						case 0:
							goToQR();
							break;
						}
					}
				} catch (Exception excepcion) {
					excepcion.printStackTrace();
				}
			}
		});
	}

    @Override
    public void onBackPressed() {

        Intent i = new Intent(this, Home.class);
        // CLEAR_TOP reuses a Home already in the task and drops the screens above it; finish()
        // then removes this one.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
	
	public void goToQR() {
		IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        // Camera index 0 is requested; beep is off and an image of the scanned code is kept by the
        // scanner.
        integrator.setCameraId(0);
        integrator.setBeepEnabled(false);
        integrator.setBarcodeImageEnabled(true);
        integrator.initiateScan();
	}
	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Only resultCode is checked, so any result that returns OK is treated as a scan and its
      // "SCAN_RESULT" text is sent on under the "TarifaResponse" extra.
      if (resultCode == RESULT_OK) {
        String contents = data.getStringExtra("SCAN_RESULT");
        t.setScreenName("Consulta TarifaResponse por QR");
		t.send(new HitBuilders.AppViewBuilder().build());
		Intent goToTarifaPorQR = new Intent(this, TarifaPorQR.class);
        goToTarifaPorQR.putExtra("TarifaResponse", contents);
		startActivity(goToTarifaPorQR);
      }
    }
}
