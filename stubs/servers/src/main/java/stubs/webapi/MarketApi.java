// Part of the loopback replacement of the app's web API (see WebApiServer): the market and site endpoints – server
// info, price statistics (base64 of atplatform.idl GetSymbolPriceStatisticNotificationProto), micro-chart ticks,
// client sentiments, instrument-icon version, win/loss percentages and the economic calendar page. Prices follow a deterministic curve per symbol
// of the trading stub (trading-data.json: reference price, digits, spread, volatility), sampled once a minute, so
// every figure is computed from it; linked to the trading server, the price statistics are its prices.
package stubs.webapi;

import atplatform.idl.ATPlatformMessages.GetSymbolPriceStatisticNotificationProto;
import atplatform.idl.ATPlatformMessages.SymbolPriceStatisticProto;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubs.webapi.Http.Req;
import stubs.webapi.Http.Res;
import stubs.webapi.Store.Market;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

final class MarketApi {

    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private final Store store;
    private final WebApiServer server;

    MarketApi(Store store, WebApiServer server) {
        this.store = store;
        this.server = server;
    }

    /** Bid of the symbol in the minute that holds the instant, as an integer scaled by 10^digits. */
    static int bid(Market m, long millis) {
        double minute = Math.floorDiv(millis, MINUTE);
        double phase = (m.symbol.hashCode() & 0xffff) / 65536.0 * 2 * Math.PI;
        double wave = 0.6 * Math.sin(2 * Math.PI * minute / 1440 + phase)
                + 0.3 * Math.sin(2 * Math.PI * minute / 97 + 2 * phase)
                + 0.1 * Math.sin(2 * Math.PI * minute / 13 + 3 * phase);
        double mid = m.price * (1 + m.volatility * wave);
        return (int) Math.round((mid - m.spread / 2) * Math.pow(10, m.digits));
    }

    static int ask(Market m, long millis) {
        return bid(m, millis) + (int) Math.round(m.spread * Math.pow(10, m.digits));
    }

    Res serverInfo(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("Domain", store.site.domain);
        o.addProperty("Branch", store.site.branch);
        o.addProperty("DefaultCorpUrl", server.baseUrl());
        o.addProperty("DefaultPaUrl", server.baseUrl());
        return Http.json(o);
    }

    /** Current bid/ask, the day's (UTC) lowest and highest bid so far, and the previous day's closing bid: the trading
     *  server's when linked (stubs.Servers), else the curve's. */
    Res priceStatistics(Req r) {
        long now = System.currentTimeMillis();
        long dayStart = now - Math.floorMod(now, DAY);
        GetSymbolPriceStatisticNotificationProto.Builder all = GetSymbolPriceStatisticNotificationProto.newBuilder();
        for (String symbol : r.qs("symbols")) {
            if (server.statistics != null) {
                SymbolPriceStatisticProto s = server.statistics.apply(symbol);
                if (s != null) all.addStatistics(s);
                continue;
            }
            Market m = store.market(symbol);
            if (m == null) continue;
            int min = Integer.MAX_VALUE;
            int max = Integer.MIN_VALUE;
            for (long t = dayStart; t <= now; t += MINUTE) {
                int b = bid(m, t);
                min = Math.min(min, b);
                max = Math.max(max, b);
            }
            all.addStatistics(SymbolPriceStatisticProto.newBuilder()
                    .setSymbol(symbol)
                    .setBid(bid(m, now))
                    .setAsk(ask(m, now))
                    .setMinBid(min)
                    .setMaxBid(max)
                    .setPreviousDayClosePrice(bid(m, dayStart - MINUTE)));
        }
        return Http.text(Base64.getEncoder().encodeToString(all.build().toByteArray()));
    }

    /** The bid at each full hour of the last 24 hours, oldest first. */
    Res microCharts(Req r) {
        String clientId = r.header("Client-Id");
        if (clientId == null || clientId.isBlank()) return Http.error(401, "Client-Id header required.");
        long hour = System.currentTimeMillis() / HOUR * HOUR;
        JsonArray list = new JsonArray();
        for (String symbol : r.qs("symbols")) {
            Market m = store.market(symbol);
            if (m == null) continue;
            JsonArray points = new JsonArray();
            for (int i = 23; i >= 0; i--) {
                long t = hour - i * HOUR;
                JsonObject p = new JsonObject();
                p.addProperty("timestamp", t);
                p.addProperty("price", bid(m, t));
                points.add(p);
            }
            JsonObject o = new JsonObject();
            o.addProperty("symbol", symbol);
            o.addProperty("digits", m.digits);
            o.add("chartPoints", points);
            list.add(o);
        }
        return Http.json(list);
    }

    /** Share of clients holding the symbol long, in whole percent; polled again after NextUpdate milliseconds. */
    Res sentiments(Req r, AccountApi accounts) {
        if (!accounts.forgeryOk(r)) return AccountApi.forgeryFailed();
        Map<String, Integer> percentages = new LinkedHashMap<>();
        for (String symbol : r.fs("Symbols")) {
            Market m = store.market(symbol);
            int total = m == null ? 0 : m.longClients + m.shortClients;
            if (total > 0) percentages.put(symbol, (int) Math.round(100.0 * m.longClients / total));
        }
        JsonObject o = new JsonObject();
        o.add("Percentages", Http.GSON.toJsonTree(percentages));
        o.addProperty("NextUpdate", 60_000);
        return Http.json(o);
    }

    /** The message stylesheets of the news view; answered 304 when unchanged since If-Modified-Since. */
    Res stylesheet(Req r, String name) throws java.io.IOException {
        String lastModified = store.site.stylesLastModified;
        if (lastModified.equals(r.header("If-Modified-Since"))) return new Res(304, "text/css", "");
        try (java.io.InputStream in = MarketApi.class.getResourceAsStream("/stubs/webapi/" + name)) {
            Res res = new Res(200, "text/css; charset=utf-8", new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            res.headers.put("Last-Modified", lastModified);
            return res;
        }
    }

    /** The economic calendar page: the days of this week (UTC), the current one marked, styled with the message
     *  stylesheet of the theme asked for (theme=light: messages-white.css, else messages-black.css). */
    Res economicCalendar(Req r) {
        boolean light = "light".equalsIgnoreCase(r.q("theme"));
        java.time.LocalDate today = java.time.LocalDate.now(java.time.ZoneOffset.UTC);
        StringBuilder days = new StringBuilder();
        for (java.time.LocalDate d = today.with(java.time.DayOfWeek.MONDAY), end = d.plusDays(7); d.isBefore(end); d = d.plusDays(1)) {
            days.append(d.equals(today) ? "<tr><th>" : "<tr><td>").append(d.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH))
                    .append(d.equals(today) ? "</th><th>" : "</td><td>").append(d).append(d.equals(today) ? "</th></tr>" : "</td></tr>");
        }
        return new Res(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Economic calendar</title>"
                + "<link rel=\"stylesheet\" href=\"/messages-" + (light ? "white" : "black") + ".css\"></head><body class=\"at-html-message\">"
                + "<h1>Economic calendar</h1><table>" + days + "</table></body></html>");
    }

    Res iconsVersion(Req r) {
        return Http.text(store.site.iconsVersion);
    }

    Res winLoss(Req r) {
        JsonArray list = new JsonArray();
        for (Store.WinLoss w : store.site.winLoss) {
            JsonObject o = new JsonObject();
            o.addProperty("id", w.id);
            o.addProperty("branch", w.branch);
            o.addProperty("domain", w.domain);
            o.addProperty("locale", w.locale);
            JsonObject data = new JsonObject();
            data.addProperty("percentage", w.percentage);
            o.add("data", data);
            list.add(o);
        }
        return Http.json(list);
    }
}
