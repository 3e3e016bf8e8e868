/* Local replacement server part: places autocomplete and details (url_mapas_google). */
package localserver;

import com.sun.net.httpserver.HttpServer;

final class PlacesService {
    private PlacesService() {
    }

    static void register(HttpServer server) {
    }
}
