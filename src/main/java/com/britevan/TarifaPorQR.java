/*
 * Parses the JSON string extra "TarifaResponse" into a TarifaResponse and writes each of its
 * fields into its own text view. If parsing yields nothing, only an invalid-QR message is shown.
 */
package com.britevan;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.britevan.POJO.BaseModel;
import com.britevan.POJO.TarifaResponse;

/**
 * Muestra la tarifa leída del código QR (texto JSON de una TarifaResponse).
 */
public class TarifaPorQR extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarifa_por_qr);

        TarifaResponse tarifa = null;
        try {
            // Any exception from a missing or malformed extra is caught and leaves tarifa null.
            tarifa = (TarifaResponse) BaseModel.objectFromJson(getIntent().getStringExtra("TarifaResponse"), TarifaResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When parsing failed, only the value view gets the invalid-QR message and the other views
        // keep their layout text.
        if (tarifa == null) {
            texto(R.id.tv_tarifa_valor, getString(R.string.qr_tarifa_invalido));
            return;
        }
        texto(R.id.tv_tarifa_tarjeta_control, tarifa.getTarjeta_control());
        texto(R.id.tv_tarifa_fecha, tarifa.getFechaServicio());
        texto(R.id.tv_tarifa_unidades, tarifa.getFCal());
        texto(R.id.tv_tarifa_banderazo, tarifa.getValBanderazo());
        texto(R.id.tv_tarifa_aeropuerto, tarifa.getValRecAeropuerto());
        texto(R.id.tv_tarifa_nocturno, tarifa.getValRecNocturno());
        texto(R.id.tv_tarifa_puerta, tarifa.getValRecPuerta());
        texto(R.id.tv_tarifa_valor, tarifa.getValor());
    }

    /**
     * Sets one TextView's text by resource id.
     */
    private void texto(int id, String valor) {
        ((TextView) findViewById(id)).setText(valor);
    }
}
