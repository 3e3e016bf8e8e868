/*
 * Robolectric tests of the TuLlave screen: its first tile opens ReaderActivity and its second
 * opens the map on layer "0". The reader takes the card balance through an IsoDep whose answers
 * are queued in ShadowIsoDep. lector sets NFC hardware, feature and adapter state before the
 * reader is built, so the reader sees NFC present and either on or off. leer queues responses in
 * the order the reader sends its commands and returns the message the reader shows.
 */
package com.britevan.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.widget.GridView;
import android.widget.TextView;

import com.britevan.MapaArcgis;
import com.britevan.R;
import com.britevan.Tullave;

import java.util.ArrayDeque;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;

/** Tullave → ReaderActivity reads the TuLlave balance (Robolectric's NFC shadows as the card). */
@RunWith(RobolectricTestRunner.class)
public class NfcTest {

    /**
     * Starts Tullave, clicks the tile at position with a null view and the position as id, and
     * returns the intent of the activity it started.
     */
    private static Intent tile(int position) {
        Activity tullave = Robolectric.buildActivity(Tullave.class).setup().get();
        ((GridView) tullave.findViewById(R.id.gridviewtullave)).performItemClick(null, position, position);
        return shadowOf(tullave).getNextStartedActivity();
    }

    /**
     * NFC state is set before ReaderActivity is built; with nfcActivo false the adapter stays
     * disabled, and the reader's message reflects that from start-up.
     */
    private static ReaderActivity lector(boolean nfcActivo) {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(nfcActivo);
        Intent intent = tile(0);
        assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
    }

    /**
     * Each transceive call takes the next queued response, first to first; leerSaldo is called
     * directly rather than through the reader-mode callback.
     */
    private static String leer(ReaderActivity lector, byte[]... respuestas) {
        IsoDep tarjeta = ShadowIsoDep.newInstance();
        shadowOf(tarjeta).setTransceiveResponseQueue(new ArrayDeque<>(Arrays.asList(respuestas)));
        lector.leerSaldo(tarjeta);
        return ((TextView) lector.findViewById(R.id.tv_reader_mensaje)).getText().toString();
    }

    @Test
    public void muestraElSaldo() {
        ReaderActivity lector = lector(true);
        // With NFC enabled, starting the reader puts the adapter into reader mode.
        assertTrue(shadowOf(NfcAdapter.getDefaultAdapter(lector)).isInReaderMode());
        // The first four bytes are the big-endian balance, 0x00003039 = 12345, followed by status
        // 90 00.
        byte[] saldo = {0x00, 0x00, 0x30, 0x39, (byte) 0x90, 0x00};
        assertEquals(lector.getString(R.string.nfc_saldo, 12345), leer(lector, new byte[] {(byte) 0x90, 0x00}, saldo));
        // 61 00 ("more data, none left") ends the select as 90 00
        assertEquals(lector.getString(R.string.nfc_saldo, 12345), leer(lector, new byte[] {0x61, 0x00}, saldo));
    }

    @Test
    public void errorDeLaTarjetaYNfcApagado() {
        ReaderActivity lector = lector(true);
        // A select answered with 6A82 ends the read with that status in hex in the error text; no
        // second response is queued.
        assertEquals(lector.getString(R.string.nfc_error_tarjeta, "6A82"), leer(lector, new byte[] {0x6A, (byte) 0x82}));

        ReaderActivity apagado = lector(false);
        assertEquals(apagado.getString(R.string.nfc_apagado),
                ((TextView) apagado.findViewById(R.id.tv_reader_mensaje)).getText().toString());
    }

    @Test
    public void puntosDeRecarga() {
        // Tile 1 opens the map with layer extra "0" instead of the reader.
        Intent mapa = tile(1);
        assertEquals(MapaArcgis.class.getName(), mapa.getComponent().getClassName());
        assertEquals("0", mapa.getStringExtra("capa"));
    }
}
