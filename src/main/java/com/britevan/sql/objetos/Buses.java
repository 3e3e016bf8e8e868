/*
 * Builds SQL text for the buses table: creaTabla gives the CREATE statement, borraTabla the DROP
 * and borraDatos a delete of every row. The column names are public fields, so callers can use the
 * same strings in their own queries.
 */
package com.britevan.sql.objetos;

public class Buses {


    public String TABLA = "buses";
    public String id = "id";
    public String tipo_id = "tipo_id";
    public String nombre = "nombre";
    public String destino = "destino";
    public String horarios = "horarios";
    public String color = "color";
    public String forma_id = "forma_id";
    public String hora_inicio = "hora_inicio";
    public String hora_fin = "hora_fin";
    public String servicio = "servicio";
    public String origen = "origen";

    /**
     * All columns are TEXT and there is no key. Without IF NOT EXISTS this statement fails on an
     * existing table, so borraTabla must run first when rebuilding.
     */
    public String creaTabla() {
        String c = "CREATE TABLE " + TABLA + " (" +
                id + " TEXT, " +
                tipo_id + " TEXT, " +
                nombre + " TEXT, " +
                destino + " TEXT, " +
                horarios + " TEXT, " +
                color + " TEXT, " +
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
