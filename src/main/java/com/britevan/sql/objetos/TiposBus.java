/*
 * Builds SQL text for the bus type table that DB.datosTiposBus fills with the five fixed types.
 */
package com.britevan.sql.objetos;

public class TiposBus {


    public String TABLA = "tipos_bus";
    public String id = "id";
    public String descripcion = "descripcion";

    public String creaTabla() {
        String c = "CREATE TABLE " + TABLA + " (" +
                id + " TEXT, " +
                descripcion + " TEXT, " +
                "PRIMARY KEY(" + id + ")" +
                ");";

        return c;
    }
}
