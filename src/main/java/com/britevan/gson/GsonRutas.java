/*
 * Links a route and a shape to a stop at an integer STOP_SEQUENCE position.
 */
package com.britevan.gson;

public class GsonRutas {

    public String ROUTE_ID;

    public String STOP_ID;

    public String SHAPE_ID;

    public int STOP_SEQUENCE;

}
