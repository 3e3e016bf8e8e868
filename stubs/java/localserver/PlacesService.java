/*
 * Local replacement server part: places autocomplete and details (url_mapas_google,
 * url_places_autocomplete; the Places stand-in calls the same paths) from stubs/data/places.json.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.Normalizer;
import java.util.Arrays;
import java.util.List;

final class PlacesService {
    /** Google answers at most five predictions. */
    private static final int MAX_PREDICTIONS = 5;

    private PlacesService() {
    }

    static void register(HttpServer server) {
        // autocomplete/json?input=..[&locationrestriction=rectangle:south,west|north,east]
        server.createContext("/maps/api/place/autocomplete/json", exchange -> {
            // No key parameter is checked here, while Google's Places service answers
            // REQUEST_DENIED to a request without one.
            String input = LocalServer.param(exchange, "input");
            JsonArray predictions = new JsonArray();
            if (input == null || input.trim().isEmpty()) {
                LocalServer.json(exchange, "{\"status\":\"INVALID_REQUEST\",\"predictions\":[]}");
                return;
            }
            double[] box = rectangle(LocalServer.param(exchange, "locationrestriction"));
            for (JsonElement e : places()) {
                JsonObject place = e.getAsJsonObject();
                double lat = place.get("lat").getAsDouble();
                double lng = place.get("lng").getAsDouble();
                // Matching only checks word prefixes of the stored description and keeps file
                // order, with no ranking or location bias as Google's service applies.
                if (predictions.size() < MAX_PREDICTIONS && matches(place.get("description").getAsString(), input)
                        && (box == null || lat >= box[0] && lng >= box[1] && lat <= box[2] && lng <= box[3])) {
                    JsonObject p = new JsonObject();
                    p.add("description", place.get("description"));
                    p.add("place_id", place.get("place_id"));
                    p.add("reference", place.get("place_id"));
                    predictions.add(p);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
            answer.add("predictions", predictions);
            LocalServer.json(exchange, answer.toString());
        });
        // details/json?reference=.. or ?placeid=..
        server.createContext("/maps/api/place/details/json", exchange -> {
            String id = LocalServer.param(exchange, "reference");
            if (id == null) {
                id = LocalServer.param(exchange, "placeid");
            }
            for (JsonElement e : places()) {
                JsonObject place = e.getAsJsonObject();
                if (place.get("place_id").getAsString().equals(id)) {
                    JsonObject location = new JsonObject();
                    location.add("lat", place.get("lat"));
                    location.add("lng", place.get("lng"));
                    JsonObject geometry = new JsonObject();
                    geometry.add("location", location);
                    // The details result holds only place_id, name and geometry.location, where
                    // Google also returns fields such as formatted_address unless the fields
                    // parameter narrows them.
                    JsonObject result = new JsonObject();
                    result.add("place_id", place.get("place_id"));
                    result.add("name", place.get("name"));
                    result.add("geometry", geometry);
                    JsonObject answer = new JsonObject();
                    answer.addProperty("status", "OK");
                    answer.add("result", result);
                    LocalServer.json(exchange, answer.toString());
                    return;
                }
            }
            LocalServer.json(exchange, id == null ? "{\"status\":\"INVALID_REQUEST\"}" : "{\"status\":\"NOT_FOUND\"}");
        });
    }

    private static JsonArray places() throws IOException {
        return JsonParser.parseString(LocalServer.data("places.json")).getAsJsonArray();
    }

    /** Every word of the input starts a word of the description (case and accents ignored). */
    private static boolean matches(String description, String input) {
        List<String> words = Arrays.asList(plain(description).split("[^a-z0-9]+"));
        for (String typed : plain(input).split("[^a-z0-9]+")) {
            if (!typed.isEmpty() && words.stream().noneMatch(w -> w.startsWith(typed))) {
                return false;
            }
        }
        return true;
    }

    private static String plain(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    /** "rectangle:south,west|north,east" as {south, west, north, east}, or null. */
    private static double[] rectangle(String restriction) {
        if (restriction == null || !restriction.startsWith("rectangle:")) {
            return null;
        }
        String[] n = restriction.substring("rectangle:".length()).split("[,|]");
        return new double[]{Double.parseDouble(n[0]), Double.parseDouble(n[1]),
                Double.parseDouble(n[2]), Double.parseDouble(n[3])};
    }
}
