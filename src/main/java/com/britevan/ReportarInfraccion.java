/*
 * Infraction report for the user in the serializable extra "usuario". tomarFoto opens the camera,
 * and onActivityResult keeps the returned Bitmap as the report's only image. verFoto shows that
 * image as JPEG bytes in EnviarInfraccion, and enviarReporte checks photo, plate and address
 * before posting everything to "Infracciones/reportar". The report is created in onCreate and
 * filled across these calls, so the photo is kept while the user types.
 */
package com.britevan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.britevan.gson.GsonImagen;
import com.britevan.gson.GsonInfraccionReport;
import com.britevan.gson.GsonUsuario;
import com.britevan.util.RequestMethod;
import com.britevan.util.RestClient;
import com.britevan.util.ServicioWeb;
import com.britevan.util.Util;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/*
 * Clase ReportarInfraccion:
 * El usuario que inició sesión toma una foto de la infracción, escribe placa, dirección y tipo,
 * y el reporte se envía al servicio web.
 */
public class ReportarInfraccion extends Activity {

    /**
     * Request code that links onActivityResult to the camera intent started in tomarFoto.
     */
    private static final int TOMAR_FOTO = 1;
    private GsonUsuario usuario;
    private GsonInfraccionReport reporte;
    private ImageView imgFoto;
    private EditText txtPlaca, txtDireccion;
    private Spinner spTipoInfraccion;
    private Util util = new Util(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportar_infraccion);
        // A "usuario" extra is required: its names are shown right away, and its ID later goes
        // into the report.
        usuario = (GsonUsuario) getIntent().getSerializableExtra("usuario");
        ((TextView) findViewById(R.id.txt_usuario)).setText(usuario.NOMBRE + " " + usuario.APELLIDOS);
        imgFoto = (ImageView) findViewById(R.id.img_foto);
        txtPlaca = (EditText) findViewById(R.id.txt_placa);
        txtDireccion = (EditText) findViewById(R.id.txt_direccion);
        spTipoInfraccion = (Spinner) findViewById(R.id.sp_tipo_infraccion);
        reporte = new GsonInfraccionReport();
        // The image list starts empty, which is how verFoto and enviarReporte detect that no photo
        // has been taken yet.
        reporte.setIMAGENES(new ArrayList<GsonImagen>());
    }

    //Abre la cámara
    public void tomarFoto(View view) {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TOMAR_FOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TOMAR_FOTO && resultCode == RESULT_OK) {
            GsonImagen imagen = new GsonImagen();
            // No EXTRA_OUTPUT is passed, so the camera returns a small Bitmap in the "data" extra,
            // and that Bitmap is what gets shown and sent.
            imagen.setIMAGEN((Bitmap) data.getExtras().get("data"));
            imagen.setEXTENSION("jpg");
            // Clearing before adding keeps the list at one image, so each new photo replaces the
            // previous one.
            reporte.getIMAGENES().clear();
            reporte.getIMAGENES().add(imagen);
            imgFoto.setImageBitmap(imagen.getIMAGEN());
        }
    }

    //Muestra la foto en EnviarInfraccion
    public void verFoto(View view) {
        if (!reporte.getIMAGENES().isEmpty()) {
            Intent i = new Intent(this, EnviarInfraccion.class);
            // The photo is passed to EnviarInfraccion as JPEG bytes under "byteArray".
            i.putExtra("byteArray", jpg(reporte.getIMAGENES().get(0).getIMAGEN()));
            startActivity(i);
        }
    }

    public void enviarReporte(View view) {
        // Checks stop at the first failure, so each tap shows one error, tested in the order
        // photo, plate, address.
        if (reporte.getIMAGENES().isEmpty()) {
            Toast.makeText(this, "Tome una foto de la infracción.", Toast.LENGTH_SHORT).show();
        } else if (!util.isValidFields(txtPlaca.getText().toString())) {
            txtPlaca.setError(getString(R.string.validacion_campo_vacio));
        } else if (!util.isValidFields(txtDireccion.getText().toString())) {
            txtDireccion.setError(getString(R.string.validacion_campo_vacio));
        } else {
            reporte.setPLACA(txtPlaca.getText().toString());
            reporte.setDIRECCION(txtDireccion.getText().toString());
            // The spinner's displayed text, not its position, is sent as the infraction type.
            reporte.setTIPO_INFRACCION(spTipoInfraccion.getSelectedItem().toString());
            reporte.setID_USUARIO(usuario.ID);
            new ServicioWeb(this, "Infracciones/reportar", RequestMethod.POST) {
                @Override
                protected void parametros(RestClient client) {
                    client.AddParam("idUsuario", reporte.getID_USUARIO());
                    client.AddParam("placa", reporte.getPLACA());
                    client.AddParam("direccion", reporte.getDIRECCION());
                    client.AddParam("tipoInfraccion", reporte.getTIPO_INFRACCION());
                    for (GsonImagen imagen : reporte.getIMAGENES()) {
                        // Each image is JPEG-encoded and then Base64-encoded with NO_WRAP so it
                        // fits in one form value without line breaks. With the single photo this
                        // adds one "imagen" and one "extension" parameter.
                        client.AddParam("imagen", Base64.encodeToString(jpg(imagen.getIMAGEN()), Base64.NO_WRAP));
                        client.AddParam("extension", imagen.getEXTENSION());
                    }
                }
            }.execute();
        }
    }

    /**
     * Compresses at JPEG quality 90 into memory. verFoto and the upload both call it, so both use
     * the same encoding settings.
     */
    private static byte[] jpg(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }
}
