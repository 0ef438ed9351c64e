// Stand-in replacement of the shipping backend for local runs and tests: its in-memory data and shared helpers.
package com.sf.stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 后台数据：种子文件整体读成一个 JsonObject，各集合是其中的数组，记录用客户端 bean 的字段名。
 * 日期字段统一保存为 ISO 8601 文本（见 date(Date)）。种子文件里的 "@-2 09:30"
 * 表示“今天往前 2 天的 09:30”，读入时换成日期。
 */
class Store {

    /** 默认 Gson：能解析客户端 new Gson() 写出的日期和 ISO 8601。 */
    static final Gson GSON = new Gson();

    final JsonObject root;

    private Store(JsonObject root) {
        this.root = root;
    }

    /**
     * The stub keeps all its data in one JSON tree read from the seed file. load itself only reads
     * the file and writes nothing back to it.
     */
    static Store load(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        resolveDates(root);
        normalizeDates(root);
        return new Store(root);
    }

    /** 把 "@天数 时:分" 换成相对今天的日期。 */
    private static void resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("@")) {
                    String[] p = v.getAsString().substring(1).trim().split("\\s+");
                    LocalTime t = p.length > 1 ? LocalTime.parse(p[1]) : LocalTime.MIDNIGHT;
                    Date d = Date.from(LocalDate.now().plusDays(Integer.parseInt(p[0])).atTime(t)
                            .atZone(ZoneId.systemDefault()).toInstant());
                    en.setValue(date(d));
                } else {
                    resolveDates(v);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                resolveDates(x);
            }
        }
    }

    // ---------------------------------------------------------------- collections

    JsonArray list(String name) {
        if (!root.has(name) || !root.get(name).isJsonArray()) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    List<JsonObject> objects(String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : list(name)) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    JsonObject account(String id) {
        if (id == null || id.trim().isEmpty()) {
            return null;
        }
        for (JsonObject a : objects("accounts")) {
            if (id.trim().equals(str(a, "id"))) {
                return a;
            }
        }
        return null;
    }

    JsonObject accountByCustCode(String custCode) {
        for (JsonObject a : objects("accounts")) {
            if (custCode != null && custCode.equals(str(a, "custCode"))) {
                return a;
            }
        }
        return null;
    }

    /** 新记录的 id。 */
    long nextId() {
        long id = root.has("nextId") ? root.get("nextId").getAsLong() : 1000L;
        root.addProperty("nextId", id + 1);
        return id;
    }

    /** 新的 12 位运单号。 */
    String nextWaybill() {
        long no = root.has("nextWaybill") ? root.get("nextWaybill").getAsLong() : 755000000001L;
        root.addProperty("nextWaybill", no + 1);
        return String.format("%012d", no);
    }

    // ---------------------------------------------------------------- values

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isNumber()) {
                double d = p.getAsDouble();
                return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : p.getAsString();
            }
            return p.getAsString();
        }
        return e.toString();
    }

    /** 去掉空白后的文本，空为 null。 */
    static String text(JsonObject o, String key) {
        String s = str(o, key);
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    static long num(JsonObject o, String key, long def) {
        String s = text(o, key);
        if (s == null) {
            return def;
        }
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean isEmpty(JsonObject o, String key) {
        return text(o, key) == null;
    }

    /** 任一常见写法的日期：毫秒数、客户端 Gson 默认格式、ISO 8601、yyyy-MM-dd HH:mm:ss。 */
    static Date toDate(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            return new Date(e.getAsLong());
        }
        try {
            return GSON.fromJson(e, Date.class);
        } catch (Exception ex) {
            for (String p : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
                try {
                    return new SimpleDateFormat(p).parse(e.getAsString());
                } catch (Exception ignore) {
                    // 试下一种格式
                }
            }
            return null;
        }
    }

    static Date date(JsonObject o, String key) {
        return o == null ? null : toDate(o.get(key));
    }

    /**
     * 日期写成 ISO 8601（如 2026-12-17T10:06:32+08:00）：客户端的两种 Gson（默认格式的 new Gson() 和
     * GsonUtil 的 yyyy-MM-dd HH:mm:ss）解析不了对方的格式，但都能读 ISO 8601。
     */
    static JsonElement date(Date d) {
        return d == null ? null : new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(d));
    }

    /** 记录里的日期字段（客户端 bean 的 Date 字段名）。 */
    private static final Set<String> DATE_KEYS = new HashSet<>(Arrays.asList(
            "createTm", "modifyTm", "createdTm", "barTm", "signaTm", "dealTm", "printTm", "downloadTm"));

    /** 把收到的记录里各种写法的日期统一成 ISO 8601，之后无论客户端用哪种 Gson 读都能解析。 */
    static void normalizeDates(JsonElement e) {
        if (e == null) {
            return;
        }
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (DATE_KEYS.contains(en.getKey()) && v.isJsonPrimitive()) {
                    Date d = toDate(v);
                    if (d != null) {
                        en.setValue(date(d));
                    }
                } else {
                    normalizeDates(v);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                normalizeDates(x);
            }
        }
    }

    /** 报文里作为 JSON 文本（字符串）嵌套的参数，或直接的对象。 */
    static JsonObject nested(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return new JsonObject();
        }
        if (e.isJsonPrimitive()) {
            String s = e.getAsString();
            return s.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
        }
        return e.getAsJsonObject();
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> l = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (!x.isJsonNull() && !x.getAsString().trim().isEmpty()) {
                    l.add(x.getAsString().trim());
                }
            }
        }
        return l;
    }

    // ---------------------------------------------------------------- replies

    /** PageResponse：data、totalSize、totalPage、pageIndex、pageSize、pageBegin（含）、pageEnd（不含）。 */
    static JsonObject page(List<JsonObject> all, int pageIndex, int pageSize) {
        int total = all.size();
        int totalPage = (total + pageSize - 1) / pageSize;
        int index = Math.max(1, pageIndex);
        int begin = Math.min((index - 1) * pageSize, total);
        int end = Math.min(begin + pageSize, total);
        JsonArray data = new JsonArray();
        for (JsonObject o : all.subList(begin, end)) {
            data.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("data", data);
        r.addProperty("totalSize", total);
        r.addProperty("totalPage", totalPage);
        r.addProperty("pageIndex", index);
        r.addProperty("pageSize", pageSize);
        r.addProperty("pageBegin", begin);
        r.addProperty("pageEnd", end);
        return r;
    }

    /** 分页请求里的页码（pageIndex），每页条数取 pageSize（未给时用默认值）。 */
    static int pageIndex(JsonObject pageRequest) {
        return (int) num(pageRequest, "pageIndex", 1);
    }

    static int pageSize(JsonObject pageRequest, int def) {
        long s = num(pageRequest, "pageSize", def);
        return s > 0 ? (int) s : def;
    }

    /** CommonRespInfo：isSucc、responseBody、errorInfo{errorCode, errorDesc}。 */
    static JsonObject commonResp(boolean succ, JsonElement body, String errorCode, String errorDesc) {
        JsonObject r = new JsonObject();
        r.addProperty("isSucc", succ);
        if (body != null) {
            r.add("responseBody", body);
        }
        if (!succ) {
            JsonObject err = new JsonObject();
            err.addProperty("errorCode", errorCode);
            err.addProperty("errorDesc", errorDesc);
            r.add("errorInfo", err);
        }
        return r;
    }
}
