/* Local replacement server part: the thematic map services basemap2 and basemap3 (layer list and identify). */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class MapService {
    private MapService() {
    }

    /** .../services/<name>/MapServer?f=json lists the sublayers; .../MapServer/identify finds the features near a point. */
    static void register(HttpServer server) {
        server.createContext("/tematicos/rest/services/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            JsonObject service = JsonParser.parseString(LocalServer.data("mapas.json")).getAsJsonObject()
                    .getAsJsonObject(path.length > 4 ? path[4] : "");
            if (service == null) {
                LocalServer.send(exchange, 404, "application/json", "{\"error\":{\"code\":404,\"message\":\"Service not found\"}}");
                return;
            }
            Map<Integer, String> names = new TreeMap<>();
            for (Map.Entry<String, JsonElement> group : service.getAsJsonObject("grupos").entrySet()) {
                for (JsonElement id : group.getValue().getAsJsonArray()) {
                    names.put(id.getAsInt(), group.getKey());
                }
            }
            JsonObject answer = new JsonObject();
            if (path[path.length - 1].equals("identify")) {
                answer.add("results", identify(exchange, service, names));
            } else {
                // The layer list gives only id and name for each sublayer, while an ArcGIS
                // MapServer f=json answer also carries the service extent, spatial reference and
                // other properties.
                JsonArray layers = new JsonArray();
                names.forEach((id, name) -> {
                    JsonObject layer = new JsonObject();
                    layer.addProperty("id", id);
                    layer.addProperty("name", name);
                    layers.add(layer);
                });
                answer.add("layers", layers);
            }
            LocalServer.json(exchange, answer.toString());
        });
    }

    /** Features within tolerance pixels of the point (pixel size = map extent width / image width); "top" keeps the first layer hit. */
    private static JsonArray identify(HttpExchange exchange, JsonObject service, Map<Integer, String> names) {
        double[] point = numbers(LocalServer.param(exchange, "geometry"));
        double[] extent = numbers(LocalServer.param(exchange, "mapExtent"));
        double[] display = numbers(LocalServer.param(exchange, "imageDisplay"));
        double radius = Double.parseDouble(LocalServer.param(exchange, "tolerance")) * (extent[2] - extent[0]) / display[0];
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement element : service.getAsJsonArray("features")) {
            JsonObject feature = element.getAsJsonObject();
            // Each feature is tested as one stored x,y point, whatever its shape, and the sr
            // parameter is not read, so point and extent must already be in the data's
            // coordinates.
            if (Math.hypot(feature.get("x").getAsDouble() - point[0], feature.get("y").getAsDouble() - point[1]) <= radius) {
                hits.add(feature);
            }
        }
        hits.sort(Comparator.comparingInt(f -> f.get("layerId").getAsInt()));
        JsonArray results = new JsonArray();
        for (JsonObject feature : hits) {
            int layerId = feature.get("layerId").getAsInt();
            if (String.valueOf(LocalServer.param(exchange, "layers")).startsWith("top") && layerId != hits.get(0).get("layerId").getAsInt()) {
                break;
            }
            // Each result carries only layerId, layerName and attributes; an ArcGIS identify
            // result also has displayFieldName, value and, when asked for, the geometry.
            JsonObject result = new JsonObject();
            result.addProperty("layerId", layerId);
            result.addProperty("layerName", names.get(layerId));
            result.add("attributes", feature.get("attributes"));
            results.add(result);
        }
        return results;
    }

    private static double[] numbers(String list) {
        String[] parts = list.split(",");
        double[] values = new double[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Double.parseDouble(parts[i]);
        }
        return values;
    }
}
