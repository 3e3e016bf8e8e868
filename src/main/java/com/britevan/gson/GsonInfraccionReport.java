/*
 * Serializable report that groups a list of GsonImagen images with address, plate, user id and
 * infraction type strings, each reachable through a public field or a plain accessor.
 */
package com.britevan.gson;

import java.io.Serializable;
import java.util.ArrayList;

public class GsonInfraccionReport implements Serializable {

    /**
     * Returns the stored list itself, and setIMAGENES keeps the caller's list, so changes made on
     * either side are shared; the list is null until set.
     */
    public ArrayList<GsonImagen> getIMAGENES() {
        return IMAGENES;
    }

    public void setIMAGENES(ArrayList<GsonImagen> IMAGENES) {
        this.IMAGENES = IMAGENES;
    }

    public ArrayList<GsonImagen> IMAGENES;

    public String DIRECCION;

    public String PLACA;

    public String ID_USUARIO;

    public String TIPO_INFRACCION;


    public String getDIRECCION() {
        return DIRECCION;
    }

    public void setDIRECCION(String DIRECCION) {
        this.DIRECCION = DIRECCION;
    }

    public String getPLACA() {
        return PLACA;
    }

    public void setPLACA(String PLACA) {
        this.PLACA = PLACA;
    }

    public String getID_USUARIO() {
        return ID_USUARIO;
    }

    public void setID_USUARIO(String ID_USUARIO) {
        this.ID_USUARIO = ID_USUARIO;
    }

    public String getTIPO_INFRACCION() {
        return TIPO_INFRACCION;
    }

    public void setTIPO_INFRACCION(String TIPO_INFRACCION) {
        this.TIPO_INFRACCION = TIPO_INFRACCION;
    }

}
