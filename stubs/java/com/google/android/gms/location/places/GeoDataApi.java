/*
 * Stand-in for Google Play services Places (not served): autocomplete and place-by-id, answered by
 * the local replacement server's places endpoints (the same place list the app's web path reads).
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class GeoDataApi {
    /** The local replacement server's places endpoints. */
    private static final String SERVIDOR = "http://127.0.0.1:8781/maps/api/place/";
    private static final Status SUCCESS = new Status(0);
    private static final Status NETWORK_ERROR = new Status(7);

    GeoDataApi() {
    }

    /** Predictions for query inside bounds (the filter's type 0 is "no type filter"). */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(final GoogleApiClient client,
            final String query, final LatLngBounds bounds, AutocompleteFilter filter) {
        // The client and the filter are both ignored, so the client need not be connected and
        // every type filter acts as none. The request itself is made only inside await().
        return new PendingResult<AutocompletePredictionBuffer>() {
            @Override
            public AutocompletePredictionBuffer await() {
                List<AutocompletePrediction> predictions = new ArrayList<>();
                try {
                    String rectangle = "rectangle:" + bounds.southwest.latitude + "," + bounds.southwest.longitude
                            + "|" + bounds.northeast.latitude + "," + bounds.northeast.longitude;
                    JSONArray array = get("autocomplete/json?input=" + URLEncoder.encode(query, "UTF-8")
                            + "&locationrestriction=" + URLEncoder.encode(rectangle, "UTF-8")).getJSONArray("predictions");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject p = array.getJSONObject(i);
                        predictions.add(new AutocompletePrediction(p.getString("place_id"), p.getString("description")));
                    }
                } catch (Exception e) {
                    return new AutocompletePredictionBuffer(NETWORK_ERROR, predictions);
                }
                return new AutocompletePredictionBuffer(SUCCESS, predictions);
            }
        };
    }

    /** The places with these ids that the server knows. */
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, final String... placeIds) {
        // The client is ignored here too. Each id costs one request inside await(), and an id the
        // server answers without "result" is skipped.
        return new PendingResult<PlaceBuffer>() {
            @Override
            public PlaceBuffer await() {
                List<Place> places = new ArrayList<>();
                try {
                    for (String id : placeIds) {
                        JSONObject answer = get("details/json?placeid=" + URLEncoder.encode(id, "UTF-8"));
                        if (answer.has("result")) {
                            JSONObject result = answer.getJSONObject("result");
                            JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                            places.add(new Place(result.getString("name"),
                                    new LatLng(location.getDouble("lat"), location.getDouble("lng"))));
                        }
                    }
                } catch (Exception e) {
                    return new PlaceBuffer(NETWORK_ERROR, places);
                }
                return new PlaceBuffer(SUCCESS, places);
            }
        };
    }

    private static JSONObject get(String path) throws Exception {
        try (InputStream in = new URL(SERVIDOR + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        }
    }
}
