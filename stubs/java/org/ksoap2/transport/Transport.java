/* Stand-in for ksoap2-android (not served): a SOAP transport with its debug dumps. */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;

import java.util.List;

public abstract class Transport {
    public boolean debug;
    public String requestDump;
    public String responseDump;
    protected String url;
    protected int timeout;

    public Transport(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public abstract List call(String soapAction, SoapEnvelope envelope, List headers) throws Exception;

    public void call(String soapAction, SoapEnvelope envelope) throws Exception {
        call(soapAction, envelope, null);
    }
}
