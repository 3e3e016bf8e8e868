package com.britevan.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lugar escogido en el autocompletar: la descripción que se escribe en el campo, la referencia
 * para pedir el detalle y las coordenadas cuando se conocen.
 */
public class Places {

    private final String reference;
    private final String description;
    private String lat;
    private String lng;

    public Places(String placeId, String description) {
        this.reference = placeId;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getReference() {
        return reference;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /** Toma result.geometry.location de la respuesta de detalle del lugar. */
    public void setLocation(String json) throws JSONException {
        JSONObject location = new JSONObject(json).getJSONObject("result")
                .getJSONObject("geometry").getJSONObject("location");
        lat = Double.toString(location.getDouble("lat"));
        lng = Double.toString(location.getDouble("lng"));
    }

    @Override
    public String toString() {
        return description;
    }
}
