/*
 * Gson model with two read-only string fields, nombres and apellidos, filled by field name from
 * JSON.
 */
package com.britevan.POJO;

public class Persona extends BaseModel {

    private String nombres;
    private String apellidos;

    public String getNombres() {
        return nombres;
    }

    public String getApellidos() {
        return apellidos;
    }
}
