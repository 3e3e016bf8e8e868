/*
 * Stores and queries route rows, which link a bus (buses_id) and a shape (forma_id) to a stop
 * (paraderos_id), with an orden position and a stop flag. insert writes one row.
 * consultaBusesXparadero goes from a stop to the buses that halt there. consulta lists the route
 * rows of a shape. consultaParaderosXbus returns one bus's stops on one shape in route order.
 * Table and column names come from Rutas, Buses and Paraderos field instances, and the caller owns
 * the database handle.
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

public class DBrutas {
    Rutas rutasTabla = new Rutas();
    Buses busTabla = new Buses();
    Paraderos paraderoTabla = new Paraderos();

    public DBrutas() {
    }

    public long insert(SQLiteDatabase db, Rutas ruta) {
        // instancia para manejar el contenido de los valores insertar
        ContentValues registro = new ContentValues();
        // All five route columns are always put, even when a field is null. insert returns -1 if
        // the row is rejected.
        registro.put(rutasTabla.buses_id, ruta.buses_id);
        registro.put(rutasTabla.paraderos_id, ruta.paraderos_id);
        registro.put(rutasTabla.orden, ruta.orden);
        registro.put(rutasTabla.stop, ruta.stop);
        registro.put(rutasTabla.forma_id, ruta.forma_id);

        // insertar la fila en la Base de Datos
        // insert(tabla, *nullColumnHack(se usa null), valores)
        // Retorna el número de fila
        long newRowId;
        newRowId = db.insert(
                rutasTabla.TABLA,
                null,
                registro);

        return newRowId;
    }

    public ArrayList<Buses> consultaBusesXparadero(SQLiteDatabase db, String paradero_id) {
        // Only route rows whose stop column equals the literal 'SI' count, so a bus appears only
        // where its route marks this stop as a halt. The seven bus columns are read back by
        // position in the same order.
        String sql = " SELECT b." + busTabla.id + ",b." + busTabla.tipo_id + ",b." + busTabla.destino + ",b." + busTabla.nombre +
                ",b." + busTabla.horarios + ",b." + busTabla.color + ",b." + busTabla.forma_id +
                " FROM " + rutasTabla.TABLA + " r Inner Join " +
                busTabla.TABLA + " b ON (r." + rutasTabla.buses_id + " = b." + busTabla.id + ")  WHERE r." + rutasTabla.paraderos_id +
                " = ? AND r." + rutasTabla.stop + " = 'SI' ";
        Cursor c;
        c = db.rawQuery(sql, new String[]{String.valueOf(paradero_id)});
        ArrayList<Buses> lista = new ArrayList<>();
        int i;
        c.moveToFirst();
        while (c.isAfterLast() == false) {
            i = 0;
            Buses co = new Buses();
            co.id = c.getString(i);
            i++;
            co.tipo_id = c.getString(i);
            i++;
            co.destino = c.getString(i);
            i++;
            co.nombre = c.getString(i);
            i++;
            co.horarios = c.getString(i);
            i++;
            co.color = c.getString(i);
            i++;
            co.forma_id = c.getString(i);
            i++;
            lista.add(co);
            c.moveToNext();
        }
        c.close();
        return lista;
    }

    /**
     * No ORDER BY here, so rows come in whatever order SQLite returns. consultaParaderosXbus is
     * the method that sorts by orden. An unknown forma_id gives an empty list.
     */
    public List<Rutas> consulta(SQLiteDatabase db, String forma_id) {
        String sql = " SELECT r." + rutasTabla.paraderos_id + ",r." + rutasTabla.orden + ",r." + rutasTabla.stop + ",r." + rutasTabla.forma_id + ",r." + rutasTabla.buses_id +
                " FROM " + rutasTabla.TABLA + " r  WHERE r." + rutasTabla.forma_id + " = ?";
        Cursor c;
        c = db.rawQuery(sql, new String[]{String.valueOf(forma_id)});
        List<Rutas> lista = new ArrayList<>();
        int i;
        c.moveToFirst();
        while (c.isAfterLast() == false) {
            i = 0;
            Rutas co = new Rutas();
            co.paraderos_id = c.getString(i);
            i++;
            co.orden = c.getString(i);
            i++;
            co.stop = c.getString(i);
            i++;
            co.forma_id = c.getString(i);
            i++;
            co.buses_id = c.getString(i);
            i++;
            lista.add(co);
            c.moveToNext();
        }
        c.close();
        return lista;
    }

    public List<Paraderos> consultaParaderosXbus(SQLiteDatabase db, String bus_id, String forma_id) {
        // Filters by both bus and shape, and sorts ascending by orden. The two bound values go bus
        // first, then shape, to match the two placeholders.
        String sql = " SELECT p." + paraderoTabla.id + ",p." + paraderoTabla.troncal_id + ",p." + paraderoTabla.nombre + ",p." + paraderoTabla.lat +
                ",p." + paraderoTabla.lon + ",p." + paraderoTabla.direccion + ",r." + rutasTabla.orden + ",r." + rutasTabla.stop +
                " FROM " + rutasTabla.TABLA + " r Inner Join " + paraderoTabla.TABLA + " p ON " +
                "(r." + rutasTabla.paraderos_id + " = p." + paraderoTabla.id + ")  WHERE r." + rutasTabla.buses_id + " = ? " +
                "AND r." + rutasTabla.forma_id + " = ? ORDER BY " + rutasTabla.orden + " ASC";
        Cursor c;
        c = db.rawQuery(sql, new String[]{String.valueOf(bus_id), String.valueOf(forma_id)});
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

            // orden and stop belong to the route row, not the stop, so they are carried in a new
            // Rutas attached as rutaActual. i continues at 6 because these are the seventh and
            // eighth selected columns.
            Rutas ruta = new Rutas();
            ruta.orden = c.getString(i);
            i++;
            ruta.stop = c.getString(i);
            i++;
            co.rutaActual = ruta;
            lista.add(co);
            c.moveToNext();
        }
        c.close();
        return lista;
    }

    // -------------------------------------------------------------------------------------------------------------------------------------
    // Borrar información de las tablas

    public int borraTODO(SQLiteDatabase db) {
        // Runs the delete statement from borraDatos. A failure surfaces as an SQLException, while
        // success always returns 1.
        db.execSQL(rutasTabla.borraDatos());
        return 1;
    }

}
