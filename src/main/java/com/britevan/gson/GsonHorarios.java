/*
 * String-only record for one schedule row, with SERVICE_ID, ROUTE_SHORT_NAME and the MINDE/MAXDE
 * arrival and headsign pairs.
 */
package com.britevan.gson;

public class GsonHorarios {

    public String SERVICE_ID;

    public String MAXDEARRIVAL_TIME;

    public String MAXDETRIP_HEADSIGN;

    public String ROUTE_SHORT_NAME;

    public String MINDETRIP_HEADSIGN;

    public String MINDEARRIVAL_TIME;

}
