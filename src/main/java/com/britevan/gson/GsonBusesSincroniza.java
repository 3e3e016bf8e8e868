/*
 * Top-level holder for an array of GsonBusesAttributes under features.
 */
package com.britevan.gson;

public class GsonBusesSincroniza {

    public GsonBusesAttributes[] features;

}
