// Replaces the Lightstreamer server side of the app's trading and market-data streams: the part of TLCP 2.1.0
// (text protocol over HTTP) that com.lightstreamer:ls-javase-client 4.3.7 uses. Sessions are created by polling
// create_session, then bound with HTTP streaming (the WebSocket upgrade is refused, so the client falls back);
// control requests add and delete subscriptions (RAW, MERGE, DISTINCT, COMMAND), msg requests carry messages in
// sequences, answered by MSGDONE/MSGFAIL on the stream; PROBE keeps an idle stream alive, LOOP asks for a rebind.
package stubs.trading;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TlcpServer {

    /** What the server's adapters do: they accept or refuse a session, feed subscriptions and answer messages. */
    public interface Adapters {
        /** Null accepts the session; otherwise the CONERR text (code 1: user/password check failed). */
        String authenticate(String adapterSet, String user);

        /** Called once the subscription of an item is active, e.g. to send its current values as snapshot. */
        void subscribed(Session session, String dataAdapter, String item);

        /** Processes one message; a thrown exception becomes MSGFAIL. */
        void message(Session session, String message) throws Exception;
    }

    static final int DEFAULT_KEEPALIVE = 5000;
    private static final String EOL = "\r\n";

    private final Adapters adapters;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private ScheduledExecutorService timer;

    public TlcpServer(Adapters adapters) {
        this.adapters = adapters;
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "tlcp");
            t.setDaemon(true);
            return t;
        });
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "tlcp-timer");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/lightstreamer", this::handle);
        http.start();
        // sends the MERGE updates held back by a subscription's maximum frequency once they are due
        timer.scheduleAtFixedRate(() -> sessions.values().forEach(Session::flushDue), 50, 50, TimeUnit.MILLISECONDS);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        // cause 32: closed on the server's side (31 is the client's own destroy request)
        sessions.values().forEach(s -> s.close("END,32,Server stopped"));
        sessions.clear();
        // up to a second for the streams to carry their END before the connections close
        if (http != null) http.stop(1);
        if (timer != null) timer.shutdownNow();
        if (pool != null) pool.shutdownNow();
    }

    /** Sends the values (field name to value) to every subscription of the item in every session. */
    public void publish(String item, Map<String, String> values) {
        for (Session s : sessions.values()) s.publish(item, values);
    }

    public List<Session> sessions() {
        return new ArrayList<>(sessions.values());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"POST".equals(ex.getRequestMethod())) {
                // a WebSocket upgrade (GET /lightstreamer) is refused: the client goes on with HTTP streaming
                reply(ex, 400, "WebSocket not supported" + EOL);
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            List<Map<String, String>> lines = new ArrayList<>();
            for (String line : body.split("\r\n")) {
                if (!line.isEmpty()) lines.add(parseQuery(line));
            }
            if (lines.isEmpty()) lines.add(new HashMap<>());
            if (path.endsWith("/create_session.txt")) {
                createSession(ex, lines.get(0));
            } else if (path.endsWith("/bind_session.txt")) {
                bindSession(ex, lines.get(0));
            } else if (path.endsWith("/control.txt")) {
                control(ex, lines);
            } else if (path.endsWith("/msg.txt")) {
                messages(ex, lines);
            } else if (path.endsWith("/heartbeat.txt")) {
                StringBuilder out = new StringBuilder();
                for (Map<String, String> p : lines) out.append(okOrSessionError(p)).append(EOL);
                reply(ex, 200, out.toString());
            } else {
                reply(ex, 404, "");
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private void createSession(HttpExchange ex, Map<String, String> p) throws IOException {
        String adapterSet = p.getOrDefault("LS_adapter_set", "DEFAULT");
        String user = p.getOrDefault("LS_user", "");
        String refused = adapters.authenticate(adapterSet, user);
        if (refused != null) {
            reply(ex, 200, "CONERR,1," + encode(refused) + EOL);
            return;
        }
        Session s = new Session(UUID.randomUUID().toString().replace("-", ""), adapterSet, user);
        sessions.put(s.id, s);
        String old = p.get("LS_old_session");
        if (old != null) {
            Session o = sessions.remove(old);
            if (o != null) o.close("END,31,Replaced");
        }
        // created by polling with no wait: the client binds a stream to it at once
        reply(ex, 200, "CONOK," + s.id + ",50000," + DEFAULT_KEEPALIVE + ",*" + EOL
                + "SERVNAME,Stub" + EOL + "CLIENTIP,127.0.0.1" + EOL + "LOOP,0" + EOL);
    }

    private void bindSession(HttpExchange ex, Map<String, String> p) throws IOException {
        Session s = sessions.get(p.getOrDefault("LS_session", ""));
        if (s == null) {
            reply(ex, 200, "END,20,Session not found" + EOL);
            return;
        }
        boolean polling = "true".equals(p.get("LS_polling"));
        long keepalive = parseLong(p.get("LS_keepalive_millis"), DEFAULT_KEEPALIVE);
        long contentLength = parseLong(p.get("LS_content_length"), Long.MAX_VALUE);
        ex.getResponseHeaders().set("Content-Type", "text/enriched; charset=UTF-8");
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        Object stream = s.attach();
        long sent = 0;
        sent += write(out, "CONOK," + s.id + ",50000," + keepalive + ",*" + EOL);
        if (polling) {
            // one poll: what is pending (waiting up to the idle time for something), then LOOP
            long idle = parseLong(p.get("LS_idle_millis"), 0);
            String first = s.take(idle);
            StringBuilder b = new StringBuilder();
            for (String l = first; l != null; l = s.take(0)) b.append(l).append(EOL);
            write(out, b + "LOOP,0" + EOL);
            s.detach(stream);
            return;
        }
        try {
            while (s.isAttached(stream)) {
                String line = s.take(keepalive);
                if (!s.isAttached(stream)) {
                    if (line != null) s.pushBack(line);
                    break;
                }
                if (line == null) {
                    sent += write(out, "PROBE" + EOL);
                    continue;
                }
                if (line.startsWith("END,")) {
                    write(out, line + EOL);
                    break;
                }
                StringBuilder b = new StringBuilder(line).append(EOL);
                for (String l = s.take(0); l != null; l = s.take(0)) {
                    if (l.startsWith("END,")) {
                        s.pushBack(l);
                        break;
                    }
                    b.append(l).append(EOL);
                }
                sent += write(out, b.toString());
                if (sent >= contentLength) {
                    // the stream has carried what the client allowed: it opens a new one to the same session
                    write(out, "LOOP,0" + EOL);
                    break;
                }
            }
        } finally {
            s.detach(stream);
        }
    }

    private void control(HttpExchange ex, List<Map<String, String>> lines) throws IOException {
        StringBuilder out = new StringBuilder();
        List<Runnable> after = new ArrayList<>();
        for (Map<String, String> p : lines) {
            String reqId = p.getOrDefault("LS_reqId", "0");
            Session s = sessions.get(p.getOrDefault("LS_session", ""));
            if (s == null) {
                out.append("REQERR,").append(reqId).append(",20,Session not found").append(EOL);
                continue;
            }
            String op = p.getOrDefault("LS_op", "");
            switch (op) {
                case "add": {
                    int subId = (int) parseLong(p.get("LS_subId"), 0);
                    String mode = p.getOrDefault("LS_mode", "MERGE");
                    String[] items = p.getOrDefault("LS_group", "").split(" ");
                    String[] fields = p.getOrDefault("LS_schema", "").split(" ");
                    String adapter = p.getOrDefault("LS_data_adapter", "DEFAULT");
                    String freq = p.get("LS_requested_max_frequency");
                    long minInterval = 0;
                    if (freq != null && !freq.equals("unlimited") && !freq.equals("unfiltered")) {
                        double f = Double.parseDouble(freq);
                        if (f > 0) minInterval = (long) (1000 / f);
                    }
                    boolean snapshot = !"false".equals(p.getOrDefault("LS_snapshot", "false"));
                    Subscription sub = new Subscription(subId, mode, items, fields, adapter, minInterval, snapshot);
                    out.append("REQOK,").append(reqId).append(EOL);
                    after.add(() -> s.subscribe(sub));
                    break;
                }
                case "delete":
                    out.append("REQOK,").append(reqId).append(EOL);
                    after.add(() -> s.unsubscribe((int) parseLong(p.get("LS_subId"), 0)));
                    break;
                case "destroy":
                    out.append("REQOK,").append(reqId).append(EOL);
                    after.add(() -> {
                        sessions.remove(s.id);
                        s.close("END,31,Destroyed");
                    });
                    break;
                case "force_rebind":
                    out.append("REQOK,").append(reqId).append(EOL);
                    after.add(() -> s.push("LOOP,0"));
                    break;
                case "constrain":
                    out.append("REQOK,").append(reqId).append(EOL);
                    after.add(() -> s.push("CONS,unlimited"));
                    break;
                default:
                    out.append("REQERR,").append(reqId).append(",32,Unsupported operation").append(EOL);
            }
        }
        reply(ex, 200, out.toString());
        after.forEach(Runnable::run);
    }

    private void messages(HttpExchange ex, List<Map<String, String>> lines) throws IOException {
        StringBuilder out = new StringBuilder();
        List<Runnable> after = new ArrayList<>();
        for (Map<String, String> p : lines) {
            String reqId = p.getOrDefault("LS_reqId", "0");
            Session s = sessions.get(p.getOrDefault("LS_session", ""));
            if (s == null) {
                out.append("REQERR,").append(reqId).append(",20,Session not found").append(EOL);
                continue;
            }
            if (!"false".equals(p.get("LS_ack"))) out.append("REQOK,").append(reqId).append(EOL);
            String sequence = p.getOrDefault("LS_sequence", "*");
            int prog = (int) parseLong(p.get("LS_msg_prog"), -1);
            boolean outcome = !"false".equals(p.get("LS_outcome"));
            String message = p.getOrDefault("LS_message", "");
            after.add(() -> s.message(sequence, prog, outcome, message));
        }
        reply(ex, 200, out.toString());
        after.forEach(Runnable::run);
    }

    private String okOrSessionError(Map<String, String> p) {
        String reqId = p.getOrDefault("LS_reqId", "0");
        return sessions.containsKey(p.getOrDefault("LS_session", "")) ? "REQOK," + reqId : "REQERR," + reqId + ",20,Session not found";
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/enriched; charset=UTF-8");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
    }

    private static long write(OutputStream out, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        out.write(b);
        out.flush();
        return b.length;
    }

    private static long parseLong(String v, long def) {
        if (v == null) return def;
        try {
            return (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Client parameters: name=value pairs joined by '&', where the client percent-encodes CR, LF, %, +, & and =. */
    static Map<String, String> parseQuery(String line) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : line.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(pair.substring(0, eq), unquote(pair.substring(eq + 1)));
        }
        return m;
    }

    static String unquote(String s) {
        if (s.indexOf('%') < 0) return s;
        byte[] in = s.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream(in.length);
        for (int i = 0; i < in.length; i++) {
            if (in[i] == '%' && i + 2 < in.length) {
                out.write(Integer.parseInt(new String(in, i + 1, 2, StandardCharsets.US_ASCII), 16));
                i += 2;
            } else {
                out.write(in[i]);
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** A field value as TLCP carries it: null is '#', empty is '$', anything else percent-encoded as UTF-8. */
    static String encode(String v) {
        if (v == null) return "#";
        if (v.isEmpty()) return "$";
        StringBuilder b = new StringBuilder();
        for (byte x : v.getBytes(StandardCharsets.UTF_8)) {
            int c = x & 0xFF;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '-' || c == '_') {
                b.append((char) c);
            } else {
                b.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
            }
        }
        return b.toString();
    }

    static final class Subscription {
        final int id;
        final String mode;
        final String[] items;
        final String[] fields;
        final String adapter;
        final long minInterval;
        final boolean snapshot;
        // per item index: the values last sent, the values held back and when the last update left
        final Map<Integer, String[]> lastSent = new HashMap<>();
        final Map<Integer, String[]> heldBack = new HashMap<>();
        final Map<Integer, Long> lastTime = new HashMap<>();

        Subscription(int id, String mode, String[] items, String[] fields, String adapter, long minInterval, boolean snapshot) {
            this.id = id;
            this.mode = mode;
            this.items = items;
            this.fields = fields;
            this.adapter = adapter;
            this.minInterval = minInterval;
            this.snapshot = snapshot;
        }

        int fieldIndex(String name) {
            for (int i = 0; i < fields.length; i++) if (fields[i].equals(name)) return i + 1;
            return -1;
        }
    }

    /** A client session: its subscriptions, its message sequences and the lines waiting for its stream. */
    public final class Session {
        final String id;
        final String adapterSet;
        final String user;
        private final LinkedBlockingQueue<String> outgoing = new LinkedBlockingQueue<>();
        private final Map<Integer, Subscription> subscriptions = new ConcurrentHashMap<>();
        private final Map<String, Integer> nextProg = new HashMap<>();
        private final Map<String, Map<Integer, String[]>> waiting = new HashMap<>();
        private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "tlcp-session");
            t.setDaemon(true);
            return t;
        });
        private volatile Object stream;
        private final Map<String, Object> attributes = new ConcurrentHashMap<>();

        Session(String id, String adapterSet, String user) {
            this.id = id;
            this.adapterSet = adapterSet;
            this.user = user;
        }

        public String adapterSet() {
            return adapterSet;
        }

        public String user() {
            return user;
        }

        public Map<String, Object> attributes() {
            return attributes;
        }

        /** The items this session is subscribed to. */
        public java.util.Set<String> items() {
            java.util.Set<String> out = new java.util.HashSet<>();
            for (Subscription s : subscriptions.values()) out.addAll(java.util.Arrays.asList(s.items));
            return out;
        }

        /** True once the session holds an active subscription of the item. */
        public boolean isSubscribed(String item) {
            for (Subscription s : subscriptions.values()) for (String i : s.items) if (i.equals(item)) return true;
            return false;
        }

        Object attach() {
            Object token = new Object();
            stream = token;
            // a new stream replaces the one before; wake it so it ends
            outgoing.add("\u0000wake");
            return token;
        }

        boolean isAttached(Object token) {
            return stream == token;
        }

        void detach(Object token) {
            if (stream == token) stream = null;
        }

        String take(long millis) {
            try {
                String l = millis <= 0 ? outgoing.poll() : outgoing.poll(millis, TimeUnit.MILLISECONDS);
                while (l != null && l.startsWith("\u0000")) l = outgoing.poll();
                return l;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }

        void pushBack(String line) {
            // rarely taken by a stream that was just replaced: keeps it for the next one (order within the
            // queue is lost only for this one line)
            outgoing.add(line);
        }

        void push(String line) {
            outgoing.add(line);
        }

        void close(String endLine) {
            push(endLine);
            worker.shutdownNow();
        }

        synchronized void subscribe(Subscription sub) {
            subscriptions.put(sub.id, sub);
            if ("COMMAND".equals(sub.mode)) {
                push("SUBCMD," + sub.id + "," + sub.items.length + "," + sub.fields.length + ","
                        + sub.fieldIndex("key") + "," + sub.fieldIndex("command"));
            } else {
                push("SUBOK," + sub.id + "," + sub.items.length + "," + sub.fields.length);
            }
            for (String item : sub.items) adapters.subscribed(this, sub.adapter, item);
            if (sub.snapshot && !"RAW".equals(sub.mode) && !"MERGE".equals(sub.mode)) {
                for (int i = 1; i <= sub.items.length; i++) push("EOS," + sub.id + "," + i);
            }
        }

        synchronized void unsubscribe(int subId) {
            if (subscriptions.remove(subId) != null) push("UNSUB," + subId);
        }

        /** Sends the item's values to this session's subscriptions of it, at most at each one's frequency. */
        public synchronized void publish(String item, Map<String, String> values) {
            long now = System.currentTimeMillis();
            for (Subscription sub : subscriptions.values()) {
                for (int i = 0; i < sub.items.length; i++) {
                    if (!sub.items[i].equals(item)) continue;
                    int idx = i + 1;
                    String[] row = new String[sub.fields.length];
                    String[] held = sub.heldBack.get(idx);
                    for (int f = 0; f < row.length; f++) {
                        row[f] = values.containsKey(sub.fields[f]) ? values.get(sub.fields[f])
                                : held != null ? held[f] : null;
                    }
                    boolean merge = "MERGE".equals(sub.mode);
                    Long last = sub.lastTime.get(idx);
                    if (merge && sub.minInterval > 0 && last != null && now - last < sub.minInterval) {
                        sub.heldBack.put(idx, row);
                    } else {
                        send(sub, idx, row, now);
                    }
                }
            }
        }

        synchronized void flushDue() {
            long now = System.currentTimeMillis();
            for (Subscription sub : subscriptions.values()) {
                for (Map.Entry<Integer, String[]> e : new ArrayList<>(sub.heldBack.entrySet())) {
                    Long last = sub.lastTime.get(e.getKey());
                    if (last == null || now - last >= sub.minInterval) send(sub, e.getKey(), e.getValue(), now);
                }
            }
        }

        private void send(Subscription sub, int idx, String[] row, long now) {
            String[] before = sub.lastSent.get(idx);
            StringBuilder b = new StringBuilder("U,").append(sub.id).append(',').append(idx).append(',');
            boolean merge = "MERGE".equals(sub.mode);
            for (int f = 0; f < row.length; f++) {
                if (f > 0) b.append('|');
                // in MERGE mode a field equal to the one sent before goes as "unchanged" (empty)
                if (merge && before != null && java.util.Objects.equals(before[f], row[f])) continue;
                b.append(encode(row[f]));
            }
            sub.lastSent.put(idx, row);
            sub.heldBack.remove(idx);
            sub.lastTime.put(idx, now);
            push(b.toString());
        }

        /** Runs messages of a sequence in their order; a repeated one is only acknowledged again. */
        synchronized void message(String sequence, int prog, boolean outcome, String message) {
            if (prog < 0 || "*".equals(sequence)) {
                worker.execute(() -> run(sequence, prog, outcome, message));
                return;
            }
            int next = nextProg.getOrDefault(sequence, 1);
            if (prog < next) {
                if (outcome) push("MSGDONE," + sequence + "," + prog);
                return;
            }
            waiting.computeIfAbsent(sequence, k -> new HashMap<>()).put(prog, new String[]{message, String.valueOf(outcome)});
            Map<Integer, String[]> w = waiting.get(sequence);
            while (w.containsKey(next)) {
                String[] m = w.remove(next);
                int p = next;
                worker.execute(() -> run(sequence, p, Boolean.parseBoolean(m[1]), m[0]));
                next++;
            }
            nextProg.put(sequence, next);
        }

        private void run(String sequence, int prog, boolean outcome, String message) {
            try {
                adapters.message(this, message);
                if (outcome && prog >= 0) push("MSGDONE," + sequence + "," + prog);
            } catch (Exception e) {
                if (outcome && prog >= 0) push("MSGFAIL," + sequence + "," + prog + ",1," + encode(String.valueOf(e.getMessage())));
            }
        }
    }
}
