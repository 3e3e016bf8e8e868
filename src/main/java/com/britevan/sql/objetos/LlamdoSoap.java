/*
 * Holds the settings for one SOAP call: namespace, endpoint, method name, action and a parameter
 * map. Each property uses one overloaded name that reads with no argument and writes with one.
 */
package com.britevan.sql.objetos;

import java.util.HashMap;

public class LlamdoSoap {
    private String namespace;
    private String url;
    private String method_name;
    private String soap_action;
    private HashMap<String, String> parametros;

    public String NAMESPACE() { return namespace; }
    public String URL() { return url; }
    public String METHOD_NAME() { return method_name; }
    public String SOAP_ACTION() { return soap_action; }
    public HashMap<String, String> Parametros() { return parametros; }
    public void NAMESPACE(String value) {  namespace = value; }
    public void URL(String value) {  url = value;    }
    public void METHOD_NAME(String value) {    method_name = value; }
    public void SOAP_ACTION(String value) { soap_action = value; }
    /**
     * Stores the caller's map itself, so later changes the caller makes to that map show up here.
     */
    public void Parametros(HashMap<String, String> value) {        parametros = value;    }
}
