package com.britevan.consumowsdl;

/**
 * Answer of insertasolicitud: the number given to the request.
 */
public class JILRespuestaSolicitud {
    public String numeroSolicitud;
}
