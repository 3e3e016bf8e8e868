/*
 * Plain Gson data holder with eight string fields, each with a getter and a setter. Gson matches
 * JSON keys to field names, not to accessor names, so the JSON must use the keys fCal and
 * tarjeta_control exactly as written. No value is parsed or checked here: amounts and dates arrive
 * and leave as strings. A key absent from the JSON leaves its field null.
 */
package com.britevan.POJO;

public class TarifaResponse extends BaseModel {

    private String fechaServicio;
    private String valor;
    private String fCal;
    private String valBanderazo;
    private String valRecAeropuerto;
    private String valRecNocturno;
    private String valRecPuerta;
    private String tarjeta_control;

    public String getFechaServicio() {
        return fechaServicio;
    }

    public void setFechaServicio(String fechaServicio) {
        this.fechaServicio = fechaServicio;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    /**
     * The accessor is spelled FCal; renaming it changes nothing for JSON binding, but renaming the
     * field would.
     */
    public String getFCal() {
        return fCal;
    }

    public void setFCal(String fCal) {
        this.fCal = fCal;
    }

    public String getValBanderazo() {
        return valBanderazo;
    }

    public void setValBanderazo(String valBanderazo) {
        this.valBanderazo = valBanderazo;
    }

    public String getValRecAeropuerto() {
        return valRecAeropuerto;
    }

    public void setValRecAeropuerto(String valRecAeropuerto) {
        this.valRecAeropuerto = valRecAeropuerto;
    }

    public String getValRecNocturno() {
        return valRecNocturno;
    }

    public void setValRecNocturno(String valRecNocturno) {
        this.valRecNocturno = valRecNocturno;
    }

    public String getValRecPuerta() {
        return valRecPuerta;
    }

    public void setValRecPuerta(String valRecPuerta) {
        this.valRecPuerta = valRecPuerta;
    }

    public String getTarjeta_control() {
        return tarjeta_control;
    }

    public void setTarjeta_control(String tarjeta_control) {
        this.tarjeta_control = tarjeta_control;
    }
}
