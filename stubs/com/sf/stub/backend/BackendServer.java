// Stand-in replacement of the shipping backend for local runs and tests: a small HTTP server on 127.0.0.1.
package com.sf.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 本地后台服务：POST 路径 + JSON 报文（请求头 X-User-Id 为当前账号），应答信封 {"type":..,"value":..}；
 * 出错时 HTTP 500 纯文本。GET 提供模板文件下载和门户替代页面。数据从种子文件读入，运行期间只保存在内存中。
 */
public class BackendServer {

    /** 一个接口的处理：收到请求，给出应答信封。 */
    interface Handler {
        Reply handle(Request req) throws Exception;
    }

    /** 请求：当前账号（可能为空）和报文文本。 */
    static class Request {
        final JsonObject account;
        final String body;

        Request(JsonObject account, String body) {
            this.account = account;
            this.body = body;
        }

        /** 报文解析成 JSON（记录中的日期统一成 ISO 8601）；空报文为 null。 */
        JsonElement json() {
            if (body == null || body.trim().isEmpty()) {
                return null;
            }
            JsonElement e = JsonParser.parseString(body);
            Store.normalizeDates(e);
            return e;
        }

        JsonObject obj() {
            JsonElement e = json();
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** 需要登录账号的接口用它取账号。 */
        JsonObject user() {
            if (account == null) {
                throw new BackendException("未登录或账号不存在");
            }
            return account;
        }
    }

    /** 应答信封。 */
    static class Reply {
        final String type;
        final JsonElement value;

        private Reply(String type, JsonElement value) {
            this.type = type;
            this.value = value;
        }

        /** JSON 文本，客户端原样作为 String 交给调用方。 */
        static Reply json(JsonElement value) {
            return new Reply("json", new JsonPrimitive(value.toString()));
        }

        static Reply bool(boolean b) {
            return new Reply("boolean", new JsonPrimitive(b));
        }

        static Reply date(Date d) {
            return new Reply("date", new JsonPrimitive(d.getTime()));
        }

        static Reply common(JsonObject commonRespInfo) {
            return new Reply("common", commonRespInfo);
        }

        static Reply none() {
            return new Reply("null", null);
        }

        String toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("type", type);
            o.add("value", value);
            return o.toString();
        }
    }

    /** 业务错误，作为 HTTP 500 纯文本返回给客户端。 */
    static class BackendException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BackendException(String msg) {
            super(msg);
        }
    }

    private final HttpServer server;
    private final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();

    private BackendServer(int port, Store store) throws IOException {
        this.store = store;
        new AccountHandlers(store).register(handlers);
        new OrderHandlers(store).register(handlers);
        new RouteHandlers(store).register(handlers);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** 种子数据和方太商品模板所在目录 */
    private static final String DATA_DIR = "stubs/backend";

    /** 启动服务，种子数据取自 stubs/backend/data.json。 */
    public static BackendServer start(int port) throws IOException {
        Store store = Store.load(new File(DATA_DIR, "data.json"));
        BackendServer s = new BackendServer(port, store);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        BackendServer s = start(port);
        System.out.println("backend stand-in listening on http://127.0.0.1:" + s.getPort());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equalsIgnoreCase(ex.getRequestMethod())) {
                serveGet(ex, path);
                return;
            }
            Handler h = handlers.get(path);
            if (h == null) {
                send(ex, 404, "text/plain", ("unknown path " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Reply reply;
            synchronized (store) {
                JsonObject account = store.account(ex.getRequestHeaders().getFirst("X-User-Id"));
                reply = h.handle(new Request(account, body));
            }
            send(ex, 200, "application/json", reply.toJson().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            String msg = e instanceof BackendException ? e.getMessage() : "服务端处理失败: " + e;
            send(ex, 500, "text/plain", msg.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** 模板下载和门户页面。 */
    private void serveGet(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/portal/") && path.endsWith(".html")) {
            String name = path.substring("/portal/".length(), path.length() - ".html".length());
            String title = PORTAL_TITLES.get(name);
            if (title != null) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title
                        + "</title></head><body><h2>" + title + "</h2><p>这是本地替代页面（" + name
                        + "），由本机的后台替代服务提供。</p></body></html>";
                send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        if (path.equals("/bsp-client/weightandorder/downloadTemplate.action")) {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String custCode = q.get("custCode");
            boolean custOk = custCode == null;
            if (!custOk) {
                synchronized (store) {
                    custOk = store.accountByCustCode(custCode) != null;
                }
            }
            byte[] file = custOk ? templateFile(q.get("fileName")) : null;
            if (file != null) {
                ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=" + q.get("fileName"));
                send(ex, 200, "application/vnd.ms-excel", file);
                return;
            }
        }
        send(ex, 404, "text/plain", ("not found " + path).getBytes(StandardCharsets.UTF_8));
    }

    private static final Map<String, String> PORTAL_TITLES = new HashMap<>();
    static {
        // 客户端配置 portal.*.url 指向的页面
        PORTAL_TITLES.put("billSearch", "时效快递查询");
        PORTAL_TITLES.put("feedingRange", "服务范围查询");
        PORTAL_TITLES.put("price", "运费查询");
    }

    /** 标准导入模板从类路径 /excel/，方太商品模板从 stubs/backend/。 */
    private static byte[] templateFile(String fileName) throws IOException {
        if ("CommonTemplate2_vip.xls".equals(fileName) || "CommonTemplate3_vip.xls".equals(fileName)) {
            try (InputStream in = BackendServer.class.getResourceAsStream("/excel/" + fileName)) {
                return in == null ? null : readAll(in);
            }
        }
        if ("FotileGoodTemplate.xls".equals(fileName)) {
            return Files.readAllBytes(new File(DATA_DIR, fileName).toPath());
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
