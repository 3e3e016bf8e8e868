/*
 * Registration form. registrar checks seven required text fields and the e-mail, copies the form
 * into a GsonUsuario and posts it as form parameters to "Usuarios/registro" through ServicioWeb. A
 * reply code "0" shows the server's message and goes to Login; any other code goes to
 * ServicioWeb's own handling. Back always opens Login and finishes this screen.
 */
package com.britevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.britevan.gson.GsonUsuario;
import com.britevan.util.RequestMethod;
import com.britevan.util.RestClient;
import com.britevan.util.ServicioWeb;
import com.britevan.util.Util;

/*
 * Clase NuevoUsuario:
 * Formulario de registro; el usuario se envía al servicio web y, si queda registrado, se vuelve a Login.
 */
public class NuevoUsuario extends Activity {

    /**
     * All these views are looked up once in onCreate, before any click can reach registrar.
     */
    private EditText txtNombres, txtApellidos, txtDocumento, txtFechaExpedicion, txtLugarExpedicion, txtTelefono, txtCorreo, txtPass;
    private Spinner spTipoDocumento;
    /**
     * Rebuilt on every valid submit. The anonymous ServicioWeb reads it when it adds its
     * parameters.
     */
    private GsonUsuario usuario;
    private Util util = new Util(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nuevo_usuario);
        txtNombres = (EditText) findViewById(R.id.txt_nombres);
        txtApellidos = (EditText) findViewById(R.id.txt_apellidos);
        spTipoDocumento = (Spinner) findViewById(R.id.sp_tipo_documento);
        txtDocumento = (EditText) findViewById(R.id.txt_documento);
        txtFechaExpedicion = (EditText) findViewById(R.id.txt_fecha_expedicion);
        txtLugarExpedicion = (EditText) findViewById(R.id.txt_lugar_expedicion);
        txtTelefono = (EditText) findViewById(R.id.txt_telefono);
        txtCorreo = (EditText) findViewById(R.id.txt_correo);
        txtPass = (EditText) findViewById(R.id.txt_contrasena);
    }

    //Método para registrar el usuario con los datos del formulario
    public void registrar(View view) {
        // Every field is checked without stopping at the first failure, so each empty field shows
        // its error at once and valido ends false if any failed.
        boolean valido = true;
        // txtCorreo is left out here because it gets the stricter e-mail check below.
        for (EditText campo : new EditText[]{txtNombres, txtApellidos, txtDocumento, txtFechaExpedicion, txtLugarExpedicion, txtTelefono, txtPass}) {
            if (!util.isValidFields(campo.getText().toString())) {
                campo.setError(getString(R.string.validacion_campo_vacio));
                valido = false;
            }
        }
        if (!util.isValidEmail(txtCorreo.getText().toString())) {
            txtCorreo.setError("¡Correo no válido!");
            valido = false;
        }
        if (valido) {
            usuario = new GsonUsuario();
            usuario.setNOMBRE(txtNombres.getText().toString());
            usuario.setAPELLIDOS(txtApellidos.getText().toString());
            // The spinner's displayed text, not its position, is stored and sent as the document
            // type.
            usuario.setTIPO_DOCUMENTO(spTipoDocumento.getSelectedItem().toString());
            usuario.setNUMERO_DOCUMENTO(txtDocumento.getText().toString());
            usuario.setFECHA_EXPEDICION(txtFechaExpedicion.getText().toString());
            usuario.setLUGAR_EXPEDICION(txtLugarExpedicion.getText().toString());
            usuario.setTELEFONO(txtTelefono.getText().toString());
            usuario.setEMAIL(txtCorreo.getText().toString());
            usuario.setCONTRASENA(txtPass.getText().toString());
            new ServicioWeb(this, "Usuarios/registro", RequestMethod.POST) {
                @Override
                protected void parametros(RestClient client) {
                    // The service's parameter names differ from the GsonUsuario field names; this
                    // mapping links the two, so renaming either side must be done here.
                    client.AddParam("nombres", usuario.NOMBRE);
                    client.AddParam("apellidos", usuario.APELLIDOS);
                    client.AddParam("tipoIdentificacion", usuario.TIPO_DOCUMENTO);
                    client.AddParam("numeroIdentificacion", usuario.NUMERO_DOCUMENTO);
                    client.AddParam("fechaExpedicion", usuario.FECHA_EXPEDICION);
                    client.AddParam("lugarExpedicion", usuario.LUGAR_EXPEDICION);
                    client.AddParam("telefono", usuario.TELEFONO);
                    client.AddParam("email", usuario.EMAIL);
                    client.AddParam("password", usuario.CONTRASENA);
                }

                @Override
                protected void respuesta(String code, String message) {
                    // With the constant on the left, a null code is treated as a failure instead
                    // of throwing.
                    if ("0".equals(code)) {
                        Toast.makeText(NuevoUsuario.this, message, Toast.LENGTH_LONG).show();
                        // This calls the activity's own override, so a successful registration
                        // opens Login and finishes the form.
                        onBackPressed(); // vuelve a Login
                    } else {
                        // Any code other than "0" is left to ServicioWeb's default handling.
                        super.respuesta(code, message);
                    }
                }
            }.execute();
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Login.class));
        finish();
    }
}
