/*
 * User of the web service, as Login reads it from Usuarios/login and NuevoUsuario sends it.
 */
package com.britevan.gson;

import java.io.Serializable;

public class GsonUsuario implements Serializable {

    public String ID;

    public String ESTADO;

    public String CONTRASENA;

    public String EMAIL;

    public String FECHA_EXPEDICION;

    public String LUGAR_EXPEDICION;

    public String NUMERO_DOCUMENTO;

    public String TELEFONO;

    public String TIPO_DOCUMENTO;

    public String NOMBRE;

    public String APELLIDOS;

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setESTADO(String ESTADO) {
        this.ESTADO = ESTADO;
    }

    public void setCONTRASENA(String CONTRASENA) {
        this.CONTRASENA = CONTRASENA;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public void setFECHA_EXPEDICION(String FECHA_EXPEDICION) {
        this.FECHA_EXPEDICION = FECHA_EXPEDICION;
    }

    public void setLUGAR_EXPEDICION(String LUGAR_EXPEDICION) {
        this.LUGAR_EXPEDICION = LUGAR_EXPEDICION;
    }

    public void setNUMERO_DOCUMENTO(String NUMERO_DOCUMENTO) {
        this.NUMERO_DOCUMENTO = NUMERO_DOCUMENTO;
    }

    public void setTELEFONO(String TELEFONO) {
        this.TELEFONO = TELEFONO;
    }

    public void setTIPO_DOCUMENTO(String TIPO_DOCUMENTO) {
        this.TIPO_DOCUMENTO = TIPO_DOCUMENTO;
    }

    public void setNOMBRE(String NOMBRE) {
        this.NOMBRE = NOMBRE;
    }

    public void setAPELLIDOS(String APELLIDOS) {
        this.APELLIDOS = APELLIDOS;
    }
}
