/*
 * Writes HorariosExcepcion rows and reads them back for one route and date. Each call takes the
 * open database as a parameter. Table and column names come from a HorariosExcepcion instance
 * built in the constructor.
 */
package com.britevan.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevan.sql.objetos.Buses;
import com.britevan.sql.objetos.Horarios;
import com.britevan.sql.objetos.HorariosExcepcion;
import com.britevan.sql.objetos.Paraderos;
import com.britevan.sql.objetos.Rutas;

import java.util.ArrayList;

public class DBHorariosExcepcion {

    Paraderos paraderoTabla;
    Buses busTabla;
    Rutas rutasTabla;
    Horarios horariosTabla;
    HorariosExcepcion horariosExcepcionTabla;

    public DBHorariosExcepcion() {

        this.paraderoTabla = new Paraderos();
        this.busTabla = new Buses();
        this.rutasTabla = new Rutas();
        this.horariosTabla = new Horarios();
        this.horariosExcepcionTabla = new HorariosExcepcion();

    }

    /**
     * Copies all six fields into a ContentValues row and returns the result of
     * SQLiteDatabase.insert: the new row id, or -1 if the insert failed.
     */
    public long insert(SQLiteDatabase db, HorariosExcepcion horariosExcepcion) {

        // Insertar nuevo registro
        ContentValues registro = new ContentValues();
        registro.put(horariosExcepcionTabla.nombre, horariosExcepcion.nombre);
        registro.put(horariosExcepcionTabla.hora_inicio, horariosExcepcion.hora_inicio);
        registro.put(horariosExcepcionTabla.hora_fin, horariosExcepcion.hora_fin);
        registro.put(horariosExcepcionTabla.servicio, horariosExcepcion.servicio);
        registro.put(horariosExcepcionTabla.fecha, horariosExcepcion.fecha);
        registro.put(horariosExcepcionTabla.excepcion, horariosExcepcion.excepcion);
        long posicion = db.insert(horariosExcepcionTabla.TABLA, null, registro);
        return posicion;
    }

    /**
     * nombre is matched as a substring and fecha exactly; a null nombre becomes the pattern
     * "%null%" and a null fecha the text "null". Only hora_inicio, hora_fin, fecha and servicio
     * are read, so nombre and excepcion keep whatever new HorariosExcepcion() gives them.
     */
    public ArrayList<HorariosExcepcion> consultaHorariosExcepcionXruta(SQLiteDatabase db, String nombre, String fecha){

               String sql=" SELECT "+
                    "b."+horariosExcepcionTabla.hora_inicio
                    + ",b."+horariosExcepcionTabla.hora_fin
                    + ",b."+horariosExcepcionTabla.fecha
                    + ",b."+horariosExcepcionTabla.servicio+
                    " FROM "+horariosExcepcionTabla.TABLA+" b "+
                    " WHERE"+
                    " b."+horariosExcepcionTabla.nombre+" LIKE ?"+
                    " AND b."+horariosExcepcionTabla.fecha+" = ?"+
                    " ORDER BY " +
                    " b."+horariosExcepcionTabla.nombre;

        Cursor c = db.rawQuery(sql, new String[]{"%" + nombre + "%", String.valueOf(fecha)});
        ArrayList<HorariosExcepcion> lista = new ArrayList<>();

        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        c.moveToFirst();

        while (!c.isAfterLast())  {
            // i walks the columns in SELECT order, so any change to that list means changing these
            // reads to match.
            int i = 0;
            HorariosExcepcion co = new HorariosExcepcion();
            co.hora_inicio = c.getString(i); i++;
            co.hora_fin = c.getString(i); i++;
            co.fecha = c.getString(i); i++;
            co.servicio = c.getString(i); i++;

            lista.add(co);
            c.moveToNext();
        }

        c.close();
        return lista;

    }

    /**
     * Returns 1 whatever the SQL from borraDatos() did.
     */
    public int borraTODO(SQLiteDatabase db){

        db.execSQL(horariosExcepcionTabla.borraDatos());
        return 1;

    }

}
