/*
 * Serializable bean holding one user's default order values, with one getter and setter per field
 * and no logic. The choice codes are boxed Integers and the cargo count is a String, so an unset
 * default stays null rather than turning into zero.
 */
package com.sf.common.domain;

import java.io.Serializable;

/**
 * 下单默认值设置（按用户保存在服务端）
 */
public class ClientOrderDefault implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Record id, null until one is set.
     */
    private Long id;
    /**
     * Payment method and express type are numeric codes whose meanings are not defined in this
     * class.
     */
    private Integer payMethod;
    private Integer expressType;
    /**
     * Stored on its own; nothing here checks that it agrees with payMethod.
     */
    private String thirdPayCustCode;
    private String cargo;
    /**
     * Kept as a String while parcelQuantity is an Integer, so the two counts have different types.
     */
    private String cargoCount;
    private Integer parcelQuantity;
    private String senderRemark;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(Integer payMethod) {
        this.payMethod = payMethod;
    }

    public Integer getExpressType() {
        return expressType;
    }

    public void setExpressType(Integer expressType) {
        this.expressType = expressType;
    }

    public String getThirdPayCustCode() {
        return thirdPayCustCode;
    }

    public void setThirdPayCustCode(String thirdPayCustCode) {
        this.thirdPayCustCode = thirdPayCustCode;
    }

    public String getCargo() {
        return cargo;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public String getCargoCount() {
        return cargoCount;
    }

    public void setCargoCount(String cargoCount) {
        this.cargoCount = cargoCount;
    }

    public Integer getParcelQuantity() {
        return parcelQuantity;
    }

    public void setParcelQuantity(Integer parcelQuantity) {
        this.parcelQuantity = parcelQuantity;
    }

    public String getSenderRemark() {
        return senderRemark;
    }

    public void setSenderRemark(String senderRemark) {
        this.senderRemark = senderRemark;
    }
}
