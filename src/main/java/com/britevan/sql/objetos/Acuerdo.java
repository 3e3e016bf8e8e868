/*
 * Holds one agreement entry that InfoComparendos builds from the SOAP reply. Every field is set
 * once in the constructor and there are no setters, so values never change afterward.
 */
package com.britevan.sql.objetos;

import java.io.Serializable;

public class Acuerdo implements Serializable {

    private String numero;
    private String estado;
    private String descripcion;
    /**
     * Kept as the text received; nothing here parses it as a date.
     */
    private String fecha;
    private Float valor;
    private Float saldoLey1450;
    private Float saldo;

    public Acuerdo(String numero, String estado, String descripcion, String fecha, Float valor, Float saldoLey1450, Float saldo) {
        this.numero = numero;
        this.estado = estado;
        this.descripcion = descripcion;
        this.fecha = fecha;
        this.valor = valor;
        this.saldoLey1450 = saldoLey1450;
        this.saldo = saldo;
    }

    public String getFecha() {
        return fecha;
    }

    public String getNumero() {
        return numero;
    }

    public String getEstado() {
        return estado;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public Float getValor() {
        return valor;
    }

    public Float getSaldo() {
        return saldo;
    }

    public Float getSaldoLey1450() {
        return saldoLey1450;
    }
}
