/* Local replacement server part: the SIRC taxi queries (consulta-conductores-placa, consulta-conductores-tarjeta),
 * answered from the control cards in stubs/data/taxis_tarjetas_control.json; a plate with no card answers an empty list, an unknown card null. */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

final class TaxiService {
    private TaxiService() {
    }

    static void register(HttpServer server) {
        server.createContext("/sirc-britevan/consulta-conductores-placa", exchange -> {
            JsonArray found = new JsonArray();
            for (JsonElement card : cards()) {
                if (card.getAsJsonObject().get("placa").getAsString().equalsIgnoreCase(LocalServer.param(exchange, "text"))) {
                    found.add(card);
                }
            }
            LocalServer.json(exchange, found.toString());
        });
        server.createContext("/sirc-britevan/consulta-conductores-tarjeta", exchange -> {
            String answer = "null";
            for (JsonElement card : cards()) {
                if (card.getAsJsonObject().get("numeroTarjetaControl").getAsString().equals(LocalServer.param(exchange, "text"))) {
                    answer = card.toString();
                }
            }
            LocalServer.json(exchange, answer);
        });
    }

    private static JsonArray cards() throws java.io.IOException {
        return JsonParser.parseString(LocalServer.data("taxis_tarjetas_control.json")).getAsJsonArray();
    }
}
