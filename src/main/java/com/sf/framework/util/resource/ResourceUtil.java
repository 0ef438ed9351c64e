/*
 * Returns framework message text for a key, using the "framework" bundle through SystemToolkit.
 */
package com.sf.framework.util.resource;

import com.sf.framework.util.system.SystemToolkit;

/**
 * 框架文字资源：/message/framework.properties，缺少的键返回键本身
 */
public class ResourceUtil {

    public static String getMessage(String key) {
        return SystemToolkit.getPluginJarMessage("framework", key);
    }
}
