/*
 * Stand-in for ksoap2-android (not served): POSTs the envelope with its SOAPAction and reads the
 * reply (a fault comes with HTTP 500) into the envelope; the reply's headers are not kept (null).
 */
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class HttpTransportSE extends Transport {

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        super(url, timeout);
    }

    @Override
    public List call(String soapAction, SoapEnvelope envelope, List headers) throws Exception {
        byte[] request = envelope.write().getBytes("UTF-8");
        if (debug) {
            requestDump = new String(request, "UTF-8");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", soapAction);
        if (headers != null) {
            for (Object header : headers) {
                connection.setRequestProperty(((HeaderProperty) header).getKey(), ((HeaderProperty) header).getValue());
            }
        }
        OutputStream out = connection.getOutputStream();
        out.write(request);
        out.close();

        int code = connection.getResponseCode();
        if (code != 200 && code != 500) {
            throw new IOException("HTTP request failed, HTTP status: " + code);
        }
        InputStream in = code == 200 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            reply.write(buffer, 0, n);
        }
        in.close();
        if (debug) {
            responseDump = reply.toString("UTF-8");
        }
        // Here the reply goes to the envelope as a stream; ksoap2 hands the envelope an XML pull
        // parser instead.
        envelope.parse(new ByteArrayInputStream(reply.toByteArray()));

        return null;
    }
}
