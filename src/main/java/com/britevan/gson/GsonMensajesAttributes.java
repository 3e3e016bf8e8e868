/*
 * Wraps a single GsonMensajes value in the field respuesta.
 */
package com.britevan.gson;

public class GsonMensajesAttributes {

    public GsonMensajes respuesta;
}
