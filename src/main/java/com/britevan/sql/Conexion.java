/*
 * Routes each database request through one object: every public method passes the handle from
 * getDb() to the helper for one table (DBconf, DBparadero, DBbus, DBrutas, DBhorarios,
 * DBHorariosExcepcion) and returns that helper's result as is. The constructor sets the context
 * and calls open() before it builds the helpers. The helpers take no database when built, so every
 * call reads and writes through whatever getDb() returns at that moment. The insert, update,
 * delete and trucar methods return nothing, so callers never see the helpers' return values.
 */
package com.britevan.sql;

import android.content.Context;

import com.britevan.sql.objetos.Buses;
import com.britevan.sql.objetos.Config;
import com.britevan.sql.objetos.Horarios;
import com.britevan.sql.objetos.HorariosExcepcion;
import com.britevan.sql.objetos.Paraderos;
import com.britevan.sql.objetos.Rutas;

import java.util.ArrayList;
import java.util.List;

public class Conexion extends UtilidadDB {

    /**
     * One helper per table, built once in the constructor and reused by every call below.
     */
    DBconf dBconf;
    DBparadero dBparadero;
    DBbus dBbus;
    DBrutas dBrutas;
    DBhorarios dBhorarios;
    DBHorariosExcepcion dBhorariosExcepcion;

    public Conexion(Context context) {

        // Context is set and open() is called before the helpers exist; no helper receives the
        // database here, so each method depends on getDb() supplying it at call time.
        this.setContexto(context);
        open();
        this.dBconf = new DBconf();
        this.dBparadero = new DBparadero();
        this.dBbus = new DBbus();
        this.dBrutas = new DBrutas();
        this.dBhorarios = new DBhorarios();
        this.dBhorariosExcepcion = new DBHorariosExcepcion();
    }

    // ------------------ consulta tabla config -------------------------

    public List<Config> consultaConf(Config conf) {
        // Only conf.id is used as the key; DBconf returns every row whose id equals it, or an
        // empty list.
        return dBconf.consultaAll(this.getDb(), conf);
    }

    // ------------------ consulta tabla Paradero -------------------------

    public List<Paraderos> consultaParaderos() {
        return dBparadero.consultaParaderos(this.getDb());
    }

    public List<Paraderos> consultaParaderosXtipo(String tipo) {
        return dBparadero.consultaParaderosXtipo(this.getDb(), tipo);
    }

    public List<Paraderos> consultaParaderosXtipoYnombre(String tipo, String nombre) {
        return dBparadero.consultaParaderosXtipoYnombre(this.getDb(), tipo, nombre);
    }

    public List<Paraderos> consultaParaderosXnombre(String nombre) {
        return dBparadero.consultaParaderosXnombre(this.getDb(), nombre);
    }

    public Paraderos consultaParadero(String paradero_id) {
        return dBparadero.consultaParadero(this.getDb(), paradero_id);
    }

    public List<Paraderos> consultaParaderosRadio(Double p3lat, Double p1lat, Double p2Lon, Double p4Lon) {
        return dBparadero.consultaParaderosRadio(this.getDb(), p3lat, p1lat, p2Lon, p4Lon);
    }

    // ------------------ CONSULTA TABLA BUS -------------------------

    public ArrayList<Buses> consultaBuses() {
        return dBbus.consultaBuses(this.getDb());
    }

    /**
     * tipo may hold several type ids separated by commas, so "1,3" returns buses of type 1 or type
     * 3 (see DBbus.separaTipos).
     */
    public ArrayList<Buses> consultaBusXtipo(String tipo) {
        return dBbus.consultaBusXtipo(this.getDb(), tipo);
    }

    /**
     * Matches names containing nombre, so "K1" also finds "K10".
     */
    public ArrayList<Buses> consultaBusesXnombre(String nombre) {
        return dBbus.consultaBusesXnombre(this.getDb(), nombre);
    }

    /**
     * The route name is matched as a substring, but fecha must equal the stored date exactly.
     */
    public ArrayList<HorariosExcepcion> consultaHorariosExcepcionXruta(String nombre, String fecha) {
        return dBhorariosExcepcion.consultaHorariosExcepcionXruta(this.getDb(), nombre, fecha);
    }

    public ArrayList<Buses> consultaBusesXtipoYnombre(String tipo, String nombre) {
        return dBbus.consultaBusesXtipoYnombre(this.getDb(), tipo, nombre);
    }

    /**
     * Returns null when no bus has this id.
     */
    public Buses consultaBus(String bus_id) {
        return dBbus.consultaBus(this.getDb(), bus_id);
    }

    /**
     * Answered by the routes helper, not by DBbus.
     */
    public ArrayList<Buses> consultaBusesXparadero(String paradero_id) {
        return dBrutas.consultaBusesXparadero(this.getDb(), paradero_id);
    }

    // ------------------ CONSULTA TABLA RUTAS -------------------------

    public List<Paraderos> consultaParaderosXbus(String bus_id, String forma_id) {
        return dBrutas.consultaParaderosXbus(this.getDb(), bus_id, forma_id);
    }

    public List<Rutas> consultaRutas(String forma_id) {
        return dBrutas.consulta(this.getDb(), forma_id);
    }

    // ------------------ CONSULTA TABLA HORARIO -------------------------

    public List<Paraderos> consultaParaderos(String id) {
        return dBparadero.consulta(this.getDb(), id);
    }

    public List<Horarios> consultaHorariosXruta(String nombre) {
        return dBhorarios.consultaHorariosXruta(this.getDb(), nombre);
    }


    // ------------------INSERT DE DATOS-------------------------

    public void insertaConf(Config c) {
        // The row id that DBconf.insert yields is not passed back.
        dBconf.insert(this.getDb(), c);
    }

    public void insertaParadero(Paraderos c) {
        dBparadero.insert(this.getDb(), c);
    }

    public void insertaBus(Buses c) {
        dBbus.insert(this.getDb(), c);
    }

    public void insertaRuta(Rutas c) {
        dBrutas.insert(this.getDb(), c);
    }

    public void insertaHorarios(Horarios c) {
        dBhorarios.insert(this.getDb(), c);
    }

    public void insertaHorariosExcepcion(HorariosExcepcion c) {
        dBhorariosExcepcion.insert(this.getDb(), c);
    }

    // ------------------ MODIFICAR y eliminar DATOS--------------------------

    public void modificaConf(Config c) {
        // Only the valor of the row whose id equals c.id changes; if there is no such row, nothing
        // is written and no row is added.
        dBconf.actualizaKey(this.getDb(), c);
    }

    public void eliminaConf(Config c) {
        // Deletes by id only; the valor in c is ignored.
        dBconf.eliminaKey(this.getDb(), c);
    }

    // ------------------TRUNCAR TABLAS-------------------------

    public void trucarParaderos() {
        // Each trucar method runs the matching helper's borraTODO on that one table and leaves the
        // other tables alone.
        dBparadero.borraTODO(this.getDb());
    }
    public void trucarBuses() {
        dBbus.borraTODO(this.getDb());
    }
    public void trucarRutas() {
        dBrutas.borraTODO(this.getDb());
    }
    public void trucarHorarios() {
        dBhorarios.borraTODO(this.getDb());
    }
    public void trucarHorariosExcepcion() {
        dBhorariosExcepcion.borraTODO(this.getDb());
    }




}
