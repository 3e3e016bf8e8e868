/* Stand-in for ksoap2-android (not served): a SOAP Fault of the reply, with its faultstring. */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public String faultstring;

    public SoapFault(String faultstring) {
        super(faultstring);
        this.faultstring = faultstring;
    }
}
