/*
 * Tests route search on MapaRutas and RutasGMaps against the local server. Places typed into the
 * origin and destination fields are offered, picked and resolved to coordinates, and map taps on
 * MapaRutas set the same two points. Either way, the search yields a directions URL built from the
 * origin and destination coordinates plus the DATA suffix. That URL is opened in
 * BuscarRutaResultadoActivity or through an ACTION_VIEW intent. Picked places get their
 * coordinates from tasks on AsyncTask's serial executor, so the helpers wait for that queue and
 * the main looper before reading results.
 */
package com.britevan;

import static com.britevan.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;

import com.britevan.dialog.RutasGMaps;
import com.britevan.util.Preferencias;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/** Route search by place autocomplete (MapaRutas, RutasGMaps) and by map taps. */
@RunWith(RobolectricTestRunner.class)
public class TripTest {
    /**
     * Fixed suffix that every expected directions URL ends with, after the two coordinate pairs.
     */
    private static final String DATA = "/data=!4m4!4m3!1m0!1m0!3e3";

    @Before
    public void server() {
        Host.server();
        // Location permission is granted for each test; the map test later denies it to check taps
        // without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Types into the field, checks how many places are offered and picks the first one. */
    private static void select(AutoCompleteTextView field, String typed, int offered) {
        field.requestFocus();
        field.setText(typed);
        // Suggestions arrive asynchronously, so the wait ends at the first non-empty adapter, and
        // the exact count is checked after that.
        Host.await(() -> field.getAdapter().getCount() > 0);
        assertEquals(offered, field.getAdapter().getCount());
        // Idling the main looper lays out the popup, so its list has a child view for row 0 to
        // pass to the click.
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lista = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        lista.performItemClick(lista.getChildAt(0), 0, 0);
    }

    /** select, then waits for the picked place's details. */
    private static void pick(AutoCompleteTextView field, String typed, int offered) {
        select(field, typed, offered);
        detalles();
    }

    /** Waits until the place detail tasks queued so far have run and posted their results. */
    private static void detalles() {
        AtomicBoolean done = new AtomicBoolean();
        // The serial executor runs one task at a time in submission order, so this marker runs
        // only after every detail task queued before it; idling the main looper then delivers
        // their posted results.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        Host.await(done::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void aceptar() {
        // Presses the positive button of the latest alert and runs the main looper so that its
        // handler has acted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void formTabOffersPlacesAndOpensDirections() {
        Activity sitp = Robolectric.buildActivity(Sitp.class).setup().get();
        // Item 0 of the SITP grid starts MapaRutas.
        shadowOf((GridView) sitp.findViewById(R.id.gridviewsitp)).performItemClick(0);
        MapaRutas rutas = open(sitp, MapaRutas.class);
        AutoCompleteTextView origen = rutas.findViewById(R.id.autocompleteorigin);
        AutoCompleteTextView destino = rutas.findViewById(R.id.autocompletedestination);
        // Villavicencio's terminal lies outside the bounds around Bogotá
        pick(origen, "terminal", 1);
        pick(destino, "museo oro", 1);
        assertEquals("Museo del Oro, Carrera 6 #15-88, Bogotá, Colombia", destino.getText().toString());
        rutas.findViewById(R.id.BtnSearch).performClick();
        BuscarRutaResultadoActivity resultado = open(rutas, BuscarRutaResultadoActivity.class);
        // The URL pairs the picked origin and destination coordinates; the result screen both
        // receives it as the url extra and loads it in its WebView.
        String url = "https://www.google.es/maps/dir/4.6547,-74.115/4.6019,-74.0721" + DATA;
        assertEquals(url, resultado.getIntent().getStringExtra("url"));
        WebView web = (WebView) ((ViewGroup) resultado.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        destino.requestFocus();
        // Text that was not picked from the offers has no coordinates, so the search clears the
        // field, marks it invalid and starts nothing.
        destino.setText("Calle falsa 123");
        rutas.findViewById(R.id.BtnSearch).performClick();
        assertEquals("", destino.getText().toString());
        assertEquals("Ubicacion invalida", destino.getError().toString());
        assertNull(shadowOf(rutas).getNextStartedActivity());
    }

    @Test
    public void mapTabTapsOpenDirectionsAndGpsOffOffersSettings() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are on and a fix is simulated, so the map tab opens centred on that
        // point.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(4.6097);
        aqui.setLongitude(-74.0817);
        shadowOf(lm).simulateLocation(aqui);
        MapaRutas rutas = Robolectric.buildActivity(MapaRutas.class).setup().get();
        ((TabHost) rutas.findViewById(R.id.tabhost_ruta)).setCurrentTab(1);
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "Carrera 7 #11-10");
        // Each tap's reverse lookup returns this address, which is shown in a toast with a
        // trailing newline.
        shadowOf(rutas.geocoder).setFromLocation(Collections.singletonList(address));
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) rutas.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        Host.await(() -> map[0] != null);
        assertEquals(new LatLng(4.6097, -74.0817), map[0].getCameraPosition().target);

        map[0].clickMap(new LatLng(4.5981, -74.076));
        assertEquals("Carrera 7 #11-10\n", ShadowToast.getTextOfLatestToast());
        // Accepting the first tap's dialog keeps that point as the origin.
        aceptar();
        // a destination where the geocoder finds no address still gets its marker and dialog
        shadowOf(rutas.geocoder).setFromLocation(Collections.emptyList());
        map[0].clickMap(new LatLng(4.6584, -74.0937));
        assertEquals("Origen", map[0].getMarkers().get(0).getTitle());
        assertEquals("Destino", map[0].getMarkers().get(1).getTitle());
        // Accepting the destination dialog opens the directions for the two tapped points.
        aceptar();
        assertEquals("https://www.google.es/maps/dir/4.5981,-74.076/4.6584,-74.0937" + DATA,
                open(rutas, BuscarRutaResultadoActivity.class).getIntent().getStringExtra("url"));
        // A third tap, after both points are set, clears the markers.
        map[0].clickMap(new LatLng(4.6, -74.07));
        assertTrue(map[0].getMarkers().isEmpty());

        // With GPS off, the map tab asks to turn it on, and accepting opens the location source
        // settings.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MapaRutas sinGps = Robolectric.buildActivity(MapaRutas.class).setup().get();
        ((TabHost) sinGps.findViewById(R.id.tabhost_ruta)).setCurrentTab(1);
        assertEquals("¿Desea activar el GPS?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        aceptar();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(sinGps).getNextStartedActivity().getAction());

        // without location permission map taps still choose the points
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapaRutas sinPermiso = Robolectric.buildActivity(MapaRutas.class).setup().get();
        ((TabHost) sinPermiso.findViewById(R.id.tabhost_ruta)).setCurrentTab(1);
        // Cleared so the wait below sees the new screen's map, not the one from the first screen.
        map[0] = null;
        ((MapFragment) sinPermiso.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        Host.await(() -> map[0] != null);
        map[0].clickMap(new LatLng(4.5981, -74.076));
        assertEquals("Origen", map[0].getMarkers().get(0).getTitle());
    }

    @Test
    public void searchWaitsForThePlacesCoordinates() throws Exception {
        // the form tab sets its fields up again when it is shown anew
        MapaRutas vuelta = Robolectric.buildActivity(MapaRutas.class).setup().get();
        ((TabHost) vuelta.findViewById(R.id.tabhost_ruta)).setCurrentTab(1);
        ((TabHost) vuelta.findViewById(R.id.tabhost_ruta)).setCurrentTab(0);
        // Three screens are checked: RutasGMaps, a fresh MapaRutas, and one whose form tab was
        // shown again.
        for (Activity a : new Activity[] {Robolectric.buildActivity(RutasGMaps.class).setup().get(),
                Robolectric.buildActivity(MapaRutas.class).setup().get(), vuelta}) {
            pick(a.findViewById(R.id.autocompleteorigin), "portal", 2);
            // A task that blocks on the latch holds the serial executor, so the destination's
            // detail task queued behind it cannot run until countDown.
            CountDownLatch detalles = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    detalles.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
            AutoCompleteTextView destino = a.findViewById(R.id.autocompletedestination);
            select(destino, "museo oro", 1);
            // Searching while the destination has no coordinates starts nothing and marks the
            // field invalid.
            a.findViewById(R.id.BtnSearch).performClick();
            assertNull(shadowOf(a).getNextStartedActivity());
            assertEquals("Ubicacion invalida", destino.getError().toString());
            detalles.countDown();
            // Once the latch is released, detalles waits for the queued details, and the second
            // search builds a route to the destination's coordinates.
            detalles();
            a.findViewById(R.id.BtnSearch).performClick();
            Intent ruta = shadowOf(a).getNextStartedActivity();
            // RutasGMaps puts the URL in the intent data and MapaRutas puts it in the url extra,
            // so both are joined; the missing one adds the text null, which does not contain the
            // coordinates sought.
            assertTrue((ruta.getDataString() + ruta.getStringExtra("url")).contains("/4.6019,-74.0721/"));
        }
    }

    @Test
    public void rutasGMapsOpensDirectionsFromWebAutocomplete() {
        RutasGMaps rutas = Robolectric.buildActivity(RutasGMaps.class).setup().get();
        pick(rutas.findViewById(R.id.autocompleteorigin), "portal", 2);
        pick(rutas.findViewById(R.id.autocompletedestination), "aeropuerto dorado", 1);
        rutas.findViewById(R.id.BtnSearch).performClick();
        Intent view = shadowOf(rutas).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // RutasGMaps opens the directions with an ACTION_VIEW intent instead of a screen of its
        // own.
        assertEquals("https://www.google.es/maps/dir/4.7548,-74.0461/4.7016,-74.1469" + DATA, view.getDataString());
    }

    @Test
    public void menuOpensBusParaderoPreferenciasAndPolicy() {
        MapaRutas rutas = Robolectric.buildActivity(MapaRutas.class).setup().get();
        // Each menu item starts its own screen, and the privacy policy screen is started with the
        // cerrar extra set.
        shadowOf(rutas).clickMenuItem(R.id.action_bus);
        assertEquals(Bus.class.getName(), shadowOf(rutas).getNextStartedActivity().getComponent().getClassName());
        shadowOf(rutas).clickMenuItem(R.id.action_paradero);
        assertEquals(Paradero.class.getName(), shadowOf(rutas).getNextStartedActivity().getComponent().getClassName());
        shadowOf(rutas).clickMenuItem(R.id.action_preferencias);
        assertEquals(Preferencias.class.getName(), shadowOf(rutas).getNextStartedActivity().getComponent().getClassName());
        shadowOf(rutas).clickMenuItem(R.id.action_politicas);
        Intent politicas = shadowOf(rutas).getNextStartedActivity();
        assertEquals(PoliticasPrivacidad.class.getName(), politicas.getComponent().getClassName());
        assertTrue(politicas.getBooleanExtra("cerrar", false));
        // After the menu clicks, the verpyp preference reads true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(rutas).getBoolean("verpyp", false));
    }
}
