/*
 * Copies schedule rows between Horarios objects and a schedule table, through a SQLiteDatabase
 * that the caller opens and owns. The Horarios field instance supplies the table name and column
 * names. insert writes one row. consultaHorariosXruta reads back the times and service of rows
 * whose name contains a given text. borraTODO runs the delete statement supplied by Horarios.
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

public class DBhorarios {
    Paraderos paraderoTabla = new Paraderos();
    Buses busTabla = new Buses();
    Rutas rutasTabla = new Rutas();
    Horarios horariosTabla = new Horarios();

    public DBhorarios() {
    }

    public long insert(SQLiteDatabase db, Horarios horarios) {
        // instancia para manejar el contenido de los valores insertar
        ContentValues registro = new ContentValues();
        registro.put(horariosTabla.nombre, horarios.nombre);
        registro.put(horariosTabla.hora_inicio, horarios.hora_inicio);
        registro.put(horariosTabla.hora_fin, horarios.hora_fin);
        registro.put(horariosTabla.servicio, horarios.servicio);
        registro.put(horariosTabla.origen, horarios.origen);
        registro.put(horariosTabla.destino, horarios.destino);
        // insertar la fila en la Base de Datos
        // insert(tabla, *nullColumnHack(se usa null), valores)
        // Retorna el número de fila
        long newRowId;
        // registro always holds the same six keys, so the null nullColumnHack is never needed.
        // SQLiteDatabase.insert returns -1 instead of a row id when the row is rejected.
        newRowId = db.insert(
                horariosTabla.TABLA,
                null,
                registro);
        return newRowId;
    }


    public ArrayList<Horarios> consultaHorariosXruta(SQLiteDatabase db, String nombre) {
        // The bound value is "%" + nombre + "%", so "Centro" matches any name containing that
        // text. A % or _ in nombre acts as a wildcard. Only hora_inicio, hora_fin and servicio are
        // filled in on the returned objects.
        String sql = " SELECT b." + horariosTabla.hora_inicio + ",b." + horariosTabla.hora_fin + ",b." + horariosTabla.servicio +
                " FROM " + horariosTabla.TABLA + " b  WHERE b." + horariosTabla.nombre + " LIKE ?" +
                " ORDER BY  b." + horariosTabla.nombre;
        Cursor c;
        c = db.rawQuery(sql, new String[]{"%" + nombre + "%"});
        ArrayList<Horarios> lista = new ArrayList<>();
        int i;
        // With no match, moveToFirst leaves the cursor after the last row, so the loop is skipped
        // and an empty list is returned. i must follow the SELECT column order.
        c.moveToFirst();
        while (c.isAfterLast() == false) {
            i = 0;
            Horarios co = new Horarios();
            co.hora_inicio = c.getString(i);
            i++;
            co.hora_fin = c.getString(i);
            i++;
            co.servicio = c.getString(i);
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
        // The SQL from borraDatos is executed as is. A failure arrives as an SQLException from
        // execSQL, not as a different return value.
        db.execSQL(horariosTabla.borraDatos());
        return 1;
    }


}
