/*
 * Looks up comparendo data either by identity document or by plate and opens ResultadoComparendo
 * with the result. Two tabs hold the inputs. Each search button checks that its field is not
 * empty, hides the keyboard, sets opcion to the matching resource string and calls
 * ConsultarComparendo. That method reads opcion to choose the SOAP method and parameters, shows a
 * progress dialog with a cancel button and starts a WSConsultaSoap task. The task calls Respuesta,
 * which wraps the SoapObject in InfoComparendos and starts the result screen, or Error, which
 * again uses opcion to decide which field shows the message.
 */
package com.britevan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;

import com.britevan.asyntask.IWSRespuestaSoap;
import com.britevan.asyntask.WSConsultaSoap;
import com.britevan.sql.objetos.InfoComparendos;
import com.britevan.sql.objetos.LlamdoSoap;
import com.britevan.sql.objetos.TipoId;
import com.britevan.util.Preferencias;
import com.britevan.util.Util;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class FiltroComparendo extends Activity implements IWSRespuestaSoap {

    private EditText EditTextIdentificacion;
    private EditText EditTextPlaca;
    private WSConsultaSoap tarea;
    /**
     * Shared between ConsultarComparendo and its cancel listener; a new dialog replaces it on
     * every search.
     */
    ProgressDialog progress;
    private Context context;
    /**
     * Holds the resource string of the last chosen search mode. ConsultarComparendo, its offline
     * branch and Error all compare it with R.string.porIdentificacion, and anything else counts as
     * plate mode, so a button handler must set it before ConsultarComparendo runs.
     */
    private String opcion;
    private Util util = new Util(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtro_comparendo);
        assert getActionBar() != null;
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Kept so the progress dialog can be built with this activity as its context.
        context = this;

        TabHost mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();
        util.cargaTabNegro(mTabHost, R.string.tab_identificacion, R.id.tabIdentificacion);
        util.cargaTabNegro(mTabHost, R.string.tab_placa, R.id.tabPlaca);

        Spinner spTipoId = (Spinner) findViewById(R.id.spinnerTipoId);
        // Each entry pairs a visible label with the code sent as the document-type parameter. The
        // codes jump from 6 to 8, so the spinner position is not the code, and ConsultarComparendo
        // reads getValue from the selected item instead.
        TipoId[] items = new TipoId[] { new TipoId("Cédula de ciudadanía", "1"),
                new TipoId("Nit", "2"), new TipoId("Cédula de extranjería", "3"),
                new TipoId("Tarjeta de identidad", "4"),
                new TipoId("Pasaporte", "5"),
                new TipoId("Registro Civil", "6"),
                new TipoId("Carné diplomatico", "8")};
        ArrayAdapter<TipoId> adapter = new ArrayAdapter<TipoId>(this,
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipoId.setAdapter(adapter);

        // The identification tab is shown first.
        mTabHost.setCurrentTab(0);

        Button ButtonBuscarIdentificacion = (Button) findViewById(R.id.ButtonBuscarIdentificacion);
        EditTextIdentificacion = (EditText) findViewById(R.id.EditTextIdentificacion);
        Button ButtonBuscarPlaca = (Button) findViewById(R.id.ButtonBuscarPlaca);
        EditTextPlaca = (EditText) findViewById(R.id.EditTextPlaca);

        ButtonBuscarIdentificacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FiltroComparendo.this.validateIdentificacion()){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(EditTextIdentificacion.getWindowToken(), 0);
                    opcion = getResources().getString(R.string.porIdentificacion);
                    ConsultarComparendo();
                }
            }
        });

        ButtonBuscarPlaca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FiltroComparendo.this.validatePlaca()){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Uses the identification field's window token; both fields belong to this
                    // activity's window, so the keyboard still closes.
                    imm.hideSoftInputFromWindow(EditTextIdentificacion.getWindowToken(), 0);
                    opcion = getResources().getString(R.string.porPlaca);
                    ConsultarComparendo();
                }
            }
        });
    }

    private void ConsultarComparendo() {
        LlamdoSoap datosWS;
        HashMap<String, String> parametros = new HashMap<String, String>();

        // Connectivity is checked before any dialog is created. When offline, no request is made
        // and the no-internet error goes to the field of the current mode.
        if (util.isOnline(this)) {
            progress = new ProgressDialog(context);
            progress.setTitle(getResources().getString(R.string.process_dialog_titulo1));
            progress.setMessage(getResources().getString(R.string.process_dialog_titulo2));
            // The dialog cannot be dismissed by touch or back; its cancel button cancels the task
            // if one exists and then closes the dialog.
            progress.setCancelable(false);
            progress.setButton(android.content.DialogInterface.BUTTON_NEGATIVE, getResources()
                    .getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (tarea != null)
                        tarea.cancel(true);
                    progress.dismiss();
                }
            });
            progress.show();

            datosWS = new LlamdoSoap();
            datosWS.NAMESPACE(getResources().getString(R.string.namespace_consulta_comparendo));
            datosWS.URL(getResources().getString(R.string.url_consulta_comparendo));

            // By identification, the request sends the spinner's code and the document number as
            // typed. By plate, it sends the plate in upper case. Method names and parameter keys
            // all come from string resources.
            if (opcion.equals(getResources().getString(R.string.porIdentificacion))) {
                datosWS.METHOD_NAME(getResources().getString(R.string.method_name_get_cartera_documento));
                Spinner spTipoId = (Spinner) findViewById(R.id.spinnerTipoId);
                parametros.put(getResources().getString(R.string.parametro_tipodoc), ((TipoId) spTipoId
                        .getSelectedItem()).getValue());
                parametros.put(getResources().getString(R.string.parametro_numerodoc),
                        EditTextIdentificacion.getEditableText().toString());
            }
            else{
                datosWS.METHOD_NAME(getResources().getString(R.string.method_name_get_cartera_placa));
                parametros.put(getResources().getString(R.string.parametro_placa), EditTextPlaca
                        .getEditableText().toString().toUpperCase());
            }

            datosWS.Parametros(parametros);
            // The SOAP action is the namespace followed by the method name, so it must be set
            // after METHOD_NAME. For example, namespace "ns/" and method "m" give "ns/m".
            datosWS.SOAP_ACTION(datosWS.NAMESPACE() + datosWS.METHOD_NAME());

            // The task gets this activity as the IWSRespuestaSoap receiver, together with the
            // current dialog.
            tarea = new WSConsultaSoap(this, this.progress, datosWS);
            tarea.execute();

        } else
            if (opcion.equals(getResources().getString(R.string.porIdentificacion))) {
                EditTextIdentificacion.setError(getResources().getString(R.string.no_internet));
            }
            else{
                EditTextPlaca.setError(getResources().getString(R.string.no_internet));
            }

    }

    /**
     * Only an empty field is rejected; any other text, including spaces, passes and is sent as
     * typed.
     */
    private boolean validateIdentificacion() {
        boolean valido = true;
        if (EditTextIdentificacion.getEditableText().toString().equals("")) {
            EditTextIdentificacion.requestFocus();
            EditTextIdentificacion.setError(getResources()
                    .getString(R.string.validacion_campo_vacio));
            valido = false;
        }
        return valido;
    }

    /**
     * The same empty-only rule applies to the plate; unlike Exceptuados, there is no length or
     * letter and digit check.
     */
    private boolean validatePlaca() {
        boolean valido = true;
        if (EditTextPlaca.getEditableText().toString().equals("")) {
            EditTextPlaca.requestFocus();
            EditTextPlaca.setError(getResources().getString(R.string.validacion_campo_vacio));
            valido = false;
        }
        return valido;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filtro_comparendo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;
        // Each handled item opens its screen or closes this one and returns true; unknown ids go
        // to the superclass.
        switch (item.getItemId()) {
            case R.id.action_preferencias:
                i = new Intent(this, Preferencias.class);
                startActivity(i);
                break;
            case R.id.action_miruta:
                i = new Intent(this, MapaRutas.class);
                startActivity(i);
                break;
            case R.id.action_bus:
                i = new Intent(this, Bus.class);
                startActivity(i);
                break;
            case R.id.action_paradero:
                i = new Intent(this, Paradero.class);
                startActivity(i);
                break;
            case android.R.id.home:
                util.finActividad();
                break;
            case R.id.action_politicas:
                // Sets the "verpyp" preference, then opens the privacy screen with "cerrar" true.
                // apply writes the preference in the background.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("verpyp", true);
                editor.apply();
                i = new Intent(this, PoliticasPrivacidad.class);
                i.putExtra("cerrar",true);
                startActivity(i);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        util.finActividad();
    }

    @Override
    public void Respuesta(SoapObject soap) {
        // The whole SoapObject is parsed into InfoComparendos and passed as an extra; the result
        // screen is started with request code 0.
        InfoComparendos infoComparendos = new InfoComparendos(soap);
        Intent i = new Intent(this, ResultadoComparendo.class);
        i.putExtra("infoComparendos", infoComparendos);
        startActivityForResult(i, 0);
    }

    @Override
    public void Error() {
        // opcion still holds the mode of the failed request, so the message lands on the field
        // that was searched.
        if (opcion.equals(getResources().getString(R.string.porIdentificacion)))
            EditTextIdentificacion.setError(getResources().getString(R.string.NO_WEB_SERVICE));
        else
            EditTextPlaca.setError(getResources().getString(R.string.NO_WEB_SERVICE));
    }
}
