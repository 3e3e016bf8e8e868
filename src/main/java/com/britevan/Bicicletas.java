/*
 * Shows three bicycle options in a grid. When the device is online, tapping one records an
 * analytics screen view named after that option, then opens MapaArcgis with the option's layer
 * value in the "capa" extra. The three arrays are read by the same grid position. Back always
 * opens Home and finishes this screen.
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

/*
* Clase Bicicletas:
* Opciones de bicicletas; cada una abre MapaArcgis con su capa.
*/

public class Bicicletas extends Activity {

    /**
     * imagenesBicicletas, textosBicicletas and capas are parallel arrays. Grid position 1 uses the
     * second image, the text "Cicloparqueaderos" and capa "10", so all three must keep the same
     * length and order.
     */
    private int[] imagenesBicicletas = {R.drawable.bicicletas, R.drawable.cicloparqueaderos, R.drawable.ciclovias};
    /**
     * Each row holds two strings for HomeAdapter. Only the first is read in this class, as the
     * analytics screen name.
     */
    private String[][] textosBicicletas = {{"Bicicletas", ""}, {"Cicloparqueaderos", ""}, {"Ciclovías", ""}};
    private String[] capas = {"9", "10", "11"};
    private Util util = new Util(this);

    public Tracker t;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // MovilidadBogotaApp caches trackers, so every call with GLOBAL_TRACKER returns the same
        // instance.
        t = ((MovilidadBogotaApp)getApplication()).getTracker(MovilidadBogotaApp.TrackerName.GLOBAL_TRACKER);

        setContentView(R.layout.activity_bicicletas);

        GridView gridviewbicicletas = (GridView) findViewById(R.id.gridviewbicicletas);
        gridviewbicicletas.setAdapter(new HomeAdapter(Bicicletas.this, imagenesBicicletas, textosBicicletas));

        gridviewbicicletas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // An offline tap only shows the no-network dialog; nothing is tracked and no map
                // is opened.
                if (!util.isOnline()) {
                    util.dialog(getString(R.string.msj_dialog_no_red), getString(R.string.aceptar));
                } else {
                    t.setScreenName(textosBicicletas[position][0]);
                    t.send(new HitBuilders.AppViewBuilder().build());
                    Intent intent = new Intent(Bicicletas.this, MapaArcgis.class);
                    intent.putExtra("capa", capas[position]);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, Home.class);
        // CLEAR_TOP drops any activities above an existing Home in the task, and finish() removes
        // this screen too, so back does not come here again.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

}
