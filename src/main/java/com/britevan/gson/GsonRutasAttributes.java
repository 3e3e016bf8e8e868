/*
 * Wraps a single GsonRutas record in the field attributes.
 */
package com.britevan.gson;

public class GsonRutasAttributes {

    public GsonRutas attributes;
}
