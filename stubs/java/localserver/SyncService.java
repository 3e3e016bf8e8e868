/* Local replacement server part: the ArcGIS layer queries of the data sync (url_paradero, url_bus, url_ruta, url_horarios, url_horariosExcepcion). */
package localserver;

import com.sun.net.httpserver.HttpServer;

final class SyncService {
    private SyncService() {
    }

    static void register(HttpServer server) {
    }
}
