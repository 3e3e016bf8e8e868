/*
 * Collects a user's registration data from text fields and three spinners, checks it, and posts it
 * to the "RedLogistica/registro" web service. onCreate binds every view to a field.
 * onCreateUserClick calls isValidUser, which stops at the first check that fails and reports it on
 * that field or in a dialog. Only when every check passes are the values put into an ordered map
 * and handed to a ServicioWeb subclass: its parametros adds them to the request and its respuesta
 * handles the result code. A successful registration and the back button both go through
 * onBackPressed to ZonasCargueLogin.
 */
package com.britevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.britevan.util.RequestMethod;
import com.britevan.util.RestClient;
import com.britevan.util.ServicioWeb;
import com.britevan.util.Util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registration form screen: checks the entered fields one by one, sends them to the logistics web
 * service and, once the user is created, returns to the loading zone login as back does.
 */
public class RegisterUserNetLogistic extends Activity {
    private Util u;
    private EditText etRZCName;
    private EditText etRZCLastName;
    private Spinner  spinnerRZCPerfil;
    private Spinner  spinnerRZCidType;
    private EditText etRZCid;
    private Spinner  spinnerRZCCompany;
    private EditText etRZCPhone;
    private EditText etRZCMobile;
    private EditText etRZCEmail;
    private EditText etRZCPassword;
    private EditText etRZCValidatePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user_net_logistic);
        // Created here with this activity as its argument; isValidUser uses it for the phone,
        // email and password format checks and for its dialogs.
        u = new Util(RegisterUserNetLogistic.this);

        etRZCName = (EditText) findViewById(R.id.et_register_zona_cargue_name);
        etRZCLastName = (EditText) findViewById(R.id.et_register_zona_cargue_lastname);
        spinnerRZCPerfil = (Spinner) findViewById(R.id.spinner_register_zona_cargue_perfil);
        spinnerRZCidType = (Spinner) findViewById(R.id.spinner_register_zona_cargue_id_type);
        etRZCid = (EditText) findViewById(R.id.et_register_zona_cargue_id);
        spinnerRZCCompany = (Spinner) findViewById(R.id.spinner_register_zona_cargue_company);
        etRZCPhone =  (EditText) findViewById(R.id.et_register_zona_cargue_phone);
        etRZCMobile = (EditText) findViewById(R.id.et_register_zona_cargue_mobile);
        etRZCEmail = (EditText) findViewById(R.id.et_register_zona_cargue_email);
        etRZCPassword = (EditText) findViewById(R.id.et_register_zona_cargue_password);
        etRZCValidatePassword = (EditText) findViewById(R.id.et_register_zona_cargue_validate_password);
    }

    /**
     * The checks form an else-if chain in screen order, so at most one problem is reported per
     * call and later fields are not checked. Phone and mobile are optional and are format-checked
     * only when not blank; name, last name, id, email and password are required. A bad password
     * format or a mismatched confirmation shows a dialog instead of a field error. Example: with
     * an empty name and a bad email, only the name error shows; after the name is filled, the next
     * tap reports the email.
     */
    private boolean isValidUser() {
        boolean valid = false;

        if (etRZCName.getText().toString().trim().isEmpty()) {
            etRZCName.setError(getResources().getString(R.string.validacion_campo_vacio));
        } else if (etRZCLastName.getText().toString().trim().isEmpty()) {
            etRZCLastName.setError(getResources().getString(R.string.validacion_campo_vacio));
        } else if (etRZCid.getText().toString().trim().isEmpty()) {
            etRZCid.setError(getResources().getString(R.string.validacion_campo_vacio));
        } else if (!etRZCPhone.getText().toString().trim().isEmpty() && !u.isPhone(etRZCPhone.getText().toString())) {
            etRZCPhone.setError(getResources().getString(R.string.bad_phone_format));
        } else if (!etRZCMobile.getText().toString().trim().isEmpty() && !u.isMobilePhone(etRZCMobile.getText().toString())) {
            etRZCMobile.setError(getResources().getString(R.string.bad_mobile_format));
        } else if (etRZCEmail.getText().toString().trim().isEmpty()) {
            etRZCEmail.setError(getResources().getString(R.string.validacion_campo_vacio));
        } else if (!u.isValidEmail(etRZCEmail.getText().toString())) {
            etRZCEmail.setError(getResources().getString(R.string.bad_email_format));
        } else if (etRZCPassword.getText().toString().trim().isEmpty()) {
            etRZCPassword.setError(getResources().getString(R.string.validacion_campo_vacio));
        } else if (!u.isPasswordUserNetLogistic(etRZCPassword.getText().toString())) {
            u.dialog(getResources().getString(R.string.register_zona_cargue_bad_password_format),
                    getResources().getString(R.string.aceptar));
        } else if (!etRZCPassword.getText().toString().contentEquals(etRZCValidatePassword.getText().toString())) {
            u.dialog(getResources().getString(R.string.bad_match_password), getResources().getString(R.string.aceptar));
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Does nothing beyond validation when the form is invalid; the errors or dialog already tell
     * the user what to fix. A valid form is sent to the logistics web service.
     */
    public void onCreateUserClick(View view) {
        if (isValidUser()) {
            // LinkedHashMap keeps insertion order, so the parameters reach the request in the
            // order listed here. All text values are trimmed except the password, which is sent
            // exactly as typed and as it was checked above. Spinner values are the toString of the
            // selected item.
            final Map<String, String> campos = new LinkedHashMap<>();
            campos.put("nombres", etRZCName.getText().toString().trim());
            campos.put("apellidos", etRZCLastName.getText().toString().trim());
            campos.put("perfil", spinnerRZCPerfil.getSelectedItem().toString());
            campos.put("tipoIdentificacion", spinnerRZCidType.getSelectedItem().toString());
            campos.put("numeroIdentificacion", etRZCid.getText().toString().trim());
            campos.put("empresa", spinnerRZCCompany.getSelectedItem().toString());
            campos.put("telefono", etRZCPhone.getText().toString().trim());
            campos.put("celular", etRZCMobile.getText().toString().trim());
            campos.put("email", etRZCEmail.getText().toString().trim());
            campos.put("password", etRZCPassword.getText().toString());
            // campos is final so this anonymous subclass can read it inside parametros.
            new ServicioWeb(this, "RedLogistica/registro", RequestMethod.POST) {
                @Override
                protected void parametros(RestClient client) {
                    for (Map.Entry<String, String> campo : campos.entrySet()) {
                        client.AddParam(campo.getKey(), campo.getValue());
                    }
                }

                @Override
                protected void respuesta(String code, String message) {
                    // Only code "0" counts as success: the server's message is shown as a long
                    // toast and the screen returns to the login. Any other code goes to the base
                    // class's handling.
                    if ("0".equals(code)) {
                        Toast.makeText(RegisterUserNetLogistic.this, message, Toast.LENGTH_LONG).show();
                        onBackPressed(); // vuelve a ZonasCargueLogin
                    } else {
                        super.respuesta(code, message);
                    }
                }
            }.execute();
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(RegisterUserNetLogistic.this, ZonasCargueLogin.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
