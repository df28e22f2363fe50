// Replaces the trading platform's dealing back end: accounts (balance, equity, margin, free margin), market and
// pending orders filled at the walk's prices plus the symbol's markup, stop loss / take profit / expiry / stop out
// on every tick, modify, close in full or in part, close by, net, cancel, the margin check, price alerts that fire
// when the price crosses them, news, and the closed orders of each account. Requests and replies are the
// atplatform.idl protobuf messages; every reply or error carries the request's LsRequestId.
package stubs.trading;

import atplatform.idl.ATPlatformCommon.ErrorCodeProto;
import atplatform.idl.ATPlatformCommon.MessageTypeProto;
import atplatform.idl.ATPlatformCommon.OrderStateProto;
import atplatform.idl.ATPlatformCommon.OrderTransactionTypeProto;
import atplatform.idl.ATPlatformCommon.OrderTypeProto;
import atplatform.idl.ATPlatformMessages.AccountTradeSummaryProto;
import atplatform.idl.ATPlatformMessages.OrderNotificationProto;
import atplatform.idl.ATPlatformMessages.OrderProto;
import atplatform.idl.ATPlatformMessages.OrderRequestProto;
import atplatform.idl.ATPlatformPriceAlerts.PriceAlertProto;
import atplatform.idl.ATPlatformPriceAlerts.PriceAlertStateProto;
import atplatform.idl.ATPlatformPriceAlerts.PriceAlertTypeProto;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

public class TradingEngine {

    /** Where the engine's messages go: a reply to a request, or a notification for an account. */
    public interface Output {
        void send(int accountId, int lsRequestId, MessageTypeProto type, Message body);
    }

    /** A refused request: its error code goes back as ERROR_NOTIFICATION. */
    public static class TradeException extends Exception {
        final ErrorCodeProto code;

        TradeException(ErrorCodeProto code) {
            super(code.name());
            this.code = code;
        }
    }

    static final class Account {
        final TradingData.AccountData data;
        double balance;
        final Map<Long, OrderProto> open = new LinkedHashMap<>();
        final List<OrderProto> closed = new ArrayList<>();
        final Map<Long, PriceAlertProto> alerts = new LinkedHashMap<>();
        boolean marginCalled;

        Account(TradingData.AccountData data) {
            this.data = data;
            this.balance = data.balance;
        }

        boolean netting() {
            return "NETTING".equals(data.mode);
        }
    }

    final TradingData data;
    final MarketData market;
    private final Output out;
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(5_000_000);
    final long started = System.currentTimeMillis();
    /** The web API's users as JSON, when linked to it; null otherwise. */
    Supplier<String> webUsers;

    public TradingEngine(TradingData data, MarketData market, Output out) {
        this.data = data;
        this.market = market;
        this.out = out;
        for (TradingData.AccountData a : data.accounts) {
            Account acc = new Account(a);
            accounts.put(a.id, acc);
            for (TradingData.ClosedTradeData h : a.history) acc.closed.add(pastTrade(a.id, h));
        }
    }

    private OrderProto pastTrade(int accountId, TradingData.ClosedTradeData h) {
        TradingData.SymbolData s = data.symbol(h.symbol);
        long openTime = started - (long) (h.openHoursAgo * 3_600_000);
        long closeTime = started - (long) (h.closeHoursAgo * 3_600_000);
        boolean buy = "BUY".equals(h.type);
        int spread = market.spread(s.id);
        double openMid = market.midAt(s.id, openTime), closeMid = market.midAt(s.id, closeTime);
        double openPrice = toPrice(s, buy ? openMid + spread / 2.0 + s.askMarkup : openMid - spread / 2.0 - s.bidMarkup);
        double closePrice = toPrice(s, buy ? closeMid - spread / 2.0 - s.bidMarkup : closeMid + spread / 2.0 + s.askMarkup);
        OrderProto o = OrderProto.newBuilder().setId(ids.incrementAndGet()).setAccountId(accountId).setSymbol(s.id)
                .setOrderType(buy ? OrderTypeProto.BUY : OrderTypeProto.SELL).setLots(h.lots)
                .setOpenPrice(openPrice).setClosePrice(closePrice).setOpenTime(openTime).setCloseTime(closeTime)
                .setLastExecutionTime(closeTime).setState(OrderStateProto.CLOSED).build();
        return o.toBuilder().setProfit(profitAt(o, closePrice, accounts.get(accountId) == null ? null : currencyOf(accountId))).build();
    }

    private String currencyOf(int accountId) {
        for (TradingData.AccountData a : data.accounts) if (a.id == accountId) return a.currency;
        return "USD";
    }

    // ---- prices ----

    static double toPrice(TradingData.SymbolData s, double points) {
        return Math.round(points) / Math.pow(10, s.digits);
    }

    /** The price a buy opens at (ask plus markup) or a sell opens at (bid less markup). */
    double openPrice(TradingData.SymbolData s, boolean buy) {
        MarketData.Tick t = market.current(s.id);
        return toPrice(s, buy ? t.ask() + s.askMarkup : t.bid() - s.bidMarkup);
    }

    /** The price a position closes at: a buy sells at the bid, a sell buys at the ask. */
    double closePrice(TradingData.SymbolData s, boolean buy) {
        return openPrice(s, !buy);
    }

    static boolean isBuy(OrderTypeProto t) {
        return t == OrderTypeProto.BUY || t == OrderTypeProto.BUY_LIMIT || t == OrderTypeProto.BUY_STOP;
    }

    static boolean isPending(OrderProto o) {
        return o.getState() == OrderStateProto.PENDING;
    }

    /** Units of currency 'to' for one unit of currency 'from', from the symbols' current prices. */
    double rate(String from, String to) {
        if (from.equals(to)) return 1;
        for (TradingData.SymbolData s : data.symbols) {
            MarketData.Tick t = market.current(s.id);
            double mid = (t.bid() + t.ask()) / 2.0 / Math.pow(10, s.digits);
            if (s.baseCurrency.equals(from) && s.profitCurrency.equals(to)) return mid;
            if (s.baseCurrency.equals(to) && s.profitCurrency.equals(from)) return 1 / mid;
        }
        // through USD
        if (!from.equals("USD") && !to.equals("USD")) return rate(from, "USD") * rate("USD", to);
        return 1;
    }

    double profitAt(OrderProto o, double price, String currency) {
        TradingData.SymbolData s = data.symbol(o.getSymbol());
        double diff = isBuy(o.getOrderType()) ? price - o.getOpenPrice() : o.getOpenPrice() - price;
        double p = diff * o.getLots() * s.contractSize * rate(s.profitCurrency, currency == null ? s.profitCurrency : currency);
        return Math.round(p * 100) / 100.0;
    }

    /** An order that never opened (pending, cancelled, deleted, rejected) has no profit. */
    double profit(Account a, OrderProto o) {
        if (o.getState() != OrderStateProto.OPEN) return 0;
        TradingData.SymbolData s = data.symbol(o.getSymbol());
        return profitAt(o, closePrice(s, isBuy(o.getOrderType())), a.data.currency);
    }

    /** Margin of the account's positions, hedged lots of a symbol at the symbol's hedged margin percentage. */
    double margin(Account a, OrderProto extra) {
        Map<String, double[]> lots = new LinkedHashMap<>();
        List<OrderProto> all = new ArrayList<>(a.open.values());
        if (extra != null) all.add(extra);
        for (OrderProto o : all) {
            if (isPending(o)) continue;
            double[] ls = lots.computeIfAbsent(o.getSymbol(), k -> new double[2]);
            ls[isBuy(o.getOrderType()) ? 0 : 1] += o.getLots();
        }
        double m = 0;
        for (Map.Entry<String, double[]> e : lots.entrySet()) {
            TradingData.SymbolData s = data.symbol(e.getKey());
            double hedged = Math.min(e.getValue()[0], e.getValue()[1]);
            double net = Math.abs(e.getValue()[0] - e.getValue()[1]);
            double effective = net + 2 * hedged * s.hedgedMarginPercentage / 100.0;
            m += marginOf(a, s, effective);
        }
        return Math.round(m * 100) / 100.0;
    }

    double marginOf(Account a, TradingData.SymbolData s, double lots) {
        MarketData.Tick t = market.current(s.id);
        double mid = (t.bid() + t.ask()) / 2.0 / Math.pow(10, s.digits);
        return lots * s.contractSize * mid / a.data.leverage * rate(s.profitCurrency, a.data.currency);
    }

    double unrealized(Account a) {
        double p = 0;
        for (OrderProto o : a.open.values()) p += profit(a, o);
        return Math.round(p * 100) / 100.0;
    }

    double equity(Account a) {
        return Math.round((a.balance + unrealized(a)) * 100) / 100.0;
    }

    AccountTradeSummaryProto summary(Account a) {
        AccountTradeSummaryProto.Builder b = AccountTradeSummaryProto.newBuilder()
                .setBalance(Math.round(a.balance * 100) / 100.0).setMargin(margin(a, null));
        // the app also reads the unrealised profit of the portfolio here, when the message has the field
        setIfPresent(b, "portfolioUnrealizedProfit", unrealized(a));
        return b.build();
    }

    static void setIfPresent(Message.Builder b, String field, Object value) {
        Descriptors.FieldDescriptor f = b.getDescriptorForType().findFieldByName(field);
        if (f != null) b.setField(f, value);
    }

    // ---- requests ----

    synchronized Account account(int id) throws TradeException {
        Account a = accounts.get(id);
        // an account the web API opened since the start (demo registration)
        if (a == null && webUsers != null) {
            for (TradingData.AccountData d : TradingData.accounts(new StringReader(webUsers.get()))) {
                if (d.id == id) accounts.put(id, a = new Account(d));
            }
        }
        if (a == null) throw new TradeException(ErrorCodeProto.UNAUTHORIZED);
        return a;
    }

    TradingData.SymbolData symbol(String id) throws TradeException {
        TradingData.SymbolData s = data.symbol(id);
        if (s == null) throw new TradeException(ErrorCodeProto.TRADE_DISABLED);
        return s;
    }

    private OrderNotificationProto notification(Account a, OrderProto o) {
        return OrderNotificationProto.newBuilder().setOrder(o.toBuilder().setProfit(profit(a, o))).setAccountTradeSummary(summary(a)).build();
    }

    private void checkVolume(TradingData.SymbolData s, double lots) throws TradeException {
        double steps = lots / s.step;
        if (lots < s.minLots - 1e-9 || lots > s.maxLots + 1e-9 || Math.abs(steps - Math.round(steps)) > 1e-6) {
            throw new TradeException(ErrorCodeProto.INVALID_VOLUME);
        }
    }

    /** Free margin must cover the margin after the change; with none left at all the error is NO_MONEY. */
    private void checkMargin(Account a, OrderProto extra) throws TradeException {
        double equity = equity(a);
        double before = margin(a, null);
        double after = margin(a, extra);
        if (after <= before) return;
        if (equity - before <= 0) throw new TradeException(ErrorCodeProto.NO_MONEY);
        if (after > equity) throw new TradeException(ErrorCodeProto.NOT_ENOUGH_MONEY);
    }

    /** Stop loss below and take profit above the reference price for a buy, the other way for a sell. */
    private void checkStops(boolean buy, double reference, double stopLoss, double takeProfit) throws TradeException {
        if (stopLoss > 0 && (buy ? stopLoss >= reference : stopLoss <= reference)) {
            throw new TradeException(ErrorCodeProto.INVALID_ORDER_PRICE_TAKE_PROFIT_OR_STOP_LOSS);
        }
        if (takeProfit > 0 && (buy ? takeProfit <= reference : takeProfit >= reference)) {
            throw new TradeException(ErrorCodeProto.INVALID_ORDER_PRICE_TAKE_PROFIT_OR_STOP_LOSS);
        }
    }

    private void checkPendingPrice(TradingData.SymbolData s, OrderTypeProto type, double price) throws TradeException {
        double ask = openPrice(s, true), bid = openPrice(s, false);
        boolean ok = switch (type) {
            case BUY_LIMIT -> price > 0 && price < ask;
            case BUY_STOP -> price > ask;
            case SELL_LIMIT -> price > bid;
            case SELL_STOP -> price > 0 && price < bid;
            default -> false;
        };
        if (!ok) throw new TradeException(ErrorCodeProto.INVALID_ORDER_PRICE_TAKE_PROFIT_OR_STOP_LOSS);
    }

    public synchronized void openOrder(int req, OrderRequestProto r) throws TradeException {
        Account a = account(r.getAccountId());
        TradingData.SymbolData s = symbol(r.getSymbol());
        OrderTypeProto type = r.getType();
        if (type == OrderTypeProto.UNKNOWN || type == OrderTypeProto.UNRECOGNIZED) throw new TradeException(ErrorCodeProto.INVALID_ORDER_TYPE);
        checkVolume(s, r.getLots());
        long now = System.currentTimeMillis();
        if (r.getExpiration() != 0 && r.getExpiration() <= now) throw new TradeException(ErrorCodeProto.INVALID_ORDER_EXPIRATION);
        boolean buy = isBuy(type);
        boolean market = type == OrderTypeProto.BUY || type == OrderTypeProto.SELL;
        double price = market ? openPrice(s, buy) : r.getPrice();
        if (!market) checkPendingPrice(s, type, price);
        checkStops(buy, market ? closePrice(s, buy) : price, r.getStopLoss(), r.getTakeProfit());
        OrderProto o = OrderProto.newBuilder().setId(ids.incrementAndGet()).setAccountId(a.data.id).setSymbol(s.id)
                .setOrderType(type).setLots(r.getLots()).setOpenPrice(price).setStopLoss(r.getStopLoss())
                .setTakeProfit(r.getTakeProfit()).setTrailingStopTier1(r.getTrailingStopTier1())
                .setTrailingStopTier2(r.getTrailingStopTier2()).setTrailingStopTier3(r.getTrailingStopTier3())
                .setTrailingStopTier2Threshold(r.getTrailingStopTier2Threshold())
                .setTrailingStopTier3Threshold(r.getTrailingStopTier3Threshold())
                .setPullbackTrailingStopTier1(r.getPullbackTrailingStopTier1()).setExpiration(r.getExpiration())
                .setState(market ? OrderStateProto.OPEN : OrderStateProto.PENDING)
                .setOpenTime(now).setLastExecutionTime(now).build();
        if (market) {
            if (a.netting() && netAgainst(a, req, o)) return;
            checkMargin(a, o);
        }
        a.open.put(o.getId(), o);
        out.send(a.data.id, req, MessageTypeProto.OPEN_ORDER_NOTIFICATION, notification(a, o));
    }

    /** Netting: a market order first reduces opposite positions of the symbol; the rest opens. True if nothing is left. */
    private boolean netAgainst(Account a, int req, OrderProto o) throws TradeException {
        double left = o.getLots();
        for (OrderProto p : new ArrayList<>(a.open.values())) {
            if (left <= 1e-9) break;
            if (isPending(p) || !p.getSymbol().equals(o.getSymbol()) || isBuy(p.getOrderType()) == isBuy(o.getOrderType())) continue;
            double lots = Math.min(left, p.getLots());
            close(a, req, p, lots, OrderTransactionTypeProto.SERVER_NET_CLOSE);
            left = Math.round((left - lots) * 1e8) / 1e8;
        }
        if (left <= 1e-9) return true;
        OrderProto rest = o.toBuilder().setLots(left).build();
        checkMargin(a, rest);
        a.open.put(rest.getId(), rest);
        out.send(a.data.id, req, MessageTypeProto.OPEN_ORDER_NOTIFICATION, notification(a, rest));
        return true;
    }

    OrderProto order(Account a, long id) throws TradeException {
        OrderProto o = a.open.get(id);
        if (o == null) throw new TradeException(ErrorCodeProto.INVALID_ORDER_STATE);
        return o;
    }

    public synchronized void updateOrder(int req, OrderRequestProto r) throws TradeException {
        Account a = account(r.getAccountId());
        OrderProto o = order(a, r.getOrderId());
        TradingData.SymbolData s = symbol(o.getSymbol());
        boolean buy = isBuy(o.getOrderType());
        OrderProto.Builder b = o.toBuilder();
        if (isPending(o)) {
            double price = r.getPrice() != 0 ? r.getPrice() : o.getOpenPrice();
            checkPendingPrice(s, o.getOrderType(), price);
            if (r.getLots() != 0) {
                checkVolume(s, r.getLots());
                b.setLots(r.getLots());
            }
            if (r.getExpiration() != 0 && r.getExpiration() <= System.currentTimeMillis()) throw new TradeException(ErrorCodeProto.INVALID_ORDER_EXPIRATION);
            b.setOpenPrice(price).setExpiration(r.getExpiration());
            checkStops(buy, price, r.getStopLoss(), r.getTakeProfit());
        } else {
            checkStops(buy, closePrice(s, buy), r.getStopLoss(), r.getTakeProfit());
        }
        // the request carries the whole new state: a stop or limit left out is removed
        b.setStopLoss(r.getStopLoss()).setTakeProfit(r.getTakeProfit()).setTrailingStopTier1(r.getTrailingStopTier1())
                .setTrailingStopTier2(r.getTrailingStopTier2()).setTrailingStopTier3(r.getTrailingStopTier3())
                .setTrailingStopTier2Threshold(r.getTrailingStopTier2Threshold())
                .setTrailingStopTier3Threshold(r.getTrailingStopTier3Threshold())
                .setPullbackTrailingStopTier1(r.getPullbackTrailingStopTier1())
                .setOrderTransactionType(OrderTransactionTypeProto.UNKNOWN_ORDER_TRANSACTION_TYPE)
                .setLastExecutionTime(System.currentTimeMillis());
        OrderProto n = b.build();
        a.open.put(n.getId(), n);
        out.send(a.data.id, req, MessageTypeProto.UPDATE_ORDER_NOTIFICATION, notification(a, n));
    }

    /** Closes the order in full, or in part when fewer lots than it has are given. */
    public synchronized void closeOrder(int req, OrderRequestProto r) throws TradeException {
        Account a = account(r.getAccountId());
        OrderProto o = order(a, r.getOrderId());
        if (isPending(o)) throw new TradeException(ErrorCodeProto.INVALID_ORDER_STATE);
        double lots = r.getLots() <= 0 ? o.getLots() : r.getLots();
        if (lots > o.getLots() + 1e-9) throw new TradeException(ErrorCodeProto.INVALID_VOLUME);
        if (lots < o.getLots() - 1e-9) checkVolume(symbol(o.getSymbol()), lots);
        close(a, req, o, lots, OrderTransactionTypeProto.UNKNOWN_ORDER_TRANSACTION_TYPE);
    }

    private void close(Account a, int req, OrderProto o, double lots, OrderTransactionTypeProto how) {
        TradingData.SymbolData s = data.symbol(o.getSymbol());
        closeAt(a, req, o, lots, closePrice(s, isBuy(o.getOrderType())), how);
    }

    /** A part closed keeps the order's id for the rest (UPDATE) and gets a new id as a closed order (CLOSE). */
    private void closeAt(Account a, int req, OrderProto o, double lots, double price, OrderTransactionTypeProto how) {
        long now = System.currentTimeMillis();
        boolean partial = lots < o.getLots() - 1e-9;
        OrderProto.Builder c = o.toBuilder().setLots(lots).setClosePrice(price).setCloseTime(now)
                .setLastExecutionTime(now).setState(OrderStateProto.CLOSED).setOrderTransactionType(how);
        if (partial) c.setId(ids.incrementAndGet());
        OrderProto closed = c.build();
        closed = closed.toBuilder().setProfit(profitAt(closed, price, a.data.currency)).build();
        a.balance += closed.getProfit();
        a.closed.add(closed);
        if (partial) {
            OrderProto rest = o.toBuilder().setLots(Math.round((o.getLots() - lots) * 1e8) / 1e8).setLastExecutionTime(now).build();
            a.open.put(rest.getId(), rest);
            out.send(a.data.id, req, MessageTypeProto.UPDATE_ORDER_NOTIFICATION, notification(a, rest));
        } else {
            a.open.remove(o.getId());
        }
        out.send(a.data.id, req, MessageTypeProto.CLOSE_ORDER_NOTIFICATION,
                OrderNotificationProto.newBuilder().setOrder(closed).setAccountTradeSummary(summary(a)).build());
    }

    public synchronized void partialClose(int req, OrderRequestProto r) throws TradeException {
        closeOrder(req, r);
    }

    /** Close by: the order and an opposite one of the same symbol close against each other at the second one's open price. */
    public synchronized void closeBy(int req, OrderRequestProto r) throws TradeException {
        Account a = account(r.getAccountId());
        OrderProto first = order(a, r.getOrderId());
        OrderProto second = order(a, r.getOrderbyId());
        if (isPending(first) || isPending(second) || !first.getSymbol().equals(second.getSymbol())
                || isBuy(first.getOrderType()) == isBuy(second.getOrderType())) {
            throw new TradeException(ErrorCodeProto.INVALID_ORDER_STATE);
        }
        double lots = Math.min(first.getLots(), second.getLots());
        double price = second.getOpenPrice();
        closeAt(a, req, first, lots, price, OrderTransactionTypeProto.UNKNOWN_ORDER_TRANSACTION_TYPE);
        closeAt(a, req, second, lots, price, OrderTransactionTypeProto.UNKNOWN_ORDER_TRANSACTION_TYPE);
    }

    /** Net all: the symbol's buys and sells close against each other until one side is left. */
    public synchronized void netAll(int req, OrderRequestProto r) throws TradeException {
        Account a = account(r.getAccountId());
        symbol(r.getSymbol());
        List<OrderProto> buys = new ArrayList<>(), sells = new ArrayList<>();
        for (OrderProto o : a.open.values()) {
            if (isPending(o) || !o.getSymbol().equals(r.getSymbol())) continue;
            (isBuy(o.getOrderType()) ? buys : sells).add(o);
        }
        if (buys.isEmpty() || sells.isEmpty()) throw new TradeException(ErrorCodeProto.INVALID_ORDER_STATE);
        int i = 0, j = 0;
        while (i < buys.size() && j < sells.size()) {
            OrderProto b = a.open.get(buys.get(i).getId()), s = a.open.get(sells.get(j).getId());
            double lots = Math.min(b.getLots(), s.getLots());
            double price = s.getOpenPrice();
            closeAt(a, req, b, lots, price, OrderTransactionTypeProto.UNKNOWN_ORDER_TRANSACTION_TYPE);
            closeAt(a, req, s, lots, price, OrderTransactionTypeProto.UNKNOWN_ORDER_TRANSACTION_TYPE);
            if (!a.open.containsKey(b.getId())) i++;
            if (!a.open.containsKey(s.getId())) j++;
        }
    }

    public synchronized void cancelOrder(int req, OrderRequestProto r) throws TradeException {
        Account a = account(r.getAccountId());
        OrderProto o = order(a, r.getOrderId());
        if (!isPending(o)) throw new TradeException(ErrorCodeProto.INVALID_ORDER_STATE);
        a.open.remove(o.getId());
        OrderProto c = o.toBuilder().setState(OrderStateProto.CANCELED).setCloseTime(System.currentTimeMillis()).build();
        a.closed.add(c);
        out.send(a.data.id, req, MessageTypeProto.CANCEL_ORDER_NOTIFICATION, notification(a, c));
    }

    /** The account's whole margin with the order (a close: with the opposite order); the app takes the account's margin off it. */
    public synchronized double requiredMargin(int accountId, String symbolId, OrderTypeProto type, double lots, boolean isClose) throws TradeException {
        Account a = account(accountId);
        TradingData.SymbolData s = symbol(symbolId);
        OrderProto probe = OrderProto.newBuilder().setSymbol(s.id).setOrderType(isClose ? (isBuy(type) ? OrderTypeProto.SELL : OrderTypeProto.BUY) : type)
                .setLots(lots).setState(OrderStateProto.OPEN).build();
        return margin(a, probe);
    }

    public synchronized List<OrderProto> openOrders(int accountId) throws TradeException {
        Account a = account(accountId);
        List<OrderProto> l = new ArrayList<>();
        for (OrderProto o : a.open.values()) l.add(o.toBuilder().setProfit(profit(a, o)).build());
        return l;
    }

    public synchronized List<OrderProto> closedOrders(int accountId, long from, long to) throws TradeException {
        Account a = account(accountId);
        List<OrderProto> l = new ArrayList<>();
        for (OrderProto o : a.closed) {
            long t = o.getCloseTime();
            if ((from == 0 || t >= from) && (to == 0 || t <= to)) l.add(o);
        }
        l.sort(Comparator.comparingLong(OrderProto::getCloseTime));
        return l;
    }

    // ---- price alerts ----

    public synchronized PriceAlertProto saveAlert(int accountId, long id, String symbolId, double value,
                                                  PriceAlertTypeProto type, long expiration) throws TradeException {
        Account a = account(accountId);
        symbol(symbolId);
        if (id != 0 && !a.alerts.containsKey(id)) throw new TradeException(ErrorCodeProto.INVALID_ORDER_STATE);
        if (expiration != 0 && expiration <= System.currentTimeMillis()) throw new TradeException(ErrorCodeProto.INVALID_ORDER_EXPIRATION);
        PriceAlertProto p = PriceAlertProto.newBuilder().setId(id != 0 ? id : ids.incrementAndGet()).setSymbolId(symbolId)
                .setValue(value).setPriceAlertType(type).setExpirationTimestamp(expiration)
                .setState(PriceAlertStateProto.ACTIVE_PRICE_ALERT_STATE).setTimestamp(System.currentTimeMillis()).build();
        a.alerts.put(p.getId(), p);
        return p;
    }

    public synchronized PriceAlertProto deleteAlert(int accountId, long id) throws TradeException {
        Account a = account(accountId);
        PriceAlertProto p = a.alerts.get(id);
        if (p == null) throw new TradeException(ErrorCodeProto.INVALID_ORDER_STATE);
        p = p.toBuilder().setState(PriceAlertStateProto.DELETED_PRICE_ALERT_STATE).setTimestamp(System.currentTimeMillis()).build();
        a.alerts.put(id, p);
        return p;
    }

    /** Active or inactive (fired, expired or deleted) alerts, newest first, a page of them. */
    public synchronized List<PriceAlertProto> alerts(int accountId, boolean active, int skip, int take) throws TradeException {
        Account a = account(accountId);
        List<PriceAlertProto> l = new ArrayList<>();
        for (PriceAlertProto p : a.alerts.values()) {
            if ((p.getState() == PriceAlertStateProto.ACTIVE_PRICE_ALERT_STATE) == active) l.add(p);
        }
        l.sort(Comparator.comparingLong(PriceAlertProto::getTimestamp).reversed());
        int from = Math.min(Math.max(skip, 0), l.size());
        int to = take > 0 ? Math.min(from + take, l.size()) : l.size();
        return new ArrayList<>(l.subList(from, to));
    }

    // ---- every tick ----

    /** Fills pending orders the price crossed, applies stops, expiries and stop out, and fires alerts. */
    public synchronized void onTick() {
        long now = System.currentTimeMillis();
        for (Account a : accounts.values()) {
            for (OrderProto o : new ArrayList<>(a.open.values())) {
                TradingData.SymbolData s = data.symbol(o.getSymbol());
                boolean buy = isBuy(o.getOrderType());
                if (isPending(o)) {
                    if (o.getExpiration() != 0 && o.getExpiration() <= now) {
                        a.open.remove(o.getId());
                        OrderProto d = o.toBuilder().setState(OrderStateProto.DELETED).setCloseTime(now).build();
                        a.closed.add(d);
                        out.send(a.data.id, 0, MessageTypeProto.DELETE_ORDER_NOTIFICATION, notification(a, d));
                        continue;
                    }
                    double ask = openPrice(s, true), bid = openPrice(s, false);
                    boolean hit = switch (o.getOrderType()) {
                        case BUY_LIMIT -> ask <= o.getOpenPrice();
                        case BUY_STOP -> ask >= o.getOpenPrice();
                        case SELL_LIMIT -> bid >= o.getOpenPrice();
                        case SELL_STOP -> bid <= o.getOpenPrice();
                        default -> false;
                    };
                    if (!hit) continue;
                    OrderProto filled = o.toBuilder().setOrderType(buy ? OrderTypeProto.BUY : OrderTypeProto.SELL)
                            .setState(OrderStateProto.OPEN).setOpenPrice(buy ? ask : bid).setOpenTime(now).setLastExecutionTime(now).build();
                    a.open.remove(o.getId());
                    try {
                        checkMargin(a, filled);
                        a.open.put(filled.getId(), filled);
                        out.send(a.data.id, 0, MessageTypeProto.ACTIVATE_ORDER_NOTIFICATION, notification(a, filled));
                    } catch (TradeException e) {
                        OrderProto d = o.toBuilder().setState(OrderStateProto.REJECTED).setCloseTime(now).build();
                        a.closed.add(d);
                        out.send(a.data.id, 0, MessageTypeProto.DELETE_ORDER_NOTIFICATION, notification(a, d));
                    }
                    continue;
                }
                double price = closePrice(s, buy);
                if (o.getStopLoss() > 0 && (buy ? price <= o.getStopLoss() : price >= o.getStopLoss())) {
                    close(a, 0, o, o.getLots(), OrderTransactionTypeProto.TICK_STOP_LOSS);
                } else if (o.getTakeProfit() > 0 && (buy ? price >= o.getTakeProfit() : price <= o.getTakeProfit())) {
                    close(a, 0, o, o.getLots(), OrderTransactionTypeProto.TICK_TAKE_PROFIT);
                }
            }
            stopOut(a, now);
            fireAlerts(a, now);
        }
    }

    private void stopOut(Account a, long now) {
        double margin = margin(a, null);
        if (margin <= 0) {
            a.marginCalled = false;
            return;
        }
        double level = equity(a) / margin * 100;
        if (level < a.data.stopOutLevel) {
            // closes the position losing most, one a tick, until the level recovers
            OrderProto worst = null;
            for (OrderProto o : a.open.values()) {
                if (!isPending(o) && (worst == null || profit(a, o) < profit(a, worst))) worst = o;
            }
            if (worst != null) close(a, 0, worst, worst.getLots(), OrderTransactionTypeProto.TICK_STOP_OUT);
        } else if (level < a.data.marginCallLevel && !a.marginCalled) {
            a.marginCalled = true;
            out.send(a.data.id, 0, MessageTypeProto.MARGIN_CALL_NOTIFICATION,
                    atplatform.idl.ATPlatformMessages.MarginCallNotificationProto.newBuilder().setAccountId(a.data.id)
                            .setMarginCall(atplatform.idl.ATPlatformMessages.MarginCallProto.newBuilder()
                                    .setCategory(level < (a.data.marginCallLevel + a.data.stopOutLevel) / 2
                                            ? atplatform.idl.ATPlatformMessages.MarginCallCategoryProto.EXTREMELY_LOW_MARGIN_CALL_CATEGORY
                                            : atplatform.idl.ATPlatformMessages.MarginCallCategoryProto.LOW_MARGIN_CALL_CATEGORY)
                                    .setTimestamp(now)).build());
        } else if (level >= a.data.marginCallLevel) {
            a.marginCalled = false;
        }
    }

    private void fireAlerts(Account a, long now) {
        for (PriceAlertProto p : new ArrayList<>(a.alerts.values())) {
            if (p.getState() != PriceAlertStateProto.ACTIVE_PRICE_ALERT_STATE) continue;
            if (p.getExpirationTimestamp() != 0 && p.getExpirationTimestamp() <= now) {
                a.alerts.put(p.getId(), p.toBuilder().setState(PriceAlertStateProto.DELETED_PRICE_ALERT_STATE).build());
                continue;
            }
            TradingData.SymbolData s = data.symbol(p.getSymbolId());
            double bid = toPrice(s, market.current(s.id).bid());
            boolean crossed = p.getPriceAlertType() == PriceAlertTypeProto.PRICE_HIGH_THRESHOLD_PRICE_ALERT_TYPE
                    ? bid >= p.getValue() : bid <= p.getValue();
            if (!crossed) continue;
            PriceAlertProto fired = p.toBuilder().setState(PriceAlertStateProto.DELETED_PRICE_ALERT_STATE).setTimestamp(now).build();
            a.alerts.put(p.getId(), fired);
            out.send(a.data.id, 0, MessageTypeProto.PRICE_ALERT_FOR_ACCOUNT_NOTIFICATION,
                    atplatform.idl.ATPlatformPriceAlerts.PriceAlertNotificationProto.newBuilder().setAccountId(a.data.id).setPriceAlert(fired).build());
        }
    }
}
