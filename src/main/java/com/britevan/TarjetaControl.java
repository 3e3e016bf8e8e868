/*
 * Shows a taxi control card read from the serializable extra whose key is
 * ConsultarTaxi.class.toString(). It displays the driver, company, plate, expiry dates, health
 * data and an optional Base64 photo. onConsultarPlacaClick sends the same card back to
 * ConsultarTaxi under TarjetaControlResponse.class.toString() and finishes this screen.
 */
package com.britevan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevan.POJO.Persona;
import com.britevan.POJO.TarjetaControlResponse;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Muestra la tarjeta de control consultada; "Consultar placa" vuelve a ConsultarTaxi con la
 * tarjeta para consultar los conductores de su placa.
 */
public class TarjetaControl extends Activity {

    /**
     * Kept in a field so onConsultarPlacaClick can send it back.
     */
    private TarjetaControlResponse tarjeta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarjeta_control);

        tarjeta = (TarjetaControlResponse) getIntent().getSerializableExtra(ConsultarTaxi.class.toString());
        // The card must carry a driver with a Persona, because this chain is read without null
        // checks.
        Persona persona = tarjeta.getConductorDTO().getPersona();
        texto(R.id.tv_tarjeta_control_numero, tarjeta.getNumeroTarjetaControl());
        texto(R.id.tv_tarjeta_control_conductor, persona.getNombres() + " " + persona.getApellidos());
        texto(R.id.tv_tarjeta_control_empresa, tarjeta.getNombreEmpresa() + " - NIT " + tarjeta.getNitEmpresa());
        texto(R.id.tv_tarjeta_control_placa, tarjeta.getPlaca());
        texto(R.id.tv_tarjeta_control_vigencia, fecha(tarjeta.getFechaVigencia()));
        texto(R.id.tv_tarjeta_control_soat, fecha(tarjeta.getFechaVencimientoSoat()));
        texto(R.id.tv_tarjeta_control_rtm, fecha(tarjeta.getFechaVencimientoRtm()));
        texto(R.id.tv_tarjeta_control_to, fecha(tarjeta.getFechaVencimientoTO()));
        texto(R.id.tv_tarjeta_control_seguridad, "EPS: " + tarjeta.getEps() + "  ARL: " + tarjeta.getArl()
                + "  RH: " + tarjeta.getTipoSangre());

        // Without a photo the ImageView keeps whatever the layout gives it.
        if (tarjeta.getFoto() != null) {
            byte[] foto = Base64.decode(tarjeta.getFoto(), Base64.DEFAULT);
            ((ImageView) findViewById(R.id.iv_tarjeta_control_foto))
                    .setImageBitmap(BitmapFactory.decodeByteArray(foto, 0, foto.length));
        }
    }

    public void onConsultarPlacaClick(View view) {
        Intent intent = new Intent(this, ConsultarTaxi.class);
        // CLEAR_TOP returns to an existing ConsultarTaxi in the task and removes the activities
        // above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(TarjetaControlResponse.class.toString(), tarjeta);
        startActivity(intent);
        finish();
    }

    private void texto(int id, String valor) {
        ((TextView) findViewById(id)).setText(valor);
    }

    /**
     * SimpleDateFormat.format accepts the boxed Long as a Number of epoch milliseconds and formats
     * it in the device's time zone; null gives an empty string.
     */
    private String fecha(Long epochMs) {
        return epochMs == null ? "" : new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(epochMs);
    }
}
