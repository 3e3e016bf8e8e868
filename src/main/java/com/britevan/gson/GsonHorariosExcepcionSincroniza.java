/*
 * Top-level holder for an array of GsonHorariosExcepcionAttributes under features.
 */
package com.britevan.gson;

public class GsonHorariosExcepcionSincroniza {

    public GsonHorariosExcepcionAttributes[] features;

}
