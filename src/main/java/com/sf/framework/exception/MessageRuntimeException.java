/*
 * Unchecked exception carrying only a message; there is no cause constructor.
 */
package com.sf.framework.exception;

/**
 * 运行时异常：消息直接展示给用户
 */
public class MessageRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public MessageRuntimeException(String message) {
        super(message);
    }
}
