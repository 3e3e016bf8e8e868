/*
 * Infraction summary with a BigInteger ID_INFRACCION and nullable Double coordinates, plus
 * description, plate, address and city strings.
 */
package com.britevan.gson;

import java.math.BigInteger;

public class GsonInfracciones {

    public BigInteger ID_INFRACCION;

    public String DESCRIPTION;

    public String PLACA;

    public Double LATITUDE;

    public Double LONGITUDE;

    public String ADDRESS;

    public String CIUDAD;

}
