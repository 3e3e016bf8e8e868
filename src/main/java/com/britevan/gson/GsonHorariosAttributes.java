/*
 * Wraps a single GsonHorarios record in the field attributes.
 */
package com.britevan.gson;

public class GsonHorariosAttributes {

    public GsonHorarios attributes;
}
