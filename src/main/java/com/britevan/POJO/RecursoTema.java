package com.britevan.POJO;

/**
 * A logistic good practice as parsed from the web service's JSON: title and Base64 image.
 */
public class RecursoTema extends BaseModel {

    private String titulo;
    private String imagen;

    public String getTitulo() {
        return titulo;
    }

    public String getImagen() {
        return imagen;
    }
}
