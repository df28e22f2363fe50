/*
 * Runs a TradingServer on a free port for each test and drives it with a real LightstreamerClient.
 * Price subscriptions are checked for rate and movement. JSON messages sent on the TR_SEQ sequence
 * are checked to return as RAW updates carrying the same LsRequestId. The last test starts the web
 * API and the stream server together, logs in over HTTP, and uses the returned Key and adapter
 * names to open the account's stream.
 */
package stubs.trading;

import atplatform.idl.ATPlatformCommon;
import atplatform.idl.ATPlatformMessages;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lightstreamer.client.ClientListener;
import com.lightstreamer.client.ClientMessageListener;
import com.lightstreamer.client.ItemUpdate;
import com.lightstreamer.client.LightstreamerClient;
import com.lightstreamer.client.Subscription;
import com.lightstreamer.client.SubscriptionListener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import stubs.Servers;

import java.lang.reflect.Proxy;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The stub against the real Lightstreamer client 4.3.7: prices stream, and messages get their replies. */
public class TradingServerTest {

    private final TradingServer server = new TradingServer();
    private LightstreamerClient client;

    @Before
    public void start() throws Exception {
        server.start(0);
    }

    @After
    public void stop() {
        if (client != null) client.disconnect();
        server.stop();
    }

    private LightstreamerClient connect(String adapterSet) {
        LightstreamerClient c = new LightstreamerClient("http://127.0.0.1:" + server.port(), adapterSet);
        c.connectionDetails.setUser("key-1");
        c.connect();
        return c;
    }

    /** A SubscriptionListener that hands each update to the queue (the other callbacks do nothing). */
    private static SubscriptionListener into(BlockingQueue<ItemUpdate> updates, CountDownLatch subscribed) {
        return (SubscriptionListener) Proxy.newProxyInstance(TradingServerTest.class.getClassLoader(),
                new Class<?>[]{SubscriptionListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onItemUpdate")) updates.add((ItemUpdate) args[0]);
                    if (method.getName().equals("onSubscription")) subscribed.countDown();
                    return identity(proxy, method, args);
                });
    }

    /**
     * The listener proxies get identity-based hashCode and equals from here. Every other call,
     * toString included, returns null, so the proxies only serve void callbacks.
     */
    private static Object identity(Object proxy, java.lang.reflect.Method method, Object[] args) {
        if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
        if (method.getName().equals("equals")) return proxy == args[0];
        return null;
    }

    private static int decode(String chars) {
        int v = 0;
        // Takes the low byte of each char and treats the last char as the most significant byte.
        // For example, chars 0x01 then 0x02 give 0x0201, which is 513.
        for (int i = chars.length() - 1; i >= 0; i--) v = (v << 8) + (chars.charAt(i) & 0xFF);
        return v;
    }

    @Test
    public void pricesMoveAtTheRequestedRate() throws Exception {
        client = connect(TradingServer.MARKET_ADAPTER_SET);
        BlockingQueue<ItemUpdate> updates = new LinkedBlockingQueue<>();
        Subscription sub = new Subscription("MERGE", "MDF_EURUSD", new String[]{"symbolID", "digits", "bid", "ask"});
        sub.setDataAdapter(TradingServer.MARKET_DATA_ADAPTER);
        sub.setRequestedMaxFrequency("2");
        sub.addListener(into(updates, new CountDownLatch(1)));
        client.subscribe(sub);
        long first = 0;
        int distinct = 0, last = -1;
        for (int i = 0; i < 5; i++) {
            ItemUpdate u = updates.poll(20, TimeUnit.SECONDS);
            assertNotNull("no price update", u);
            // The clock starts on the second update. Three gaps then remain up to the fifth
            // update, and at 2 updates a second that is about 1500 ms, which clears the 1400 ms
            // check.
            if (i == 1) first = System.currentTimeMillis();
            assertEquals("EURUSD", u.getValue("symbolID"));
            int bid = decode(u.getValue("bid")), ask = decode(u.getValue("ask"));
            assertTrue("ask above bid", ask > bid && bid > 100_000 && bid < 120_000);
            if (bid != last) distinct++;
            last = bid;
        }
        // four updates after the first at no more than 2 a second
        assertTrue(System.currentTimeMillis() - first >= 1400);
        assertTrue("the price moves", distinct > 1);
    }

    @Test
    public void messagesAreAnsweredWithTheirRequestId() throws Exception {
        client = connect(TradingServer.TRADING_ADAPTER_SET);
        BlockingQueue<ItemUpdate> updates = new LinkedBlockingQueue<>();
        CountDownLatch subscribed = new CountDownLatch(1);
        Subscription sub = new Subscription("RAW", "TRADE.TR_key-1", new String[]{"LsRequestId", "TypeId", "Base64Body"});
        sub.setDataAdapter(TradingServer.TRADING_DATA_ADAPTER);
        sub.setRequestedSnapshot("no");
        sub.addListener(into(updates, subscribed));
        client.subscribe(sub);
        assertTrue(subscribed.await(20, TimeUnit.SECONDS));

        CountDownLatch processed = new CountDownLatch(1);
        ClientMessageListener outcome = (ClientMessageListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ClientMessageListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onProcessed")) processed.countDown();
                    return identity(proxy, method, args);
                });
        send(ATPlatformCommon.MessageTypeProto.GET_ACCOUNT_DETAILS_FOR_ACCOUNT_REQUEST, 4711,
                ATPlatformMessages.GetAccountDetailsForAccountRequestProto.newBuilder().setAccountId(800001).build(), outcome);
        ItemUpdate u = updates.poll(20, TimeUnit.SECONDS);
        assertNotNull("no reply", u);
        assertEquals("4711", u.getValue("LsRequestId"));
        assertEquals(ATPlatformCommon.MessageTypeProto.GET_ACCOUNT_DETAILS_FOR_ACCOUNT_NOTIFICATION.getNumber(), Integer.parseInt(u.getValue("TypeId")));
        ATPlatformMessages.AccountProto account = ATPlatformMessages.AccountNotificationProto.parseFrom(
                Base64.getDecoder().decode(u.getValue("Base64Body"))).getAccount();
        assertEquals("GBP", account.getCurrencyIsoCode());
        assertEquals(2500.0, account.getBalance(), 0.001);
        assertTrue(processed.await(10, TimeUnit.SECONDS));

        // 20 lots of gold need far more margin than 2,500 GBP at 1:30: refused, with the request's id
        send(ATPlatformCommon.MessageTypeProto.OPEN_ORDER_REQUEST, 4712, ATPlatformMessages.OrderRequestProto.newBuilder()
                .setAccountId(800001).setSymbol("GOLD").setType(ATPlatformCommon.OrderTypeProto.BUY).setLots(20).build(), null);
        u = updates.poll(20, TimeUnit.SECONDS);
        assertNotNull("no error", u);
        assertEquals("4712", u.getValue("LsRequestId"));
        assertEquals(ATPlatformCommon.MessageTypeProto.ERROR_NOTIFICATION.getNumber(), Integer.parseInt(u.getValue("TypeId")));
        assertEquals(ATPlatformCommon.ErrorCodeProto.NOT_ENOUGH_MONEY, ATPlatformCommon.ErrorNotificationProto.parseFrom(
                Base64.getDecoder().decode(u.getValue("Base64Body"))).getErrorCode());

        // a pending order cancelled never opened: its cancel notice carries no profit
        send(ATPlatformCommon.MessageTypeProto.OPEN_ORDER_REQUEST, 4713, ATPlatformMessages.OrderRequestProto.newBuilder()
                .setAccountId(800001).setSymbol("EURUSD").setType(ATPlatformCommon.OrderTypeProto.BUY_LIMIT).setLots(1).setPrice(1.0).build(), null);
        u = updates.poll(20, TimeUnit.SECONDS);
        assertNotNull("no pending order", u);
        long id = ATPlatformMessages.OrderNotificationProto.parseFrom(Base64.getDecoder().decode(u.getValue("Base64Body"))).getOrder().getId();
        send(ATPlatformCommon.MessageTypeProto.CANCEL_ORDER_REQUEST, 4714, ATPlatformMessages.OrderRequestProto.newBuilder()
                .setAccountId(800001).setOrderId(id).build(), null);
        u = updates.poll(20, TimeUnit.SECONDS);
        assertNotNull("no cancel notice", u);
        assertEquals(ATPlatformCommon.MessageTypeProto.CANCEL_ORDER_NOTIFICATION.getNumber(), Integer.parseInt(u.getValue("TypeId")));
        assertEquals(0.0, ATPlatformMessages.OrderNotificationProto.parseFrom(
                Base64.getDecoder().decode(u.getValue("Base64Body"))).getOrder().getProfit(), 0);
    }

    /** Both servers as one: the web API's login names this stream server, and its Key opens a stream for its account. */
    @Test
    public void theWebApiLoginOpensTheStreamsOfItsAccount() throws Exception {
        Servers servers = Servers.start(0, 0);
        try {
            String web = "http://127.0.0.1:" + servers.webApi.port();
            HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
            String token = http.send(HttpRequest.newBuilder(URI.create(web + "/Account/GetForgeryToken")).build(),
                    HttpResponse.BodyHandlers.ofString()).body();
            String form = "AccountNumberOrEmail=alice%40example.com&Password=Alice2024&PreferredAccountNumber=800001"
                    + "&__RequestVerificationToken=" + token;
            JsonObject data = JsonParser.parseString(http.send(HttpRequest.newBuilder(URI.create(web + "/Account/LoginMobile"))
                    .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build(),
                    HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject().getAsJsonObject("ResponseData");

            // a key the web API never issued is refused
            LightstreamerClient stranger = new LightstreamerClient(data.get("LsTradingHost").getAsString(), data.get("LsTradingAdapterSet").getAsString());
            stranger.connectionDetails.setUser("not-issued");
            BlockingQueue<Integer> errors = new LinkedBlockingQueue<>();
            stranger.addListener((ClientListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ClientListener.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("onServerError")) errors.add((Integer) args[0]);
                        return identity(proxy, method, args);
                    }));
            stranger.connect();
            assertEquals(Integer.valueOf(1), errors.poll(20, TimeUnit.SECONDS));
            stranger.disconnect();

            String key = data.get("Key").getAsString();
            String adapter = data.get("LsTradingAdapter").getAsString();
            client = new LightstreamerClient(data.get("LsTradingHost").getAsString(), data.get("LsTradingAdapterSet").getAsString());
            client.connectionDetails.setUser(key);
            client.connect();
            BlockingQueue<ItemUpdate> updates = new LinkedBlockingQueue<>();
            CountDownLatch subscribed = new CountDownLatch(1);
            Subscription sub = new Subscription("RAW", adapter + ".TR_" + key, new String[]{"LsRequestId", "TypeId", "Base64Body"});
            sub.setDataAdapter(adapter);
            sub.setRequestedSnapshot("no");
            sub.addListener(into(updates, subscribed));
            client.subscribe(sub);
            assertTrue(subscribed.await(20, TimeUnit.SECONDS));
            int accountId = data.getAsJsonObject("User").get("AccountNumber").getAsInt();
            send(ATPlatformCommon.MessageTypeProto.GET_ACCOUNT_DETAILS_FOR_ACCOUNT_REQUEST, 7,
                    ATPlatformMessages.GetAccountDetailsForAccountRequestProto.newBuilder().setAccountId(accountId).build(), null);
            ItemUpdate u = updates.poll(20, TimeUnit.SECONDS);
            assertNotNull("no reply", u);
            ATPlatformMessages.AccountProto account = ATPlatformMessages.AccountNotificationProto.parseFrom(
                    Base64.getDecoder().decode(u.getValue("Base64Body"))).getAccount();
            assertEquals("Alice Archer", account.getCustomerName());
            assertEquals(ATPlatformMessages.AccountModeProto.NETTING, account.getAccountMode());
        } finally {
            if (client != null) client.disconnect();
            // Cleared here so that @After does not disconnect this client a second time.
            client = null;
            servers.stop();
        }
    }

    private void send(ATPlatformCommon.MessageTypeProto type, int requestId, com.google.protobuf.Message body, ClientMessageListener listener) {
        // Base64 output holds no quote or backslash, so the body needs no JSON escaping when it is
        // spliced in.
        String json = "{\"Base64Body\":\"" + Base64.getEncoder().encodeToString(body.toByteArray())
                + "\",\"LsRequestId\":" + requestId + ",\"TypeId\":" + type.getNumber() + "}";
        // Uses sequence TR_SEQ with a 6000 ms delay timeout and enqueues while disconnected. This
        // lets a message sent before the session is fully up still go out.
        client.sendMessage(json, "TR_SEQ", 6000, listener, true);
    }
}
