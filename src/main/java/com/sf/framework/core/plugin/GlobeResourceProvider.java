package com.sf.framework.core.plugin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 框架全局资源（message/framework.properties）
 */
public class GlobeResourceProvider {

    public static ResourceBundle getResourceBundle() {
        return ResourceBundle.getBundle("message.framework");
    }

    public static String getMessage(String key) {
        try {
            return getResourceBundle().getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
