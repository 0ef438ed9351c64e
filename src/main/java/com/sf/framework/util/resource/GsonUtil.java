/*
 * Holds one application-wide Gson configured with a fixed date pattern, plus thin wrappers for
 * serialising and for parsing by class or generic type.
 */
package com.sf.framework.util.resource;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

/**
 * 共享的 Gson：日期格式 yyyy-MM-dd HH:mm:ss，客户端与服务端往返一致
 */
public class GsonUtil {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Created eagerly when the class loads.
     */
    private static final GsonUtil INSTANCE = new GsonUtil();

    /**
     * Gson instances are thread-safe, so one shared instance serves every caller.
     */
    private final Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

    private GsonUtil() {
    }

    public static GsonUtil getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }

    public String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * A TypeToken keeps generic arguments such as List<Foo> that a plain Class cannot express.
     */
    public <T> T fromJson(String json, TypeToken<T> typeToken) {
        return gson.fromJson(json, typeToken.getType());
    }

    public <T> T getObjectByJSON(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
