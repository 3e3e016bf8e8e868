/*
 * Walks the account flow from Home's menu against the local server: Login, the terms, sign-up and
 * then sign-in, a rejected sign-in with its field checks, password recovery, and a report with a
 * photo. The @Before starts the server, declares a camera and enables GPS, because Login raises a
 * dialog when GPS is off. Each step follows the screen the previous one started through Host.open.
 * Host.dialogo waits for the server's answer in an alert dialog that is not a progress dialog.
 */
package com.britevan;

import static com.britevan.Host.escribir;
import static com.britevan.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Home's menu → Login → sign-up, login, password recovery and the infraction report. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void dispositivo() {
        Host.server();
        Context app = RuntimeEnvironment.getApplication();
        // Declares a camera on the device, used by the photo report.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        gps(true);
    }

    private static void gps(boolean on) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        // Only the GPS provider varies between calls; the network provider is always left enabled.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    private static Login login() {
        Activity home = Robolectric.buildActivity(Home.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_login);
        // Host.open waits for the Login intent and asserts its class before building it.
        return open(home, Login.class);
    }


    @Test
    public void registroYLuegoInicioDeSesion() {
        Login login = login();
        login.findViewById(R.id.btn_register).performClick();
        TerminosCondiciones terminos = open(login, TerminosCondiciones.class);
        assertEquals("Términos y condiciones de uso", ((TextView) terminos.findViewById(R.id.textView)).getText().toString());
        assertTrue(((TextView) terminos.findViewById(R.id.txt_terminos)).getText().toString().startsWith("Los reportes"));
        // aceptarTerminos is called with a null View, as registrar, recuperar and the report
        // methods are below.
        terminos.aceptarTerminos(null);

        NuevoUsuario nuevo = open(terminos, NuevoUsuario.class);
        // nanoTime gives each run a different address to sign up.
        String correo = "pedro" + System.nanoTime() + "@correo.example";
        escribir(nuevo, R.id.txt_nombres, "Pedro");
        escribir(nuevo, R.id.txt_apellidos, "Díaz");
        escribir(nuevo, R.id.txt_documento, "80123456");
        escribir(nuevo, R.id.txt_fecha_expedicion, "2010-05-04");
        escribir(nuevo, R.id.txt_lugar_expedicion, "Tunja");
        escribir(nuevo, R.id.txt_telefono, "3109876543");
        escribir(nuevo, R.id.txt_correo, correo);
        escribir(nuevo, R.id.txt_contrasena, "Secreta1");
        nuevo.registrar(null);

        // A successful sign-up returns to Login, where the new credentials must be accepted.
        login = open(nuevo, Login.class);
        escribir(login, R.id.txt_user, correo);
        escribir(login, R.id.txt_pass, "Secreta1");
        login.findViewById(R.id.btn_login).performClick();
        ReportarInfraccion reportar = open(login, ReportarInfraccion.class);
        // The report screen shows the signed-in user's first and last names as entered at sign-up.
        assertEquals("Pedro Díaz", ((TextView) reportar.findViewById(R.id.txt_usuario)).getText().toString());
    }

    @Test
    public void inicioDeSesionRechazado() {
        Login login = login();
        escribir(login, R.id.txt_user, "ana.rojas@correo.example");
        escribir(login, R.id.txt_pass, "otra");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password reaches the server and comes back as an alert message.
        assertEquals("Correo o contraseña incorrectos.", Host.dialogo());

        escribir(login, R.id.txt_user, "ana.rojas");
        escribir(login, R.id.txt_pass, "");
        login.findViewById(R.id.btn_login).performClick();
        // An invalid address and an empty password are caught locally, each with its own field
        // error.
        assertEquals("¡Correo no válido!", ((EditText) login.findViewById(R.id.txt_user)).getError().toString());
        assertEquals("Contraseña requerida", ((EditText) login.findViewById(R.id.txt_pass)).getError().toString());

        // With GPS off, a fresh Login shows the activate-GPS dialog on creation, and pressing
        // login only raises a toast.
        gps(false);
        login = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(login.getString(R.string.msj_activar_gps), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Active su GPS.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recuperarContrasena() {
        Login login = login();
        login.findViewById(R.id.btn_recordarContrasena).performClick();
        RecuperarContrasena recuperar = open(login, RecuperarContrasena.class);
        escribir(recuperar, R.id.txt_correo, "ana.rojas@correo.example");
        recuperar.recuperar(null);
        // The confirmation repeats the address that was entered.
        assertEquals("Se envió un enlace para cambiar la contraseña a ana.rojas@correo.example.", Host.dialogo());
    }

    @Test
    public void reportarInfraccionConFoto() {
        Login login = login();
        escribir(login, R.id.txt_user, "ana.rojas@correo.example");
        escribir(login, R.id.txt_pass, "Clave2020");
        login.findViewById(R.id.btn_login).performClick();
        ReportarInfraccion reportar = open(login, ReportarInfraccion.class);
        reportar.tomarFoto(null);
        // tomarFoto must start an image-capture intent; receiveResult then returns a 40×30 bitmap
        // as the data extra.
        Intent camara = shadowOf(reportar).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
        shadowOf(reportar).receiveResult(camara, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));

        reportar.verFoto(null);
        EnviarInfraccion vista = open(reportar, EnviarInfraccion.class);
        // The viewer must show the captured bitmap.
        assertNotNull(((BitmapDrawable) ((ImageView) vista.findViewById(R.id.img_pic1)).getDrawable()).getBitmap());

        escribir(reportar, R.id.txt_placa, "ABC123");
        escribir(reportar, R.id.txt_direccion, "Cl 26 # 68-10");
        reportar.enviarReporte(null);
        // The report number varies between runs, so it is matched with \d+; the count must be the
        // single photo taken.
        assertTrue(Host.dialogo().matches("Reporte \\d+ registrado: placa ABC123, 1 foto\\(s\\)\\."));
    }
}
