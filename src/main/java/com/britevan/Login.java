/*
 * Handles sign-in and the entry to registration. logIn requires both location providers, a camera
 * and a connected network, validates the email and password, and posts them on AsyncTLogin; on
 * success it opens ReportarInfraccion with a filled GsonUsuario, otherwise it shows the server
 * message or a generic error. UserRegistration runs AsyncTTerminos, which fetches two terms
 * messages and opens TerminosCondiciones with them. Both tasks report their outcome to
 * onPostExecute only through the shared tipoMensaje field, and both dismiss the shared
 * ProgressDialog, which must therefore be created and shown before execute() is called. Location
 * providers are rechecked in onCreate and onResume, and the GPS prompt reappears while either one
 * is off.
 */
package com.britevan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.britevan.gson.GsonMensajes;
import com.britevan.gson.GsonUsuario;
import com.britevan.util.Preferencias;
import com.britevan.util.RequestMethod;
import com.britevan.util.RestClient;
import com.britevan.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

/*
* Clase Login:
* Muestra las opciones de iniciar sesión o un botón para registrarse.
*/

public class Login extends Activity {


    //Declaración de variables
    private GsonMensajes msgTerminos;

    /**
     * correo and pass are written by logIn on the UI thread just before AsyncTLogin starts and
     * read on its worker thread; value holds the server "message" shown on login rejection;
     * mensaje holds the error text for the terms task.
     */
    private String correo, pass, value, mensaje;
    /**
     * Built only on a successful login response and passed whole to ReportarInfraccion as the
     * "usuario" extra.
     */
    private GsonUsuario usuario;
    /**
     * Outcome code whose meaning depends on the task: for AsyncTTerminos 0 means exception, 1
     * success, 2 empty title, 3 non-zero service code; for AsyncTLogin 0 means success, 1
     * rejection, 2 exception.
     */
    private int tipoMensaje;

    /**
     * Assigned in onCreate; onResume and logIn call it without a null check, so onCreate must have
     * run first.
     */
    private LocationManager locationManager;
    private Util util = new Util(this);
    /**
     * Shared by both tasks; each click creates a new dialog here and the running task's
     * onPostExecute dismisses whichever one the field holds at that moment.
     */
    private ProgressDialog dialog;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        //Se oculta el teclado en pantalla
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        assert getActionBar() != null;
        // Enabling home-as-up produces the android.R.id.home item handled in
        // onOptionsItemSelected, which opens Home.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        msgTerminos = new GsonMensajes();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //Se comprueba si la geolocalización está activa, en caso de no estarlo se muestra el dialogo para activar el GPS
        if (!(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            util.activarGPS(Login.this);
        }

        //Botón de login.
        Button btnLogin = (Button) findViewById(R.id.btn_login);
        //Botón de registrar.
        Button btnRegister = (Button) findViewById(R.id.btn_register);
        //Botón de recuperar contraseña.
        Button btnRecordarContrasena = (Button) findViewById(R.id.btn_recordarContrasena);

    }

    @Override
    public void onResume() {
        super.onResume();
        //Se comprueba si la geolocalización está activa, en caso de no estarlo se muestra el dialogo para activar el GPS
        if (!(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            util.activarGPS(Login.this);
        }
    }

    //Método para iniciar sesión con usuario y contraseña
    public void logIn(View view) {
        try {
            // All four conditions must hold: GPS provider on, network provider on, a camera
            // feature present and at least one connected network; otherwise the else branch
            // reports each failing one.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && checkCameraHardware(Login.this) && verificaConexion(Login.this)) {
                EditText txt_usuario = (EditText) findViewById(R.id.txt_user);
                EditText txt_contrasenia = (EditText) findViewById(R.id.txt_pass);
                // The raw field texts are validated first, then read again and stored for the
                // background task.
                if (util.isValidEmail(txt_usuario.getText().toString()) && util.isValidFields(txt_contrasenia.getText().toString())) {
                    correo = txt_usuario.getText().toString();
                    pass = txt_contrasenia.getText().toString();
                    // The progress dialog is created and shown before execute() because
                    // onPostExecute dismisses it; it is not cancelable, so the user waits for the
                    // task to finish.
                    dialog = new ProgressDialog(this);
                    dialog.setCancelable(false);
                    dialog.setMessage("Espere por favor...");
                    dialog.show();
                    // A new AsyncTask is created on every attempt because an AsyncTask instance
                    // can be executed only once.
                    AsyncTLogin asyncT = new AsyncTLogin();
                    asyncT.execute();
                } else {
                    // Each invalid field gets its own error marker, so both can be flagged at the
                    // same time.
                    if (!util.isValidEmail(txt_usuario.getText().toString())) {
                        txt_usuario.setError("¡Correo no válido!");
                    }
                    if (!util.isValidFields(txt_contrasenia.getText().toString())) {
                        txt_contrasenia.setError("Contraseña requerida");
                    }

                }
            } else {
                // Every failing condition produces its own toast; with no connected network and
                // the network provider off, the same internet message is shown twice.
                if (!verificaConexion(this)) {
                    Toast.makeText(this, "No se ha detectado una red con internet.", Toast.LENGTH_SHORT).show();
                }
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Toast.makeText(Login.this, "Active su GPS.", Toast.LENGTH_SHORT).show();
                    // Only the GPS failure also reopens the activation prompt.
                    util.activarGPS(Login.this);
                }
                if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    Toast.makeText(this, "No se ha detectado una red con internet.", Toast.LENGTH_SHORT).show();
                }
                if (!checkCameraHardware(this)) {
                    Toast.makeText(Login.this, "Su dispositivo no cuenta con cámara.", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any exception during the checks or the task setup ends in this generic toast and no
            // task is started.
            Toast.makeText(Login.this,
                    "En el momento no es posible realizar el " +
                            "proceso. Por favor, inténtelo más tarde.", Toast.LENGTH_SHORT).show();
        }

    }

    //Método para registrarse
    public void UserRegistration(View view) {
        // Registration does no local checks; it only shows the wait dialog and fetches the terms
        // messages.
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage("Espere por favor...");
        dialog.show();
        AsyncTTerminos asyncT = new AsyncTTerminos();
        asyncT.execute();
    }

    //Método para recuperar la contraseña
    public void RecoverPassword(View view) {
        Intent goRecoverPass = new Intent(Login.this, RecuperarContrasena.class);
        startActivity(goRecoverPass);
        // Login is finished, so going back from RecuperarContrasena does not return here.
        finish();
    }

    //Se instancia un menú
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the menu resource of the bus-stop screen; onOptionsItemSelected handles its
        // preferencias and politicas items.
        getMenuInflater().inflate(R.menu.menu_paradero_bus, menu);
        return super.onCreateOptionsMenu(menu);
    }
    //Se definen las opciones del menú
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_preferencias:
                Intent i = new Intent(this, com.britevan.util.Preferencias.class);
                startActivity(i);
                return true;
            case android.R.id.home:
                Intent j = new Intent(Login.this, Home.class);
                startActivity(j);
                return true;
            case R.id.action_politicas:
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Login.this);
                SharedPreferences.Editor editor = pref.edit();
                // Stores verpyp as true before opening the privacy screen; apply() writes the
                // preference asynchronously.
                editor.putBoolean("verpyp", true);
                editor.apply();
                Intent intentPoliticas = new Intent(Login.this, PoliticasPrivacidad.class);
                // Sends cerrar=true as an extra to PoliticasPrivacidad.
                intentPoliticas.putExtra("cerrar", true);
                startActivity(intentPoliticas);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    //Botón de regresar aplicación
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, Home.class);
        // NEW_TASK together with CLEAR_TASK empties the current task and starts Home as its new
        // root, so back from Home leaves the app.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }


    //Método para saber si el dispositivo cuenta con camára
    private boolean checkCameraHardware(Context context) {
        // Checks FEATURE_CAMERA, which Android defines as a rear-facing camera, so a device with
        // only a front camera fails here.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    //Obtiene el estado de la conexión a internet del dispositivo
    public static boolean verificaConexion(Context ctx) {
        boolean bConectado = false;
        ConnectivityManager connec = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] redes = connec.getAllNetworkInfo();
        // Si alguna de las redes tiene conexión, se devuelve verdadero.
        for (int i = 0; i < redes.length; i++) {
            // The loop does not stop at the first match; the result is true if any network is
            // CONNECTED, and false for an empty array.
            if (redes[i].getState() == NetworkInfo.State.CONNECTED) {
                bConectado = true;
            }
        }
        return bConectado;
    }

    /**
     * Tarea asíncrona que consulta los mensajes de términos y condiciones.
     * doInBackground() -> Consulta el servicio web en segundo plano.
     * onPostExecute() -> Abre los términos y condiciones o muestra un mensaje según el resultado.
     **/
    class AsyncTTerminos extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // GET request to the Mensajes endpoint of the configured base URL, with the key
                // header taken from resources.
                RestClient client = new RestClient(getResources().getString(R.string.url_webServices) + "Mensajes");
                client.AddParam("mensaje", "4");
                // The same "mensaje" parameter is added twice, with 4 and 5; the code below reads
                // the title from array element 0 and the body from element 1.
                client.AddParam("mensaje", "5");
                client.AddHeader("key", getResources().getString(R.string.key_user));
                client.Execute(RequestMethod.GET);
                String respValor;
                String valor = null;
                int codigoServicio = 0;
                JSONArray responseObject = new JSONArray();
                String response = client.getResponse();
                JSONObject jsonObj = new JSONObject(response);
                JSONArray jsonArr = jsonObj.getJSONArray("respuesta");
                // A non-numeric "codigo" throws NumberFormatException and ends in the catch branch
                // with tipoMensaje 0.
                codigoServicio = Integer.parseInt(jsonObj.getString("codigo"));
                valor = jsonObj.getString("mensaje");
                int tamano = jsonArr.length();
                if (codigoServicio == 0) {
                    // Each array element is a JSON string holding an object with a "value" key; an
                    // array with fewer than two elements makes getString throw, which is caught as
                    // tipoMensaje 0.
                    respValor = jsonArr.getString(0);
                    JSONObject respObj = new JSONObject(respValor);
                    msgTerminos.TITULO = respObj.getString("value");
                    respValor = jsonArr.getString(1);
                    respObj = new JSONObject(respValor);
                    msgTerminos.MENSAJE = respObj.getString("value");
                    // An empty title counts as failure (tipoMensaje 2) even when the service code
                    // is 0.
                    if(msgTerminos.TITULO.equals("") || msgTerminos.TITULO.equals(null)){
                        mensaje = "No fue posible realizar la operación, Inténtelo más tarde.";
                        tipoMensaje = 2;
                    }else{
                        tipoMensaje = 1;
                    }
                } else {
                    mensaje = "No fue posible realizar la operación, Inténtelo más tarde.";
                    tipoMensaje = 3;
                }
            }catch (Exception e){
                // Any network, JSON or parsing failure lands here, and onPostExecute shows the
                // generic error dialog.
                tipoMensaje=0;
            }
            return null;
        }
        /**
         * El metodo  onPostExecute se llama justo después del método doInBackground
         * para aplicar un mensaje y una acción en la interfaz de usuario.
         * */
        @Override
        protected void onPostExecute(Void result){
            super.onPostExecute(result);
            // Dismissed only if still showing, so no dismiss is attempted on a dialog that is
            // already closed.
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            // There is no default branch, so any tipoMensaje value other than 0 to 3 shows nothing
            // after the wait dialog closes.
            switch (tipoMensaje){
                case 0:
                    AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(Login.this);
                    alertDialogBuilder2.setTitle("Información");
                    alertDialogBuilder2.setMessage("No fue posible realizar la operación, Inténtelo más tarde.");
                    alertDialogBuilder2.setCancelable(false);
                    alertDialogBuilder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {

                        }
                    });
                    Dialog dialog21 = alertDialogBuilder2.create();
                    dialog21.setCanceledOnTouchOutside(false);
                    dialog21.show();
                    break;
                case 1:
                    Intent goTerminos = new Intent(Login.this, TerminosCondiciones.class);
                    // The GsonMensajes object goes through one of putExtra's Serializable or
                    // Parcelable overloads, carrying the fetched TITULO and MENSAJE.
                    goTerminos.putExtra("mensaje", msgTerminos);
                    startActivity(goTerminos);
                    // Login is finished after opening the terms, so back from TerminosCondiciones
                    // does not return here.
                    finish();
                    break;
                case 2:
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Login.this);
                    alertDialogBuilder.setTitle("Información");
                    alertDialogBuilder.setMessage(mensaje);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {

                        }
                    });
                    Dialog dialog2 = alertDialogBuilder.create();
                    dialog2.setCanceledOnTouchOutside(false);
                    dialog2.show();

                    break;
                case 3:
                    AlertDialog.Builder alertDialogBuilder3 = new AlertDialog.Builder(Login.this);
                    alertDialogBuilder3.setTitle("Información");
                    alertDialogBuilder3.setMessage(mensaje);
                    alertDialogBuilder3.setCancelable(false);
                    alertDialogBuilder3.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {

                        }
                    });
                    Dialog dialog3 = alertDialogBuilder3.create();
                    dialog3.setCanceledOnTouchOutside(false);
                    dialog3.show();
                    break;
            }
        }
    }


    class AsyncTLogin extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // POST to Usuarios/login sending email and password as request parameters, with
                // the same key header as the terms request.
                RestClient client = new RestClient(getResources().getString(R.string.url_webServices) + "Usuarios/login");
                client.AddParam("email", correo);
                client.AddParam("password", pass);
                client.AddHeader("key", getResources().getString(R.string.key_user));
                client.Execute(RequestMethod.POST);
                String respuesta;
                String code;
                String[] fechaEx;
                JSONArray responseObject = new JSONArray();
                String response = client.getResponse();
                JSONObject jsonObj = new JSONObject(response);
                // responseObject is read as a plain string and parsed only after the code and
                // message checks pass.
                respuesta = jsonObj.getString("responseObject");
                code = jsonObj.getString("code");
                value = jsonObj.getString("message");
                // code is compared as the string "0"; any other value, including a numeric-looking
                // "00", is treated as rejection.
                if(code.equals("0")){
                    // A message equal to the literal text "null" is treated as rejection, the same
                    // as a non-zero code, and that message is shown in the dialog.
                    if(!value.equals("null")){
                        tipoMensaje = 0;
                        JSONObject respObj = new JSONObject(respuesta);
                        usuario = new GsonUsuario();
                        // Only the part before the first "T" of fechaExpedicion is kept; a value
                        // without a "T" is kept whole.
                        fechaEx = respObj.getString("fechaExpedicion").split("T");
                        usuario.setESTADO(respObj.getString("estado"));
                        usuario.setID(respObj.getString("id"));
                        usuario.setCONTRASENA(respObj.getString("password"));
                        usuario.setEMAIL(respObj.getString("email"));
                        usuario.setFECHA_EXPEDICION(fechaEx[0]);
                        usuario.setLUGAR_EXPEDICION(respObj.getString("lugarExpedicion"));
                        usuario.setNUMERO_DOCUMENTO(respObj.getString("numeroIdentificacion"));
                        usuario.setTELEFONO(respObj.getString("telefono"));
                        usuario.setTIPO_DOCUMENTO(respObj.getString("tipoIdentificacion"));
                        usuario.setNOMBRE(respObj.getString("nombres"));
                        usuario.setAPELLIDOS(respObj.getString("apellidos"));
                    }else{
                        tipoMensaje = 1;
                    }
                }else{
                    tipoMensaje = 1;
                }
            }catch (Exception e){
                // Any failure, including a missing JSON key in the user object, yields tipoMensaje
                // 2 and the generic error dialog.
                tipoMensaje=2;
            }
            return null;
        }
        /**
         * El metodo  onPostExecute se llama justo después del método doInBackground
         * para aplicar un mensaje y una acción en la interfaz de usuario.
         * */
        @Override
        protected void onPostExecute(Void result){
            super.onPostExecute(result);
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            // Unlike the terms task, the success case does not call finish(), so Login stays on
            // the back stack under ReportarInfraccion.
            switch (tipoMensaje){
                case 0:
                    try{
                        Intent goReportarInfraccion = new Intent(Login.this, ReportarInfraccion.class);
                        goReportarInfraccion.putExtra("usuario", usuario);
                        startActivity(goReportarInfraccion);

                    }
                    catch (Exception e){

                        // Reached only if building or starting the ReportarInfraccion intent
                        // throws; a fixed "service unavailable" message is shown instead.
                        AlertDialog.Builder alertDialogBuilder3 = new AlertDialog.Builder(Login.this);
                        alertDialogBuilder3.setTitle("Información");
                        alertDialogBuilder3.setMessage("El servicio no se encuentra disponible en este momento. Por favor inténtelo más tarde.");
                        alertDialogBuilder3.setCancelable(false);
                        alertDialogBuilder3.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {

                            }
                        });
                        Dialog dialog3 = alertDialogBuilder3.create();
                        dialog3.setCanceledOnTouchOutside(false);
                        dialog3.show();
                    }
                    break;
                case 1:
                    AlertDialog.Builder alertDialogBuilder3 = new AlertDialog.Builder(Login.this);
                    alertDialogBuilder3.setTitle("Información");
                    // Shows the server's own "message" text, the value stored in doInBackground
                    // before the code check.
                    alertDialogBuilder3.setMessage(value);
                    alertDialogBuilder3.setCancelable(false);
                    alertDialogBuilder3.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {

                        }
                    });
                    Dialog dialog3 = alertDialogBuilder3.create();
                    dialog3.setCanceledOnTouchOutside(false);
                    dialog3.show();
                    break;
                case 2:
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Login.this);
                    alertDialogBuilder.setTitle("Información");
                    // Generic message, because the exception left no usable server text.
                    alertDialogBuilder.setMessage("No fue posible realizar la operación, Inténtelo más tarde.");
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {

                        }
                    });
                    Dialog dialog2 = alertDialogBuilder.create();
                    dialog2.setCanceledOnTouchOutside(false);
                    dialog2.show();
                    break;
            }
        }
    }



}
