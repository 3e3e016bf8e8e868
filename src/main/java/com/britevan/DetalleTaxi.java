/*
 * Shows a queried taxi. The InfoTaxi in the serializable extra "DetalleTaxi" supplies the plate,
 * the company and the driver list, which DetalleTaxiAdapter renders. The charging method arrives
 * separately in the string extra "metodoCobro".
 */
package com.britevan;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.britevan.adapter.DetalleTaxiAdapter;
import com.britevan.sql.objetos.InfoTaxi;

/**
 * Muestra la placa, la empresa, el método de cobro y los conductores del taxi consultado.
 */
public class DetalleTaxi extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_taxi);

        // Callers must put an InfoTaxi under "DetalleTaxi", because it is cast and used without a
        // null check.
        InfoTaxi infoTaxi = (InfoTaxi) getIntent().getSerializableExtra("DetalleTaxi");
        ((TextView) findViewById(R.id.tv_detalle_taxi_placa)).setText(infoTaxi.getPlaca());
        ((TextView) findViewById(R.id.tv_detalle_taxi_empresa)).setText(infoTaxi.getEmpresa());
        ((TextView) findViewById(R.id.tv_detalle_taxi_metodo_cobro)).setText(getIntent().getStringExtra("metodoCobro"));

        ListView lvConductores = findViewById(R.id.lv_detalle_taxi_conductores);
        lvConductores.setAdapter(new DetalleTaxiAdapter(this, infoTaxi.getConductores()));
    }
}
