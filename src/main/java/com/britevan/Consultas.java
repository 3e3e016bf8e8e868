/*
 * Shows a two-item grid of queries and opens the chosen query screen after sending an analytics
 * screen view. The image and text arrays are parallel, and a clicked position maps by index to the
 * same entry: position 0 opens FiltroComparendo and position 1 opens Exceptuados. Each click first
 * checks connectivity through Util, and when offline it shows a no-network dialog instead of
 * navigating.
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

public class Consultas extends Activity {

    public Tracker t;

    /**
     * Indexed in step with textosConsultas and with the click switch, so a new entry needs a
     * matching text pair and a new case.
     */
    private final int[] imagenesConsultas = {R.drawable.comparendos,
           R.drawable.exceptuados};

    /**
     * Each inner pair is passed to HomeAdapter for one grid cell; the second element is empty in
     * both pairs.
     */
    private final String[][] textosConsultas = {{"Comparendos",""}, {"Exceptuados",""}};

    private final Util u = new Util(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MovilidadBogotaApp application = (MovilidadBogotaApp) getApplication();
        t = application.getTracker(MovilidadBogotaApp.TrackerName.GLOBAL_TRACKER);

        setContentView(R.layout.activity_consultas);

        // Adaptador de la vista de consultas (Comparendos, Exceptuados)
        GridView gvConsultas = (GridView) findViewById(R.id.gridview_consultas);

        // An exception while building the adapter is only printed, which leaves the grid without
        // items while the screen stays open.
        try {
            gvConsultas.setAdapter(new HomeAdapter(Consultas.this, imagenesConsultas, textosConsultas));
        } catch (Exception e) {
            e.printStackTrace();
        }

        gvConsultas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Reused across clicks and holds the most recently started intent.
            private Intent consultasTo;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int posicion, long id) {
                try {
                    if (!u.isOnline()) {
                        u.dialog(getString(R.string.msj_dialog_no_red), getString(R.string.aceptar));
                    } else {
                        switch (posicion) {
                            case 0:
                                t.setScreenName("Comparendos_");
                                t.send(new HitBuilders.AppViewBuilder().build());
                                consultasTo = new Intent(Consultas.this, FiltroComparendo.class);
                                startActivity(consultasTo);
                                break;
                            case 1:
                                t.setScreenName("Exceptuados");
                                t.send(new HitBuilders.AppViewBuilder().build());
                                consultasTo = new Intent(Consultas.this, Exceptuados.class);
                                startActivity(consultasTo);
                                break;

                            default:
                                break;
                        }
                    }
                } catch (Exception excepcion) {
                    excepcion.printStackTrace();
                }
            }
        });
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing Home instance forward and closes the activities
     * above it; this screen then finishes itself.
     */
    @Override
    public void onBackPressed() {
        Intent back = new Intent(Consultas.this, Home.class);
        back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(back); // Llama a la actividad Home
        this.finish(); // Finiquita la actividad
    }
}
