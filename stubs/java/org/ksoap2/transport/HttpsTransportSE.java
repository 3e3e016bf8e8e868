/* Stand-in for ksoap2-android (not served): the HTTPS transport, built from host, port and path. */
package org.ksoap2.transport;

public class HttpsTransportSE extends HttpTransportSE {

    public HttpsTransportSE(String host, int port, String file, int timeout) {
        super("https://" + host + ":" + port + file, timeout);
    }
}
