/*
 * Loads the logistic good practices from the "BuenasPracticas" web service on a background task
 * while a progress dialog is shown, then lists them in a RecyclerView through
 * BuenasPracticasAdapter. The adapter reports taps through IRecursoTemaAdapter.onHolderClick,
 * which decodes the practice's Base64 image and shows it in a dialog titled with the practice.
 * recursosTema passes the result between threads: doInBackground sets it and onPostExecute reads
 * it, with null meaning the request or parsing failed.
 */
package com.britevan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.ImageView;

import com.britevan.POJO.RecursoTema;
import com.britevan.adapter.BuenasPracticasAdapter;
import com.britevan.adapter.IRecursoTemaAdapter;
import com.britevan.util.RequestMethod;
import com.britevan.util.RestClient;
import com.britevan.util.Util;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Lists the logistic good practices that the web service returns; tapping a card shows that
 * practice's image under its title.
 */
public class PracticaLogistica extends Activity implements IRecursoTemaAdapter {

    private RecyclerView recyclerView;
    /**
     * Null after any failure in GetBuenasPracticas; otherwise the fixed-size list returned by
     * Arrays.asList.
     */
    private List<RecursoTema> recursosTema;
    private ProgressDialog dialog;
    private Util util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practica_logistica);
        util = new Util(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_buena_practica);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.process_dialog_titulo1));
        dialog.show();
        // The dialog is shown before the task starts, and onPostExecute dismisses it whether
        // loading succeeded or failed.
        new GetBuenasPracticas().execute();
    }

    @Override
    public void onHolderClick(RecursoTema recursoTema) {
        byte[] imagen = Base64.decode(recursoTema.getImagen(), Base64.DEFAULT);
        ImageView imageView = new ImageView(this);
        // decodeByteArray returns null for bytes that are not an image, which leaves the dialog's
        // ImageView empty.
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(imagen, 0, imagen.length));
        new AlertDialog.Builder(this).setTitle(recursoTema.getTitulo()).setView(imageView)
                .setPositiveButton(R.string.aceptar, null).show();
    }

    private class GetBuenasPracticas extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                RestClient client = new RestClient(getResources().getString(R.string.url_webServices) + "BuenasPracticas");
                // Every request carries the "key" header taken from the key_user string resource.
                client.AddHeader("key", getResources().getString(R.string.key_user));
                client.Execute(RequestMethod.GET);
                JSONObject jsonObj = new JSONObject(client.getResponse());
                // Only the "responseObject" array of the JSON reply is parsed, and Gson fills each
                // RecursoTema's titulo and imagen from fields with the same names.
                recursosTema = Arrays.asList(new Gson().fromJson(jsonObj.getJSONArray("responseObject").toString(), RecursoTema[].class));
            } catch (Exception e) {
                // A network error, a missing field and bad JSON all end in the same null, so the
                // user sees one generic dialog.
                recursosTema = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            dialog.dismiss();
            if (recursosTema == null) {
                util.dialog(getResources().getString(R.string.NO_WEB_SERVICE), getResources().getString(R.string.aceptar));
            } else {
                recyclerView.setAdapter(new BuenasPracticasAdapter(recursosTema, PracticaLogistica.this));
            }
        }
    }
}
