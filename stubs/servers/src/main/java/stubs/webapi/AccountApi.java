// Part of the loopback replacement of the app's web API (see WebApiServer): the account endpoints of the web
// platform – anti-forgery token, log in (e-mail and password, two-factor code, personal-area key), log out, demo
// registration, e-mail verification, forgotten password and reset, trading accounts, switch account,
// personal-area login data and its page, open-account status, a member's live application, company branch and countries.
package stubs.webapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubs.webapi.Http.Req;
import stubs.webapi.Http.Res;
import stubs.webapi.Store.Account;
import stubs.webapi.Store.Grant;
import stubs.webapi.Store.Session;
import stubs.webapi.Store.User;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class AccountApi {

    static final String FORGERY_COOKIE = "__RequestVerificationToken";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Map<String, Integer> CURRENCY_CODES = Map.ofEntries(
            Map.entry("EUR", 5), Map.entry("USD", 6), Map.entry("GBP", 7), Map.entry("CHF", 8), Map.entry("JPY", 9),
            Map.entry("BGN", 10), Map.entry("SEK", 12), Map.entry("BRL", 20), Map.entry("AED", 22),
            Map.entry("KWD", 89), Map.entry("SAR", 128), Map.entry("QAR", 124));
    private static final Map<String, String> BRANCH_CURRENCY = Map.of("UK", "GBP", "LU", "EUR", "PT", "EUR", "BR", "BRL");

    private final Store store;
    private final WebApiServer server;
    private final byte[] secret;

    AccountApi(Store store, WebApiServer server) {
        this.store = store;
        this.server = server;
        this.secret = store.token(32).getBytes(StandardCharsets.UTF_8);
    }

    // ---- anti-forgery: a cookie token, and a form token bound to it and to the signed-in user ----

    private String identity(Req r) {
        Session s = store.signedIn(r);
        return s == null ? "" : s.email.toLowerCase();
    }

    private String formToken(String cookieToken, String identity) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            byte[] sig = mac.doFinal((cookieToken + "|" + identity).getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(sig);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    Res forgeryToken(Req r) {
        String cookieToken = r.cookie(FORGERY_COOKIE);
        boolean fresh = cookieToken == null || cookieToken.isEmpty();
        if (fresh) cookieToken = store.token(24);
        Res res = Http.text(formToken(cookieToken, identity(r)));
        return fresh ? res.cookie(FORGERY_COOKIE, cookieToken) : res;
    }

    /** The form's __RequestVerificationToken must match the cookie and the user signed in now. */
    boolean forgeryOk(Req r) {
        String cookieToken = r.cookie(FORGERY_COOKIE);
        String sent = r.f("__RequestVerificationToken");
        return cookieToken != null && !cookieToken.isEmpty() && sent.equals(formToken(cookieToken, identity(r)));
    }

    static Res forgeryFailed() {
        return Http.error(400, "The required anti-forgery form field \"__RequestVerificationToken\" is not present or invalid.");
    }

    // ---- log in ----

    private static JsonObject failed(int status, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("IsLogged", false);
        o.addProperty("HasNoAccount", false);
        o.addProperty("LoginStatus", status);
        JsonArray errors = new JsonArray();
        errors.add(error);
        o.add("Errors", errors);
        return o;
    }

    Res login(Req r) {
        if (!forgeryOk(r)) return forgeryFailed();
        User u = store.findUser(r.f("AccountNumberOrEmail"));
        if (u == null) return Http.json(failed(4, "Unknown e-mail or account number."));
        if (!u.password.equals(r.f("Password"))) return Http.json(failed(5, "Wrong password."));
        return proceed(r, u, r.fInt("PreferredAccountNumber"), true);
    }

    /** The checks after the credentials; an e-mail/password log-in (askTwoFactor) needs a verified e-mail, and a
     *  code-protected user first gets LoginStatus 8 and a pending session. */
    private Res proceed(Req r, User u, int preferred, boolean askTwoFactor) {
        if (u.locked) return Http.json(failed(3, "The account is locked."));
        if (askTwoFactor && !u.verified) return Http.json(failed(2, "The e-mail address is not verified."));
        Session old = store.session(r);
        if (old != null) store.sessions.remove(old.id);
        Session s = new Session(store.token(18));
        store.sessions.put(s.id, s);
        if (askTwoFactor && u.twoFactorCode != null && !u.twoFactorCode.isEmpty()) {
            s.pendingTwoFactor = u.email;
            s.pendingPreferred = preferred;
            JsonObject o = failed(8, "Two-factor code needed.");
            o.addProperty("UserId", u.memberId);
            return Http.json(o).cookie("WPSession", s.id);
        }
        return signIn(s, u, preferred);
    }

    private Res signIn(Session s, User u, int preferred) {
        long now = System.currentTimeMillis();
        Account current = null;
        for (Account a : u.accounts) {
            if (a.active(now) && (current == null || a.number == preferred)) current = a;
        }
        JsonObject o = new JsonObject();
        o.addProperty("UserId", u.memberId);
        o.addProperty("IsLogged", true);
        o.addProperty("LoginStatus", 1);
        o.add("Errors", new JsonArray());
        if (current == null) {
            store.sessions.remove(s.id);
            o.addProperty("HasNoAccount", true);
            return Http.json(o).expire("WPSession");
        }
        s.email = u.email;
        s.account = current.number;
        s.auth = store.token(24);
        s.key = store.token(16);
        s.pendingTwoFactor = null;
        o.addProperty("HasNoAccount", false);
        JsonObject data = streams(current);
        data.addProperty("Email", u.email);
        data.addProperty("Branch", current.branch != null ? current.branch : u.branch);
        JsonObject user = new JsonObject();
        user.addProperty("AccountNumber", current.number);
        user.addProperty("Platform", String.valueOf(current.platform));
        data.add("User", user);
        data.addProperty("MaxClicks", 10);
        data.addProperty("OaStatus", u.oa.status);
        data.addProperty("OaReference", u.oa.reference);
        data.add("OaPendingActions", Http.GSON.toJsonTree(u.oa.pendingActions));
        data.add("TradingAccounts", accounts(u));
        data.addProperty("IsVerified", u.verified);
        data.addProperty("IsInvestor", false);
        data.addProperty("PreferredLanguage", u.language);
        data.addProperty("Key", s.key);
        o.add("ResponseData", data);
        return Http.json(o).cookie("WPSession", s.id).cookie("WPAuth", s.auth);
    }

    private JsonObject streams(Account a) {
        JsonObject d = new JsonObject();
        d.addProperty("LsMarketDataHost", server.streamsHost);
        d.addProperty("LsMarketDataAdapter", server.marketAdapter);
        d.addProperty("LsMarketDataAdapterSet", server.marketAdapterSet);
        d.addProperty("LsTradingHost", server.streamsHost);
        d.addProperty("LsTradingAdapter", server.tradingAdapter);
        d.addProperty("LsTradingAdapterSet", server.tradingAdapterSet);
        return d;
    }

    static JsonObject account(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("AccountNumber", a.number);
        o.addProperty("IsDemoAccount", a.demo);
        o.addProperty("ExpirationTimestamp", a.expires);
        o.addProperty("Currency", CURRENCY_CODES.getOrDefault(a.currency, 0));
        o.addProperty("CurrencyText", a.currency);
        o.addProperty("DateCreated", a.created);
        o.addProperty("GroupName", a.group);
        o.addProperty("Leverage", a.leverage);
        o.addProperty("Platform", a.platform);
        o.addProperty("Balance", a.balance);
        o.addProperty("Equity", a.equity);
        o.addProperty("IsDynamicPortfolioSwap", a.dps);
        o.addProperty("Branch", a.branch);
        return o;
    }

    private static JsonArray accounts(User u) {
        JsonArray list = new JsonArray();
        for (Account a : u.accounts) {
            JsonObject o = account(a);
            o.addProperty("UserName", u.firstName + " " + u.lastName);
            list.add(o);
        }
        return list;
    }

    Res verifyTwoFactor(Req r) {
        if (!forgeryOk(r)) return forgeryFailed();
        Session s = store.session(r);
        if (s == null || s.pendingTwoFactor == null) return Http.error(401, "No log in waits for a code.");
        User u = store.findUser(s.pendingTwoFactor);
        if (!u.twoFactorCode.equals(r.f("TwoFactorAuthCode").trim())) {
            return Http.json(failed(9, "Wrong two-factor code."));
        }
        return signIn(s, u, s.pendingPreferred);
    }

    Res loginWithKey(Req r) {
        if (!forgeryOk(r)) return forgeryFailed();
        Grant g = store.loginKeys.remove(r.f("LoginKey"));
        User u = g == null ? null : store.findUser(g.email());
        JsonObject result = new JsonObject();
        // AccountNumber 0: the app knows no account yet (a key from account opening), so the key owner's own account
        if (u == null || g.expires() < System.currentTimeMillis() || r.fInt("AccountNumber") != 0 && !owns(u, r.fInt("AccountNumber"))) {
            result.add("LoginResult", failed(5, "The login key is not valid."));
            return Http.json(result);
        }
        Res inner = proceed(r, u, r.fInt("PreferredAccountNumber"), false);
        result.add("LoginResult", Http.GSON.fromJson(inner.body, JsonObject.class));
        Res res = Http.json(result);
        res.setCookies.addAll(inner.setCookies);
        return res;
    }

    private static boolean owns(User u, int number) {
        for (Account a : u.accounts) if (a.number == number) return true;
        return false;
    }

    Res logout(Req r) {
        if (!forgeryOk(r)) return forgeryFailed();
        Session s = store.session(r);
        if (s != null) store.sessions.remove(s.id);
        return Http.text("true").expire("WPAuth").expire("WPSession").expire(FORGERY_COOKIE);
    }

    // ---- signed-in calls ----

    Res tradingAccounts(Req r) {
        Session s = store.signedIn(r);
        if (s == null) return Http.error(401, "Not logged in.");
        return Http.json(accounts(store.findUser(s.email)));
    }

    Res switchAccount(Req r) {
        if (!forgeryOk(r)) return forgeryFailed();
        Session s = store.signedIn(r);
        if (s == null) return Http.error(401, "Not logged in.");
        User u = store.findUser(s.email);
        int number = r.fInt("AccountNumber");
        Account target = null;
        for (Account a : u.accounts) if (a.number == number) target = a;
        JsonObject o = new JsonObject();
        o.addProperty("IsBahamasAccount", target != null && "BH".equals(target.branch));
        if (target == null || !target.active(System.currentTimeMillis())) {
            o.addProperty("Success", false);
            o.addProperty("ErrorStatus", target == null ? 2 : 5);
            return Http.json(o);
        }
        s.account = target.number;
        JsonObject data = streams(target);
        data.addProperty("Branch", target.branch);
        data.addProperty("OaReference", u.oa.reference);
        data.addProperty("OaStatus", oaStatusOrdinal(u.oa.status));
        List<Integer> pending = new ArrayList<>();
        for (String p : u.oa.pendingActions) pending.add(PENDING_ACTIONS.indexOf(p));
        data.add("OaPendingActions", Http.GSON.toJsonTree(pending));
        o.addProperty("Success", true);
        o.addProperty("ErrorStatus", 0);
        o.add("Data", data);
        o.addProperty("OaReference", u.oa.reference);
        o.addProperty("OaStatus", u.oa.status);
        o.add("OaPendingActions", Http.GSON.toJsonTree(u.oa.pendingActions));
        return Http.json(o);
    }

    private static final List<String> OA_STATUSES =
            List.of("Unknown", "ApplicationInProgress", "TradingExperienceRejected", "ApplicationCompleted", "Declined");
    private static final List<String> PENDING_ACTIONS = List.of("none", "verifyEmail", "uploadDocuments", "addTaxResidency");

    private static int oaStatusOrdinal(String status) {
        return Math.max(0, OA_STATUSES.indexOf(status));
    }

    Res paLoginData(Req r) {
        if (!forgeryOk(r)) return forgeryFailed();
        Session s = store.signedIn(r);
        if (s == null) return Http.error(401, "Not logged in.");
        JsonObject o = new JsonObject();
        o.addProperty("LoginKey", store.issueLoginKey(store.findUser(s.email), s.account));
        return Http.json(o);
    }

    /** GET /pa/login/{key}[?..&page=deposit|withdraw|..]: the personal-area page a GetPaLoginData key opens (once). */
    Res paPage(Req r) {
        Grant g = store.loginKeys.remove(r.path.substring("/pa/login/".length()));
        if (g == null || g.expires() < System.currentTimeMillis()) return Http.error(404, "The login key is not valid.");
        User u = store.findUser(g.email());
        String page = r.q("page") == null || r.q("page").isBlank() ? "personal area" : r.q("page");
        String body = "<html><body><h1>" + (u.firstName + " " + u.lastName).replace("<", "&lt;") + "</h1><p>Account " + g.account()
                + "</p><p id=\"page\">" + page.replace("<", "&lt;") + "</p></body></html>";
        return new Res(200, "text/html; charset=utf-8", body);
    }

    Res ping(Req r) {
        return store.signedIn(r) == null ? Http.error(401, "Not logged in.") : Http.json(new JsonObject());
    }

    Res oaStatus(Req r) {
        User u = store.findByOaReference(r.q("reference"));
        if (u == null) return Http.error(404, "No application with this reference.");
        JsonObject o = new JsonObject();
        o.addProperty("OaStatus", u.oa.status);
        o.add("OaPendingActions", Http.GSON.toJsonTree(u.oa.pendingActions));
        for (Account a : u.accounts) {
            if (!a.demo) {
                o.addProperty("liveAccountNumber", a.number);
                o.addProperty("liveAccountPlatform", String.valueOf(a.platform));
                JsonObject live = account(a);
                live.addProperty("UserName", u.firstName + " " + u.lastName);
                o.add("liveAccount", live);
                break;
            }
        }
        return Http.json(o);
    }

    /** A member's live application from the account-opening page: approved at once (completed, a live account opened)
     *  when nothing is pending, else in progress; the answer is the event the page gives the app's bridge. */
    Res applyLive(Req r) {
        if (!forgeryOk(r)) return forgeryFailed();
        User u = store.findMember(r.f("u"), r.f("oaReference"));
        if (u == null) return Http.error(404, "No such member.");
        boolean approved = u.oa.pendingActions.isEmpty();
        u.oa.status = approved ? "ApplicationCompleted" : "ApplicationInProgress";
        if (approved) store.openLive(u, BRANCH_CURRENCY.getOrDefault(u.branch, "USD"));
        JsonObject o = new JsonObject();
        o.addProperty("type", approved ? "OaSubmitted" : "OaInProgress");
        o.addProperty("memberId", u.memberId);
        o.addProperty("oaReference", u.oa.reference);
        o.add("pendingActions", Http.GSON.toJsonTree(u.oa.pendingActions));
        return Http.json(o);
    }

    // ---- registration and passwords ----

    private static JsonObject status(int status, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("ResponseStatus", status);
        if (error != null) o.addProperty("ErrorMessage", error);
        return o;
    }

    private static String passwordProblem(String password, String again) {
        if (!password.equals(again)) return "The passwords do not match.";
        if (password.length() < 8 || !password.matches(".*[A-Za-z].*") || !password.matches(".*\\d.*")) {
            return "The password needs at least 8 characters with letters and digits.";
        }
        return null;
    }

    Res registerDemo(Req r) {
        if (!forgeryOk(r)) return forgeryFailed();
        String email = r.f("Email").trim();
        Store.Country country = store.country(r.fInt("CountryId"));
        String problem = r.f("FirstName").isBlank() || r.f("LastName").isBlank() ? "First and last name are required."
                : !EMAIL.matcher(email).matches() ? "The e-mail address is not valid."
                : store.findUser(email) != null ? "This e-mail address is already registered."
                : country == null ? "Unknown country."
                : country.blacklisted ? "Registration is not available in this country."
                : passwordProblem(r.f("Password"), r.f("PasswordAgain"));
        if (problem != null) return Http.json(status(1, problem));
        User u = new User();
        u.email = email;
        u.password = r.f("Password");
        u.firstName = r.f("FirstName").trim();
        u.lastName = r.f("LastName").trim();
        u.country = country.code;
        u.memberId = store.token(8);
        u.branch = r.f("Branch").isBlank() ? country.defaultBranch : r.f("Branch");
        u.language = r.f("Language").isBlank() ? "en" : r.f("Language");
        u.oa.pendingActions.add("verifyEmail");
        u.verificationHash = store.token(18);
        store.users.add(u);
        Account a = store.openDemo(u, BRANCH_CURRENCY.getOrDefault(u.branch, "USD"));
        store.mail(email, "Verify your e-mail address", server.baseUrl() + "Account/Verify?vhash=" + u.verificationHash);
        JsonObject o = status(0, null);
        o.addProperty("UserId", u.memberId);
        JsonObject details = new JsonObject();
        details.addProperty("LoginKey", store.issueLoginKey(u, a.number));
        details.addProperty("AccountNumber", a.number);
        details.addProperty("IsVerified", false);
        o.add("AccountDetails", details);
        return Http.json(o);
    }

    Res registerDemoShort(Req r) {
        if (!forgeryOk(r)) return forgeryFailed();
        User u = store.findUser(r.f("AccountNumberOrEmail"));
        if (u == null || !u.password.equals(r.f("Password"))) return Http.json(status(1, "Wrong e-mail or password."));
        if (u.locked) return Http.json(status(1, "The account is locked."));
        store.openDemo(u, BRANCH_CURRENCY.getOrDefault(u.branch, "USD"));
        JsonObject o = status(0, null);
        o.addProperty("UserId", u.memberId);
        return Http.json(o);
    }

    Res verifyAccount(Req r) {
        String hash = r.q("verificationHash");
        User u = null;
        for (User x : store.users) if (hash != null && hash.equals(x.verificationHash)) u = x;
        if (u == null) return Http.json(status(1, "The verification link is not valid."));
        u.verified = true;
        u.verificationHash = null;
        u.oa.pendingActions.remove("verifyEmail");
        long now = System.currentTimeMillis();
        Account first = null;
        for (Account a : u.accounts) if (first == null && a.active(now)) first = a;
        JsonObject o = status(0, null);
        o.addProperty("UserId", u.memberId);
        o.addProperty("source", "verification");
        if (first != null) {
            o.addProperty("AccountNumber", first.number);
            o.addProperty("LoginKey", store.issueLoginKey(u, first.number));
        }
        return Http.json(o);
    }

    Res forgotPassword(Req r) {
        if (!forgeryOk(r)) return forgeryFailed();
        User u = store.findUser(r.f("email"));
        JsonObject o = new JsonObject();
        if (u == null || !u.email.equalsIgnoreCase(r.f("email").trim())) {
            o.addProperty("status", "NoSuchEmail");
        } else if (u.locked) {
            o.addProperty("status", "RestrictedUser");
        } else {
            String key = store.token(24);
            store.recoveryKeys.put(key, new Grant(u.email, 0, System.currentTimeMillis() + Store.RECOVERY_KEY_MS));
            store.mail(u.email, "Reset your password", server.baseUrl() + "Account/PasswordRecovery?passwordRecoveryKey=" + key);
            o.addProperty("status", "OK");
        }
        return Http.json(o);
    }

    /** ResponseStatus: 0 success, 1 failed, 2 key not found, 3 key expired. */
    Res resetPassword(Req r) {
        if (!forgeryOk(r)) return forgeryFailed();
        String key = r.f("passwordRecoveryKey");
        Grant g = store.recoveryKeys.get(key);
        if (g == null) return Http.json(status(2, "The recovery key was not found."));
        if (g.expires() < System.currentTimeMillis()) {
            store.recoveryKeys.remove(key);
            return Http.json(status(3, "The recovery key has expired."));
        }
        String problem = passwordProblem(r.f("password"), r.f("confirmPassword"));
        if (problem != null) return Http.json(status(1, problem));
        store.recoveryKeys.remove(key);
        store.findUser(g.email()).password = r.f("password");
        return Http.json(status(0, null));
    }

    // ---- countries ----

    Res companyBranch(Req r) {
        String code = r.q("Code");
        String branch = store.site.branch;
        for (Store.Country c : store.site.countries) if (c.code.equalsIgnoreCase(code)) branch = c.defaultBranch;
        JsonObject o = new JsonObject();
        o.addProperty("DefaultBranch", branch);
        return Http.json(o);
    }

    Res countries(Req r) {
        String lang = r.q("lang");
        JsonArray list = new JsonArray();
        for (Store.Country c : store.site.countries) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", c.id);
            o.addProperty("Name", c.name);
            o.addProperty("TranslatedName", c.names.get(lang));
            o.addProperty("PhoneCode", c.phoneCode);
            o.addProperty("DefaultBranch", c.defaultBranch);
            o.addProperty("Blacklisted", c.blacklisted);
            o.addProperty("IsRiskLimited", c.riskLimited);
            list.add(o);
        }
        return Http.json(list);
    }
}
