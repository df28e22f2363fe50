// Part of the loopback replacement of the app's web API (see WebApiServer): request parsing (query, form, cookies,
// headers) and the answers (status, content type, Set-Cookie) over the JDK's com.sun.net.httpserver.
package stubs.webapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Http {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Handler {
        Res handle(Req r) throws Exception;
    }

    /** One request: method, path, query string, url-encoded form body, raw body, cookies and headers. */
    static final class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final Map<String, List<String>> query;
        final Map<String, List<String>> form;
        final Map<String, String> cookies = new LinkedHashMap<>();
        final String body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase();
            path = ex.getRequestURI().getRawPath();
            query = parse(ex.getRequestURI().getRawQuery());
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = header("Content-Type");
            form = type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")
                    ? parse(body) : new LinkedHashMap<>();
            for (String line : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
                for (String pair : line.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> qs(String name) {
            return query.getOrDefault(name, List.of());
        }

        String f(String name) {
            List<String> v = form.get(name);
            return v == null || v.isEmpty() ? "" : v.get(0);
        }

        List<String> fs(String name) {
            return form.getOrDefault(name, List.of());
        }

        int fInt(String name) {
            try {
                return Integer.parseInt(f(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        String cookie(String name) {
            return cookies.get(name);
        }

        String bearer() {
            String auth = header("Authorization");
            return auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        }

        <T> T json(Class<T> type) {
            return GSON.fromJson(body, type);
        }
    }

    /** One answer; cookies go out as Set-Cookie headers. */
    static final class Res {
        final int status;
        final String type;
        final String body;
        final List<String> setCookies = new ArrayList<>();
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Res cookie(String name, String value) {
            setCookies.add(name + "=" + value + "; Path=/; HttpOnly");
            return this;
        }

        Res expire(String name) {
            setCookies.add(name + "=; Path=/; Max-Age=0; Expires=Thu, 01 Jan 1970 00:00:00 GMT; HttpOnly");
            return this;
        }
    }

    static Res json(Object value) {
        return new Res(200, "application/json; charset=utf-8", GSON.toJson(value));
    }

    static Res text(String value) {
        return new Res(200, "text/plain; charset=utf-8", value);
    }

    static Res error(int status, String message) {
        return new Res(status, "text/plain; charset=utf-8", message);
    }

    static Map<String, List<String>> parse(String raw) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return map;
    }

    static void send(HttpExchange ex, Res res) throws IOException {
        byte[] bytes = res.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", res.type);
        for (String c : res.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
        res.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(res.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
        ex.close();
    }

    private Http() {
    }
}
