/*
 * Top-level holder for an array of GsonParaderosAttributes under features.
 */
package com.britevan.gson;

public class GsonParaderosSincroniza {

    public GsonParaderosAttributes[] features;

}
