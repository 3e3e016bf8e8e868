/*
 * Produces SQL text for the Horarios table: creaTabla, borraTabla and borraDatos give the create,
 * drop and delete-all statements, built from the public column-name fields.
 */
package com.britevan.sql.objetos;

public class Horarios {


    public String TABLA = "Horarios";
    public String nombre = "nombre";
    public String hora_inicio = "hora_inicio";
    public String hora_fin = "hora_fin";
    public String servicio = "servicio";
    public String origen = "origen";
    public String destino = "destino";

    /**
     * Six TEXT columns with no key, so repeated rows are accepted; the plain CREATE fails if the
     * table already exists.
     */
    public String creaTabla() {
        String c = "CREATE TABLE " + TABLA + " (" +
                nombre + " TEXT, " +
                hora_inicio + " TEXT, " +
                hora_fin + " TEXT, " +
                servicio + " TEXT, " +
                origen + " TEXT, " +
                destino + " TEXT"+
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
