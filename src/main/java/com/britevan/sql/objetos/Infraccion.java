/*
 * Mutable holder for one reported infraction, filled field by field through setters and read back
 * through getters; nothing is computed or checked.
 */
package com.britevan.sql.objetos;

import java.io.Serializable;

/**
 * Objeto que contiene la información de la infracción
 */
public class Infraccion implements Serializable {

    /**
     * The fields are public as well as having accessors, so callers can skip the setters; both
     * routes change the same value.
     */
    public String idUsuario;
    public String placa;
    public String direccion;
    public String tipoInfraccion;
    /**
     * Images come in two pairs, each imagen string with its own extension string; nothing here
     * ensures that both parts of a pair are set.
     */
    public String imagen1;
    public String extension1;
    public String imagen2;
    public String extension2;

    public String getImagen1() {
        return imagen1;
    }

    public void setImagen1(String imagen1) {
        this.imagen1 = imagen1;
    }

    public String getExtension1() {
        return extension1;
    }

    public void setExtension1(String extension1) {
        this.extension1 = extension1;
    }

    public String getImagen2() {
        return imagen2;
    }

    public void setImagen2(String imagen2) {
        this.imagen2 = imagen2;
    }

    public String getExtension2() {
        return extension2;
    }

    public void setExtension2(String extension2) {
        this.extension2 = extension2;
    }


    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public String getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(String idUsuario) {
        this.idUsuario = idUsuario;
    }

    public String getTipoInfraccion() {
        return tipoInfraccion;
    }

    public void setTipoInfraccion(String tipoInfraccion) {
        this.tipoInfraccion = tipoInfraccion;
    }


}
