/*
 * A document type of the spinner: the label shown and the code sent to the service.
 */
package com.britevan.sql.objetos;

public class TipoId {
    private String label;
    private String value;

    public TipoId(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }
}
