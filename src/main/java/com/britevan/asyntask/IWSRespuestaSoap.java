/*
 * Callbacks an Activity implements to receive a SOAP result or a failure.
 */
package com.britevan.asyntask;

import org.ksoap2.serialization.SoapObject;

public interface IWSRespuestaSoap {
	void Respuesta(SoapObject respuesta);
	void Error();
}
