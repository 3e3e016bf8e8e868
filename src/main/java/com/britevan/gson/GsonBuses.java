/*
 * Plain data record for one bus route: AGENCY_ID and SERVICE_ID as ints, every route, shape, color
 * and name field as a string.
 */
package com.britevan.gson;

public class GsonBuses {

    public int AGENCY_ID;

    public String ROUTE_ID;

    public int SERVICE_ID;

    public String SHAPE_ID;

    public String ROUTE_COLOR;

    public String ROUTE_TEXT_COLOR;

    public String TRIP_HEADSIGN;

    public String ROUTE_SHORT_NAME;

    public String AGENCY_NAME;

    public String ROUTE_URL;

}
