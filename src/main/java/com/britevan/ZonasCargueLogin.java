/*
 * Shows a sign-in form for loading zone services, checks that both fields are filled in and
 * shows the logistics web service's answer to them. It also links to password recovery and account registration, logging a screen view for each on the
 * shared tracker. Back returns to the loading zone list.
 */
package com.britevan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.britevan.util.RequestMethod;
import com.britevan.util.RestClient;
import com.britevan.util.Util;

import org.json.JSONObject;

public class ZonasCargueLogin extends Activity {

    private EditText etEmail;
    private EditText etPassword;
    private Util util;
    private String email, password, value;
    private ProgressDialog dialog;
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
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
            dialog.setMessage("Espere por favor...");
            dialog.show();
            new AsyncTLogin().execute();
        }
    }

    class AsyncTLogin extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... url) {
            try {
                RestClient client = new RestClient(getResources().getString(R.string.url_webServices) + "RedLogistica/login");
                client.AddParam("email", email);
                client.AddParam("password", password);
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

    public void onForgotPasswordClick(View view) {
        t.setScreenName("PasswordRecoveryNetLogistic");
        t.send(new HitBuilders.AppViewBuilder().build());
        Intent intent = new Intent(this, PasswordRecoveryNetLogistic.class);
        startActivity(intent);
    }

    public void onCreateUserClick(View view) {
        // The screen name logged here is "Taxis", even though the screen opened is registration.
        t.setScreenName("Taxis");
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
