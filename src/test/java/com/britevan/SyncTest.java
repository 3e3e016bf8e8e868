/*
 * Checks the first-start sync run by Splash. With the local server answering from a data folder,
 * Splash fills the database that Conexion reads back, clears the "ejecutaSincronizacion" flag and
 * opens Home. A later start skips the sync. A route record without a stop is dropped without
 * halting the sync. A server error leaves the flag set and shows a toast.
 */
package com.britevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.britevan.sql.Conexion;
import com.britevan.sql.objetos.Paraderos;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * An absent preference reads as true, so a fresh install counts as still needing the sync.
     */
    private static boolean sincroniza(Activity a) {
        return PreferenceManager.getDefaultSharedPreferences(a).getBoolean("ejecutaSincronizacion", true);
    }

    /** Runs the first start's sync with the local server answering from the given data folder. */
    private static Splash sincronizaCon(Path datos) {
        // The previous folder is put back in finally, even when building the activity throws; when
        // none was set, stubs/data is restored explicitly.
        String anterior = System.getProperty("localserver.data", "stubs/data");
        System.setProperty("localserver.data", datos.toString());
        try {
            Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            // The wait ends when Splash finishes, which the error test shows also happens after a
            // failed sync.
            Host.await(splash::isFinishing);
            return splash;
        } finally {
            System.setProperty("localserver.data", anterior);
        }
    }

    @Test
    public void primerInicioSincronizaLasCincoTablasYAbreHome() {
        Host.server();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Host.await(splash::isFinishing);

        // After a full sync Splash has started Home and shown both step messages.
        assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(splash.getString(R.string.msj_dialog_paso1), texto(splash, R.id.textViewSplashMensaje1));
        assertEquals(splash.getString(R.string.msj_dialog_paso2), texto(splash, R.id.textViewSplashMensaje3));
        // The flag is cleared, so the next start skips the sync.
        assertFalse(sincroniza(splash));
        Conexion con = new Conexion(splash);
        assertEquals(19, con.consultaParaderos().size());
        assertEquals("Cl 61 - Kr 2 Este (Bosque Calderón Tejada)", con.consultaParadero("508A05").nombre);
        assertEquals(5, con.consultaBuses().size());
        assertEquals("#8DC63F", con.consultaBus("TM-B74").color);
        // Stops for the route come back in sequence order, six of them from TM01 to TM06.
        List<Paraderos> b74 = con.consultaParaderosXbus("TM-B74", "B74-1");
        assertEquals(6, b74.size());
        assertEquals("TM01", b74.get(0).id);
        assertEquals("TM06", b74.get(5).id);
        assertEquals(2, con.consultaHorariosXruta("B74").size());
        assertEquals(2, con.consultaHorariosExcepcionXruta("B74", "20251208").size());
    }

    @Test
    public void tramoDeRutaSinParaderoSeSaltaYLaSincronizacionTermina() throws Exception {
        Host.server();
        Path datos = Files.createTempDirectory("sync");
        for (File f : new File("stubs/data").listFiles()) {
            Files.copy(f.toPath(), datos.resolve(f.getName()));
        }
        // The extra record goes right after the first "[", which opens the array of route records,
        // and it names no stop for sequence 7.
        String rutas = new String(Files.readAllBytes(datos.resolve("sync_rutas.json")), StandardCharsets.UTF_8);
        Files.write(datos.resolve("sync_rutas.json"), rutas.replaceFirst("\\[",
                "[{\"OBJECTID\": 999, \"ROUTE_ID\": \"TM-B74\", \"SHAPE_ID\": \"B74-1\", \"STOP_SEQUENCE\": 7},")
                .getBytes(StandardCharsets.UTF_8));
        Splash splash = sincronizaCon(datos);

        assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The route still has six stops, because the record without a stop adds none.
        assertEquals(6, new Conexion(splash).consultaParaderosXbus("TM-B74", "B74-1").size());
    }

    @Test
    public void inicioPosteriorVaDirectoAHome() {
        // commit() writes synchronously, so Splash reads false when it is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("ejecutaSincronizacion", false).commit();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        // With the flag false, Splash finishes during setup and starts Home at once, leaving the
        // step message empty.
        assertTrue(splash.isFinishing());
        assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", texto(splash, R.id.textViewSplashMensaje1));
    }

    @Test
    public void errorDelServidorMuestraElAvisoYDetieneLaCadena() throws Exception {
        Host.server();
        // Only the stops layer has data: the bus layer query is answered with an error.
        Path datos = Files.createTempDirectory("sync");
        Files.copy(Paths.get("stubs/data/sync_paraderos.json"), datos.resolve("sync_paraderos.json"));
        Splash splash = sincronizaCon(datos);

        // The bus layer error shows error_load_bus, and Home is never started.
        assertEquals(splash.getString(R.string.error_load_bus), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The flag stays true, so the next start runs the sync again.
        assertTrue(sincroniza(splash));
        Conexion con = new Conexion(splash);
        // Stops stored before the failure remain: 19 stops and no buses.
        assertEquals(19, con.consultaParaderos().size());
        assertTrue(con.consultaBuses().isEmpty());
    }
}
