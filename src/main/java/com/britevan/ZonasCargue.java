/*
 * Lists loading zone options in a vertical RecyclerView and routes a tapped option to its screen.
 * onCreate sets up the tracker and layout manager, then builds the list before creating the
 * adapter, because the adapter is given that list. The adapter gets this activity as its
 * IZonaCargueAdapter, and taps come back through onHolderClick. That method switches on the item's
 * enum id to choose a map layer, the logistics practices screen or the login screen, logging a
 * screen view each time.
 */
package com.britevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.britevan.POJO.ZonaCargueItem;
import com.britevan.adapter.IZonaCargueAdapter;
import com.britevan.adapter.ZonaCargueAdapter;
import com.britevan.util.Util;

import java.util.ArrayList;

public class ZonasCargue extends Activity implements IZonaCargueAdapter {

    /**
     * Nested enums are implicitly static; the ids name the options for onHolderClick, while the
     * display order comes from the list order in getZonaCargueItem.
     */
    public static enum ZonaCargueID {LOAD_ROUTES, RESTRICTIONS_RECOMENDATIONS, HEIGHT_BRIDGES,
        LOGISTIC_PRACTICES, INFRACTIONS_ACCIDENTS}

    public Tracker t;
    private RecyclerView recyclerView;
    private Util util;
    /**
     * Shared between getZonaCargueItem, which fills it, and the adapter, which receives this same
     * list.
     */
    ArrayList<ZonaCargueItem> zonasCargues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zonas_cargue);
        util = new Util(this);
        t = ((MovilidadBogotaApp) getApplication()).getTracker(MovilidadBogotaApp.TrackerName.GLOBAL_TRACKER);
        recyclerView = (RecyclerView) findViewById(R.id.rv_zona_cargue);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        getZonaCargueItem();
        startZonaCargueAdapter();
    }

    /**
     * Builds the items in display order: routes, restrictions and recommendations, height bridges,
     * logistic practices, then infractions and accidents. Labels come from string resources and
     * icons from drawables.
     */
    private void getZonaCargueItem() {
        zonasCargues = new ArrayList<ZonaCargueItem>();
        zonasCargues.add(new ZonaCargueItem(R.drawable.ic_load_routes, getResources().getString(R.string.tv_load_routes),
                ZonaCargueID.LOAD_ROUTES));
        zonasCargues.add(new ZonaCargueItem(R.drawable.ic_load_restrictions, getResources().getString(R.string.tv_load_restrictions_recommendations),
                ZonaCargueID.RESTRICTIONS_RECOMENDATIONS));
        zonasCargues.add(new ZonaCargueItem(R.drawable.ic_load_bridges, getResources().getString(R.string.tv_load_height_bridges),
                ZonaCargueID.HEIGHT_BRIDGES));
        zonasCargues.add(new ZonaCargueItem(R.drawable.ic_load_logistic, getResources().getString(R.string.tv_load_logistic_practices),
                ZonaCargueID.LOGISTIC_PRACTICES));
        zonasCargues.add(new ZonaCargueItem(R.drawable.ic_load_infractions, getResources().getString(R.string.tv_load_infractions_accidents),
                ZonaCargueID.INFRACTIONS_ACCIDENTS));
    }

    private void startZonaCargueAdapter() {
        // Passing this as the listener is what routes holder taps to onHolderClick.
        ZonaCargueAdapter zonaCargueAdapter = new ZonaCargueAdapter(zonasCargues, this);
        recyclerView.setAdapter(zonaCargueAdapter);
    }

    @Override
    public void onBackPressed() {
        // Back goes to Home, clearing screens above it if Home is already in the task.
        Intent i = new Intent(this, Home.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    public void onHolderClick(ZonaCargueItem zonaCargueItem) {
        // Example: tapping the second row carries RESTRICTIONS_RECOMENDATIONS and opens MapaArcgis
        // with "capa" "6", the same extra as routes; only the logged screen name differs.
        switch (zonaCargueItem.getId()) {
            case LOAD_ROUTES:
                t.setScreenName("MapaArcgis Cargar Rutas");
                t.send(new HitBuilders.AppViewBuilder().build());
                // intent is declared in the first case, and the later cases reuse it, since all
                // cases share the switch's scope.
                Intent intent = new Intent(this, MapaArcgis.class);
                intent.putExtra("capa", "6");
                startActivity(intent);
                break;
            case RESTRICTIONS_RECOMENDATIONS:
                t.setScreenName("MapaArcgis Restricciones y Recomendaciones");
                t.send(new HitBuilders.AppViewBuilder().build());
                intent = new Intent(this, MapaArcgis.class);
                intent.putExtra("capa", "6");
                startActivity(intent);
                break;
            // Height bridges also opens the map with layer "6" and differs only in the logged
            // name.
            case HEIGHT_BRIDGES:
                t.setScreenName("MapaArcgis Altura Puentes");
                t.send(new HitBuilders.AppViewBuilder().build());
                intent = new Intent(this, MapaArcgis.class);
                intent.putExtra("capa", "6");
                startActivity(intent);
                break;
            case LOGISTIC_PRACTICES:
                t.setScreenName("Buenas Práticas Logísiticas");
                t.send(new HitBuilders.AppViewBuilder().build());
                // Opens the practices screen directly, with no extra.
                intent = new Intent(this, PracticaLogistica.class);
                startActivity(intent);
                break;
            case INFRACTIONS_ACCIDENTS:
                t.setScreenName("Infracciones y Siniestros");
                t.send(new HitBuilders.AppViewBuilder().build());
                // Opens the loading zone login screen instead of a map.
                intent = new Intent(this, ZonasCargueLogin.class);
                startActivity(intent);
                break;
        }
    }
}
