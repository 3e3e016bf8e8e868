/*
 * Exercises the fines lookups reached from Consultas against the local server: FiltroComparendo
 * searches by document or by plate, ResultadoComparendo shows counts, lists and detail dialogs,
 * and Exceptuados checks a plate. fromConsultas starts the server and opens the screen behind a
 * tile. buscar types a value, clicks search and waits until either a result screen starts or the
 * field gets an error, returning null in the second case. text reads a TextView from either an
 * activity or a dialog, so the same helper serves both kinds of check.
 */
package com.britevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.britevan.dialog.RutasGMaps;
import com.britevan.util.Preferencias;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class FinesTest {

    /** Opens Consultas' tile pos and builds the screen it starts. */
    static <T extends Activity> T fromConsultas(int pos, Class<T> screen) {
        // The server is ensured here rather than in a @Before, so every test that begins from
        // Consultas has it running.
        Host.server();
        Consultas c = Robolectric.buildActivity(Consultas.class).setup().get();
        ((GridView) c.findViewById(R.id.gridview_consultas)).performItemClick(null, pos, pos);
        // Host.open waits up to 60 s for the started intent and asserts that it targets screen
        // before building it.
        return Host.open(c, screen);
    }

    /** Types text, clicks the search button and builds the result screen (null if none came). */
    static ResultadoComparendo buscar(FiltroComparendo f, int field, int button, String text) {
        EditText et = f.findViewById(field);
        et.setText(text);
        // The wait below also ends when an error appears, so a leftover error from an earlier
        // search would end it at once; clearing it first prevents that.
        et.setError(null);
        f.findViewById(button).performClick();
        // A one-element array lets the lambda keep the intent it polls, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent, so it is stored the moment it is read; the
        // loop ends on whichever outcome comes first.
        Host.await(() -> (next[0] = shadowOf(f).getNextStartedActivity()) != null || et.getError() != null);
        return next[0] == null ? null : Robolectric.buildActivity(ResultadoComparendo.class, next[0]).setup().get();
    }

    static String text(Object v, int id) {
        // Anything that is not an Activity is cast to Dialog, so any other type throws
        // ClassCastException.
        View view = v instanceof Activity ? ((Activity) v).findViewById(id) : ((Dialog) v).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    static Dialog clickRow(ResultadoComparendo r, int list) {
        ListView lv = r.findViewById(list);
        // Builds the first row's view and clicks position 0, so the list needs at least one row;
        // the dialog opened is read as the latest one shown.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void byDocument() {
        FiltroComparendo f = fromConsultas(0, FiltroComparendo.class);
        // An empty field fails locally with validacion_campo_vacio, and no screen starts.
        assertEquals(null, buscar(f, R.id.EditTextIdentificacion, R.id.ButtonBuscarIdentificacion, ""));
        assertEquals(f.getString(R.string.validacion_campo_vacio), ((EditText) f.findViewById(R.id.EditTextIdentificacion)).getError());
        // Blanks pass the app's check; the service refuses them with a fault.
        assertEquals(null, buscar(f, R.id.EditTextIdentificacion, R.id.ButtonBuscarIdentificacion, "  "));
        assertEquals(f.getString(R.string.NO_WEB_SERVICE), ((EditText) f.findViewById(R.id.EditTextIdentificacion)).getError());

        // This document has embargos, comparendos not yet notified, two notified comparendos and
        // one payment agreement.
        ResultadoComparendo r = buscar(f, R.id.EditTextIdentificacion, R.id.ButtonBuscarIdentificacion, "79555111");
        assertEquals(r.getString(R.string.mensaje_si_tiene_embargos), text(r, R.id.tvEmbargos));
        assertEquals(r.getString(R.string.mensaje_si_tiene_comparendos_no_notificados), text(r, R.id.tvComparendosNoNotificados));
        assertEquals("COMPARENDOS NOTIFICADOS (2)", text(r, R.id.btnComparendosNotificados));
        assertEquals("ACUERDOS DE PAGO (1)", text(r, R.id.btnAcuerdos));

        Dialog d = clickRow(r, R.id.listViewComparendos);
        assertEquals("Comparendo Nº 11001000000021457801", text(d, R.id.tv_pc_dialogTitleComparendo));
        assertEquals("C02", text(d, R.id.tvCodigoInfraccionComparendo));
        d = clickRow(r, R.id.listViewAcuerdos);
        assertEquals("Acuerdo Nº AP-2021-004512", text(d, R.id.tv_pc_dialogTitle));
        assertEquals("VIGENTE", text(d, R.id.tvEstadoAcuerdo));
        // Only the "$ 365" prefix of the balance is checked.
        assertTrue(text(d, R.id.tvSaldoAcuerdo).startsWith("$ 365"));
    }

    @Test
    public void byPlate() {
        FiltroComparendo f = fromConsultas(0, FiltroComparendo.class);
        // The plate is typed in lowercase and still returns one comparendo and one agreement.
        ResultadoComparendo r = buscar(f, R.id.EditTextPlaca, R.id.ButtonBuscarPlaca, "tax321");
        assertEquals("COMPARENDOS NOTIFICADOS (1)", text(r, R.id.btnComparendosNotificados));
        assertEquals("ACUERDOS DE PAGO (1)", text(r, R.id.btnAcuerdos));
        assertEquals(r.getString(R.string.mensaje_no_tiene_embargos), text(r, R.id.tvEmbargos));

        // A plate with no records gives a count of 0, shows the no-comparendos message and hides
        // the agreements list.
        r = buscar(f, R.id.EditTextPlaca, R.id.ButtonBuscarPlaca, "ZZZ999");
        assertEquals(r.getString(R.string.mensaje_no_tiene_comparendos_no_notificados), text(r, R.id.tvComparendosNoNotificados));
        assertEquals("COMPARENDOS NOTIFICADOS (0)", text(r, R.id.btnComparendosNotificados));
        assertEquals(View.VISIBLE, r.findViewById(R.id.tvMensajeComparendos).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.listViewAcuerdos).getVisibility());
    }

    @Test
    public void exceptuados() {
        Exceptuados e = fromConsultas(1, Exceptuados.class);
        EditText placa = e.findViewById(R.id.et_placa);
        // The button is found as the second child of the plate field's parent, so changing that
        // layout breaks this lookup.
        View consultar = ((ViewGroup) placa.getParent()).getChildAt(1); // onClick getExceptuados
        placa.setText("abc123");
        consultar.performClick();
        Host.await(() -> e.findViewById(R.id.cl_card_exceptuados).getVisibility() == View.VISIBLE);
        assertEquals("2024-02-01", text(e, R.id.tv_fecha));
        assertEquals("Vehículo de persona en condición de discapacidad", text(e, R.id.tv_observaciones));
        // The lowercase plate appears in uppercase in the pico y placa text.
        assertTrue(text(e, R.id.tv_pico_placa).contains("ABC123"));

        placa.setText("GHI789");
        consultar.performClick();
        Host.await(() -> e.findViewById(R.id.tv_exceptuados).getVisibility() == View.VISIBLE);
        // A plate with no exception shows tv_exceptuados, with the plate filled into the format
        // string.
        assertEquals(e.getString(R.string.tv_pico_placa_no_exceptuado, "GHI789"), text(e, R.id.tv_exceptuados));

        // With the server stopped, the query fails and the field must show NO_WEB_SERVICE; finally
        // restarts the server so later tests find it running.
        LocalServer.stop();
        try {
            consultar.performClick();
            Host.await(() -> placa.getError() != null);
            assertEquals(e.getString(R.string.NO_WEB_SERVICE), placa.getError());
        } finally {
            Host.server();
        }
    }

    @Test
    public void menus() {
        // Built without an intent, only to reach its options menu.
        ResultadoComparendo r = Robolectric.buildActivity(ResultadoComparendo.class).setup().get();
        int[] items = {R.id.action_preferencias, R.id.action_bus, R.id.action_paradero, R.id.action_miruta, R.id.action_politicas};
        Class<?>[] screens = {Preferencias.class, Bus.class, Paradero.class, RutasGMaps.class, PoliticasPrivacidad.class};
        FiltroComparendo f = Robolectric.buildActivity(FiltroComparendo.class).setup().get();
        for (int i = 0; i < items.length; i++) {
            shadowOf(r).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
            shadowOf(f).clickMenuItem(items[i]);
            // Both screens send the five items to the same targets, except action_miruta (i == 3),
            // which FiltroComparendo sends to MapaRutas instead of RutasGMaps.
            assertEquals(i == 3 ? MapaRutas.class.getName() : screens[i].getName(),
                    shadowOf(f).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
