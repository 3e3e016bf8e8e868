/* Local replacement server part: the app's web service (url_webServices). */
package localserver;

import com.sun.net.httpserver.HttpServer;

final class WebService {
    private WebService() {
    }

    static void register(HttpServer server) {
    }
}
