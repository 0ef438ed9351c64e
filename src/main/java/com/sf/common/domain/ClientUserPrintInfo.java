/*
 * Serializable bean for one print setting, with plain accessors and no logic.
 */
package com.sf.common.domain;

import java.io.Serializable;

/**
 * 订单下载的打印信息（type 1 按客户端编码+模板，其它按月结卡号）
 */
public class ClientUserPrintInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive int, so it is 0 when never set, and 0 falls in the non-1 case that the class
     * comment gives.
     */
    private int type;
    private String name;
    /**
     * The class comment ties clientCode and templateCode to type 1 and custCode to other types;
     * nothing here requires either set to be filled.
     */
    private String clientCode;
    private String templateCode;
    private String custCode;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }
}
