/* Local replacement server part: the thematic map services basemap2 and basemap3 (layer list and identify). */
package localserver;

import com.sun.net.httpserver.HttpServer;

final class MapService {
    private MapService() {
    }

    static void register(HttpServer server) {
    }
}
