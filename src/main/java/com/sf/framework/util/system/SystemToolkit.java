/*
 * Provides message-text lookup, per-account local settings, the waybill field-to-title mapping,
 * configured addresses and module images. The mapping is read once during class initialization
 * from /waybill.properties: a Properties subclass records each entry as it is loaded, keeping file
 * order, and a static block then builds the reverse title-to-field map. Account settings are read
 * and written as UserCacheConfig rows through DBUtil's user cache manager. Configured addresses
 * may contain host and port placeholders, which are filled from the server.url setting.
 */
package com.sf.framework.util.system;

import com.sf.framework.core.content.SystemContent;
import com.sf.framework.util.db.DBUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * 系统工具：提示文本、账号本地设置、运单字段对照（/waybill.properties）、配置地址与图片
 */
public class SystemToolkit {

    private static final String IMAGE_PATH = "/com/sf/module/custom/images/";

    /** 运单字段 -> 标题，按文件顺序 */
    private static final LinkedHashMap<String, String> WAYBILL_RELATION = new LinkedHashMap<>();

    /**
     * Must stay declared after WAYBILL_RELATION: static fields initialize in text order, and
     * loading calls the overridden put, which writes into that map.
     */
    private static final Properties WAYBILL_PROP = loadWaybillProp();

    /** 标准模板的列标题 -> 运单字段 */
    public static LinkedHashMap<String, String> waybillRelationName = new LinkedHashMap<>();

    static {
        for (Map.Entry<String, String> e : WAYBILL_RELATION.entrySet()) {
            // Inverts field -> title into title -> field; if two fields share a title, the later
            // one in file order wins.
            waybillRelationName.put(e.getValue(), e.getKey());
        }
    }

    /** 插件提示文本（/message/&lt;plugin&gt;.properties），没有时返回 key */
    public static String getPluginJarMessage(String plugin, String key) {
        try {
            return ResourceBundle.getBundle("message." + plugin).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /** 本模块提示文本（/message/custom.properties），有参数时按 MessageFormat 填入；没有时返回 key */
    public static String getPluginMessage(String key, Object... args) {
        String text = getPluginJarMessage("custom", key);
        // Formatting is skipped when the key was not found, so a returned key is never run through
        // MessageFormat; a text "row {0}" with argument 3 gives "row 3".
        if (args == null || args.length == 0 || text.equals(key)) {
            return text;
        }
        return MessageFormat.format(text, args);
    }

    /** 读入 /waybill.properties，同时按文件顺序记下字段对照 */
    private static Properties loadWaybillProp() {
        Properties p = new Properties() {
            @Override
            public synchronized Object put(Object key, Object value) {
                // Properties.load calls put once per entry in file order, which is how the
                // insertion-ordered map keeps the file's order; a repeated key keeps its first
                // position and takes the later title.
                WAYBILL_RELATION.put(String.valueOf(key), String.valueOf(value));
                return super.put(key, value);
            }
        };
        try (InputStream in = SystemToolkit.class.getResourceAsStream("/waybill.properties")) {
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("读取 /waybill.properties 失败", e);
        }
        return p;
    }

    /** 运单字段配置 */
    public static Properties getwaybillDBProp() {
        return WAYBILL_PROP;
    }

    /** 运单字段 -> 标题（文件顺序）的副本，可修改 */
    public static LinkedHashMap<String, String> getWaybillRelationDBMap() {
        return new LinkedHashMap<>(WAYBILL_RELATION);
    }

    /** 当前账号的本地设置，没有时为 null */
    public static String getUserCacheConfig(String key) {
        List<UserCacheConfig> list = DBUtil.getUserCacheManager().query(UserCacheConfig.class);
        for (UserCacheConfig c : list) {
            // Every row is loaded and scanned; the first row with an equal key wins, and key must
            // not be null.
            if (key.equals(c.getKey())) {
                return c.getValue();
            }
        }
        return null;
    }

    /** 保存当前账号的本地设置（按 key 新增或更新） */
    public static void putUserCacheConfig(String key, String value) {
        DBUtil.getUserCacheManager().update(new UserCacheConfig(key, value), new String[] { "key" });
    }

    /** 配置的地址，没有配置时为 key 本身；地址中的 {host}、{port} 换成后台服务的主机和端口 */
    public static String getConfigURL(String key) {
        String url = SystemContent.getConfig(key);
        return fillHost(url == null ? key : url);
    }

    /** 配置的地址，没有配置时为 defaultValue */
    public static String getConfigURL(String key, String defaultValue) {
        String url = SystemContent.getConfig(key);
        return fillHost(url == null ? defaultValue : url);
    }

    private static String fillHost(String url) {
        if (url == null || !url.contains("{")) {
            return url;
        }
        URI server = URI.create(SystemContent.getConfig("server.url"));
        // With no explicit port, https gives 443 and any other scheme gives 80, so a server URL
        // with scheme https and no port turns "{port}" into "443".
        int port = server.getPort() != -1 ? server.getPort() : ("https".equals(server.getScheme()) ? 443 : 80);
        return url.replace("{host}", server.getHost()).replace("{port}", String.valueOf(port));
    }

    /** 本模块的图片 */
    public static URL getPluginImageURL(String name) {
        return SystemToolkit.class.getResource(IMAGE_PATH + name);
    }
}
