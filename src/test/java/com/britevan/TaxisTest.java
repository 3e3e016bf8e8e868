/*
 * Tests the taxi screens against the local server. A query by plate or by control card number
 * leads to the taxi detail or the control card screen. An unknown plate offers a complaint email,
 * and a stopped server yields the no-internet dialog. A scanned QR result fills the fare screen.
 * Each test builds its screens through consultar and reaches each next screen with Host.open.
 */
package com.britevan;

import static com.britevan.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;

/** Taxis → ConsultarTaxi (plate, control card) → DetalleTaxi / TarjetaControl; fare by QR. */
@RunWith(RobolectricTestRunner.class)
public class TaxisTest {

    /**
     * Runs before each test, so every test starts with the server up; the no-server test also
     * restarts it on its way out.
     */
    @Before
    public void servidor() {
        Host.server();
    }

    /**
     * Opens ConsultarTaxi from item 1 of the taxi grid, switches to control card entry when
     * porTarjeta is set, types the text into the matching field and presses the query button. The
     * result screen or dialog is left for the caller to pick up.
     */
    private static ConsultarTaxi consultar(boolean porTarjeta, String texto) {
        Taxis taxis = Robolectric.buildActivity(Taxis.class).setup().get();
        ((GridView) taxis.findViewById(R.id.gridviewtaxis)).performItemClick(null, 1, 1);
        ConsultarTaxi consulta = open(taxis, ConsultarTaxi.class);
        if (porTarjeta) {
            consulta.findViewById(R.id.cl_consultar_taxi_tc_container).performClick();
        }
        ((EditText) consulta.findViewById(porTarjeta ? R.id.et_consultar_taxi_tc : R.id.et_consultar_taxi_plate)).setText(texto);
        consulta.findViewById(R.id.bt_consultar_taxi).performClick();
        return consulta;
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }


    @Test
    public void placaConocidaMalFormadaYDesconocida() {
        DetalleTaxi detalle = open(consultar(false, "ABC123"), DetalleTaxi.class);
        assertEquals("Taxis Sabana S.A.S.", texto(detalle, R.id.tv_detalle_taxi_empresa));
        assertEquals("Taxímetro (unidades)", texto(detalle, R.id.tv_detalle_taxi_metodo_cobro));
        ListView conductores = detalle.findViewById(R.id.lv_detalle_taxi_conductores);
        // The known plate has two drivers, and row 1 is built fresh to read the second one's name.
        assertEquals(2, conductores.getAdapter().getCount());
        TextView fila = conductores.getAdapter().getView(1, null, conductores).findViewById(R.id.SecondText);
        assertEquals("Nombre: Luz Marina Gómez Díaz", fila.getText().toString());

        // A plate with four digits, or with a dot, gets the field error instead of a result.
        for (String placa : new String[]{"AB1234", "ABC1.5"}) {
            ConsultarTaxi mala = consultar(false, placa);
            assertEquals("Placa Invalida", ((EditText) mala.findViewById(R.id.et_consultar_taxi_plate)).getError().toString());
        }

        ConsultarTaxi desconocida = consultar(false, "ZZZ999");
        // The wait ends only once the shown dialog has its second button, which is clicked next.
        Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn2DialogGeneral) != null);
        Dialog noExiste = ShadowDialog.getLatestDialog();
        noExiste.findViewById(R.id.btn2DialogGeneral).performClick();
        // The second button starts a chooser whose wrapped intent is the email; its text holds the
        // plate, and its first recipient is the correo_queja address.
        Intent correo = shadowOf(desconocida).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(correo.getStringExtra(Intent.EXTRA_TEXT).contains("Placa: ZZZ999"));
        assertEquals(desconocida.getString(R.string.correo_queja), correo.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void tarjetaDeControlYVueltaALaPlaca() {
        TarjetaControl tarjeta = open(consultar(true, "205511"), TarjetaControl.class);
        assertEquals("Jorge Iván Castro Ruiz", texto(tarjeta, R.id.tv_tarjeta_control_conductor));
        assertEquals("WEK482", texto(tarjeta, R.id.tv_tarjeta_control_placa));

        // The control card screen leads back to the plate query, which opens the detail of the
        // card's plate.
        tarjeta.findViewById(R.id.bt_tarjeta_control_consultar_placa).performClick();
        DetalleTaxi detalle = open(open(tarjeta, ConsultarTaxi.class), DetalleTaxi.class);
        assertEquals("WEK482", texto(detalle, R.id.tv_detalle_taxi_placa));

        consultar(true, "999999");
        // An unknown card number is answered with a dialog that names the number.
        assertEquals(tarjeta.getString(R.string.tarjeta_control_not_found, "999999"), Host.dialogo());
    }

    @Test
    public void sinServidorAvisaQueNoHayInternet() {
        // The finally restarts the server even if the assertion fails, so later tests do not find
        // it down.
        LocalServer.stop();
        try {
            ConsultarTaxi consulta = consultar(false, "ABC123");
            assertEquals(consulta.getString(R.string.no_internet), Host.dialogo());
        } finally {
            Host.server();
        }
    }

    @Test
    public void tarifaPorQR() {
        Taxis taxis = Robolectric.buildActivity(Taxis.class).setup().get();
        ((GridView) taxis.findViewById(R.id.gridviewtaxis1)).performItemClick(null, 0, 0);
        // Item 0 of the second grid starts the scan for a result, and that request's intent is
        // kept so the result can be matched to it.
        Intent escaneo = shadowOf(taxis).getNextStartedActivityForResult().intent;
        // the scan screen opens (the camera is a device: no code is read here)
        assertEquals(CaptureActivity.class.getName(), taxis.getPackageManager().resolveActivity(escaneo, 0).activityInfo.name);
        assertTrue(Robolectric.buildActivity(CaptureActivity.class, escaneo).setup().get().findViewById(com.google.zxing.client.android.R.id.zxing_barcode_scanner).isShown());
        // The scan comes back as JSON text under SCAN_RESULT, and the fare screen shows the values
        // from it.
        Intent resultado = new Intent().putExtra("SCAN_RESULT", "{\"valor\":\"14300\",\"valBanderazo\":\"2600\","
                + "\"valRecNocturno\":\"2100\",\"tarjeta_control\":\"100234\",\"fechaServicio\":\"2026-03-01 22:15\"}");
        shadowOf(taxis).receiveResult(escaneo, Activity.RESULT_OK, resultado);
        TarifaPorQR tarifa = open(taxis, TarifaPorQR.class);
        assertEquals("14300", texto(tarifa, R.id.tv_tarifa_valor));
        assertEquals("2100", texto(tarifa, R.id.tv_tarifa_nocturno));
        assertEquals("100234", texto(tarifa, R.id.tv_tarifa_tarjeta_control));
    }
}
