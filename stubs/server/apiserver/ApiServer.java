/*
 * Stand-in for the app's HTTP server (which cannot be had), written from this app's callers: the
 * data/retrofit api interfaces, the request classes, the entities and the parser. It answers those
 * calls from a JSON data file by filtering, ranking, counting and paging it.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/** Answers list.ashx, queryparam.ashx, api.ashx and indexdata.ashx on 127.0.0.1. */
public class ApiServer {

    private static final String DEFAULT_DATA = "stubs/server/data.json";
    /** The key that utils/Decrypt undoes the answers with. */
    private static final String KEY = "YOUR_DECRYPT_KEY";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final int[] POSITIONS = {6, 7, 8, 11, 12};
    private static final String[] POSITION_NAMES = {"外观", "内饰", "空间", "官方", "图解"};
    private static final String[] POSITION_FIELDS = {"WgImgNum", "NsImgNum", "KjImgNum", "GfImgNum", "TjImgNum"};
    private static final List<String> SIGNED_API =
            Arrays.asList("bit.seriesimgcondition", "bit.carpics", "bit.newserialpic");

    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<JsonObject> mBrands;
    private final Map<String, JsonObject> mSerials = new LinkedHashMap<String, JsonObject>();
    private final List<JsonObject> mPictures;
    private final Map<String, String> mCatNames = new HashMap<String, String>();
    /** Newest first. */
    private final List<JsonObject> mVideos;
    private HttpServer mServer;

    private ApiServer(JsonObject data) {
        mBrands = objects(data, "brands");
        mPictures = objects(data, "pictures");
        mVideos = newestFirst(objects(data, "videos"), "PublishTime");
        for (JsonObject s : objects(data, "serials")) {
            mSerials.put(str(s, "SerialID"), s);
        }
        for (JsonObject c : objects(data, "categories")) {
            mCatNames.put(str(c, "CatId"), str(c, "CatName"));
        }
    }

    /** Loads the data (null: the default file) and listens on 127.0.0.1 (port 0: any free port). */
    public static ApiServer start(int port, String dataPath) throws IOException {
        byte[] bytes = Files.readAllBytes(Paths.get(dataPath == null ? DEFAULT_DATA : dataPath));
        JsonObject data = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        final ApiServer server = new ApiServer(data);
        server.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.handle(exchange);
            }
        });
        server.mServer.start();
        return server;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Arguments: [port] [dataPath], both optional. */
    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : null);
        System.out.println("stand-in server on http://127.0.0.1:" + server.getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = TEXT;
        String body;
        try {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            if ("/webapi/list.ashx".equals(path)) {
                body = encrypt(list(q));
            } else if ("/webapi/queryparam.ashx".equals(path)) {
                JsonObject serial = mSerials.get(required(q, "serialid"));
                body = encrypt(serial == null ? new JsonArray() : serial.getAsJsonArray("Cars"));
            } else if ("/webapi/api.ashx".equals(path)) {
                String method = required(q, "method");
                if (SIGNED_API.contains(method)) {
                    checkSign(q);
                }
                boolean encrypted = "bit.seriesimgcondition".equals(method);
                body = encrypted ? encrypt(imageTypes(q)) : mGson.toJson(api(method, q));
                type = encrypted ? TEXT : JSON;
            } else if ("/webapi/indexdata.ashx".equals(path)) {
                checkSign(q);
                body = mGson.toJson(ranking(q));
                type = JSON;
            } else {
                status = 404;
                body = "not found";
            }
        } catch (RuntimeException e) {
            // a missing or malformed parameter (NumberFormatException included) is the caller's fault
            status = e instanceof IllegalArgumentException ? 400 : 500;
            type = TEXT;
            body = String.valueOf(e.getMessage());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** list.ashx: the brands (17), one brand's series (34) or one series (7). */
    private JsonArray list(Map<String, String> q) {
        String queryId = required(q, "queryid");
        JsonArray out = new JsonArray();
        if ("17".equals(queryId)) {
            for (JsonObject brand : mBrands) {
                out.add(brand);
            }
        } else if ("34".equals(queryId)) {
            String masterId = required(q, "masterid");
            for (JsonObject s : mSerials.values()) {
                if (masterId.equals(str(s, "MasterID"))) {
                    JsonObject o = copy(s, "Name", "AliasName", "CoverPhoto", "Level", "DealerPrice", "ReferPrice");
                    o.addProperty("SerialID", s.get("SerialID").getAsInt());
                    o.addProperty("BrandName", brandName(s));
                    int[] counts = counts(str(s, "SerialID"));
                    for (int i = 0; i < counts.length; i++) {
                        o.addProperty(POSITION_FIELDS[i], counts[i]);
                    }
                    o.addProperty("PicturesCount", pictures(str(s, "SerialID")).size());
                    out.add(o);
                }
            }
        } else if ("7".equals(queryId)) {
            JsonObject s = mSerials.get(required(q, "serialid"));
            if (s != null) {
                JsonObject o = copy(s, "MasterID", "Name", "AliasName", "DealerPrice");
                o.addProperty("SerialID", str(s, "SerialID"));
                o.addProperty("BrandName", brandName(s));
                out.add(o);
            }
        } else {
            throw new IllegalArgumentException("unknown queryid " + queryId);
        }
        return out;
    }

    /** bit.seriesimgcondition: the series' picture counts by position. */
    private JsonArray imageTypes(Map<String, String> q) {
        if (!"32".equals(required(q, "queryid"))) {
            throw new IllegalArgumentException("unknown queryid " + q.get("queryid"));
        }
        int[] counts = counts(required(q, "serialid"));
        JsonArray types = new JsonArray();
        for (int i = 0; i < POSITIONS.length; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("groupid", POSITIONS[i]);
            t.addProperty("imgnum", counts[i]);
            t.addProperty("name", POSITION_NAMES[i]);
            types.add(t);
        }
        JsonObject group = new JsonObject();
        group.add("imgtype", types);
        JsonArray out = new JsonArray();
        out.add(group);
        return out;
    }

    /** The other api.ashx methods: pictures and videos. */
    private JsonObject api(String method, Map<String, String> q) {
        JsonObject out = new JsonObject();
        if ("bit.carpics".equals(method)) {
            String positionId = required(q, "positionid");
            JsonArray pics = new JsonArray();
            for (JsonObject p : pictures(required(q, "serialid"))) {
                if (positionId.equals(str(p, "PositionID"))) {
                    pics.add(copy(p, "ImageID", "ImageUrl", "CarID"));
                }
            }
            JsonObject data = new JsonObject();
            data.add("pics", page(pics, q, "pageindex", "pagesize"));
            out.add("Data", data);
        } else if ("bit.newserialpic".equals(method)) {
            out.add("Data", newSerialPics(number(q, "size", 0)));
        } else if ("bit.videocatlist".equals(method) && q.containsKey("catids")) {
            JsonArray cats = new JsonArray();
            for (String catId : q.get("catids").split(",")) {
                String name = mCatNames.get(catId.trim());
                if (name != null) {
                    JsonObject cat = new JsonObject();
                    cat.addProperty("CatId", catId.trim());
                    cat.addProperty("CatName", name);
                    cat.add("CatList", videos(catId.trim(), null));
                    cats.add(cat);
                }
            }
            out.add("Data", cats);
        } else if ("bit.videocatlist".equals(method)) {
            JsonArray videos = videos(required(q, "cate"), required(q, "serialId"));
            JsonObject data = new JsonObject();
            data.addProperty("rowCount", String.valueOf(videos.size()));
            data.add("Table", videos);
            out.add("Data", data);
        } else if ("bit.videoList".equals(method) || "bit.videoserial".equals(method)) {
            JsonArray videos = "bit.videoList".equals(method) ? videos(required(q, "catid"), null)
                    : videos(required(q, "cate"), required(q, "serialid"));
            JsonObject data = new JsonObject();
            data.addProperty("rowCount", videos.size());
            data.add("Table", page(videos, q, "pageindex", "pagesize"));
            out.add("Data", data);
        } else {
            throw new IllegalArgumentException("unknown method " + method);
        }
        return out;
    }

    /** The size series with the newest pictures, newest first. */
    private JsonArray newSerialPics(int size) {
        List<JsonObject> serials = new ArrayList<JsonObject>();
        for (JsonObject s : mSerials.values()) {
            if (s.has("LastUpdateTime") && !pictures(str(s, "SerialID")).isEmpty()) {
                serials.add(s);
            }
        }
        newestFirst(serials, "LastUpdateTime");
        JsonArray out = new JsonArray();
        for (JsonObject s : serials.subList(0, Math.min(size, serials.size()))) {
            List<JsonObject> pictures = pictures(str(s, "SerialID"));
            JsonObject o = copy(s, "LastUpdateTime");
            o.addProperty("CoverImageUrl", str(pictures.get(0), "ImageUrl"));
            o.addProperty("CoverImageId", str(pictures.get(0), "ImageID"));
            o.addProperty("ImageCount", String.valueOf(pictures.size()));
            o.addProperty("SerialName", str(s, "Name"));
            o.addProperty("SerialId", str(s, "SerialID"));
            o.addProperty("WhiteImageUrl", str(s, "CoverPhoto"));
            out.add(o);
        }
        return out;
    }

    /** indexdata.ashx: the months with rankings for a level, or one month's ranking, paged. */
    private JsonObject ranking(Map<String, String> q) {
        String method = required(q, "method");
        String level = required(q, "levelspell");
        JsonObject out = new JsonObject();
        if ("bit.indexmonth".equals(method)) {
            TreeSet<String> months = new TreeSet<String>();
            for (JsonObject s : mSerials.values()) {
                if (level.equals(str(s, "LevelSpell"))) {
                    months.addAll(s.getAsJsonObject("Hot").keySet());
                }
            }
            JsonArray data = new JsonArray();
            for (String month : months) {
                JsonObject o = new JsonObject();
                o.addProperty("DateType", "month");
                o.addProperty("DateNum", Integer.parseInt(month.substring(5)));
                o.addProperty("Year", Integer.parseInt(month.substring(0, 4)));
                data.add(o);
            }
            out.add("Data", data);
        } else if ("bit.indexdata".equals(method)) {
            final String month = String.format(Locale.ROOT, "%04d-%02d", number(q, "year", 0), number(q, "month", 0));
            List<JsonObject> ranked = new ArrayList<JsonObject>();
            for (JsonObject s : mSerials.values()) {
                if (level.equals(str(s, "LevelSpell")) && s.getAsJsonObject("Hot").has(month)) {
                    ranked.add(s);
                }
            }
            Collections.sort(ranked, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Integer.compare(score(b, month), score(a, month));
                }
            });
            JsonArray all = new JsonArray();
            for (int i = 0; i < ranked.size(); i++) {
                JsonObject s = ranked.get(i);
                JsonObject o = copy(s, "Name", "DealerPrice", "CoverPhoto");
                o.addProperty("Index", String.valueOf(score(s, month)));
                o.addProperty("SerialID", str(s, "SerialID"));
                o.addProperty("Picture", str(s, "CoverPhoto"));
                o.addProperty("Rank", String.valueOf(i + 1));
                all.add(o);
            }
            out.addProperty("Count", String.valueOf(all.size()));
            out.add("Data", page(all, q, "pageIndex", "pageSize"));
        } else {
            throw new IllegalArgumentException("unknown method " + method);
        }
        return out;
    }

    /** Videos of a category, of one series when serialId is given, newest first. */
    private JsonArray videos(String catId, String serialId) {
        JsonArray out = new JsonArray();
        for (JsonObject v : mVideos) {
            if (catId.equals(str(v, "CategoryId")) && (serialId == null || serialId.equals(str(v, "SerialID")))) {
                JsonObject o = v.deepCopy();
                o.remove("SerialID");
                o.addProperty("Row", String.valueOf(out.size() + 1));
                o.addProperty("CategoryName", mCatNames.get(catId));
                out.add(o);
            }
        }
        return out;
    }

    /** A series' pictures, in data order. */
    private List<JsonObject> pictures(String serialId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : mPictures) {
            if (serialId.equals(str(p, "SerialID"))) {
                out.add(p);
            }
        }
        return out;
    }

    /** A series' picture counts, in the order of POSITIONS. */
    private int[] counts(String serialId) {
        int[] counts = new int[POSITIONS.length];
        for (JsonObject p : pictures(serialId)) {
            int i = Arrays.binarySearch(POSITIONS, p.get("PositionID").getAsInt());
            if (i >= 0) {
                counts[i]++;
            }
        }
        return counts;
    }

    private String brandName(JsonObject serial) {
        for (JsonObject brand : mBrands) {
            if (str(brand, "MasterID").equals(str(serial, "MasterID"))) {
                return str(brand, "Name");
            }
        }
        return null;
    }

    private static int score(JsonObject serial, String month) {
        return serial.getAsJsonObject("Hot").get(month).getAsInt();
    }

    /** The page (1-based) that the two parameters ask for. */
    private static JsonArray page(JsonArray all, Map<String, String> q, String indexKey, String sizeKey) {
        int index = number(q, indexKey, 1);
        int size = number(q, sizeKey, 1);
        JsonArray out = new JsonArray();
        for (long i = (long) (index - 1) * size; i < Math.min((long) index * size, all.size()); i++) {
            out.add(all.get((int) i));
        }
        return out;
    }

    private static List<JsonObject> objects(JsonObject data, String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Sorts by a yyyy-MM-dd HH:mm:ss field, latest first. */
    private static List<JsonObject> newestFirst(List<JsonObject> list, final String key) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, key).compareTo(str(a, key));
            }
        });
        return list;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                to.add(key, from.get(key));
            }
        }
        return to;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static String required(Map<String, String> q, String key) {
        String value = q.get(key);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + key);
        }
        return value;
    }

    /** A whole-number parameter of at least min; NumberFormatException is a 400 too. */
    private static int number(Map<String, String> q, String key, int min) {
        int value = Integer.parseInt(required(q, key).trim());
        if (value < min) {
            throw new IllegalArgumentException(key + " below " + min);
        }
        return value;
    }

    /** sign = md5 of the other parameters sorted by key, as k1=v1&k2=v2. */
    private static void checkSign(Map<String, String> q) {
        String sign = required(q, "sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(q).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        if (!md5(text.toString()).equals(sign)) {
            throw new IllegalArgumentException("bad sign");
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What utils/Decrypt turns back: 32 characters, then Base64 of the bytes shifted by the key. */
    private String encrypt(JsonElement answer) {
        String text = mGson.toJson(answer);
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        byte[] key = KEY.getBytes(StandardCharsets.UTF_8);
        byte[] shifted = new byte[plain.length];
        for (int i = 0; i < plain.length; i++) {
            int a = (plain[i] & 0xFF) + (key[i % key.length] & 0xFF);
            shifted[i] = (byte) (a > 0xFF ? a - 0xFF : a);
        }
        return md5(text) + Base64.getEncoder().encodeToString(shifted);
    }
}
