/*
 * Produces SQL text for the HorariosExcepcion table, in the same shape as Horarios but with fecha
 * and excepcion columns where Horarios has origen and destino.
 */
package com.britevan.sql.objetos;

public class HorariosExcepcion {


    public String TABLA = "HorariosExcepcion";
    public String nombre = "nombre";
    public String hora_inicio = "hora_inicio";
    public String hora_fin = "hora_fin";
    public String servicio = "servicio";
    public String fecha = "fecha";
    public String excepcion = "excepcion";

    public String creaTabla() {
        String c = "CREATE TABLE " + TABLA + " (" +
                nombre + " TEXT, " +
                hora_inicio + " TEXT, " +
                hora_fin + " TEXT, " +
                servicio + " TEXT, " +
                fecha + " TEXT, " +
                excepcion + " TEXT"+
                ");";

        return c;
    }

    /**
     * IF EXISTS lets this run before creaTabla even when the table is absent; borraDatos keeps the
     * table and removes only its rows.
     */
    public String borraTabla() {
        return "DROP TABLE IF EXISTS " + TABLA + ";";
    }

    public String borraDatos() {
        return "DELETE FROM " + TABLA + ";";
    }
}
