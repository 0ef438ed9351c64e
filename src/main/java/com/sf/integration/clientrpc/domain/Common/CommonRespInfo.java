/*
 * Generic serializable server reply holding a success flag, a body of type T and an ErrorInfo; the
 * three fields are set and read through plain accessors with no check tying them together, so a
 * reply may carry a body and an error, or neither.
 */
package com.sf.integration.clientrpc.domain.Common;

import java.io.Serializable;

/**
 * 服务端通用应答：是否成功、应答内容、错误信息
 */
public class CommonRespInfo<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean isSucc;
    private T responseBody;
    private ErrorInfo errorInfo;

    public boolean getIsSucc() {
        return isSucc;
    }

    public void setIsSucc(boolean isSucc) {
        this.isSucc = isSucc;
    }

    public T getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(T responseBody) {
        this.responseBody = responseBody;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }
}
