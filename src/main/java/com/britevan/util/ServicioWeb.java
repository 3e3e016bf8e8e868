package com.britevan.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.britevan.R;

import org.json.JSONObject;

/**
 * Llama un servicio del servicio web de la app (url_webServices, con la clave de usuario) mientras
 * muestra una espera, y entrega el código y el mensaje de su respuesta; sin respuesta el código es
 * null y el mensaje es NO_WEB_SERVICE. Por defecto el mensaje se muestra en un diálogo.
 */
public class ServicioWeb extends AsyncTask<Void, Void, Void> {

    private final Activity activity;
    private final String servicio;
    private final RequestMethod metodo;
    private ProgressDialog dialog;
    private String code, message;

    public ServicioWeb(Activity activity, String servicio, RequestMethod metodo) {
        this.activity = activity;
        this.servicio = servicio;
        this.metodo = metodo;
    }

    /** Agrega los parámetros de la petición; corre fuera del hilo principal. */
    protected void parametros(RestClient client) {
    }

    /** Recibe la respuesta en el hilo principal. */
    protected void respuesta(String code, String message) {
        new Util(activity).dialog(message, activity.getString(R.string.aceptar));
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setMessage("Espere por favor...");
        dialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            RestClient client = new RestClient(activity.getString(R.string.url_webServices) + servicio);
            parametros(client);
            client.AddHeader("key", activity.getString(R.string.key_user));
            client.Execute(metodo);
            JSONObject jsonObj = new JSONObject(client.getResponse());
            code = jsonObj.getString("code");
            message = jsonObj.getString("message");
        } catch (Exception e) {
            code = null;
            message = activity.getString(R.string.NO_WEB_SERVICE);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        dialog.dismiss();
        respuesta(code, message);
    }
}
