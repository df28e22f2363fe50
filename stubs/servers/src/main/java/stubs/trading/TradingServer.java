// Replaces the trading platform's Lightstreamer servers (trading stream and market-data stream) on loopback:
// adapter set TRADING (data adapter TRADE, items TRADE.TR_<key>, TRADE.NTF_TR_<accountId>, TRADE.NTF_ME_|<lang>)
// carries the app's requests as messages and the replies and notifications as RAW updates with the fields
// LsRequestId, TypeId and Base64Body; adapter set MARKETDATA (data adapter QUOTES) streams items MDF_<symbolId>
// with the fields symbolID, digits, bid and ask (bid and ask as one char per byte, least significant first).
// The accounts are the web API's (stubs/webapi/users.json). Linked to the web API in one JVM (stubs.Servers), only
// the stream keys it issued sign in, and accounts it opened since (demo registration) are known too.
// Run: java stubs.trading.TradingServer [port] (default 8580), or start(port)/stop() in-process.
package stubs.trading;

import atplatform.idl.ATPlatformCommon;
import atplatform.idl.ATPlatformCommon.MessageTypeProto;
import atplatform.idl.ATPlatformMessages;
import atplatform.idl.ATPlatformMessages.HistoryQuotesPeriodProto;
import atplatform.idl.ATPlatformNews;
import atplatform.idl.ATPlatformPriceAlerts;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.Message;

import java.io.IOException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class TradingServer implements TlcpServer.Adapters {

    public static final String TRADING_ADAPTER_SET = "TRADING";
    public static final String TRADING_DATA_ADAPTER = "TRADE";
    public static final String MARKET_ADAPTER_SET = "MARKETDATA";
    public static final String MARKET_DATA_ADAPTER = "QUOTES";

    private final TlcpServer tlcp = new TlcpServer(this);
    private TradingData data;
    private MarketData market;
    private TradingEngine engine;
    private ScheduledExecutorService ticker;
    private final ThreadLocal<TlcpServer.Session> current = new ThreadLocal<>();
    private Predicate<String> streamKeys;
    private Supplier<String> webUsers;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8580;
        new TradingServer().start(port);
        System.out.println("Trading stub listening on http://127.0.0.1:" + port);
    }

    /** Before start: the web API's check of a stream key, and its users as JSON (see WebApiServer). */
    public void link(Predicate<String> streamKeys, Supplier<String> webUsers) {
        this.streamKeys = streamKeys;
        this.webUsers = webUsers;
    }

    public void start(int port) throws IOException {
        data = TradingData.load();
        long now = System.currentTimeMillis();
        market = new MarketData(data.symbols, data.seed, data.tickMillis, data.historyDays, now);
        engine = new TradingEngine(data, market, this::send);
        engine.webUsers = webUsers;
        tlcp.start(port);
        ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "market-ticks");
            t.setDaemon(true);
            return t;
        });
        ticker.scheduleAtFixedRate(this::tick, data.tickMillis, data.tickMillis, TimeUnit.MILLISECONDS);
    }

    public int port() {
        return tlcp.port();
    }

    public void stop() {
        if (ticker != null) ticker.shutdownNow();
        tlcp.stop();
    }

    /** The symbol's price statistics as the web API serves them: the current quote, the day's lowest and highest bid
     *  and the previous day's close, from the same bars as the symbols' (null for an unknown symbol). */
    public ATPlatformMessages.SymbolPriceStatisticProto statistics(String symbolId) {
        if (!market.has(symbolId)) return null;
        MarketData.Tick t = market.current(symbolId);
        List<MarketData.Bar> days = market.bars(symbolId, 24 * 60, false, 2);
        MarketData.Bar today = days.get(days.size() - 1);
        return ATPlatformMessages.SymbolPriceStatisticProto.newBuilder().setSymbol(symbolId).setBid(t.bid()).setAsk(t.ask())
                .setMinBid(today.low()).setMaxBid(today.high()).setPreviousDayClosePrice((days.size() > 1 ? days.get(0) : today).close()).build();
    }

    public TradingEngine engine() {
        return engine;
    }

    /** The trading service behind the streams stops (false) or starts again (true) while the streams stay up: every
     *  session is told on its accounts' notification items (SERVICE_STATUS_NOTIFICATION, not UP while it is down). */
    public void service(boolean up) {
        Map<String, String> v = new LinkedHashMap<>();
        v.put("LsRequestId", "0");
        v.put("TypeId", String.valueOf(MessageTypeProto.SERVICE_STATUS_NOTIFICATION.getNumber()));
        v.put("Base64Body", Base64.getEncoder().encodeToString(ATPlatformCommon.ServiceStatusNotificationProto.newBuilder()
                .setServiceStatus(up ? ATPlatformCommon.ServiceStatusProto.UP : ATPlatformCommon.ServiceStatusProto.UNKNOWN_SERVICE_STATUS)
                .build().toByteArray()));
        for (TlcpServer.Session s : tlcp.sessions()) {
            for (String item : s.items()) if (item.contains(".NTF_TR_")) s.publish(item, v);
        }
    }

    private void tick() {
        try {
            market.tickAll(System.currentTimeMillis());
            for (TradingData.SymbolData s : data.symbols) tlcp.publish("MDF_" + s.id, quote(s));
            engine.onTick();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private Map<String, String> quote(TradingData.SymbolData s) {
        MarketData.Tick t = market.current(s.id);
        Map<String, String> v = new LinkedHashMap<>();
        v.put("symbolID", s.id);
        v.put("digits", String.valueOf(s.digits));
        v.put("bid", bytesAsChars(t.bid()));
        v.put("ask", bytesAsChars(t.ask()));
        return v;
    }

    /** The int as chars of one byte each, least significant first, without trailing zero bytes. */
    static String bytesAsChars(int value) {
        StringBuilder b = new StringBuilder();
        for (int v = value; v != 0; v >>>= 8) b.append((char) (v & 0xFF));
        return b.toString();
    }

    // ---- TLCP adapters ----

    @Override
    public String authenticate(String adapterSet, String user) {
        if (!TRADING_ADAPTER_SET.equals(adapterSet) && !MARKET_ADAPTER_SET.equals(adapterSet)) return "Adapter set not available";
        if (user == null || user.isEmpty()) return "Missing key";
        if (streamKeys != null && !streamKeys.test(user)) return "Unknown key";
        return null;
    }

    @Override
    public void subscribed(TlcpServer.Session session, String dataAdapter, String item) {
        if (item.startsWith("MDF_")) {
            TradingData.SymbolData s = data.symbol(item.substring(4));
            // the current price goes to the new subscription at once
            if (s != null) session.publish(item, quote(s));
        }
    }

    @Override
    public void message(TlcpServer.Session session, String message) throws Exception {
        JsonObject json = JsonParser.parseString(message).getAsJsonObject();
        int typeId = json.get("TypeId").getAsInt();
        int req = json.get("LsRequestId").getAsInt();
        String body64 = json.has("Base64Body") && !json.get("Base64Body").isJsonNull() ? json.get("Base64Body").getAsString() : "";
        byte[] body = Base64.getMimeDecoder().decode(body64);
        // the app sends right after subscribing: the reply waits (a little) for its item to be active
        for (int i = 0; i < 60 && trItem(session) == null; i++) Thread.sleep(50);
        current.set(session);
        try {
            handle(session, MessageTypeProto.forNumber(typeId), req, body);
        } catch (TradingEngine.TradeException e) {
            send(0, req, MessageTypeProto.ERROR_NOTIFICATION,
                    ATPlatformCommon.ErrorNotificationProto.newBuilder().setErrorCode(e.code).build());
        } finally {
            current.remove();
        }
    }

    private static String trItem(TlcpServer.Session s) {
        for (String i : s.items()) if (i.contains(".TR_")) return i;
        return null;
    }

    /** A reply (request id not 0, while its request runs) goes to the asking session; the rest to the account's items. */
    private void send(int accountId, int req, MessageTypeProto type, Message body) {
        Map<String, String> v = new LinkedHashMap<>();
        v.put("LsRequestId", String.valueOf(req));
        v.put("TypeId", String.valueOf(type.getNumber()));
        v.put("Base64Body", Base64.getEncoder().encodeToString(body.toByteArray()));
        TlcpServer.Session s = current.get();
        if (s != null && req != 0) {
            String item = trItem(s);
            if (item != null) s.publish(item, v);
            return;
        }
        for (TlcpServer.Session other : tlcp.sessions()) {
            for (String item : other.items()) if (item.endsWith(".NTF_TR_" + accountId)) other.publish(item, v);
        }
    }

    private void reply(int req, MessageTypeProto type, Message body) {
        send(0, req, type, body);
    }

    private void handle(TlcpServer.Session session, MessageTypeProto type, int req, byte[] body) throws Exception {
        if (type == null) throw new TradingEngine.TradeException(ATPlatformCommon.ErrorCodeProto.UNKNOWN_ERROR_CODE);
        switch (type) {
            case GET_SERVER_PUBLIC_INFO_REQUEST -> reply(req, MessageTypeProto.GET_SERVER_PUBLIC_INFO_NOTIFICATION,
                    ATPlatformCommon.GetServerPublicInfoNotificationProto.newBuilder()
                            .setTimeZone(ATPlatformCommon.PlatformTimeZoneProto.valueOf(data.timeZone)).build());
            case GET_ACCOUNT_DETAILS_FOR_ACCOUNT_REQUEST -> {
                int id = ATPlatformMessages.GetAccountDetailsForAccountRequestProto.parseFrom(body).getAccountId();
                reply(req, MessageTypeProto.GET_ACCOUNT_DETAILS_FOR_ACCOUNT_NOTIFICATION,
                        ATPlatformMessages.AccountNotificationProto.newBuilder().setAccount(account(id)).build());
            }
            case GET_SYMBOLS_BY_TRADE_SET_REQUEST -> reply(req, MessageTypeProto.GET_SYMBOLS_BY_TRADE_SET_NOTIFICATION, symbols(session));
            case GET_SYMBOLS_MARKUP_SETTINGS_BY_MARKUP_SET_REQUEST -> {
                ATPlatformMessages.GetSymbolsMarkupSettingsByMarkupSetNotificationProto.Builder b =
                        ATPlatformMessages.GetSymbolsMarkupSettingsByMarkupSetNotificationProto.newBuilder();
                for (TradingData.SymbolData s : data.symbols) {
                    b.putSymbolsMarkupSettings(s.id, ATPlatformMessages.MarkupSettingsProto.newBuilder().setSymbolId(s.id)
                            .setSymbolGroupId(s.group).setAskMarkup(s.askMarkup).setBidMarkup(s.bidMarkup).build());
                }
                reply(req, MessageTypeProto.GET_SYMBOLS_MARKUP_SETTINGS_BY_MARKUP_SET_NOTIFICATION, b.build());
            }
            // the hedge settings travel in each symbol (hedgedMarginPercentage); the reply marks the step done
            case GET_SYMBOLS_HEDGE_SETTINGS_BY_HEDGE_SET_REQUEST -> reply(req, MessageTypeProto.GET_SYMBOLS_HEDGE_SETTINGS_BY_HEDGE_SET_NOTIFICATION,
                    ATPlatformMessages.GetSymbolsHedgeSettingsByHedgeSetNotificationProto.getDefaultInstance());
            case GET_SYMBOL_TRADING_SESSIONS_FOR_ACCOUNT_REQUEST -> {
                ATPlatformMessages.GetSymbolTradingSessionsForAccountRequestProto r =
                        ATPlatformMessages.GetSymbolTradingSessionsForAccountRequestProto.parseFrom(body);
                engine.account(r.getAccountId());
                ATPlatformMessages.GetSymbolTradingSessionsForAccountNotificationProto.Builder b =
                        ATPlatformMessages.GetSymbolTradingSessionsForAccountNotificationProto.newBuilder();
                for (TradingData.SymbolData s : data.symbols) {
                    if (r.getSymbolsCount() == 0 || r.getSymbolsList().contains(s.id)) b.addSymbolTradingSessions(sessions(s));
                }
                reply(req, MessageTypeProto.GET_SYMBOL_TRADING_SESSIONS_FOR_ACCOUNT_NOTIFICATION, b.build());
            }
            case GET_OPENED_ORDERS_FOR_ACCOUNT_REQUEST -> {
                int id = ATPlatformMessages.GetOpenedOrdersForAccountRequestProto.parseFrom(body).getAccountId();
                reply(req, MessageTypeProto.GET_OPENED_ORDERS_FOR_ACCOUNT_NOTIFICATION,
                        ATPlatformMessages.GetOpenedOrdersForAccountNotificationProto.newBuilder().addAllOrders(engine.openOrders(id)).build());
            }
            case GET_CLOSED_ORDERS_FOR_ACCOUNT_REQUEST -> {
                ATPlatformMessages.GetClosedOrdersForAccountRequestProto r = ATPlatformMessages.GetClosedOrdersForAccountRequestProto.parseFrom(body);
                ATPlatformMessages.GetClosedOrdersForAccountNotificationProto.Builder b = ATPlatformMessages.GetClosedOrdersForAccountNotificationProto
                        .newBuilder().addAllOrders(engine.closedOrders(r.getAccountId(), r.getFrom(), r.getTo()));
                // the opening deposit, when it falls in the window
                TradingData.AccountData a = engine.account(r.getAccountId()).data;
                long depositTime = engine.started - (long) data.historyDays * 86_400_000L / 2;
                if ((r.getFrom() == 0 || depositTime >= r.getFrom()) && (r.getTo() == 0 || depositTime <= r.getTo())) {
                    b.addAccountBalanceOperations(ATPlatformMessages.AccountBalanceOperationProto.newBuilder().setId(1).setAccountId(a.id)
                            .setBalanceChangeType(ATPlatformMessages.BalanceChangeTypeProto.CLIENT_DEPOSIT).setAmount(a.balance)
                            .setComment("Deposit").setTimestamp(depositTime));
                }
                reply(req, MessageTypeProto.GET_CLOSED_ORDERS_FOR_ACCOUNT_NOTIFICATION, b.build());
            }
            case GET_OPEN_PORTFOLIO_FOR_ACCOUNT_REQUEST -> {
                int id = ATPlatformMessages.GetOpenPortfolioForAccountRequestProto.parseFrom(body).getAccountId();
                engine.account(id);
                reply(req, MessageTypeProto.GET_OPEN_PORTFOLIO_FOR_ACCOUNT_NOTIFICATION, ATPlatformMessages.GetOpenPortfolioForAccountNotificationProto
                        .newBuilder().setPortfolio(ATPlatformMessages.PortfolioProto.newBuilder().setId(id).setAccountId(id)).build());
            }
            case GET_CLOSED_PORTFOLIOS_FOR_ACCOUNT_REQUEST -> {
                engine.account(ATPlatformMessages.GetClosedPortfoliosForAccountRequestProto.parseFrom(body).getAccountId());
                reply(req, MessageTypeProto.GET_CLOSED_PORTFOLIOS_FOR_ACCOUNT_NOTIFICATION,
                        ATPlatformMessages.GetClosedPortfoliosForAccountNotificationProto.getDefaultInstance());
            }
            case CLOSE_PORTFOLIO_REQUEST -> {
                ATPlatformMessages.PortfolioProto p = ATPlatformMessages.PortfolioRequestProto.parseFrom(body).getPortfolio();
                int id = p.getAccountId() != 0 ? p.getAccountId() : (int) p.getId();
                for (ATPlatformMessages.OrderProto o : engine.openOrders(id)) {
                    if (!TradingEngine.isPending(o)) engine.closeOrder(req, ATPlatformMessages.OrderRequestProto.newBuilder().setAccountId(id).setOrderId(o.getId()).build());
                }
                reply(req, MessageTypeProto.CLOSE_PORTFOLIO_NOTIFICATION, ATPlatformMessages.PortfolioNotificationProto.newBuilder().setPortfolio(p).build());
            }
            case GET_LAST_TICKS_REQUEST -> {
                String symbol = ATPlatformMessages.GetLastTicksRequestProto.parseFrom(body).getSymbol();
                engine.symbol(symbol);
                ATPlatformMessages.GetLastTicksNotificationProto.Builder b = ATPlatformMessages.GetLastTicksNotificationProto.newBuilder();
                for (MarketData.Tick t : market.lastTicks(symbol, 100)) {
                    b.addTicks(ATPlatformMessages.TickProto.newBuilder().setAsk(t.ask()).setBid(t.bid()).setTimestamp(t.time()));
                }
                reply(req, MessageTypeProto.GET_LAST_TICKS_NOTIFICATION, b.build());
            }
            case GET_HISTORY_QUOTES_REQUEST -> reply(req, MessageTypeProto.GET_HISTORY_QUOTES_NOTIFICATION,
                    history(ATPlatformMessages.GetHistoryQuotesRequestProto.parseFrom(body)));
            case OPEN_ORDER_REQUEST -> engine.openOrder(req, ATPlatformMessages.OrderRequestProto.parseFrom(body));
            case UPDATE_ORDER_REQUEST -> engine.updateOrder(req, ATPlatformMessages.OrderRequestProto.parseFrom(body));
            case CLOSE_ORDER_REQUEST -> engine.closeOrder(req, ATPlatformMessages.OrderRequestProto.parseFrom(body));
            case PARTIAL_CLOSE_ORDER_REQUEST -> engine.partialClose(req, ATPlatformMessages.OrderRequestProto.parseFrom(body));
            case CLOSE_HEDGED_ORDERS_REQUEST -> engine.closeBy(req, ATPlatformMessages.OrderRequestProto.parseFrom(body));
            case NET_ORDERS_REQUEST -> engine.netAll(req, ATPlatformMessages.OrderRequestProto.parseFrom(body));
            case CANCEL_ORDER_REQUEST -> engine.cancelOrder(req, ATPlatformMessages.OrderRequestProto.parseFrom(body));
            case MARGIN_REQUIREMENT_CHECK_REQUEST -> {
                ATPlatformMessages.MarginRequirementCheckRequestProto r = ATPlatformMessages.MarginRequirementCheckRequestProto.parseFrom(body);
                double required = engine.requiredMargin(r.getAccountId(), r.getSymbol(), r.getType(), r.getLots(), r.getIsClose());
                // the markups here are the level two ones, a price distance on top of the quotes, which already carry the
                // symbol's markups (GET_SYMBOLS_MARKUP_SETTINGS): the engine fills at those quotes, so it adds none
                reply(req, MessageTypeProto.MARGIN_REQUIREMENT_CHECK_NOTIFICATION, ATPlatformMessages.MarginRequirementCheckNotificationProto
                        .newBuilder().setRequiredMargin(required).setAskMarkup(0).setBidMarkup(0).build());
            }
            case GET_ACTIVE_PRICE_ALERTS_FOR_ACCOUNT_REQUEST, GET_INACTIVE_PRICE_ALERTS_FOR_ACCOUNT_REQUEST -> {
                ATPlatformPriceAlerts.GetPriceAlertsForAccountRequestProto r = ATPlatformPriceAlerts.GetPriceAlertsForAccountRequestProto.parseFrom(body);
                boolean active = type == MessageTypeProto.GET_ACTIVE_PRICE_ALERTS_FOR_ACCOUNT_REQUEST;
                reply(req, active ? MessageTypeProto.GET_ACTIVE_PRICE_ALERTS_FOR_ACCOUNT_NOTIFICATION : MessageTypeProto.GET_INACTIVE_PRICE_ALERTS_FOR_ACCOUNT_NOTIFICATION,
                        ATPlatformPriceAlerts.GetPriceAlertsForAccountNotificationProto.newBuilder()
                                .addAllPriceAlerts(engine.alerts(r.getAccountId(), active, r.getSkip(), r.getTake())).build());
            }
            case CREATE_PRICE_ALERT_FOR_ACCOUNT_REQUEST, UPDATE_PRICE_ALERT_FOR_ACCOUNT_REQUEST -> {
                ATPlatformPriceAlerts.PriceAlertRequestProto r = ATPlatformPriceAlerts.PriceAlertRequestProto.parseFrom(body);
                boolean create = type == MessageTypeProto.CREATE_PRICE_ALERT_FOR_ACCOUNT_REQUEST;
                if (!create && r.getId() == 0) throw new TradingEngine.TradeException(ATPlatformCommon.ErrorCodeProto.INVALID_ORDER_STATE);
                ATPlatformPriceAlerts.PriceAlertProto p = engine.saveAlert(r.getAccountId(), create ? 0 : r.getId(), r.getSymbolId(),
                        r.getValue(), r.getPriceAlertType(), r.getExpirationTimestamp());
                reply(req, create ? MessageTypeProto.CREATE_PRICE_ALERT_FOR_ACCOUNT_NOTIFICATION : MessageTypeProto.UPDATE_PRICE_ALERT_FOR_ACCOUNT_NOTIFICATION,
                        ATPlatformPriceAlerts.PriceAlertNotificationProto.newBuilder().setAccountId(r.getAccountId()).setPriceAlert(p).build());
            }
            case DELETE_PRICE_ALERT_FOR_ACCOUNT_REQUEST -> {
                ATPlatformPriceAlerts.PriceAlertRequestProto r = ATPlatformPriceAlerts.PriceAlertRequestProto.parseFrom(body);
                reply(req, MessageTypeProto.DELETE_PRICE_ALERT_FOR_ACCOUNT_NOTIFICATION, ATPlatformPriceAlerts.PriceAlertNotificationProto
                        .newBuilder().setAccountId(r.getAccountId()).setPriceAlert(engine.deleteAlert(r.getAccountId(), r.getId())).build());
            }
            case GET_NEWS_REQUEST -> {
                int take = ATPlatformNews.GetNewsRequestProto.parseFrom(body).getTake();
                ATPlatformNews.GetNewsNotificationProto.Builder b = ATPlatformNews.GetNewsNotificationProto.newBuilder();
                data.news.stream().sorted((x, y) -> Double.compare(x.hoursAgo, y.hoursAgo))
                        .limit(take > 0 ? take : Long.MAX_VALUE).forEach(n -> b.addNews(news(n)));
                reply(req, MessageTypeProto.GET_NEWS_NOTIFICATION, b.build());
            }
            case GET_NEWS_DETAILS_REQUEST -> {
                String id = ATPlatformNews.GetNewsDetailsRequestProto.parseFrom(body).getId();
                TradingData.NewsData n = data.news.stream().filter(x -> x.id.equals(id)).findFirst()
                        .orElseThrow(() -> new TradingEngine.TradeException(ATPlatformCommon.ErrorCodeProto.UNKNOWN_ERROR_CODE));
                reply(req, MessageTypeProto.GET_NEWS_DETAILS_NOTIFICATION, ATPlatformNews.GetNewsDetailsNotificationProto.newBuilder().setNews(news(n)).build());
            }
            default -> throw new TradingEngine.TradeException(ATPlatformCommon.ErrorCodeProto.UNKNOWN_ERROR_CODE);
        }
    }

    private ATPlatformNews.NewsMessageProto news(TradingData.NewsData n) {
        return ATPlatformNews.NewsMessageProto.newBuilder().setId(n.id).setTitle(n.title).setHtml(n.html)
                // the app reads the date as ISO text (UTC, whole seconds) and also parses it with the same pattern
                .setPublicationDate(java.time.Instant.ofEpochMilli(engine.started - (long) (n.hoursAgo * 3_600_000))
                        .truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString()).build();
    }

    private ATPlatformMessages.AccountProto account(int id) throws TradingEngine.TradeException {
        TradingEngine.Account a = engine.account(id);
        synchronized (engine) {
            TradingData.AccountData d = a.data;
            return ATPlatformMessages.AccountProto.newBuilder()
                    .setAccountMode(ATPlatformMessages.AccountModeProto.valueOf(d.mode)).setCustomerName(d.customerName)
                    .setCurrencyIsoCode(d.currency).setLeverageMultiplier(d.leverage).setIsEnabled(true).setIsTradeEnabled(true)
                    .setTradeSettingsSet(d.tradeSettingsSet).setMarginCallLevel(d.marginCallLevel).setStopOutLevel(d.stopOutLevel)
                    .setPortfolioUnrealizedProfit(engine.unrealized(a)).setCountryIsoCode(d.country)
                    .setMargin(engine.margin(a, null)).setBalance(Math.round(a.balance * 100) / 100.0).setEquity(engine.equity(a)).build();
        }
    }

    /** The symbols of the session's account (its notification item TRADE.NTF_TR_<accountId>), with its no-day-trading days. */
    private ATPlatformMessages.GetSymbolsByTradeSetNotificationProto symbols(TlcpServer.Session session) {
        ATPlatformMessages.GetSymbolsByTradeSetNotificationProto.Builder b = ATPlatformMessages.GetSymbolsByTradeSetNotificationProto.newBuilder();
        int noDayTradingDays = 0;
        for (String item : session.items()) {
            TradingEngine.Account a;
            synchronized (engine) {
                a = item.contains(".NTF_TR_") ? engine.accounts.get(Integer.parseInt(item.substring(item.indexOf(".NTF_TR_") + 8))) : null;
            }
            if (a != null) noDayTradingDays = a.data.noDayTradingNumberOfDays;
        }
        for (TradingData.GroupData g : data.groups) {
            b.addSymbolGroups(ATPlatformMessages.SymbolGroupProto.newBuilder().setId(g.id).setName(g.name).setRank(g.rank).setParentId(g.parentId));
        }
        for (TradingData.SymbolData s : data.symbols) {
            MarketData.Tick t = market.current(s.id);
            List<MarketData.Bar> days = market.bars(s.id, 24 * 60, false, 2);
            MarketData.Bar today = days.get(days.size() - 1);
            MarketData.Bar yesterday = days.size() > 1 ? days.get(0) : today;
            b.addSymbols(ATPlatformMessages.SymbolProto.newBuilder().setSymbolId(s.id).setDescription(s.description)
                    .setIconName(s.id.toLowerCase()).setSymbolGroupId(s.group).setDigits(s.digits)
                    .setLastBid(t.bid()).setLastAsk(t.ask()).setPreviousDayClosePrice(yesterday.close())
                    .setLastDayLowPrice(today.low()).setLastDayHighPrice(today.high()).setLastDayOpenPrice(today.open())
                    .setMinLots(s.minLots).setMaxLots(s.maxLots).setStep(s.step)
                    .setTradeType(ATPlatformMessages.TradeTypeProto.FULL_ACCESS)
                    // the app converts a CFD_LEVERAGE symbol's profit from its base currency, others' from the profit currency
                    .setCategoryType(s.baseCurrency.equals(s.profitCurrency) ? ATPlatformMessages.CategoryTypeProto.CFD_LEVERAGE : ATPlatformMessages.CategoryTypeProto.UNKNOWN_CATEGORY_TYPE)
                    .setPriceUnitType(s.group == 1 ? ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS : ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_POINTS)
                    .setSwapType(ATPlatformMessages.SwapAmountTypeProto.SWAP_POINTS).setLongPositionsSwap(s.longSwap).setShortPositionsSwap(s.shortSwap)
                    .setContractSize(s.contractSize).setContractSizeDenominator(1).setTickSize(1 / Math.pow(10, s.digits))
                    .setTickSizeMultiplier(1).setTrailingStopMaxRange(1000).setHedgedMarginPercentage(s.hedgedMarginPercentage)
                    .setBaseCurrencyIsoCode(s.baseCurrency).setProfitCurrencyIsoCode(s.profitCurrency).setNoDayTradingNumberOfDays(noDayTradingDays));
        }
        return b.build();
    }

    private static ATPlatformMessages.SymbolTradingSessionsProto sessions(TradingData.SymbolData s) {
        ATPlatformMessages.SymbolTradingSessionsProto.Builder b = ATPlatformMessages.SymbolTradingSessionsProto.newBuilder().setSymbolId(s.id);
        for (TradingData.SessionData d : s.sessions) {
            String[] from = d.start.split(":"), to = d.end.split(":");
            for (int day : d.days) {
                b.addTradingSession(ATPlatformMessages.TradingSessionProto.newBuilder().setDayOfWeek(day)
                        .setStartHour(Integer.parseInt(from[0])).setStartMinute(Integer.parseInt(from[1]))
                        .setEndHour(Integer.parseInt(to[0])).setEndMinute(Integer.parseInt(to[1])));
            }
        }
        return b.build();
    }

    private ATPlatformMessages.GetHistoryQuotesNotificationProto history(ATPlatformMessages.GetHistoryQuotesRequestProto r) throws TradingEngine.TradeException {
        HistoryQuotesPeriodProto period = r.getPeriod();
        int minutes = switch (period) {
            case M1 -> 1;
            case M5 -> 5;
            case M15 -> 15;
            case M30 -> 30;
            case H1 -> 60;
            case H4 -> 240;
            case W1 -> 7 * 24 * 60;
            default -> 24 * 60;
        };
        int count = r.getCountOfTheLastBars() > 0 ? r.getCountOfTheLastBars() : 300;
        ATPlatformMessages.GetHistoryQuotesNotificationProto.Builder b = ATPlatformMessages.GetHistoryQuotesNotificationProto.newBuilder().setPeriod(period);
        for (String symbol : r.getSymbolsList()) {
            engine.symbol(symbol);
            ATPlatformMessages.SymbolHistoryQuotesProto.Builder q = ATPlatformMessages.SymbolHistoryQuotesProto.newBuilder().setSymbol(symbol);
            for (MarketData.Bar bar : market.bars(symbol, minutes, period == HistoryQuotesPeriodProto.MN, count)) {
                q.addQuotes(ATPlatformMessages.HistoryQuoteProto.newBuilder().setStartTimestamp(bar.start()).setOpen(bar.open())
                        .setHigh(bar.high()).setLow(bar.low()).setClose(bar.close()).setCloseAsk(bar.closeAsk()).setVolume(bar.volume()));
            }
            b.addQuotes(q);
        }
        return b.build();
    }
}
