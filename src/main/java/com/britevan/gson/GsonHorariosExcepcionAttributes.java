/*
 * Wraps a single GsonHorariosExcepcion record in the field attributes.
 */
package com.britevan.gson;

public class GsonHorariosExcepcionAttributes {

    public GsonHorariosExcepcion attributes;
}
