/*
 * Shows a grid menu of four infrastructure options and, when a cell is tapped while the device is
 * online, logs a screen view on the shared analytics tracker and opens MapaArcgis with a "capa"
 * extra chosen by the tapped position. The image array, the text array and the switch cases all
 * rely on the same position order, so any reordering must be made in all three together. The
 * tracker field is set in onCreate before the click listener can fire. The back button returns to
 * Home instead of simply popping this activity.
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
* Clase Infraestructura:
* Aqui se visualizan las opciones del menu infraestuctura.
*/

public class Infraestructura extends Activity {

    //Declaración de variables
    private int[] imagenesInfraestructura = {R.drawable.obrasenvia, R.drawable.recargaelectrica, R.drawable.bahias, R.drawable.semaforos};
    /**
     * Each entry pairs a label with an empty second string; index i here must describe the same
     * option as imagenesInfraestructura[i] and switch case i.
     */
    private String[][] textosInfraestructura = {{"Obras en la vía", ""}, {"Recargas eléctricas", ""}, {"Bahías", ""}, {"Semáforos", ""}};
    private Util util = new Util(this);

    //Se declara el tracker
    public Tracker t;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        t = ((MovilidadBogotaApp)getApplication()).getTracker(MovilidadBogotaApp.TrackerName.GLOBAL_TRACKER);

        setContentView(R.layout.activity_infraestructura);

        //Se instancia el GridView y se le asigna un HomeAdapter
        GridView gridviewinfraestructura = (GridView) findViewById(R.id.gridviewinfraestructura);
        try {
            // If the adapter constructor throws, the error is only printed and the grid stays
            // empty, but the click listener below is still attached.
            gridviewinfraestructura.setAdapter(new HomeAdapter(Infraestructura.this, imagenesInfraestructura, textosInfraestructura));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Método OnItemClickListener para las opciones del GridView
        gridviewinfraestructura.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // One Intent field shared by all clicks; each case overwrites it with a new Intent
            // before starting the activity.
            private Intent intent;

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // The connectivity check runs before any tracking, so no analytics hit is sent
                    // while offline; only the no-network dialog appears.
                    if (!util.isOnline()) {
                        util.dialog(getString(R.string.msj_dialog_no_red), getString(R.string.aceptar));
                    } else {
                        // Position to "capa" mapping: 0 sends "8", 1 sends "12", 2 sends "4", 3
                        // sends "2"; any other position falls to default and does nothing.
                        switch (position) {
                            case 0:
                                // The screen name is set on the tracker before send so the view
                                // hit carries it; the name stays set on the shared tracker for
                                // later hits.
                                t.setScreenName("Obras en la Via");
                                t.send(new HitBuilders.AppViewBuilder().build());
                                intent = new Intent(Infraestructura.this, MapaArcgis.class);
                                intent.putExtra("capa", "8");
                                startActivity(intent);
                                break;
                            case 1:
                                t.setScreenName("Recargas eléctricas");
                                t.send(new HitBuilders.AppViewBuilder().build());
                                intent = new Intent(Infraestructura.this, MapaArcgis.class);
                                intent.putExtra("capa", "12");
                                startActivity(intent);
                                break;
                            case 2:
                                t.setScreenName("Bahias");
                                t.send(new HitBuilders.AppViewBuilder().build());
                                intent = new Intent(Infraestructura.this, MapaArcgis.class);
                                intent.putExtra("capa", "4");
                                startActivity(intent);
                                break;
                            case 3:
                                t.setScreenName("Semaforos");
                                t.send(new HitBuilders.AppViewBuilder().build());
                                intent = new Intent(Infraestructura.this, MapaArcgis.class);
                                intent.putExtra("capa", "2");
                                startActivity(intent);
                                break;

                            default:
                                break;
                        }
                    }
                } catch (Exception excepcion) {
                    // Any exception while handling the click is only printed, so the tap silently
                    // has no effect.
                    excepcion.printStackTrace();
                }
            }
        });
    }

    //Botón de regresar aplicación
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, Home.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing Home instance in the task has every activity
        // above it finished and is brought forward; finish() then also removes this screen.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

}
