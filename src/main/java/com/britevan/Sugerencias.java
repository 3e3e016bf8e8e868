/*
 * Sends a suggestion (PQR) through JILpqrservicesSoapBinding.insertasolicitud. The layout's button
 * calls enviarSugerencia, which checks the required fields (e-mail and suggestion), builds a
 * JILSolicitud and starts the binding's async call; this activity receives Starting and Completed
 * and shows the request number, or the fault's text, in a dialog.
 */
package com.britevan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.britevan.consumowsdl.JILIServiceEvents;
import com.britevan.consumowsdl.JILOperationResult;
import com.britevan.consumowsdl.JILRespuestaSolicitud;
import com.britevan.consumowsdl.JILSolicitud;
import com.britevan.consumowsdl.JILpqrservicesSoapBinding;
import com.britevan.util.Util;

import java.io.IOException;

public class Sugerencias extends Activity implements JILIServiceEvents {

	private EditText etNombre;
	private EditText etCorreo;
	private EditText etDescripcion;
	private ProgressDialog progress;
	private Util util = new Util(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sugerencias);

		etNombre = (EditText) findViewById(R.id.et_nombre);
		etCorreo = (EditText) findViewById(R.id.et_correo);
		etDescripcion = (EditText) findViewById(R.id.et_descripcion);
	}

	private boolean validarCampos() {
		boolean valido = true;
		for (EditText campo : new EditText[] { etDescripcion, etCorreo }) {
			if (campo.getEditableText().toString().equals("")) {
				campo.requestFocus();
				campo.setError(getResources().getString(R.string.validacion_campo_vacio));
				valido = false;
			}
		}
		return valido;
	}

	public void enviarSugerencia(View v) {
		if (validarCampos()) {
			if (Util.isOnline(this)) {
				JILSolicitud solicitud = new JILSolicitud();
				solicitud.nombre = etNombre.getText().toString();
				solicitud.correo = etCorreo.getText().toString();
				solicitud.descripcion = etDescripcion.getText().toString();
				new JILpqrservicesSoapBinding(this, getResources().getString(R.string.url_pqrservices))
						.insertasolicitudAsync(solicitud);
			} else {
				util.dialog(getResources().getString(R.string.no_internet), getResources().getString(R.string.aceptar));
			}
		}
	}

	@Override
	public void Starting() {
		progress = ProgressDialog.show(this, getResources().getString(R.string.app_name),
				getResources().getString(R.string.process_dialog_titulo1));
	}

	@Override
	public void Completed(JILOperationResult source) {
		progress.dismiss();
		String mensaje;
		// A transport failure is an IOException; a SOAP fault comes as an Exception with its
		// faultstring.
		if (source.Exception instanceof IOException) {
			mensaje = getResources().getString(R.string.NO_WEB_SERVICE);
		} else if (source.Exception != null) {
			mensaje = source.Exception.getMessage();
		} else {
			mensaje = String.format(getResources().getString(R.string.sugerencia_radicada),
					((JILRespuestaSolicitud) source.Result).numeroSolicitud);
		}
		util.dialog(mensaje, getResources().getString(R.string.aceptar));
	}
}
