/*
 * Stores bus stops and queries them through a caller-supplied SQLiteDatabase, taking table and
 * column names from Paraderos, Rutas and Buses field instances. insert writes one stop. The query
 * methods find stops by id, list them all, filter by name substring, by bus type through the route
 * and bus tables, by type and name together, or by a latitude/longitude box. Each query copies
 * cursor columns into new Paraderos objects by position and closes the cursor before returning.
 * The private helpers separaTipos and marcadores turn a comma-separated type list into bind values
 * and a matching run of placeholders for the IN clause.
 */
package com.britevan.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevan.sql.objetos.Buses;
import com.britevan.sql.objetos.Paraderos;
import com.britevan.sql.objetos.Rutas;

import java.util.ArrayList;
import java.util.List;

public class DBparadero {
    Paraderos paraderoTabla = new Paraderos();
    Buses busTabla = new Buses();
    Rutas rutaTabla = new Rutas();

    public DBparadero() {
    }

    /**
     * The id is supplied by the caller, not generated by the database. insert returns -1 if a
     * table constraint rejects the row, for example a repeated id.
     */
    public long insert(SQLiteDatabase db, Paraderos paradero) {
        // instancia para manejar el contenido de los valores insertar
        ContentValues registro = new ContentValues();

        registro.put(paraderoTabla.id, paradero.id);
        registro.put(paraderoTabla.nombre, paradero.nombre);
        registro.put(paraderoTabla.direccion, paradero.direccion);
        registro.put(paraderoTabla.lat, paradero.lat);
        registro.put(paraderoTabla.lon, paradero.lon);
        registro.put(paraderoTabla.troncal_id, paradero.troncal_id);

        // insertar la fila en la Base de Datos
        // insert(tabla, nullColumnHack(se usa null), valores)
        // Retorna el número de fila
        long newRowId;
        newRowId = db.insert(
                paraderoTabla.TABLA,
                null,
                registro);

        return newRowId;
    }

    /**
     * Reads all six columns of the stop with the given id. co is replaced on every row, so if
     * several rows share the id, the last one read is returned. With no match co stays null and
     * null is returned, so callers must check for it.
     */
    public Paraderos consultaParadero(SQLiteDatabase db, String paradero_id) {
        Cursor c = db.query(
                paraderoTabla.TABLA,  // tabla a consultar
                new String[]{paraderoTabla.id, paraderoTabla.troncal_id, paraderoTabla.nombre, paraderoTabla.lat,
                        paraderoTabla.lon, paraderoTabla.direccion}, // campos a devolver
                paraderoTabla.id + "=?",                   // condiciones para where
                new String[]{String.valueOf(paradero_id)}, // valores a comparar
                null,                       // group by
                null,                       // having con resultados de funciones calculadas
                null);                      // order by
        Paraderos co = null;
        int i;
        c.moveToFirst();
        // i restarts at 0 for each row. The getString reads must keep the same order as the
        // projection array above: id, troncal_id, nombre, lat, lon, direccion.
        while (!c.isAfterLast()) {
            i = 0;
            co = new Paraderos();
            co.id = c.getString(i);
            i++;
            co.troncal_id = c.getString(i);
            i++;
            co.nombre = c.getString(i);
            i++;
            co.lat = c.getString(i);
            i++;
            co.lon = c.getString(i);
            i++;
            co.direccion = c.getString(i);
            i++;
            c.moveToNext();
        }
        c.close();
        return co;
    }

    /**
     * Selects only id, nombre, lat and lon, so troncal_id and direccion stay unset on the returned
     * objects. The list is empty when no stop has this id.
     */
    public List<Paraderos> consulta(SQLiteDatabase db, String id) {
        String sql = " SELECT r." + paraderoTabla.id + ",r." + paraderoTabla.nombre + ",r." + paraderoTabla.lat +
                ",r." + paraderoTabla.lon +
                " FROM " + paraderoTabla.TABLA + " r  WHERE r." + paraderoTabla.id + " = ?";
        Cursor c;
        c = db.rawQuery(sql, new String[]{String.valueOf(id)});
        List<Paraderos> lista = new ArrayList<>();
        int i;
        c.moveToFirst();
        while (c.isAfterLast() == false) {
            i = 0;
            Paraderos co = new Paraderos();
            co.id = c.getString(i);
            i++;
            co.nombre = c.getString(i);
            i++;
            co.lat = c.getString(i);
            i++;
            co.lon = c.getString(i);
            i++;
            lista.add(co);
            c.moveToNext();
        }
        c.close();
        return lista;
    }

    /**
     * No selection and no order, so every stop row comes back in whatever order SQLite produces.
     */
    public List<Paraderos> consultaParaderos(SQLiteDatabase db) {
        Cursor c = db.query(
                paraderoTabla.TABLA,  // tabla a consultar
                new String[]{paraderoTabla.id, paraderoTabla.troncal_id, paraderoTabla.nombre, paraderoTabla.lat,
                        paraderoTabla.lon, paraderoTabla.direccion}, // campos a devolver
                null,                   // condiciones para where
                null,                       // valores a comparar
                null,                       // group by
                null,                       // having con resultados de funciones calculadas
                null);                      // order by
        List<Paraderos> lista = new ArrayList<>();
        int i;
        c.moveToFirst();
        while (c.isAfterLast() == false) {
            i = 0;
            Paraderos co = new Paraderos();
            co.id = c.getString(i);
            i++;
            co.troncal_id = c.getString(i);
            i++;
            co.nombre = c.getString(i);
            i++;
            co.lat = c.getString(i);
            i++;
            co.lon = c.getString(i);
            i++;
            co.direccion = c.getString(i);
            i++;
            lista.add(co);
            c.moveToNext();
        }
        c.close();
        return lista;
    }

    public List<Paraderos> consultaParaderosXnombre(SQLiteDatabase db, String nombre) {
        // The pattern wraps the text in %, so "Plaza" matches any name containing it. % or _ typed
        // by the user act as wildcards, and SQLite's LIKE ignores ASCII case by default.
        Cursor c = db.query(
                paraderoTabla.TABLA,  // tabla a consultar
                new String[]{paraderoTabla.id, paraderoTabla.troncal_id, paraderoTabla.nombre, paraderoTabla.lat,
                        paraderoTabla.lon, paraderoTabla.direccion}, // campos a devolver
                paraderoTabla.nombre + " LIKE ?",       // condiciones para where
                new String[]{"%" + nombre + "%"},       // valores a comparar
                null,                       // group by
                null,                       // having con resultados de funciones calculadas
                null);                      // order by
        List<Paraderos> lista = new ArrayList<>();
        int i;
        c.moveToFirst();
        while (c.isAfterLast() == false) {
            i = 0;
            Paraderos co = new Paraderos();
            co.id = c.getString(i);
            i++;
            co.troncal_id = c.getString(i);
            i++;
            co.nombre = c.getString(i);
            i++;
            co.lat = c.getString(i);
            i++;
            co.lon = c.getString(i);
            i++;
            co.direccion = c.getString(i);
            i++;
            lista.add(co);
            c.moveToNext();
        }
        c.close();
        return lista;
    }

    public List<Paraderos> consultaParaderosXtipo(SQLiteDatabase db, String tipo) {
        // tipo is a comma-separated list such as "'1','3'" or "1,3". separaTipos turns it into
        // separate bind values, so the type text is never pasted into the SQL itself.
        String[] tipos = separaTipos(tipo);
        // Joining stops to route rows, and route rows to buses, gives one row per route entry that
        // passes the stop. The GROUP BY over every selected column collapses these into one row
        // per stop. A stop is returned only if at least one bus of a listed type has a route row
        // for it.
        String sql = " SELECT p." + paraderoTabla.id + ",p." + paraderoTabla.troncal_id + ",p." + paraderoTabla.nombre + ",p." + paraderoTabla.lat +
                ",p." + paraderoTabla.lon + ",p." + paraderoTabla.direccion +
                " FROM " + paraderoTabla.TABLA + " p Inner Join " + rutaTabla.TABLA + " r ON (p." + paraderoTabla.id + " = r." + rutaTabla.paraderos_id + ") Inner Join " +
                busTabla.TABLA + " b ON (r." + rutaTabla.buses_id + " = b." + busTabla.id + ")  WHERE b." + busTabla.tipo_id + " IN (" + marcadores(tipos.length) + ") GROUP BY" +
                " p." + paraderoTabla.id + ",p." + paraderoTabla.troncal_id + ",p." + paraderoTabla.nombre + ",p." + paraderoTabla.lat +
                ",p." + paraderoTabla.lon + ",p." + paraderoTabla.direccion + " ";
        Cursor c;
        // tipos is used directly as the argument array, so its length must equal the number of
        // placeholders marcadores produced.
        c = db.rawQuery(sql, tipos);
        List<Paraderos> lista = new ArrayList<>();
        int i;
        c.moveToFirst();
        while (c.isAfterLast() == false) {
            i = 0;
            Paraderos co = new Paraderos();
            co.id = c.getString(i);
            i++;
            co.troncal_id = c.getString(i);
            i++;
            co.nombre = c.getString(i);
            i++;
            co.lat = c.getString(i);
            i++;
            co.lon = c.getString(i);
            i++;
            co.direccion = c.getString(i);
            i++;
            lista.add(co);
            c.moveToNext();
        }
        c.close();
        return lista;
    }

    public List<Paraderos> consultaParaderosXtipoYnombre(SQLiteDatabase db, String tipo, String nombre) {
        String[] tipos = separaTipos(tipo);
        // args must hold the type values first and the name pattern last, matching the order of
        // the IN placeholders and the later LIKE ?. For tipo "1,3" and nombre "Sur" it is
        // {"1","3","%Sur%"}.
        String[] args = new String[tipos.length + 1];
        System.arraycopy(tipos, 0, args, 0, tipos.length);
        args[tipos.length] = "%" + nombre + "%";
        String sql = " SELECT p." + paraderoTabla.id + ",p." + paraderoTabla.troncal_id + ",p." + paraderoTabla.nombre + ",p." + paraderoTabla.lat +
                ",p." + paraderoTabla.lon + ",p." + paraderoTabla.direccion +
                " FROM " + paraderoTabla.TABLA + " p Inner Join " + rutaTabla.TABLA + " r ON (p." + paraderoTabla.id + " = r." + rutaTabla.paraderos_id + ") Inner Join " +
                busTabla.TABLA + " b ON (r." + rutaTabla.buses_id + " = b." + busTabla.id + ")  WHERE b." + busTabla.tipo_id + " IN (" + marcadores(tipos.length) + ") AND p." + paraderoTabla.nombre +
                " LIKE ? GROUP BY" +
                " p." + paraderoTabla.id + ",p." + paraderoTabla.troncal_id + ",p." + paraderoTabla.nombre + ",p." + paraderoTabla.lat +
                ",p." + paraderoTabla.lon + ",p." + paraderoTabla.direccion + " ";
        Cursor c;
        c = db.rawQuery(sql, args);
        List<Paraderos> lista = new ArrayList<>();
        int i;
        c.moveToFirst();
        while (c.isAfterLast() == false) {
            i = 0;
            Paraderos co = new Paraderos();
            co.id = c.getString(i);
            i++;
            co.troncal_id = c.getString(i);
            i++;
            co.nombre = c.getString(i);
            i++;
            co.lat = c.getString(i);
            i++;
            co.lon = c.getString(i);
            i++;
            co.direccion = c.getString(i);
            i++;
            lista.add(co);
            c.moveToNext();
        }
        c.close();
        return lista;
    }

    public List<Paraderos> consultaParaderosRadio(SQLiteDatabase db, Double p3lat, Double p1lat,
                                                  Double p2Lon, Double p4Lon) {
        // The four bounds are appended as Double text and compared with strict inequalities,
        // giving a box with latitude between p3lat and p1lat and longitude between p4Lon and
        // p2Lon. p3lat must be below p1lat, and p4Lon below p2Lon, or nothing matches. The joins
        // restrict results to stops that appear in a route row whose bus exists.
        String sql = " SELECT p." + paraderoTabla.id + ",p." + paraderoTabla.troncal_id + ",p." + paraderoTabla.nombre + ",p." + paraderoTabla.lat +
                ",p." + paraderoTabla.lon + ",p." + paraderoTabla.direccion +
                " FROM " + paraderoTabla.TABLA + " p Inner Join " + rutaTabla.TABLA + " r ON (p." + paraderoTabla.id + " = r." + rutaTabla.paraderos_id + ") Inner Join " +
                busTabla.TABLA + " b ON (r." + rutaTabla.buses_id + " = b." + busTabla.id + ")  WHERE " +
                "p." + paraderoTabla.lat + " > " + p3lat + " AND p." + paraderoTabla.lat + " < " + p1lat +
                " AND p." + paraderoTabla.lon + " < " + p2Lon + " AND p." + paraderoTabla.lon + " > " + p4Lon + " ";
        Cursor c;
        // No bind arguments are passed, because every value is already part of the SQL text.
        c = db.rawQuery(sql, null);
        List<Paraderos> lista = new ArrayList<>();
        int i;
        c.moveToFirst();
        while (c.isAfterLast() == false) {
            i = 0;
            Paraderos co = new Paraderos();
            co.id = c.getString(i);
            i++;
            co.troncal_id = c.getString(i);
            i++;
            co.nombre = c.getString(i);
            i++;
            co.lat = c.getString(i);
            i++;
            co.lon = c.getString(i);
            i++;
            co.direccion = c.getString(i);
            i++;
            lista.add(co);
            c.moveToNext();
        }
        c.close();
        return lista;
    }

    // -------------------------------------------------------------------------------------------------------------------------------------
    // Borrar información de las tablas

    public int borraTODO(SQLiteDatabase db) {
        // Runs the delete statement from borraDatos. The returned 1 only signals that execSQL did
        // not throw.
        db.execSQL(paraderoTabla.borraDatos());
        return 1;
    }

    /**
     * Splits on commas and trims each piece. When a piece is wrapped in single quotes, it strips
     * them and turns doubled quotes back into one. So "'A', 'B''C', 7" becomes {"A", "B'C", "7"}.
     * A piece with only an opening quote is kept as is. The array from split is changed in place
     * and returned.
     */
    private String[] separaTipos(String tipo) {
        String[] partes = tipo.split(",");
        for (int k = 0; k < partes.length; k++) {
            String p = partes[k].trim();
            if (p.length() >= 2 && p.startsWith("'") && p.endsWith("'")) {
                p = p.substring(1, p.length() - 1).replace("''", "'");
            }
            partes[k] = p;
        }
        return partes;
    }

    /**
     * Builds n comma-separated question marks, for example "?,?,?" for 3, so the IN list has one
     * placeholder per value in the array passed to rawQuery.
     */
    private String marcadores(int n) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < n; k++) {
            sb.append(k == 0 ? "?" : ",?");
        }
        return sb.toString();
    }


}
