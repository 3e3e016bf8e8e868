package com.britevan.consumowsdl;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

/**
 * Request sent as objSolicitud: who writes (nombre, correo) and the suggestion (descripcion).
 */
public class JILSolicitud implements KvmSerializable {
    public String nombre;
    public String correo;
    public String descripcion;

    @Override
    public Object getProperty(int index) {
        return index == 0 ? nombre : index == 1 ? correo : descripcion;
    }

    @Override
    public int getPropertyCount() {
        return 3;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        info.name = index == 0 ? "nombre" : index == 1 ? "correo" : "descripcion";
        info.namespace = "";
        info.type = String.class;
    }
}
