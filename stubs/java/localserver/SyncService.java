/* Local replacement server part: the ArcGIS layer queries of the data sync (url_paradero, url_bus, url_ruta, url_horarios, url_horariosExcepcion). */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SyncService {
    /** Layer n of the SITP map service is the data file LAYERS[n] (rows of attributes with OBJECTID). */
    private static final String[] LAYERS = {"sync_paraderos.json", "sync_buses.json", "sync_rutas.json",
            "sync_horarios.json", "sync_horarios_excepcion.json"};
    private static final Pattern WHERE = Pattern.compile("\\s*OBJECTID\\s*(>=|<=|>|<|=)\\s*(\\d+)\\s*");

    private SyncService() {
    }

    static void register(HttpServer server) {
        // .../MapServer/<layer>/query?outFields=..&returnGeometry=false&where=OBJECTID+>0&f=json
        server.createContext("/sync/arcgis/rest/services/SITP/MapServer/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            String where = LocalServer.param(exchange, "where");
            Matcher m = WHERE.matcher(where == null ? "" : where);
            int layer = path[path.length - 1].equals("query") && path[path.length - 2].matches("\\d")
                    ? Integer.parseInt(path[path.length - 2]) : -1;
            // Only a where clause of the form OBJECTID op number is accepted and anything else
            // gets 400, while an ArcGIS query takes general SQL where clauses.
            if (layer < 0 || layer >= LAYERS.length || !m.matches()) {
                LocalServer.send(exchange, 400, "application/json",
                        "{\"error\":{\"code\":400,\"message\":\"Invalid or missing input parameters.\"}}");
                return;
            }
            JsonArray rows;
            try {
                rows = JsonParser.parseString(LocalServer.data(LAYERS[layer])).getAsJsonArray();
            } catch (IOException e) {
                LocalServer.send(exchange, 500, "application/json",
                        "{\"error\":{\"code\":500,\"message\":\"Unable to complete operation.\"}}");
                return;
            }
            String outFields = LocalServer.param(exchange, "outFields");
            List<String> fields = outFields == null || outFields.trim().equals("*") ? null
                    : Arrays.asList(outFields.replace(" ", "").split(","));
            long n = Long.parseLong(m.group(2));
            JsonArray features = new JsonArray();
            for (JsonElement row : rows) {
                JsonObject attributes = row.getAsJsonObject();
                long id = attributes.get("OBJECTID").getAsLong();
                boolean keep;
                switch (m.group(1)) {
                    case ">": keep = id > n; break;
                    case ">=": keep = id >= n; break;
                    case "<": keep = id < n; break;
                    case "<=": keep = id <= n; break;
                    default: keep = id == n;
                }
                if (!keep) {
                    continue;
                }
                JsonObject out = new JsonObject();
                for (String key : attributes.keySet()) {
                    if (fields == null || fields.contains(key)) {
                        out.add(key, attributes.get(key));
                    }
                }
                JsonObject feature = new JsonObject();
                feature.add("attributes", out);
                features.add(feature);
            }
            // The answer holds only features, while ArcGIS also returns field and geometry
            // information and caps rows at the layer's maxRecordCount, which is not applied here.
            JsonObject answer = new JsonObject();
            answer.add("features", features);
            LocalServer.json(exchange, answer.toString());
        });
    }
}
