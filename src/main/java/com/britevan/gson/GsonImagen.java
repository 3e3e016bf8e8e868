/*
 * Pairs a Bitmap with its EXTENSION string; the fields are public and the getters and setters only
 * read or assign them, without checks.
 */
package com.britevan.gson;

import android.graphics.Bitmap;

import java.io.Serializable;

public class GsonImagen implements Serializable {

    public String EXTENSION;

    public Bitmap IMAGEN;

    public String getEXTENSION() {
        return EXTENSION;
    }

    public void setEXTENSION(String EXTENSION) {
        this.EXTENSION = EXTENSION;
    }

    public Bitmap getIMAGEN() {
        return IMAGEN;
    }

    public void setIMAGEN(Bitmap IMAGEN) {
        this.IMAGEN = IMAGEN;
    }
}
