/*
 * Shows terms text that the caller passes as a serialized GsonMensajes under the "mensaje" extra,
 * with TITULO as the heading and MENSAJE as the body. Accepting moves on to NuevoUsuario
 * registration and closes this screen. The up button and back both lead to Login. The options menu
 * also offers preferences and the privacy policy.
 */
package com.britevan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.britevan.gson.GsonMensajes;
import com.britevan.util.Preferencias;
import com.britevan.util.Util;

public class TerminosCondiciones extends Activity {

    private TextView textView, txt_terminos;
    private Button aceptarTerminos;
    private GsonMensajes msg;
	private Util util=new Util(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminos_condiciones);
        // The assert only records the expectation, because the next line dereferences the action
        // bar directly.
        assert getActionBar() != null;
        getActionBar().setDisplayHomeAsUpEnabled(true);
        msg = new GsonMensajes();
        // This replaces the object made on the line above, so the texts come only from the intent;
        // the caller must supply the extra, since msg is read right after.
        msg=(GsonMensajes) getIntent().getSerializableExtra("mensaje");


        textView = (TextView) findViewById(R.id.textView);
        textView.setText(msg.TITULO);
        txt_terminos = (TextView) findViewById(R.id.txt_terminos);
        txt_terminos.setText(msg.MENSAJE);
    }

    /**
     * Takes a View, the signature a layout onClick handler needs; finish() keeps this screen from
     * reappearing when going back from registration.
     */
    public void aceptarTerminos(View view){
        Intent goRegistro=new Intent(this,NuevoUsuario.class);
        startActivity(goRegistro);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the bus stop screen's menu resource, which supplies the preference and policy
        // items handled below.
        getMenuInflater().inflate(R.menu.menu_paradero_bus, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent i=new Intent(this,Login.class);
                startActivity(i);
                break;


            case R.id.action_preferencias:

                Intent irpreferencias = new Intent(TerminosCondiciones.this, Preferencias.class);
                startActivity(irpreferencias);
                break;

            case R.id.action_politicas:
                // Stores "verpyp" as true in the default preferences before opening the policy
                // screen; apply() writes in the background, and the "cerrar" extra is passed as
                // true.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("verpyp", true);
                editor.apply();
                Intent irPoliticas = new Intent(TerminosCondiciones.this, PoliticasPrivacidad.class);
                irPoliticas.putExtra("cerrar", true);
                startActivity(irPoliticas);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        // Handled items return true; any other id falls to the default case and goes to super.
        return true;
    }


    @Override
    public void onBackPressed() {

        // Back returns to Login, clearing screens above it if it is already in the task.
        Intent i = new Intent(this, Login.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
