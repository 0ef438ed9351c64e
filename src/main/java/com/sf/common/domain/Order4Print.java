/*
 * Adds print-time fields to OrderCfgFx: page-count text, total cost, country and postal codes, tax
 * number, cargo amount and weight, and flags for proof of delivery, child waybills and self-send.
 * Each field is a plain value with a getter and setter and no logic, so callers must fill every
 * field before the object is used. Everything else comes from the inherited OrderCfgFx.
 */
package com.sf.common.domain;

/**
 * 打印用的运单对象（主单、子单、签回单各一张）
 */
public class Order4Print extends OrderCfgFx {

    /**
     * Because the accessor is getPOD, bean introspection reports the property as "POD". The field
     * is a primitive boolean, so it is false until set.
     */
    private boolean POD;
    /**
     * This is never computed from any child list. It stays false unless a caller sets it to match
     * the order's children.
     */
    private boolean hasChild;
    /**
     * The count is kept as text, so no numeric page count can be read from it without parsing.
     */
    private String waybillCount_page;
    private String totalCost;
    private String sourceCountryCode;
    private String destCountryCode;
    /**
     * jpostalCode and dpostalCode use lowercase after the first letter, so their bean properties
     * keep the field names, unlike the getJ and getD accessors in Order.
     */
    private String jpostalCode;
    private String dpostalCode;
    private String consValueCurrencyCode;
    private String addresseeTaxNo;
    /**
     * cargoAmount, cargoWeight and totalCost are Strings. Formatting and any arithmetic are left
     * to callers, and nothing here parses them.
     */
    private String cargoAmount;
    private String cargoWeight;
    private String sourceArea;
    /**
     * isSelfSend is a String, unlike the boolean flags above, so checks on it must compare text
     * and allow null.
     */
    private String isSelfSend;

    public boolean getPOD() {
        return POD;
    }

    public void setPOD(boolean POD) {
        this.POD = POD;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public String getWaybillCount_page() {
        return waybillCount_page;
    }

    public void setWaybillCount_page(String waybillCount_page) {
        this.waybillCount_page = waybillCount_page;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public String getSourceCountryCode() {
        return sourceCountryCode;
    }

    public void setSourceCountryCode(String sourceCountryCode) {
        this.sourceCountryCode = sourceCountryCode;
    }

    public String getDestCountryCode() {
        return destCountryCode;
    }

    public void setDestCountryCode(String destCountryCode) {
        this.destCountryCode = destCountryCode;
    }

    public String getJpostalCode() {
        return jpostalCode;
    }

    public void setJpostalCode(String jpostalCode) {
        this.jpostalCode = jpostalCode;
    }

    public String getDpostalCode() {
        return dpostalCode;
    }

    public void setDpostalCode(String dpostalCode) {
        this.dpostalCode = dpostalCode;
    }

    public String getConsValueCurrencyCode() {
        return consValueCurrencyCode;
    }

    public void setConsValueCurrencyCode(String consValueCurrencyCode) {
        this.consValueCurrencyCode = consValueCurrencyCode;
    }

    public String getAddresseeTaxNo() {
        return addresseeTaxNo;
    }

    public void setAddresseeTaxNo(String addresseeTaxNo) {
        this.addresseeTaxNo = addresseeTaxNo;
    }

    public String getCargoAmount() {
        return cargoAmount;
    }

    public void setCargoAmount(String cargoAmount) {
        this.cargoAmount = cargoAmount;
    }

    public String getCargoWeight() {
        return cargoWeight;
    }

    public void setCargoWeight(String cargoWeight) {
        this.cargoWeight = cargoWeight;
    }

    public String getSourceArea() {
        return sourceArea;
    }

    public void setSourceArea(String sourceArea) {
        this.sourceArea = sourceArea;
    }

    public String getIsSelfSend() {
        return isSelfSend;
    }

    public void setIsSelfSend(String isSelfSend) {
        this.isSelfSend = isSelfSend;
    }
}
