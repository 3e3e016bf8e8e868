/*
 * Shows a sign-in form for loading zone services, checks that both fields are filled in and
 * shows the logistics web service's answer to them. It also links to password recovery and
 * account registration, logging a screen view for each on the shared tracker. Back returns to the
 * loading zone list.
 */
package com.britevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.britevan.util.RequestMethod;
import com.britevan.util.RestClient;
import com.britevan.util.ServicioWeb;
import com.britevan.util.Util;

public class ZonasCargueLogin extends Activity {

    private EditText etEmail;
    private EditText etPassword;
    private Util util;
    private String email, password;
    public Tracker t;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zonas_cargue_login);
        etEmail = (EditText) findViewById(R.id.et_zona_cargue_user);
        etPassword = (EditText) findViewById(R.id.et_zona_cargue_password);
        util = new Util(this);
        t = ((MovilidadBogotaApp) getApplication()).getTracker(MovilidadBogotaApp.TrackerName.GLOBAL_TRACKER);
    }

    /**
     * Fields are checked in order, and only the first empty one is marked: if both are blank, only
     * the email field shows the error. Trimming means a value of only spaces counts as empty.
     */
    private boolean isValidUser() {
        boolean response = false;
        if (etEmail.getText().toString().trim().isEmpty()) {
            etEmail.setError(getResources().getString(R.string.validacion_campo_vacio));
        } else if (etPassword.getText().toString().trim().isEmpty()) {
            etPassword.setError(getResources().getString(R.string.validacion_campo_vacio));
        } else {
            response = true;
        }
        return response;
    }

    /**
     * Validation flags the empty field on screen; with both filled in, the logistics web service
     * is asked and its answer shown.
     */
    public void onLoginClick(View view) {
        if (isValidUser()) {
            email = etEmail.getText().toString().trim();
            password = etPassword.getText().toString();
            new ServicioWeb(this, "RedLogistica/login", RequestMethod.POST) {
                @Override
                protected void parametros(RestClient client) {
                    client.AddParam("email", email);
                    client.AddParam("password", password);
                }
            }.execute();
        }
    }

    public void onForgotPasswordClick(View view) {
        t.setScreenName("PasswordRecoveryNetLogistic");
        t.send(new HitBuilders.AppViewBuilder().build());
        Intent intent = new Intent(this, PasswordRecoveryNetLogistic.class);
        startActivity(intent);
    }

    public void onCreateUserClick(View view) {
        t.setScreenName("RegisterUserNetLogistic");
        t.send(new HitBuilders.AppViewBuilder().build());
        Intent intent = new Intent(this, RegisterUserNetLogistic.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        // Back returns to ZonasCargue rather than Home, reusing it with CLEAR_TOP if it is in the
        // task.
        Intent i = new Intent(this, ZonasCargue.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
