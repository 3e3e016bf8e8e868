/* Stand-in for ksoap2-android (not served): the envelope the app's callers use. */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

import java.util.Vector;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** Replies are read into SoapObjects here; the callers turn them into their classes. */
    public void addMapping(String namespace, String name, Class clazz) {
    }

    /** The reply wrapper's only property, its properties as a Vector when many, or null. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject result = (SoapObject) bodyIn;
        if (result == null || result.getPropertyCount() == 0) {
            return null;
        }
        if (result.getPropertyCount() == 1) {
            return result.getProperty(0);
        }
        Vector<Object> all = new Vector<Object>();
        for (int i = 0; i < result.getPropertyCount(); i++) {
            all.add(result.getProperty(i));
        }
        return all;
    }
}
