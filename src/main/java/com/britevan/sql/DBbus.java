/*
 * Reads and writes Buses rows; the list queries join each bus to the Horarios table by name, so
 * each result item carries the bus's own columns together with schedule columns. Queries filter by
 * exact id, by name substring, by a comma-separated list of type ids, or by type and name
 * together. Each query maps the cursor into Buses objects by column position. separaTipos and
 * marcadores turn the type filter into one bound placeholder per id, so the placeholder count and
 * the argument array must come from the same parsed list.
 */
package com.britevan.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevan.sql.objetos.Buses;
import com.britevan.sql.objetos.Horarios;
import com.britevan.sql.objetos.Paraderos;
import com.britevan.sql.objetos.Rutas;

import java.util.ArrayList;

public class DBbus {

    /**
     * busTabla supplies the table and column names used in the SQL below.
     */
    Paraderos paraderoTabla;
    Buses busTabla;
    Rutas rutasTabla;
    Horarios horariosTabla;

    public DBbus() {

        this.paraderoTabla = new Paraderos();
        this.busTabla = new Buses();
        this.rutasTabla = new Rutas();
        this.horariosTabla = new Horarios();

    }

    /**
     * Writes seven columns; origen, hora_inicio, hora_fin and servicio are not stored here, and
     * the list queries take them from the joined Horarios row. Returns the new row id, or -1 if
     * the insert failed.
     */
    public long insert(SQLiteDatabase db, Buses bus) {

        // Insertar nuevo registro
        ContentValues registro = new ContentValues();
        registro.put(busTabla.id, bus.id);
        registro.put(busTabla.nombre, bus.nombre);
        registro.put(busTabla.tipo_id, bus.tipo_id);
        registro.put(busTabla.color, bus.color);
        registro.put(busTabla.horarios, bus.horarios);
        registro.put(busTabla.destino, bus.destino);
        registro.put(busTabla.forma_id, bus.forma_id);
        long posicion = db.insert(busTabla.TABLA, null, registro);
        return posicion;
    }

    /**
     * Unlike the other queries, this one writes the table and column names as literals and matches
     * nombre exactly; only destino is filled in each result.
     */
    public ArrayList<Buses> consultaDestinoXnombre(SQLiteDatabase db, String nombre){

        String sql=" SELECT destino"+
                " FROM Bus "+
                " WHERE nombre=?";

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(nombre)});
        ArrayList<Buses> lista = new ArrayList<>();

        c.moveToFirst();

        while (!c.isAfterLast())  {
            int i = 0;
            Buses co = new Buses();
            co.destino = c.getString(i); i++;
            lista.add(co);
            c.moveToNext();
        }

        c.close();
        return lista;

    }

    /**
     * Each matching row overwrites co, so if several rows share the id, the last one in nombre
     * order is returned; if none match, null is returned.
     */
    public Buses consultaBus(SQLiteDatabase db, String bus_id){

        String sql=" SELECT "+
                "b."+busTabla.id
                + ",b."+busTabla.tipo_id
                + ",b."+busTabla.destino
                + ",b."+busTabla.nombre
                + ",b."+busTabla.horarios
                + ",b."+busTabla.color
                + ",b."+busTabla.forma_id+
                " FROM "+busTabla.TABLA+" b "+
                " WHERE"+
                " b."+busTabla.id+" = ?"+
                " ORDER BY " +
                " b."+busTabla.nombre;

        // A null bus_id is bound as the text "null".
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(bus_id)});
        Buses co = null;
        c.moveToFirst();

        while (!c.isAfterLast())  {

            int i = 0;
            co = new Buses();
            co.id = c.getString(i);i++;
            co.tipo_id = c.getString(i);i++;
            co.destino = c.getString(i);i++;
            co.nombre = c.getString(i);i++;
            co.horarios = c.getString(i);i++;
            co.color = c.getString(i);i++;
            co.forma_id = c.getString(i);i++;
            c.moveToNext();
        }

        c.close();
        return co;

    }

    /**
     * The LEFT JOIN keeps buses that have no Horarios row and leaves their a. columns null. GROUP
     * BY b.nombre collapses the result to one item per name, so a bus with three Horarios rows
     * yields one entry, and SQLite takes that entry's ungrouped columns from a row of the group
     * that the query does not pick. The join needs Horarios to have columns with the same names as
     * busTabla's nombre, destino, origen, hora_inicio, hora_fin and servicio.
     */
    public ArrayList<Buses> consultaBuses(SQLiteDatabase db){

        String sql=" SELECT DISTINCT "+
                "b." + busTabla.nombre + ","+
                " b." + busTabla.tipo_id + ", " +
                "a." + busTabla.destino + ", "+
                "a." + busTabla.origen + ", "+
                "b." + busTabla.id + ", "+
                "b." + busTabla.horarios + ", "+
                "b." + busTabla.color + ", "+
                "b." + busTabla.forma_id +", " +
                "a." + busTabla.hora_inicio +", " +
                "a." + busTabla.hora_fin +", " +
                "a." + busTabla.servicio +
                " FROM " + busTabla.TABLA + " b "+
                " LEFT  JOIN Horarios a on " + "( " + "b." + busTabla.nombre + "= a." + busTabla.nombre + ")" +

                " GROUP BY b." + busTabla.nombre +

                " ORDER BY " +

                "b." + busTabla.nombre;

        Cursor c = db.rawQuery(sql,null);
        ArrayList<Buses> lista = new ArrayList<>();

        c.moveToFirst();

        while (!c.isAfterLast())  {
            // The reads follow SELECT order, so destino and origen here come from the Horarios
            // side, not from the bus table.
            int i = 0;
            Buses co = new Buses();
            co.nombre = c.getString(i); i++;
            co.tipo_id = c.getString(i); i++;
            co.destino = c.getString(i); i++;
            co.origen = c.getString(i); i++;
            co.id = c.getString(i); i++;
            co.horarios = c.getString(i); i++;
            co.color = c.getString(i); i++;
            co.forma_id = c.getString(i); i++;
            co.hora_inicio = c.getString(i); i++;
            co.hora_fin = c.getString(i); i++;
            co.servicio = c.getString(i); i++;
            lista.add(co);
            c.moveToNext();
        }

        c.close();
        return lista;

    }

    /**
     * Same as consultaBuses but limited to names containing nombre; a null nombre gives the
     * pattern "%null%".
     */
    public ArrayList<Buses> consultaBusesXnombre(SQLiteDatabase db, String nombre){

        String sql=" SELECT DISTINCT "+
                "b." + busTabla.nombre + ","+
                " b." + busTabla.tipo_id + ", " +
                "a." + busTabla.destino + ", "+
                "a." + busTabla.origen + ", "+
                "b." + busTabla.id + ", "+
                "b." + busTabla.horarios + ", "+
                "b." + busTabla.color + ", "+
                "b." + busTabla.forma_id +", " +
                "a." + busTabla.hora_inicio +", " +
                "a." + busTabla.hora_fin +", " +
                "a." + busTabla.servicio +
                " FROM " + busTabla.TABLA + " b "+
                " LEFT  JOIN Horarios a on " + "( " + "b." + busTabla.nombre + "= a." + busTabla.nombre + ")" +
                " WHERE" +
                " b." + busTabla.nombre +
                " LIKE ?" +
                " GROUP BY b." + busTabla.nombre +
                " ORDER BY " +
                "b." + busTabla.nombre;

        Cursor c = db.rawQuery(sql, new String[]{"%" + nombre + "%"});
        ArrayList<Buses> lista = new ArrayList<>();

        c.moveToFirst();

        while (!c.isAfterLast())  {

            int i = 0;
            Buses co = new Buses();
            co.nombre = c.getString(i); i++;
            co.tipo_id = c.getString(i); i++;
            co.destino = c.getString(i); i++;
            co.origen = c.getString(i); i++;
            co.id = c.getString(i); i++;
            co.horarios = c.getString(i); i++;
            co.color = c.getString(i); i++;
            co.forma_id = c.getString(i); i++;
            co.hora_inicio = c.getString(i); i++;
            co.hora_fin = c.getString(i); i++;
            co.servicio = c.getString(i); i++;
            lista.add(co);
            c.moveToNext();
        }

        c.close();
        return lista;

    }
    /**
     * A tipo of 1, '3' parses to the values 1 and 3, which gives IN (?,?) bound to those two
     * values. A null tipo gives an empty IN list, which SQLite treats as matching no row; an empty
     * string gives one placeholder bound to "".
     */
    public ArrayList<Buses> consultaBusXtipo(SQLiteDatabase db, String tipo){

        String sql=" SELECT DISTINCT "+
                "b." + busTabla.nombre + ","+
                " b." + busTabla.tipo_id + ", " +
                "a." + busTabla.destino + ", "+
                "a." + busTabla.origen + ", "+
                "b." + busTabla.id + ", "+
                "b." + busTabla.horarios + ", "+
                "b." + busTabla.color + ", "+
                "b." + busTabla.forma_id +", " +
                "a." + busTabla.hora_inicio +", " +
                "a." + busTabla.hora_fin +", " +
                "a." + busTabla.servicio +
                " FROM " + busTabla.TABLA + " b "+
                " LEFT  JOIN Horarios a on " + "( " + "b." + busTabla.nombre + "= a." + busTabla.nombre + ")" +
                " WHERE" +
                " b." + busTabla.tipo_id +
                " IN (" + marcadores(separaTipos(tipo).length) +")" +
                " GROUP BY b." + busTabla.nombre +

                " ORDER BY " +

                " b." + busTabla.nombre;

        // separaTipos is called again here; it always gives the same result for the same input, so
        // the bound values line up with the placeholders counted above.
        Cursor c = db.rawQuery(sql, separaTipos(tipo));
        ArrayList<Buses> lista = new ArrayList<>();

        c.moveToFirst();

        while (!c.isAfterLast())  {

            int i = 0;
            Buses co = new Buses();
            co.nombre = c.getString(i); i++;
            co.tipo_id = c.getString(i); i++;
            co.destino = c.getString(i); i++;
            co.origen = c.getString(i); i++;
            co.id = c.getString(i); i++;
            co.horarios = c.getString(i); i++;
            co.color = c.getString(i); i++;
            co.forma_id = c.getString(i); i++;
            co.hora_inicio = c.getString(i); i++;
            co.hora_fin = c.getString(i); i++;
            co.servicio = c.getString(i); i++;
            lista.add(co);
            c.moveToNext();
        }

        c.close();
        return lista;

    }


    public ArrayList<Buses> consultaBusesXtipoYnombre(SQLiteDatabase db, String tipo, String nombre){

        String sql=" SELECT DISTINCT "+

                "b." + busTabla.nombre + ","+
                " b." + busTabla.tipo_id + ", " +
                "a." + busTabla.destino + ", "+
                "a." + busTabla.origen + ", "+
                "b." + busTabla.id + ", "+
                "b." + busTabla.horarios + ", "+
                "b." + busTabla.color + ", "+
                "b." + busTabla.forma_id +", " +
                "a." + busTabla.hora_inicio +", " +
                "a." + busTabla.hora_fin +", " +
                "a." + busTabla.servicio +

                " FROM " + busTabla.TABLA + " b "+
                " LEFT  JOIN Horarios a on " + "( " + "b." + busTabla.nombre + "= a." + busTabla.nombre + ")" +

                " WHERE" +
                " b." + busTabla.tipo_id + " IN (" + marcadores(separaTipos(tipo).length) + ")" +
                " AND b." + busTabla.nombre +
                " LIKE ?" +
                " GROUP BY b." + busTabla.nombre +
                " ORDER BY " +
                "b." + busTabla.nombre;

        // Arguments must follow placeholder order in the WHERE clause: all type ids first, then
        // the LIKE pattern. With tipo "2,4" and nombre "K", args is 2, 4 and %K%.
        String[] tipos = separaTipos(tipo);
        String[] args = new String[tipos.length + 1];
        System.arraycopy(tipos, 0, args, 0, tipos.length);
        args[tipos.length] = "%" + nombre + "%";
        Cursor c = db.rawQuery(sql, args);
        ArrayList<Buses> lista = new ArrayList<>();

        c.moveToFirst();

        while (!c.isAfterLast())  {
            int i = 0;
            Buses co = new Buses();
            co.nombre = c.getString(i); i++;
            co.tipo_id = c.getString(i); i++;
            co.destino = c.getString(i); i++;
            co.origen = c.getString(i); i++;
            co.id = c.getString(i); i++;
            co.horarios = c.getString(i); i++;
            co.color = c.getString(i); i++;
            co.forma_id = c.getString(i); i++;
            co.hora_inicio = c.getString(i); i++;
            co.hora_fin = c.getString(i); i++;
            co.servicio = c.getString(i); i++;
            lista.add(co);
            c.moveToNext();
        }

        c.close();
        return lista;

    }

    /**
     * Runs the SQL from borraDatos() and returns 1 regardless of its effect.
     */
    public int borraTODO(SQLiteDatabase db){

        db.execSQL(busTabla.borraDatos());
        return 1;

    }

    /**
     * Splits on commas, trims each part, and strips one pair of matching single or double quotes
     * from it. Inside a stripped item, '' becomes ', so 'O''B' gives O'B, while an unquoted O''B
     * stays as it is. String.split drops trailing empty parts, so "1,2," gives two items, while
     * "1,,2" keeps an empty middle item.
     */
    private static String[] separaTipos(String tipo) {
        if (tipo == null) {
            return new String[0];
        }
        String[] partes = tipo.split(",");
        for (int k = 0; k < partes.length; k++) {
            String p = partes[k].trim();
            if (p.length() >= 2 && ((p.startsWith("'") && p.endsWith("'"))
                    || (p.startsWith("\"") && p.endsWith("\"")))) {
                p = p.substring(1, p.length() - 1).replace("''", "'");
            }
            partes[k] = p;
        }
        return partes;
    }

    /**
     * Returns n question marks joined by commas: 3 gives "?,?,?" and 0 gives an empty string.
     */
    private static String marcadores(int n) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < n; k++) {
            sb.append(k == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

}
