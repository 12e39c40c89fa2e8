package com.pridator.delayserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the network-delay server (not here), on the JDK's HTTP server. The heartbeat
 * answers code 0. The log endpoint keeps each report that has a serial number and answers with its
 * settings necessary and beatSeconds; a report without sn gets code 1. The app reaches it through
 * the JVM's proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the code's host
 * names stay as they are.
 */
public class DelayServer {
    private static final Gson GSON = new Gson();
    private final HttpServer mServer;
    private final AtomicInteger mHeartbeats = new AtomicInteger();
    private final List<JsonObject> mReports = new CopyOnWriteArrayList<>();
    private volatile boolean mNecessary = true;
    private volatile int mBeatSeconds = 60;

    public DelayServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/yycp-test-service/net/delay/heartbeat", exchange -> {
            mHeartbeats.incrementAndGet();
            answer(exchange, 0, "ok", null);
        });
        mServer.createContext("/yycp-test-service/net/delay/log", exchange -> {
            JsonObject report = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            if (report == null || !report.has("sn") || report.get("sn").getAsString().isEmpty()) {
                answer(exchange, 1, "report without sn", null);
                return;
            }
            mReports.add(report);
            JsonObject result = new JsonObject();
            result.addProperty("necessary", mNecessary);
            result.addProperty("beatSeconds", mBeatSeconds);
            answer(exchange, 0, "ok", result);
        });
    }

    private static void answer(HttpExchange exchange, int code, String message, JsonObject result) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        if (result != null) {
            answer.add("result", result);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public void setNecessary(boolean necessary) {
        mNecessary = necessary;
    }

    public void setBeatSeconds(int beatSeconds) {
        mBeatSeconds = beatSeconds;
    }

    public int getHeartbeats() {
        return mHeartbeats.get();
    }

    public List<JsonObject> getReports() {
        return mReports;
    }
}
