/*
 * Serializable data holder for a logged-in user; it holds fields with getters and setters and no
 * logic of its own.
 */
package com.sf.integration.clientrpc.domain;

import java.io.Serializable;

/**
 * 登录用户
 */
public class ClientUser implements Serializable {

    /**
     * A fixed version number keeps the serialized form compatible while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Wrapper types here may be null whenever a value was never set.
     */
    private Long id;
    private String username;
    /**
     * Both password fields are plain String fields and are written with the rest of the object
     * when it is serialized.
     */
    private String password;
    private String exportPassword;
    private String custCode;
    /**
     * Integer flags with no value check; any integer or null can be stored.
     */
    private Integer isMergeOrder;
    private Integer isScatterPaymentDiscount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getExportPassword() {
        return exportPassword;
    }

    public void setExportPassword(String exportPassword) {
        this.exportPassword = exportPassword;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public Integer getIsMergeOrder() {
        return isMergeOrder;
    }

    public void setIsMergeOrder(Integer isMergeOrder) {
        this.isMergeOrder = isMergeOrder;
    }

    public Integer getIsScatterPaymentDiscount() {
        return isScatterPaymentDiscount;
    }

    public void setIsScatterPaymentDiscount(Integer isScatterPaymentDiscount) {
        this.isScatterPaymentDiscount = isScatterPaymentDiscount;
    }
}
