// Stand-in for the push server https://push.example/GcmServer/register (TokenRegistrar), on 127.0.0.1.
package com.proj.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Takes a POSTed registration (the JSON body: imei, iid, gcmToken, packageName), keeps it in
 * registrations and answers 200; any other method gets 405. Plain JDK, so it also runs alone:
 * java stubs/com/proj/stub/server/PushServer.java [port]
 */
public final class PushServer {
    public final List<String> registrations = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /** Port 0 takes a free one. */
    public PushServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/GcmServer/register", this::handle);
        server.start();
    }

    /** The URL the app takes in place of https://push.example/GcmServer/register. */
    public String getRegisterUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/GcmServer/register";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        boolean post = exchange.getRequestMethod().equals("POST");
        if (post) {
            try (InputStream in = exchange.getRequestBody()) {
                registrations.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        exchange.sendResponseHeaders(post ? 200 : 405, -1);
        exchange.close();
    }

    public static void main(String[] args) throws Exception {
        PushServer server = new PushServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("-Dpush.server=" + server.getRegisterUrl());
        // Prints each registration as it arrives.
        for (int printed = 0; ; Thread.sleep(500)) {
            while (printed < server.registrations.size()) {
                System.out.println(server.registrations.get(printed++));
            }
        }
    }
}
