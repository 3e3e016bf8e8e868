/*
 * Produces SQL text for the paraderos table from public column-name fields: create, drop and
 * delete-all statements.
 */
package com.britevan.sql.objetos;

public class Paraderos {


    public String TABLA = "paraderos";
    public String id = "id";
    public String troncal_id = "troncal_id";
    public String nombre = "nombre";
    public String lat = "lat";
    public String lon = "lon";
    public String direccion = "direccion";
    public Rutas rutaActual;

    public String creaTabla() {
        // lat and lon are REAL, so coordinates compare as numbers. The PRIMARY KEY on id makes the
        // database reject a second row with the same id.
        String c = "CREATE TABLE " + TABLA + " (" +
                id + " TEXT, " +
                troncal_id + " TEXT, " +
                nombre + " TEXT, " +
                lat + " REAL, " +
                lon + " REAL, " +
                direccion + " TEXT, " +
                "PRIMARY KEY(" + id + ")" +
                ");";

        return c;
    }

    public String borraTabla() {
        return "DROP TABLE IF EXISTS " + TABLA + ";";
    }

    public String borraDatos() {
        return "DELETE FROM " + TABLA + ";";
    }
}
