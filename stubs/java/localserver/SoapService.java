/* Local replacement server part: the SOAP services (fines, buscarPlaca, insertasolicitud). */
package localserver;

import com.sun.net.httpserver.HttpServer;

final class SoapService {
    private SoapService() {
    }

    static void register(HttpServer server) {
    }
}
