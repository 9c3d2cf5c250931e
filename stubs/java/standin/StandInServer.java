// Stand-in for the remote services the app calls: user register/login, the 17173 news list, the zhetaoke product
// search and detail, and the shangniu article list and view. Serves them on 127.0.0.1 from a seed data file.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern FIRST_IMG = Pattern.compile("<img src=\"([^\"]*)\"");

    private final HttpServer server;
    private final JsonObject data;
    private final List<JsonObject> news;
    private final List<JsonObject> products;
    private final List<JsonObject> articles;
    /**
     * Registered users exist only in these in-memory maps, so every account is lost when the
     * process stops, whereas a real registration service keeps accounts between runs.
     */
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private long nextUserId = 1;

    private StandInServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        news = table(data, "news");
        products = table(data, "products");
        articles = table(data, "articles");
    }

    public static StandInServer start(int port, Path dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        StandInServer standIn = new StandInServer(server, data);
        server.createContext("/", standIn::handle);
        server.start();
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public static void main(String[] args) throws IOException {
        StandInServer standIn = start(args.length > 1 ? Integer.parseInt(args[1]) : 8088, Paths.get(args[0]));
        System.out.println("stand-in server on " + standIn.baseUrl());
    }

    /** A table is {"columns": [names], "rows": [[values]]}; each row becomes an object. */
    private static List<JsonObject> table(JsonObject data, String name) {
        JsonObject table = data.getAsJsonObject(name);
        JsonArray columns = table.getAsJsonArray("columns");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement row : table.getAsJsonArray("rows")) {
            JsonObject record = new JsonObject();
            for (int i = 0; i < columns.size(); i++) {
                record.add(columns.get(i).getAsString(), row.getAsJsonArray().get(i));
            }
            list.add(record);
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        JsonObject reply;
        switch (exchange.getRequestURI().getPath()) {
            case "/userRegister/reg":
                reply = register(params(readBody(exchange)));
                break;
            case "/userRegister/login":
                reply = login(params(readBody(exchange)));
                break;
            case "/data/content/list.json":
                reply = newsList(query);
                break;
            case "/api/api_quanwang.ashx":
                reply = productSearch(query);
                break;
            case "/api/api_detail.ashx":
                reply = productDetail(query);
                break;
            case "/api/info/user/article/topAppPageList":
                reply = articleList(query);
                break;
            case "/api/info/user/article/view":
                reply = articleView(query);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static boolean missing(String value) {
        return value == null || value.isEmpty();
    }

    private static <T> List<T> page(List<T> list, int from, int size) {
        return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static JsonObject pick(JsonObject from, String... names) {
        JsonObject to = new JsonObject();
        for (String name : names) {
            to.add(name, from.get(name));
        }
        return to;
    }

    private static JsonObject loginReply(JsonObject user, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", user == null ? 1 : 0);
        reply.addProperty("msg", msg);
        reply.add("data", user == null ? JsonNull.INSTANCE : user);
        return reply;
    }

    private synchronized JsonObject register(Map<String, String> form) {
        String phone = form.get("phone");
        if (missing(phone) || missing(form.get("password")) || missing(form.get("type"))) {
            return loginReply(null, "参数不完整");
        }
        if (users.containsKey(phone)) {
            return loginReply(null, "该手机号已注册");
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", nextUserId++);
        user.addProperty("phone", phone);
        user.addProperty("name", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        user.addProperty("headimg", data.get("defaultHeadimg").getAsString());
        users.put(phone, user);
        passwords.put(phone, form.get("password"));
        return loginReply(user, "注册成功");
    }

    private synchronized JsonObject login(Map<String, String> form) {
        String phone = form.get("phone");
        if (!users.containsKey(phone) || !passwords.get(phone).equals(form.get("password"))) {
            return loginReply(null, "手机号或密码错误");
        }
        return loginReply(users.get(phone), "登录成功");
    }

    private JsonObject newsList(Map<String, String> query) {
        List<String> categories = Arrays.asList(query.get("categoryIds").split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : news) {
            if (categories.contains(item.get("categoryId").getAsString())) {
                found.add(item);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject item) -> item.get("publishTime").getAsLong()).reversed());
        int size = Integer.parseInt(query.get("pageSize"));
        JsonArray rows = new JsonArray();
        for (JsonObject item : page(found, (Integer.parseInt(query.get("pageNo")) - 1) * size, size)) {
            JsonObject row = pick(item, "categoryId", "title", "contentText", "publishTime", "createTime");
            Matcher img = FIRST_IMG.matcher(item.get("contentText").getAsString());
            row.addProperty("contentFirstImg", img.find() ? img.group(1) : "");
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("data", rows);
        return reply;
    }

    private JsonObject productSearch(Map<String, String> query) {
        String q = query.containsKey("q") ? query.get("q") : "";
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : products) {
            boolean match = product.get("title").getAsString().contains(q);
            for (String keyword : product.get("keywords").getAsString().split(",")) {
                match |= keyword.contains(q);
            }
            if (match) {
                found.add(product);
            }
        }
        if ("new".equals(query.get("sort"))) {
            found.sort(Comparator.comparingLong((JsonObject p) -> p.get("listedTime").getAsLong()).reversed());
        }
        int size = Integer.parseInt(query.get("page_size"));
        List<JsonObject> content = new ArrayList<>();
        for (JsonObject product : page(found, (Integer.parseInt(query.get("page")) - 1) * size, size)) {
            JsonObject item = pick(product, "tao_id", "title", "quanhou_jiage", "size", "pict_url", "sellCount");
            item.addProperty("coupon_info_money", new BigDecimal(product.get("size").getAsString())
                    .subtract(new BigDecimal(product.get("quanhou_jiage").getAsString())).toPlainString());
            content.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("content", array(content));
        return reply;
    }

    private JsonObject productDetail(Map<String, String> query) {
        List<JsonObject> content = new ArrayList<>();
        for (JsonObject product : products) {
            if (product.get("tao_id").getAsString().equals(query.get("tao_id"))) {
                JsonObject detail = pick(product, "pict_url", "small_images", "title", "jianjie", "quanhou_jiage",
                        "sellCount", "pcDescContent");
                JsonObject shop = data.getAsJsonObject("shops").getAsJsonObject(product.get("shop").getAsString());
                for (Map.Entry<String, JsonElement> field : shop.entrySet()) {
                    detail.add(field.getKey(), field.getValue());
                }
                detail.addProperty("item_url", data.get("itemUrl").getAsString() + product.get("tao_id").getAsString());
                content.add(detail);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("content", array(content));
        return reply;
    }

    private JsonObject articleList(Map<String, String> query) {
        List<JsonObject> pinned = new ArrayList<>();
        List<JsonObject> rest = new ArrayList<>();
        for (JsonObject article : articles) {
            if (article.get("gameType").getAsString().equals(query.get("gameType"))) {
                (article.get("top").getAsBoolean() ? pinned : rest).add(article);
            }
        }
        rest.sort(Comparator.comparingLong((JsonObject a) -> a.get("createdTime").getAsLong()).reversed());
        int pageNum = Integer.parseInt(query.get("pageNum"));
        int size = Integer.parseInt(query.get("pageSize"));
        String lastId = query.get("lastId");
        int from = (pageNum - 1) * size;
        for (int i = 0; i < rest.size(); i++) {
            if (rest.get(i).get("id").getAsString().equals(lastId)) {
                from = i + 1;
                break;
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject article : page(rest, from, size)) {
            rows.add(pick(article, "id", "createdTime", "title", "surfacePlot"));
        }
        List<JsonObject> top = new ArrayList<>();
        if (missing(lastId) || pageNum == 1) {
            for (JsonObject article : pinned) {
                top.add(pick(article, "id", "createdTime", "title", "surfacePlot"));
            }
        }
        JsonObject page = new JsonObject();
        page.add("rows", array(rows));
        JsonObject body = new JsonObject();
        body.add("page", page);
        body.add("topSetList", array(top));
        JsonObject reply = new JsonObject();
        reply.add("body", body);
        return reply;
    }

    private JsonObject articleView(Map<String, String> query) {
        JsonObject reply = new JsonObject();
        for (JsonObject article : articles) {
            if (article.get("id").getAsString().equals(query.get("id"))) {
                JsonObject body = pick(article, "authorUserId", "gameType", "createdTime", "content");
                JsonObject author = data.getAsJsonObject("authors").getAsJsonObject(article.get("authorUserId").getAsString());
                body.add("authorUserName", author.get("authorUserName"));
                body.add("headPic", author.get("headPic"));
                reply.addProperty("code", 200);
                reply.add("body", body);
                return reply;
            }
        }
        reply.addProperty("code", 404);
        return reply;
    }
}
