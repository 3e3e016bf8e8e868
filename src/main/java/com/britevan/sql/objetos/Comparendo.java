/*
 * Holds one fine entry that InfoComparendos builds from a datosComparendo child. Values are set
 * once here and afterward are only read.
 */
package com.britevan.sql.objetos;

import java.io.Serializable;

public class Comparendo implements Serializable {

    private String fecha;
    private String codigo;
    private String codigoInfraccion;
    private String descripcionInfraccion;
    private Float valor;


    /**
     * codigo comes before fecha, unlike the field order; InfoComparendos matches this by passing
     * NUMERO_COMPARENDO and then FECHA_INFRACCION.
     */
    public Comparendo(String codigo, String fecha, String codigoInfraccion, String descripcionInfraccion, Float valor) {
        this.codigo = codigo;
        this.fecha = fecha;
        this.codigoInfraccion = codigoInfraccion;
        this.descripcionInfraccion = descripcionInfraccion;
        this.valor = valor;
    }

    public String getFecha() {
        return fecha;
    }

    public String getCodigoInfraccion() {
        return codigoInfraccion;
    }

    public String getDescripcionInfraccion() {
        return descripcionInfraccion;
    }

    public Float getValor() {
        return valor;
    }

    public String getCodigo() {
        return codigo;
    }

}
