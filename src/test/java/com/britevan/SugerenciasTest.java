/*
 * Drives the suggestion form, reached from Home, against the local server and checks the dialog
 * that answers each send. It covers the numbering of accepted suggestions, the form's own
 * empty-field check and the fault the service returns for blank text.
 */
package com.britevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SugerenciasTest {

    /**
     * Grid item 0 on Home starts Sugerencias, and the screen is built from the very intent Home
     * started.
     */
    static Sugerencias open() {
        Host.server();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ((GridView) home.findViewById(R.id.gridviewMovilidad2)).performItemClick(null, 0, 0);
        return Robolectric.buildActivity(Sugerencias.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Fills the form, presses Enviar and returns the message of the dialog that answers (null if none). */
    static String enviar(Sugerencias s, String correo, String descripcion) {
        ((EditText) s.findViewById(R.id.et_nombre)).setText("Ana Ruiz");
        ((EditText) s.findViewById(R.id.et_correo)).setText(correo);
        ((EditText) s.findViewById(R.id.et_descripcion)).setText(descripcion);
        // Clearing the shadow's record makes the later wait see only a dialog raised by this
        // press.
        ShadowAlertDialog.reset();
        ViewGroup form = (ViewGroup) ((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0);
        // The send button is found by position, as the fourth child of the form's root, so
        // reordering the layout changes which view is clicked.
        form.getChildAt(3).performClick();
        // With an empty field the form stops before any request, so there is no dialog to wait
        // for.
        if (correo.isEmpty() || descripcion.isEmpty()) {
            return null;
        }
        AlertDialog[] d = new AlertDialog[1];
        // The progress dialog shown while the request runs is skipped, so the wait ends at the
        // answer dialog.
        Host.await(() -> (d[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && !(d[0] instanceof ProgressDialog));
        return shadowOf(d[0]).getMessage().toString();
    }

    @Test
    public void sendsSuggestion() {
        Sugerencias s = open();
        String answer = enviar(s, "ana@example.com", "Más cicloparqueaderos en la calle 26");
        // Every non-digit is removed, so a message whose only digits are its number 41 gives 41.
        int numero = Integer.parseInt(answer.replaceAll("\\D", ""));
        assertEquals(s.getString(R.string.sugerencia_radicada, String.valueOf(numero)), answer);
        // The server keeps the requests: the next one gets the next number.
        assertEquals(s.getString(R.string.sugerencia_radicada, String.valueOf(numero + 1)), enviar(s, "ana@example.com", "Otra"));
    }

    @Test
    public void refusesEmptyAndShowsFault() {
        Sugerencias s = open();
        // An empty description stops at the form's check.
        assertNull(enviar(s, "ana@example.com", ""));
        assertEquals(s.getString(R.string.validacion_campo_vacio), ((EditText) s.findViewById(R.id.et_descripcion)).getError());
        // The reset in enviar means any dialog here would have come from this press.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Blanks pass the form's check; the service answers a fault, shown as its faultstring.
        assertEquals("Falta el campo descripcion", enviar(s, "ana@example.com", "   "));
    }
}
