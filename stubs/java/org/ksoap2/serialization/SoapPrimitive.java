/* Stand-in for ksoap2-android (not served): a text value of the reply; toString() is the text. */
package org.ksoap2.serialization;

public class SoapPrimitive {
    /** A property holding this value is left out of the request. */
    public static final Object NullSkip = new Object();

    private String namespace;
    private String name;
    private String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return value;
    }
}
