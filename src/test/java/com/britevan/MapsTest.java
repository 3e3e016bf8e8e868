/*
 * Covers the SITP route and stop lists and their Google Maps screens, using the data that Splash
 * syncs from the local server. The @Before runs Splash until it starts its next screen, taken as
 * the end of the sync, and grants fine location. sitpTile opens a list from the Sitp grid, and map
 * waits for the fragment's GoogleMap. nombre reads a row item's public nombre field by reflection,
 * and both find and buscar build on it. The tests check rows, search filters, polylines, markers,
 * the camera, the stop drawer, the GPS button, marker clicks, answers to the permission request
 * and the menus.
 */
package com.britevan;

import static com.britevan.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;

import com.britevan.util.Preferencias;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** Sitp → Rutas / Paraderos and their Google Maps screens, on the synced data. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    @Before
    public void sync() {
        Host.server();
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // peek leaves the intent in place; all the test needs is that Splash has started its next
        // screen.
        Host.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The permission is held when each map opens;
        // mapsAskForLocationAndShowTheirStopsWhateverTheAnswer revokes it for its own checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static Activity sitpTile(int tile, Class<? extends Activity> screen) {
        Activity sitp = Robolectric.buildActivity(Sitp.class).setup().get();
        // Tile 2 of the grid opens Bus and tile 3 opens Paradero.
        shadowOf((GridView) sitp.findViewById(R.id.gridviewsitp)).performItemClick(tile);
        return open(sitp, screen);
    }

    private static GoogleMap map(android.support.v4.app.FragmentActivity activity, int id) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id)).getMapAsync(m -> map[0] = m);
        // getMapAsync delivers the map through a callback, so Host.await idles the main looper
        // until the array holds it.
        Host.await(() -> map[0] != null);
        return map[0];
    }

    /** The field nombre of the row's item. */
    private static Object nombre(ListView list, int position) throws Exception {
        Object item = list.getAdapter().getItem(position);
        // The adapter's item type needs a public field named nombre; otherwise getField throws
        // NoSuchFieldException.
        return item.getClass().getField("nombre").get(item);
    }

    /** Position of the row whose item's field nombre is the given name. */
    private static int find(ListView list, String nombre) throws Exception {
        // The loop has no bound, so a name missing from the list makes getItem fail past the last
        // row.
        for (int i = 0; ; i++) {
            if (nombre.equals(nombre(list, i))) {
                return i;
            }
        }
    }

    private static String row(ListView list, int position, int textId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    @Test
    public void routeListOpensRouteMapWithItsStops() throws Exception {
        Activity bus = sitpTile(2, Bus.class);
        ListView routes = (ListView) bus.findViewById(R.id.lista_bus);
        assertEquals(5, routes.getAdapter().getCount());
        int alimentador = find(routes, "16-1");
        assertTrue(row(routes, alimentador, R.id.tNombre).startsWith("16-1 - "));
        assertEquals("Mirandela - Portal del Norte", row(routes, alimentador, R.id.tDestino));
        assertEquals("Horario: L-D 04:30:00 - 23:00:00", row(routes, alimentador, R.id.tHorario));
        int b74 = find(routes, "B74");
        View fila = routes.getAdapter().getView(alimentador, null, routes).findViewById(R.id.objeto_bus);
        // The B74 row is built after the first row's view is taken, and that first row must still
        // show #7AB51D afterwards.
        routes.getAdapter().getView(b74, null, routes);
        assertEquals(Color.parseColor("#7AB51D"), ((GradientDrawable) fila.getBackground()).getColor().getDefaultColor());

        shadowOf(routes).performItemClick(b74);
        MapaBusParadero mapa = open(bus, MapaBusParadero.class);
        assertEquals(mapa.getString(R.string.actionbar_ruta) + "B74", mapa.getActionBar().getTitle());
        GoogleMap map = map(mapa, R.id.mapa_bus);
        // B74's polyline has six points, and its first and last points are checked exactly.
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        assertEquals(6, line.size());
        assertEquals(new LatLng(4.7546, -74.0463), line.get(0));
        assertEquals(new LatLng(4.6318, -74.0703), line.get(5));
        assertEquals(6, map.getMarkers().size());
        // centre = stop size/2+1 (TM05), zoom 13 for ends ~14 km apart
        assertEquals(new LatLng(4.649, -74.065), map.getCameraPosition().target);
        assertEquals(13f, map.getCameraPosition().zoom, 0);

        ListView drawer = (ListView) mapa.findViewById(R.id.lVparadero);
        assertEquals(7, drawer.getAdapter().getCount());
        // Clicking drawer row 3 centres the camera on that stop at zoom 16 and shows the info
        // window of the Calle 76 marker only.
        shadowOf(drawer).performItemClick(3);
        assertEquals(new LatLng(4.6623, -74.06), map.getCameraPosition().target);
        assertEquals(16f, map.getCameraPosition().zoom, 0);
        for (Marker m : map.getMarkers()) {
            assertEquals(m.getTitle().equals("Calle 76"), m.isInfoWindowShown());
        }
    }

    @Test
    public void stopMapListsRoutesNearbyStopsAndTheirRoutes() throws Exception {
        Activity paradero = sitpTile(3, Paradero.class);
        ListView stops = (ListView) paradero.findViewById(R.id.lista_paradero);
        // All 19 synced stops are listed before any filter is applied.
        assertEquals(19, stops.getAdapter().getCount());
        shadowOf(stops).performItemClick(find(stops, "Av. Cl 72 - Kr 7"));

        MapaParaderoBus mapa = open(paradero, MapaParaderoBus.class);
        GoogleMap map = map(mapa, R.id.mapa_paradero);
        // The stop map shows a single marker, with three routes in the drawer list.
        assertEquals(1, map.getMarkers().size());
        ListView routes = (ListView) mapa.findViewById(R.id.lVbus);
        assertEquals(3, routes.getAdapter().getCount());
        shadowOf(routes).performItemClick(1);
        Intent route = shadowOf(mapa).getNextStartedActivity();
        assertEquals(MapaBusParadero.class.getName(), route.getComponent().getClassName());
        // A route row of the stop map opens the route map with a bus_id that starts with "SITP-".
        assertTrue(route.getStringExtra("bus_id").startsWith("SITP-"));

        LocationManager lm = (LocationManager) mapa.getSystemService(Activity.LOCATION_SERVICE);
        // With GPS off, the my-location button only raises a toast.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        map.clickMyLocationButton();
        assertEquals(mapa.getString(R.string.no_gps), ShadowToast.getTextOfLatestToast());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(4.6570);
        here.setLongitude(-74.0610);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With a last known fix set, the button narrows the route list to one and shows only
        // markers within 0.0037 degrees of latitude of the fix.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        map.clickMyLocationButton();
        assertEquals(1, routes.getAdapter().getCount());
        Marker calle72 = null;
        for (Marker m : map.getMarkers()) {
            assertTrue(Math.abs(m.getPosition().latitude - 4.6570) < 0.0037);
            if (m.getTitle().equals("Calle 72")) {
                calle72 = m;
            }
        }
        // Clicking the Calle 72 marker lists its two routes and opens the sliding drawer.
        map.clickMarker(calle72);
        assertEquals(2, routes.getAdapter().getCount());
        assertTrue(((SlidingDrawer) mapa.findViewById(R.id.sDbus)).isOpened());
    }

    /** Fills the search form, presses Buscar and gives the names the list then shows. */
    private static String buscar(Activity lista, ListView list, String nombre, int tipo) throws Exception {
        ((EditText) lista.findViewById(R.id.txt_busqueda_nombre)).setText(nombre);
        ((Spinner) lista.findViewById(R.id.sp_busqueda_tipo)).setSelection(tipo);
        lista.findViewById(R.id.bt_busqueda_buscar).performClick();
        // The TreeSet sorts the names and drops duplicates, so the joined string does not depend
        // on adapter order; an empty list gives "".
        Set<String> nombres = new TreeSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            nombres.add((String) nombre(list, i));
        }
        return String.join(" | ", nombres);
    }

    @Test
    public void routesAndStopsSearchByNameAndBusType() throws Exception {
        Activity bus = sitpTile(2, Bus.class);
        ListView routes = (ListView) bus.findViewById(R.id.lista_bus);
        // Type 0 applies no type filter, so "-" matches the three dashed names. Type 1 alone gives
        // B74, while "-" with type 1 gives nothing, so the name and type filters combine.
        assertEquals("16-1 | 2-6 | 9-3", buscar(bus, routes, "-", 0));
        assertEquals("B74", buscar(bus, routes, "", 1));
        assertEquals("2-6", buscar(bus, routes, "-", 4));
        assertEquals("", buscar(bus, routes, "-", 1));
        // An empty name with type 0 restores all five routes.
        buscar(bus, routes, "", 0);
        assertEquals(5, routes.getAdapter().getCount());

        Activity paradero = sitpTile(3, Paradero.class);
        ListView stops = (ListView) paradero.findViewById(R.id.lista_paradero);
        assertEquals("Av. Cl 72 - Kr 13 | Av. Cl 72 - Kr 7 | Calle 72", buscar(paradero, stops, "72", 0));
        // Type 5 alone keeps three stops; combined with "72" it keeps only the stop in both
        // results.
        assertEquals("Av. Cl 72 - Kr 7 | Cl 61 - Kr 2 Este (Bosque Calderón Tejada) | Cl 64 - Kr 4", buscar(paradero, stops, "", 5));
        assertEquals("Av. Cl 72 - Kr 7", buscar(paradero, stops, "72", 5));
        buscar(paradero, stops, "", 0);
        assertEquals(19, stops.getAdapter().getCount());
        // Once the filters are cleared, clicking the first stop opens its stop map.
        shadowOf(stops).performItemClick(0);
        assertEquals(MapaParaderoBus.class.getName(), shadowOf(paradero).getNextStartedActivity().getComponent().getClassName());
    }

    private static MapaBusParadero b74() {
        // Builds the route map directly from an intent with bus_id TM-B74 and forma_id B74-1,
        // bypassing the lists.
        return Robolectric.buildActivity(MapaBusParadero.class, new Intent(RuntimeEnvironment.getApplication(),
                MapaBusParadero.class).putExtra("bus_id", "TM-B74").putExtra("forma_id", "B74-1")).setup().get();
    }

    private static MapaParaderoBus tm01() {
        // Builds the stop map directly for stop TM01.
        return Robolectric.buildActivity(MapaParaderoBus.class, new Intent(RuntimeEnvironment.getApplication(),
                MapaParaderoBus.class).putExtra("paradero_id", "TM01")).setup().get();
    }

    @Test
    public void mapsAskForLocationAndShowTheirStopsWhateverTheAnswer() {
        // With fine location denied, the route map requests permission with code 1 and shows no
        // markers until an answer arrives.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapaBusParadero mapa = b74();
        GoogleMap map = map(mapa, R.id.mapa_bus);
        assertTrue(map.getMarkers().isEmpty());
        assertEquals(1, shadowOf(mapa).getLastRequestedPermission().requestCode);
        // An answer whose first result is denied still brings the six stop markers.
        mapa.onRequestPermissionsResult(1, shadowOf(mapa).getLastRequestedPermission().requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(6, map.getMarkers().size());

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        MapaBusParadero ruta = b74();
        // Even with both permissions denied, both maps show their markers and the stop map lists
        // its routes.
        ruta.onRequestPermissionsResult(1, shadowOf(ruta).getLastRequestedPermission().requestedPermissions, denied);
        assertEquals(6, map(ruta, R.id.mapa_bus).getMarkers().size());
        MapaParaderoBus paradero = tm01();
        paradero.onRequestPermissionsResult(1, shadowOf(paradero).getLastRequestedPermission().requestedPermissions, denied);
        assertEquals(1, map(paradero, R.id.mapa_paradero).getMarkers().size());
        assertTrue(((ListView) paradero.findViewById(R.id.lVbus)).getAdapter().getCount() > 0);
    }

    @Test
    public void mapMenusOpenPreferencesAndPolicy() {
        for (Activity mapa : new Activity[] {b74(), tm01()}) {
            assertTrue(shadowOf(mapa).getOptionsMenu().findItem(R.id.action_politicas).isVisible());
            // The map menus show the policy item and hide the login item.
            assertFalse(shadowOf(mapa).getOptionsMenu().findItem(R.id.action_login).isVisible());
            shadowOf(mapa).clickMenuItem(R.id.action_politicas);
            Intent policy = shadowOf(mapa).getNextStartedActivity();
            assertEquals(PoliticasPrivacidad.class.getName(), policy.getComponent().getClassName());
            // The policy screen is opened with the cerrar extra set to true.
            assertTrue(policy.getBooleanExtra("cerrar", false));
            shadowOf(mapa).clickMenuItem(R.id.action_preferencias);
            assertEquals(Preferencias.class.getName(), shadowOf(mapa).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
