package com.britevan.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Llama un servicio REST: parámetros (en orden, se pueden repetir; con POST van en el cuerpo) y cabeceras.
 * Sin conexión getResponseCode() queda en 0 y getResponse() en null.
 */
public class RestClient {

    private final String url;
    private final ArrayList<String[]> params = new ArrayList<String[]>();
    private final ArrayList<String[]> headers = new ArrayList<String[]>();
    private int responseCode;
    private String response;

    public RestClient(String url) {
        this.url = url;
    }

    public void AddParam(String name, String value) {
        params.add(new String[]{name, value});
    }

    public void AddHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void Execute(RequestMethod method) {
        responseCode = 0;
        response = null;
        try {
            StringBuilder query = new StringBuilder();
            for (String[] p : params) {
                query.append(query.length() == 0 ? "?" : "&")
                        .append(URLEncoder.encode(p[0], "UTF-8")).append("=")
                        .append(URLEncoder.encode(p[1], "UTF-8"));
            }
            boolean post = method == RequestMethod.POST;
            HttpURLConnection conexion = (HttpURLConnection) new URL(post ? url : url + query).openConnection();
            conexion.setRequestMethod(method.name());
            for (String[] h : headers) {
                conexion.setRequestProperty(h[0], h[1]);
            }
            if (post) {
                // POST envía los mismos parámetros como formulario en el cuerpo.
                conexion.setDoOutput(true);
                conexion.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conexion.getOutputStream().write(query.substring(Math.min(1, query.length())).getBytes("UTF-8"));
            }
            int code = conexion.getResponseCode();
            InputStream in = code < 400 ? conexion.getInputStream() : conexion.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            response = out.toString("UTF-8");
            responseCode = code;
            conexion.disconnect();
        } catch (IOException e) {
            responseCode = 0;
        }
    }

    public String getResponse() {
        return response;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
