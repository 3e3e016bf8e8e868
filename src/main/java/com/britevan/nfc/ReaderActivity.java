package com.britevan.nfc;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.widget.TextView;

import com.britevan.R;
import com.britevan.nfc.sinpolib.Iso7816;

/**
 * Lee el saldo de la tarjeta TuLlave: con el modo lector de NFC espera la tarjeta, selecciona la
 * aplicación SITP y pide el saldo.
 */
public class ReaderActivity extends Activity implements NfcAdapter.ReaderCallback {

    private NfcAdapter nfcAdapter;
    private TextView tvMensaje;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);
        tvMensaje = findViewById(R.id.tv_reader_mensaje);
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter == null || !nfcAdapter.isEnabled()) {
            tvMensaje.setText(R.string.nfc_apagado);
        } else {
            tvMensaje.setText(R.string.nfc_acerque_tarjeta);
            nfcAdapter.enableReaderMode(this, this, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B
                    | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            nfcAdapter.disableReaderMode(this);
        }
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        leerSaldo(IsoDep.get(tag));
    }

    // Corre en el hilo del lector; el resultado se muestra en el hilo de la interfaz.
    void leerSaldo(IsoDep isoDep) {
        String mensaje;
        try {
            isoDep.connect();
            Iso7816.StdTag tarjeta = new Iso7816.StdTag(isoDep);
            Iso7816.Response seleccion = tarjeta.selectSITP();
            if (seleccion.isOkay()) {
                mensaje = getString(R.string.nfc_saldo, tarjeta.getBalance());
            } else {
                mensaje = getString(R.string.nfc_error_tarjeta, String.format("%04X", seleccion.getSw12() & 0xFFFF));
            }
            isoDep.close();
        } catch (Exception e) {
            mensaje = getString(R.string.nfc_error_lectura);
        }
        final String texto = mensaje;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvMensaje.setText(texto);
            }
        });
    }
}
