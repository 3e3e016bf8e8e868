/*
 * Runs one SOAP 1.1 call off the main thread and reports to the launching Activity, which must
 * implement IWSRespuestaSoap. The endpoint, namespace, method, action and string parameters all
 * come from the LlamdoSoap object. The response object is kept in resSoap between doInBackground
 * and onPostExecute.
 */
package com.britevan.asyntask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.britevan.sql.objetos.LlamdoSoap;

import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WSConsultaSoap extends AsyncTask<String, Integer, Boolean> {
	private Activity actividad;
	private ProgressDialog progress;
	LlamdoSoap varSoap;

	SoapObject resSoap;

	public WSConsultaSoap(Activity actividad, ProgressDialog progreso,
			LlamdoSoap varSoap) {
		this.actividad = actividad;
		this.progress = progreso;
		this.varSoap = varSoap;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean resul = true;
		String NAMESPACE = varSoap.NAMESPACE();
		String URL = varSoap.URL();
		String METHOD_NAME = varSoap.METHOD_NAME();
		String SOAP_ACTION = varSoap.SOAP_ACTION();

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// Each map entry becomes one request property, named by its key.
		for (Map.Entry<String, String> parametro : varSoap.Parametros()
				.entrySet()) {
			request.addProperty(parametro.getKey(), parametro.getValue());
		}

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		HttpTransportSE transporte = new HttpTransportSE(URL);

		try {
			transporte.call(SOAP_ACTION, envelope);
			// A response that is not a SoapObject fails this cast and is handled by the catch like
			// a network error.
			resSoap = (SoapObject) envelope.getResponse();
		} catch (Exception e) {
			resul = false;
			progress.dismiss();
		}
		return resul;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// On failure the dialog was already dismissed in doInBackground, so only Error() is called
		// here.
		if (result) {
			progress.dismiss();
			((IWSRespuestaSoap) actividad).Respuesta(resSoap);
		} else
			((IWSRespuestaSoap) actividad).Error();
	}
}
