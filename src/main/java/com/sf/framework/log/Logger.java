/*
 * Wraps a java.util.logging logger, mapping error, warn, info and debug to SEVERE, WARNING, INFO
 * and FINE.
 */
package com.sf.framework.log;

import java.util.logging.Level;

/**
 * 客户端日志记录器，基于 java.util.logging
 */
public class Logger {

    private final java.util.logging.Logger log;

    /**
     * Package-private: instances come from LoggerFactory.
     */
    Logger(String name) {
        this.log = java.util.logging.Logger.getLogger(name);
    }

    public void error(String msg) {
        log.log(Level.SEVERE, msg);
    }

    public void error(Throwable e) {
        // A null throwable logs a null message with no exception attached.
        log.log(Level.SEVERE, e == null ? null : e.getMessage(), e);
    }

    public void error(Throwable e, String msg) {
        log.log(Level.SEVERE, msg, e);
    }

    public void warn(String msg) {
        log.log(Level.WARNING, msg);
    }

    public void info(String msg) {
        log.log(Level.INFO, msg);
    }

    public void info(Throwable e, String msg) {
        log.log(Level.INFO, msg, e);
    }

    public void debug(Throwable e, String msg) {
        log.log(Level.FINE, msg, e);
    }
}
