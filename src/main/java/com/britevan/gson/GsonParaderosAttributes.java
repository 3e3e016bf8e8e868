/*
 * Wraps a single GsonParaderos record in the field attributes.
 */
package com.britevan.gson;

public class GsonParaderosAttributes {

    public GsonParaderos attributes;
}
