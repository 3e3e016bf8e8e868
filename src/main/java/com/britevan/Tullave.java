/*
 * Shows the card menu as one grid of two tiles. The grid is filled by a HomeAdapter from matching
 * image and label arrays. A tap checks connectivity through util and shows a dialog when offline.
 * Otherwise it logs a screen view and opens the card balance reader or the recharge point map.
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
import com.britevan.adapter.HomeAdapter;
import com.britevan.nfc.ReaderActivity;
import com.britevan.util.Util;

public class Tullave extends Activity {
	
	/**
	 * Must stay in step with textosTullave, since grid position i selects the switch case i.
	 */
	private int[] imagenesTullave = {
			R.drawable.consultarsaldo,
			R.drawable.puntosrecargas 
	};
	
	private String[][] textosTullave = {
		{"Consultar Saldo", ""},
		{"Puntos de recargas", ""}
	};
	public Tracker t;
	/**
	 * Built at field initialization with this activity as its context.
	 */
	private Util util = new Util(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

                t = ((MovilidadBogotaApp) getApplication()).getTracker(
                        MovilidadBogotaApp.TrackerName.GLOBAL_TRACKER); //realizamos la conexion con la propiedad global declarada con el nombre de la clase principal
		setContentView(R.layout.activity_tullave);
		GridView gridviewtullave = (GridView) findViewById(R.id.gridviewtullave);
		// An adapter error is only printed, leaving the grid empty while the listener is still
		// attached.
		try {
			gridviewtullave.setAdapter(new HomeAdapter(this, imagenesTullave, textosTullave));
		} catch (Exception e) {
			e.printStackTrace();
		}
                
		 gridviewtullave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 
			 private Intent intent;

             @Override
             public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	 try {
            		 
            		 if (!util.isOnline()) {
							util.dialog(
									getString(R.string.msj_dialog_no_red),
									getString(R.string.aceptar));
            		 } else {
            			 // Example: position 0, "Consultar Saldo", starts ReaderActivity; position
            			 // 1 opens MapaArcgis for recharge points. Any other position does
            			 // nothing.
            			 switch (position) {
            			 case 0:
            				 t.setScreenName("Consultar Saldo");
            				 t.send(new HitBuilders.AppViewBuilder().build());
            				 intent = new Intent(Tullave.this, ReaderActivity.class);
            				 startActivity(intent);
            				 break;
            			 case 1:
            				 // The screen name logged for the recharge tile is "Tu llave", not the
            				 // tile label.
            				 t.setScreenName("Tu llave");
            				 t.send(new HitBuilders.AppViewBuilder().build());
            				 intent = new Intent(Tullave.this, MapaArcgis.class);
            				 // The layer is passed as the string "0", unlike the "6" the taxi and
            				 // loading zone screens send.
            				 intent.putExtra("capa","0");
            				 startActivity(intent);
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
        // Back always goes to Home with CLEAR_TOP rather than popping to the previous screen.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
