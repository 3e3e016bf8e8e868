/*
 * The buscarPlaca answer: estado (1 exempt), placa, fecha_registro and observaciones.
 */
package com.britevan.sql.objetos;

import org.ksoap2.serialization.SoapObject;

public class ExceptuadosResponse {
    private int estado;
    private String placa;
    private String fecha_registro;
    private String observaciones;

    public ExceptuadosResponse(SoapObject soap) {
        estado = Integer.parseInt(soap.getProperty("estado").toString());
        placa = String.valueOf(soap.getProperty("placa"));
        fecha_registro = String.valueOf(soap.getProperty("fecha_registro"));
        observaciones = String.valueOf(soap.getProperty("observaciones"));
    }

    public int getEstado() {
        return estado;
    }

    public String getPlaca() {
        return placa;
    }

    public String getFecha_registro() {
        return fecha_registro;
    }

    public String getObservaciones() {
        return observaciones;
    }
}
