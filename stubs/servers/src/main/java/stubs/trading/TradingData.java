// Replaces the trading platform's account and instrument database: the small data file
// stubs/trading/trading-data.json (symbols with their settings and sessions, news) and the trading accounts of the
// web API's users in stubs/webapi/users.json (one list of accounts for both stubs; an account may add its "mode" and
// its past closed trades, "history").
package stubs.trading;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TradingData {

    public static class AccountData {
        @SerializedName("number")
        public int id;
        public String customerName;
        public String currency;
        public double balance;
        public int leverage;
        public String mode = "HEDGING";
        public String tradeSettingsSet = "STANDARD";
        public double marginCallLevel = 100;
        public double stopOutLevel = 50;
        public String country;
        /** Days a position must stay open (the symbols' noDayTradingNumberOfDays): above 0 the app trades only through its chat. */
        public int noDayTradingNumberOfDays;
        public List<ClosedTradeData> history = new ArrayList<>();
    }

    /** A trade closed before the server started, priced from the walk at its open and close times. */
    public static class ClosedTradeData {
        public String symbol;
        public String type;
        public double lots;
        public double openHoursAgo;
        public double closeHoursAgo;
    }

    /** A user of users.json: the name and country its accounts carry. */
    static class UserData {
        String firstName;
        String lastName;
        String country;
        List<AccountData> accounts = new ArrayList<>();
    }

    public static class SessionData {
        public List<Integer> days;
        public String start;
        public String end;
    }

    public static class SymbolData {
        public String id;
        public String description;
        public int group;
        public int digits;
        public double price;
        public double spread;
        public double volatility;
        public double contractSize;
        public double minLots;
        public double maxLots;
        public double step;
        public String baseCurrency;
        public String profitCurrency;
        public int askMarkup;
        public int bidMarkup;
        public double hedgedMarginPercentage;
        public double longSwap;
        public double shortSwap;
        /** Clients holding the symbol long and short (the web API's sentiment). */
        public int longClients;
        public int shortClients;
        public List<SessionData> sessions = new ArrayList<>();
    }

    public static class GroupData {
        public int id;
        public String name;
        public int rank;
        /** -1: a top-level group (the app's root group id). */
        public int parentId = -1;
    }

    public static class NewsData {
        public String id;
        public String title;
        public String html;
        public double hoursAgo;
    }

    public long seed;
    public long tickMillis;
    public int historyDays;
    public String timeZone;
    public List<AccountData> accounts = new ArrayList<>();
    public List<GroupData> groups = new ArrayList<>();
    public List<SymbolData> symbols = new ArrayList<>();
    public List<NewsData> news = new ArrayList<>();

    public static TradingData load() throws IOException {
        TradingData data;
        try (Reader r = new InputStreamReader(TradingData.class.getResourceAsStream("/stubs/trading/trading-data.json"),
                StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(r, TradingData.class);
        }
        try (Reader r = new InputStreamReader(TradingData.class.getResourceAsStream("/stubs/webapi/users.json"),
                StandardCharsets.UTF_8)) {
            data.accounts = accounts(r);
        }
        return data;
    }

    /** The trading accounts of the users in the JSON of users.json (from the file, or the web API's users now). */
    public static List<AccountData> accounts(Reader usersJson) {
        List<AccountData> list = new ArrayList<>();
        for (UserData u : new Gson().fromJson(usersJson, UserData[].class)) {
            for (AccountData a : u.accounts) {
                a.customerName = u.firstName + " " + u.lastName;
                a.country = u.country;
                list.add(a);
            }
        }
        return list;
    }

    public SymbolData symbol(String id) {
        for (SymbolData s : symbols) if (s.id.equals(id)) return s;
        return null;
    }
}
