// 框架文字资源：读取 /message/framework.properties（UTF-8），缺少的键返回键本身
package com.sf.framework.util.resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ResourceUtil {

    private static Properties messages;

    public static synchronized String getMessage(String key) {
        if (messages == null) {
            Properties p = new Properties();
            try (InputStream in = ResourceUtil.class.getResourceAsStream("/message/framework.properties")) {
                if (in != null) {
                    p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            messages = p;
        }
        return messages.getProperty(key, key);
    }
}
