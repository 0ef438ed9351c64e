/*
 * Framework text lookup: getResourceBundle loads message.framework for the default locale, and
 * getMessage asks SystemToolkit under the name "framework".
 */
package com.sf.framework.core.plugin;

import com.sf.framework.util.system.SystemToolkit;

import java.util.ResourceBundle;

/**
 * 框架全局资源（message/framework.properties）
 */
public class GlobeResourceProvider {

    public static ResourceBundle getResourceBundle() {
        return ResourceBundle.getBundle("message.framework");
    }

    public static String getMessage(String key) {
        return SystemToolkit.getPluginJarMessage("framework", key);
    }
}
