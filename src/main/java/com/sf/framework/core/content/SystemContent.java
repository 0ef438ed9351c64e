/*
 * Static lookups for the client: layout and stylesheet URLs on the classpath, the Excel folder,
 * the local data folder and configuration values. The properties file is loaded on the first
 * getConfig call and kept for the life of the process, and getConfig lets a system property
 * override each value from the file.
 */
package com.sf.framework.core.content;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 系统环境：界面布局、样式、Excel 模板、本地数据目录及客户端配置（/config/client.properties）
 */
public class SystemContent {

    private static final String FXML_PATH = "/com/sf/module/custom/fxml/";

    /**
     * Loaded lazily inside the synchronized getConfig and never reloaded.
     */
    private static Properties config;

    /** 布局文件地址，名称可带或不带 ".fxml" */
    public static URL getFXMLUrl(String name) {
        // "main" and "main.fxml" both resolve to the same file; returns null when no such resource
        // exists.
        String file = name.endsWith(".fxml") ? name : name + ".fxml";
        return SystemContent.class.getResource(FXML_PATH + file);
    }

    public static String getFXCSS() {
        // toExternalForm gives the URL as a string, the form used for JavaFX stylesheets.
        return SystemContent.class.getResource("/com/sf/module/custom/css/client.css").toExternalForm();
    }

    /** 随程序提供的 Excel 模板所在目录 */
    public static String getExcelPath() {
        try {
            return new File(SystemContent.class.getResource("/excel").toURI()).getPath();
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 本地数据目录（系统属性 client.data.dir，默认 ~/.sf-client） */
    public static String getDataPath() {
        // Read on every call, so a later change to the property takes effect.
        return System.getProperty("client.data.dir", System.getProperty("user.home") + File.separator + ".sf-client");
    }

    /** 客户端配置项，同名系统属性优先 */
    public static synchronized String getConfig(String key) {
        if (config == null) {
            config = new Properties();
            // Reads through a UTF-8 reader instead of Properties.load(InputStream), which reads
            // ISO-8859-1, so non-Latin values come through intact.
            try (InputStream in = SystemContent.class.getResourceAsStream("/config/client.properties")) {
                config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException e) {
                // config was assigned above, so after a read error later calls do not retry the
                // load.
                throw new IllegalStateException(e);
            }
        }
        // System property first, then the file; null when neither has the key.
        return System.getProperty(key, config.getProperty(key));
    }
}
