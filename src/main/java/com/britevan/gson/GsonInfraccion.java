/*
 * Serializable record of one infraction: string id, code, description, plate, type, two photo
 * strings, time, address and city, plus boxed Double coordinates. Every field is public and also
 * has a getter and setter that only read or assign it, with no validation or copying, so writing a
 * field directly and calling its setter have the same effect.
 */
package com.britevan.gson;

import java.io.Serializable;

public class GsonInfraccion implements Serializable {

        public String ID_INFRACCION;

        public String COD_INFRACCION;

        public String DESCRIPTION;

        /**
         * DIRECCION and ADDRESS are independent fields; setting one never fills the other.
         */
        public String DIRECCION;

        public String PLACA;

        public String TIPO_INFRACCION;

        /**
         * Photos are held as strings here, not as Bitmaps as in GsonImagen.
         */
        public String FOTO1;

        public String FOTO2;

        /**
         * TIEMPO is a plain string; nothing here parses or checks its format.
         */
        public String TIEMPO;

        /**
         * Boxed Double, so LATITUDE and LONGITUDE stay null until set, and unboxing an unset one
         * into a double throws NullPointerException.
         */
        public Double LATITUDE;

        public Double LONGITUDE;

        public String ADDRESS;

        public String CIUDAD;

    public String getCOD_INFRACCION() {
        return COD_INFRACCION;
    }

    public void setCOD_INFRACCION(String COD_INFRACCION) {
        this.COD_INFRACCION = COD_INFRACCION;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

        public String getID_INFRACCION() {
        return ID_INFRACCION;
    }

        public void setID_INFRACCION(String ID_INFRACCION) {
        this.ID_INFRACCION = ID_INFRACCION;
    }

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

        public String getTIPO_INFRACCION() {
        return TIPO_INFRACCION;
    }

        public void setTIPO_INFRACCION(String TIPO_INFRACCION) {
        this.TIPO_INFRACCION = TIPO_INFRACCION;
    }

        public String getFOTO1() {
        return FOTO1;
    }

        public void setFOTO1(String FOTO1) {
        this.FOTO1 = FOTO1;
    }


        public String getFOTO2() {return FOTO2;}

        public void setFOTO2(String FOTO2) {this.FOTO2 = FOTO2;}


        public String getTIEMPO() {
        return TIEMPO;
    }

        public void setTIEMPO(String TIEMPO) {
        this.TIEMPO = TIEMPO;
    }

        /**
         * Getters hand back the boxed value unchanged, including null.
         */
        public Double getLATITUDE() { return LATITUDE; }

        public void setLATITUDE(Double LATITUDE) { this.LATITUDE = LATITUDE; }

        public Double getLONGITUDE() { return LONGITUDE; }

        public void setLONGITUDE(Double LONGITUDE) { this.LONGITUDE = LONGITUDE; }

        public String getADDRESS() {
        return ADDRESS;
    }

        public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

        public String getCIUDAD() {
        return CIUDAD;
    }

        public void setCIUDAD(String CIUDAD) {
        this.CIUDAD = CIUDAD;
    }
}
