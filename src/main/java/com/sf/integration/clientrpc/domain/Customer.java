/*
 * Serializable bean holding a customer's default sender company, name and phone as three
 * independent strings; each has a plain getter and setter with no validation, so any of them may
 * be null and none depends on another.
 */
package com.sf.integration.clientrpc.domain;

import java.io.Serializable;

/**
 * 客户资料（寄件人默认信息）
 */
public class Customer implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sendCustComp;
    private String sendCustName;
    private String sendCustPhone;

    public String getSendCustComp() {
        return sendCustComp;
    }

    public void setSendCustComp(String sendCustComp) {
        this.sendCustComp = sendCustComp;
    }

    public String getSendCustName() {
        return sendCustName;
    }

    public void setSendCustName(String sendCustName) {
        this.sendCustName = sendCustName;
    }

    public String getSendCustPhone() {
        return sendCustPhone;
    }

    public void setSendCustPhone(String sendCustPhone) {
        this.sendCustPhone = sendCustPhone;
    }
}
