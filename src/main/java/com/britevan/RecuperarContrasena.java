/*
 * Password recovery form. recuperar validates the typed e-mail and, if it is valid, sends it as
 * the "email" parameter of a GET to the path returned by servicio(). The reply is left entirely to
 * ServicioWeb's handling.
 */
package com.britevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.britevan.util.RequestMethod;
import com.britevan.util.RestClient;
import com.britevan.util.ServicioWeb;
import com.britevan.util.Util;

/*
 * Clase RecuperarContrasena:
 * Pide al servicio web recuperar la contraseña del correo escrito y muestra su respuesta.
 * PasswordRecoveryNetLogistic hace lo mismo con otro servicio.
 */
public class RecuperarContrasena extends Activity {

    private EditText txtCorreo;
    /**
     * Kept in a field so the anonymous ServicioWeb can read it when it adds its parameters.
     */
    private String correo;
    private Util util = new Util(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recuperar_contrasena);
        txtCorreo = (EditText) findViewById(R.id.txt_correo);
    }

    //Servicio que recupera la contraseña
    protected String servicio() {
        return "Usuarios/recuperarContrasena";
    }

    public void recuperar(View view) {
        correo = txtCorreo.getText().toString();
        if (util.isValidEmail(correo)) {
            new ServicioWeb(this, servicio(), RequestMethod.GET) {
                @Override
                protected void parametros(RestClient client) {
                    client.AddParam("email", correo);
                }
            }.execute();
        } else {
            // An invalid address only marks the field, and nothing is sent.
            txtCorreo.setError("¡Correo no válido!");
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Login.class));
        finish();
    }
}
