/*
 * String-only exception row: SERVICE_ID, DATE_, EXCEPTION_TYPE, route short name and two
 * accented-name time fields.
 */
package com.britevan.gson;

public class GsonHorariosExcepcion {

    public String SERVICE_ID;

    public String DATE_;

    public String EXCEPTION_TYPE;

    public String MÍNDEDEPARTURE_TIME;

    public String MÁXDEARRIVAL_TIME;

    public String ROUTE_SHORT_NAME;

}
