/* Stand-in for ksoap2-android (not served): name, namespace, type and value of one property. */
package org.ksoap2.serialization;

public class PropertyInfo {
    public String name;
    public String namespace;
    public Object type;
    public Object value;

    public void setValue(Object value) {
        this.value = value;
    }
}
