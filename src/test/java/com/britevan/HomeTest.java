/*
 * Checks Home and the menu screens it leads to: tile titles, the screen each tile starts together
 * with its capa extra, the options menu, the exit confirmation, the offline dialog, and each menu
 * screen's return to Home. click performs a grid item click and returns the intent it produced, so
 * every assertion reads what that click started. target strips the package prefix to keep
 * expectations short, and tiles appends the capa extra to it for comparison. None of these tests
 * starts the local server.
 */
package com.britevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.britevan.util.Preferencias;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static String[] titles(GridView grid) {
        Adapter a = grid.getAdapter();
        String[] t = new String[a.getCount()];
        for (int i = 0; i < t.length; i++) {
            // Builds each tile's view through the adapter and reads the title from tTituloIcono.
            t[i] = ((TextView) a.getView(i, null, grid).findViewById(R.id.tTituloIcono)).getText().toString();
        }
        return t;
    }

    /** Clicks a tile and returns the screen it started (null when none). */
    static Intent click(Activity a, int gridId, int pos) {
        ((GridView) a.findViewById(gridId)).performItemClick(null, pos, pos);
        // Returns null when the click started nothing, as happens in the offline test.
        return shadowOf(a).getNextStartedActivity();
    }

    static String target(Intent i) {
        // An intent without a component, such as one that carries only data, makes this throw
        // NullPointerException.
        return i.getComponent().getClassName().replace("com.britevan.", "");
    }

    @Test
    public void homeGridsMenuAndBack() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals("[SITP, Bicicletas, Taxis, Infraestructura, Consultas, Yo reporto tránsito]",
                java.util.Arrays.toString(titles((GridView) home.findViewById(R.id.gridviewMovilidad))));
        assertEquals("Sugerencias", titles((GridView) home.findViewById(R.id.gridviewMovilidad2))[0]);

        String[] screens = {"Sitp", "Bicicletas", "Taxis", "Infraestructura", "Consultas"};
        for (int p = 0; p < screens.length; p++) {
            assertEquals(screens[p], target(click(home, R.id.gridviewMovilidad, p)));
        }
        assertEquals("Sugerencias", target(click(home, R.id.gridviewMovilidad2, 0)));
        // The other app is not installed: its market page opens.
        Intent market = click(home, R.id.gridviewMovilidad, 5);
        // This tile starts an intent with a market URI instead of a screen in the app, so only its
        // data string is compared.
        assertEquals("market://details?id=com.worldsensing.bitcarrier.bogota", market.getDataString());

        shadowOf(home).clickMenuItem(R.id.action_preferencias);
        // Once Preferencias has been built, ejecutaSincronizacion must be true in the default
        // preferences.
        open(Preferencias.class, shadowOf(home).getNextStartedActivity());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("ejecutaSincronizacion", false));
        shadowOf(home).clickMenuItem(R.id.action_politicas);
        // verpyp must already be true after the menu click, before the policy screen is built.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("verpyp", false));
        PoliticasPrivacidad pp = Robolectric.buildActivity(PoliticasPrivacidad.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View cerrar = pp.findViewById(R.id.btnCerrarPoliticas);
        assertEquals(View.VISIBLE, cerrar.getVisibility());
        cerrar.performClick();
        assertTrue(pp.isFinishing());

        // Back only raises a confirmation dialog; Home finishes only after the positive button is
        // clicked, which Host.await waits for.
        home.onBackPressed();
        assertTrue(!home.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(home::isFinishing);
    }

    @Test
    public void offlineTileShowsDialogAndOpensNothing() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // A null active network makes Home treat the device as offline, so the tile shows a dialog
        // instead of starting a screen.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(click(home, R.id.gridviewMovilidad, 0));
        assertEquals(home.getString(R.string.msj_dialog_no_red),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Each tile of the grid starts the named screen ("MapaArcgis:8" = with capa "8"). */
    static void tiles(Activity a, int gridId, String... expected) {
        for (int p = 0; p < expected.length; p++) {
            Intent i = click(a, gridId, p);
            // Tiles without a capa extra are compared on the class name alone, for example "Bus"
            // instead of "MapaArcgis:8".
            String capa = i.getStringExtra("capa");
            assertEquals(expected[p], target(i) + (capa == null ? "" : ":" + capa));
        }
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    @Test
    public void menuScreensOpenTheirTilesAndGoBackHome() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Sitp sitp = open(Sitp.class, click(home, R.id.gridviewMovilidad, 0));
        tiles(sitp, R.id.gridviewsitp, "MapaRutas", "Tullave", "Bus", "Paradero");
        Tullave tullave = open(Tullave.class, click(sitp, R.id.gridviewsitp, 1));
        // The first Tullave tile starts a screen outside the com.britevan package root, so target
        // keeps its subpackage name.
        tiles(tullave, R.id.gridviewtullave, "nfc.ReaderActivity", "MapaArcgis:0");
        Bicicletas bici = open(Bicicletas.class, click(home, R.id.gridviewMovilidad, 1));
        tiles(bici, R.id.gridviewbicicletas, "MapaArcgis:9", "MapaArcgis:10", "MapaArcgis:11");
        Infraestructura infra = open(Infraestructura.class, click(home, R.id.gridviewMovilidad, 3));
        tiles(infra, R.id.gridviewinfraestructura, "MapaArcgis:8", "MapaArcgis:12", "MapaArcgis:4", "MapaArcgis:2");
        Consultas consultas = open(Consultas.class, click(home, R.id.gridviewMovilidad, 4));
        tiles(consultas, R.id.gridview_consultas, "FiltroComparendo", "Exceptuados");

        Taxis taxis = open(Taxis.class, click(home, R.id.gridviewMovilidad, 2));
        tiles(taxis, R.id.gridviewtaxis, "MapaArcgis:6", "ConsultarTaxi");

        for (Activity a : new Activity[] {sitp, tullave, bici, infra, consultas, taxis}) {
            a.onBackPressed();
            Intent back = shadowOf(a).getNextStartedActivity();
            assertEquals("Home", target(back));
            // Back from each menu screen starts Home with CLEAR_TOP and also finishes the screen
            // itself.
            assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(a.isFinishing());
        }
    }
}
