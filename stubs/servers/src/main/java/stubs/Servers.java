// Replaces the app's servers as one whole on loopback: the web API (stubs.webapi.WebApiServer) and the trading and
// market-data streams (stubs.trading.TradingServer) in one JVM. The web API's login names this trading server and
// its adapters and takes its price statistics from the trading server's prices; the trading server knows the web
// API's accounts and lets only the stream keys it issued sign in.
// Run: java stubs.Servers [webApiPort] [tradingPort] (defaults 8480 and 8580), or start(..)/stop() in-process
// (port 0 takes a free port: webApi.port(), trading.port()).
package stubs;

import stubs.trading.TradingServer;
import stubs.webapi.WebApiServer;

import java.io.IOException;

public final class Servers {

    public final WebApiServer webApi;
    public final TradingServer trading;

    private Servers(WebApiServer webApi, TradingServer trading) {
        this.webApi = webApi;
        this.trading = trading;
    }

    public static Servers start(int webApiPort, int tradingPort) throws IOException {
        WebApiServer webApi = WebApiServer.start(webApiPort);
        TradingServer trading = new TradingServer();
        trading.link(webApi::streamKey, webApi::usersJson);
        try {
            trading.start(tradingPort);
        } catch (IOException e) {
            webApi.stop();
            throw e;
        }
        webApi.streams("http://127.0.0.1:" + trading.port()).statistics(trading::statistics);
        return new Servers(webApi, trading);
    }

    public void stop() {
        trading.stop();
        webApi.stop();
    }

    public static void main(String[] args) throws IOException {
        int webApiPort = args.length > 0 ? Integer.parseInt(args[0]) : WebApiServer.DEFAULT_PORT;
        int tradingPort = args.length > 1 ? Integer.parseInt(args[1]) : 8580;
        Servers s = start(webApiPort, tradingPort);
        System.out.println("[servers] web API on http://127.0.0.1:" + s.webApi.port()
                + "/, trading and market-data streams on http://127.0.0.1:" + s.trading.port());
    }
}
