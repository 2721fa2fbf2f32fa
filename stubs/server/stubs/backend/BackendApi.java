/*
 * Part of the stand-in for the app's REST backend (see BackendServer): the endpoints. Each answers
 * from the data files in stubs/server/data (app.json, info.json, beautyns.json, tourism.json,
 * car.json, offline.json, buddha.json; linked files in data/files, and the pictures and sounds the
 * SQL data links in data/images and data/audio). Strings in the data that start with "/files/" are
 * links to this server and go out as absolute URLs.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the seven JSON files in memory from construction on and answers each endpoint in call, a
 * synchronized switch, so the video hit counts and the upload counter change under one lock and
 * last only as long as this object. Most replies pass through out, a deep copy that turns
 * "/files/" strings into absolute links. page sorts the rows numerically when both fields parse as
 * long, and as text otherwise. It then returns pageOffset rows of page pageCurrent, both at least
 * 1. Lookup and parameter failures raise ApiError: 1 for a missing or bad parameter, 2 for no
 * uploaded file, 3 for no match and 404 for an unknown endpoint.
 */
class BackendApi {
    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final File dataDir;
    private final File filesDir;
    private final File uploadDir;
    private final JsonObject app, info, beauty, tourism, car, offline, buddha;
    private int uploads;

    BackendApi(File dataDir, File uploadDir) throws IOException {
        this.dataDir = dataDir;
        this.filesDir = new File(dataDir, "files");
        this.uploadDir = uploadDir;
        app = load("app");
        info = load("info");
        beauty = load("beautyns");
        tourism = load("tourism");
        car = load("car");
        offline = load("offline");
        buddha = load("buddha");
    }

    private JsonObject load(String name) throws IOException {
        byte[] b = Files.readAllBytes(new File(dataDir, name + ".json").toPath());
        return JsonParser.parseString(new String(b, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The file a GET of this path serves, or null. */
    File fileFor(String path) {
        if (path.contains("..")) return null;
        File f = null;
        if (path.startsWith("files/")) f = new File(filesDir, path.substring(6));
        else if (path.startsWith("hls/")) f = new File(filesDir, path.substring(4));
        else if (path.startsWith("images/") || path.startsWith("audio/")) f = new File(dataDir, path);
        else if (path.startsWith("uploads/")) f = new File(uploadDir, path.substring(8));
        else if (path.matches("[a-z]+/(index\\.html)?")) f = new File(filesDir, path.substring(0, path.indexOf('/')) + ".html"); // business/, payrules/, download/ pages
        return f != null && f.isFile() ? f : null;
    }

    synchronized JsonElement call(String endpoint, Map<String, Object> p) throws ApiError, IOException {
        switch (endpoint) {
            case "version": {
                JsonObject v = app.getAsJsonObject("version");
                String latest = v.get("latest").getAsString();
                JsonObject o = new JsonObject();
                o.addProperty("isNeedUpdate", compareVersions(str(p, "currentVersion", "0"), latest) < 0 ? 1 : 0);
                o.addProperty("appLink", link(v.get("appLink").getAsString()));
                o.addProperty("currentVersion", latest);
                return o;
            }
            case "dbVersion": {
                JsonObject v = app.getAsJsonObject("dbVersion");
                String latest = v.get("version").getAsString();
                JsonObject o = new JsonObject();
                boolean older = compareVersions(str(p, "dbVersion", "0"), latest) < 0;
                o.addProperty("isNeedUpdate", older ? 1 : 0);
                if (older) {
                    o.addProperty("downLoadUrl", link(v.get("downLoadUrl").getAsString()));
                    o.addProperty("version", latest);
                }
                return o;
            }
            case "homePage":
                return list(app.getAsJsonArray("homePage"));
            case "hotSearch":
                return out(app.get("hotSearch"));
            case "weather": {
                // the forecast starts today: each day gets its date and weekday
                JsonObject o = out(app.get("weather")).getAsJsonObject();
                java.util.Calendar day = java.util.Calendar.getInstance();
                o.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
                for (JsonElement e : o.getAsJsonArray("weatherList")) {
                    e.getAsJsonObject().addProperty("date", new SimpleDateFormat("MM-dd").format(day.getTime()));
                    e.getAsJsonObject().addProperty("week", "周" + "日一二三四五六".charAt(day.get(java.util.Calendar.DAY_OF_WEEK) - 1));
                    day.add(java.util.Calendar.DAY_OF_MONTH, 1);
                }
                return o;
            }
            case "info": {
                List<JsonObject> rows = new ArrayList<>();
                String type = str(p, "infoType", null);
                for (JsonElement e : info.getAsJsonArray("info")) {
                    if (type == null || type.equals(e.getAsJsonObject().get("infoType").getAsString())) rows.add(e.getAsJsonObject());
                }
                return page(rows, p);
            }
            case "infoById":
                return out(byKey(info.getAsJsonArray("info"), "ID", need(p, "id"), "information"));
            case "notice":
                return out(info.get("notice"));
            case "push":
                return list(info.getAsJsonArray("push"));
            case "music":
            case "essay":
                return list(beauty.getAsJsonArray(endpoint));
            case "video": {
                JsonArray videos = beauty.getAsJsonArray("video");
                if (p.containsKey("id")) { // a play: count it
                    JsonObject v = byKey(videos, "ID", need(p, "id"), "video");
                    v.addProperty("hits", v.get("hits").getAsInt() + 1);
                    return out(v);
                }
                return list(videos);
            }
            case "tips":
                return page(objects(tourism.getAsJsonArray("tips")), p);
            case "realInfo": {
                JsonObject o = out(tourism.get("realInfo")).getAsJsonObject();
                JsonObject flow = o.getAsJsonObject("passengerFlow");
                int max = 0;
                for (JsonElement e : flow.getAsJsonArray("list")) max = Math.max(max, e.getAsJsonObject().get("value").getAsInt());
                flow.addProperty("maxValue", max);
                return o;
            }
            case "searchCar/GetCarLocInfo":
                return list(one(byPlate(car.getAsJsonArray("cars"), p)));
            case "searchCar/GetCarLocRoute": { // the way from where the user stands (beginNo) to the car's space (endNo)
                String begin = need(p, "beginNo"), end = need(p, "endNo");
                for (JsonElement e : car.getAsJsonArray("routes")) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("beginNo").getAsString().equalsIgnoreCase(begin) && o.get("endNo").getAsString().equalsIgnoreCase(end)) return list(one(o));
                }
                throw new ApiError(3, "no route from " + begin + " to space " + end);
            }
            case "searchCar/GetParkingPaymentInfo":
            case "searchCar/GetPaymentStatus":
                return list(one(byPlate(car.getAsJsonArray("payments"), p)));
            case "searchCar/GetCarInOutInfoByPlate":
                return list(one(byPlate(car.getAsJsonArray("inOut"), p)));
            case "offlineMap":
            case "offlineVioce": {
                JsonObject v = offline.getAsJsonObject(endpoint);
                File f = new File(filesDir, v.get("file").getAsString());
                JsonObject o = new JsonObject();
                o.addProperty("name", v.get("name").getAsString());
                o.addProperty("downloadUrl", link("/files/" + f.getName()));
                o.addProperty("version", v.get("version").getAsString());
                // in the form the offline screen shows ("30MB"), rounded up to 0.01 MB
                o.addProperty("size", new BigDecimal(f.length()).divide(BigDecimal.valueOf(1 << 20), 2, RoundingMode.UP)
                        .stripTrailingZeros().toPlainString() + "MB");
                return o;
            }
            case "pray":
            case "meditation":
                return page(objects(buddha.getAsJsonArray(endpoint)), p);
            case "fileUpdateTourist": {
                for (Map.Entry<String, Object> e : p.entrySet()) {
                    if (e.getValue() instanceof BackendServer.Upload) {
                        BackendServer.Upload u = (BackendServer.Upload) e.getValue();
                        String ext = u.name.contains(".") ? u.name.substring(u.name.lastIndexOf('.')) : "";
                        String name = str(p, "deviceid", "anon").replaceAll("[^A-Za-z0-9_-]", "_") + "_" + (++uploads) + ext;
                        Files.write(new File(uploadDir, name).toPath(), u.bytes);
                        JsonObject o = new JsonObject();
                        o.addProperty("contentUrl", BackendServer.BASE + "uploads/" + name);
                        return o;
                    }
                }
                throw new ApiError(2, "no file in the upload");
            }
            default:
                throw new ApiError(404, "unknown endpoint: " + endpoint);
        }
    }

    // ---- helpers ----

    private static String str(Map<String, Object> p, String key, String def) {
        Object v = p.get(key);
        return v == null ? def : v.toString();
    }

    private static String need(Map<String, Object> p, String key) throws ApiError {
        String v = str(p, key, null);
        if (v == null || v.trim().isEmpty()) throw new ApiError(1, "missing parameter " + key);
        return v.trim();
    }

    private static JsonObject byKey(JsonArray rows, String key, String value, String what) throws ApiError {
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equalsIgnoreCase(value)) return o;
        }
        throw new ApiError(3, "no " + what + " " + value);
    }

    private static JsonObject byPlate(JsonArray rows, Map<String, Object> p) throws ApiError {
        return byKey(rows, "plateNo", need(p, "plateNo").replace(" ", ""), "car with plate");
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject list(JsonArray a) {
        JsonObject o = new JsonObject();
        o.add("list", out(a));
        return o;
    }

    /** Sorted by orderColumn/orderfield (id by default), direction orderType/orderDir; one page. */
    private JsonObject page(List<JsonObject> rows, Map<String, Object> p) throws ApiError {
        int current, offset;
        try {
            current = Math.max(1, Integer.parseInt(str(p, "pageCurrent", "1")));
            offset = Math.max(1, Integer.parseInt(str(p, "pageOffset", "10")));
        } catch (NumberFormatException e) {
            throw new ApiError(1, "bad paging parameters");
        }
        final String col = str(p, "orderColumn", str(p, "orderfield", "id"));
        final int dir = "desc".equalsIgnoreCase(str(p, "orderType", str(p, "orderDir", "asc"))) ? -1 : 1;
        rows.sort((a, b) -> dir * compareField(field(a, col), field(b, col)));
        JsonArray slice = new JsonArray();
        for (int i = (current - 1) * offset; i < Math.min(rows.size(), current * offset); i++) slice.add(rows.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", rows.size());
        o.add("list", out(slice));
        return o;
    }

    private static String field(JsonObject o, String col) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(col)) return e.getValue().getAsString();
        }
        return "";
    }

    private static int compareField(String a, String b) {
        try {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\."), y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = compareField(i < x.length ? x[i].trim() : "0", i < y.length ? y[i].trim() : "0");
            if (c != 0) return c;
        }
        return 0;
    }

    /** "/files/x" (also each item of a ';' list) becomes an absolute URL of this server. */
    private static String link(String s) {
        return s.replaceAll("(^|;)/files/", "$1" + BackendServer.BASE + "files/");
    }

    /** A deep copy with the links made absolute. */
    private static JsonElement out(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) return new JsonPrimitive(link(e.getAsString()));
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(out(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), out(x.getValue()));
            return o;
        }
        return e;
    }
}
