/*
 * Builds SQL text for the config table (key/value pairs); the column names are public fields.
 */
package com.britevan.sql.objetos;

public class Config {


    public String TABLA = "config";
    public String id = "id";
    public String valor = "valor";

    public String creaTabla() {
        String c = "CREATE TABLE " + TABLA + " (" +
                id + " TEXT, " +
                valor + " TEXT, " +
                "PRIMARY KEY(" + id + ")" +
                ");";

        return c;
    }

    public String borraDatos() {
        return "DELETE FROM " + TABLA + ";";
    }
}
