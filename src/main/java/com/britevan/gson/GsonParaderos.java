/*
 * One stop: string id and name, with primitive double latitude and longitude.
 */
package com.britevan.gson;

public class GsonParaderos {

    public String STOP_ID;

    public String STOP_NAME;

    public double STOP_LAT;

    public double STOP_LON;

}
