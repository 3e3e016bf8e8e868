/*
 * Top-level holder for an array of GsonHorariosAttributes under features.
 */
package com.britevan.gson;

public class GsonHorariosSincroniza {

    public GsonHorariosAttributes[] features;

}
