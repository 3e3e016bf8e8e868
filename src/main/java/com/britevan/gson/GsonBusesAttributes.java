/*
 * Wraps a single GsonBuses record in the field attributes.
 */
package com.britevan.gson;

public class GsonBusesAttributes {

    public GsonBuses attributes;
}
