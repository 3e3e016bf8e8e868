/*
 * Shows the result of a comparendo query, which arrives as a serialized InfoComparendos in the
 * launching Intent under the key "infoComparendos". onCreate binds the views and sets up two
 * accordion header buttons that switch between the notified-comparendos panel and the
 * payment-agreements panel. It also attaches item listeners that open a detail dialog for the
 * tapped Comparendo or Acuerdo, and finally calls cargarDatosResultado to fill the messages, the
 * header counts and the list adapters. The formatea field is shared by both detail dialogs for
 * money amounts. The options menu opens other screens, and the up action ends this one through
 * Util.
 */
package com.britevan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.britevan.adapter.AcuerdosAdapter;
import com.britevan.adapter.ComparendosAdapter;
import com.britevan.dialog.RutasGMaps;
import com.britevan.sql.objetos.Acuerdo;
import com.britevan.sql.objetos.Comparendo;
import com.britevan.sql.objetos.InfoComparendos;
import com.britevan.util.Preferencias;
import com.britevan.util.Util;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Clase que maneja la presentacion de los resultados de la consulta de comparendos
 */
public class ResultadoComparendo extends Activity {

    // objeto con los datos de la consulta
    private InfoComparendos infoComparendos;
    /**
     * Both messages are set once in cargarDatosResultado from the yes/no flags of infoComparendos.
     */
    private TextView tvComparendosNoNotificados;
    private TextView tvEmbargos;
    /**
     * Accordion headers. Each one's right compound drawable is R.drawable.up while its own panel
     * is open and R.drawable.down while it is closed, and the listeners in onCreate keep it that
     * way.
     */
    private Button btnComparendosNotificados;
    private Button btnAcuerdos;
    /**
     * Each message takes the place of its list when the matching list is null or empty.
     */
    private TextView tvMensajeAcuerdos;
    private TextView tvMensajeComparendos;
    private ListView lvComparendos;
    private ListView lvAcuerdos;
    /**
     * After onCreate exactly one of these two panels is visible, and both header listeners keep it
     * that way by always showing one and hiding the other.
     */
    private View pnlComparendosNotificados;
    private View pnlAcuerdos;
    // Formato para la separacion de los miles
    private DecimalFormat formatea = new DecimalFormat("###,###.##");
    // objeto con los metodos y utilidades
    private Util u = new Util(ResultadoComparendo.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado_comparendo);

        // obtiene el objeto de la clase Intent desde donde lo hayan llamado
        Intent i = getIntent();
        // habilita el boton de ir atras en el actionBar
        assert getActionBar() != null;
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // obtiene el objeto del resultado de la consulta de comparendos
        infoComparendos = (InfoComparendos) i.getSerializableExtra("infoComparendos");

        // obtiene el campo de texto del mensaje que dice si tiene o no embargos
        tvEmbargos = (TextView) findViewById(R.id.tvEmbargos);
        // obtiene el campo de texto del mensaje que dice si tiene o no comparendos no notificados
        tvComparendosNoNotificados = (TextView) findViewById(R.id.tvComparendosNoNotificados);
        // obtiene el campo de texto para el mensaje de que si no tiene acuerdos de pago
        tvMensajeAcuerdos = (TextView) findViewById(R.id.tvMensajeAcuerdos);
        // obtiene las listas de comparendos y de acuerdos
        lvComparendos = (ListView) findViewById(R.id.listViewComparendos);
        lvAcuerdos = (ListView) findViewById(R.id.listViewAcuerdos);

        // obtiene el campo de texto para el mensaje de que si no tiene comparendos
        tvMensajeComparendos = (TextView) findViewById(R.id.tvMensajeComparendos);

        // Initial accordion state: the comparendos panel starts open, so its header gets the up
        // arrow and the acuerdos header gets the down arrow. setCompoundDrawables draws each
        // drawable at the bounds already set on it, so setBounds with the two accordion dimens
        // must come first, or the icon would have no size.
        btnComparendosNotificados = (Button) findViewById(R.id.btnComparendosNotificados);
        Drawable img = getResources().getDrawable(R.drawable.up);
        img.setBounds(
                0,
                0,
                (int) getResources().getDimension(R.dimen.accordion_bound_right),
                (int) getResources().getDimension(R.dimen.accordion_bound_bottom)
        );
        btnComparendosNotificados.setCompoundDrawables(null, null, img, null);

        btnAcuerdos = (Button) findViewById(R.id.btnAcuerdos);
        // A separate drawable is fetched for the second button rather than reusing the first one's
        // object.
        img = getResources().getDrawable(R.drawable.down);
        img.setBounds(
                0,
                0,
                (int) getResources().getDimension(R.dimen.accordion_bound_right),
                (int) getResources().getDimension(R.dimen.accordion_bound_bottom)
        );
        btnAcuerdos.setCompoundDrawables(null, null, img, null);


        pnlComparendosNotificados = findViewById(R.id.panelComparendosNotificados);
        pnlComparendosNotificados.setVisibility(View.VISIBLE);
        pnlAcuerdos = findViewById(R.id.panelAcuerdos);
        pnlAcuerdos.setVisibility(View.GONE);


        // listener Comparendos notificados
        btnComparendosNotificados.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the header of the open panel closes it and opens the other one. Tapping
                // the header of the closed panel reopens it and closes the other. Either way one
                // panel stays visible and both arrows are swapped to match.
                if(pnlComparendosNotificados.getVisibility() == View.VISIBLE){

                    pnlComparendosNotificados.setVisibility(View.GONE);
                    pnlAcuerdos.setVisibility(View.VISIBLE);

                    // New drawables are fetched and bounded on each tap, in the same way as the
                    // initial setup in onCreate.
                    Drawable img = getResources().getDrawable(R.drawable.down);
                    img.setBounds(
                            0,
                            0,
                            (int) getResources().getDimension(R.dimen.accordion_bound_right),
                            (int) getResources().getDimension(R.dimen.accordion_bound_bottom)
                    );
                    btnComparendosNotificados.setCompoundDrawables(null, null, img, null);

                    img = getResources().getDrawable(R.drawable.up);
                    img.setBounds(
                            0,
                            0,
                            (int) getResources().getDimension(R.dimen.accordion_bound_right),
                            (int) getResources().getDimension(R.dimen.accordion_bound_bottom)
                    );
                    btnAcuerdos.setCompoundDrawables(null, null, img, null);

                }
                else {
                    pnlComparendosNotificados.setVisibility(View.VISIBLE);
                    pnlAcuerdos.setVisibility(View.GONE);

                    Drawable img = getResources().getDrawable(R.drawable.up);
                    img.setBounds(
                            0,
                            0,
                            (int) getResources().getDimension(R.dimen.accordion_bound_right),
                            (int) getResources().getDimension(R.dimen.accordion_bound_bottom)
                    );
                    btnComparendosNotificados.setCompoundDrawables(null, null, img, null);


                    img = getResources().getDrawable(R.drawable.down);
                    img.setBounds(
                            0,
                            0,
                            (int) getResources().getDimension(R.dimen.accordion_bound_right),
                            (int) getResources().getDimension(R.dimen.accordion_bound_bottom)
                    );
                    btnAcuerdos.setCompoundDrawables(null, null, img, null);
                }
            }
        });

        // listener acuerdos
        btnAcuerdos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirror of the comparendos header logic, seen from the acuerdos side. Example:
                // with acuerdos open, a tap here reopens comparendos, gives this button down and
                // the comparendos button up.
                if(pnlAcuerdos.getVisibility() == View.VISIBLE){

                    pnlComparendosNotificados.setVisibility(View.VISIBLE);
                    pnlAcuerdos.setVisibility(View.GONE);

                    Drawable img = getResources().getDrawable(R.drawable.down);
                    img.setBounds(
                            0,
                            0,
                            (int) getResources().getDimension(R.dimen.accordion_bound_right),
                            (int) getResources().getDimension(R.dimen.accordion_bound_bottom)
                    );
                    btnAcuerdos.setCompoundDrawables(null, null, img, null);

                    img = getResources().getDrawable(R.drawable.up);
                    img.setBounds(
                            0,
                            0,
                            (int) getResources().getDimension(R.dimen.accordion_bound_right),
                            (int) getResources().getDimension(R.dimen.accordion_bound_bottom)
                    );
                    btnComparendosNotificados.setCompoundDrawables(null, null, img, null);

                }
                else {
                    pnlComparendosNotificados.setVisibility(View.GONE);
                    pnlAcuerdos.setVisibility(View.VISIBLE);

                    Drawable img = getResources().getDrawable(R.drawable.up);
                    img.setBounds(
                            0,
                            0,
                            (int) getResources().getDimension(R.dimen.accordion_bound_right),
                            (int) getResources().getDimension(R.dimen.accordion_bound_bottom)
                    );
                    btnAcuerdos.setCompoundDrawables(null, null, img, null);

                    img = getResources().getDrawable(R.drawable.down);
                    img.setBounds(
                            0,
                            0,
                            (int) getResources().getDimension(R.dimen.accordion_bound_right),
                            (int) getResources().getDimension(R.dimen.accordion_bound_bottom)
                    );
                    btnComparendosNotificados.setCompoundDrawables(null, null, img, null);
                }
            }
        });

        lvComparendos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // The cast relies on ComparendosAdapter supplying Comparendo items; a null item
                // opens no dialog.
                Comparendo comparendo = (Comparendo) parent.getItemAtPosition(position);

                if (comparendo != null) {
                    // A new Dialog is built for each tap and is not kept in a field; its OK button
                    // only dismisses it.
                    final Dialog dialog = new Dialog(ResultadoComparendo.this);
                    dialog.setContentView(R.layout.dialog_comparendos);
                    dialog.setTitle("Detalle comparendo");

                    TextView tv_pc_dialogTitle = (TextView) dialog.findViewById(R.id.tv_pc_dialogTitleComparendo);
                    tv_pc_dialogTitle.setText("Comparendo N\u00ba " + comparendo.getCodigo());

                    TextView tvFecha = (TextView) dialog.findViewById(R.id.tvFechaComparendo);
                    tvFecha.setText(comparendo.getFecha());

                    TextView tvCodigoInfraccionComparendo = (TextView) dialog.findViewById(R.id.tvCodigoInfraccionComparendo);
                    tvCodigoInfraccionComparendo.setText(comparendo.getCodigoInfraccion());

                    TextView tvDescripcionInfraccionComparendo = (TextView) dialog.findViewById(R.id.tvDescripcionInfraccionComparendo);
                    tvDescripcionInfraccionComparendo.setText(comparendo.getDescripcionInfraccion());

                    TextView tvValorComparendo = (TextView) dialog.findViewById(R.id.tvValorComparendo);
                    // Uses the shared formatea, so a value of 468000 shows as "$ 468,000" under
                    // comma grouping.
                    tvValorComparendo.setText("$ " + formatea.format(comparendo.getValor()));

                    Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            }
        });

        lvAcuerdos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // Same pattern as the comparendos list, relying on AcuerdosAdapter supplying
                // Acuerdo items.
                Acuerdo acuerdo = (Acuerdo) parent.getItemAtPosition(position);

                if (acuerdo != null) {
                    final Dialog dialog = new Dialog(ResultadoComparendo.this);
                    dialog.setContentView(R.layout.dialog_acuerdos);
                    dialog.setTitle("Detalle acuerdo");

                    TextView tv_pc_dialogTitle = (TextView) dialog.findViewById(R.id.tv_pc_dialogTitle);
                    tv_pc_dialogTitle.setText("Acuerdo N\u00ba " + acuerdo.getNumero());

                    TextView tvFecha = (TextView) dialog.findViewById(R.id.tvFechaAcuerdo);
                    tvFecha.setText(acuerdo.getFecha());

                    TextView tvEstadoAcuerdo = (TextView) dialog.findViewById(R.id.tvEstadoAcuerdo);
                    tvEstadoAcuerdo.setText(acuerdo.getEstado());

                    TextView tvDescripcionAcuerdo = (TextView) dialog.findViewById(R.id.tvDescripcionAcuerdo);
                    tvDescripcionAcuerdo.setText(acuerdo.getDescripcion());

                    TextView tvValorAcuerdo = (TextView) dialog.findViewById(R.id.tvValorAcuerdo);
                    // The value, saldo and saldoLey1450 amounts are each formatted with formatea
                    // and prefixed with "$ ".
                    tvValorAcuerdo.setText("$ " + formatea.format(acuerdo.getValor()));

                    TextView tvSaldoAcuerdo = (TextView) dialog.findViewById(R.id.tvSaldoAcuerdo);
                    tvSaldoAcuerdo.setText("$ " + formatea.format(acuerdo.getSaldo()));

                    TextView tvSaldoAcuerdoLey = (TextView) dialog.findViewById(R.id.tvSaldoAcuerdoLey);
                    tvSaldoAcuerdoLey.setText("$ " + formatea.format(acuerdo.getSaldoLey1450()));

                    Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            }
        });

        // Runs after all listeners are attached, so the lists get their adapters only once click
        // handling is in place.
        cargarDatosResultado();

    }

    /**
     * Metodo para cargar los datos del Objeto InfoComparendos
     */
    private void cargarDatosResultado() {
        // Any exception while filling is printed and swallowed, which can leave the screen partly
        // filled rather than closing it.
        try {
            if (infoComparendos != null) {
                if (infoComparendos.getTieneComparendosNoNotificados()) {
                    tvComparendosNoNotificados.setText(
                            getResources().getString(R.string.mensaje_si_tiene_comparendos_no_notificados));
                } else {
                    tvComparendosNoNotificados.setText(
                            getResources().getString(R.string.mensaje_no_tiene_comparendos_no_notificados));
                }

                if (infoComparendos.getTieneEmbargos()) {
                    tvEmbargos.setText(getResources().getString(R.string.mensaje_si_tiene_embargos));
                } else {
                    tvEmbargos.setText(getResources().getString(R.string.mensaje_no_tiene_embargos));
                }

                List<Acuerdo> listAcuerdos = infoComparendos.getAcuerdos();
                // A null or empty list sets the header to "(0)", hides the list and shows the
                // no-agreements message. Otherwise the header shows the count, so three agreements
                // give "ACUERDOS DE PAGO (3)", and the adapter is attached.
                if (listAcuerdos != null && listAcuerdos.size() > 0) {
                    btnAcuerdos.setText("ACUERDOS DE PAGO (" + listAcuerdos.size() + ")");
                    AcuerdosAdapter adapterAcuerdos = new AcuerdosAdapter(this, listAcuerdos);
                    lvAcuerdos.setAdapter(adapterAcuerdos);
                } else {
                    btnAcuerdos.setText("ACUERDOS DE PAGO (0)");
                    lvAcuerdos.setVisibility(View.GONE);
                    tvMensajeAcuerdos.setVisibility(View.VISIBLE);
                }

                List<Comparendo> listComparendos = infoComparendos.getComparendos();
                // Same rule for notified comparendos: an empty or null list hides the list and
                // shows its message, otherwise the count goes into the header text.
                if (listComparendos != null && listComparendos.size() > 0) {
                    btnComparendosNotificados.setText("COMPARENDOS NOTIFICADOS (" + listComparendos.size() + ")");
                    ComparendosAdapter adapterComparendos = new ComparendosAdapter(this, listComparendos);
                    lvComparendos.setAdapter(adapterComparendos);
                } else {
                    btnComparendosNotificados.setText("COMPARENDOS NOTIFICADOS (0)");
                    lvComparendos.setVisibility(View.GONE);
                    tvMensajeComparendos.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Infla el menu. Agrega items al actionBar si esta presente.
        getMenuInflater().inflate(R.menu.menu_resultado_comparendo, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;
        switch (item.getItemId()) {

            case R.id.action_politicas:
                // Sets "verpyp" to true in the default shared preferences before opening
                // PoliticasPrivacidad with the extra "cerrar" set to true. apply saves the change
                // asynchronously.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ResultadoComparendo.this);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("verpyp", true);
                editor.apply();

                i = new Intent(ResultadoComparendo.this, PoliticasPrivacidad.class);
                i.putExtra("cerrar", true);
                startActivity(i);

                return true;
            case R.id.action_miruta:
                i = new Intent(ResultadoComparendo.this, RutasGMaps.class);
                startActivity(i);
                return true;
            case R.id.action_paradero:
                i = new Intent(ResultadoComparendo.this, Paradero.class);
                startActivity(i);
                return true;
            case R.id.action_bus:
                i = new Intent(ResultadoComparendo.this, Bus.class);
                startActivity(i);
                return true;
            case R.id.action_preferencias:
                i = new Intent(ResultadoComparendo.this, Preferencias.class);
                startActivity(i);
                return true;
            // The up arrow is enabled in onCreate; here it is handled by u.finActividad instead of
            // the default navigation.
            case android.R.id.home:
                u.finActividad();
                return true;
        }
        // Items not matched above fall back to the framework's default handling.
        return super.onOptionsItemSelected(item);
    }

}
