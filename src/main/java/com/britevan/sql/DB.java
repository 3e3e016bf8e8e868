/*
 * Opens the app's SQLite file through SQLiteOpenHelper. On first creation it builds seven tables
 * from each model object's creaTabla() SQL and seeds the bus-type table with five fixed rows. An
 * upgrade runs the same creation path again.
 */
package com.britevan.sql;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.britevan.sql.objetos.Buses;
import com.britevan.sql.objetos.Config;
import com.britevan.sql.objetos.Horarios;
import com.britevan.sql.objetos.HorariosExcepcion;
import com.britevan.sql.objetos.Paraderos;
import com.britevan.sql.objetos.Rutas;
import com.britevan.sql.objetos.TiposBus;

@SuppressLint("ShowToast")
public class DB extends SQLiteOpenHelper {

    @SuppressLint("SdCardPath")
    private static final String DATABASE_NAME = "BRITEVAN.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which only reruns onCreate. An upgrade
     * therefore works only if every creaTabla statement and all five seed inserts can run against
     * the tables that already exist.
     */
    private static final int DATABASE_VERSION = 1;
    Context context;

    /**
     * These objects are used only for their table names, column names and creation SQL.
     */
    private Config configTabla;
    private TiposBus tipoBusTabla;
    private Paraderos paraderoTabla;
    private Buses busTabla;
    private Rutas rutaTabla;
    private Horarios horariosTabla;
    private HorariosExcepcion horariosExcepcionTabla;



    public DB(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;

        //----------- Iniciar objetos -----------------

        this.configTabla = new Config();
        this.tipoBusTabla = new TiposBus();
        this.paraderoTabla = new Paraderos();
        this.busTabla = new Buses();
        this.rutaTabla = new Rutas();
        this.horariosTabla = new Horarios();
        this.horariosExcepcionTabla = new HorariosExcepcion();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        try {

            db.execSQL(configTabla.creaTabla());
            db.execSQL(tipoBusTabla.creaTabla());
            // Seeding runs right after its table is created and before the later tables, inside
            // the same try, so a failed seed insert also aborts creation.
            datosTiposBus(db);
            db.execSQL(paraderoTabla.creaTabla());
            db.execSQL(busTabla.creaTabla());
            db.execSQL(rutaTabla.creaTabla());
            db.execSQL(horariosTabla.creaTabla());
            db.execSQL(horariosExcepcionTabla.creaTabla());


        } catch (Exception e) {

            // The failure is shown and thrown on, so the version is not recorded and the next open
            // creates the tables again.
            Toast.makeText(context, "Error Base de datos: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            throw e;

        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int OldVersion, int NewVersion) {

        onCreate(db);

    }

    /**
     * Builds one INSERT prefix from the table and column names, then appends a fixed VALUES clause
     * for each type, so ids '1' to '5' go in as text literals.
     */
    public void datosTiposBus(SQLiteDatabase db){

        String SqlInserts;

        SqlInserts="INSERT INTO "+ tipoBusTabla.TABLA+" ("+
                tipoBusTabla.id+", "+tipoBusTabla.descripcion+") ";

        String sql = SqlInserts + "VALUES ('1', 'TRANSMILENIO-TRONCAL');";
        db.execSQL(sql);
        sql = SqlInserts + "VALUES ('2', 'TRANSMILENIO-ALIMENTADORES');";
        db.execSQL(sql);
        sql = SqlInserts + "VALUES ('3', 'TRANSMILENIO-URBANA (SITP)');";
        db.execSQL(sql);
        sql = SqlInserts + "VALUES ('4', 'TRANSMILENIO-COMPLEMENTARIA (SITP)');";
        db.execSQL(sql);
        sql = SqlInserts + "VALUES ('5', 'TRANSMILENIO-ESPECIAL (SITP)');";
        db.execSQL(sql);

    }

}
