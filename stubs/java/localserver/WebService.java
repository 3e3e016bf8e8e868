/* Local replacement server part: the app's web service (url_webServices), from stubs/data/webservice.json.
 * Users who sign up (app and logistics network) and the infraction reports are kept in memory. */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Base64;
import java.util.List;

final class WebService {
    private static final String[] CAMPOS_USUARIO = {"email", "password", "fechaExpedicion", "lugarExpedicion",
            "numeroIdentificacion", "telefono", "tipoIdentificacion", "nombres", "apellidos"};
    private static final String[] CAMPOS_RED_LOGISTICA = {"email", "password", "nombres", "apellidos", "perfil",
            "tipoIdentificacion", "numeroIdentificacion", "empresa", "telefono", "celular"};
    private static JsonObject data;
    private static final JsonArray reportes = new JsonArray();

    private WebService() {
    }

    static void register(HttpServer server) {
        server.createContext("/webservice/Mensajes", exchange -> {
            JsonArray respuesta = new JsonArray();
            for (String code : LocalServer.query(exchange).getOrDefault("mensaje", List.of())) {
                JsonObject mensaje = find(data().getAsJsonArray("mensajes"), "code", code);
                if (mensaje != null) {
                    respuesta.add(mensaje);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("codigo", respuesta.size() == 0 ? "1" : "0");
            answer.addProperty("mensaje", respuesta.size() == 0 ? "Mensajes no encontrados" : "OK");
            answer.add("respuesta", respuesta);
            LocalServer.json(exchange, answer.toString());
        });
        server.createContext("/webservice/Usuarios/login", exchange -> {
            if (enUrl(exchange)) {
                return;
            }
            JsonObject usuario = find(data().getAsJsonArray("usuarios"), "email", LocalServer.param(exchange, "email"));
            if (usuario == null || !usuario.get("password").getAsString().equals(LocalServer.param(exchange, "password"))) {
                answer(exchange, "1", "Correo o contraseña incorrectos.", JsonNull.INSTANCE);
            } else {
                answer(exchange, "0", "OK", usuario);
            }
        });
        server.createContext("/webservice/Usuarios/registro", exchange -> registrar(exchange, "usuarios", CAMPOS_USUARIO));
        server.createContext("/webservice/RedLogistica/registro",
                exchange -> registrar(exchange, "usuariosRedLogistica", CAMPOS_RED_LOGISTICA));
        server.createContext("/webservice/RedLogistica/login", exchange -> {
            if (enUrl(exchange)) {
                return;
            }
            String email = LocalServer.param(exchange, "email");
            JsonObject usuario = find(data().getAsJsonArray("usuariosRedLogistica"), "email", email);
            if (usuario == null) {
                answer(exchange, "1", "El correo " + email + " no está registrado.", JsonNull.INSTANCE);
            } else if (!usuario.get("password").getAsString().equals(LocalServer.param(exchange, "password"))) {
                answer(exchange, "1", "La contraseña no es correcta.", JsonNull.INSTANCE);
            } else {
                answer(exchange, "0", "Bienvenido, " + usuario.get("nombres").getAsString() + ".", JsonNull.INSTANCE);
            }
        });
        server.createContext("/webservice/Usuarios/recuperarContrasena", exchange -> recuperar(exchange, "usuarios"));
        server.createContext("/webservice/RedLogistica/recuperarContrasena", exchange -> recuperar(exchange, "usuariosRedLogistica"));
        server.createContext("/webservice/Infracciones/reportar", exchange -> {
            if (find(data().getAsJsonArray("usuarios"), "id", LocalServer.param(exchange, "idUsuario")) == null) {
                answer(exchange, "1", "Usuario no registrado.", JsonNull.INSTANCE);
                return;
            }
            JsonObject reporte = new JsonObject();
            for (String campo : new String[]{"idUsuario", "placa", "direccion", "tipoInfraccion"}) {
                reporte.addProperty(campo, LocalServer.param(exchange, campo));
            }
            JsonArray imagenes = new JsonArray();
            for (String imagen : LocalServer.query(exchange).getOrDefault("imagen", List.of())) {
                try {
                    imagenes.add(Base64.getDecoder().decode(imagen).length);
                } catch (IllegalArgumentException e) {
                    answer(exchange, "1", "Imagen no válida.", JsonNull.INSTANCE);
                    return;
                }
            }
            reporte.add("bytesImagenes", imagenes);
            synchronized (reportes) {
                // Only the decoded byte count of each image is kept, and reports live only in this
                // in-memory list until the server stops.
                reportes.add(reporte);
                reporte.addProperty("id", String.valueOf(reportes.size()));
            }
            answer(exchange, "0", "Reporte " + reporte.get("id").getAsString() + " registrado: placa "
                    + reporte.get("placa").getAsString() + ", " + imagenes.size() + " foto(s).", reporte);
        });
        server.createContext("/webservice/BuenasPracticas",
                exchange -> answer(exchange, "0", "OK", data().getAsJsonArray("buenasPracticas")));
    }

    /** Signs a user up in the given list with the given fields; a repeated e-mail is refused. */
    private static synchronized void registrar(HttpExchange exchange, String lista, String[] campos) throws IOException {
        if (enUrl(exchange)) {
            return;
        }
        JsonArray usuarios = data().getAsJsonArray(lista);
        if (find(usuarios, "email", LocalServer.param(exchange, "email")) != null) {
            answer(exchange, "1", "El correo ya está registrado.", JsonNull.INSTANCE);
            return;
        }
        JsonObject usuario = new JsonObject();
        usuario.addProperty("id", String.valueOf(usuarios.size() + 1));
        usuario.addProperty("estado", "ACTIVO");
        for (String campo : campos) {
            usuario.addProperty(campo, LocalServer.param(exchange, campo));
        }
        // The new user is added only to the parsed data held in memory; webservice.json is not
        // written, so sign-ups last only while the server runs.
        usuarios.add(usuario);
        answer(exchange, "0", "Usuario registrado.", usuario);
    }

    /** Passwords travel only in a POSTed form: a request that would carry one in its URL is refused with 405. */
    private static boolean enUrl(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("POST")) {
            return false;
        }
        LocalServer.send(exchange, 405, "application/json", "{\"code\":\"405\",\"message\":\"Use POST.\"}");
        return true;
    }

    private static void recuperar(HttpExchange exchange, String usuarios) throws IOException {
        String email = LocalServer.param(exchange, "email");
        if (find(data().getAsJsonArray(usuarios), "email", email) == null) {
            answer(exchange, "1", "El correo " + email + " no está registrado.", JsonNull.INSTANCE);
        } else {
            // No e-mail is sent; the answer only reports that one was.
            answer(exchange, "0", "Se envió un enlace para cambiar la contraseña a " + email + ".", JsonNull.INSTANCE);
        }
    }

    private static synchronized JsonObject data() throws IOException {
        if (data == null) {
            data = JsonParser.parseString(LocalServer.data("webservice.json")).getAsJsonObject();
        }
        return data;
    }

    private static synchronized JsonObject find(JsonArray items, String field, String value) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(field).getAsString().equalsIgnoreCase(String.valueOf(value))) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static void answer(HttpExchange exchange, String code, String message, JsonElement responseObject) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.add("responseObject", responseObject);
        LocalServer.json(exchange, answer.toString());
    }
}
