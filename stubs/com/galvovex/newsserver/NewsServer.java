/*
 * Stand-in for the app's news server, which cannot be had. A small working replacement on the
 * loopback interface: it loads columns, articles and questionnaires from a data file (see
 * stubs/news-data.json) and keeps topic follows, praises, collections and user scores in memory.
 * Usage: java com.galvovex.newsserver.NewsServer [port] [dataFile]
 */
package com.galvovex.newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewsServer {

    private final HttpServer http;
    private final JsonObject data;
    private final int startScore;
    /** Topic linkID to the ids of the users following it. */
    private final Map<String, Set<String>> follows = new HashMap<>();
    /** User id to that user's collection, "siteId/fileId" to cover URL. */
    private final Map<String, Map<String, String>> collections = new HashMap<>();
    private final Map<String, Integer> scores = new HashMap<>();
    /** "type/userId/id" of every task already rewarded or charged. */
    private final Set<String> doneTasks = new HashSet<>();

    private NewsServer(int port, String dataFile) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        startScore = data.has("startScore") ? data.get("startScore").getAsInt() : 0;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one (see getPort). */
    public static NewsServer start(int port, String dataFile) throws IOException {
        NewsServer server = new NewsServer(port, dataFile);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        NewsServer server = start(port, args.length > 1 ? args[1] : "stubs/news-data.json");
        System.out.println("News server on http://127.0.0.1:" + server.getPort());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            answer(ex, params(ex));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private void answer(HttpExchange ex, Map<String, String> p) throws IOException {
        String path = ex.getRequestURI().getPath();
        Object answer;
        switch (path) {
            case "/topicSub":
            case "/topicSubCancel":
                answer = result(follow(p, "/topicSub".equals(path)));
                break;
            case "/praise":
                answer = praise(p.get("fileId"));
                break;
            case "/collect/check":
                JsonObject check = new JsonObject();
                check.addProperty("collected", collection(p.get("userId")).containsKey(p.get("siteId") + "/" + p.get("fileId")));
                answer = check;
                break;
            case "/collect":
                answer = collect(p);
                break;
            case "/videoList":
                answer = videoList(p.get("columnId"), intOf(p.get("lastFileId"), 0), intOf(p.get("pageSize"), 4));
                break;
            case "/wenjuanScore":
                answer = wenjuanScore(p.get("id"), p.get("userId"));
                break;
            case "/submitTask":
                answer = result(submitTask(p.get("userId"), p.get("type"), p.get("id")));
                break;
            case "/columns":
                answer = list(data.getAsJsonArray("columns"));
                break;
            case "/articles":
                answer = list(articles(p.get("columnId"), p.get("userId")));
                break;
            default:
                send(ex, 404, "text/plain", "no such endpoint");
                return;
        }
        boolean json = answer instanceof JsonElement;
        send(ex, 200, json ? "application/json" : "text/plain", answer.toString());
    }

    /** Follows or unfollows topic p.id for p.userID; true only when that changed the state. */
    private boolean follow(Map<String, String> p, boolean on) {
        String topic = p.get("id");
        String user = p.get("userID");
        if (isBlank(topic) || isBlank(user)) {
            return false;
        }
        Set<String> users = follows.computeIfAbsent(topic, k -> new HashSet<>());
        boolean changed = on ? users.add(user) : users.remove(user);
        if (changed) {
            for (JsonObject a : allArticles()) {
                if (topic.equals(str(a, "linkID")) && a.has("countFollow")) {
                    a.addProperty("countFollow", a.get("countFollow").getAsInt() + (on ? 1 : -1));
                }
            }
        }
        return changed;
    }

    private String praise(String fileId) {
        JsonObject a = article(fileId);
        if (a == null) {
            return "false";
        }
        a.addProperty("countPraise", (a.has("countPraise") ? a.get("countPraise").getAsInt() : 0) + 1);
        return "true";
    }

    /** collectFlag 0 adds the article to the user's collection, 1 removes it. */
    private String collect(Map<String, String> p) {
        if (isBlank(p.get("userId")) || article(p.get("fileId")) == null) {
            return "false";
        }
        Map<String, String> mine = collection(p.get("userId"));
        String key = p.get("siteId") + "/" + p.get("fileId");
        if ("1".equals(p.get("collectFlag"))) {
            mine.remove(key);
        } else {
            mine.put(key, p.get("coverUrl"));
        }
        return "true";
    }

    private Map<String, String> collection(String userId) {
        return collections.computeIfAbsent(String.valueOf(userId), k -> new LinkedHashMap<>());
    }

    /** One page of a column, fileId descending, from below the lastFileId cursor (0: the top). */
    private JsonObject videoList(String columnId, int lastFileId, int pageSize) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : articles(columnId, null)) {
            int fileId = e.getAsJsonObject().get("fileId").getAsInt();
            if (lastFileId <= 0 || fileId < lastFileId) {
                rows.add(e.getAsJsonObject());
            }
        }
        rows.sort((a, b) -> Integer.compare(b.get("fileId").getAsInt(), a.get("fileId").getAsInt()));
        JsonArray page = new JsonArray();
        for (JsonObject row : rows.subList(0, Math.min(pageSize, rows.size()))) {
            page.add(row);
        }
        JsonObject answer = list(page);
        answer.addProperty("hasMore", rows.size() > pageSize);
        return answer;
    }

    private JsonObject wenjuanScore(String id, String userId) {
        JsonObject q = questionnaire(id);
        if (q == null) {
            return new JsonObject();
        }
        JsonObject answer = q.deepCopy();
        answer.remove("id");
        answer.addProperty("mScore", score(userId));
        return answer;
    }

    /**
     * BROWSE_NEWS_CONTENT earns one point per article; WENJUAN spends (rewardType 2) or earns
     * (rewardType 1) the questionnaire's rewardScore. Each task counts once per user and id.
     */
    private boolean submitTask(String userId, String type, String id) {
        if (isBlank(userId) || isBlank(id)) {
            return false;
        }
        String key = type + "/" + userId + "/" + id;
        if ("BROWSE_NEWS_CONTENT".equals(type)) {
            if (doneTasks.add(key)) {
                scores.put(userId, score(userId) + 1);
            }
            return true;
        }
        JsonObject q = questionnaire(id);
        if (!"WENJUAN".equals(type) || q == null) {
            return false;
        }
        if (doneTasks.contains(key)) {
            return true;
        }
        int reward = q.get("rewardScore").getAsInt();
        int rewardType = q.get("rewardType").getAsInt();
        if (rewardType == 2 && score(userId) < reward) {
            return false;
        }
        scores.put(userId, score(userId) + (rewardType == 2 ? -reward : rewardType == 1 ? reward : 0));
        doneTasks.add(key);
        return true;
    }

    private int score(String userId) {
        Integer s = scores.get(String.valueOf(userId));
        return s == null ? startScore : s;
    }

    /** A column's articles; with a userId, topic rows carry that user's isAttention. */
    private JsonArray articles(String columnId, String userId) {
        JsonObject all = data.getAsJsonObject("articles");
        JsonArray rows = all != null && columnId != null && all.has(columnId) ? all.getAsJsonArray(columnId) : new JsonArray();
        if (userId == null) {
            return rows;
        }
        JsonArray copy = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (a.has("linkID") && a.has("isAttention")) {
                Set<String> users = follows.get(str(a, "linkID"));
                a.addProperty("isAttention", users != null && users.contains(userId) ? 1 : 0);
            }
            copy.add(a);
        }
        return copy;
    }

    private List<JsonObject> allArticles() {
        List<JsonObject> all = new ArrayList<>();
        for (Map.Entry<String, JsonElement> column : data.getAsJsonObject("articles").entrySet()) {
            for (JsonElement e : column.getValue().getAsJsonArray()) {
                all.add(e.getAsJsonObject());
            }
        }
        return all;
    }

    private JsonObject article(String fileId) {
        for (JsonObject a : allArticles()) {
            if (fileId != null && fileId.equals(str(a, "fileId"))) {
                return a;
            }
        }
        return null;
    }

    private JsonObject questionnaire(String id) {
        for (JsonElement e : data.getAsJsonArray("questionnaires")) {
            if (id != null && id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject list(JsonArray rows) {
        JsonObject o = new JsonObject();
        o.add("list", rows == null ? new JsonArray() : rows);
        return o;
    }

    private static JsonObject result(boolean value) {
        JsonObject o = new JsonObject();
        o.addProperty("result", value);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The query parameters and, for a POST, the form-encoded body fields. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (isBlank(form)) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
