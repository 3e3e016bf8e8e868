package com.britevan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.britevan.util.RequestMethod;
import com.britevan.util.RestClient;
import com.britevan.util.Util;

import org.json.JSONObject;

/*
 * Clase RecuperarContrasena:
 * Pide al servicio web recuperar la contraseña del correo escrito y muestra su respuesta.
 * PasswordRecoveryNetLogistic hace lo mismo con otro servicio.
 */
public class RecuperarContrasena extends Activity {

    private EditText txtCorreo;
    private String correo, value;
    private ProgressDialog dialog;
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
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
            dialog.setMessage("Espere por favor...");
            dialog.show();
            new AsyncTRecuperar().execute();
        } else {
            txtCorreo.setError("¡Correo no válido!");
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Login.class));
        finish();
    }

    class AsyncTRecuperar extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... url) {
            try {
                RestClient client = new RestClient(getResources().getString(R.string.url_webServices) + servicio());
                client.AddParam("email", correo);
                client.AddHeader("key", getResources().getString(R.string.key_user));
                client.Execute(RequestMethod.GET);
                value = new JSONObject(client.getResponse()).getString("message");
            } catch (Exception e) {
                value = getResources().getString(R.string.NO_WEB_SERVICE);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void as) {
            super.onPostExecute(as);
            dialog.dismiss();
            util.dialog(value, getResources().getString(R.string.aceptar));
        }
    }
}
