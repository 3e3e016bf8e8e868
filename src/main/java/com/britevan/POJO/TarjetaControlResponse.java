/*
 * Gson data holder with string fields, four Long date fields, a billing method id and name, and a
 * nested ConductorDTO that in turn holds a Persona. Only idMetodoCobro, nombreMetodoCobro and foto
 * have setters; every other field is written only by Gson during deserialization. The boxed types
 * stay null when a key is missing, so unboxing a date or the id into a primitive then throws a
 * NullPointerException.
 */
package com.britevan.POJO;

public class TarjetaControlResponse extends BaseModel {

    private String arl;
    /**
     * Gson only copies these numbers as they come; nothing in this class turns them into dates or
     * checks their unit.
     */
    private Long fechaVencimientoRtm;
    private Long fechaVencimientoSoat;
    private Long fechaVencimientoTO;
    private Long fechaVigencia;
    private String foto;
    private Integer idMetodoCobro;
    private String nombreMetodoCobro;
    private ConductorDTO conductorDTO;
    private String nombreEmpresa;
    private String nitEmpresa;
    private String eps;
    private String placa;
    private String numeroTarjetaControl;
    private String tipoSangre;

    public Integer getIdMetodoCobro() {
        return idMetodoCobro;
    }

    public void setIdMetodoCobro(Integer idMetodoCobro) {
        this.idMetodoCobro = idMetodoCobro;
    }

    public String getNombreMetodoCobro() {
        return nombreMetodoCobro;
    }

    public void setNombreMetodoCobro(String nombreMetodoCobro) {
        this.nombreMetodoCobro = nombreMetodoCobro;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getNumeroTarjetaControl() {
        return numeroTarjetaControl;
    }

    public Long getFechaVigencia() {
        return fechaVigencia;
    }

    public String getPlaca() {
        return placa;
    }

    public ConductorDTO getConductorDTO() {
        return conductorDTO;
    }

    public Long getFechaVencimientoSoat() {
        return fechaVencimientoSoat;
    }

    public Long getFechaVencimientoRtm() {
        return fechaVencimientoRtm;
    }

    public Long getFechaVencimientoTO() {
        return fechaVencimientoTO;
    }

    public String getEps() {
        return eps;
    }

    public String getNombreEmpresa() {
        return nombreEmpresa;
    }

    public String getNitEmpresa() {
        return nitEmpresa;
    }

    public String getArl() {
        return arl;
    }

    public String getTipoSangre() {
        return tipoSangre;
    }
}
