/*
 * Three public string fields, name, value and code, with no behaviour.
 */
package com.britevan.gson;

public class respuesta{

    public String name;

    public String value;

    public String code;

}
