/*
 * Title and text of a message of the web service (Login fills it with the terms and conditions).
 */
package com.britevan.gson;

import java.io.Serializable;

public class GsonMensajes implements Serializable {

    public String TITULO;

    public String MENSAJE;
}
