/* Local replacement server part: the SIRC taxi queries (consulta-conductores-placa, consulta-conductores-tarjeta). */
package localserver;

import com.sun.net.httpserver.HttpServer;

final class TaxiService {
    private TaxiService() {
    }

    static void register(HttpServer server) {
    }
}
