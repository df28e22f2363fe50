// Replaces the trading platform's price feed: a seeded random walk per symbol (mid price, bid and ask apart by the
// symbol's spread) with one close per minute back over the history window, from which bars of every period and
// the last ticks are computed; live ticks continue the same walk.
package stubs.trading;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SplittableRandom;

public class MarketData {

    /** One price of a symbol, in points (price times 10^digits). */
    public record Tick(int bid, int ask, long time) {
    }

    /** A bar of bid prices (closeAsk is the ask at the close). */
    public record Bar(long start, int open, int high, int low, int close, int closeAsk, long volume) {
    }

    static final long MINUTE = 60_000L;

    final class Walk {
        final TradingData.SymbolData symbol;
        final SplittableRandom random;
        final double base;        // in points
        final double sigmaMinute; // relative step of one minute
        final int spread;         // in points
        final long firstMinute;   // minute index (epoch minutes) of closes[0]
        final List<Double> closes = new ArrayList<>();
        final Deque<Tick> ticks = new ArrayDeque<>();
        double mid;
        long currentMinute;
        double minuteHigh, minuteLow, minuteOpen;
        long minuteVolume;

        Walk(TradingData.SymbolData symbol, long seed, long nowMinute) {
            this.symbol = symbol;
            this.random = new SplittableRandom(seed ^ symbol.id.hashCode());
            double scale = Math.pow(10, symbol.digits);
            this.base = symbol.price * scale;
            this.spread = (int) Math.max(1, Math.round(symbol.spread * scale));
            this.sigmaMinute = symbol.volatility;
            this.firstMinute = nowMinute - historyMinutes;
            double m = base;
            for (long i = 0; i < historyMinutes; i++) {
                m = step(m, 1.0);
                closes.add(m);
            }
            this.mid = m;
            this.currentMinute = nowMinute;
            this.minuteOpen = this.minuteHigh = this.minuteLow = m;
        }

        /** One step of the walk over a fraction of a minute, pulled gently back toward the base price. */
        double step(double m, double minutes) {
            double sigma = sigmaMinute * Math.sqrt(minutes);
            double next = m * Math.exp(sigma * random.nextGaussian(0, 1)) + (base - m) * 0.0005 * minutes;
            return Math.max(next, spread * 2.0);
        }

        int bid() {
            return (int) Math.round(mid - spread / 2.0);
        }

        int ask() {
            return bid() + spread;
        }

        void tick(long now) {
            long minute = now / MINUTE;
            while (minute > currentMinute) {
                closes.add(mid);
                currentMinute++;
                minuteOpen = minuteHigh = minuteLow = mid;
                minuteVolume = 0;
            }
            mid = step(mid, tickMillis / (double) MINUTE);
            minuteHigh = Math.max(minuteHigh, mid);
            minuteLow = Math.min(minuteLow, mid);
            minuteVolume++;
            ticks.addLast(new Tick(bid(), ask(), now));
            while (ticks.size() > 500) ticks.removeFirst();
        }

        int bidOf(double m) {
            return (int) Math.round(m - spread / 2.0);
        }
    }

    final long seed;
    final long tickMillis;
    final int historyMinutes;
    private final Map<String, Walk> walks = new LinkedHashMap<>();

    public MarketData(List<TradingData.SymbolData> symbols, long seed, long tickMillis, int historyDays, long now) {
        this.seed = seed;
        this.tickMillis = tickMillis;
        this.historyMinutes = historyDays * 24 * 60;
        for (TradingData.SymbolData s : symbols) walks.put(s.id, new Walk(s, seed, now / MINUTE));
    }

    public synchronized void tickAll(long now) {
        for (Walk w : walks.values()) w.tick(now);
    }

    public synchronized boolean has(String symbolId) {
        return walks.containsKey(symbolId);
    }

    public synchronized Tick current(String symbolId) {
        Walk w = walks.get(symbolId);
        return new Tick(w.bid(), w.ask(), System.currentTimeMillis());
    }

    /** The last ticks: the live ones, preceded by the minute closes of the walk when there are few. */
    public synchronized List<Tick> lastTicks(String symbolId, int count) {
        Walk w = walks.get(symbolId);
        List<Tick> out = new ArrayList<>();
        int missing = count - w.ticks.size();
        for (int i = Math.max(0, w.closes.size() - missing); i < w.closes.size() && missing > 0; i++) {
            int bid = w.bidOf(w.closes.get(i));
            out.add(new Tick(bid, bid + w.spread, (w.firstMinute + i + 1) * MINUTE - 1));
        }
        List<Tick> live = new ArrayList<>(w.ticks);
        out.addAll(live.subList(Math.max(0, live.size() - count), live.size()));
        return out.subList(Math.max(0, out.size() - count), out.size());
    }

    /** Bars of the given length in minutes (months when monthly), oldest first, the current one last. */
    public synchronized List<Bar> bars(String symbolId, int periodMinutes, boolean monthly, int count) {
        Walk w = walks.get(symbolId);
        List<Bar> bars = new ArrayList<>();
        long barStart = -1;
        double open = 0, high = 0, low = 0, close = 0;
        long volume = 0;
        int n = w.closes.size();
        for (int i = 0; i <= n; i++) {
            long minute = i < n ? w.firstMinute + i : w.currentMinute;
            double c = i < n ? w.closes.get(i) : w.mid;
            double prev = i == 0 ? c : w.closes.get(i - 1);
            double hi = i < n ? Math.max(prev, c) : Math.max(w.minuteHigh, c);
            double lo = i < n ? Math.min(prev, c) : Math.min(w.minuteLow, c);
            long start = barStart(minute * MINUTE, periodMinutes, monthly);
            if (start != barStart) {
                if (barStart >= 0) bars.add(bar(w, barStart, open, high, low, close, volume));
                barStart = start;
                open = prev;
                high = hi;
                low = lo;
                volume = 0;
            }
            high = Math.max(high, hi);
            low = Math.min(low, lo);
            close = c;
            volume += 1 + (long) (Math.abs(c - prev) * 10);
        }
        bars.add(bar(w, barStart, open, high, low, close, volume));
        return count > 0 && bars.size() > count ? bars.subList(bars.size() - count, bars.size()) : bars;
    }

    /** The mid price (in points) of the walk at a past time, for the history of closed orders. */
    public synchronized double midAt(String symbolId, long time) {
        Walk w = walks.get(symbolId);
        long i = time / MINUTE - w.firstMinute;
        if (i < 0) i = 0;
        return i >= w.closes.size() ? w.mid : w.closes.get((int) i);
    }

    public synchronized int spread(String symbolId) {
        return walks.get(symbolId).spread;
    }

    private Bar bar(Walk w, long start, double open, double high, double low, double close, long volume) {
        int c = w.bidOf(close);
        return new Bar(start, w.bidOf(open), w.bidOf(high), w.bidOf(low), c, c + w.spread, volume);
    }

    static long barStart(long time, int periodMinutes, boolean monthly) {
        if (monthly) {
            java.time.LocalDate d = java.time.Instant.ofEpochMilli(time).atZone(java.time.ZoneOffset.UTC).toLocalDate();
            return d.withDayOfMonth(1).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli();
        }
        if (periodMinutes == 7 * 24 * 60) {
            // weeks start on Monday; epoch day 0 was a Thursday
            long day = Math.floorDiv(time, 86_400_000L);
            return (day - Math.floorMod(day + 3, 7)) * 86_400_000L;
        }
        long len = periodMinutes * MINUTE;
        return Math.floorDiv(time, len) * len;
    }
}
