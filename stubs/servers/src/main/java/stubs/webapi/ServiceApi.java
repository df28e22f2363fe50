// Part of the loopback replacement of the app's web API (see WebApiServer): the remote logger (authenticate with a
// public key, refresh the session token, save log messages with it) and the marketing-messaging service calls
// (auth token from the web platform, subscription groups, in-app message tracking events).
package stubs.webapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubs.webapi.Http.Req;
import stubs.webapi.Http.Res;
import stubs.webapi.Store.Session;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ServiceApi {

    static final long LOGGER_TOKEN_MS = 5 * 60_000L;

    private final Store store;
    private final byte[] jwtSecret;

    ServiceApi(Store store) {
        this.store = store;
        this.jwtSecret = store.token(32).getBytes(StandardCharsets.UTF_8);
    }

    // ---- logger ----

    private Res loggerToken() {
        String token = store.token(24);
        store.loggerTokens.put(token, System.currentTimeMillis() + LOGGER_TOKEN_MS);
        JsonObject o = new JsonObject();
        o.addProperty("authenticationToken", token);
        return Http.json(o);
    }

    Res loggerAuthenticate(Req r) {
        JsonObject body = r.json(JsonObject.class);
        String key = body == null || !body.has("PublicApiKey") ? null : body.get("PublicApiKey").getAsString();
        if (key == null || !store.site.loggerPublicKeys.contains(key)) return Http.error(401, "Unknown public key.");
        return loggerToken();
    }

    /** Any token this server issued, also an expired one, is traded for a new one. */
    Res loggerRefresh(Req r) {
        String token = r.bearer();
        if (token == null || store.loggerTokens.remove(token) == null) return Http.error(401, "Unknown token.");
        return loggerToken();
    }

    Res loggerSave(Req r) {
        Long expires = r.bearer() == null ? null : store.loggerTokens.get(r.bearer());
        if (expires == null || expires < System.currentTimeMillis()) return Http.error(401, "Token missing or expired.");
        JsonObject body = r.json(JsonObject.class);
        JsonArray messages = body != null && body.has("logMessages") ? body.getAsJsonArray("logMessages") : new JsonArray();
        for (var m : messages) {
            store.savedLogs.add(m);
            System.out.println("[webapi] log: " + m);
        }
        JsonObject o = new JsonObject();
        o.addProperty("message", messages.size() + " log messages saved");
        return Http.json(o);
    }

    // ---- messaging service ----

    /** A signed JWT (HS256) naming the signed-in user, as a JSON string. */
    Res iterableAuthToken(Req r) throws Exception {
        Session s = store.signedIn(r);
        if (s == null) return Http.error(401, "Not logged in.");
        long now = System.currentTimeMillis() / 1000;
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        JsonObject claims = new JsonObject();
        claims.addProperty("email", s.email);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + 3600);
        String body = b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(jwtSecret, "HmacSHA256"));
        String sig = b64.encodeToString(mac.doFinal((head + "." + body).getBytes(StandardCharsets.UTF_8)));
        return Http.json(head + "." + body + "." + sig);
    }

    private static Res result(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        o.addProperty("code", code);
        return Http.json(o);
    }

    /** The Api-Key header must be present, and one of site.json's iterableApiKeys when that list is not empty. */
    private String apiKeyProblem(Req r) {
        String key = r.header("Api-Key");
        if (key == null || key.isBlank()) key = r.header("Api_Key");
        if (key == null || key.isBlank()) return "No API key.";
        List<String> keys = store.site.iterableApiKeys;
        // When site.json lists no keys, any non-blank Api-Key passes here, unlike the real
        // messaging service, which answers 401 BadApiKey to a key it does not know.
        return keys.isEmpty() || keys.contains(key) ? null : "Invalid API key.";
    }

    /** /api/subscriptions/{subscriptionGroup}/{subscriptionGroupId}/user/{email}: PATCH subscribes, DELETE unsubscribes. */
    Res subscription(Req r) {
        String problem = apiKeyProblem(r);
        if (problem != null) return new Res(401, "application/json; charset=utf-8",
                "{\"msg\":\"" + problem + "\",\"code\":\"BadApiKey\"}");
        String[] parts = r.path.split("/");
        if (parts.length != 7 || !parts[5].equals("user")) return Http.error(404, "Not found.");
        String email = java.net.URLDecoder.decode(parts[6], StandardCharsets.UTF_8);
        String group = parts[3] + "/" + parts[4];
        List<String> groups = store.iterableSubscriptions.computeIfAbsent(email.toLowerCase(), k -> new ArrayList<>());
        if (r.method.equals("PATCH")) {
            if (!groups.contains(group)) groups.add(group);
        } else {
            groups.remove(group);
        }
        return result("Success", (r.method.equals("PATCH") ? "Subscribed to " : "Unsubscribed from ") + group);
    }

    /** /api/events/{trackInAppOpen|trackInAppClick|trackInAppClose|trackInAppDelivery|inAppConsume}. */
    Res inAppEvent(Req r, String event) {
        String problem = apiKeyProblem(r);
        if (problem != null) return new Res(401, "application/json; charset=utf-8",
                "{\"msg\":\"" + problem + "\",\"code\":\"BadApiKey\"}");
        JsonObject body = r.json(JsonObject.class);
        if (body == null || !body.has("messageId") || body.get("messageId").getAsString().isEmpty()
                || ((!body.has("email") || body.get("email").getAsString().isEmpty()) && !body.has("userId"))) {
            return new Res(400, "application/json; charset=utf-8", "{\"msg\":\"email and messageId required\",\"code\":\"InvalidJsonBody\"}");
        }
        Map<String, Object> stored = new LinkedHashMap<>();
        stored.put("event", event);
        stored.put("body", body);
        store.iterableEvents.add(stored);
        return result("Success", "");
    }
}
