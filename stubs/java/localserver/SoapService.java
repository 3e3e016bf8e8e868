/* Local replacement server part: the SOAP 1.1 services. The fines service (getCarteraDocumento,
 * getCarteraPlaca) and buscarPlaca answer from stubs/data/comparendos.json and exceptuados.json;
 * insertasolicitud keeps each request in memory and answers its number. A request that lacks a
 * required value gets a SOAP Fault (HTTP 500). */
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class SoapService {
    /** The suggestions received by insertasolicitud, in order (request number = position + 1). */
    private static final List<Map<String, String>> SOLICITUDES = new ArrayList<>();

    private SoapService() {
    }

    interface Operation {
        String answer(Element request) throws Exception;
    }

    static void register(HttpServer server) {
        server.createContext("/ComparendosWS/Cartera", exchange -> soap(exchange, SoapService::cartera));
        server.createContext("/ExcepcionesWS/Excepciones", exchange -> soap(exchange, SoapService::buscarPlaca));
        server.createContext("/PqrRestService/pqrservices", exchange -> soap(exchange, SoapService::insertasolicitud));
    }

    /** Reads the operation element of the request's Body and wraps the operation's answer. */
    private static void soap(HttpExchange exchange, Operation operation) throws java.io.IOException {
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element root = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(LocalServer.body(exchange).getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            Element request = children(child(root, "Body")).get(0);
            String name = request.getLocalName() + "Response";
            LocalServer.send(exchange, 200, "text/xml", envelope + "<ns:" + name + " xmlns:ns=\"" + request.getNamespaceURI()
                    + "\"><return>" + operation.answer(request) + "</return></ns:" + name + "></soap:Body></soap:Envelope>");
        } catch (Exception e) {
            LocalServer.send(exchange, 500, "text/xml", envelope + "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                    + escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
        }
    }

    private static String cartera(Element request) throws Exception {
        JsonObject data = JsonParser.parseString(LocalServer.data("comparendos.json")).getAsJsonObject();
        Map<String, String> filtro = new LinkedHashMap<>();
        if (request.getLocalName().equals("getCarteraDocumento")) {
            filtro.put("TIPO_DOC", required(request, "tipoDocumento"));
            filtro.put("NUMERO_DOC", required(request, "numeroDocumento"));
        } else if (request.getLocalName().equals("getCarteraPlaca")) {
            filtro.put("PLACA", required(request, "placa").toUpperCase());
        } else {
            throw new IllegalArgumentException("Operación desconocida: " + request.getLocalName());
        }
        StringBuilder notificados = new StringBuilder();
        StringBuilder noNotificados = new StringBuilder();
        for (JsonObject c : matching(data, "comparendos", filtro)) {
            (c.get("NOTIFICADO").getAsBoolean() ? notificados : noNotificados).append(item(c,
                    "NUMERO_COMPARENDO", "FECHA_INFRACCION", "CODIGO_INFRACCION", "DESCRIPCION_INFRACCION", "VALOR_CARTERA"));
        }
        StringBuilder acuerdos = new StringBuilder();
        for (JsonObject a : matching(data, "acuerdos", filtro)) {
            acuerdos.append(item(a, "NUMERO_ACUERDO", "ESTADO_ACUERDO", "DESCRIPCION_ACUERDO", "FECHA_ACUERDO",
                    "VALOR_ACUERDO", "SALDO_ACUERDO", "SALDO_ACUERDO_1450"));
        }
        return "<datosComparendo>" + notificados + "</datosComparendo><datosAcuerdo>" + acuerdos + "</datosAcuerdo>"
                + "<comparendosNoNotificados>" + noNotificados + "</comparendosNoNotificados>"
                + "<embargo>" + !matching(data, "embargos", filtro).isEmpty() + "</embargo>";
    }

    private static String buscarPlaca(Element request) throws Exception {
        String placa = required(request, "placa");
        for (JsonElement e : JsonParser.parseString(LocalServer.data("exceptuados.json")).getAsJsonArray()) {
            JsonObject ex = e.getAsJsonObject();
            if (ex.get("placa").getAsString().equalsIgnoreCase(placa)) {
                return fields(ex, "estado", "placa", "fecha_registro", "observaciones");
            }
        }
        return "";
    }

    private static String insertasolicitud(Element request) {
        Element solicitud = child(request, "objSolicitud");
        if (solicitud == null) {
            throw new IllegalArgumentException("Falta objSolicitud");
        }
        Map<String, String> guardada = new LinkedHashMap<>();
        guardada.put("nombre", child(solicitud, "nombre") == null ? "" : child(solicitud, "nombre").getTextContent());
        guardada.put("correo", required(solicitud, "correo"));
        guardada.put("descripcion", required(solicitud, "descripcion"));
        synchronized (SOLICITUDES) {
            SOLICITUDES.add(guardada);
            return "<numeroSolicitud>" + SOLICITUDES.size() + "</numeroSolicitud>";
        }
    }

    private static List<JsonObject> matching(JsonObject data, String list, Map<String, String> filtro) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(list)) {
            boolean ok = true;
            for (Map.Entry<String, String> f : filtro.entrySet()) {
                ok &= e.getAsJsonObject().get(f.getKey()).getAsString().equals(f.getValue());
            }
            if (ok) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static String item(JsonObject row, String... names) {
        return "<item>" + fields(row, names) + "</item>";
    }

    private static String fields(JsonObject row, String... names) {
        StringBuilder xml = new StringBuilder();
        for (String name : names) {
            xml.append('<').append(name).append('>').append(escape(row.get(name).getAsString())).append("</").append(name).append('>');
        }
        return xml.toString();
    }

    /** The trimmed text of a required child element; missing or blank is a client fault. */
    private static String required(Element parent, String name) {
        Element e = child(parent, name);
        if (e == null || e.getTextContent().trim().isEmpty()) {
            throw new IllegalArgumentException("Falta el campo " + name);
        }
        return e.getTextContent().trim();
    }

    private static Element child(Element parent, String name) {
        for (Element e : children(parent)) {
            if (e.getLocalName().equals(name)) {
                return e;
            }
        }
        return null;
    }

    private static List<Element> children(Element element) {
        List<Element> list = new ArrayList<>();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
