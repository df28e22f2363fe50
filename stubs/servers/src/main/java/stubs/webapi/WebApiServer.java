// Replaces the app's web API on loopback – the web platform (account, trading-account, market and site calls), its
// public API (micro charts), its news stylesheets and economic calendar page, the server-info, icon-version and win/loss sites, the remote logger and the
// marketing-messaging service – as one HTTP server: every path the app calls is distinct, so all its base URLs can
// point at http://127.0.0.1:<port>/. Users come from stubs/webapi/users.json, site data from stubs/webapi/site.json,
// the instruments from the trading stub's trading-data.json. The login answer names the trading and market-data
// stream server (default http://127.0.0.1:8580) and its adapters (default: the trading stub's, see TradingServer).
//
// Run: java stubs.webapi.WebApiServer [port] [--streams=http://127.0.0.1:8580] [--trading-adapter-set=..]
//      [--trading-adapter=..] [--market-adapter-set=..] [--market-adapter=..]
// Tests: WebApiServer s = WebApiServer.start(port); ... s.stop();  (start(0) takes a free port: s.port())
// Besides the app's paths it serves GET /stub/outbox?email= (the mails it "sent": verification and recovery links)
// and GET /stub/session?key= (the signed-in user and current account of a stream key, for the stream server).
// GET /TradingChat is a plain stand-in for the outside trading chat page: it shows the trade the app's bridge gives.
package stubs.webapi;

import atplatform.idl.ATPlatformMessages.SymbolPriceStatisticProto;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import stubs.trading.TradingServer;
import stubs.webapi.Http.Handler;
import stubs.webapi.Http.Req;
import stubs.webapi.Http.Res;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class WebApiServer {

    public static final int DEFAULT_PORT = 8480;
    public static final String DEFAULT_STREAMS = "http://127.0.0.1:8580";

    String streamsHost = DEFAULT_STREAMS;
    String tradingAdapterSet = TradingServer.TRADING_ADAPTER_SET;
    String tradingAdapter = TradingServer.TRADING_DATA_ADAPTER;
    String marketAdapterSet = TradingServer.MARKET_ADAPTER_SET;
    String marketAdapter = TradingServer.MARKET_DATA_ADAPTER;
    Function<String, SymbolPriceStatisticProto> statistics;

    private final Store store;
    private final ServiceApi service;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    private WebApiServer() throws IOException {
        store = new Store();
        AccountApi account = new AccountApi(store, this);
        MarketApi market = new MarketApi(store, this);
        service = new ServiceApi(store);
        route("GET /Account/GetForgeryToken", account::forgeryToken);
        route("POST /Account/LoginMobile", account::login);
        route("POST /Account/LoginByPersonalAreaLoginKeyMobile", account::loginWithKey);
        route("POST /Account/VerifyTwoFactor", account::verifyTwoFactor);
        route("POST /Account/Logout", account::logout);
        route("GET /api/User/GetTradingAccountsUpdated", account::tradingAccounts);
        route("POST /Platform/SwitchAccountMobile", account::switchAccount);
        route("GET /api/Account/GetCompanyBranch", account::companyBranch);
        route("GET /api/Account/GetCountries", account::countries);
        route("POST /api/Account/RegisterDemoMobile", account::registerDemo);
        route("POST /api/Account/RegisterDemoShort", account::registerDemoShort);
        route("GET /api/Account/VerifyAccount", account::verifyAccount);
        route("POST /api/Account/ForgottenPasswordMobile", account::forgotPassword);
        route("POST /api/Account/PasswordRecovery", account::resetPassword);
        route("GET /Platform/Ping", account::ping);
        route("POST /api/User/GetPaLoginData", account::paLoginData);
        route("GET /api/Account/GetOaStatus", account::oaStatus);
        route("GET /pa/login/{key}", account::paPage);
        route("GET /api/user/serverinfo", market::serverInfo);
        route("GET /api/get-percentage", market::winLoss);
        route("GET /api/microcharts", market::microCharts);
        route("GET /api/Trading/getPriceStatisticsAsync", market::priceStatistics);
        route("POST /api/Trading/GetSentiment", r -> market.sentiments(r, account));
        route("GET /InstrumentsIcons/version", market::iconsVersion);
        route("GET /messages-black.css", r -> market.stylesheet(r, "messages-black.css"));
        route("GET /messages-white.css", r -> market.stylesheet(r, "messages-white.css"));
        route("GET /economic-calendar", market::economicCalendar);
        route("POST /api/authenticate", service::loggerAuthenticate);
        route("GET /api/refreshtoken", service::loggerRefresh);
        route("POST /api/logs/save", service::loggerSave);
        route("GET /api/user/GetIterableAuthToken", service::iterableAuthToken);
        for (String event : List.of("trackInAppOpen", "trackInAppClick", "trackInAppClose", "trackInAppDelivery", "inAppConsume")) {
            route("POST /api/events/" + event, r -> service.inAppEvent(r, event));
        }
        route("GET /oa/live", r -> oaPage(r, "OaInProgress"));
        route("GET /oa/demo", r -> oaPage(r, "DemoUserRegistered"));
        route("POST /oa/apply", account::applyLive);
        route("GET /TradingChat", r -> new Res(200, "text/html; charset=utf-8", TRADING_CHAT_PAGE));
        route("GET /stub/outbox", this::outbox);
        route("GET /stub/session", this::session);
    }

    /** Paths match without regard to case, as on the real web platform. */
    private void route(String key, Handler handler) {
        routes.put(key.toLowerCase(), handler);
    }

    public static WebApiServer start(int port) throws IOException {
        return start(port, DEFAULT_STREAMS);
    }

    public static WebApiServer start(int port, String streamsHost) throws IOException {
        WebApiServer s = new WebApiServer();
        s.streamsHost = streamsHost;
        s.listen(port);
        return s;
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "webapi");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", ex -> {
            Res res;
            try {
                Req r = new Req(ex);
                Handler h = routes.get((r.method + " " + r.path).toLowerCase());
                if (h == null && r.path.toLowerCase().startsWith("/api/subscriptions/")
                        && (r.method.equals("PATCH") || r.method.equals("DELETE"))) {
                    h = service::subscription;
                }
                if (h == null && r.path.toLowerCase().startsWith("/pa/login/")) h = routes.get((r.method + " /pa/login/{key}").toLowerCase());
                synchronized (store) {
                    res = h == null ? Http.error(404, "No such endpoint: " + r.method + " " + r.path) : h.handle(r);
                }
            } catch (Exception e) {
                e.printStackTrace();
                res = Http.error(500, String.valueOf(e));
            }
            Http.send(ex, res);
        });
        http.start();
    }

    /** The stream adapters the login and switch answers name (defaults TRADING/TRADE, MARKETDATA/QUOTES). */
    public WebApiServer adapters(String tradingSet, String trading, String marketSet, String market) {
        tradingAdapterSet = tradingSet;
        tradingAdapter = trading;
        marketAdapterSet = marketSet;
        marketAdapter = market;
        return this;
    }

    /** Where the price statistics come from (the trading server's prices) instead of the curve of MarketApi. */
    public WebApiServer statistics(Function<String, SymbolPriceStatisticProto> statistics) {
        this.statistics = statistics;
        return this;
    }

    /** The stream server the login and switch answers name. */
    public WebApiServer streams(String host) {
        streamsHost = host;
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Whether a signed-in session holds this stream key (the key the app gives the stream server as its user). */
    public boolean streamKey(String key) {
        synchronized (store) {
            return store.sessionForKey(key) != null;
        }
    }

    /** The users with their trading accounts now, as JSON in the form of users.json. */
    public String usersJson() {
        synchronized (store) {
            return Http.GSON.toJson(store.users);
        }
    }

    String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The account-opening page (live and demo): its form registers the user as RegisterDemoMobile does, then the page
     *  tells the app's bridge (OaApplication.handleOaEvent) the event and the new user's login key. Opened by a member
     *  (u and oaReference of the app's link), its form registers the member's live application (POST /oa/apply) and
     *  the page gives the bridge the event of its answer. */
    private Res oaPage(Req r, String event) {
        Store.User member = store.findMember(r.q("u"), r.q("oaReference"));
        if (member != null) return new Res(200, "text/html; charset=utf-8", """
                <!DOCTYPE html><html><head><meta name="viewport" content="width=device-width"><title>Open a real account</title></head><body>
                <h1>Open a real account</h1><p>%s, apply for a live account with the details of your registration.</p>
                <form id="oa"><input type="hidden" name="u" value="%s"><input type="hidden" name="oaReference" value="%s">
                <button>Submit application</button></form>
                <script>
                document.getElementById('oa').onsubmit = async e => {
                  e.preventDefault();
                  const form = new URLSearchParams(new FormData(e.target));
                  form.set('__RequestVerificationToken', await (await fetch('/Account/GetForgeryToken')).text());
                  OaApplication.handleOaEvent(await (await fetch('/oa/apply', {method: 'POST', body: form})).text());
                };
                </script></body></html>""".formatted((member.firstName + " " + member.lastName).replace("<", "&lt;"), member.memberId, member.oa.reference));
        StringBuilder countries = new StringBuilder();
        for (Store.Country c : store.site.countries) if (!c.blacklisted) countries.append("<option value=").append(c.id).append('>').append(c.name).append("</option>");
        return new Res(200, "text/html; charset=utf-8", """
                <!DOCTYPE html><html><head><meta name="viewport" content="width=device-width"><title>Open an account</title></head><body>
                <form id="oa"><p><input name="FirstName" placeholder="First name" required> <input name="LastName" placeholder="Last name" required></p>
                <p><select name="CountryId">%s</select></p><p><input name="Email" type="email" placeholder="E-mail" required></p>
                <p><input name="Password" type="password" placeholder="Password" required> <input name="PasswordAgain" type="password" placeholder="Password again" required></p>
                <p id="error"></p><button>Open account</button></form>
                <script>
                document.getElementById('oa').onsubmit = async e => {
                  e.preventDefault();
                  const form = new URLSearchParams(new FormData(e.target));
                  form.set('__RequestVerificationToken', await (await fetch('/Account/GetForgeryToken')).text());
                  const res = await (await fetch('/api/Account/RegisterDemoMobile', {method: 'POST', body: form})).json();
                  if (res.ResponseStatus !== 0) { document.getElementById('error').textContent = res.ErrorMessage; return; }
                  OaApplication.handleOaEvent(JSON.stringify({type: '%s', memberId: res.UserId, email: form.get('Email'), loginKey: res.AccountDetails.LoginKey}));
                };
                </script></body></html>""".formatted(countries, event));
    }

    /** Asks the app's bridge (ZenviaTradingChatJSBridge) for the trade the chat is opened for and shows it. */
    static final String TRADING_CHAT_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Trading chat</title></head><body>"
            + "<h1>Trading chat</h1><p>Your trade:</p><pre id=\"trade\"></pre><script>"
            + "var bridge = window.ZenviaTradingChatJSBridge;"
            + "document.getElementById('trade').textContent = bridge ? bridge.getTradeDetails() : 'No trade details';"
            + "</script></body></html>";

    private Res outbox(Req r) {
        String email = r.q("email");
        List<Map<String, String>> mails = new ArrayList<>();
        for (Map<String, String> m : store.outbox) if (email == null || m.get("to").equalsIgnoreCase(email)) mails.add(m);
        return Http.json(mails);
    }

    private Res session(Req r) {
        Store.Session s = store.sessionForKey(r.q("key"));
        if (s == null) return Http.error(404, "No signed-in session with this key.");
        Store.User u = store.findUser(s.email);
        JsonObject o = new JsonObject();
        o.addProperty("Email", u.email);
        o.addProperty("Name", u.firstName + " " + u.lastName);
        o.addProperty("Branch", u.branch);
        o.addProperty("AccountNumber", s.account);
        o.add("TradingAccounts", Http.GSON.toJsonTree(u.accounts.stream().map(AccountApi::account).toList()));
        return Http.json(o);
    }

    public static void main(String[] args) throws IOException {
        int port = DEFAULT_PORT;
        Map<String, String> opts = new HashMap<>();
        for (String a : args) {
            if (a.startsWith("--") && a.contains("=")) opts.put(a.substring(2, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
            else port = Integer.parseInt(a);
        }
        WebApiServer s = start(port, opts.getOrDefault("streams", DEFAULT_STREAMS));
        s.adapters(opts.getOrDefault("trading-adapter-set", s.tradingAdapterSet), opts.getOrDefault("trading-adapter", s.tradingAdapter),
                opts.getOrDefault("market-adapter-set", s.marketAdapterSet), opts.getOrDefault("market-adapter", s.marketAdapter));
        System.out.println("[webapi] listening on " + s.baseUrl() + ", streams at " + s.streamsHost);
    }
}
