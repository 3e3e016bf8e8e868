/*
 * Shows a four-entry grid menu built by HomeAdapter from parallel arrays of images and text pairs.
 * Each tap first checks connectivity through Util. When offline it shows a dialog and opens
 * nothing; when online it sends an analytics screen view through the global tracker and starts the
 * screen for the tapped position. Back returns to Home with CLEAR_TOP and finishes this screen.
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
import com.britevan.util.Util;

public class Sitp extends Activity {

    /**
     * Indexed by grid position together with textosSitp, and both match switch cases 0 to 3, so a
     * new entry needs an item in both arrays and a new case.
     */
    private int[] imagenesSitp =
    {
        R.drawable.buscarruta, R.drawable.tullave, R.drawable.rutas, R.drawable.paraderos
    };
    private String textosSitp [][] = {
        {"BUSCAR RUTAS", ""},{"TU LLAVE", ""},{"RUTAS", ""},{"PARADEROS", ""}
    };

    private Util u = new Util(Sitp.this);
    /**
     * Assigned in onCreate from the application's GLOBAL_TRACKER and null before that.
     */
    public Tracker t;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Analytics
        MovilidadBogotaApp application = (MovilidadBogotaApp) getApplication();
        t = application.getTracker(MovilidadBogotaApp.TrackerName.GLOBAL_TRACKER);

        setContentView(R.layout.activity_sitp);
        GridView gridviewsitp = (GridView)findViewById(R.id.gridviewsitp);
        // An adapter failure is printed and the grid is left without items, but the click listener
        // is still attached.
        try {
            gridviewsitp.setAdapter(new HomeAdapter(this, imagenesSitp, textosSitp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        gridviewsitp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private Intent intent;
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                try {
                    // Checked on every tap, so no screen opens while offline.
                    if(!u.isOnline()){
                        u.dialog(getString(R.string.msj_dialog_no_red), getString(R.string.aceptar));
                    }
                    else{
                    switch (position) {

                        // The screen name is set before send so the hit is recorded under that
                        // name, and it stays on the tracker for later hits. Case 3 builds its
                        // intent first but still names the screen before sending.
                        case 0:
                            t.setScreenName("MapaRutas");
                            t.send(new HitBuilders.AppViewBuilder().build());
                            intent = new Intent(Sitp.this, MapaRutas.class);
                            Sitp.this.startActivity(intent);
                            break;
                        case 1:
                            t.setScreenName("Tu llave");
                            t.send(new HitBuilders.AppViewBuilder().build());
                            intent = new Intent(Sitp.this, Tullave.class);
                            Sitp.this.startActivity(intent);
                            break;
                        case 2:
                            t.setScreenName("Rutas");
                            t.send(new HitBuilders.AppViewBuilder().build());
                            intent = new Intent(Sitp.this, Bus.class);
                            Sitp.this.startActivity(intent);
                            break;
                        case 3:
                            intent = new Intent(Sitp.this, Paradero.class);
                            t.setScreenName("Paradero_");
                            t.send(new HitBuilders.AppViewBuilder().build());
                            Sitp.this.startActivity(intent);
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
    public void onBackPressed(){
        // As in the other screens, Home is started with FLAG_ACTIVITY_CLEAR_TOP and this screen is
        // finished.
        Intent i = new Intent(Sitp.this, Home.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
