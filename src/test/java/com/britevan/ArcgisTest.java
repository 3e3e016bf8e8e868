/*
 * Drives MapaArcgis through Robolectric against the local map services, checking sublayer
 * visibility, the identify callout, zoom, the GPS fix and the base-map menu. Each test opens the
 * map from a tile of Infraestructura, or from Home, and then waits until the loading panel hides.
 * open builds the map from the intent that the previous screen started, so a tile click must come
 * before it. setUp starts the local server and turns the GPS provider off, and gpsZoomAndBaseMap
 * turns it back on for its fix.
 */
package com.britevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISLayerInfo;
import com.esri.core.geometry.Envelope;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** MapaArcgis on the ArcGIS stand-in and the local map services. */
@RunWith(RobolectricTestRunner.class)
public class ArcgisTest {
    /**
     * Shadowed location manager, kept so that a test can re-enable the GPS provider and simulate a
     * fix after setUp has disabled it.
     */
    private LocationManager gps;

    @Before
    public void setUp() {
        Host.server();
        gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS starts disabled in every test, which is why gpsZoomAndBaseMap can expect the no-GPS
        // toast as soon as the map opens.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    /** Opens Infraestructura's tile and waits until the map reports it is initialized. */
    private static MapaArcgis infraestructura(int tile) {
        // The grid position picks the theme; per HomeTest's tile list, position 3 carries capa 2
        // and position 1 carries capa 12.
        Activity from = Robolectric.buildActivity(Infraestructura.class).setup().get();
        shadowOf((GridView) from.findViewById(R.id.gridviewinfraestructura)).performItemClick(tile);
        return open(from);
    }

    private static MapaArcgis open(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // opened only once.
        MapaArcgis map = Robolectric.buildActivity(MapaArcgis.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The loading panel turning INVISIBLE is taken as the map being initialized; Host.await
        // idles the main looper until then and fails after 60 s.
        Host.await(() -> map.findViewById(R.id.loadingPanel).getVisibility() == View.INVISIBLE);
        return map;
    }

    private static ArcGISLayerInfo[] sublayers(MapaArcgis map) {
        MapView view = map.findViewById(R.id.map);
        // Assumes the dynamic service is layer 0; the indexes of getAllLayers are the sublayer
        // numbers used in the asserts.
        return ((ArcGISDynamicMapServiceLayer) view.getLayers()[0]).getAllLayers();
    }

    private static boolean visible(MapaArcgis map, int sublayer) {
        return sublayers(map)[sublayer].isVisible();
    }

    @Test
    public void eachCallerOpensItsTheme() {
        MapaArcgis semaforos = infraestructura(3);
        assertTrue(((CheckBox) semaforos.findViewById(R.id.ChkSemaforos)).isChecked());
        // The Semaforos theme must tick its box and show sublayers 11 and 0, while sublayer 43
        // stays hidden until ChkBahias is checked.
        assertTrue(visible(semaforos, 11) && visible(semaforos, 0) && !visible(semaforos, 43));

        ArcGISLayerInfo[] electrolineras = sublayers(infraestructura(1));
        // This theme's service has exactly four sublayers, and the last one is visible.
        assertTrue(electrolineras.length == 4 && electrolineras[3].isVisible());

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // verMapaArcgis is passed a null View, so it must not use its argument; the map it starts
        // must tick ChkTuLlave and show sublayer 12.
        home.verMapaArcgis(null);
        MapaArcgis tullave = open(home);
        assertTrue(((CheckBox) tullave.findViewById(R.id.ChkTuLlave)).isChecked());
        assertTrue(visible(tullave, 12));
    }

    @Test
    public void boxesAndLabelsToggleTheirSublayers() {
        MapaArcgis map = infraestructura(3);
        map.findViewById(R.id.ChkBahias).performClick();
        assertTrue(visible(map, 43));
        // Clicking the label toggles the same box as ChkBahias, so sublayer 43 hides again.
        map.findViewById(R.id.textBahia).performClick();
        assertFalse(visible(map, 43));
        map.findViewById(R.id.ChkSemaforos).performClick();
        // Unchecking one box must hide all four sublayers 11, 19, 30 and 41 together.
        assertFalse(visible(map, 11) || visible(map, 19) || visible(map, 30) || visible(map, 41));
    }

    private static void tap(MapView view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point and time make a single tap; idling the main looper
        // afterwards runs the work that the tap posted.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tapIdentifiesTheFeatureUnderIt() {
        // Running AsyncTasks inline makes the identify query finish inside tap, so the callout
        // fields can be read immediately.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MapaArcgis map = infraestructura(3);
        MapView view = map.findViewById(R.id.map);
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
        assertTrue(view.getCallout().isShowing());
        assertEquals("Semaforos", text(map, R.id.campo4));
        assertEquals("Dirección: AK 15 X CL 100", text(map, R.id.campo1));
        assertEquals("Implementación: Sin información", text(map, R.id.campo5));

        // Showing the off-street parking sublayer lets the next tap identify a parking feature.
        map.findViewById(R.id.ChkParqFueraVia).performClick();
        Envelope e = view.getExtent();
        // Converts the map point to pixels. x scales the offset from XMin by view width over
        // extent width: with an extent 1000 wide on 500 px, a point 200 right of XMin lands at x =
        // 100. y subtracts from YMax because screen y grows downward.
        tap(view, (float) ((-8245400 - e.getXMin()) * view.getWidth() / e.getWidth()),
                (float) ((e.getYMax() - 520400) * view.getHeight() / e.getHeight()));
        assertEquals("Parqueaderos", text(map, R.id.campo4));
        assertEquals("Teléfono: 6016100200", text(map, R.id.campo3));

        // Pixel (2,2) hits no feature, and the callout must close.
        tap(view, 2, 2);
        assertFalse(view.getCallout().isShowing());
    }

    @Test
    public void gpsZoomAndBaseMap() {
        MapaArcgis map = infraestructura(3);
        assertEquals(map.getString(R.string.msj_toast_no_gps), ShadowToast.getTextOfLatestToast());

        MapView view = map.findViewById(R.id.map);
        double width = view.getExtent().getWidth();
        map.findViewById(R.id.BtnZoomIn).performClick();
        // Zoom in halves the extent width and zoom out doubles it back, within 0.01 map units.
        assertEquals(width / 2, view.getExtent().getWidth(), 0.01);
        map.findViewById(R.id.BtnZoomOut).performClick();
        assertEquals(width, view.getExtent().getWidth(), 0.01);

        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        map.findViewById(R.id.BtnBotonGps).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(4.6097);
        fix.setLongitude(-74.0817);
        // The fix goes to the listener registered by BtnBotonGps; after idling, the extent is
        // centred on the projected point and is 402.34 units wide.
        shadowOf(gps).simulateLocation(fix);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Envelope zoom = view.getExtent();
        assertEquals(-8246737.1, zoom.getCenter().getX(), 1);
        assertEquals(513703.9, zoom.getCenter().getY(), 1);
        assertEquals(402.34, zoom.getWidth(), 0.01);

        // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill; selecting
        // Hybrid must check it and leave OSM unchecked.
        Menu menu = new PopupMenu(map, view).getMenu();
        map.onCreateOptionsMenu(menu);
        map.onOptionsItemSelected(menu.findItem(R.id.Hybrid));
        assertTrue(menu.findItem(R.id.Hybrid).isChecked());
        assertFalse(menu.findItem(R.id.OSM).isChecked());
    }
}
