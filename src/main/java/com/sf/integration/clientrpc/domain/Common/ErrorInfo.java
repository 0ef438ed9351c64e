/*
 * Serializable holder for a single error description string, set and read through one getter and
 * setter.
 */
package com.sf.integration.clientrpc.domain.Common;

import java.io.Serializable;

/**
 * 服务端返回的错误信息
 */
public class ErrorInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String errorDesc;

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }
}
