/*
 * Checked exception whose code is also passed as the message, so getCode and getMessage return the
 * same string.
 */
package com.sf.integration.clientrpc.exception;

/**
 * 给用户看的业务提示异常（code 即提示文字）
 */
public class ClientMessageException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String code;

    public ClientMessageException(String code) {
        super(code);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
