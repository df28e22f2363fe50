// Part of the loopback replacement of the app's web API (see WebApiServer): the users, trading accounts and site
// data loaded from users.json and site.json, the instruments of the trading stub (stubs/trading/trading-data.json),
// and the state the real back office keeps: web sessions, stream keys,
// one-time personal-area login keys, e-mail verification hashes, password-recovery keys and the mails it "sends".
package stubs.webapi;

import com.google.gson.reflect.TypeToken;
import stubs.trading.TradingData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Store {

    static final long SESSION_IDLE_MS = 20 * 60_000L;
    static final long LOGIN_KEY_MS = 30 * 60_000L;
    static final long RECOVERY_KEY_MS = 60 * 60_000L;
    static final long DEMO_DAYS_MS = 30L * 24 * 3600_000L;

    static final class User {
        String email;
        String password;
        String firstName;
        String lastName;
        String country;
        String memberId;
        String branch;
        String language = "en";
        boolean verified;
        boolean locked;
        String twoFactorCode;
        String verificationHash;
        Oa oa = new Oa();
        List<Account> accounts = new ArrayList<>();
    }

    static final class Oa {
        String reference;
        String status = "Unknown";
        List<String> pendingActions = new ArrayList<>();
    }

    static final class Account {
        int number;
        boolean demo;
        String currency = "USD";
        double balance;
        double equity;
        int leverage;
        int platform;
        String group;
        String created;
        long expires;
        String branch;
        boolean dps;

        boolean active(long now) {
            return !(demo && expires != 0 && expires < now);
        }
    }

    static final class Country {
        int id;
        String code;
        String name;
        Map<String, String> names = new HashMap<>();
        String phoneCode;
        String defaultBranch;
        boolean blacklisted;
        boolean riskLimited;
    }

    static final class Market {
        String symbol;
        int digits;
        double price;
        double spread;
        double volatility;
        int longClients;
        int shortClients;
    }

    static final class WinLoss {
        int id;
        String branch;
        String domain;
        String locale;
        double percentage;
    }

    static final class Site {
        String domain;
        String branch;
        String iconsVersion;
        String stylesLastModified;
        List<String> loggerPublicKeys = new ArrayList<>();
        List<String> iterableApiKeys = new ArrayList<>();
        List<Country> countries = new ArrayList<>();
        List<WinLoss> winLoss = new ArrayList<>();
    }

    static final class Session {
        final String id;
        String email;
        String auth;
        int account;
        String key;
        String pendingTwoFactor;
        int pendingPreferred;
        long lastSeen = System.currentTimeMillis();

        Session(String id) {
            this.id = id;
        }
    }

    /** A key that stands for one user for a while: login key, recovery key. */
    record Grant(String email, int account, long expires) {
    }

    final List<User> users;
    final Site site;
    final List<Market> markets = new ArrayList<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Grant> loginKeys = new HashMap<>();
    final Map<String, Grant> recoveryKeys = new HashMap<>();
    final List<Map<String, String>> outbox = new ArrayList<>();
    final Map<String, Long> loggerTokens = new HashMap<>();
    final List<Object> savedLogs = new ArrayList<>();
    final Map<String, List<String>> iterableSubscriptions = new HashMap<>();
    final List<Map<String, Object>> iterableEvents = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    Store() throws IOException {
        users = load("users.json", new TypeToken<List<User>>() { });
        site = load("site.json", new TypeToken<Site>() { });
        for (User u : users) {
            if (u.memberId == null) u.memberId = token(8);
        }
        // the trading stub's symbols; the web curve swings about as far in a day as its per-minute walk
        for (TradingData.SymbolData t : TradingData.load().symbols) {
            Market m = new Market();
            m.symbol = t.id;
            m.digits = t.digits;
            m.price = t.price;
            m.spread = t.spread;
            m.volatility = t.volatility * Math.sqrt(24 * 60);
            m.longClients = t.longClients;
            m.shortClients = t.shortClients;
            markets.add(m);
        }
    }

    private static <T> T load(String name, TypeToken<T> type) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/stubs/webapi/" + name)) {
            if (in == null) throw new IOException("missing resource stubs/webapi/" + name);
            return Http.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type.getType());
        }
    }

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /** By e-mail (any case) or by the number of one of the user's trading accounts. */
    User findUser(String emailOrAccount) {
        String s = emailOrAccount == null ? "" : emailOrAccount.trim();
        for (User u : users) {
            if (u.email.equalsIgnoreCase(s)) return u;
            for (Account a : u.accounts) {
                if (String.valueOf(a.number).equals(s)) return u;
            }
        }
        return null;
    }

    User findByOaReference(String reference) {
        for (User u : users) {
            if (u.oa.reference != null && u.oa.reference.equals(reference)) return u;
        }
        return null;
    }

    /** The user of this member id whose application has this reference. */
    User findMember(String memberId, String reference) {
        User u = findByOaReference(reference);
        return u != null && u.memberId.equals(memberId) ? u : null;
    }

    Country country(int id) {
        for (Country c : site.countries) if (c.id == id) return c;
        return null;
    }

    Market market(String symbol) {
        for (Market m : markets) if (m.symbol.equals(symbol)) return m;
        return null;
    }

    int nextAccountNumber() {
        int max = 700000;
        for (User u : users) for (Account a : u.accounts) max = Math.max(max, a.number);
        return max + 1;
    }

    /** A new demo account of the user's branch, open for 30 days; first in the user's list, so a log-in that names
     *  no account opens it. */
    Account openDemo(User u, String currency) {
        long now = System.currentTimeMillis();
        Account a = new Account();
        a.number = nextAccountNumber();
        a.demo = true;
        a.currency = currency;
        a.balance = 100_000;
        a.equity = 100_000;
        a.leverage = 30;
        a.platform = 1;
        a.group = "demo-" + currency.toLowerCase();
        a.created = java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).toString();
        a.expires = now + DEMO_DAYS_MS;
        a.branch = u.branch;
        u.accounts.add(0, a);
        return a;
    }

    /** The live account of the user's approved application, after the demo ones. */
    void openLive(User u, String currency) {
        Account a = new Account();
        a.number = nextAccountNumber();
        a.currency = currency;
        a.leverage = 30;
        a.platform = 1;
        a.group = "live-" + currency.toLowerCase();
        a.created = java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).toString();
        a.branch = u.branch;
        u.accounts.add(a);
    }

    String issueLoginKey(User u, int account) {
        String key = token(18);
        loginKeys.put(key, new Grant(u.email, account, System.currentTimeMillis() + LOGIN_KEY_MS));
        return key;
    }

    void mail(String to, String subject, String link) {
        outbox.add(Map.of("to", to, "subject", subject, "link", link));
        System.out.println("[webapi] mail to " + to + ": " + subject + " " + link);
    }

    /** The live session of the WPSession cookie; sessions idle longer than 20 minutes are ended. */
    Session session(Http.Req r) {
        String id = r.cookie("WPSession");
        Session s = id == null ? null : sessions.get(id);
        if (s == null) return null;
        long now = System.currentTimeMillis();
        if (s.lastSeen + SESSION_IDLE_MS < now) {
            sessions.remove(id);
            return null;
        }
        s.lastSeen = now;
        return s;
    }

    /** The signed-in session: both WPSession and its WPAuth ticket. */
    Session signedIn(Http.Req r) {
        Session s = session(r);
        return s != null && s.email != null && s.auth != null && s.auth.equals(r.cookie("WPAuth")) ? s : null;
    }

    Session sessionForKey(String key) {
        for (Session s : sessions.values()) {
            if (s.key != null && s.key.equals(key) && s.email != null) return s;
        }
        return null;
    }
}
