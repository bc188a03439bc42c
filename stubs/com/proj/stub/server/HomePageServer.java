// Stand-in for the home-page server http://server.example/phoenix/ (HomePageApi), on 127.0.0.1.
package com.proj.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the three paths of HomePageApi from the JSON files in a data folder (stubs/homepage-data):
 * mobile/getFirstTypeUrlsWithBase64Images/{id} serves links-{id}.json, mobile/getFirstTypeUrls/{id}
 * the same without the Base64 icons, and mobile/getSecondTypeUrls/{ids} the suggestions.json cells,
 * each marked "added" when its itemId is among the "_"-joined ids; an empty list once all are added.
 * Unknown paths or ids get 404. Plain JDK, so it also runs alone:
 * java stubs/com/proj/stub/server/HomePageServer.java [port] [data folder]
 */
public final class HomePageServer {
    private static final Pattern CELL = Pattern.compile("\\{[^{}]*\\}");
    private static final Pattern ITEM_ID = Pattern.compile("\"itemId\"\\s*:\\s*\"([^\"]*)\"");
    private final HttpServer server;
    private final File dataDir;

    /** Port 0 takes a free one. */
    public HomePageServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/phoenix/mobile/", this::handle);
        server.start();
    }

    /** The base URL the app takes in place of http://server.example/phoenix/. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/phoenix/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/phoenix/mobile/".length()).split("/");
        String body = path.length != 2 ? null
                : path[0].equals("getFirstTypeUrlsWithBase64Images") ? read("links-" + path[1] + ".json")
                : path[0].equals("getFirstTypeUrls") ? withoutIcons(read("links-" + path[1] + ".json"))
                : path[0].equals("getSecondTypeUrls") ? suggestions(Arrays.asList(path[1].split("_")))
                : null;
        byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String read(String name) throws IOException {
        File file = new File(dataDir, name);
        return name.contains("..") || !file.isFile() ? null : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String withoutIcons(String links) {
        return links == null ? null : links.replaceAll("\"(groupBASE64|itemBASE64)\"\\s*:\\s*\"[^\"]*\"", "\"$1\": \"\"");
    }

    // Each flat cell object gets its "added" flag from the ids the app already shows.
    private String suggestions(List<String> ids) throws IOException {
        StringBuilder out = new StringBuilder();
        boolean allAdded = true;
        Matcher cell = CELL.matcher(read("suggestions.json"));
        while (cell.find()) {
            Matcher id = ITEM_ID.matcher(cell.group());
            boolean added = id.find() && ids.contains(id.group(1));
            allAdded &= added;
            String text = cell.group();
            out.append(out.length() == 0 ? "[" : ",\n").append(text, 0, text.length() - 1)
                    .append(", \"added\": ").append(added).append('}');
        }
        return allAdded ? "[]" : out.append(']').toString();
    }

    public static void main(String[] args) throws IOException {
        HomePageServer server = new HomePageServer(new File(args.length > 1 ? args[1] : "stubs/homepage-data"),
                args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("-Dhomepage.server=" + server.getBaseUrl());
    }
}
