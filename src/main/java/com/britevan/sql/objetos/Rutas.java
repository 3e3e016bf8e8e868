/*
 * Produces SQL text for the rutas table, whose rows hold buses_id, paraderos_id, orden, stop and
 * forma_id; the methods give create, drop and delete-all statements.
 */
package com.britevan.sql.objetos;

public class Rutas {


    public String TABLA = "rutas";
    public String buses_id = "buses_id";
    public String paraderos_id = "paraderos_id";
    public String orden = "orden";
    public String stop = "stop";
    public String forma_id = "forma_id";

    public String creaTabla() {
        // orden is INTEGER, so ordering by it is numeric: 9 comes before 10, whereas as TEXT "10"
        // would sort first.
        String c = "CREATE TABLE " + TABLA + " (" +
                buses_id + " TEXT, " +
                paraderos_id + " TEXT, " +
                orden + " INTEGER, " +
                stop + " TEXT, " +
                forma_id + " TEXT"+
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
