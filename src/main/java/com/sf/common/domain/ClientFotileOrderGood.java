/*
 * Plain serializable bean for one stored goods record, with a getter and setter per field and no
 * logic of its own. Its fields match ClientFotileOrderGoodFX one for one, apart from the selection
 * flag there.
 */
package com.sf.common.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * 方太商品（服务端保存的商品资料）
 */
public class ClientFotileOrderGood implements Serializable {

    /**
     * A fixed serial version keeps old serialized forms readable while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String code;
    private String name;
    /**
     * Both weights are kept as strings, so any parsing or range check happens outside this class.
     */
    private String chargeableWeight;
    private String actualWeight;
    /**
     * Boxed Integer flags, so they can be null when unset; the codes they take are not defined
     * here.
     */
    private Integer isInsure;
    /**
     * Boxed Double, null until a value is set.
     */
    private Double declareValue;
    private Integer isReturnReceipt;
    private String custCode;
    private Long userId;
    /**
     * Holds the given Date reference as is.
     */
    private Date createdTm;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChargeableWeight() {
        return chargeableWeight;
    }

    public void setChargeableWeight(String chargeableWeight) {
        this.chargeableWeight = chargeableWeight;
    }

    public String getActualWeight() {
        return actualWeight;
    }

    public void setActualWeight(String actualWeight) {
        this.actualWeight = actualWeight;
    }

    public Integer getIsInsure() {
        return isInsure;
    }

    public void setIsInsure(Integer isInsure) {
        this.isInsure = isInsure;
    }

    public Double getDeclareValue() {
        return declareValue;
    }

    public void setDeclareValue(Double declareValue) {
        this.declareValue = declareValue;
    }

    public Integer getIsReturnReceipt() {
        return isReturnReceipt;
    }

    public void setIsReturnReceipt(Integer isReturnReceipt) {
        this.isReturnReceipt = isReturnReceipt;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Date getCreatedTm() {
        return createdTm;
    }

    public void setCreatedTm(Date createdTm) {
        this.createdTm = createdTm;
    }
}
