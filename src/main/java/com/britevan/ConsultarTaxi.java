/*
 * Looks up a taxi either by its control-card number or by its plate, runs one of two background
 * REST queries, and opens a result screen with what comes back. A click on one of the two
 * containers shows its input field and hides the other. onConsultaClick validates the input, shows
 * a progress dialog and starts the matching AsyncTask. Each task stores the parsed response and
 * the flags isTCSuccessResponse and inConnectionInternet in fields, and its onPostExecute hands
 * them to onSuccessResponse or onFailedResponse on the UI thread. The progress dialog must be
 * created before a task starts, because every completion path dismisses it.
 */
package com.britevan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.britevan.POJO.BaseModel;
import com.britevan.POJO.TarjetaControlResponse;
import com.britevan.asyntask.WSConsultaSoap;
import com.britevan.sql.objetos.InfoTaxi;
import com.britevan.util.ConstantsRestClient;
import com.britevan.util.Preferencias;
import com.britevan.util.RequestMethod;
import com.britevan.util.RestClient;
import com.britevan.util.Util;

import java.net.HttpURLConnection;

public class ConsultarTaxi extends Activity {

    private EditText etConsultarTaxiTC;
    private EditText etConsultarTaxiPlate;
    private Button btConsultarTaxi;
    private ConstraintLayout clConsultarTaxiTCContainer;
    private ConstraintLayout clConsultarTaxiPlateContainer;

    //Servicios
    private WSConsultaSoap tareaAsincrona;
    /**
     * Filled by the plate query, which can return several records; InfoTaxi receives the whole
     * array, not just the first element.
     */
    private TarjetaControlResponse[] tarjetasControlResponse;
    /**
     * Filled by the control-card query; set to null on any reply code other than 200 or 0.
     */
    private TarjetaControlResponse tarjetaControlResponse;
    /**
     * Recreated before each query; both AsyncTasks and both result handlers dismiss whichever
     * instance is current.
     */
    private ProgressDialog progress;
    private InfoTaxi detalleTaxi;
    /**
     * Written on the worker thread and read in onPostExecute. It is true for a 200 reply and also
     * for a code of 0, and false for any other code or an exception.
     */
    private Boolean isTCSuccessResponse;
    /**
     * Cleared only when the REST client reports response code 0; onSuccessResponse then shows the
     * no-internet dialog instead of results.
     */
    private Boolean inConnectionInternet = true;

    /**
     * Set by validarPlaca and by the prefill in onCreate; sendEmail quotes it in the complaint
     * text.
     */
    private String placa;
    public Tracker t;


    /**
     * Bound to this activity and used for alert dialogs, the complaint email and finishing the
     * screen.
     */
    private final Util u = new Util(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MovilidadBogotaApp application = (MovilidadBogotaApp) getApplication();
        // Used later in onSuccessResponse to record a screen view before each result screen opens.
        t = application.getTracker(MovilidadBogotaApp.TrackerName.GLOBAL_TRACKER);

        setContentView(R.layout.activity_consultar_taxi);
        assert getActionBar() != null;
        getActionBar().setDisplayHomeAsUpEnabled(true);

        etConsultarTaxiTC = findViewById(R.id.et_consultar_taxi_tc);
        etConsultarTaxiPlate = findViewById(R.id.et_consultar_taxi_plate);
        btConsultarTaxi = findViewById(R.id.bt_consultar_taxi);
        clConsultarTaxiTCContainer = findViewById(R.id.cl_consultar_taxi_tc_container);
        clConsultarTaxiPlateContainer = findViewById(R.id.cl_consultar_taxi_plate_container);

        // Para poder conectarse a Web Services
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);


        // Another screen can pass a TarjetaControlResponse under the key
        // TarjetaControlResponse.class.toString(). When that extra is present, its plate is
        // prefilled and the plate query starts at once, without going through validarPlaca.
        if(getIntent().getSerializableExtra(TarjetaControlResponse.class.toString()) != null){
            progress = new ProgressDialog(this);
            progress.setTitle(getResources().getString(R.string.process_dialog_titulo1));
            progress.setMessage(getResources().getString(R.string.process_dialog_titulo3));
            progress.setCancelable(true);
            progress.show();
            TarjetaControlResponse tarjetaControlResponse = (TarjetaControlResponse) getIntent().getSerializableExtra(TarjetaControlResponse.class.toString());
            etConsultarTaxiPlate.setText(tarjetaControlResponse.getPlaca());
            placa = tarjetaControlResponse.getPlaca();

            GetTarjetasControl getTarjetasControl = new GetTarjetasControl();
            getTarjetasControl.execute();
        }

        // The two containers act as a toggle: exactly one input is visible after either click, and
        // onConsultaClick uses that visibility to choose the query.
        clConsultarTaxiTCContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etConsultarTaxiTC.setVisibility(View.VISIBLE);
                etConsultarTaxiPlate.setVisibility(View.GONE);
            }
        });

        clConsultarTaxiPlateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etConsultarTaxiPlate.setVisibility(View.VISIBLE);
                etConsultarTaxiTC.setVisibility(View.GONE);
            }
        });

    }

    /**
     * The control-card branch is tried first and needs a valid number in a visible field; the
     * plate branch is tried next; if neither passes, a generic alert is shown.
     */
    public void onConsultaClick(View view) {
        if (isTarjetaControl() && etConsultarTaxiTC.getVisibility() == View.VISIBLE) {
            progress = new ProgressDialog(this);
            progress.setTitle(getResources().getString(R.string.process_dialog_titulo1));
            progress.setMessage(getResources().getString(R.string.process_dialog_tarjeta_control));
            progress.setCancelable(true);
            progress.show();

            GetTarjetaControl getTarjetaControl = new GetTarjetaControl();
            getTarjetaControl.execute();
        } else if (validarPlaca() && etConsultarTaxiPlate.getVisibility() == View.VISIBLE) {
            progress = new ProgressDialog(this);
            progress.setTitle(getResources().getString(R.string.process_dialog_titulo1));
            progress.setMessage(getResources().getString(R.string.process_dialog_titulo3));
            progress.setCancelable(true);
            progress.show();

            GetTarjetasControl getTarjetasControl = new GetTarjetasControl();
            getTarjetasControl.execute();
        } else {
            u.dialog(getResources().getString(R.string.alert_message_consultar_taxi), getResources().getString(R.string.aceptar));
        }
    }

    /**
     * An empty field returns false with no error marker. Text such as "12a" fails the digits-only
     * pattern, gets an error marker and returns false, while "12345" returns true.
     */
    private boolean isTarjetaControl() {
        boolean resultado = false;
        if (!etConsultarTaxiTC.getText().toString().isEmpty() && !etConsultarTaxiTC.getText().toString().equals("")) {

            if (!etConsultarTaxiTC.getText().toString().matches("[0-9]+")){
                etConsultarTaxiTC.setError(getResources().getString(R.string.validacion_campo_numerico));
            }else{
                resultado = true;
            }
        }
        return resultado;
    }


    /**
     * Accepts exactly three letters followed by three digits. For example, "ABC123" passes, but
     * "AB1234" fails: it has length 6 and the digits "234" at positions 3 to 5, yet "AB1" fails
     * the letter check. An empty field returns false with no error marker. The text is stored in
     * placa in every case.
     */
    private boolean validarPlaca() {
        boolean resultado = false;
        placa = etConsultarTaxiPlate.getEditableText().toString();
        if (!placa.equals("")) {
            if (placa.length() != 6) {
                etConsultarTaxiPlate.requestFocus();
                etConsultarTaxiPlate.setError("Placa Invalida");}
            else if (!isNumeric(placa.substring(3, 6))){
                etConsultarTaxiPlate.requestFocus();
                etConsultarTaxiPlate.setError("Placa Invalida");

            }else if(!isAlpha(placa.substring(0, 3))){
                etConsultarTaxiPlate.requestFocus();
                etConsultarTaxiPlate.setError("Placa Invalida");
            }else {
                resultado = true;
            }
        }
        return resultado;
    }

    /**
     * Returns false at the first non-letter. Character.isLetter accepts letters of any script, not
     * only A to Z, and an empty string yields true.
     */
    public boolean isAlpha(String name){
        boolean resultado = false;
        char[] chars = name.toCharArray();
        for (char c : chars){
            if(!Character.isLetter(c)){
                return resultado;
            }
        }
        return true;
    }

    /**
     * Requires at least one ASCII digit and nothing else, so an empty string yields false.
     */
    public static boolean isNumeric(String texto) {
        return texto.matches("[0-9]+");
    }

    @Override
    public void onBackPressed() {
        // Takes the same path through Util as the action bar's home button.
        u.finActividad();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_consultar_taxi, menu);
        return true;
    }

    /**
     * Every listed item returns true; any other item goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean resultado = true;
        switch (item.getItemId()) {
            case R.id.action_politicas:
                // Stores "verpyp" as true in the default shared preferences and passes "cerrar" as
                // true to the privacy screen before opening it.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("verpyp", true);
                editor.apply();
                Intent intent = new Intent(this, PoliticasPrivacidad.class);
                intent.putExtra("cerrar", true);
                startActivity(intent);
                break;
            case R.id.action_preferencias:
                Intent preferenciasTo = new Intent(this,
                        com.britevan.util.Preferencias.class);
                startActivity(preferenciasTo);
                break;
            case R.id.action_bus:
                Intent busTo = new Intent(this, com.britevan.Bus.class);
                startActivity(busTo);
                break;
            case R.id.action_miruta:
                Intent miRutaTo = new Intent(this, com.britevan.MapaRutas.class);
                startActivity(miRutaTo);
                break;
            case R.id.action_paradero:
                Intent paraderoTo = new Intent(this, com.britevan.Paradero.class);
                startActivity(paraderoTo);
                break;

            case android.R.id.home:
                u.finActividad();
                break;

            default:
                resultado = super.onOptionsItemSelected(item);
        }
        return resultado;
    }

    public void Error() {

        etConsultarTaxiPlate.setError(getResources().getString(R.string.NO_WEB_SERVICE));
    }

    /**
     * Shown when the plate query succeeds with a null or empty result. The first button only
     * closes the dialog; the second closes it and starts a complaint email through sendEmail.
     */
    public void crearDialogo() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.activity_dialog_general);
        dialog.setTitle(getResources().getString(R.string.title_activity_filtro_taxi));

        TextView descripcion = (TextView) dialog.findViewById(R.id.txtDescripcionDialogGeneral);
        descripcion.setText(getResources().getString(R.string.MENSAJE_TAXI_NOEXISTE));

        Button dialogButton = (Button) dialog.findViewById(R.id.btn1DialogGeneral);
        dialogButton.setText(getResources().getString(R.string.aceptar));
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button queja = (Button) dialog.findViewById(R.id.btn2DialogGeneral);
        queja.setText(getResources().getString(R.string.queja));
        queja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                sendEmail();
            }
        });
        dialog.show();

    }

    public void sendEmail() {

        // The body is prefilled with the plate held in placa, followed by a heading under which
        // the user writes the description.
        String correoQueja = getResources().getString(R.string.correo_queja);/*correo al que se quiere
																			la queja*/
        String cc = getResources().getString(R.string.correo_queja1); //con copia

        String texto = "Datos vehículo\nPlaca: " + placa + "\n\n";
        texto = texto + "Descripción de la queja \n" ;

        u.envioCorreo(correoQueja,getResources().getString(R.string.correo_asunto),texto,cc);
    }

    //region onSuccess and onFailed

    private void onSuccessResponse(ConstantsRestClient.ServicesTag servicesTag) {
        // A code-0 reply arrives here as a success with inConnectionInternet false, so the
        // no-internet dialog replaces all result handling.
        if (!inConnectionInternet) {
            u.dialog(getResources().getString(R.string.no_internet),
                    getResources().getString(R.string.aceptar));
            progress.dismiss();
        } else {
            switch (servicesTag) {
                // Only a non-empty array opens DetalleTaxi. The payment-method name and id come
                // from the first record, while InfoTaxi is built from all records.
                case SIRC_PLACA:
                    //Valida si devolvió info
                    if (tarjetasControlResponse != null && tarjetasControlResponse.length > 0) {
                        //region Google Analytics
                        t.setScreenName("Detalle Taxi");
                        t.send(new HitBuilders.AppViewBuilder().build());
                        //endregion

                        Intent intent = new Intent(ConsultarTaxi.this, DetalleTaxi.class);
                        //asign infoTaxi
                        detalleTaxi = new InfoTaxi(tarjetasControlResponse);
                        intent.putExtra("DetalleTaxi", detalleTaxi);
                        intent.putExtra("metodoCobro", tarjetasControlResponse[0].getNombreMetodoCobro());
                        intent.putExtra("idMetodoCobro", tarjetasControlResponse[0].getIdMetodoCobro());
                        startActivityForResult(intent, 0);
                    } else {
                        this.crearDialogo();
                    }
                    break;
                // A parsed card goes to TarjetaControl under the key
                // ConsultarTaxi.class.toString(). A null result shows the not-found message,
                // formatted with the typed card number.
                case SIRC_TARJETA_CONTROL:
                    //Valida si devolvió info
                    if (tarjetaControlResponse != null ) {
                        //region Google Analytics
                        t.setScreenName("Tarjeta de Control");
                        t.send(new HitBuilders.AppViewBuilder().build());
                        //endregion

                        Intent goToTarjetaConrol = new Intent(ConsultarTaxi.this, TarjetaControl.class);
                        goToTarjetaConrol.putExtra(ConsultarTaxi.class.toString(), tarjetaControlResponse);
                        startActivity(goToTarjetaConrol);
                    } else {
                        u.dialog(String.format(getResources().getString(R.string.tarjeta_control_not_found), etConsultarTaxiTC.getText().toString()), getResources().getString(R.string.aceptar));
                    }
                    break;
                default:
                    break;
            }

            progress.dismiss();
        }
    }

    /**
     * Puts the no-web-service message on the field of the failed query. This path is reached for
     * reply codes other than 200 and 0, and for any exception during the request.
     */
    private void onFailedResponse(ConstantsRestClient.ServicesTag servicesTag) {
        switch (servicesTag) {
            case SIRC_PLACA:
                etConsultarTaxiPlate.setError(getResources().getString(R.string.NO_WEB_SERVICE));
                break;
            case SIRC_TARJETA_CONTROL:
                etConsultarTaxiTC.setError(getResources().getString(R.string.NO_WEB_SERVICE));
                break;
            default:
                break;
        }
        progress.dismiss();
    }

    //endregion

    //region AsyncTask Rest

    private class GetTarjetasControl extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Reset on each run, so an earlier code-0 result does not carry over to this
                // query.
                inConnectionInternet = true;
                // Appends the endpoint name to the base URL taken from resources, and sends the
                // plate text as the query parameter "text"; the field is read from the worker
                // thread.
                RestClient client = new RestClient(getResources().getString(R.string.url_sirc) + "consulta-conductores-placa");
                client.AddParam("text", etConsultarTaxiPlate.getText().toString());
                client.Execute(RequestMethod.GET);

                // A 200 reply parses the body as a JSON array, and 0 is treated as no connection.
                // Any other code clears the stored array and flags failure. On code 0 the array
                // keeps its previous value, but the no-internet path never reads it.
                switch (client.getResponseCode()) {
                    case HttpURLConnection.HTTP_OK:
                        tarjetasControlResponse = new Gson().fromJson(client.getResponse().toString(), TarjetaControlResponse[].class);
                        isTCSuccessResponse = true;
                        break;
                    case 0:
                        isTCSuccessResponse = true;
                        inConnectionInternet = false;
                        break;
                    default:
                        tarjetasControlResponse = null;
                        isTCSuccessResponse = false;
                        break;
                }
            } catch (Exception ex) {
                // An exception leaves the array as it was, but the failure flag routes to
                // onFailedResponse, which does not read the array.
                isTCSuccessResponse = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread, so the handlers can touch views and dialogs.
            if (isTCSuccessResponse) {
                onSuccessResponse(ConstantsRestClient.ServicesTag.SIRC_PLACA);
            } else {
                onFailedResponse(ConstantsRestClient.ServicesTag.SIRC_PLACA);
            }
            progress.dismiss();
        }
    }

    /**
     * Follows the same flow as GetTarjetasControl against the control-card endpoint, except that a
     * 200 body is parsed into a single object through BaseModel.objectFromJson.
     */
    private class GetTarjetaControl extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                inConnectionInternet = true;
                RestClient client = new RestClient(getResources().getString(R.string.url_sirc) + "consulta-conductores-tarjeta");
                client.AddParam("text", etConsultarTaxiTC.getText().toString());
                client.Execute(RequestMethod.GET);

                switch (client.getResponseCode()) {
                    case HttpURLConnection.HTTP_OK:
                        tarjetaControlResponse = (TarjetaControlResponse) BaseModel.objectFromJson(client.getResponse(), TarjetaControlResponse.class);
                        isTCSuccessResponse = true;
                        break;
                    case 0:
                        isTCSuccessResponse = true;
                        inConnectionInternet = false;
                        break;
                    default:
                        tarjetaControlResponse = null;
                        isTCSuccessResponse = false;
                        break;
                }
            } catch (Exception ex) {
                isTCSuccessResponse = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (isTCSuccessResponse) {
                onSuccessResponse(ConstantsRestClient.ServicesTag.SIRC_TARJETA_CONTROL);
            } else {
                onFailedResponse(ConstantsRestClient.ServicesTag.SIRC_TARJETA_CONTROL);
            }
            progress.dismiss();
        }
    }

    //endRegion

}
