package com.britevan.consumowsdl;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.lang.reflect.Field;

/**
 * Envelope of the pqrservices binding; get turns a reply value into the class the binding asks
 * for: a text value stays text, an object fills the public String fields named as its properties.
 */
public class JILExtendedSoapSerializationEnvelope extends SoapSerializationEnvelope {

    public JILExtendedSoapSerializationEnvelope(int version) {
        super(version);
    }

    public Object get(Object source, Class dest, boolean typeFromClass) throws Exception {
        if (!(source instanceof SoapObject)) {
            return source == null ? null : source.toString();
        }
        SoapObject soap = (SoapObject) source;
        Object result = dest.newInstance();
        for (Field field : dest.getFields()) {
            Object value = soap.getProperty(field.getName());
            if (value != null) {
                field.set(result, value.toString());
            }
        }
        return result;
    }
}
