package com.britevan.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of Conexion: keeps the context and the database handle that the table helpers share.
 */
public class UtilidadDB {

    private Context contexto;
    private SQLiteDatabase db;

    public void setContexto(Context contexto) {
        this.contexto = contexto;
    }

    public void open() {
        db = new DB(contexto).getWritableDatabase();
    }

    public SQLiteDatabase getDb() {
        return db;
    }
}
