/*
 * Top-level holder for an array of GsonRutasAttributes under features.
 */
package com.britevan.gson;

public class GsonRutasSincroniza {

    public GsonRutasAttributes[] features;

}
