/*
 * Creates a Logger named by the class's fully qualified name.
 */
package com.sf.framework.log;

/**
 * 日志记录器工厂
 */
public class LoggerFactory {

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz.getName());
    }
}
