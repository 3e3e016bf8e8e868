/*
 * Serializable holder for one driver's display texts and an optional photo as raw bytes. InfoTaxi
 * uses the four-argument constructor and then attaches the photo with setBloc; the other
 * constructors leave the fields they don't take null.
 */
package com.britevan.sql.objetos;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Conductor implements Serializable {
    private byte[] bloc;
    private String titulo;
    private String subtitulo;
    private String tipoDocumento;
    private String empresa;

    public Conductor(String tit, String sub) {
        titulo = tit;
        subtitulo = sub;
    }

    public Conductor() {
    }

    public Conductor(String tit, String sub, String tipo, String emp) {
        titulo = tit;
        subtitulo = sub;
        tipoDocumento = tipo;
        empresa = emp;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getSubtitulo() {
        return subtitulo;
    }

    /**
     * Returns tipoDocumento, the third argument of the four-argument constructor.
     */
    public String getTipoId() {
        return tipoDocumento;
    }

    public String getEmpresa() {
        return empresa;
    }

    public byte[] getBloc() {
        return bloc;
    }

    public void setBloc(byte[] b) {
        bloc = b;
    }
}
