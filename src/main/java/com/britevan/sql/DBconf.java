/*
 * Keeps key/value rows, keyed by id, in the table that Config names: it can insert a pair, list
 * the rows with a given id, change a value, delete a key or clear the table. Every call takes the
 * open database as a parameter.
 */
package com.britevan.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevan.sql.objetos.Config;

import java.util.ArrayList;
import java.util.List;

public class DBconf {

    Config confifTabla;

    public DBconf() {

        this.confifTabla = new Config();

    }

    public long insert(SQLiteDatabase db, Config conf) {

        // Insertar nuevo registro
        ContentValues registro = new ContentValues();
        registro.put(confifTabla.id, conf.id);
        registro.put(confifTabla.valor, conf.valor);
        long posicion = db.insert(confifTabla.TABLA, null, registro);
        return posicion;
    }

    /**
     * Returns only the rows whose id equals conf.id; a null id is bound as the text "null".
     */
    public List<Config> consultaAll(SQLiteDatabase db, Config conf){

        Cursor c = db.query(confifTabla.TABLA, new String[]{confifTabla.id, confifTabla.valor},
                confifTabla.id+"=?", new String[]{String.valueOf(conf.id)}, null, null, null);
        List<Config> lista = new ArrayList<>();
        c.moveToFirst();
        while (!c.isAfterLast())  {

            Config co = new Config();
            co.id=c.getString(0);
            co.valor=c.getString(1);
            lista.add(co);
            c.moveToNext();
        }
        c.close();
        return lista;

    }

    /**
     * Changes valor where the id matches and returns 1 whether or not a row was updated; a missing
     * id adds no row.
     */
    public int actualizaKey(SQLiteDatabase db, Config coIN){

        ContentValues registro = new ContentValues();
        registro.put(confifTabla.valor, coIN.valor);
        db.update(confifTabla.TABLA, registro, confifTabla.id+" = ?", new String[]{String.valueOf(coIN.id)});
        return 1;

    }

    /**
     * Returns 1 whether or not a row was deleted.
     */
    public int eliminaKey(SQLiteDatabase db, Config coIN){

        db.delete(confifTabla.TABLA, confifTabla.id+" = ?", new String[]{String.valueOf(coIN.id)});
        return 1;

    }

    public int borraTODO(SQLiteDatabase db){

        db.execSQL(confifTabla.borraDatos());
        return 1;

    }
}
