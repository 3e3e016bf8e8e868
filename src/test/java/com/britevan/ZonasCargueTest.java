/*
 * Robolectric tests walk the app from the Home grid into the loading-zones list and on to the
 * logistics screens. They check the list rows and what each row opens, the practices cards and
 * their dialog, and the network user's register, login and password-recovery flows. Host.server()
 * runs before every test. Each screen is reached through helpers that click a view and take the
 * started activity with Host.open or Host.siguiente. Lists are read only after Host.await has been
 * given the condition that they hold the expected number of rows. The validation test relies on
 * fields being checked in a fixed order, so each step fills in the previous field before testing
 * the next.
 */
package com.britevan;

import static com.britevan.Host.escribir;
import static com.britevan.Host.open;
import static com.britevan.Host.siguiente;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Home → Zonas de cargue, its items, the logistic practices and the logistics user screens. */
@RunWith(RobolectricTestRunner.class)
public class ZonasCargueTest {

    /**
     * JUnit runs this before every test, so each test starts from whatever Host.server() sets up.
     */
    @Before
    public void servidor() {
        Host.server();
    }

    /**
     * Looks up the RecyclerView and hands Host.await the condition that it holds exactly items
     * children. The getChildAt calls in the tests depend on those rows being there.
     */
    private static RecyclerView lista(Activity a, int id, int items) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        Host.await(() -> rv.getChildCount() == items);
        return rv;
    }

    /**
     * Reads the TextView with the given id inside the row at that child index; this is a view
     * child index, not an adapter position.
     */
    private static String titulo(RecyclerView rv, int posicion, int id) {
        return ((TextView) rv.getChildAt(posicion).findViewById(id)).getText().toString();
    }

    /**
     * Builds and fully starts Home, clicks item 1 of gridviewMovilidad2 and takes the ZonasCargue
     * activity that click launched.
     */
    private static ZonasCargue zonasCargue() {
        Activity home = Robolectric.buildActivity(Home.class).setup().get();
        shadowOf((GridView) home.findViewById(R.id.gridviewMovilidad2)).performItemClick(1);
        return open(home, ZonasCargue.class);
    }


    @Test
    public void itemsDeZonasDeCargue() {
        ZonasCargue zonas = zonasCargue();
        RecyclerView rv = lista(zonas, R.id.rv_zona_cargue, 5);
        assertEquals("Rutas de cargue", titulo(rv, 0, R.id.tv_cv_zona_cargue));
        assertEquals("Infracciones y siniestros", titulo(rv, 4, R.id.tv_cv_zona_cargue));
        // Rows 0 and 1 both open MapaArcgis with layer extra "6"; siguiente takes each started
        // intent before the next click.
        for (int i = 0; i < 2; i++) {
            rv.getChildAt(i).performClick();
            assertEquals("6", siguiente(zonas, MapaArcgis.class).getStringExtra("capa"));
        }
        // Row 3 opens the practices screen with three cards; clicking card 1 shows an alert titled
        // like the card.
        rv.getChildAt(3).performClick();
        PracticaLogistica practicas = open(zonas, PracticaLogistica.class);
        RecyclerView cards = lista(practicas, R.id.rv_buena_practica, 3);
        assertEquals("Uso de bahías y zonas amarillas", titulo(cards, 1, R.id.tv_cv_buena_practica));
        cards.getChildAt(1).performClick();
        assertEquals("Uso de bahías y zonas amarillas", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** Zonas de cargue → Infracciones y siniestros. */
    private static ZonasCargueLogin loginRedLogistica() {
        // The row at index 4 opens ZonasCargueLogin, not the map as rows 0 and 1 do.
        ZonasCargue zonas = zonasCargue();
        lista(zonas, R.id.rv_zona_cargue, 5).getChildAt(4).performClick();
        return open(zonas, ZonasCargueLogin.class);
    }

    /**
     * Calls the handler directly with a null View, so the test relies on the handler not using its
     * argument.
     */
    private static RegisterUserNetLogistic registro(ZonasCargueLogin login) {
        login.onCreateUserClick(null);
        return open(login, RegisterUserNetLogistic.class);
    }

    @Test
    public void registroYLoginRedLogistica() {
        ZonasCargueLogin login = loginRedLogistica();
        RegisterUserNetLogistic r = registro(login);
        escribir(r, R.id.et_register_zona_cargue_name, "Marta");
        escribir(r, R.id.et_register_zona_cargue_lastname, "Díaz");
        escribir(r, R.id.et_register_zona_cargue_id, "52987654");
        escribir(r, R.id.et_register_zona_cargue_email, "marta.diaz@correo.example");
        escribir(r, R.id.et_register_zona_cargue_password, "Carga2026");
        escribir(r, R.id.et_register_zona_cargue_validate_password, "Carga2026");
        // Phone and mobile stay blank, so registration must accept them empty; success returns to
        // ZonasCargueLogin with a toast.
        r.onCreateUserClick(null);
        siguiente(r, ZonasCargueLogin.class);
        assertEquals("Usuario registrado.", ShadowToast.getTextOfLatestToast());

        // Logs in on the login instance reached earlier, with the address just registered; the
        // greeting uses the first name given at registration.
        escribir(login, R.id.et_zona_cargue_user, "marta.diaz@correo.example");
        escribir(login, R.id.et_zona_cargue_password, "Carga2026");
        login.onLoginClick(null);
        assertEquals("Bienvenido, Marta.", Host.dialogo());
        // A password differing by one digit gives the wrong-password dialog.
        escribir(login, R.id.et_zona_cargue_password, "Carga2025");
        login.onLoginClick(null);
        assertEquals("La contraseña no es correcta.", Host.dialogo());
    }

    @Test
    public void registroRedLogisticaValidaEnOrden() {
        ZonasCargueLogin login = loginRedLogistica();
        // Forgot-password opens the recovery screen first; the same login must still open
        // registration afterwards.
        login.onForgotPasswordClick(null);
        siguiente(login, PasswordRecoveryNetLogistic.class);
        RegisterUserNetLogistic r = registro(login);

        // Each row holds a field id, a bad value, the expected error string and a good value. Rows
        // run in order and each good value stays in place, so the next click passes that field and
        // fails on the next one. For example, once name holds "Luis", the empty last name is the
        // first failure.
        Object[][] pasos = {
                {R.id.et_register_zona_cargue_name, "", R.string.validacion_campo_vacio, "Luis"},
                {R.id.et_register_zona_cargue_lastname, "", R.string.validacion_campo_vacio, "Gómez"},
                {R.id.et_register_zona_cargue_id, "", R.string.validacion_campo_vacio, "79111222"},
                {R.id.et_register_zona_cargue_phone, "12", R.string.bad_phone_format, "6012345678"},
                {R.id.et_register_zona_cargue_mobile, "2001234567", R.string.bad_mobile_format, "3001234567"},
                {R.id.et_register_zona_cargue_email, "", R.string.validacion_campo_vacio, "luis@correo"},
                {R.id.et_register_zona_cargue_email, "luis@correo", R.string.bad_email_format, "luis@correo.example"},
                {R.id.et_register_zona_cargue_password, "", R.string.validacion_campo_vacio, "clave"},
        };
        for (Object[] paso : pasos) {
            EditText campo = (EditText) r.findViewById((Integer) paso[0]);
            campo.setText((String) paso[1]);
            r.onCreateUserClick(null);
            // The expected text is the resource string, compared with the error set on that field.
            assertEquals(r.getString((Integer) paso[2]), campo.getError().toString());
            campo.setText((String) paso[3]);
            // Clearing the error matters for the e-mail field, which is checked twice: the second
            // step must see the error set then, not the one left from the empty step.
            campo.setError(null);
        }
        // With every field filled, "clave" fails the password format rule, reported as a dialog
        // rather than a field error.
        r.onCreateUserClick(null);
        assertEquals(r.getString(R.string.register_zona_cargue_bad_password_format), Host.dialogo());
        ((EditText) r.findViewById(R.id.et_register_zona_cargue_password)).setText("clave2024");
        ((EditText) r.findViewById(R.id.et_register_zona_cargue_validate_password)).setText("clave2025");
        // A password that passes the format check but differs from its confirmation gives the
        // mismatch dialog.
        r.onCreateUserClick(null);
        assertEquals(r.getString(R.string.bad_match_password), Host.dialogo());
    }

    /**
     * Builds the recovery screen directly, not via login; each result message echoes the typed
     * address.
     */
    @Test
    public void recuperarContrasenaRedLogistica() {
        PasswordRecoveryNetLogistic p = Robolectric.buildActivity(PasswordRecoveryNetLogistic.class).setup().get();
        ((EditText) p.findViewById(R.id.txt_correo)).setText("despachos@transcarga.example");
        p.recuperar(null);
        assertEquals("Se envió un enlace para cambiar la contraseña a despachos@transcarga.example.", Host.dialogo());
        ((EditText) p.findViewById(R.id.txt_correo)).setText("ana.rojas@correo.example");
        p.recuperar(null);
        assertEquals("El correo ana.rojas@correo.example no está registrado.", Host.dialogo());
    }
}
