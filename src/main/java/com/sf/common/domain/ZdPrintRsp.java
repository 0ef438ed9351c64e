/*
 * Holds an outcome flag, a message and an Order. success defaults to false, so a reply whose flag
 * is never set reads as failed.
 */
package com.sf.common.domain;

/**
 * 按母单打印的应答
 */
public class ZdPrintRsp {

    private boolean success;
    private String msg;
    /**
     * Nothing here ties it to success, so it may be null even when success is true.
     */
    private Order mainOrder;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Order getMainOrder() {
        return mainOrder;
    }

    public void setMainOrder(Order mainOrder) {
        this.mainOrder = mainOrder;
    }
}
