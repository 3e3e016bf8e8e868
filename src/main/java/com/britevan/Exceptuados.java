/*
 * Checks whether a vehicle plate is exempt by asking a SOAP service and showing the answer on
 * screen. The layout's button calls getExceptuados, which validates the typed plate with
 * validarPlaca, hides earlier results and the keyboard, and passes the plate in upper case to
 * EnviarPlaca. EnviarPlaca shows a progress dialog and starts a WSConsultaSoap task. The task
 * answers through the IWSRespuestaSoap callbacks: Respuesta fills either the exemption card or a
 * not-exempt message, and Error marks the plate field. The dialog and the task are kept in fields
 * so the dialog's cancel button can stop the running request.
 */
package com.britevan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.britevan.asyntask.IWSRespuestaSoap;
import com.britevan.asyntask.WSConsultaSoap;
import com.britevan.sql.objetos.ExceptuadosResponse;
import com.britevan.sql.objetos.LlamdoSoap;
import com.britevan.util.Util;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class Exceptuados extends Activity implements IWSRespuestaSoap {

	private TextView tvPicoPlaca;
	private TextView tvFecha;
	private TextView tvObservaciones;
	private TextView tvExceptuados;
	private EditText etPlaca;
	private ProgressDialog progress;
	/**
	 * Replaced on every search; the dialog's cancel listener reads this field to cancel whichever
	 * request is current.
	 */
	private WSConsultaSoap tareaAsincrona;

	private Util util = new Util(this);
	/**
	 * Raw text as last validated, in the case the user typed; EnviarPlaca receives an upper-case
	 * copy, not this field.
	 */
	private String placa;
	private ConstraintLayout clCardExceptuados;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exceptuados);

		tvPicoPlaca = (TextView) findViewById(R.id.tv_pico_placa);
		tvFecha = (TextView) findViewById(R.id.tv_fecha);
		tvObservaciones = (TextView) findViewById(R.id.tv_observaciones);
		tvExceptuados = (TextView) findViewById(R.id.tv_exceptuados);
		etPlaca = (EditText) findViewById(R.id.et_placa);
		clCardExceptuados = (ConstraintLayout)findViewById(R.id.cl_card_exceptuados);
	}

	/**
	 * The checks run in order, so the length is known to be 6 before substring(3, 6) and
	 * substring(0, 3) are taken. For example, "abc123" passes and is upper-cased later, while
	 * "AB1234" fails the letter test on "AB1". Each failure focuses the field and sets an error
	 * message.
	 */
	private boolean validarPlaca(){
		boolean valido = false;
		placa = etPlaca.getEditableText().toString();

		if(placa.equals("")){
			etPlaca.requestFocus();
			etPlaca.setError("Debe llenar el campo");
		} else if(placa.length() != 6){
			etPlaca.requestFocus();
			etPlaca.setError("Placa Invalida");
		}else if(!isNumeric(placa.substring(3, 6))){
			etPlaca.requestFocus();
			etPlaca.setError("Placa Invalida");
		}else if(!isAlpha(placa.substring(0, 3))){
			etPlaca.requestFocus();
			etPlaca.setError("Placa Invalida");
		} else {
			valido = true;
		}

		return valido;
	}

	/**
	 * An empty string returns true because the loop has nothing to reject. Character.isLetter also
	 * accepts letters outside A to Z.
	 */
	public boolean isAlpha(String name) {
		boolean result = false;
		char[] chars = name.toCharArray();
		for (char c : chars) {
			if(!Character.isLetter(c)){
				return result;
			}
		}
		result = true;
		return result;
	}

	/**
	 * Only digits count as numeric: no sign, decimal point or exponent.
	 */
	public static boolean isNumeric(String numero){
		return numero.matches("[0-9]+");
	}

	public void getExceptuados(View v){
		if (validarPlaca()) {
			// Both result views are hidden first so an earlier answer does not stay visible while
			// the new request runs.
			clCardExceptuados.setVisibility(View.INVISIBLE);
			tvExceptuados.setVisibility(View.INVISIBLE);

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(etPlaca.getWindowToken(), 0);
			EnviarPlaca(etPlaca.getText().toString().toUpperCase());
		}
	}

	private void EnviarPlaca(String placa) {
		if (Util.isOnline(this)){
			HashMap<String, String> parametros = new HashMap<String, String>();

			progress = new ProgressDialog(this);
			progress.setTitle(getResources().getString(R.string.app_name));
			progress.setMessage(getResources().getString(R.string.process_dialog_titulo1));
			// The dialog cannot be dismissed by touch or back, so before the task ends the
			// negative button is the only way out; it cancels the task if one exists.
			progress.setCancelable(false);
			progress.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (tareaAsincrona != null) {
						tareaAsincrona.cancel(true);
					}
					progress.dismiss();
				}
			});
			progress.show();

			LlamdoSoap datosSoap = new LlamdoSoap();
			datosSoap.NAMESPACE("http://Excepciones/");
			datosSoap.URL(getResources().getString(R.string.url_exceptuados));
			datosSoap.METHOD_NAME("buscarPlaca");
			// An empty SOAP action is sent here, while FiltroComparendo joins the namespace and
			// the method name.
			datosSoap.SOAP_ACTION("");

			parametros.put("placa", placa);
			datosSoap.Parametros(parametros);

			tareaAsincrona = new WSConsultaSoap(this, progress, datosSoap);
			tareaAsincrona.execute();

		} else {
			etPlaca.setError(getResources().getString(R.string.no_internet));
		}
	}

	@Override
	public void Respuesta(SoapObject soap) {
		// A response with no properties is treated as not exempt, and the message uses the field's
		// text as typed, not the upper-cased copy.
		if(soap.getPropertyCount() > 0){
			ExceptuadosResponse exceptuadosResponse = new ExceptuadosResponse(soap);

			// Only state 1 shows the card with plate, registration date and observations; 0 and
			// any other value fall through to the not-exempt message.
			switch (exceptuadosResponse.getEstado()) {
				case 1://exceptuado
					clCardExceptuados.setVisibility(View.VISIBLE);
					tvPicoPlaca.setText(String.format(getResources().getString(R.string.tv_pico_placa_exceptuado),
																				exceptuadosResponse.getPlaca()));
					tvFecha.setText(exceptuadosResponse.getFecha_registro());
					tvObservaciones.setText(exceptuadosResponse.getObservaciones());
					break;
				case 0://no exceptuado
				default:
					tvExceptuados.setVisibility(View.VISIBLE);
					tvExceptuados.setText(String.format(getResources().getString(R.string.tv_pico_placa_no_exceptuado),
                            																exceptuadosResponse.getPlaca()));
					break;
			}
		} else {
			tvExceptuados.setVisibility(View.VISIBLE);
			tvExceptuados.setText(String.format(getResources().getString(R.string.tv_pico_placa_no_exceptuado),
                                                                        	etPlaca.getText().toString()));
		}
	}

	@Override
	public void Error() {
		// Both result views stay hidden from getExceptuados, so the field error is the only
		// feedback.
		etPlaca.setError(getResources().getString(R.string.NO_WEB_SERVICE));
	}

	@Override
	public void onBackPressed() {
		util.finActividad();
	}
}
