/*
 * Sends JSON requests to the backend by HTTP POST and turns the replies into Java objects.
 * sendData builds the URL from the configured server.url plus the path, writes the body and reads
 * the reply. It hands a 200 reply to decode, which unwraps the {type, value} envelope;
 * multiSendData only delegates to it. sendDataAnSync runs the same call on a new daemon thread and
 * gives the outcome to an ITransportHandle on the JavaFX application thread.
 */
package com.sf.framework.core.transport;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sf.framework.core.content.SystemContent;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.util.resource.GsonUtil;
import com.sf.integration.clientrpc.domain.ClientUser;
import com.sf.integration.clientrpc.domain.Common.CommonRespInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import javafx.application.Platform;

/**
 * 与后台服务通信：HTTP POST 到 server.url + 路径，应答信封 {"type","value"} 还原为对象
 */
public class ClientTransport {

    private static final int CONNECT_TIMEOUT = 10000;

    private static final int READ_TIMEOUT = 60000;

    /**
     * 同步请求。
     *
     * @param path 服务路径，如 /weightandorder/placeOrder
     * @param json 请求的 JSON 文本，可为 null
     * @return "json" 应答为 JSON 文本（String），"boolean" 为 Boolean，"date" 为 Date，"common" 为 CommonRespInfo，"null" 为 null
     * @throws Exception 网络错误（读超时的信息为 "Read timed out"）或服务端返回的错误信息
     */
    public static Object sendData(String path, String json) throws Exception {
        HttpURLConnection conn;
        String body;
        int status;
        try {
            conn = (HttpURLConnection) new URL(SystemContent.getConfig("server.url") + path).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            ClientUser user = UserContent.getInstance().getUser();
            if (user != null && user.getId() != null) {
                conn.setRequestProperty("X-User-Id", String.valueOf(user.getId()));
            }
            // The output stream is opened even for a null json, so the POST goes out with an empty
            // body.
            try (OutputStream out = conn.getOutputStream()) {
                if (json != null) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            status = conn.getResponseCode();
            // Any status other than 200 is read from the error stream, which may be null; read
            // turns that into an empty string.
            body = read(status == 200 ? conn.getInputStream() : conn.getErrorStream());
        } catch (IOException e) {
            // IOExceptions, timeouts included, are rethrown with their original message and kept
            // as the cause.
            throw new Exception(e.getMessage(), e);
        }
        if (status != 200) {
            // Only 200 counts as success: a 204 with no body fails with "HTTP 204", while an error
            // body's text becomes the message.
            throw new Exception(body.isEmpty() ? "HTTP " + status : body);
        }
        return decode(body);
    }

    /** 供多个线程同时下单时使用，与 sendData 相同 */
    public static Object multiSendData(String path, String json) throws Exception {
        return sendData(path, json);
    }

    /** 异步请求：在后台线程发送，应答或失败在 FX 线程上交给 handle */
    public static void sendDataAnSync(String path, String json, ITransportHandle handle) {
        // One new thread per call, named after the path; it is a daemon, so pending requests do
        // not keep the JVM alive.
        Thread t = new Thread(() -> {
            try {
                Object data = sendData(path, json);
                Platform.runLater(() -> handle.handleData(data));
            } catch (Exception e) {
                // Failures reach the handle with sync set to false, on the FX thread like data.
                Platform.runLater(() -> handle.handleExcepiton(e, false));
            }
        }, "transport " + path);
        t.setDaemon(true);
        t.start();
    }

    private static Object decode(String body) {
        JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
        String type = envelope.get("type").getAsString();
        JsonElement value = envelope.get("value");
        // A missing or JSON-null value, or type "null", returns null before the switch is reached.
        if (value == null || value.isJsonNull() || "null".equals(type)) {
            return null;
        }
        // Example: {"type":"date","value":1000} gives a Date one second after the epoch; "json"
        // returns the value's string form without parsing it.
        switch (type) {
        case "json":
            return value.getAsString();
        case "boolean":
            return value.getAsBoolean();
        case "date":
            return new Date(value.getAsLong());
        case "common":
            return GsonUtil.getInstance().getGson().fromJson(value, CommonRespInfo.class);
        default:
            throw new IllegalStateException("未知的应答类型：" + type);
        }
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream returns null when there is no error body; that case reads as an empty
        // string.
        if (in == null) {
            return "";
        }
        try (InputStream is = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            is.transferTo(buf);
            return buf.toString(StandardCharsets.UTF_8);
        }
    }
}
