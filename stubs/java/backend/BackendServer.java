/*
 * Stand-in for the museum guide's backend API server (a server that can't be had): a small working
 * replacement on the JDK HttpServer, bound to 127.0.0.1. It serves every path of ApiClient's
 * MuseumApi under /v2.1/, plus /v2.1/museumListBytaobaoke and the museum download files, from the
 * data it ships (backend-data.json on the classpath). Replies use the HttpResult envelope
 * {"code":0,"error":"","data":...}; errors carry a non-zero code and a message. Payment calls
 * record the payment id and answer unpaid; an uploaded avatar is served back under download/;
 * login issues a token for the phone number given (plain sign-in stand-in, the SMS code is not
 * checked).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendServer {
    public static final String BASE = "/v2.1/";
    public static final int BAD_REQUEST = 400, NOT_LOGGED_IN = 401, UNPAID = 402, NOT_FOUND = 404;

    /** Every request received, as "METHOD /path?query", in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** Comments posted (exhibit/comment and comment), as stored. */
    public final List<JsonObject> postedComments = new CopyOnWriteArrayList<>();
    /** Feedback bodies received. */
    public final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    /** Exhibit ids and comment ids liked, in order. */
    public final List<String> likedExhibits = new CopyOnWriteArrayList<>();
    public final List<String> likedComments = new CopyOnWriteArrayList<>();
    /** Payment ids posted, in order (every payment answers unpaid). */
    public final List<String> payments = new CopyOnWriteArrayList<>();
    /** Comments per page of exhibit/comments. */
    public volatile int pageSize = 10;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final JsonObject data;
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private int lastCommentId;

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private BackendServer(int port) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json");
        data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();
        for (JsonElement e : data.getAsJsonArray("comments")) comments.add(e.getAsJsonObject());
        for (JsonObject c : comments) lastCommentId = Math.max(lastCommentId, c.get("member_comment_id").getAsInt());
        for (JsonElement e : data.getAsJsonArray("users")) users.add(e.getAsJsonObject());
        for (JsonObject m : list("museums")) {
            int id = m.get("museum_id").getAsInt();
            JsonObject pack = m.deepCopy();
            pack.add("exhibits", gson.toJsonTree(filter("exhibits", id)));
            pack.add("maps", gson.toJsonTree(filter("maps", id)));
            m.addProperty("resourceurl", "download/museum_" + id + ".zip");
            m.addProperty("zip_md5", md5(put("museum_" + id + ".zip", zip("museum.json", gson.toJson(pack)))));
            byte[] b = put("beacons_" + id + ".json", gson.toJson(Map.of("ibeacons", filter("beacons", id))).getBytes(StandardCharsets.UTF_8));
            m.add("beaconinfo", gson.toJsonTree(Map.of("url", "download/beacons_" + id + ".json", "file_md5", md5(b))));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL ApiClient should use (-Dapi.base.url). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + BASE;
    }

    /** Signs the phone number in, as the login call does, and returns the token. */
    public synchronized String login(String phone) {
        JsonObject user = null;
        for (JsonObject u : users) {
            if (phone.equals(str(u, "phone"))) user = u;
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("user_id", users.size() + 1);
            user.addProperty("phone", phone);
            for (String k : new String[]{"nickname", "sex", "birth", "personaltitle", "avatarurl"}) user.addProperty(k, "");
            user.addProperty("token", "PAY-" + UUID.randomUUID().toString().substring(0, 8));
            user.add("favorites", new JsonArray());
            users.add(user);
        }
        String token = "tk-" + UUID.randomUUID();
        tokens.put(token, user);
        return token;
    }

    /** The user a token was issued for (null if none): phone, nickname, sex, birth, personaltitle, avatarurl, favorites. */
    public JsonObject user(String token) {
        return token == null ? null : tokens.get(token);
    }

    public static void main(String[] a) {
        BackendServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 18089);
        System.out.println("backend stand-in at " + s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        calls.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + ex.getRequestURI().getQuery()));
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> q = new HashMap<>();
        if (query != null) {
            for (String p : query.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
            }
        }
        String route = path.startsWith(BASE) ? path.substring(BASE.length()) : path.substring(1);
        if (route.startsWith("download/")) {
            byte[] file = files.get(route.substring(9));
            reply(ex, file == null ? NOT_FOUND : 200, "application/octet-stream", file == null ? new byte[0] : file);
            return;
        }
        JsonObject out = new JsonObject();
        try {
            Object result;
            synchronized (this) {
                result = route(ex.getRequestMethod() + " " + route, q, ex.getRequestHeaders().getFirst("token"), ex.getRequestHeaders().getFirst("Content-Type"), body);
            }
            out.addProperty("code", 0);
            out.addProperty("error", "");
            out.add("data", gson.toJsonTree(result));
        } catch (Fail f) {
            out.addProperty("code", f.code);
            out.addProperty("error", f.getMessage());
        } catch (RuntimeException e) {
            out.addProperty("code", BAD_REQUEST);
            out.addProperty("error", "bad request: " + e);
        }
        reply(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private Object route(String call, Map<String, String> q, String token, String type, byte[] raw) {
        switch (call) {
            case "GET museums":
                return selectData(q.get("gps"));
            case "GET museum":
                return museum(num(q, "exhibitionid"));
            case "GET exhibit/comments":
                // the int sent as exhibitionid is the page number (ArExhibitFragment pages from 0)
                return comments(exhibit(q.get("exhibitid")), num(q, "exhibitionid"));
            case "GET exhibits/search":
                return Map.of("res", search(num(q, "exhibitionid"), q.get("key")));
            case "GET map/search":
                return Map.of("res", search(num(q, "exhibitionid"), q.get("value")));
            case "GET exhibits/top":
                return Map.of("exhibits", top(num(q, "exhibitionid")));
            case "GET index/search":
                return Map.of("res", indexSearch(num(q, "exhibitionid")));
            case "GET map":
                return Map.of("maps", filter("maps", museum(num(q, "exhibitionid")).get("museum_id").getAsInt()));
            case "GET exhibit":
                return exhibitData(exhibit(q.get("id")), user(token));
            case "POST pay":
            case "POST pay/wechat":
                String payment = str(json(raw), "payment_id");
                if (payment.isEmpty()) throw new Fail(BAD_REQUEST, "payment id missing");
                payments.add(payment);
                throw new Fail(UNPAID, "unpaid");
            case "GET beacons":
                return museum(num(q, "exhibitionid")).get("beaconinfo");
            case "GET user/favorites":
                return Map.of("res", favorites(need(token)));
            case "GET user/comments":
                return Map.of("res", myComments(need(token)));
            case "GET news":
                return Map.of("res", news(q.get("exhibitionid"), null));
            case "GET news/detail":
                List<JsonObject> one = news(null, q.get("id"));
                if (one.isEmpty()) throw new Fail(NOT_FOUND, "no such news");
                return one.get(0);
            case "GET ads":
                return Map.of("res", list("ads"));
            case "POST exhibit/comment":
                return Map.of("member_comment_id", comment(json(raw), user(token)).get("member_comment_id"));
            case "POST comment":
                comment(json(raw), null);
                return "ok";
            case "POST user/avatar":
                JsonObject u = need(token);
                byte[] image = part(type, raw);
                if (image.length == 0) throw new Fail(BAD_REQUEST, "avatar file missing");
                String file = "avatar/" + str(u, "user_id") + ".jpg";
                put(file, image);
                u.addProperty("avatarurl", "download/" + file);
                return Map.of("avatarurl", u.get("avatarurl"));
            case "POST login":
                String phone = str(json(raw), "loginid");
                if (phone.isEmpty()) throw new Fail(BAD_REQUEST, "phone number missing");
                return Map.of("token", login(phone));
            case "POST token/refresh":
                JsonObject user = need(token);
                tokens.remove(token);
                String fresh = "tk-" + UUID.randomUUID();
                tokens.put(fresh, user);
                return Map.of("token", fresh);
            case "GET user":
                return need(token);
            case "POST exhibit/like":
                JsonObject exhibit = exhibit(str(json(raw), "exhibit_id"));
                exhibit.addProperty("like", exhibit.get("like").getAsInt() + 1);
                likedExhibits.add(str(exhibit, "exhibit_id"));
                return "ok";
            case "POST comment/like":
                String cid = str(json(raw), "member_comment_id");
                for (JsonObject cm : comments) {
                    if (str(cm, "member_comment_id").equals(cid)) {
                        cm.addProperty("like", cm.get("like").getAsInt() + 1);
                        likedComments.add(cid);
                        return "ok";
                    }
                }
                throw new Fail(NOT_FOUND, "no such comment");
            case "POST exhibit/favorite":
                favorite(need(token), str(json(raw), "exhibit_ids"));
                return "ok";
            case "POST feedback":
                JsonObject fb = json(raw);
                if (str(fb, "content").isEmpty()) throw new Fail(BAD_REQUEST, "content missing");
                feedback.add(fb);
                return "ok";
            case "PUT user/nickname":
                return edit(need(token), "nickname", raw);
            case "PUT user/sex":
                return edit(need(token), "sex", raw);
            case "PUT user/birth":
                return edit(need(token), "birth", raw);
            case "PUT user/signal":
                return edit(need(token), "personaltitle", raw);
            case "PUT user/phone":
                String number = str(json(raw), "phonenum");
                if (number.isEmpty()) throw new Fail(BAD_REQUEST, "phone number missing");
                need(token).addProperty("phone", number);
                return "ok";
            case "GET xunbao":
                JsonArray items = data.getAsJsonObject("xunbao").getAsJsonArray(q.get("exhibitionid"));
                return Map.of("res", items == null ? new JsonArray() : items);
            case "GET xunbao/list":
            case "GET museumListBytaobaoke":
                List<JsonObject> shops = new ArrayList<>();
                for (JsonObject m : list("museums")) {
                    if (m.has("taobaoke") && m.get("taobaoke").getAsBoolean()) shops.add(pick(m, "museum_id", "museum_name"));
                }
                return Map.of("museums", shops);
            default:
                throw new Fail(NOT_FOUND, "no such call: " + call);
        }
    }

    private Map<String, Object> selectData(String gps) {
        List<JsonObject> museums = new ArrayList<>();
        for (JsonObject m : list("museums")) {
            JsonObject copy = m.deepCopy();
            copy.remove("beaconinfo");
            if (gps != null && gps.contains(",")) copy.addProperty("distance", distance(gps, str(m, "gps")));
            museums.add(copy);
        }
        museums.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        return Map.of("lastestversion", data.get("lastestversion"), "updateflag", data.get("updateflag"), "museums", museums, "culture", museums);
    }

    /** Kilometres between two "lng,lat" points, to one decimal. */
    private static double distance(String from, String to) {
        String[] a = from.split(","), b = to.split(",");
        double la1 = Math.toRadians(Double.parseDouble(a[1].trim())), la2 = Math.toRadians(Double.parseDouble(b[1].trim()));
        double dl = Math.toRadians(Double.parseDouble(b[0].trim()) - Double.parseDouble(a[0].trim()));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return Math.round(2 * 6371 * Math.asin(Math.sqrt(h)) * 10) / 10.0;
    }

    private JsonObject museum(int id) {
        for (JsonObject m : list("museums")) {
            if (m.get("museum_id").getAsInt() == id) return m;
        }
        throw new Fail(NOT_FOUND, "no such museum");
    }

    private JsonObject exhibit(String id) {
        for (JsonObject e : list("exhibits")) {
            if (str(e, "exhibit_id").equals(id)) return e;
        }
        throw new Fail(NOT_FOUND, "no such exhibit");
    }

    private JsonObject exhibitData(JsonObject e, JsonObject user) {
        JsonObject out = e.deepCopy();
        JsonObject m = museum(e.get("museum_id").getAsInt());
        out.add("exhibition_name", m.get("museum_name"));
        out.addProperty("is_favorited", user != null && favoriteIds(user).contains(str(e, "exhibit_id")) ? 1 : 0);
        // no payment is ever recorded as made (the payment calls answer unpaid)
        out.addProperty("ispaid", 0);
        return out;
    }

    /** The exhibit's comments, newest first, one page of pageSize (pages count from 0). */
    private Map<String, Object> comments(JsonObject exhibit, int page) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : comments) {
            if (str(c, "exhibit_id").equals(str(exhibit, "exhibit_id"))) all.add(0, c);
        }
        int from = Math.min(all.size(), Math.max(0, page) * pageSize);
        return Map.of("comments_count", all.size(), "comments", all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    private JsonObject comment(JsonObject body, JsonObject user) {
        JsonObject e = exhibit(str(body, "exhibit_id"));
        if (str(body, "content").trim().isEmpty()) throw new Fail(BAD_REQUEST, "content missing");
        JsonObject c = new JsonObject();
        c.addProperty("member_comment_id", ++lastCommentId);
        c.add("exhibit_id", e.get("exhibit_id"));
        c.addProperty("user_id", user == null ? 0 : user.get("user_id").getAsInt());
        c.add("content", body.get("content"));
        c.addProperty("adddate", (int) (System.currentTimeMillis() / 1000));
        String name = user == null ? "游客" : str(user, "nickname").isEmpty() ? str(user, "phone") : str(user, "nickname");
        c.addProperty("username", name);
        c.addProperty("avatar", user == null ? "" : str(user, "avatarurl"));
        c.addProperty("like", 0);
        comments.add(c);
        postedComments.add(c);
        return c;
    }

    private List<JsonObject> myComments(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments) {
            if (c.get("user_id").getAsInt() != user.get("user_id").getAsInt()) continue;
            JsonObject e = exhibit(str(c, "exhibit_id"));
            JsonObject r = pick(c, "exhibit_id", "content");
            r.add("exhibitname", e.get("name"));
            r.add("imageurl", e.get("imageurl"));
            r.addProperty("datatime", str(c, "adddate"));
            out.add(0, r);
        }
        return out;
    }

    /** exhibit_ids arrives as a JSON array in a string, e.g. ["12"]. */
    private void favorite(JsonObject user, String ids) {
        List<String> have = favoriteIds(user);
        for (JsonElement id : new JsonParser().parse(ids).getAsJsonArray()) {
            String exhibitId = str(exhibit(id.getAsString()), "exhibit_id");
            if (have.contains(exhibitId)) continue;
            JsonObject f = new JsonObject();
            f.addProperty("exhibit_id", exhibitId);
            f.addProperty("datetime", String.valueOf(System.currentTimeMillis() / 1000));
            user.getAsJsonArray("favorites").add(f);
            have.add(exhibitId);
        }
    }

    private List<String> favoriteIds(JsonObject user) {
        List<String> ids = new ArrayList<>();
        for (JsonElement f : user.getAsJsonArray("favorites")) ids.add(str(f.getAsJsonObject(), "exhibit_id"));
        return ids;
    }

    private List<JsonObject> favorites(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement f : user.getAsJsonArray("favorites")) {
            JsonObject e = exhibit(str(f.getAsJsonObject(), "exhibit_id"));
            JsonObject r = pick(e, "exhibit_id", "name", "catename", "imageurl");
            r.add("exhibitdesc", e.get("description"));
            r.add("datetime", f.getAsJsonObject().get("datetime"));
            out.add(r);
        }
        return out;
    }

    /** Exhibits of the museum whose name or description holds the key (all for an empty key). */
    private List<JsonObject> search(int museumId, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : filter("exhibits", museumId)) {
            if (key == null || str(e, "name").contains(key) || str(e, "description").contains(key)) {
                JsonObject r = pick(e, "exhibit_id", "name", "description");
                r.add("logourl", e.get("imageurl"));
                out.add(r);
            }
        }
        return out;
    }

    private List<JsonObject> top(int museumId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : filter("exhibits", museumId)) {
            JsonObject r = pick(e, "exhibit_id", "name", "location", "catename", "listorder", "floor", "imageurl");
            r.add("exhibition_title", museum(museumId).get("museum_name"));
            out.add(r);
        }
        out.sort((a, b) -> Integer.parseInt(str(a, "listorder")) - Integer.parseInt(str(b, "listorder")));
        return out;
    }

    /** The museum's exhibits grouped by hall (location). */
    private List<JsonObject> indexSearch(int museumId) {
        Map<String, JsonObject> halls = new java.util.LinkedHashMap<>();
        for (JsonObject e : filter("exhibits", museumId)) {
            JsonObject hall = halls.get(str(e, "location"));
            if (hall == null) {
                hall = new JsonObject();
                hall.add("exhibition", e.get("location"));
                hall.add("exhibits", new JsonArray());
                halls.put(str(e, "location"), hall);
            }
            JsonObject r = pick(e, "exhibit_id", "name", "description");
            r.addProperty("fileroot", "exhibit/");
            r.addProperty("type", "image");
            r.addProperty("filename", str(e, "imageurl").substring("exhibit/".length()));
            r.addProperty("lock", 0);
            r.add("logourl", e.get("imageurl"));
            hall.getAsJsonArray("exhibits").add(r);
        }
        return new ArrayList<>(halls.values());
    }

    private List<JsonObject> news(String museumId, String newsId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : list("news")) {
            if (museumId != null && !str(n, "museum_id").equals(museumId)) continue;
            if (newsId != null && !str(n, "museum_news_id").equals(newsId)) continue;
            JsonObject r = n.deepCopy();
            r.add("museum_name", museum(n.get("museum_id").getAsInt()).get("museum_name"));
            out.add(r);
        }
        return out;
    }

    /** Sets the user's field from the body's one value, whatever its key. */
    private String edit(JsonObject user, String field, byte[] raw) {
        for (Map.Entry<String, JsonElement> e : json(raw).entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                user.addProperty(field, e.getValue().getAsString());
                return "ok";
            }
        }
        throw new Fail(BAD_REQUEST, "value missing");
    }

    private JsonObject need(String token) {
        JsonObject user = user(token);
        if (user == null) throw new Fail(NOT_LOGGED_IN, "not logged in");
        return user;
    }

    private List<JsonObject> list(String key) {
        return toList(data.getAsJsonArray(key));
    }

    private List<JsonObject> filter(String key, int museumId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(key)) {
            if (o.get("museum_id").getAsInt() == museumId) out.add(o);
        }
        return out;
    }

    private static List<JsonObject> toList(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, from.get(k));
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(Map<String, String> q, String key) {
        if (q.get(key) == null) throw new Fail(BAD_REQUEST, key + " missing");
        return Integer.parseInt(q.get(key));
    }

    private static JsonObject json(byte[] raw) {
        return new JsonParser().parse(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The first part of a multipart/form-data body (empty when there is none). */
    private static byte[] part(String type, byte[] raw) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9), body = new String(raw, StandardCharsets.ISO_8859_1);
        int head = body.indexOf(boundary), start = body.indexOf("\r\n\r\n", head) + 4, end = body.indexOf("\r\n" + boundary, start);
        return head < 0 || start < 4 || end < start ? new byte[0] : body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private byte[] put(String name, byte[] bytes) {
        files.put(name, bytes);
        return bytes;
    }

    private static byte[] zip(String name, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(0);
        zip.putNextEntry(entry);
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
