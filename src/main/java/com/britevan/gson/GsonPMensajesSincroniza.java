/*
 * Top-level holder for an array of GsonMensajesAttributes under features.
 */
package com.britevan.gson;

public class GsonPMensajesSincroniza {

    public GsonMensajesAttributes[] features;

}
